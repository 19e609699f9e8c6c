/*
 * Opens the web page screen through WebViewActivity.show and turns the recorded start intent into
 * a live activity. It checks the title text and the URL handed to the WebView, then that the
 * served page contains "notification". Finally it checks that the toolbar's left button finishes
 * the activity.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Scanner;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page screen shows its title over the page it loads; back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void showsTitledPage() throws Exception {
        String url = AppTestSupport.startServer() + "pages/link.html";
        Application app = RuntimeEnvironment.getApplication();
        WebViewActivity.show(app, "Notice", url);
        // show is given the Application rather than an Activity, so the launch is recorded on the
        // application's shadow, and that is where the next started activity is read from.
        Activity page = AppTestSupport.open(shadowOf(app).getNextStartedActivity());

        assertTrue(AppTestSupport.texts(page).contains("Notice"));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("notification"));
        page.findViewById(R.id.toolbar_leftButtonIcon).performClick();
        assertTrue(page.isFinishing());
    }
}
