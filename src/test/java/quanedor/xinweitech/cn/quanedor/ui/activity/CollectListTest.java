/*
 * Registers a new user and collects three questions straight through the collectOpt service, then
 * logs in and walks the collect list. It checks all collections, then the ear-training choice from
 * the title popup, then the second tab, and finally opens a row and uncollects it from the
 * question pager. page resolves the ViewPager's current fragment view, and texts flattens the
 * visible TextView texts under it, so every check reads what the screen shows.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.ui.fragment.EarPagerFragment;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new user's collections (two in ear training, one in sight singing) under their kinds
 * and scenes; a row opens its question over the list, uncollecting it there empties the row.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectListTest {

    @Test
    public void collectionsByKindAndScene() {
        String email = "collect" + System.nanoTime() + "@example.com";
        String userNo = AppTestSupport.register(email, "123456");
        // single note C4 and triad C4-E4-G4 in ear training, interval C4-E4 in sight singing
        collect(userNo, 1, 1);
        // The last argument is the scene, so two collections land in scene 1 and one in scene 0.
        collect(userNo, 9, 1);
        collect(userNo, 5, 0);
        Activity home = AppTestSupport.login(email, "123456");
        // Right after login, collectCount counts all three collections across both scenes.
        assertEquals(3, BaseApplication.collectCount);

        home.findViewById(R.id.collect_layout).performClick();
        CollectListActivity collect = (CollectListActivity) AppTestSupport.next(home);
        List<String> all = texts(page(collect));
        assertTrue(all.contains("Single note - C4"));
        assertTrue(all.contains("Interval - C4/E4"));
        assertTrue(all.contains("Collected 3 questions"));

        // ear training only, then the single-note tab
        collect.findViewById(R.id.collect_title_layout).performClick();
        // The title tap opens a popup window rather than a dialog, so the ear choice is found in
        // the application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_ear).performClick();
        AppTestSupport.idle();
        assertEquals("Ear training", ((TextView) collect.findViewById(R.id.collect_title_txt)).getText().toString());
        // With ear training chosen, only the two scene-1 collections are counted.
        assertTrue(texts(page(collect)).contains("Collected 2 questions"));
        ((TabLayout) collect.findViewById(R.id.tab_favorite)).getTabAt(1).select();
        AppTestSupport.idle();
        // On the second tab the page's root view is the RecyclerView itself, so its first child is
        // the first row.
        RecyclerView list = (RecyclerView) page(collect);
        assertTrue(texts(list).contains("Collected 1 questions"));

        // open it over the list and uncollect it there
        list.getChildAt(0).performClick();
        // Idling lets the fragment transaction that opens the question run.
        AppTestSupport.idle();
        Fragment opened = collect.getSupportFragmentManager().findFragmentById(R.id.collect_container);
        // The question opens as an EarPagerFragment in collect_container over the list, not as a
        // new activity.
        assertTrue(opened instanceof EarPagerFragment);
        RecyclerViewPager pager = (RecyclerViewPager) opened.getView().findViewById(R.id.sightsing_pager);
        // The collect button belongs to the item view at the pager's current position, so it is
        // looked up through the layout manager.
        pager.getLayoutManager().findViewByPosition(pager.getCurrentPosition()).findViewById(R.id.ib_collect).performClick();
        AppTestSupport.idle();
        // Uncollecting inside the opened question lowers the shared count from 3 to 2.
        assertEquals(2, BaseApplication.collectCount);
        // Back removes the opened fragment; the next assertion checks that collect_container is
        // empty.
        collect.onBackPressed();
        AppTestSupport.idle();
        assertEquals(null, collect.getSupportFragmentManager().findFragmentById(R.id.collect_container));
        // After returning, the tab's list has been refreshed and shows no collected questions.
        assertTrue(texts(page(collect)).contains("Collected 0 questions"));
    }

    private static void collect(String userNo, int msqId, int scene) {
        // The JSON body is built by string concatenation, with msqId and scene as bare numbers and
        // status 1.
        String json = "{\"userNo\":\"" + userNo + "\",\"msqId\":" + msqId + ",\"scene\":" + scene + ",\"status\":1}";
        // Blocking on the first emission makes the collection exist on the server before the test
        // logs in.
        BaseApplication.getService().collectOpt("mobile.user.qu.status.opt", json, "V0", "en", CommonUtil.getIMEI(), 1)
                .toBlocking().first();
    }

    private static View page(CollectListActivity collect) {
        ViewPager viewPager = (ViewPager) collect.findViewById(R.id.viewPager);
        // Asks the adapter for the fragment at the current item and returns its root view, which
        // is null if that fragment has no view.
        return ((Fragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem())).getView();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only visible TextViews are collected, so hidden labels cannot satisfy a contains check;
        // children are visited depth-first in order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
