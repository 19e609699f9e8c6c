/*
 * Pages a ViewPager over the titles array it is given: the array's length fixes the page count and
 * each entry titles its tab, while FragmentFactory supplies the fragment for a position. Being
 * state-based, the adapter may destroy a page's fragment and ask getItem again when the user
 * returns.
 */
package quanedor.xinweitech.cn.quanedor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import quanedor.xinweitech.cn.quanedor.ui.fragment.FragmentFactory;

/**
 * 收藏页的分类标签：页数和标题来自数组，每页的收藏列表由FragmentFactory按位置创建
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private String[] mFragmentTitleList;

    public ViewPagerAdapter(FragmentManager fm, String[] mTitleList) {
        super(fm);
        this.mFragmentTitleList = mTitleList;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.createFragment(position);
    }

    @Override
    public int getCount() {
        return mFragmentTitleList.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The pager only asks for positions below getCount, so this index stays inside the array.
        return mFragmentTitleList[position];
    }
}
