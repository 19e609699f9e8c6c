/*
 * Both tests start the local server, make the seeded user 10000 current through
 * UserManager.loginAction, and push state to the server with blocking ApiService calls before home
 * is opened, so home must show what the server holds. The first test also stores an Attach with
 * status 2 and sets INDEX_LAST_VIEW to ear training, checks home's texts and stored rows, then
 * opens home again with no network. The second test changes the level on the server, posts
 * UpdateCategoryEvent to trigger a refresh, and then refreshes as a user the server does not know.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.db.manager.AttachManager;
import quanedor.xinweitech.cn.quanedor.db.manager.CategoryManager;
import quanedor.xinweitech.cn.quanedor.db.manager.QuestionManager;
import quanedor.xinweitech.cn.quanedor.db.manager.UserManager;
import quanedor.xinweitech.cn.quanedor.db.model.Attach;
import quanedor.xinweitech.cn.quanedor.db.model.common.User;
import quanedor.xinweitech.cn.quanedor.event.UpdateCategoryEvent;
import quanedor.xinweitech.cn.quanedor.net.ApiService;
import quanedor.xinweitech.cn.quanedor.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home as the seeded user who last practised ear training and still keeps a package that has
 * ended: levels and collects from the server, the banner, the expired mark, the first-run import,
 * the collect button, then the same screen offline.
 */
@RunWith(RobolectricTestRunner.class)
public class MainNewActivityTest {

    @Test
    public void homeShowsServerStateAndFallsBackOffline() {
        // The server must be running before any service call below.
        AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        User demo = new User();
        demo.userNo = "10000";
        demo.loginName = "demo@example.com";
        // The user becomes current through UserManager rather than through the login screen.
        UserManager.getInstance().loginAction(demo);
        Attach ended = new Attach();
        ended.attachId = 3;
        ended.status = 2;
        // The attach is stored with status 2, and the test expects it to be 3 once home has
        // loaded.
        AttachManager.getInstance().insert(ended);
        // Saving ear training as the last view is what produces the banner text checked below.
        SharedPreferencesUtil.saveData(app, CONSTANT.INDEX_LAST_VIEW, CONSTANT.CATEGORY_EAR);
        ApiService api = BaseApplication.getService();
        // The level 40.0 sent here is what home shows as "Finished 40.0%" for ear training.
        api.reportSync("mobile.user.report.sync", "{\"userNo\":\"10000\",\"qcsId\":\"9\",\"level\":\"40.0\"}", "V0", "en", "", 1)
                .toBlocking().single();
        api.collectOpt("mobile.user.qu.status.opt", "{\"userNo\":\"10000\",\"attachId\":\"1\",\"msqId\":\"1\",\"scene\":\"1\",\"status\":\"1\"}",
                "V0", "en", "", 1).toBlocking().single();
        int collects = 0;
        // Collections in scenes 0 and 1 are summed with a limit of 1000, so the expected count
        // covers whatever the server holds for this user, including the one just added.
        for (int scene = 0; scene <= 1; scene++) {
            collects += api.collectList("mobile.my.collect.scle.qu.list", "{\"userNo\":\"10000\",\"qcsId\":-1,\"start\":0,\"limit\":1000,\"scene\":" + scene + "}",
                    "V0", "en", "", 1).toBlocking().single().data.count;
        }

        Activity home = AppTestSupport.startApp();
        assertEquals("Finished 40.0%", text(home, R.id.main_ear_grasp));
        assertEquals("(" + collects + ")", text(home, R.id.collect_count));
        assertEquals("Continue your last Ear Training practice", text(home, R.id.header_text));
        // The progress view is hidden once loading ends.
        assertEquals(View.GONE, home.findViewById(R.id.main_progress).getVisibility());
        assertEquals(3, AttachManager.getInstance().queryById(3).status);
        // Some questions are stored with isCollect 0, which is the first-run import checked here.
        assertFalse(QuestionManager.getInstance().queryByField("isCollect", 0).isEmpty());
        // The server collection of msqId 1 in scene 1 is stored locally as isEarCollect 1.
        assertEquals(1, QuestionManager.getInstance().queryById(1).isEarCollect);
        home.findViewById(R.id.collect_layout).performClick();
        // As a logged-in user, collect opens CollectListActivity rather than the login screen.
        assertEquals(CollectListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity offline = AppTestSupport.open(new Intent(app, MainNewActivity.class));
        // Offline, home shows 0.0% for ear training and theory, not the server's 40.0.
        assertEquals("Finished 0.0%", text(offline, R.id.main_ear_grasp));
        assertEquals("Finished 0.0%", text(offline, R.id.main_theory_grasp));
    }

    /**
     * A refresh saves the server's new level over the stored row, and a refresh the server refuses
     * (its session has ended) keeps the levels shown.
     */
    @Test
    public void refreshSavesLevelAndKeepsItOnError() {
        AppTestSupport.startServer();
        User demo = new User();
        demo.userNo = "10000";
        demo.loginName = "demo@example.com";
        UserManager.getInstance().loginAction(demo);
        ApiService api = BaseApplication.getService();
        api.reportSync("mobile.user.report.sync", "{\"userNo\":\"10000\",\"qcsId\":\"9\",\"level\":\"20.0\"}", "V0", "en", "", 1)
                .toBlocking().single();
        Activity home = AppTestSupport.startApp();
        // Home starts on the server's level of 20.0.
        assertEquals("Finished 20.0%", text(home, R.id.main_ear_grasp));

        api.reportSync("mobile.user.report.sync", "{\"userNo\":\"10000\",\"qcsId\":\"9\",\"level\":\"60.0\"}", "V0", "en", "", 1)
                .toBlocking().single();
        // The event triggers a refresh, and idling delivers the reply before the stored row is
        // read.
        EventBus.getDefault().post(new UpdateCategoryEvent());
        AppTestSupport.idle();
        // The refresh writes the server's 60.0 over the stored ear category row.
        assertEquals(60.0f, CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_EAR).level, 0);

        User gone = new User();
        gone.userNo = "99999";
        gone.loginName = "gone@example.com";
        // The server does not know user 99999, so its refresh is refused.
        UserManager.getInstance().loginAction(gone);
        EventBus.getDefault().post(new UpdateCategoryEvent());
        AppTestSupport.idle();
        // After the refused refresh, home still shows the last level it saved.
        assertEquals("Finished 60.0%", text(home, R.id.main_ear_grasp));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
