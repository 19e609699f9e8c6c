/*
 * Opens Settings from the mine screen of a fresh user, taps logout and confirms in the dialog,
 * then checks that no user is logged in and that home opens.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Logging out from Settings after the confirm dialog opens the home screen as a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutToHomeAsGuest() {
        MineActivity mine = MineActivityTest.openMine("logout" + System.nanoTime() + "@example.com");
        mine.rlSettings.performClick();
        Activity settings = AppTestSupport.next(mine);
        settings.findViewById(R.id.bt_logout).performClick();
        // The logout runs only when dialog_yes is tapped in the confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        assertFalse(BaseApplication.checkLogin());
        // After logging out, Settings starts MainNewActivity as the next activity.
        assertTrue(AppTestSupport.next(settings) instanceof MainNewActivity);
    }
}
