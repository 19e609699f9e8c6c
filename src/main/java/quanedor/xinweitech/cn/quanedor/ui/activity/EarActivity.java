/*
 * Shows a tabbed pager and a right-side dialog where the user picks filters for the visible tab.
 * initView reads the starting tab and the tab titles, initData builds the pager, and each page
 * change saves the tab to the CATEGORY_EAR record and posts a PlayAnswerEvent. Opening the dialog
 * loads the tab's saved FilterEvent into eventMap and builds rows of cells whose clicks edit that
 * event. Confirming posts the event on EventBus and stores it as JSON in the same record.
 * mPosition ties all of this together: it keys eventMap, chooses which rows and options appear,
 * and must match a stored filter's position for that filter to be reused.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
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
import quanedor.xinweitech.cn.quanedor.adapter.EarPagerAdapter;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.constants.FilterItem;
import quanedor.xinweitech.cn.quanedor.db.manager.CategoryManager;
import quanedor.xinweitech.cn.quanedor.db.model.Category;
import quanedor.xinweitech.cn.quanedor.event.FilterEvent;
import quanedor.xinweitech.cn.quanedor.event.PlayAnswerEvent;
import quanedor.xinweitech.cn.quanedor.event.UpdateLatestEvent;
import quanedor.xinweitech.cn.quanedor.ui.fragment.CustomDialogFragment;
import quanedor.xinweitech.cn.quanedor.ui.view.NoScrollViewPager;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.quanedor.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.quanedor.utils.StatusBarCompat;

/**
 * The mSelect* fields point at cells marked in the open dialog, so a click can unmark the old cell
 * directly instead of searching the grid.
 */
public class EarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Row kinds passed to buildItemLayout and used as keys of data. Tabs 0 and 1 show the
     * QUESTION, RANGE and NATURE rows; tabs 2 and 3 show the QUESTION, RANGE, ATTR and INVERSE
     * rows.
     */
    public static final int TYPE_QUESTION = 0;
    public static final int TYPE_RANGE = 1;
    public static final int TYPE_NATURE = 2;
    public static final int TYPE_ATTR = 3;
    public static final int TYPE_INVERSE = 4;
    /**
     * Filter being edited, keyed by tab position. It is refilled from storage each time the dialog
     * opens. Every row builder and click handler reads eventMap.get(mPosition), so an entry for
     * the current tab must exist before fillFilterLayout runs.
     */
    public Map<Integer, FilterEvent> eventMap = new HashMap<>();
    /**
     * Options per row type. initFilterData rebuilds it before each row is filled, because the
     * property and inversion options depend on mPosition.
     */
    HashMap<Integer, List<FilterItem>> data;
    /**
     * Two kinds of reference. For the single-choice rows (collect, nature) these hold the cell
     * that is currently marked. For the multi-choice rows (range, property, inversion) they hold
     * the first "all" cell, which is marked again when that row's list becomes empty.
     */
    RelativeLayout mSelectCollectLayout, mSelectUserLayout, mSelectNatureLayout, mSelectRngImgLayout, mSelectPptyLayout, mSelectInverseLayout;
    TabLayout tabLayout;
    /**
     * The dialog width is the screen width less 50 dp. mImageWidth is recalculated for each row
     * from mLayoutWidth, the column count and mImageMargin.
     */
    int dialogLeft = Dp2PxUtils.dp2px(50);
    int mLayoutWidth = BaseApplication.mScreenWidth - dialogLeft;
    int mImageMargin = Dp2PxUtils.dp2px(10), mImageWidth = 0;
    int textViewHeight = Dp2PxUtils.dp2px(40);
    /**
     * Cells currently marked in the range, property and inversion rows. The all cell uses these
     * lists to unmark every chosen cell in one pass.
     */
    List<RelativeLayout> mSelectRngList = new ArrayList<>();
    List<RelativeLayout> mSelectPptyList = new ArrayList<>();
    List<RelativeLayout> mSelectInverseList = new ArrayList<>();
    int textPadding = Dp2PxUtils.dp2px(5);
    String allStr = BaseApplication.getResString(R.string.all),
            mineCollectStr = BaseApplication.getResString(R.string.mine_collection),
            manStr = BaseApplication.getResString(R.string.voice_man),
            womenStr = BaseApplication.getResString(R.string.voice_woman),
            kidsStr = BaseApplication.getResString(R.string.voice_kids),
            natrueStr = BaseApplication.getResString(R.string.nature_voice),
            rangeStr = BaseApplication.getResString(R.string.range_practice),
            pptyStr = BaseApplication.getResString(R.string.ppty_voice),
            inverseStr = BaseApplication.getResString(R.string.inverse_voice);
    private ImageView iv_sight_back, currentImage, custom_sightsing;
    private NoScrollViewPager viewPager;
    /**
     * 当前选项卡的位置
     */
    private int mPosition;
    private String[] mFragmentTitleList;
    private Dialog dialog;

    /**
     * tabPosition goes into the intent flags and is read back in initView as the starting tab
     * index, unless category 9 holds a stored tab.
     */
    public static void actionStart(Context context, int tabPosition, String[] titleList) {
        Intent intent = new Intent(context, EarActivity.class);
        intent.putExtra("array", titleList);
        intent.addFlags(tabPosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ear);
        iv_sight_back = (ImageView) findViewById(R.id.iv_sight_back);
        custom_sightsing = (ImageView) findViewById(R.id.custom_sightsing);
        tabLayout = (TabLayout) findViewById(R.id.tab_sightsing);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_sightsing);
        Intent intent = this.getIntent();
        if (intent != null) {
            mPosition = intent.getFlags();
            mFragmentTitleList = intent.getStringArrayExtra("array");
        }
        Category category = CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_EAR);
        if (category != null) {
            mPosition = category.tabPosition;
        }
        // Without an array in the intent, the titles come from R.array.tab_note, so the pager
        // adapter always receives a title list.
        if (mFragmentTitleList == null)
            mFragmentTitleList = this.getResources().getStringArray(R.array.tab_note);
        StatusBarCompat.compat(this, this.getResources().getColor(R.color.statusbar_blue));
    }

    @Override
    protected void initListener() {
        iv_sight_back.setOnClickListener(this);
        custom_sightsing.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setupViewPager();
    }

    /**
     * Only the confirm button sets this. The dismiss listener reads it to decide whether to
     * discard the edits.
     */
    boolean isConfirm;

    /**
     * 显示筛选dialog
     */
    private void showFilterDialog() {
        CommonUtil.umengEvent("filter");
        // Drops cell references left over from the previous dialog, because its views are replaced
        // when the new layout is inflated.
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
        // Side panel: full height, width of the screen minus 50 dp, anchored
        // to the right edge. This is the same width as mLayoutWidth, which sizes the cells.
        window.setLayout(BaseApplication.mScreenWidth - dialogLeft, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.RIGHT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getAttributes();

        // The map starts from the stored filter when it belongs to this tab, replacing whatever an
        // earlier dialog left behind. Edits that were never confirmed are therefore never reused.
        eventMap.put(mPosition, getFilter());
        if (eventMap.get(mPosition) == null) {
            eventMap.put(mPosition, new FilterEvent());
        }
        dialog.setCanceledOnTouchOutside(true);
        bt_clean.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resets every tab's edits, not only this tab's. It then rebuilds the rows so each
                // one shows its all or default cell again. The stored JSON stays unchanged until
                // confirm.
                eventMap.clear();
                eventMap.put(mPosition, new FilterEvent());
                mSelectPptyList.clear();
                mSelectInverseList.clear();
                mSelectPptyList.clear();
                fillFilterLayout(filterLayout);
            }
        });
        isConfirm = false;
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stamping the tab into the event lets getFilter reject it later when a different
                // tab is current, since a single filter string is stored for all tabs.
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
            public void onDismiss(DialogInterface dialogInterface) {
                // When the dialog is cancelled or closed by an outside touch, the map is emptied.
                // The next opening reloads from storage, so only confirmed filters survive.
                if (isConfirm == false) {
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
     * Overwrites the single stored filter string in the CATEGORY_EAR record with the event as
     * JSON. The record is used without a null check, so it has to exist.
     */
    public void saveFilter(FilterEvent filterEvent) {
        Category category = CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_EAR);
        category.filterEarStr = new Gson().toJson(filterEvent);
        CategoryManager.getInstance().update(category);
    }

    /**
     * Returns null when category 9 is missing, holds no saved string or holds another tab's
     * filter. The caller then substitutes a new FilterEvent.
     */
    public FilterEvent getFilter() {
        Category category = CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_EAR);
        FilterEvent filterEvent = null;
        if (category != null && !TextUtils.isEmpty(category.filterEarStr))
            filterEvent = new Gson().fromJson(category.filterEarStr, FilterEvent.class);
        // For example, a filter confirmed on tab 2 carries position 2, so it is ignored when the
        // dialog opens on tab 3.
        return filterEvent != null && filterEvent.position == mPosition ? filterEvent : null;
    }

    /**
     * Clears and rebuilds every row for the current tab. Positions outside 0 to 3 get only the
     * first two rows.
     */
    public void fillFilterLayout(LinearLayout filterLayout) {
        filterLayout.removeAllViews();
        filterLayout.addView(buildItemLayout(TYPE_QUESTION));
        filterLayout.addView(buildItemLayout(TYPE_RANGE));
        // 按当前选项卡添加筛选项
        switch (mPosition) {
            case 0:
                filterLayout.addView(buildItemLayout(TYPE_NATURE));
                break;
            case 1:
                filterLayout.addView(buildItemLayout(TYPE_NATURE));
                break;
            case 2:
                filterLayout.addView(buildItemLayout(TYPE_ATTR));
                filterLayout.addView(buildItemLayout(TYPE_INVERSE));
                break;
            case 3:
                filterLayout.addView(buildItemLayout(TYPE_ATTR));
                filterLayout.addView(buildItemLayout(TYPE_INVERSE));
                break;
            default:
                break;
        }
    }

    /**
     * Inflates a titled row and fills its grid. Rows default to 2 columns. The property and
     * inversion rows use 4 columns, or 2 when lang is "en".
     */
    public RelativeLayout buildItemLayout(int type) {
        RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.filter_item, null);
        TextView titleTxt = (TextView) itemLayout.findViewById(R.id.filter_item_title);
        RelativeLayout subLayout = (RelativeLayout) itemLayout.findViewById(R.id.filter_item_layout);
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
                columeSize=lang.equals("en")?2:4;
                break;
            case TYPE_INVERSE:
                titleTxt.setText(R.string.inverse_voice);
                columeSize=lang.equals("en")?2:4;
                break;
        }

        fillItemLayout(subLayout, columeSize, type);
        return itemLayout;
    }

    public void clearLayout() {

        mSelectRngList.clear();
        mSelectPptyList.clear();
        mSelectInverseList.clear();
        mSelectCollectLayout = null;
        mSelectUserLayout = null;
        mSelectNatureLayout = null;
    }

    /**
     * Lays out each option of the row in a RelativeLayout grid, marks cells from the current tab's
     * FilterEvent, and attaches click handlers that edit that event. Ids run from 1 to n within
     * each row, so cell i has id i + 1, and the layout rules point at neighbouring cells by id.
     */
    public void fillItemLayout(final RelativeLayout subLayout, int columeSize, final int type) {
        // Divides the width left after margins among the columns. For example, with mLayoutWidth
        // 1000 px and a 30 px margin, 2 columns give (1000 - 30 * 4) / 2 = 440 and 4 columns give
        // (1000 - 30 * 6) / 4 = 205.
        mImageWidth = (mLayoutWidth - mImageMargin * (columeSize + 2)) / columeSize;
        initFilterData();
        List<FilterItem> list = data.get(type);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            RelativeLayout.LayoutParams itemLp = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);

            // Cell i sits below the cell one row up (index i - columeSize, id i - columeSize + 1)
            // and to the right of the previous cell (index i - 1, id i). For example, with 4
            // columns, i = 5 is in row 1, column 1, below id 2 and right of id 5.
            int rowIndex = i / columeSize;
            int columnIndex = i % columeSize;
            if (rowIndex != 0)
                itemLp.addRule(RelativeLayout.BELOW, i - columeSize + 1);
            if (columnIndex != 0) {
                itemLp.setMargins(0, 0, mImageMargin, mImageMargin);
                itemLp.addRule(RelativeLayout.RIGHT_OF, i);
            } else
                itemLp.setMargins(0, 0, mImageMargin, mImageMargin);
            final FilterItem each = list.get(i);
            // Range options are images. An empty rngIdList means all, shown by marking the first
            // cell, whose value is "-1".
            if (type == TYPE_RANGE) {
                final RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(this)
                        .inflate(R.layout.filter_subimg, null);
                final ImageView imgView = (ImageView) itemLayout.findViewById(R.id.filter_subimg);
                imgView.setImageResource(each.resId);
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                itemLayout.setTag(each.value);
                itemLayout.setId(i + 1);
                subLayout.addView(itemLayout, itemLp);
                if (i == 0)
                    mSelectRngImgLayout = itemLayout;
                // Saved range values are marked and also tracked in mSelectRngList, so later
                // clicks on the all cell can unmark them.
                if (eventMap.get(mPosition).rngIdList.size() > 0) {
                    if (eventMap.get(mPosition).rngIdList.contains(each.value)) {
                        imgView.setSelected(true);
                        mSelectRngList.add(itemLayout);
                    } else
                        imgView.setSelected(false);
                } else if (i == 0) {
                    imgView.setSelected(true);
                    mSelectRngImgLayout = itemLayout;
                } else {
                    imgView.setSelected(false);
                }
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String tag = (String) v.getTag();
                        RelativeLayout view = (RelativeLayout) v;
                        // The all cell clears the chosen values and unmarks every tracked cell.
                        // Any other cell toggles its value: removing the last value marks the all
                        // cell again, and adding a value unmarks it.
                        if ("-1".equals(tag)) {
                            mSelectRngImgLayout = view;
                            view.getChildAt(0).setSelected(true);
                            eventMap.get(mPosition).rngIdList.clear();
                            for (int j = 0; j < mSelectRngList.size(); j++)
                                mSelectRngList.get(j).getChildAt(0).setSelected(false);
                            mSelectRngList.clear();
                        } else {
                            if (eventMap.get(mPosition).rngIdList.contains(tag)) {
                                eventMap.get(mPosition).rngIdList.remove(tag);
                                mSelectRngList.remove(view);
                                view.getChildAt(0).setSelected(false);
                                if (eventMap.get(mPosition).rngIdList.size() == 0)
                                    mSelectRngImgLayout.getChildAt(0).setSelected(true);
                            } else {
                                eventMap.get(mPosition).rngIdList.add(tag);
                                mSelectRngList.add(view);
                                mSelectRngImgLayout.getChildAt(0).setSelected(false);
                                view.getChildAt(0).setSelected(true);
                            }
                        }
                    }
                });
                // The same params object was already handed to addView, so setting its height here
                // still takes effect when the layout is measured. Image cells end up 3/5 as tall
                // as they are wide; for example, 440 px wide gives 264 px tall.
                itemLp.height = mImageWidth * 3 / 5;

            } else {
                // Text cells have a fixed 40 dp height whatever their width. Long labels stay on
                // one line and are cut with an ellipsis.
                itemLp.height = textViewHeight;
                final RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(this)
                        .inflate(R.layout.filter_subtext, null);
                TextView textView = (TextView) itemLayout.findViewById(R.id.filter_subtext);
                textView.setText(each.name);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSingleLine(true);
                itemLayout.setTag(each.value);
                itemLayout.setId(i + 1);
                textView.setPadding(textPadding, textPadding, textPadding, textPadding);
                if (eventMap.get(mPosition).rngIdList.size() > 0) {
                    eventMap.get(mPosition).rngIdList.contains(each.value);
                    changeBg(itemLayout, true);
                }
                switch (type) {
                    // For the single-choice rows, the cell whose parsed value equals the event's
                    // int field is marked and remembered as the current one. The values are parsed
                    // with Integer.parseInt, so options in these rows must be numeric strings.
                    case TYPE_QUESTION:
                        int typeValue = Integer.parseInt(each.value);
                        if (eventMap.get(mPosition).isCollect == typeValue) {
                            mSelectCollectLayout = itemLayout;
                            changeBg(itemLayout, true);
                        } else
                            changeBg(itemLayout, false);
                        break;
                    case TYPE_NATURE:
                        int natureValue = Integer.parseInt(each.value);
                        if (eventMap.get(mPosition).natureVoice == natureValue) {
                            mSelectNatureLayout = itemLayout;
                            changeBg(itemLayout, true);
                        } else
                            changeBg(itemLayout, false);
                        break;
                    case TYPE_ATTR:
                        // Property and inversion rows are multi choice, held as string values. An
                        // empty list means all, shown by marking the first cell, which holds "-1"
                        // and is kept as the all cell. Saved cells are tracked like chosen ones.
                        if (i == 0)
                            mSelectPptyLayout = itemLayout;
                        if (eventMap.get(mPosition).pptyList.size() > 0) {
                            if (eventMap.get(mPosition).pptyList.contains(each.value)) {
                                mSelectPptyList.add(itemLayout);
                                changeBg(itemLayout, true);
                            } else
                                changeBg(itemLayout, false);
                        } else {
                            if (i == 0)
                                mSelectPptyLayout = itemLayout;
                            changeBg(itemLayout, i == 0);
                        }
                        break;
                    case TYPE_INVERSE:
                        if (i == 0)
                            mSelectInverseLayout = itemLayout;
                        if (eventMap.get(mPosition).inverseList.size() > 0) {
                            if (eventMap.get(mPosition).inverseList.contains(each.value)) {
                                mSelectInverseList.add(itemLayout);
                                changeBg(itemLayout, true);
                            } else
                                changeBg(itemLayout, false);
                        } else {
                            if (i == 0)
                                mSelectInverseLayout = itemLayout;
                            changeBg(itemLayout, i == 0);
                        }
                        break;

                }

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String tag = (String) v.getTag();
                        RelativeLayout clickView = (RelativeLayout) v;
                        switch (type) {
                            case TYPE_QUESTION:
                                // Switches the single choice: stores the parsed value, unmarks the
                                // remembered cell, then remembers and marks the clicked cell. Here
                                // clickView and itemLayout are the same view.
                                eventMap.get(mPosition).isCollect = Integer.parseInt(tag);
                                mSelectCollectLayout.setSelected(false);
                                changeBg(mSelectCollectLayout, false);
                                mSelectCollectLayout = clickView;
                                changeBg(itemLayout, true);
                                break;
                            case TYPE_NATURE:
                                eventMap.get(mPosition).natureVoice = Integer.parseInt(tag);
                                changeBg(mSelectNatureLayout, false);
                                mSelectNatureLayout = clickView;
                                changeBg(itemLayout, true);
                                break;
                            case TYPE_ATTR:
                                // "-1" clears the chosen properties, unmarks the chosen cells and
                                // marks the all cell.
                                if ("-1".equals(tag)) {
                                    eventMap.get(mPosition).pptyList.clear();
                                    for (int j = 0; j < mSelectPptyList.size(); j++)
                                        changeBg(mSelectPptyList.get(j), false);
                                    mSelectPptyList.clear();
                                    changeBg(itemLayout, true);
                                } else {
                                    // Cells other than the all cell toggle their string value in
                                    // pptyList. Removal goes by String equality, so the stored
                                    // value must equal the cell's tag.
                                    if (eventMap.get(mPosition).pptyList.contains(tag)) {
                                        eventMap.get(mPosition).pptyList.remove(String.valueOf(tag));
                                        mSelectPptyList.remove(clickView);
                                        changeBg(itemLayout, false);
                                        if (eventMap.get(mPosition).pptyList.size() == 0)
                                            changeBg(mSelectPptyLayout, true);
                                    } else {
                                        eventMap.get(mPosition).pptyList.add(String.valueOf(tag));
                                        mSelectPptyList.add(clickView);
                                        changeBg(mSelectPptyLayout, false);
                                        changeBg(itemLayout, true);
                                    }
                                }
                                break;
                            case TYPE_INVERSE:
                                // Follows the same rules as the property row, applied to
                                // inverseList and the inversion cells.
                                if ("-1".equals(tag)) {
                                    eventMap.get(mPosition).inverseList.clear();
                                    for (int j = 0; j < mSelectInverseList.size(); j++)
                                        changeBg(mSelectInverseList.get(j), false);
                                    mSelectInverseList.clear();
                                    changeBg(itemLayout, true);
                                } else {
                                    if (eventMap.get(mPosition).inverseList.contains(tag)) {
                                        eventMap.get(mPosition).inverseList.remove(String.valueOf(tag));
                                        mSelectInverseList.remove(clickView);
                                        changeBg(itemLayout, false);
                                        if (eventMap.get(mPosition).inverseList.size() == 0)
                                            changeBg(mSelectInverseLayout, true);
                                    } else {
                                        eventMap.get(mPosition).inverseList.add(String.valueOf(tag));
                                        mSelectInverseList.add(clickView);
                                        changeBg(itemLayout, true);
                                        changeBg(mSelectInverseLayout, false);
                                    }
                                }
                                break;
                            default:
                                break;

                        }
                    }
                });
                subLayout.addView(itemLayout, itemLp);
            }
        }
    }


    /**
     * Selection is shown on the cell's first child, not on the cell itself. A null cell is
     * ignored, so a row whose remembered cell was never set does not fail here.
     */
    public void changeBg(RelativeLayout itemlayout, boolean isSelected) {
        if (itemlayout != null)
            itemlayout.getChildAt(0).setSelected(isSelected);
    }

    /**
     * Builds the option lists for every row type. Each FilterItem pairs a label or image with the
     * value stored in the FilterEvent: "0" or "1" in the single-choice rows, and "-1" for the all
     * cell of the multi-choice rows.
     */
    public void initFilterData() {
        data = new HashMap<Integer, List<FilterItem>>();
        List<FilterItem> typeList = new ArrayList<FilterItem>();
        typeList.add(new FilterItem(allStr, "0"));
        typeList.add(new FilterItem(mineCollectStr, "1"));
        data.put(TYPE_QUESTION, typeList);

        List<FilterItem> rngList = new ArrayList<FilterItem>();
        // The Chinese image set is used when lang is "zh" and the other set otherwise. Both sets
        // share the values "-1", "4" and "5".
        if (lang.equals("zh")){
        rngList.add(new FilterItem("", "-1", R.drawable.custom_all_chn));
            rngList.add(new FilterItem("", "4", R.drawable.custom_01_chn));
            rngList.add(new FilterItem("", "5", R.drawable.custom_02_chn));
        }else{
            rngList.add(new FilterItem("", "-1", R.drawable.custom_all_eng));
            rngList.add(new FilterItem("", "4", R.drawable.custom_01_eng));
            rngList.add(new FilterItem("", "5", R.drawable.custom_02_eng));
        }
        data.put(TYPE_RANGE, rngList);

        List<FilterItem> natureList = new ArrayList<FilterItem>();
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
        List<FilterItem> pptyList = new ArrayList<FilterItem>();
        // Property options depend on the tab. Tab 2 lists four single codes and tab 3 six paired
        // codes, each after the all cell. Other tabs get an empty list, but they never show this
        // row.
        if (mPosition == 2) {
            pptyList.add(new FilterItem(allStr, "-1"));
            pptyList.add(new FilterItem(M, "M"));
            pptyList.add(new FilterItem(N, "N"));
            pptyList.add(new FilterItem(A, "A"));
            pptyList.add(new FilterItem(D, "D"));
        } else if (mPosition == 3) {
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
        List<FilterItem> inverseList = new ArrayList<FilterItem>();
        inverseList.add(new FilterItem(allStr, "-1"));
        inverseList.add(new FilterItem(inverse0, "0"));
        inverseList.add(new FilterItem(inverse1, "1"));
        inverseList.add(new FilterItem(inverse2, "2"));
        // Tab 3 gets a fourth inversion option with value "3"; the other tabs stop at values 0 to
        // 2.
        if (mPosition == 3)
            inverseList.add(new FilterItem(inverse3, "3"));
        data.put(TYPE_INVERSE, inverseList);
    }

    /**
     * Needs viewPager, mFragmentTitleList and mPosition from initView. Later, the pager's
     * selection is what moves mPosition, so the filter rows and saved filters follow the visible
     * tab.
     */
    private void setupViewPager() {
        EarPagerAdapter mAdapter = new EarPagerAdapter(getSupportFragmentManager(), mFragmentTitleList);
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                CommonUtil.umengEvent("tab_change");
                // Keeps mPosition in step with the visible tab and saves it so the screen reopens
                // on that tab. It also records the page in BaseApplication and posts it to
                // subscribers.
                mPosition = position;
                saveTabPosition(position);
                BaseApplication.mSelectEarPage = position;
                EventBus.getDefault().post(new PlayAnswerEvent(position));

            }
        });
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        // This runs after the listener is attached. When mPosition is not 0, ViewPager reports the
        // change to onPageSelected, which saves the tab again and posts a PlayAnswerEvent.
        viewPager.setCurrentItem(mPosition);
    }

    /**
     * Writes the tab into the CATEGORY_EAR record, where initView reads it back, and stores
     * CATEGORY_EAR under INDEX_LAST_VIEW in shared preferences. Like saveFilter, it assumes the
     * record exists.
     */
    public void saveTabPosition(int position) {
        Category category = CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_EAR);
        category.tabPosition = position;
        CategoryManager.getInstance().update(category);
        SharedPreferencesUtil.saveData(BaseApplication.mContext, CONSTANT.INDEX_LAST_VIEW, CONSTANT.CATEGORY_EAR);
    }

    /**
     * 页面销毁前回调此方法
     */
    @Override
    protected void onDestroy() {
        // Posted before the activity is torn down, so subscribers hear about it while the screen
        // is closing.
        EventBus.getDefault().post(new UpdateLatestEvent());
        super.onDestroy();
    }

	@Override
	public void enterActivity(Class<?> targetActivity) {
		Intent intent = new Intent(this, targetActivity);
		startActivity(intent);
	}

	@Override
	public void enterActivity(Bundle bundle, Class<?> targetActivity) {
		Intent intent = new Intent(this, targetActivity);
		// The bundle's entries are copied into the intent's extras before the target starts.
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 处理图片点击
	 */
	public void handleImageView(ImageView imageView) {
		currentImage.setImageDrawable(null);
		imageView.setImageResource(R.drawable.custom_image_checkbox);
		currentImage = imageView;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_sight_back:
			finish();
			break;
		case R.id.custom_sightsing:
			showFilterDialog();
			break;
		default:
			break;
		}
	}

	private void showFragment() {
		CustomDialogFragment newFragment = CustomDialogFragment.newInstance();
		newFragment.show(getSupportFragmentManager(), "TestDialog");
	}

}
