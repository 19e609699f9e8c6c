/*
 * Maps pager positions 0–5 to qcsId 1–6, which is position + 1, and returns a new
 * SightSingPagerFragment with that id set.
 */
package quanedor.xinweitech.cn.quanedor.ui.fragment;

import android.support.v4.app.Fragment;

import quanedor.xinweitech.cn.quanedor.iview.SightSingPagerFragment;

public class SightSingFragmentFactory {

    public static Fragment createFragment(int position) {
        Fragment fragment = null;
        // 0 remains for positions outside 0–5; for example, position 6 yields a fragment with
        // qcsId 0.
        int qcsId = 0;
        switch (position) {
            case 0:
                qcsId = 1;
                break;
            case 1:
                qcsId = 2;
                break;
            case 2:
                qcsId = 3;
                break;
            case 3:
                qcsId = 4;
                break;
            case 4:
                qcsId = 5;
                break;
            case 5:
                qcsId = 6;
                break;

        }
        fragment = new SightSingPagerFragment();
        ((SightSingPagerFragment)fragment).setQcsId(qcsId);
        return fragment;
    }
}
