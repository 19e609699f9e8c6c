package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.db.model.common.User;
import quanedor.xinweitech.cn.quanedor.entity.RegisterReq;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.JsonUtil;
import quanedor.xinweitech.cn.quanedor.utils.Md5Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 5 to 9 and 11: a newly registered user logs in, opens Mine from the home screen and goes on
 * from there, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private Application app;
    private String email;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        email = "mine" + System.nanoTime() + "@example.com";
        BaseApplication.getService().register("mobile.user.register",
                JsonUtil.encode(new RegisterReq(email, Md5Utils.encrypt("123456"), 0)), "V0", "en", CommonUtil.getIMEI(), 1)
                .toBlocking().first();
    }

    /** Logs in on the login screen and opens Mine from the home screen. */
    private MineActivity mine() {
        Activity login = AppTestSupport.open(new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.login).performClick();
        AppTestSupport.idle();
        Activity home = AppTestSupport.next(login);
        home.findViewById(R.id.title_more).performClick();
        return (MineActivity) AppTestSupport.next(home);
    }

    private User serverUser() {
        String json = "{\"userNo\":\"" + BaseApplication.getInstance().getUserNo() + "\"}";
        return BaseApplication.getService().infoDetail("mobile.user.info.detail", json, "V0", "en", CommonUtil.getIMEI(), 1)
                .toBlocking().first().data;
    }

    @Test
    public void mineShowsProfileSendsVerificationAndCopiesQQ() {
        MineActivity mine = mine();
        assertTrue(AppTestSupport.texts(mine).contains(email));
        assertTrue(AppTestSupport.texts(mine).contains("Your nickname"));
        assertTrue(AppTestSupport.texts(mine).contains("Not verified"));
        assertEquals(app.getResources().getColor(R.color.voice_woman), mine.ivHead.getBorderColor());

        mine.rlCheckEmail.performClick();
        AppTestSupport.idle();
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title);
        assertEquals("Sent", title.getText().toString());

        mine.qqContact.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(mine.qqContact.getText().toString(), cm.getText().toString());

        mine.rlSettings.performClick();
        assertTrue(AppTestSupport.next(mine) instanceof SettingsActivity);
    }

    @Test
    public void userInfoChangesNickAndVoice() {
        MineActivity mine = mine();
        mine.rlUserInfo.performClick();
        Activity info = AppTestSupport.next(mine);
        EditText nick = (EditText) info.findViewById(R.id.et_nick);
        nick.setText("");
        info.findViewById(R.id.bt_save).performClick();
        assertEquals("Please enter a nickname", ShadowToast.getTextOfLatestToast().trim());

        nick.setText("Singer");
        info.findViewById(R.id.bt_save).performClick();
        ((RadioButton) info.findViewById(R.id.rb_man)).setChecked(true);
        AppTestSupport.idle();
        User user = serverUser();
        assertEquals("Singer", user.nick);
        assertEquals(CONSTANT.VOICE_MAN, user.voice.key);
        assertEquals("Singer", BaseApplication.mCurrentUser.nick);
        assertEquals("Singer", mine.tvName.getText().toString());
        assertEquals(app.getResources().getColor(R.color.voice_man), mine.ivHead.getBorderColor());
    }

    @Test
    public void changePasswordChecksOldAndNew() {
        MineActivity mine = mine();
        mine.rlSettings.performClick();
        Activity settings = AppTestSupport.next(mine);
        settings.findViewById(R.id.changge_pwd).performClick();
        Activity change = AppTestSupport.next(settings);
        TextView done = (TextView) change.findViewById(R.id.toolbar_rightButton);
        assertFalse(done.isEnabled());
        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("654321");
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("abc");
        done.performClick();
        assertEquals(app.getString(R.string.validate_password), ShadowToast.getTextOfLatestToast().trim());

        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("abcdef");
        done.performClick();
        AppTestSupport.idle();
        assertEquals("The old password is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());

        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("123456");
        done.performClick();
        AppTestSupport.idle();
        assertTrue(change.isFinishing());
        String json = "{\"loginName\":\"" + email + "\",\"password\":\"" + Md5Utils.encrypt("abcdef") + "\"}";
        assertEquals(0, BaseApplication.getService().login("mobile.user.login", json, "V0", "en", CommonUtil.getIMEI(), 1)
                .toBlocking().first().getErr());
    }

    @Test
    public void feedbackGoesToTheMailApp() {
        MineActivity mine = mine();
        mine.feedback.performClick();
        Activity feedback = AppTestSupport.next(mine);
        feedback.findViewById(R.id.bt_send).performClick();
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast().trim());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("More intervals, please");
        feedback.findViewById(R.id.bt_send).performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + CONSTANT.FEEDBACK_EMAIL, mail.getDataString());
        assertEquals("More intervals, please", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsShowVersionUpdateRatingAndAbout() {
        MineActivity mine = mine();
        mine.rlSettings.performClick();
        Activity settings = AppTestSupport.next(mine);
        assertTrue(AppTestSupport.texts(settings).contains("V2.1.5"));

        settings.findViewById(R.id.rl_update).performClick();
        AppTestSupport.idle();
        assertTrue(AppTestSupport.texts(settings).contains("You are using the latest version"));

        settings.findViewById(R.id.rl_rating).performClick();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.rl_users).performClick();
        Activity about = AppTestSupport.next(settings);
        WebView webView = (WebView) about.findViewById(R.id.web_view);
        assertEquals(CONSTANT.HOST + "pages/about_us_en.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void logoutReturnsHomeAsGuest() {
        MineActivity mine = mine();
        mine.rlSettings.performClick();
        Activity settings = AppTestSupport.next(mine);
        settings.findViewById(R.id.bt_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        assertFalse(BaseApplication.checkLogin());
        assertTrue(AppTestSupport.next(settings) instanceof MainNewActivity);
    }
}
