/*
 * Starts the test server and the app, taps the home screen's theory button, and follows the
 * activity it opens. The test then checks that this activity shows a "Theory" title, that its
 * WebView was pointed at the server's English theory index, and that the served page really
 * contains "Intervals".
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Scanner;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home's theory button opens the server's theory index page.
 */
@RunWith(RobolectricTestRunner.class)
public class TheoryTest {

    @Test
    public void theoryFromHomeLoadsServerPage() throws Exception {
        String host = AppTestSupport.startServer();
        Activity home = AppTestSupport.startApp();
        home.findViewById(R.id.main_theory).performClick();
        Activity theory = AppTestSupport.next(home);

        assertTrue(theory instanceof HomeActivity);
        assertTrue(AppTestSupport.texts(theory).contains("Theory"));
        String url = shadowOf((WebView) theory.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(host + "pages/theory/en/index.html", url);
        // A Scanner with the \A delimiter (start of input) returns the whole stream as one token.
        // This fetches the full page body from the running server rather than relying only on the
        // URL the WebView was given.
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("Intervals"));
    }
}
