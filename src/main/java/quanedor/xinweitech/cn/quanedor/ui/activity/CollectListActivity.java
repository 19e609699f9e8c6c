/*
 * Shows collected items in tabs and lets the user filter them by scene. initView binds the views
 * and builds a ViewPagerAdapter from the title array passed through actionStart, or from the
 * tab_names resource when none was passed. It then links the tabs to the pager. Tapping the title
 * opens a drop-down whose choices update the title text and mCollectType and post a
 * CollectTypeEvent on the default EventBus; getCollectType returns the current value. Back first
 * removes any fragment in collect_container before leaving the screen.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.List;

import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.adapter.ViewPagerAdapter;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.event.CollectTypeEvent;
import quanedor.xinweitech.cn.quanedor.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.quanedor.utils.StatusBarCompat;

public class CollectListActivity extends BaseActivity {
    private static final String TAG = "CollectListActivity";
    private List<Fragment> fragments;
    private ViewPagerAdapter adapter;

    @BindView(R.id.tab_favorite)
    TabLayout tabFavorite;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.collect_title_back)
    ImageView mBackIcon;
    @BindView(R.id.collect_title_layout)
    RelativeLayout mTitleLayout;
    @BindView(R.id.collect_title_txt)
    TextView mTitleTxt;
    @BindView(R.id.collect_title_select)
    ImageView mTitleSelect;


    // -1: all, 0: sight-singing, 1: ear training
    int mCollectType = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_favorite);
        ButterKnife.bind(this);
        // This key must match the one actionStart writes. If the extra is missing, the resource
        // titles below are used instead.
        String[] nameArray = getIntent().getStringArrayExtra("array");
        if (nameArray != null) {
            adapter = new ViewPagerAdapter(getSupportFragmentManager(), nameArray);
        }else{
            adapter = new ViewPagerAdapter(getSupportFragmentManager(), getResources().getStringArray(R.array.tab_names));
        }
        viewPager.setAdapter(adapter);
        // Scrollable mode lets the tab strip scroll sideways instead of fitting every title into
        // the screen width.
        tabFavorite.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The tabs are created from the pager's adapter, which is already set at this point.
        tabFavorite.setupWithViewPager(viewPager);
        StatusBarCompat.compat(this, getResources().getColor(R.color.statusbar_blue));

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

    }

    /**
     * Builds a new popup from collect_dialog on each call and marks the row that matches
     * mCollectType as selected. It shows the popup under the title bar, shifted 30 dp to the left.
     * The arrow icon stays selected while the popup is open, and any dismissal clears it. Each row
     * sets the title text and mCollectType, posts a CollectTypeEvent and closes the popup.
     */
    public void showDialog() {

        View popupView = getLayoutInflater().inflate(R.layout.collect_dialog, null);
        final TextView allAction = (TextView) popupView.findViewById(R.id.dialog_all);
        final TextView earAction = (TextView) popupView.findViewById(R.id.dialog_ear);
        final TextView sightsingAction = (TextView) popupView.findViewById(R.id.dialog_sightsing);
        // For example, -1 selects the All row; a value outside the three cases leaves no row
        // selected.
        switch (mCollectType){
            case -1:
                allAction.setSelected(true);
                break;
            case CONSTANT.COLLECT_SCENE_SIGHTSING:
                sightsingAction.setSelected(true);
                break;
            case CONSTANT.COLLECT_SCENE_EAR:
                earAction.setSelected(true);
                break;
        }
        final PopupWindow window = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // Being focusable and outside-touchable lets a tap outside the popup or the back key close
        // it.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.update();
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTitleSelect.setSelected(false);
            }
        });
        window.showAsDropDown(mTitleLayout, Dp2PxUtils.dp2px(-30), 0);
        mTitleSelect.setSelected(true);
        allAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitleTxt.setText(R.string.collect_title_all);
                mCollectType = -1;
                // The event is posted after mCollectType is updated, so a subscriber that calls
                // getCollectType sees the same value as the event.
                EventBus.getDefault().post(new CollectTypeEvent(mCollectType));
                window.dismiss();
            }
        });
        sightsingAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitleTxt.setText(R.string.collect_title_sightsing);
                mCollectType = CONSTANT.COLLECT_SCENE_SIGHTSING;
                EventBus.getDefault().post(new CollectTypeEvent(mCollectType));
                window.dismiss();
            }
        });
        earAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitleTxt.setText(R.string.collect_title_ear);
                mCollectType = CONSTANT.COLLECT_SCENE_EAR;
                EventBus.getDefault().post(new CollectTypeEvent(mCollectType));
                window.dismiss();
            }
        });

    }

    public int getCollectType() {
        return mCollectType;
    }

    /**
     * 收藏模式打开的题目盖在列表上，返回时先关掉它
     */
    @Override
    public void onBackPressed() {
        // Committing the removal keeps the activity open. The next back press, with the container
        // empty, finishes the activity normally.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.collect_container);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Callers pass the tab titles here; a null array makes initView fall back to the tab_names
     * resource.
     */
    public static void actionStart(Context context, String[] titleArray){
        Intent intent = new Intent(context, CollectListActivity.class);
        intent.putExtra("array", titleArray);
        context.startActivity(intent);
    }
}
