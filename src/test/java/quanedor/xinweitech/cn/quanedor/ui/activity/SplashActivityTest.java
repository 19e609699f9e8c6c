/*
 * Launches the app from its launcher entry and checks that SplashActivity finishes itself and
 * starts MainNewActivity. The home screen's texts must include "Finished 0.0%", and its
 * main_progress view must end up gone.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher's splash screen hands on to the home screen, which shows the server's
 * levels.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherOpensHome() {
        Activity splash = AppTestSupport.launch();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(splash.isFinishing());

        Activity home = AppTestSupport.next(splash);
        assertTrue(home instanceof MainNewActivity);
        assertTrue(AppTestSupport.texts(home).contains("Finished 0.0%"));
        // GONE rather than INVISIBLE: the progress view must be removed from the layout entirely.
        assertEquals(View.GONE, home.findViewById(R.id.main_progress).getVisibility());
    }
}
