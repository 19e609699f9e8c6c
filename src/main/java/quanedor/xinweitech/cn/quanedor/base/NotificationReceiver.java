/*
 * Turns a notification broadcast into navigation to the screen it names. onReceive reads an id,
 * title, type and URL from a nested bundle, then opens either the lesson detail activity or the
 * web view depending on the type. When CommonUtil.isRunningForeground reports false, it opens the
 * target only if a login check passes, and first starts the main activity in a new task. Otherwise
 * it only logs.
 */
package quanedor.xinweitech.cn.quanedor.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT.ARGS;
import quanedor.xinweitech.cn.quanedor.ui.activity.HomeDetailActivity;
import quanedor.xinweitech.cn.quanedor.ui.activity.MainNewActivity;
import quanedor.xinweitech.cn.quanedor.ui.activity.WebViewActivity;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.LogUtil;

import static quanedor.xinweitech.cn.quanedor.constants.CONSTANT.ASSOTYPE_LESSON_DETAIL;
import static quanedor.xinweitech.cn.quanedor.constants.CONSTANT.ASSOTYPE_URL_LINK;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Precondition: the intent must carry this bundle extra, because the reads below
        // dereference it without a check.
        Bundle bundle = intent.getBundleExtra(ARGS.BUNDLE);
        int assoId = bundle.getInt(ARGS.ASSOID, -1);
        String title = bundle.getString(ARGS.TITLE);
        // A missing type defaults to -1, which matches neither case, so nothing is opened.
        int bussType = bundle.getInt(ARGS.ASSOTYPE, -1);
        String url = bundle.getString(ARGS.URL);
        if (CommonUtil.isRunningForeground(BaseApplication.mContext)) {
            // Only lesson detail (0) and URL link (1) act here; ASSOTYPE_LAUNCH and ASSOTYPE_SYS
            // fall through silently.
            switch (bussType) {
                case ASSOTYPE_LESSON_DETAIL:
                    HomeDetailActivity.actionStart(true, BaseApplication.mContext, assoId);
                    break;
                case ASSOTYPE_URL_LINK:
                    WebViewActivity.show(BaseApplication.mContext, title, url);
                    break;
            }
        } else {
            if(BaseApplication.checkLogin()) {
                Intent remindIntent = new Intent(BaseApplication.mContext, MainNewActivity.class);
                // The application context is not an activity, so Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                remindIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.mContext.startActivity(remindIntent);
                // Same dispatch as the foreground branch, run only after the main activity has
                // been started.
                switch (bussType) {
                    case ASSOTYPE_LESSON_DETAIL:
                        HomeDetailActivity.actionStart(true, BaseApplication.mContext, assoId);
                        break;
                    case ASSOTYPE_URL_LINK:
                        WebViewActivity.show(BaseApplication.mContext, title, url);
                        break;
                }
            }else{
                LogUtil.e("notification not login");
            }
        }
    }
}
