/*
 * Process-wide application object that, on start, stores its context in static fields, records
 * screen and status-bar metrics, and configures Umeng analytics and Bugly upgrade handling. Other
 * code reads these statics and the lazily built ApiService through static helpers, and all of them
 * need onCreate to have set mContext first. Push events reach mGetuiHandler through sendMessage. A
 * payload string becomes a notification that broadcasts its data back as a Bundle, and a client id
 * is bound on the server to the logged-in user. The current user is a shared static that
 * getCurrentUser asks UserManager about whenever it is empty.
 */
package quanedor.xinweitech.cn.quanedor;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.Locale;

import quanedor.xinweitech.cn.quanedor.db.DataDaoFactory;
import quanedor.xinweitech.cn.quanedor.db.manager.AttachManager;
import quanedor.xinweitech.cn.quanedor.db.manager.CategoryManager;
import quanedor.xinweitech.cn.quanedor.db.manager.QuestionManager;
import quanedor.xinweitech.cn.quanedor.db.manager.UserManager;
import quanedor.xinweitech.cn.quanedor.db.model.common.User;
import quanedor.xinweitech.cn.quanedor.entity.BaseEntity;
import quanedor.xinweitech.cn.quanedor.entity.GetuiBindReq;
import quanedor.xinweitech.cn.quanedor.net.ApiService;
import quanedor.xinweitech.cn.quanedor.net.MySubscriber;
import quanedor.xinweitech.cn.quanedor.net.RetrofitManager;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.LogUtil;
import quanedor.xinweitech.cn.quanedor.utils.PreferenceUtil;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static quanedor.xinweitech.cn.quanedor.constants.CONSTANT.ASSOTYPE_LESSON_DETAIL;
import static quanedor.xinweitech.cn.quanedor.constants.CONSTANT.ASSOTYPE_SYS;
import static quanedor.xinweitech.cn.quanedor.constants.CONSTANT.ASSOTYPE_URL_LINK;

public class BaseApplication extends Application {
    /**
     * Pixel height of the status bar, written by initStatusBar; it stays 0 if the reflective
     * lookup fails.
     */
    public static int mStatusBarHeight;
    private static BaseApplication instance;
    public static Context mContext;
    /**
     * Shared current user; getCurrentUser consults UserManager again whenever this is null.
     */
    public static User mCurrentUser;

    public static int mScreenHeight;
    public static int mScreenWidth;
    public static int mTitleBarHeight;
    public static ApiService apiService;
    public String currentLang;
    public static int mSelectEarPage;
    public static float mDensity;
    public static int mDensityDPI;
    public static String lang;
    public static int collectCount;
    public static boolean isDebug = true;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Built with the no-argument Handler constructor while the application is created, so messages
     * are handled on the main thread's looper. Code 0 carries a push payload and code 1 a push
     * client id, each as a String in obj; other codes are ignored.
     */
    Handler mGetuiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    parseMessage((String) msg.obj);
                    break;

                case 1:
                    bindGetui((String) msg.obj);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    public boolean downloadPageAlive;

    @Override
    public void onCreate() {
        super.onCreate();
        // Context and instance go first, because PreferenceUtil.init, initStatusBar and every
        // static helper read mContext, and getInstance returns null until this line runs.
        mContext = getApplicationContext();
        instance = this;
        PreferenceUtil.init(mContext);

        initScreenInfo();
        initUmeng();
        initBugly();
    }

    public User getCurrentUser() {
        if (mCurrentUser == null) {
            // The boolean result is dropped and the static field is read again afterwards, so this
            // still returns null if nothing set the field during the check.
            UserManager.getInstance().isLogin();
        }
        return mCurrentUser;
    }

    /**
     * The cached user as it is, without asking the database; null when nobody is logged in.
     */
    public User getCachedUser() {
        return mCurrentUser;
    }

    public String getUserNo() {
        // Anonymous users get an id made of the prefix scle- followed by the device IMEI.
        return getCurrentUser() == null ? "scle-" + CommonUtil.getIMEI() : getCurrentUser().userNo;
    }

    private void initScreenInfo() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mDensity = dm.density;
        mDensityDPI = dm.densityDpi;

        LogUtil.d("--w==" + mScreenWidth + ",h==" + mScreenHeight + ",d==" + mDensity + ",dpi==" + mDensityDPI);

        initStatusBar();
    }

    public void initStatusBar(){
        try {
            // Looks up the internal status_bar_height dimension id by reflection and turns it into
            // pixels for this display. Any failure is only printed and leaves mStatusBarHeight at
            // its previous value, which is 0 on the first run.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(obj).toString());
            mStatusBarHeight = mContext.getResources().getDimensionPixelSize(resId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static void setService() {
        apiService = RetrofitManager.getInstance().getService();
    }

    public static ApiService getService() {
        // Built once from RetrofitManager and cached in a static field; calling setService again
        // replaces the cached instance.
        if (apiService == null) {
            setService();
        }

        return apiService;
    }

    public static void showToast(int id) {
        // Passes an empty suffix, so the toast text is the resource string followed by a trailing
        // space.
        showToast(id, "");
    }

    public static void showToast(int id, String msg) {
        // Joins the resource text and msg with one space and shows them as a long toast on the
        // application context.
        String message = mContext.getResources().getString(id) + " " + msg;
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    public static void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    public static String getResString(int resId) {
        return mContext.getResources().getString(resId);
    }

    public static int getResDimen(int resId) {
        // getDimension returns pixels as a float and the cast truncates, so 12.7 px becomes 12.
        return (int) mContext.getResources().getDimension(resId);
    }

    public static int getResColor(int resId) {
        return mContext.getResources().getColor(resId);
    }

    public void sendMessage(Message msg) {
        // Only queues the message, so this can be called from any thread; the handler runs it
        // later on the main thread.
        mGetuiHandler.sendMessage(msg);
    }

    /**
     * optInt returns 0 for a missing key, so a payload without assoType is handled as type 0. Every
     * type carries assoType and title; type 0 adds assoId, type 1 adds "link" under the key "url",
     * and type 3 adds attr and model.
     */
    public void parseMessage(String data) {
        try {
            // Malformed JSON throws here and ends in the catch below, so no notification is
            // posted.
            JSONObject jsonObject = new JSONObject(data);
            int assoType = jsonObject.optInt("assoType");
            String title = jsonObject.optString("title");
            Bundle bundle = new Bundle();
            bundle.putInt("assoType", assoType);
            bundle.putString("title", title);
            switch (assoType) {
                case ASSOTYPE_LESSON_DETAIL:
                    int assoId = jsonObject.optInt("assoId");
                    bundle.putInt("assoId", assoId);
                    buildNotification(mContext, 0, title, "", bundle);
                    break;
                case ASSOTYPE_URL_LINK:
                    String url = jsonObject.optString("link");
                    bundle.putString("url", url);
                    break;
                case ASSOTYPE_SYS:
                    String attr = jsonObject.optString("attr");
                    String model = jsonObject.optString("model");
                    bundle.putString("attr", attr);
                    bundle.putString("model", model);
                    break;
                default:
                    break;
            }
            // Every type, unknown ones included, is posted with empty content text under
            // notification id 1, so each new push replaces the one still shown.
            Notification notification = buildNotification(mContext, 0, title, "", bundle);
            if (notification != null) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(1, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindGetui(String id) {
        String language = Locale.getDefault().getLanguage();
        // A stored language preference wins over the system language, and the stored value sys
        // means follow the system.
        lang = PreferenceUtil.getString("language", language);

        if (lang.equals("sys")) {
            lang = language;
        }

        // Only zh or zh_CN become zh; any other language, for example fr, is sent as en.
        if (lang.equals("zh")) {
            lang = "zh";
        } else if (lang.equals("zh_CN")) {
            lang = "zh";
        } else {
            lang = "en";
        }

        GetuiBindReq req = new GetuiBindReq();
        // Binding happens only for a logged-in user; otherwise the id is dropped and no request is
        // made.
        if (getCurrentUser() != null) {
            String userNo = getCurrentUser().userNo;
            req.userNo = userNo;
            req.tsUserId = id;
            String jsonStr = new Gson().toJson(req);

            // The request runs on the IO scheduler and its result arrives on the main thread. A
            // non-zero err or any error is only logged and is not retried.
            getService().bindGePush("mobile.user.ts.bind", jsonStr, "V0", lang, CommonUtil.getIMEI(), 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MySubscriber<BaseEntity>() {
                        @Override
                        public void onNext(BaseEntity baseEntity) {
                            int err = baseEntity.getErr();
                            if (err == 0) {
                                LogUtil.d("getui bind success");
                            } else {
                                LogUtil.d("getui bind error:: " + baseEntity.getErrMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            String message = e.getMessage();
                            LogUtil.d("getui bind exception:: " + message);
                        }
                    });
        }

    }

    public Notification buildNotification(Context mContext, int requestCode, String title, String content, Bundle bundle) {
        // Tapping the notification sends a broadcast with this custom action, carrying the bundle
        // under the key bundle, to a receiver registered for that action.
        Intent intent = new Intent("sightsing_message_push_notification_action");
        intent.putExtra("bundle", bundle);
        // Because the request code is always the same here, FLAG_UPDATE_CURRENT reuses one
        // PendingIntent and replaces its extras with the newest bundle.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel removes the notification once it has been tapped.
        Notification notification = new Notification.Builder(mContext).setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pi)
                .setSmallIcon(R.mipmap.logo)
                .setWhen(System.currentTimeMillis()).build();

        return notification;
    }

    public static boolean checkLogin() {
        return UserManager.getInstance().isLogin();
    }

    /**
     * Requires a logged-in user, because getCurrentUser().userNo is dereferenced. Logout runs first, then
     * the manager singletons and the DAO factory are cleared.
     */
    public void afterLogout() {
        UserManager.getInstance().logoutAction(getInstance().getCurrentUser().userNo);
        QuestionManager.clearInstance(false);
        AttachManager.clearInstance(false);
        CategoryManager.clearInstance(false);
        DataDaoFactory.clearInstance();
    }

    public void initUmeng() {
        // Sets the normal scenario type, turns off automatic per-activity duration tracking, stops
        // Umeng from catching uncaught exceptions and turns on encrypted sending.
        MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setCatchUncaughtExceptions(false);
        MobclickAgent.enableEncrypt(true);
    }

    public void initBugly() {
        // Every Beta field is assigned before the Bugly.init call at the end, so these settings
        // are already in place when the SDK starts.
        Beta.autoInit = true;

        Beta.autoCheckUpgrade = true;


        // 1 × 2500 gives a 2500 ms delay before the upgrade module starts after init.
        Beta.initDelay = 1 * 2500;

        Beta.largeIconId = R.mipmap.logo;

        Beta.smallIconId = R.mipmap.logo;

        Beta.defaultBannerId = R.mipmap.logo;

        // Downloaded upgrade packages are stored in the public Downloads directory.
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        Beta.showInterruptedStrategy = true;

        Beta.enableNotification = true;

        // A custom layout replaces the default upgrade dialog, and the listener below only logs
        // each stage of that dialog together with the upgrade info.
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog;
        Beta.upgradeDialogLifecycleListener = new UILifecycleListener<UpgradeInfo>() {
            @Override
            public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {
                LogUtil.d("bugly onCreate::" + upgradeInfo);
            }

            @Override
            public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {
                LogUtil.d("bugly onStart::" + upgradeInfo);
            }

            @Override
            public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {
                LogUtil.d("bugly onResume::" + upgradeInfo);
            }

            @Override
            public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {
                LogUtil.d("bugly onPause::" + upgradeInfo);
            }

            @Override
            public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {
                LogUtil.d("bugly onStop::" + upgradeInfo);
            }

            @Override
            public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {
                LogUtil.d("bugly onDestroy::" + upgradeInfo);
            }
        };

        // The third argument turns on the SDK's debug mode.
        Bugly.init(this, "YOUR_BUGLY_APP_ID", true);
    }

}
