/*
 * Drives ear training from the home button. The EarActivity is built from the recorded intent with
 * a controller, so the test can later pause, stop and destroy it. After each step it checks both
 * the screen and the stored Question and Category rows. currentPage reaches the visible question
 * through two pagers: the tab ViewPager's current fragment, then that fragment's RecyclerViewPager
 * at its current position. find searches a view tree depth-first for a TextView with exactly the
 * given text, and key and the dialog checks rely on it.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.db.manager.CategoryManager;
import quanedor.xinweitech.cn.quanedor.db.manager.QuestionManager;
import quanedor.xinweitech.cn.quanedor.db.model.Question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ear training as a user does it: from home, answer a single note with a wrong key first, switch
 * to triads, filter them by quality, show the answer, collect, leave and come back.
 */
@RunWith(RobolectricTestRunner.class)
public class EarActivityTest {

    @Test
    public void practiseEarTraining() {
        Activity home = AppTestSupport.startApp();
        home.findViewById(R.id.main_ear).performClick();
        // Under Robolectric the home click only records the intent, so the activity is built from
        // it by hand.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // setup takes the activity through create, start and resume.
        ActivityController<EarActivity> controller = Robolectric.buildActivity(EarActivity.class, intent).setup();
        EarActivity ear = controller.get();
        AppTestSupport.idle();

        // single note, first question C4: a wrong key, then the right one
        View page = currentPage(ear);
        assertEquals("1", text(page, R.id.tv_page_num));
        // The first tab starts on question 1 of 5.
        assertEquals("/5", text(page, R.id.tv_total_num));
        key(page, "D4").performClick();
        // A wrong key leaves the right-answer mark hidden.
        assertEquals(View.GONE, page.findViewById(R.id.right_icon).getVisibility());
        key(page, "C4").performClick();
        AppTestSupport.idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.right_icon).getVisibility());
        // line_layout gains one child for this one-note question, over a base of 14; the triad
        // below gives 14 + 3.
        assertEquals(14 + 1, ((ViewGroup) page.findViewById(R.id.line_layout)).getChildCount());
        Question answered = QuestionManager.getInstance().queryById(1);
        assertEquals(1, answered.isEarRight);
        // A positive uaqId shows that the answer was stored with an id, not just marked right.
        assertTrue(answered.uaqId > 0);
        // A delta of 0 requires the saved ear level to equal 3.4f exactly.
        assertEquals(3.4f, CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_EAR).level, 0);

        // triads, filtered to major ones
        ((TabLayout) ear.findViewById(R.id.tab_sightsing)).getTabAt(2).select();
        AppTestSupport.idle();
        // Selecting tab 2 saves that position in the ear category row, and the home banner reopens
        // it later.
        assertEquals(2, CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_EAR).tabPosition);
        ear.findViewById(R.id.custom_sightsing).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((View) find(dialog.getWindow().getDecorView(), "Major").getParent()).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        AppTestSupport.idle();
        page = currentPage(ear);
        // With only major triads chosen, the tab holds 3 questions.
        assertEquals("/3", text(page, R.id.tv_total_num));
        page.findViewById(R.id.playing_layout).performClick();
        // Advancing the main looper by 300 ms lets playback move the progress bar above 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(((ProgressBar) page.findViewById(R.id.playing_progressBar)).getProgress() > 0);
        page.findViewById(R.id.ib_next).performClick();
        AppTestSupport.idle();
        // After each next click the current page is looked up again, because the pager shows a
        // different item view.
        currentPage(ear).findViewById(R.id.ib_next).performClick();
        AppTestSupport.idle();
        page = currentPage(ear);
        assertEquals("3", text(page, R.id.tv_page_num));
        // By the third question the guide is invisible (it keeps its space, unlike GONE).
        assertEquals(View.INVISIBLE, page.findViewById(R.id.guide_layout).getVisibility());
        page.findViewById(R.id.center_desc).performClick();
        // Showing the answer adds three rows for the triad's three notes.
        assertEquals(14 + 3, ((ViewGroup) page.findViewById(R.id.line_layout)).getChildCount());
        page.findViewById(R.id.ib_collect).performClick();
        AppTestSupport.idle();
        assertEquals("Collected", ShadowToast.getTextOfLatestToast().trim());
        // The collected triad is stored as question 11 with isEarCollect 1.
        assertEquals(1, QuestionManager.getInstance().queryById(11).isEarCollect);

        // leaving shows the banner and the synced level at home
        ear.findViewById(R.id.iv_sight_back).performClick();
        // The activity is taken through pause, stop and destroy after the back click, so home
        // refreshes as it would when the screen really closes.
        controller.pause().stop().destroy();
        AppTestSupport.idle();
        // Home shows the same 3.4 level that was saved during practice.
        assertTrue(text(home.getWindow().getDecorView(), R.id.main_ear_grasp).endsWith("3.4%"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.header_layout).getVisibility());

        // the banner reopens the triads with the saved filter
        home.findViewById(R.id.header_layout).performClick();
        // The banner opens EarActivity on the triads tab with the major filter, so it again has 3
        // questions.
        assertEquals("/3", text(currentPage((EarActivity) AppTestSupport.next(home)), R.id.tv_total_num));
    }

    @Test
    public void reopenFilterWithSavedChoices() {
        Activity home = AppTestSupport.startApp();
        home.findViewById(R.id.main_ear).performClick();
        ActivityController<EarActivity> controller = Robolectric.buildActivity(EarActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        EarActivity ear = controller.get();
        AppTestSupport.idle();
        // Runs the filter-dialog checks shared with sight singing; they end on the first tab.
        FilterDialogChecks.reopenFilterWithSavedChoices(ear);
        controller.pause().stop().destroy();
    }

    private static View currentPage(EarActivity ear) {
        ViewPager viewPager = (ViewPager) ear.findViewById(R.id.viewPager_sightsing);
        Fragment fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
        RecyclerViewPager pager = (RecyclerViewPager) fragment.getView().findViewById(R.id.sightsing_pager);
        // findViewByPosition returns null when no view is laid out at the current position.
        return pager.getLayoutManager().findViewByPosition(pager.getCurrentPosition());
    }

    private static View key(View page, String name) {
        return find(page.findViewById(R.id.keyboard_layout), name);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static View find(View view, String text) {
        // The match is on the whole text, so "C4" does not match "C4/E4".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when no TextView in the tree has the text.
        return null;
    }
}
