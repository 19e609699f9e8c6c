/*
 * Opens Settings from a fresh account's Mine screen through MineActivityTest.openMine and checks
 * four rows in turn. These are the version label, the update check reporting the latest version,
 * the rating row launching a market intent for this package, and the about row loading the English
 * about page from CONSTANT.HOST.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Version label, update check with no upgrade, rating in the market, about-us page by
 * language.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void versionUpdateRatingAbout() {
        MineActivity mine = MineActivityTest.openMine("settings" + System.nanoTime() + "@example.com");
        mine.rlSettings.performClick();
        Activity settings = AppTestSupport.next(mine);
        assertTrue(AppTestSupport.texts(settings).contains("V2.1.5"));

        // the snackbar stays for a short while only, so no time passes here
        settings.findViewById(R.id.rl_update).performClick();
        // idle runs only tasks that are due now, without moving the clock, so the snackbar text is
        // still in the view tree when read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppTestSupport.texts(settings).contains("You are using the latest version"));

        settings.findViewById(R.id.rl_rating).performClick();
        assertEquals("market://details?id=" + settings.getPackageName(),
                shadowOf(settings.getApplication()).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.rl_users).performClick();
        Activity about = AppTestSupport.next(settings);
        WebView webView = (WebView) about.findViewById(R.id.web_view);
        // The about page URL is chosen by language; under the test's English locale it must be the
        // _en page.
        assertEquals(CONSTANT.HOST + "pages/about_us_en.html", shadowOf(webView).getLastLoadedUrl());
    }
}
