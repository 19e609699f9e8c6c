/*
 * Supplies ViewPager pages: the title array fixes the page count and the titles, and
 * EarFragmentFactory makes each page's Fragment from its position. As a state adapter it may call
 * getItem again after a page's fragment is destroyed.
 */
package quanedor.xinweitech.cn.quanedor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import quanedor.xinweitech.cn.quanedor.ui.fragment.EarFragmentFactory;

public class EarPagerAdapter extends FragmentStatePagerAdapter{
    private String[] mFragmentTitleList ;

    public EarPagerAdapter(FragmentManager fm, String[] mTitleList) {
        super(fm);
        this.mFragmentTitleList = mTitleList;
    }

    @Override
    public Fragment getItem(int position) {
        return EarFragmentFactory.createFragment(position);
    }
    @Override
    public int getCount() {
        return mFragmentTitleList.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList[position];
    }
}
