/*
 * Takes a freshly registered user from the mine screen through Settings to the change-password
 * screen. It tries a new password that is too short, then a wrong old password, then the right
 * one, reading each outcome from the latest toast or from whether the screen finishes. It then
 * proves the change by logging in on the server with the MD5 of the new password.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.Md5Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A short new password and a wrong old one are refused; the right one changes the
 * password on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePassWordActivityTest {

    @Test
    public void passwordChanged() {
        // nanoTime makes the email unique, so each run registers a new account.
        String email = "pwd" + System.nanoTime() + "@example.com";
        MineActivity mine = MineActivityTest.openMine(email);
        mine.rlSettings.performClick();
        Activity settings = AppTestSupport.next(mine);
        settings.findViewById(R.id.changge_pwd).performClick();
        Activity change = AppTestSupport.next(settings);
        TextView done = (TextView) change.findViewById(R.id.toolbar_rightButton);
        // The done button starts disabled while both password fields are still empty.
        assertFalse(done.isEnabled());
        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("654321");
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("abc");
        done.performClick();
        // This toast is read without idling first, so the short-password check must answer on the
        // click itself.
        assertEquals(change.getString(R.string.validate_password), ShadowToast.getTextOfLatestToast().trim());

        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("abcdef");
        done.performClick();
        // Idling lets the server's reply arrive before the toast is read; the wrong old password
        // keeps the screen open.
        AppTestSupport.idle();
        assertEquals("The old password is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());

        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("123456");
        done.performClick();
        AppTestSupport.idle();
        // A successful change closes the screen.
        assertTrue(change.isFinishing());
        String json = "{\"loginName\":\"" + email + "\",\"password\":\"" + Md5Utils.encrypt("abcdef") + "\"}";
        // The login sends Md5Utils.encrypt of "abcdef" as the password, and err 0 shows the server
        // now accepts the new password.
        assertEquals(0, BaseApplication.getService().login("mobile.user.login", json, "V0", "en", CommonUtil.getIMEI(), 1)
                .toBlocking().first().getErr());
    }
}
