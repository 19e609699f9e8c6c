/*
 * Registers through the UI. It starts the test server and the app, goes from home to login to
 * RegisterActivity through the toolbar button, and opens the terms screen to check that its
 * WebView loaded the server's English terms page. Back on the form it submits a malformed email,
 * then a three-character password, checking each refusal toast, and finally a valid form with the
 * kids voice chosen. Success must finish both register and login, open MainNewActivity, and leave
 * the new address and the kids voice on the current user.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.db.model.common.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register from the login screen's toolbar: the terms page loads from the server, an invalid
 * email and a short password are refused, then a child-voice account is created and logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registerFromLogin() {
        // The returned host is the base URL the terms page is expected under.
        String host = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppTestSupport.startApp();
        home.findViewById(R.id.collect_layout).performClick();
        Activity login = AppTestSupport.next(home);
        login.findViewById(R.id.toolbar_rightButton).performClick();
        Activity register = AppTestSupport.next(login);
        assertTrue(register instanceof RegisterActivity);

        register.findViewById(R.id.textView4).performClick();
        Activity terms = AppTestSupport.next(register);
        assertEquals(host + "pages/reg_protocol_en.html",
                shadowOf((WebView) terms.findViewById(R.id.web_view_protocol)).getLastLoadedUrl());

        // currentTimeMillis makes the address new on every run, so the final registration is not
        // refused as a duplicate.
        String address = "user" + System.currentTimeMillis() + "@example.com";
        EditText email = (EditText) register.findViewById(R.id.et_email);
        EditText pwd = (EditText) register.findViewById(R.id.et_pwd);
        // Only the email is wrong here; the password is the valid six characters used later, so
        // the toast must be the email message.
        email.setText("user.example.com");
        pwd.setText("123456");
        register.findViewById(R.id.regist).performClick();
        assertEquals(app.getString(R.string.validate_email), ShadowToast.getTextOfLatestToast().trim());
        email.setText(address);
        // Now the email is valid and "123" is three characters, so only the password check can
        // refuse it.
        pwd.setText("123");
        register.findViewById(R.id.regist).performClick();
        assertEquals(app.getString(R.string.validate_password), ShadowToast.getTextOfLatestToast().trim());

        register.findViewById(R.id.rb_kids).performClick();
        pwd.setText("123456");
        register.findViewById(R.id.regist).performClick();
        AppTestSupport.idle();
        // One successful registration must close both the register screen and the login screen
        // beneath it.
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
        assertTrue(AppTestSupport.next(register) instanceof MainNewActivity);
        User user = BaseApplication.getInstance().getCurrentUser();
        assertEquals(address, user.loginName);
        assertEquals(CONSTANT.VOICE_KIDS, user.voice.key);
    }
}
