package quanedor.xinweitech.cn.quanedor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.entity.RegisterReq;
import quanedor.xinweitech.cn.quanedor.ui.activity.LoginActivity;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.JsonUtil;
import quanedor.xinweitech.cn.quanedor.utils.Md5Utils;
import stubserver.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: one replacement server per JVM with the app pointed at it, and what a user does
 * between screens (wait for the app's work, open the screen it started, read what it shows).
 */
public final class AppTestSupport {
    public static ReplacementServer server;

    /** Starts the replacement server (or takes -Dserver=URL) and points CONSTANT.HOST at it. */
    public static String startServer() {
        String given = System.getProperty("server");
        if (given != null && !given.isEmpty()) {
            CONSTANT.HOST = given.endsWith("/") ? given : given + "/";
        } else if (server == null) {
            try {
                server = ReplacementServer.start(0);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            CONSTANT.HOST = server.baseUrl();
        }
        return CONSTANT.HOST;
    }

    /** Registers a new user on the server; returns the user's number. */
    public static String register(String email, String password) {
        startServer();
        return BaseApplication.getService().register("mobile.user.register",
                JsonUtil.encode(new RegisterReq(email, Md5Utils.encrypt(password), 0)), "V0", "en", CommonUtil.getIMEI(), 1)
                .toBlocking().first().data.userNo;
    }

    /**
     * Grants the runtime permissions as a user would and opens the LAUNCHER activity. The speaker
     * (Robolectric's media player) plays every sound for a second.
     */
    public static Activity launch() {
        startServer();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the app from its launcher and follows the screens it opens; returns the one shown. */
    public static Activity startApp() {
        Activity shown = launch();
        for (Activity next = shown; next != null; next = next(shown)) {
            shown = next;
        }
        return shown;
    }

    /** Starts the app and logs in on the login screen; returns the home screen it opens. */
    public static Activity login(String email, String password) {
        startApp();
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.login).performClick();
        idle();
        return next(login);
    }

    /** Runs the main thread's work, waiting for what background threads post to it. */
    public static void idle() {
        for (int i = 0; i < 40; i++) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            looper.idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            looper.idleFor(java.time.Duration.ofMillis(500));
        }
    }

    /** Opens the screen that {@code from} asked to start, as Android would. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        return open(intent);
    }

    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts of the visible TextViews (buttons included) on a screen. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
