package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Log in from the home screen's collect button: an empty password, an invalid email and a wrong
 * password are refused, the right one logs the seeded user in and reopens home on the user's data.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void logInFromHome() {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppTestSupport.startApp();
        home.findViewById(R.id.collect_layout).performClick();
        Activity login = AppTestSupport.next(home);
        assertTrue(login instanceof LoginActivity);
        EditText email = (EditText) login.findViewById(R.id.et_email);
        EditText pwd = (EditText) login.findViewById(R.id.et_pwd);

        email.setText("demo@example.com");
        login.findViewById(R.id.login).performClick();
        assertEquals(app.getString(R.string.validate_password), ShadowToast.getTextOfLatestToast().trim());
        email.setText("demo@example");
        pwd.setText("123456");
        login.findViewById(R.id.login).performClick();
        assertEquals(app.getString(R.string.validate_email), ShadowToast.getTextOfLatestToast().trim());
        email.setText("demo@example.com");
        pwd.setText("654321");
        login.findViewById(R.id.login).performClick();
        AppTestSupport.idle();
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseApplication.checkLogin());

        pwd.setText("123456");
        login.findViewById(R.id.login).performClick();
        AppTestSupport.idle();
        assertTrue(login.isFinishing());
        assertEquals("10000", BaseApplication.getInstance().getCurrentUser().userNo);
        assertTrue(AppTestSupport.next(login) instanceof MainNewActivity);
        assertTrue(app.getDatabasePath("demo@example.com_data.db").exists());
    }
}
