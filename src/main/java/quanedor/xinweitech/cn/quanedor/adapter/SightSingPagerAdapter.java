/*
 * Supplies a ViewPager with one fragment per title, each created by SightSingFragmentFactory from
 * its position, and shows the matching title as the page label.
 */
package quanedor.xinweitech.cn.quanedor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import quanedor.xinweitech.cn.quanedor.ui.fragment.SightSingFragmentFactory;

public class SightSingPagerAdapter extends FragmentStatePagerAdapter {

    private String[] mFragmentTitleList;
    public SightSingPagerAdapter(FragmentManager fm ,String[] mTitleList) {
        super(fm);
        mFragmentTitleList = mTitleList;
    }

    @Override
    public Fragment getItem(int position) {
        return SightSingFragmentFactory.createFragment(position);
    }

    @Override
    public int getCount() {
        // The page count equals the number of titles, so the factory is asked only for positions 0
        // to length minus 1.
        return mFragmentTitleList.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList[position];
    }

}
