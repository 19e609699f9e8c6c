/*
 * Robolectric tests of the push path, after a real login through the UI against the replacement
 * server. setUp logs in through AppTestSupport so the home screen starts the push SDK. One test
 * replays the service start the SDK queued to hand over its client id, then reads by reflection
 * the pushId the server stored for user 10000. The other feeds payloads straight to
 * GetuiIntentService, taps notification 1 through its PendingIntent, and checks which screens open
 * for the process importance set on the shadow ActivityManager.
 */
package quanedor.xinweitech.cn.quanedor.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.ui.activity.HomeDetailActivity;
import quanedor.xinweitech.cn.quanedor.ui.activity.MainNewActivity;
import quanedor.xinweitech.cn.quanedor.ui.activity.WebViewActivity;
import stubserver.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push stand-in's client id is bound to the logged-in user on the server; a push
 * becomes a notification whose tap opens the lesson or the titled page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // log in as a user does; home then starts the push SDK
        assertTrue(AppTestSupport.login("demo@example.com", "123456") instanceof MainNewActivity);
    }

    @Test
    public void clientIdIsBoundToUser() throws Exception {
        // the SDK hands the id to the intent service registered by home
        Intent delivered = null;
        // Drains every queued service start and keeps the last one aimed at GetuiIntentService.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(GetuiIntentService.class.getName())) {
                delivered = started;
            }
        }
        // startCommand(0, 1) passes flags 0 and start id 1 to run the queued delivery; idle then
        // lets the registration request reach the server and its reply come back.
        Robolectric.buildService(GetuiIntentService.class, delivered).create().startCommand(0, 1);
        AppTestSupport.idle();

        // Expects the demo account to be user 10000 on the replacement server.
        assertEquals(PushManager.getInstance().getClientid(app), pushIdOnServer("10000"));
    }

    @Test
    public void tapOpensTitledPageOverHomeOrLesson() throws Exception {
        // in the background: home, and over it the page with the push's title
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        // startServer returns the current host without starting a second server, so the link
        // points at the same server.
        String link = AppTestSupport.startServer() + "pages/link.html";
        push("{\"assoType\":1,\"title\":\"Notice\",\"link\":\"" + link + "\"}");
        // Each getNextStartedActivity call removes one recorded start, so this opens the first
        // (the page) and the following assertion sees the second, which must be home.
        Activity page = AppTestSupport.open(shadowOf(app).getNextStartedActivity());
        assertEquals(MainNewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page instanceof WebViewActivity);
        // texts() collects only visible TextViews, so the title must actually be shown, not just
        // set.
        assertTrue(AppTestSupport.texts(page).contains("Notice"));
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // in the foreground: the lesson at once
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // assoType 0 means a lesson chosen by assoId, where 1 above meant a link.
        push("{\"assoType\":0,\"title\":\"Intervals\",\"assoId\":2}");
        Activity lesson = AppTestSupport.open(shadowOf(app).getNextStartedActivity());
        assertTrue(lesson instanceof HomeDetailActivity);
        // The expected URL pairs assoId 2 with the English theory page on the server.
        assertEquals(AppTestSupport.startServer() + "pages/theory/en/2.html",
                shadowOf((WebView) lesson.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * Delivers a payload as the SDK does and taps the notification it shows.
     */
    private void push(String payload) throws Exception {
        // Calls the receive callback directly on a freshly created service, bypassing the SDK's
        // own transport.
        Robolectric.buildService(GetuiIntentService.class).create().get()
                .onReceiveMessageData(app, new GTTransmitMessage(payload.getBytes()));
        AppTestSupport.idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 1, so the app must post under that id; send() fires
        // the tap's PendingIntent, and the following idle lets the started activities be recorded.
        shadowOf(manager).getNotification(1).contentIntent.send();
        AppTestSupport.idle();
    }

    private void setImportance(int importance) {
        // A single running-process entry for this package, so the app sees only this importance
        // when it checks whether it is in front.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 0, null);
        info.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    /**
     * Reaches into the server's private state by field name: ReplacementServer.api, its users map
     * keyed by user number, and that user's pushId; renaming any of them makes this fail with
     * NoSuchFieldException.
     */
    private static Object pushIdOnServer(String userNo) throws Exception {
        Object api = field(ReplacementServer.class, "api").get(AppTestSupport.server);
        Object user = ((Map<?, ?>) field(api.getClass(), "users").get(api)).get(userNo);
        return field(user.getClass(), "pushId").get(user);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones;
        // setAccessible allows reading private ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
