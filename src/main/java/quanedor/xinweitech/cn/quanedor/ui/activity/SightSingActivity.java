/*
 * Runs a screen with a scrollable tab strip bound to a pager, plus a filter panel that slides in
 * from the right. The starting tab comes from the intent, but a tab position already stored on the
 * category row takes precedence, and each page change writes the new tab back to that row. The
 * panel builds option groups for the current tab from initFilterData, and every tile click edits
 * the FilterEvent held in eventMap under mPosition. Confirming stamps the tab into the event,
 * posts it on EventBus and stores it as JSON on the category row, while cancelling drops the
 * in-memory edits. On API 23 and later it also requests record-audio permission when it is
 * created.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.adapter.SightSingPagerAdapter;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.constants.FilterItem;
import quanedor.xinweitech.cn.quanedor.db.manager.CategoryManager;
import quanedor.xinweitech.cn.quanedor.db.model.Category;
import quanedor.xinweitech.cn.quanedor.event.FilterEvent;
import quanedor.xinweitech.cn.quanedor.event.UpdateLatestEvent;
import quanedor.xinweitech.cn.quanedor.ui.fragment.CustomDialogFragment;
import quanedor.xinweitech.cn.quanedor.ui.view.NoScrollViewPager;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.quanedor.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.quanedor.utils.StatusBarCompat;

/**
 * mPosition drives both the pager and which filter groups and option lists are built, and the
 * TYPE_ constants are compared against it as tab indexes as well as used as group ids.
 */
public class SightSingActivity extends BaseActivity implements View.OnClickListener {
    TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private ImageView currentImage;
    /**
     * Current tab index and the key into eventMap. initView sets it from the intent flags or the
     * stored row, and onPageSelected updates it on every page change.
     */
    private int mPosition;
    private ImageView custom_sightsing;
    private ImageView iv_sight_back;
    private String[] mFragmentTitleList;
    /**
     * Group ids 0 to 5, used as keys of data and as buildItemLayout types. fillFilterLayout and
     * initFilterData compare the same numbers against mPosition, so tab indexes and group ids
     * share them.
     */
    public final static int TYPE_QUESTION = 0;
    public final static int TYPE_RANGE = 1;
    public final static int TYPE_NATURE = 2;
    public final static int TYPE_ATTR = 3;
    public final static int TYPE_INVERSE = 4;
    public final static int TYPE_USER = 5;
    /**
     * Holds the filter being edited for each tab, but only the mPosition entry is ever read.
     * showFilterDialog puts that entry before any tile is built, so the tile builders and click
     * handlers find it while the dialog is open.
     */
    public Map<Integer, FilterEvent> eventMap = new HashMap<>();

    /**
     * Maps each group type to its ordered options; initFilterData rebuilds it on every
     * fillItemLayout call.
     */
    HashMap<Integer, List<FilterItem>> data;
    int dialogLeft = Dp2PxUtils.dp2px(50);
    /**
     * Matches the dialog width set in showFilterDialog; fillItemLayout derives the tile size from
     * it.
     */
    int mLayoutWidth = BaseApplication.mScreenWidth - dialogLeft;
    int mImageMargin = Dp2PxUtils.dp2px(10);
    int mImageWidth = 0;
    int textViewHeight = Dp2PxUtils.dp2px(40);
    /**
     * Range tiles currently selected other than the all tile; emptied whenever the selection falls
     * back to all.
     */
    List<RelativeLayout> mSelectRngList = new ArrayList<>();
    /**
     * The all tile of the range group (index 0), reselected when the last specific range is
     * removed.
     */
    RelativeLayout mSelectRngImgLayout;
    /**
     * The currently highlighted tile in the single-choice nature group, so the next click can
     * unhighlight it.
     */
    RelativeLayout mSelectNatureLayout;
    private Dialog dialog;
    RelativeLayout mSelectCollectLayout;
    RelativeLayout mSelectUserLayout;
    RelativeLayout mSelectPptyLayout;
    RelativeLayout mSelectInverseLayout;
    /**
     * Selected attribute and inverse tiles, tracked so the all tile can unhighlight them together;
     * mSelectPptyLayout and mSelectInverseLayout are their all tiles.
     */
    List<RelativeLayout> mSelectPptyList = new ArrayList<>();
    List<RelativeLayout> mSelectInverseList = new ArrayList<>();
    int textPadding = Dp2PxUtils.dp2px(5);
    /**
     * Labels are resolved once when the activity object is constructed and stay fixed for its
     * lifetime.
     */
    String allStr = BaseApplication.getResString(R.string.all);
    String mineCollectStr = BaseApplication.getResString(R.string.mine_collection);
    String manStr = BaseApplication.getResString(R.string.voice_man);
    String womenStr = BaseApplication.getResString(R.string.voice_woman);
    String kidsStr = BaseApplication.getResString(R.string.voice_kids);
    String natrueStr = BaseApplication.getResString(R.string.nature_voice);
    String rangeStr = BaseApplication.getResString(R.string.range_practice);
    String pptyStr = BaseApplication.getResString(R.string.ppty_voice);
    String inverseStr = BaseApplication.getResString(R.string.inverse_voice);
    /**
     * Request code that onRequestPermissionsResult matches to recognise its own permission
     * request.
     */
    private static final int REQUEST_PERMISSION = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PackageManager packageManager = this.getPackageManager();
        // Permission is checked through PackageManager for this package; the runtime request only
        // applies from API 23, where dangerous permissions stop being granted at install.
        boolean hasPermissionStartingVoiceRecording = packageManager.checkPermission(Manifest.permission.RECORD_AUDIO,
                this.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 23) {
            if (!hasPermissionStartingVoiceRecording) {
                this.requestPermission();
            }
        }
    }


    /**
     * 请求授权
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result of this activity's own request is ignored, so the screen carries on whether
        // or not recording was granted; other codes go to the superclass.
        switch (requestCode) {
            case REQUEST_PERMISSION:
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sightsing);

        iv_sight_back = (ImageView) findViewById(R.id.iv_sight_back);
        custom_sightsing = (ImageView) findViewById(R.id.custom_sightsing);
        tabLayout = (TabLayout) findViewById(R.id.tab_sightsing);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_sightsing);
        Intent intent = getIntent();
        if (intent != null) {
            // The starting tab travels as the intent's flags value, set by actionStart.
            mPosition = intent.getFlags();
            mFragmentTitleList = intent.getStringArrayExtra("array");
        }
        // A stored tab position overrides the intent value whenever the category row exists, so
        // the screen reopens on the last tab viewed.
        Category category = CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_SIGHTSING);
        if (category != null) {
            mPosition = category.tabPosition;
        }
        // Falls back to the R.array.tab_note titles when the caller passed no array or there was
        // no intent.
        if (mFragmentTitleList == null) {
            mFragmentTitleList = this.getResources().getStringArray(R.array.tab_note);
        }
        StatusBarCompat.compat(this, getResources().getColor(R.color.statusbar_blue));
    }

    @Override
    protected void initListener() {
        iv_sight_back.setOnClickListener(this);
        custom_sightsing.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The pager needs mFragmentTitleList and mPosition, which initView fills in.
        setupViewPager();
    }

    /**
     * Steps run in a fixed order: references to old tiles are reset, the dialog window is set up,
     * the current tab's filter is seeded into eventMap, the buttons are wired, and only then are
     * the groups built, because the tile builders read eventMap.get(mPosition).
     */
    private void showFilterDialog() {

        CommonUtil.umengEvent("filter");
        // Drops tile references left from a previous dialog so click handlers never toggle views
        // that are no longer shown.
        clearLayout();
        View view = getLayoutInflater().inflate(R.layout.dialog_sightsing, null);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        Button bt_clean = (Button) view.findViewById(R.id.bt_clean);
        LinearLayout filterLayout = (LinearLayout) view.findViewById(R.id.dialog_filter_layout);
        dialog = new Dialog(this, R.style.dialogstyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        getWindowManager().getDefaultDisplay();
        window.setWindowAnimations(R.style.top_anim_style);
        // The panel spans the screen width minus dialogLeft, at full height. With
        // right gravity it leaves a strip on the left, and a touch there dismisses it.
        window.setLayout(BaseApplication.mScreenWidth - dialogLeft, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.RIGHT);
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Transparent window background, so only the inflated panel's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getAttributes();


        // Loads the saved filter for this tab. A null from getFilter is replaced by an empty
        // FilterEvent, so eventMap.get(mPosition) is non-null before fillFilterLayout runs.
        eventMap.put(mPosition, getFilter());
        if (eventMap.get(mPosition) == null) {
            eventMap.put(mPosition, new FilterEvent());
        }

        // Leaving by an outside touch counts as a cancel, since isConfirm is still false at
        // dismiss time.
        dialog.setCanceledOnTouchOutside(true);
        bt_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clean replaces the whole map with a fresh FilterEvent for this tab and rebuilds
                // every group, so each tile takes its default state from the empty event; nothing
                // is posted or saved until confirm.
                eventMap.clear();
                eventMap.put(mPosition, new FilterEvent());
                mSelectPptyList.clear();
                mSelectInverseList.clear();
                mSelectPptyList.clear();
                fillFilterLayout(filterLayout);

            }
        });
        // Reset for each dialog; the dismiss listener reads it to tell a confirm from a cancel.
        isConfirm = false;
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stamping the tab makes getFilter accept this event later. It is then posted to
                // EventBus subscribers and persisted, and isConfirm is set before dismiss so the
                // dismiss listener keeps the edits.
                eventMap.get(mPosition).position = mPosition;
                EventBus.getDefault().post(eventMap.get(mPosition));
                saveFilter(eventMap.get(mPosition));
                isConfirm = true;
                dialog.dismiss();
                CommonUtil.umengEvent("filter_ok");
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On cancel the edits are discarded from memory; the next showFilterDialog reloads
                // the stored filter in any case.
                if (!isConfirm) {
                    eventMap.clear();
                    mSelectPptyList.clear();
                    mSelectInverseList.clear();
                    mSelectPptyList.clear();
                }
            }
        });
        fillFilterLayout(filterLayout);


        dialog.show();
    }

    /**
     * The row stores a single filter string, so saving on one tab replaces whatever another tab
     * saved; getFilter then rejects it on other tabs by position. The category row must exist,
     * because the query result is dereferenced directly.
     */
    public void saveFilter(FilterEvent event) {
        Category category = CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_SIGHTSING);
        category.filterStr = new Gson().toJson(event);
        CategoryManager.getInstance().update(category);
    }

    /**
     * Returns null when row 8 is missing, has no stored filter or holds another tab's filter.
     * showFilterDialog substitutes an empty FilterEvent.
     */
    public FilterEvent getFilter() {
        Category category = CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_SIGHTSING);
        if (category != null && !TextUtils.isEmpty(category.filterStr)) {
            FilterEvent event = new Gson().fromJson(category.filterStr, FilterEvent.class);
            // Gson restores the event including its position, and a filter saved on a different
            // tab is treated as absent.
            return event.position == mPosition ? event : null;
        }
        return null;
    }


    /**
     * removeAllViews lets the clean button call this again on the same layout. Every tab gets the
     * question, range and user groups; tabs 0 and 1 add nature, tabs 2 and 3 add attribute and
     * inverse, tabs 4 and 5 add nothing. For example, mPosition 2 builds question, range,
     * attribute, inverse, user.
     */
    public void fillFilterLayout(LinearLayout layout) {
        layout.removeAllViews();
        layout.addView(buildItemLayout(TYPE_QUESTION));
        layout.addView(buildItemLayout(TYPE_RANGE));
        switch (mPosition) {
            case TYPE_QUESTION:
                layout.addView(buildItemLayout(TYPE_NATURE));
                break;
            case TYPE_RANGE:
                layout.addView(buildItemLayout(TYPE_NATURE));
                break;
            case TYPE_NATURE:
                layout.addView(buildItemLayout(TYPE_ATTR));
                layout.addView(buildItemLayout(TYPE_INVERSE));
                break;
            case TYPE_ATTR:
                layout.addView(buildItemLayout(TYPE_ATTR));
                layout.addView(buildItemLayout(TYPE_INVERSE));
                break;
            case TYPE_INVERSE:
                break;
            case TYPE_USER:
                break;
        }
        layout.addView(buildItemLayout(TYPE_USER));
    }

    /**
     * Inflates a titled group and fills its grid. The grid has two columns by default; the
     * attribute and inverse groups use four, or two when lang equals "en".
     */
    public RelativeLayout buildItemLayout(int type) {
        RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.filter_item, null);
        TextView titleTxt = (TextView) itemLayout.findViewById(R.id.filter_item_title);
        RelativeLayout subLayout = (RelativeLayout) itemLayout
                .findViewById(R.id.filter_item_layout);
        int columeSize = 2;
        switch (type) {
            case TYPE_QUESTION:
                titleTxt.setText(R.string.filter_range);
                break;
            case TYPE_RANGE:
                titleTxt.setText(R.string.range_practice);

                break;
            case TYPE_NATURE:
                titleTxt.setText(R.string.nature_voice);

                break;
            case TYPE_ATTR:
                titleTxt.setText(R.string.ppty_voice);
                if (lang.equals("en")) {
                    columeSize = 2;
                } else {
                    columeSize = 4;
                }
                break;
            case TYPE_INVERSE:
                titleTxt.setText(R.string.inverse_voice);
                if (lang.equals("en")) {
                    columeSize = 2;
                } else {
                    columeSize = 4;
                }
                break;
            case TYPE_USER:
                titleTxt.setText(R.string.user_voice);
                break;
        }


        fillItemLayout(subLayout, columeSize, type);

        return itemLayout;
    }

    /**
     * The all-tile anchors are not reset here, because fillItemLayout reassigns them from index 0
     * whenever it builds a group that uses them.
     */
    public void clearLayout() {
        mSelectRngList.clear();
        mSelectPptyList.clear();
        mSelectInverseList.clear();
        mSelectCollectLayout = null;
        mSelectUserLayout = null;
        mSelectNatureLayout = null;
    }

    /**
     * Lays out one group's options as a grid of tiles inside a RelativeLayout, positioned with
     * BELOW and RIGHT_OF rules that refer to view ids, and gives every tile a click handler that
     * edits the current FilterEvent.
     */
    public void fillItemLayout(RelativeLayout subLayout, int columeSize, int type) {


        // Square tile width: the margins around columeSize tiles are subtracted and the rest is
        // split evenly. For example, if mLayoutWidth were 980 px and mImageMargin 20 px with four
        // columns, (980 - 20 * 6) / 4 = 215 px.
        mImageWidth = (mLayoutWidth - mImageMargin * (columeSize + 2)) / columeSize;

        // Rebuilt on each call because the attribute and inverse options depend on mPosition and
        // the range images on lang.
        initFilterData();

        // initFilterData puts all six types, so list is non-null for any TYPE_ value.
        List<FilterItem> list = data.get(type);
        int size = list.size();

        for (int i = 0; i < size; i++) {
            RelativeLayout.LayoutParams itemLp = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
            // Tile i gets id i + 1. BELOW refers to id i - columeSize + 1, the tile one row up,
            // and RIGHT_OF refers to id i, the left neighbour. With four columns, i = 5 is row 1,
            // column 1, below id 2 (index 1) and right of id 5 (index 4).
            int rowIndex = i / columeSize;
            int columnIndex = i % columeSize;
            if (rowIndex != 0) {
                itemLp.addRule(RelativeLayout.BELOW, i - columeSize + 1);
            }
            // Every tile gets right and bottom spacing of mImageMargin, whatever its column.
            if (columnIndex != 0) {
                itemLp.setMargins(0, 0, mImageMargin, mImageMargin);
                itemLp.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                itemLp.setMargins(0, 0, mImageMargin, mImageMargin);
            }
            final FilterItem each = list.get(i);

            // Range options are image tiles with their own click handler; every other group uses
            // text tiles handled further down.
            if (type == TYPE_RANGE) {
                RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                        R.layout.filter_subimg, null);
                // Range selection is the selected state of this ImageView, the tile's first child,
                // which the click handler toggles through getChildAt(0).
                ImageView imgView = (ImageView) itemLayout.findViewById(R.id.filter_subimg);
                imgView.setImageResource(each.resId);
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The tag carries the option value string, which the click handlers read back to
                // edit the event.
                itemLayout.setTag(each.value);
                itemLayout.setId(i + 1);
                subLayout.addView(itemLayout, itemLp);
                // The first tile is the anchor that is turned back on when the last specific range
                // is removed. An empty rngIdList means "all", and only that tile is then
                // highlighted.
                if (i == 0) {
                    mSelectRngImgLayout = itemLayout;
                }
                if (eventMap.get(mPosition).rngIdList.size() > 0) {
                    if (eventMap.get(mPosition).rngIdList.contains(each.value)) {
                        imgView.setSelected(true);
                        mSelectRngList.add(itemLayout);
                    } else {
                        imgView.setSelected(false);
                    }
                } else {
                    if (i == 0) {
                        imgView.setSelected(true);
                        mSelectRngImgLayout = itemLayout;
                    } else {
                        imgView.setSelected(false);
                    }
                }

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tag "-1" is the all tile: it clears rngIdList and unhighlights every
                        // tracked tile. Other tiles toggle their value in and out of the list, and
                        // the all tile is unhighlighted on add and rehighlighted when the list
                        // empties. For example, with rngIdList ["4"], tapping "4" empties the list
                        // and the all tile lights up again.
                        String tag = (String) v.getTag();
                        RelativeLayout view = (RelativeLayout) v;
                        if ("-1".equals(tag)) {
                            mSelectRngImgLayout = view;
                            view.getChildAt(0).setSelected(true);
                            eventMap.get(mPosition).rngIdList.clear();
                            for (int j = 0; j < mSelectRngList.size(); j++) {
                                mSelectRngList.get(j).getChildAt(0).setSelected(false);
                            }
                            mSelectRngList.clear();
                        } else {
                            if (eventMap.get(mPosition).rngIdList.contains(tag)) {
                                eventMap.get(mPosition).rngIdList.remove(tag);
                                mSelectRngList.remove(view);
                                view.getChildAt(0).setSelected(false);
                                if (eventMap.get(mPosition).rngIdList.size() == 0) {
                                    mSelectRngImgLayout.getChildAt(0).setSelected(true);
                                }
                            } else {
                                eventMap.get(mPosition).rngIdList.add(tag);
                                mSelectRngList.add(view);
                                mSelectRngImgLayout.getChildAt(0).setSelected(false);
                                view.getChildAt(0).setSelected(true);
                            }
                        }
                    }
                });

                // Range tiles are shorter than they are wide, at three fifths of the width: a 215
                // px width gives 645 / 5 = 129 px.
                itemLp.height = mImageWidth * 3 / 5;

            } else {
                // Text tiles keep the column width but use a fixed height of textViewHeight.
                itemLp.height = textViewHeight;
                RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                        R.layout.filter_subtext, null);
                TextView textView = (TextView) itemLayout
                        .findViewById(R.id.filter_subtext);
                textView.setText(each.name);
                // Long labels stay on one line and are cut off with an ellipsis rather than
                // growing the fixed-height tile.
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSingleLine(true); // 设置是否单行显示 ，默认false 多行显示
                itemLayout.setTag(each.value);
                itemLayout.setId(i + 1);
                textView.setPadding(textPadding, textPadding, textPadding, textPadding);
                if (eventMap.get(mPosition).rngIdList.size() > 0) {
                    eventMap.get(mPosition).rngIdList.contains(each.value);
                    changeBg(itemLayout, true);
                }
                switch (type) {
                    case TYPE_QUESTION:
                        // Single-choice groups store an int on the event. The tile whose parsed
                        // value equals it is highlighted and remembered, so the next click can
                        // unhighlight it.
                        int typeValue = Integer.parseInt(each.value);

                        if (eventMap.get(mPosition).isCollect == typeValue) {
                            mSelectCollectLayout = itemLayout;
                            changeBg(itemLayout, true);
                        } else {
                            changeBg(itemLayout, false);
                        }
                        break;
                    case TYPE_NATURE:
                        int natrueValue = Integer.parseInt(each.value);
                        if (eventMap.get(mPosition).natureVoice == natrueValue) {
                            mSelectNatureLayout = itemLayout;
                            changeBg(itemLayout, true);
                        } else {
                            changeBg(itemLayout, false);
                        }
                        break;
                    case TYPE_ATTR:
                        // Same rule as the range group: index 0 is always the anchor, an empty
                        // list means "all", shown by highlighting it, and stored tiles are tracked.
                        if (i == 0) {
                            mSelectPptyLayout = itemLayout;
                        }
                        if (eventMap.get(mPosition).pptyList.size() > 0) {
                            if (eventMap.get(mPosition).pptyList.contains(each.value)) {
                                mSelectPptyList.add(itemLayout);
                                changeBg(itemLayout, true);
                            } else {
                                changeBg(itemLayout, false);
                            }
                        } else {
                            if (i == 0) {
                                mSelectPptyLayout = itemLayout;
                            }
                            changeBg(itemLayout, i == 0);
                        }
                        break;
                    // Follows the attribute rule with inverseList and its own all tile at index 0.
                    case TYPE_INVERSE:
                        if (i == 0) {
                            mSelectInverseLayout = itemLayout;
                        }
                        if (eventMap.get(mPosition).inverseList.size() > 0) {
                            if (eventMap.get(mPosition).inverseList.contains(each.value)) {
                                mSelectInverseList.add(itemLayout);
                                changeBg(itemLayout, true);
                            } else {
                                changeBg(itemLayout, false);
                            }
                        } else {
                            if (i == 0) {
                                mSelectInverseLayout = itemLayout;
                            }
                            changeBg(itemLayout, i == 0);
                        }
                        break;
                    // The user group maps tile values to sexType and highlights the matching tile.
                    case TYPE_USER:
                        int userValue = Integer.parseInt(each.value);
                        if (eventMap.get(mPosition).sexType == userValue) {
                            mSelectUserLayout = itemLayout;
                            changeBg(itemLayout, true);
                        } else {
                            changeBg(itemLayout, false);
                        }
                        break;
                }

                // type is captured from fillItemLayout's parameter, so each tile knows its group.
                // Single-choice branches set the event field, unhighlight the remembered tile and
                // remember the clicked one; changeBg ignores null, so a group that had no matching
                // tile at build time still accepts its first click.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = (String) v.getTag();
                        RelativeLayout clickView = (RelativeLayout) v;
                        switch (type) {
                            case TYPE_QUESTION:
                                eventMap.get(mPosition).isCollect = Integer.parseInt(tag);
                                mSelectCollectLayout.setSelected(false);
                                changeBg(mSelectCollectLayout, false);
                                mSelectCollectLayout = clickView;
                                changeBg(itemLayout, true);
                                break;
                            // Range tiles never reach this handler; they get the image-tile
                            // listener above.
                            case TYPE_RANGE:
                                break;
                            case TYPE_NATURE:
                                eventMap.get(mPosition).natureVoice = Integer.parseInt(tag);
                                changeBg(mSelectNatureLayout, false);
                                mSelectNatureLayout = clickView;
                                changeBg(itemLayout, true);
                                break;
                            case TYPE_ATTR:
                                // Multi-choice rule for attributes: "-1" resets to all, any other
                                // tag toggles its membership, and the all tile is highlighted
                                // exactly when pptyList is empty, for example after removing the
                                // only chosen value.
                                if ("-1".equals(tag)) {
                                    eventMap.get(mPosition).pptyList.clear();
                                    for (int j = 0; j < mSelectPptyList.size(); j++) {
                                        changeBg(mSelectPptyList.get(j), false);
                                    }
                                    mSelectPptyList.clear();
                                    changeBg(itemLayout, true);
                                } else {
                                    if (eventMap.get(mPosition).pptyList.contains(tag)) {
                                        eventMap.get(mPosition).pptyList.remove(String.valueOf(tag));
                                        mSelectPptyList.remove(clickView);
                                        changeBg(itemLayout, false);
                                        if (eventMap.get(mPosition).pptyList.size() == 0) {
                                            changeBg(mSelectPptyLayout, true);
                                        }
                                    } else {
                                        eventMap.get(mPosition).pptyList.add(String.valueOf(tag));
                                        mSelectPptyList.add(clickView);
                                        changeBg(mSelectPptyLayout, false);
                                        changeBg(itemLayout, true);
                                    }
                                }
                                break;
                            case TYPE_INVERSE:
                                if ("-1".equals(tag)) {
                                    eventMap.get(mPosition).inverseList.clear();
                                    for (int j = 0; j < mSelectInverseList.size(); j++) {
                                        changeBg(mSelectInverseList.get(j), false);
                                    }
                                    mSelectInverseList.clear();
                                    changeBg(itemLayout, true);
                                } else {
                                    if (eventMap.get(mPosition).inverseList.contains(tag)) {
                                        eventMap.get(mPosition).inverseList.remove(String.valueOf(tag));
                                        mSelectInverseList.remove(clickView);
                                        changeBg(itemLayout, false);
                                        if (eventMap.get(mPosition).inverseList.size() == 0) {
                                            changeBg(mSelectInverseLayout, true);
                                        }
                                    } else {
                                        eventMap.get(mPosition).inverseList.add(String.valueOf(tag));
                                        mSelectInverseList.add(clickView);
                                        changeBg(itemLayout, true);
                                        changeBg(mSelectInverseLayout, false);
                                    }
                                }

                                break;
                            case TYPE_USER:
                                eventMap.get(mPosition).sexType = Integer.parseInt(tag);
                                changeBg(mSelectUserLayout, false);
                                mSelectUserLayout = clickView;
                                changeBg(itemLayout, true);
                                break;
                        }
                    }
                });

                subLayout.addView(itemLayout, itemLp);

            }
        }

    }

    /**
     * Highlight is the selected state of the tile's first child view, not of the tile itself; null
     * tiles are skipped.
     */
    public void changeBg(RelativeLayout itemlayout, boolean isSelected) {
        if (itemlayout != null) {
            itemlayout.getChildAt(0).setSelected(isSelected);
        }
    }

    /**
     * Option values are strings, and "-1" marks the all choice in the multi-choice groups. The
     * attribute list holds single-letter codes on tab 2, paired codes on tab 3 and nothing on
     * other tabs, and the inverse list gains a fifth option only on tab 3.
     */
    public void initFilterData() {
        data = new HashMap<>();
        List<FilterItem> typeList = new ArrayList<>();
        typeList.add(new FilterItem(allStr, "0"));
        typeList.add(new FilterItem(mineCollectStr, "1"));
        data.put(TYPE_QUESTION, typeList);

        List<FilterItem> rngList = new ArrayList<>();

        // Range images come in a "zh" set and a set used for every other lang value; the values
        // "-1", "4" and "5" are the same in both.
        if (lang.equals("zh")) {
            rngList.add(new FilterItem("", "-1", R.drawable.custom_all_chn));
            rngList.add(new FilterItem("", "4", R.drawable.custom_01_chn));
            rngList.add(new FilterItem("", "5", R.drawable.custom_02_chn));
        } else {
            rngList.add(new FilterItem("", "-1", R.drawable.custom_all_eng));
            rngList.add(new FilterItem("", "4", R.drawable.custom_01_eng));
            rngList.add(new FilterItem("", "5", R.drawable.custom_02_eng));
        }
        data.put(TYPE_RANGE, rngList);

        List<FilterItem> natureList = new ArrayList<>();
        natureList.add(new FilterItem(allStr, "0"));
        natureList.add(new FilterItem(natrueStr, "1"));
        data.put(TYPE_NATURE, natureList);


        String M = BaseApplication.getResString(R.string.M);
        String N = BaseApplication.getResString(R.string.N);
        String A = BaseApplication.getResString(R.string.A);
        String D = BaseApplication.getResString(R.string.D);
        String MM = BaseApplication.getResString(R.string.MM);
        String MN = BaseApplication.getResString(R.string.MN);
        String NM = BaseApplication.getResString(R.string.NM);
        String NN = BaseApplication.getResString(R.string.NN);
        String DN = BaseApplication.getResString(R.string.DN);
        String DD = BaseApplication.getResString(R.string.DD);
        List<FilterItem> pptyList = new ArrayList<>();

        if (mPosition == TYPE_NATURE) {
            pptyList.add(new FilterItem(allStr, "-1"));
            pptyList.add(new FilterItem(M, "M"));
            pptyList.add(new FilterItem(N, "N"));
            pptyList.add(new FilterItem(A, "A"));
            pptyList.add(new FilterItem(D, "D"));

        } else if (mPosition == TYPE_ATTR) {
            pptyList.add(new FilterItem(allStr, "-1"));
            pptyList.add(new FilterItem(MM, "MM"));
            pptyList.add(new FilterItem(MN, "MN"));
            pptyList.add(new FilterItem(NM, "NM"));
            pptyList.add(new FilterItem(NN, "NN"));
            pptyList.add(new FilterItem(DN, "DN"));
            pptyList.add(new FilterItem(DD, "DD"));
        }
        data.put(TYPE_ATTR, pptyList);

        String inverse0 = BaseApplication.getResString(R.string.inverse_0);
        String inverse1 = BaseApplication.getResString(R.string.inverse_1);
        String inverse2 = BaseApplication.getResString(R.string.inverse_2);
        String inverse3 = BaseApplication.getResString(R.string.inverse_3);

        List<FilterItem> inverseList = new ArrayList<>();
        inverseList.add(new FilterItem(allStr, "-1"));
        inverseList.add(new FilterItem(inverse0, "0"));
        inverseList.add(new FilterItem(inverse1, "1"));
        inverseList.add(new FilterItem(inverse2, "2"));
        if (mPosition == TYPE_ATTR) {
            inverseList.add(new FilterItem(inverse3, "3"));
        }
        data.put(TYPE_INVERSE, inverseList);

        List<FilterItem> userList = new ArrayList<>();
        userList.add(new FilterItem(womenStr, "0"));
        userList.add(new FilterItem(manStr, "1"));
        userList.add(new FilterItem(kidsStr, "2"));
        data.put(TYPE_USER, userList);
    }

    /**
     * Binds the title array to the pager through SightSingPagerAdapter. Each page selection
     * updates mPosition and persists it, and the pager then opens on the tab chosen in initView.
     */
    private void setupViewPager() {

        SightSingPagerAdapter adapter = new SightSingPagerAdapter(getSupportFragmentManager(), mFragmentTitleList);

        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                CommonUtil.umengEvent("tab_change");
                mPosition = position;
                saveTabPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // Scrollable mode lets the strip hold more tabs than fit across the screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        //绑定ViewPaper
        tabLayout.setupWithViewPager(viewPager);
        // Called after setupWithViewPager so the pager, and through it the tab strip, opens on the
        // restored tab.
        viewPager.setCurrentItem(mPosition);

    }


    /**
     * True only after the confirm button ran for the current dialog.
     */
    boolean isConfirm;

    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy, so subscribers hear of the exit while the activity is
        // still being torn down.
        EventBus.getDefault().post(new UpdateLatestEvent());
        super.onDestroy();
    }

    @Override
    public void enterActivity(Class<?> activity) {

        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

    @Override
    public void enterActivity(Bundle bundle, Class<?> activity) {
        Intent intent = new Intent(this, activity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Writes the tab to the category row, which must exist, and records this category in shared
     * preferences as the last one viewed.
     */
    public void saveTabPosition(int position) {
        Category category = CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_SIGHTSING);
        category.tabPosition = position;
        CategoryManager.getInstance().update(category);
        SharedPreferencesUtil.saveData(BaseApplication.mContext, CONSTANT.INDEX_LAST_VIEW, CONSTANT.CATEGORY_SIGHTSING);
    }

    /**
     * Moves the checkbox image from the previously marked ImageView to the given one; currentImage
     * must already hold a view before the first call.
     */
    public void handleImageView(ImageView imageView) {
        //先取消掉上一个imageButton
        currentImage.setImageDrawable(null);
        imageView.setImageResource(R.drawable.custom_image_checkbox);
        //重新获取新的button
        currentImage = imageView;
    }

    /**
     * tabPosition travels in the intent flags through addFlags. initView reads it with getFlags
     * as the starting tab.
     */
    public static void actionStart(Context context, int tabPosition, String[] array) {
        Intent intent = new Intent(context, SightSingActivity.class);
        // Titles for the pager tabs; null makes initView use the default title array.
        intent.putExtra("array", array);
        intent.addFlags(tabPosition);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The back icon closes the screen and the filter icon opens the filter panel.
        switch (v.getId()) {
            case R.id.iv_sight_back:
                finish();
                break;
            case R.id.custom_sightsing:
                showFilterDialog();
                break;
        }
    }

    /**
     * Shows a CustomDialogFragment under the fragment tag "TestDialog".
     */
    private void showFragment() {
        CustomDialogFragment dialog = CustomDialogFragment.newInstance();
        dialog.show(getSupportFragmentManager(), "TestDialog");
    }
}
