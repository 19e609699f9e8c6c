package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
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
import quanedor.xinweitech.cn.quanedor.db.DataDBHelper;
import quanedor.xinweitech.cn.quanedor.db.manager.QuestionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Log in from the home screen's collect button: an empty password, an invalid email and a wrong
 * password are refused, the right one logs the seeded user in and reopens home on the user's data,
 * also when that data was left by an earlier version; logging in again keeps the stored voice.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void logInFromHome() {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppTestSupport.startApp();
        // As a guest, the collect button opens LoginActivity.
        home.findViewById(R.id.collect_layout).performClick();
        Activity login = AppTestSupport.next(home);
        assertTrue(login instanceof LoginActivity);
        EditText email = (EditText) login.findViewById(R.id.et_email);
        EditText pwd = (EditText) login.findViewById(R.id.et_pwd);

        email.setText("demo@example.com");
        login.findViewById(R.id.login).performClick();
        // A valid email with an empty password is refused with validate_password.
        assertEquals(app.getString(R.string.validate_password), ShadowToast.getTextOfLatestToast().trim());
        email.setText("demo@example");
        pwd.setText("123456");
        login.findViewById(R.id.login).performClick();
        // An email without a dotted domain is refused with validate_email even when the password
        // is filled.
        assertEquals(app.getString(R.string.validate_email), ShadowToast.getTextOfLatestToast().trim());
        email.setText("demo@example.com");
        pwd.setText("654321");
        login.findViewById(R.id.login).performClick();
        // A well-formed but wrong password goes to the server, so the test idles before reading
        // its toast.
        AppTestSupport.idle();
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        // A refused login leaves no user logged in.
        assertFalse(BaseApplication.checkLogin());

        pwd.setText("123456");
        login.findViewById(R.id.login).performClick();
        AppTestSupport.idle();
        assertTrue(login.isFinishing());
        assertEquals("10000", BaseApplication.getInstance().getCurrentUser().userNo);
        // A successful login finishes the login screen and reopens MainNewActivity.
        assertTrue(AppTestSupport.next(login) instanceof MainNewActivity);
        // The per-user database is named after the login name plus "_data.db".
        assertTrue(app.getDatabasePath("demo@example.com_data.db").exists());
    }

    @Test
    public void logInOnDatabaseOfEarlierVersion() {
        // the user's tables as version 4 left them: today's without version 5's recordFileNote
        SQLiteDatabase db = new DataDBHelper(RuntimeEnvironment.getApplication(), "demo@example.com_data.db", null, 6)
                .getWritableDatabase();
        // The helper is opened at version 6 to create today's tables. The column is then dropped
        // and the version set to 4, so the next login has to upgrade from 4.
        db.execSQL("alter table Question drop column recordFileNote");
        db.setVersion(4);
        db.close();
        AppTestSupport.login("demo@example.com", "123456");
        // Reading question 1 shows that the upgraded Question table can be queried again.
        assertNotNull(QuestionManager.getInstance().queryById(1));
        // Logging out resets the application's login state.
        BaseApplication.getInstance().afterLogout();
    }

    @Test
    public void logInAgain() {
        AppTestSupport.login("demo@example.com", "123456");
        BaseApplication.getInstance().afterLogout();
        AppTestSupport.login("demo@example.com", "123456");
        // The voice key stays VOICE_WOMAN after logging out and in again.
        assertEquals(CONSTANT.VOICE_WOMAN, BaseApplication.getInstance().getCurrentUser().voice.key);
        BaseApplication.getInstance().afterLogout();
    }
}
