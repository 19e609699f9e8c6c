/*
 * Opens feedback from the mine screen of a fresh user. It checks that sending empty text only
 * shows a toast, and that sending filled text starts an ACTION_SENDTO intent to
 * CONSTANT.FEEDBACK_EMAIL with the text as EXTRA_TEXT.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The text the user writes goes to the mail app, addressed to the feedback email.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void feedbackSentByMail() {
        MineActivity mine = MineActivityTest.openMine("feedback" + System.nanoTime() + "@example.com");
        mine.feedback.performClick();
        Activity feedback = AppTestSupport.next(mine);
        feedback.findViewById(R.id.bt_send).performClick();
        // Empty feedback is refused with a toast before any intent is started.
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast().trim());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("More intervals, please");
        feedback.findViewById(R.id.bt_send).performClick();
        // Robolectric records the started intent instead of launching a mail app, so its action,
        // data and extra can be read back.
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + CONSTANT.FEEDBACK_EMAIL, mail.getDataString());
        assertEquals("More intervals, please", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
