package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowDialog;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The filter dialog that ear training and sight singing share: what a user sees on reopening it
 * with saved choices.
 */
final class FilterDialogChecks {

    /**
     * On the seventh-chords tab, saves a range, two qualities and root position, reopens the filter
     * and changes them; then checks that single notes start from no filter. Ends on the first tab.
     */
    static void reopenFilterWithSavedChoices(Activity screen) {
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tab_sightsing);
        tabs.getTabAt(3).select();
        AppTestSupport.idle();

        // seventh chords: a range, two qualities, root position
        Dialog dialog = filter(screen);
        cell(dialog, 1, "4").performClick();
        cell(dialog, 2, "MM").performClick();
        cell(dialog, 2, "MN").performClick();
        cell(dialog, 3, "0").performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        AppTestSupport.idle();

        // reopened: a removed range or inversion gives way to 'all', the saved choices stay marked
        // until 'all' is tapped, and 'all' is then marked
        dialog = filter(screen);
        cell(dialog, 1, "4").performClick();
        assertTrue(chosen(cell(dialog, 1, "-1")));
        cell(dialog, 3, "0").performClick();
        assertTrue(chosen(cell(dialog, 3, "-1")));
        assertFalse(chosen(cell(dialog, 3, "0")));
        cell(dialog, 3, "1").performClick();
        cell(dialog, 3, "-1").performClick();
        assertTrue(chosen(cell(dialog, 3, "-1")));
        cell(dialog, 2, "NM").performClick();
        assertTrue(chosen(cell(dialog, 2, "MN")));
        cell(dialog, 2, "-1").performClick();
        assertTrue(chosen(cell(dialog, 2, "-1")));
        assertFalse(chosen(cell(dialog, 2, "MM")));
        dialog.cancel();
        AppTestSupport.idle();

        // single notes start from no filter
        tabs.getTabAt(0).select();
        AppTestSupport.idle();
        dialog = filter(screen);
        assertTrue(chosen(cell(dialog, 1, "-1")));
        dialog.cancel();
    }

    private static Dialog filter(Activity screen) {
        screen.findViewById(R.id.custom_sightsing).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The cell with the value {@code tag} in the dialog's row {@code row}. */
    private static View cell(Dialog dialog, int row, String tag) {
        return ((ViewGroup) dialog.findViewById(R.id.dialog_filter_layout)).getChildAt(row).findViewWithTag(tag);
    }

    private static boolean chosen(View cell) {
        return ((ViewGroup) cell).getChildAt(0).isSelected();
    }
}
