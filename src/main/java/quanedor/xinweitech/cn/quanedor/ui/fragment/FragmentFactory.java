/*
 * Builds a CollectListFragment for a one-based position, where positions 1–4 pass through
 * unchanged as the qcsId. Each of those four also records its own named event through
 * CommonUtil.umengEvent before the fragment is created.
 */
package quanedor.xinweitech.cn.quanedor.ui.fragment;

import android.support.v4.app.Fragment;

import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;

public class FragmentFactory {

    public static Fragment createFragment(int position) {
        Fragment fragment = null;
        // -1 stays for positions outside 1–4; such a position still gets a fragment, with qcsId
        // -1, and no event is recorded.
        int qcsId = -1;
        switch (position) {
            case 1:// 单音听辨
                qcsId = 1;
                CommonUtil.umengEvent("index_note");
                break;
            case 2:// 音程听辨
                qcsId = 2;
                CommonUtil.umengEvent("index_interval");
                break;
            case 3:// 三和弦听辨
                qcsId = 3;
                CommonUtil.umengEvent("index_triad");
                break;
            case 4:// 七和弦听辨
                qcsId = 4;
                CommonUtil.umengEvent("index_seven_chord");
                break;
        }
        fragment = new CollectListFragment();
        ((CollectListFragment)fragment).setQcsId(qcsId);
        return fragment;
    }
}
