/*
 * Runs the main screen, which shows three mastery percentages, a count of collected questions and
 * an optional header for resuming the last practice. When the network is up, initData seeds the
 * local question store, starts push and fetches per-category progress. It also starts a chain of
 * three requests, each issued from the previous one's onNext: sight-singing collections, then ear
 * collections, then ended packages. When both networks are off, only local placeholder categories
 * are shown. The categories list, the two collect counts and lastViewValue are shared between the
 * callbacks. EventBus posts trigger a progress refetch or a header refresh.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;
import quanedor.xinweitech.cn.quanedor.base.GetuiIntentService;
import quanedor.xinweitech.cn.quanedor.base.GetuiPushService;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.db.manager.AttachManager;
import quanedor.xinweitech.cn.quanedor.db.manager.CategoryManager;
import quanedor.xinweitech.cn.quanedor.db.manager.QuestionManager;
import quanedor.xinweitech.cn.quanedor.db.model.Attach;
import quanedor.xinweitech.cn.quanedor.db.model.Category;
import quanedor.xinweitech.cn.quanedor.db.model.Question;
import quanedor.xinweitech.cn.quanedor.db.model.ResPackage;
import quanedor.xinweitech.cn.quanedor.entity.CategoryListEntity;
import quanedor.xinweitech.cn.quanedor.entity.CollectListEntity;
import quanedor.xinweitech.cn.quanedor.entity.CollectListReq;
import quanedor.xinweitech.cn.quanedor.entity.MainProgressEntity;
import quanedor.xinweitech.cn.quanedor.entity.PackageEndListReq;
import quanedor.xinweitech.cn.quanedor.entity.ResPackageEntity;
import quanedor.xinweitech.cn.quanedor.event.UpdateCategoryEvent;
import quanedor.xinweitech.cn.quanedor.event.UpdateLatestEvent;
import quanedor.xinweitech.cn.quanedor.net.MySubscriber;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.JsonUtil;
import quanedor.xinweitech.cn.quanedor.utils.LogUtil;
import quanedor.xinweitech.cn.quanedor.utils.MyToast;
import quanedor.xinweitech.cn.quanedor.utils.NetManager;
import quanedor.xinweitech.cn.quanedor.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.quanedor.utils.StatusBarCompat;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainNewActivity extends BaseActivity {
    private static final String TAG = "MainNewActivity";

    @BindView(R.id.header_layout)
    RelativeLayout mHeaderLayout;
    @BindView(R.id.header_text)
    TextView mHeaderTxt;

    @BindView(R.id.main_ear_grasp)
    TextView earGrasp;

    @BindView(R.id.main_sightsing_grasp)
    TextView sightSingGrasp;

    @BindView(R.id.main_theory_grasp)
    TextView theoryGrasp;

    @BindView(R.id.collect_layout)
    RelativeLayout collectLayout;
    @BindView(R.id.collect_count)
    TextView collectCount;

    @BindView(R.id.main_progress)
    RelativeLayout mProgressLayout;

    private List<MainProgressEntity> mainData = new ArrayList<MainProgressEntity>();
    /**
     * Replaced wholesale by a successful report-list response; getCacheData fills it only while
     * it is empty.
     */
    List<Category> categories = new ArrayList<Category>();
    /**
     * Read from preferences by initHeaderView and used later by gotoLastView, so a tap acts on the
     * value read at the last header refresh. It is 0 when nothing is saved.
     */
    int lastViewValue;

    /**
     * NEW_TASK together with CLEAR_TASK discards the caller's existing task, so this screen
     * becomes the only activity in a fresh task.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity, MainNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers so that onEventMainThread receives posts; onDestroy unregisters, which keeps
        // the bus from holding a destroyed activity.
        EventBus.getDefault().register(this);
    }

    /**
     * The Object parameter means every posted event is delivered here on the main thread. Only the
     * two types below cause work; all others are ignored.
     */
    public void onEventMainThread(Object object) {
        if (object instanceof UpdateCategoryEvent) {
            getCategoryList();
        } else if (object instanceof UpdateLatestEvent) {
            initHeaderView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops anything still queued on the inherited mHandler so nothing runs against this
        // activity after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        // Shows the shared total written by getEarCollect, so returning from the collect list
        // shows the latest known count, for example "(8)".
        collectCount.setText("(" + BaseApplication.collectCount + ")");
        checkNetWorkOnResume();
        super.onResume();
    }

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind looks up views, and bind must run before
        // initHeaderView touches mHeaderTxt and mHeaderLayout.
        setContentView(R.layout.act_main);
        ButterKnife.bind(this);
        initHeaderView();

        String channelValue = CommonUtil.getChannelValue();
        String sha1 = CommonUtil.getCertificateSHA1Fingerprint(BaseApplication.mContext);
        LogUtil.d("--channelValue::" + channelValue + ",sha1::" + sha1);

        // Registers the service that receives push payloads. The push SDK itself is initialized
        // later, in initData or in the permission callback.
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GetuiIntentService.class);

        // SUPPORTED_ABIS exists only from API 21, so older devices report the single CPU_ABI
        // value.
        Log.d(TAG, "cpu arch = " + ((Build.VERSION.SDK_INT < 21) ? Build.CPU_ABI : Build.SUPPORTED_ABIS[0]));

        // debug
        File file = new File(getApplicationInfo().nativeLibraryDir + File.separator + "libgetuiext2.so");
        // Only logs whether the native push library was unpacked into the app's native library
        // directory; the result changes nothing.
        Log.e(TAG, "libgetuiext2.so exist = " + file.exists());

        StatusBarCompat.compat(this, this.getResources().getColor(R.color.statusbar_blue));
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The device counts as offline only when both mobile data and wifi report closed. In that
        // case no request is made and only placeholder categories are shown.
        if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()) {
            getCacheData();
        } else {
            PackageManager pkgManager = getPackageManager();

            // 读写 sd card 权限非常重要, android6.0 默认禁止的, 建议初始化之前就弹窗让用户赋予该权限
            boolean sdCardWritePermission =
                    pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
            boolean sdReadPermission =
                    pkgManager.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

            // read phone state用于获取 imei 设备信息
            boolean phoneSatePermission =
                    pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

            // On API 23 and above, a missing grant of any of the three permissions defers all
            // loading to onRequestPermissionsResult. Below 23 the grants come from install time
            // and loading starts at once.
            if (Build.VERSION.SDK_INT >= 23 && !(sdCardWritePermission && phoneSatePermission && sdReadPermission)) {
                requestPermission();
            } else {
                // initQuestion runs synchronously first so the local question rows exist before
                // the collect responses try to update them. getSightSingCollect starts the
                // three-step request chain.
                initQuestion();
                PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
                getCategoryList();
                getSightSingCollect();
            }
        }
        // Logged on both the offline and online paths.
        CommonUtil.umengEvent("main");
    }

    /**
     * Builds placeholder categories whose qcsId is the array index. setMainData shows only ids 7
     * to 9, so the array needs at least 10 entries for all three labels to fill. An earlier load
     * stays shown as it is.
     */
    public void getCacheData() {
        if (!categories.isEmpty()) {
            return;
        }
        String[] categoryArray = getResources().getStringArray(R.array.tab_names);
        for (int i = 0; i < categoryArray.length; i++) {
            Category category = new Category();
            category.qcsId = i;
            category.category = categoryArray[i];
            categories.add(category);
        }
        // Passes false so the placeholder levels are not written over the levels already stored in
        // the database.
        setMainData(false);
    }

    public void setMainData(boolean isNetWork) {
        // Nothing is shown or stored when the list is empty, for example after a successful
        // response with an empty list.
        if (categories == null || categories.size() <= 0) {
            return;
        }
        int size = categories.size();
        LogUtil.d("mainnew categorysize::" + size);
        // Each label becomes the resource prefix followed by the level and a percent sign; a level
        // of 40 gives the prefix plus "40%".
        String hasFinishStr = BaseApplication.getResString(R.string.has_finished);
        for (int i = 0; i < size; i++) {
            Category category = categories.get(i);
            // Ids outside the range from CATEGORY_THEORY to CATEGORY_EAR are neither displayed nor
            // written to the database.
            if (category.qcsId < CONSTANT.CATEGORY_THEORY || category.qcsId > CONSTANT.CATEGORY_EAR) {
                continue;
            }
            // The label uses the in-memory level. For placeholders from getCacheData, that is the
            // level a new Category holds, not the stored one.
            switch (category.qcsId) {
                case CONSTANT.CATEGORY_THEORY:
                    theoryGrasp.setText(hasFinishStr + category.level + "%");
                    break;
                case CONSTANT.CATEGORY_SIGHTSING:
                    sightSingGrasp.setText(hasFinishStr + category.level + "%");
                    break;
                case CONSTANT.CATEGORY_EAR:
                    earGrasp.setText(hasFinishStr + category.level + "%");
                    break;
            }
            // For an existing row, the stored position and filterStr are carried onto the
            // in-memory category, and a level from the server is saved on the row. An id seen for
            // the first time is inserted.
            Category cache = CategoryManager.getInstance().queryById(category.qcsId);
            if (cache != null) {
                category.position = cache.position;
                category.filterStr = cache.filterStr;
                if (isNetWork) {
                    cache.level = category.level;
                }
                CategoryManager.getInstance().update(cache);
            } else {
                CategoryManager.getInstance().insert(category);
            }
        }
    }

    /**
     * The ViewBinder wires each of these seven ids to this method through a debouncing listener.
     */
    @OnClick({R.id.main_ear, R.id.main_theory, R.id.main_sightsing, R.id.header_close,
            R.id.title_more, R.id.header_layout, R.id.collect_layout})
    public void actionClick(View v) {
        switch (v.getId()) {
            case R.id.title_more:
                enterActivity(MineActivity.class);
                break;
            case R.id.header_layout:
                gotoLastView();
                break;
            // Hides the header only until initHeaderView runs again, for example on an
            // UpdateLatestEvent.
            case R.id.header_close:
                mHeaderLayout.setVisibility(View.GONE);
                break;
            case R.id.main_ear:
                enterActivity(EarActivity.class);
                break;
            case R.id.main_theory:
                enterActivity(HomeActivity.class);
                break;
            case R.id.main_sightsing:
                // Sight-singing is opened through its own actionStart with 0 and null instead of
                // enterActivity.
                SightSingActivity.actionStart(MainNewActivity.this, 0, null);
                break;
            case R.id.collect_layout:
                // Opening the collect list needs a logged-in user; otherwise the login screen is
                // shown and no analytics event is logged.
                if (BaseApplication.checkLogin()) {
                    CollectListActivity.actionStart(MainNewActivity.this, null);
                    CommonUtil.umengEvent("collect_list");
                } else {
                    LoginActivity.show(this);
                }
                break;
        }
    }

    public void initHeaderView() {
        // The cast expects the preference to be stored as an int; a value stored under another
        // type would throw ClassCastException here.
        lastViewValue = (Integer) SharedPreferencesUtil.getData(BaseApplication.mContext,
                CONSTANT.INDEX_LAST_VIEW, 0);
        // A header appears only for sight-singing or ear. Theory, the default 0 or any other value
        // hides it.
        switch (lastViewValue) {
            case CONSTANT.CATEGORY_SIGHTSING:
                mHeaderTxt.setText(spanHeader(BaseApplication.getResString(R.string.main_sightsing_title)));
                mHeaderLayout.setVisibility(View.VISIBLE);
                break;
            case CONSTANT.CATEGORY_EAR:
                mHeaderTxt.setText(spanHeader(BaseApplication.getResString(R.string.main_ear_title)));
                mHeaderLayout.setVisibility(View.VISIBLE);
                break;
            default:
                mHeaderLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds continue_last + msg + practice and colours only msg. With parts "A", "B" and "C", the
     * text is "ABC" and the span covers index 1 to 2. indexOf finds the first match, so if msg
     * also occurs inside the continue_last text, the colour lands there.
     */
    public SpannableString spanHeader(String msg) {
        String last = BaseApplication.getResString(R.string.continue_last);
        String practice = BaseApplication.getResString(R.string.practice);
        String src = last + msg + practice;
        int index = src.indexOf(msg);
        int lengh = msg.length();
        SpannableString style = new SpannableString(src);
        style.setSpan(new ForegroundColorSpan(BaseApplication.getResColor(R.color.font_text_blue)),
                index, index + lengh, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return style;
    }


    /**
     * Every value except sight-singing opens EarActivity. The header that calls this is visible
     * only for sight-singing or ear.
     */
    public void gotoLastView() {
        if (lastViewValue == CONSTANT.CATEGORY_SIGHTSING) {
            enterActivity(SightSingActivity.class);
        } else {
            enterActivity(EarActivity.class);
        }
    }

    @Override
    public void enterActivity(Bundle bundle, Class<?> targetActivity) {
        Intent intent = new Intent(this, targetActivity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Fetches per-category progress for the current user on the IO thread, with results handled on
     * the main thread. An error response falls back to local placeholders unless levels are already
     * shown; a transport error only hides the progress view.
     */
    private void getCategoryList() {
        LogUtil.d("mainNew getCategoryList");
        // The request body is a JSON object carrying only the current userNo.
        HashMap<String, String> params = new HashMap<>();
        params.put("userNo", BaseApplication.getInstance().getUserNo());
        String Json = JsonUtil.encode(params);
        BaseApplication.getService().reportList("mobile.user.music.report.list", Json, "V1", lang, CommonUtil.getIMEI(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<CategoryListEntity>() {

                    @Override
                    public void onNext(CategoryListEntity categoryListEntity) {
                        int err = categoryListEntity.getErr();
                        String errMsg = categoryListEntity.getErrMsg();
                        // Success needs err 0 and a non-null data and list. An empty list still
                        // replaces categories and then leaves the labels untouched.
                        if (err == 0 && categoryListEntity.data != null && categoryListEntity.data.list != null) {
                            // The server list replaces whatever getCacheData had built.
                            categories = categoryListEntity.data.list;
                            setMainData(true);
                        } else {
                            // An error response shows the server message, passes the code to
                            // checkLogout, hides the progress view and falls back to placeholders.
                            // getCacheData does nothing if categories is already filled.
                            MyToast.show(MainNewActivity.this, errMsg);
                            checkLogout(err, errMsg);
                            hideProgressBar(mProgressLayout);
                            getCacheData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure leaves categories and the labels exactly as they
                        // were.
                        super.onError(e);
                        hideProgressBar(mProgressLayout);
                    }

                });
    }

    /**
     * Fetches up to 1000 collected sight-singing questions from offset 0, with qcsId -1 sent as
     * is. Each result sets isCollect to 1 on the matching local row, or inserts it as a new row. A
     * transport error ends the chain here, so the ear count and the package expiry are skipped.
     */
    private void getSightSingCollect() {
        CollectListReq collectListReq = new CollectListReq();
        collectListReq.userNo = BaseApplication.getInstance().getUserNo();
        collectListReq.qcsId = -1;
        collectListReq.start = 0;
        collectListReq.limit = 1000;
        Gson gson = new Gson();
        String jsonStr = gson.toJson(collectListReq);
        BaseApplication.getService().collectList("mobile.my.collect.scle.qu.list", jsonStr, "V0", lang, CommonUtil.getIMEI(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<CollectListEntity>() {
                    @Override
                    public void onNext(CollectListEntity collectListEntity) {
                        int err = collectListEntity.getErr();
                        if (collectListEntity.data != null && collectListEntity.data.list != null
                                && err == 0) {
                            // The server count is kept apart from the list size, since the list is
                            // capped at 1000 entries while count need not be.
                            sightSingCollectCount = collectListEntity.data.count;
                            int size = collectListEntity.data.list.size();
                            for (int i = 0; i < size; i++) {
                                Question question = collectListEntity.data.list.get(i);
                                // Local rows are matched by msqId; a missing row is inserted from
                                // the server copy, so the flag is never lost.
                                Question musicQuestionLocal = QuestionManager.getInstance().queryById(question.msqId);
                                if (musicQuestionLocal != null) {
                                    musicQuestionLocal.isCollect = 1;
                                    QuestionManager.getInstance().update(musicQuestionLocal);
                                } else {
                                    question.isCollect = 1;
                                    QuestionManager.getInstance().insert(question);
                                }
                            }
                        }
                        // Runs after any response, including an error code, so the total is always
                        // recomputed. On an error code, sightSingCollectCount keeps its previous
                        // value, which starts at 0.
                        getEarCollect();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Makes the same request with the ear scene set, and marks isEarCollect instead, so one
     * question can carry both flags.
     */
    private void getEarCollect() {
        CollectListReq collectListReq = new CollectListReq();
        collectListReq.userNo = BaseApplication.getInstance().getUserNo();
        collectListReq.qcsId = -1;
        collectListReq.start = 0;
        collectListReq.limit = 1000;
        collectListReq.scene = CONSTANT.COLLECT_SCENE_EAR;
        Gson gson = new Gson();
        String jsonStr = gson.toJson(collectListReq);
        BaseApplication.getService().collectList("mobile.my.collect.scle.qu.list", jsonStr, "V0", lang, CommonUtil.getIMEI(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<CollectListEntity>() {
                    @Override
                    public void onNext(CollectListEntity collectListEntity) {
                        int err = collectListEntity.getErr();
                        if (collectListEntity.data != null && collectListEntity.data.list != null
                                && err == 0) {
                            earCollectCount = collectListEntity.data.count;
                            int size = collectListEntity.data.list.size();
                            for (int i = 0; i < size; i++) {
                                Question question = collectListEntity.data.list.get(i);
                                Question musicQuestionLocal = QuestionManager.getInstance().queryById(question.msqId);
                                if (musicQuestionLocal != null) {
                                    musicQuestionLocal.isEarCollect = 1;
                                    QuestionManager.getInstance().update(musicQuestionLocal);
                                } else {
                                    question.isEarCollect = 1;
                                    QuestionManager.getInstance().insert(question);
                                }
                            }
                        }
                        // The total is the sum of both counts; for example 3 sight-singing and 5
                        // ear give "(8)". It is stored statically so that onResume can show it
                        // again.
                        BaseApplication.collectCount = sightSingCollectCount + earCollectCount;
                        collectCount.setText("(" + BaseApplication.collectCount + ")");
                        getPackageEndList();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Written only by the two collect responses and read together when the total is computed.
     */
    int earCollectCount;
    int sightSingCollectCount;

    /**
     * Fetches up to 1000 ended packages for the user. For each one whose attachment exists
     * locally, it marks the attachment with status 3 and has QuestionManager mark that
     * attachment's questions through updateExpired.
     */
    private void getPackageEndList() {
        PackageEndListReq packageEndListReq = new PackageEndListReq();
        packageEndListReq.userNo = BaseApplication.getInstance().getUserNo();
        packageEndListReq.start = 0;
        packageEndListReq.limit = 1000;
        Gson gson = new Gson();
        String jsonStr = gson.toJson(packageEndListReq);
        BaseApplication.getService().packageEndList("mobile.user.music.source.pkg.end.list", jsonStr, "V0", lang, CommonUtil.getIMEI(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResPackageEntity>() {
                    @Override
                    public void onNext(ResPackageEntity entity) {
                        int err = entity.getErr();
                        if (entity.data != null && entity.data.list != null
                                && err == 0) {
                            int size = entity.data.list.size();
                            for (int i = 0; i < size; i++) {
                                ResPackage resPackage = entity.data.list.get(i);

                                Attach attach = AttachManager.getInstance().
                                        queryById(new Integer(resPackage.attachId));
                                // packages never stored locally have nothing to expire
                                if (attach == null) {
                                    continue;
                                }
                                // 3 marks the download as expired
                                attach.status = 3;
                                AttachManager.getInstance().update(attach);

                                // Done after the attachment update so the questions follow the
                                // attachment they belong to.
                                QuestionManager.getInstance().updateExpired(attach.attachId);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
    }


    /**
     * Identifies this request in onRequestPermissionsResult; other codes are passed to super.
     */
    private static final int REQUEST_PERMISSION = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Full loading repeats the direct path of initData. In the other branch, only the progress
        // fetch and push start; initQuestion and the collect chain are skipped, so the collect
        // count is not refreshed.
        if (requestCode == REQUEST_PERMISSION) {
            // Only write storage (index 0) and phone state (index 1) gate the rest of loading; read
            // storage's result is not checked, and the levels load either way. A cancelled dialog
            // gives an empty array and takes the else branch.
            if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                initQuestion();
                getCategoryList();
                getSightSingCollect();
                PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
            } else {
                Log.e(TAG, "We highly recommend that you need to grant the special permissions before initializing the SDK, otherwise some "
                        + "functions will not work");
                getCategoryList();
                PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Seeds the local question store from a bundled zip when no question row has isCollect equal
     * to 0. It copies the asset to the download path, then hands the copy to afterDownload. It
     * runs on the calling thread, which in this class is the main thread, and logs the time it
     * took.
     */
    public void initQuestion() {
        long begin = System.currentTimeMillis();
        AttachManager.getInstance().getCount();
        // An empty result counts as an unseeded store. A store in which every row is collected
        // also gives an empty result and is seeded again.
        List<Question> questionCount = QuestionManager.getInstance().queryByField("isCollect", 0);
        if (questionCount == null || questionCount.size() == 0) {
            // The asset name and the target path share one base name: the zip is copied from
            // assets to the download path built from that base.
            String assertName = "scle-source-1493432512356.zip";
            String fileName = "scle-source-1493432512356";
            String path = CommonUtil.getDownloadPath(fileName);
            CommonUtil.copyAssertFile(path, assertName);
            CommonUtil.afterDownload(new File(path), true);
            long end = System.currentTimeMillis();
            long time = end - begin;
            LogUtil.d("initQuestion time  " + time);
        }
    }


    /**
     * Holds the same seeding steps as initQuestion inside doInBackground, so when executed they
     * run off the main thread; the task returns null.
     */
    public class InitQuestionTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            long begin = System.currentTimeMillis();
            AttachManager.getInstance().getCount();
            List<Question> questionCount = QuestionManager.getInstance().queryByField("isCollect", 0);
            if (questionCount == null || questionCount.size() == 0) {
                String assertName = "scle-source-1493432512356.zip";
                String fileName = "scle-source-1493432512356";
                String path = CommonUtil.getDownloadPath(fileName);
                CommonUtil.copyAssertFile(path, assertName);
                CommonUtil.afterDownload(new File(path), true);
                long end = System.currentTimeMillis();
                long time = end - begin;
                LogUtil.d("initQuestion time  " + time);
            }
            return null;
        }
    }

}
