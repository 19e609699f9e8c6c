/*
 * Drives the Mine screen end to end under Robolectric. openMine registers and logs in a fresh
 * account through AppTestSupport, taps the home title's more button and casts the next started
 * activity to MineActivity. The test then checks the profile texts and the avatar border colour.
 * It clicks through the verification row, the contact row's copy dialog and the settings row in
 * that order, idling where a server reply or a dialog must arrive before asserting. openMine is
 * package-visible, so SettingsActivityTest reuses it.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A new user's profile from the server, the email-verification request, the QQ number
 * copied and a row's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    /** A new user (password 123456) starts the app, logs in and opens Mine from the home screen. */
    static MineActivity openMine(String email) {
        AppTestSupport.register(email, "123456");
        Activity home = AppTestSupport.login(email, "123456");
        home.findViewById(R.id.title_more).performClick();
        return (MineActivity) AppTestSupport.next(home);
    }

    @Test
    public void profileVerificationAndQQ() {
        // System.nanoTime makes the address differ on every run, so registration always gets an
        // address no earlier run has used.
        String email = "mine" + System.nanoTime() + "@example.com";
        MineActivity mine = openMine(email);
        assertTrue(AppTestSupport.texts(mine).contains(email));
        assertTrue(AppTestSupport.texts(mine).contains("Your nickname"));
        assertTrue(AppTestSupport.texts(mine).contains("Not verified"));
        // getColor resolves the voice_woman resource to a colour int, so the avatar border must
        // hold that exact value.
        assertEquals(mine.getResources().getColor(R.color.voice_woman), mine.ivHead.getBorderColor());

        mine.rlCheckEmail.performClick();
        // Idling lets the request's reply and the dialog it opens land before the latest dialog is
        // read.
        AppTestSupport.idle();
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title);
        assertEquals("Sent", title.getText().toString());

        mine.qqContact.performClick();
        // Confirming the dialog is what copies, and the clipboard must then hold exactly the row's
        // shown text.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        ClipboardManager cm = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(mine.qqContact.getText().toString(), cm.getText().toString());

        mine.rlSettings.performClick();
        assertTrue(AppTestSupport.next(mine) instanceof SettingsActivity);
    }
}
