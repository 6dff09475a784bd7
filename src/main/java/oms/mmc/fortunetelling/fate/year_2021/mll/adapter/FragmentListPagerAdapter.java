/*
 * Feeds a ViewPager from a caller-supplied list of fragments: the page count is the list size, and
 * each page index returns the fragment at that index.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, not copied, so later changes the caller makes to the list show through
     * getCount and getItem.
     */
    List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager supportFragmentManager, List<Fragment> fragmentList) {
        super(supportFragmentManager);
        fragments = fragmentList;
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 根据索引返回对应的fragment
     */
    @Override
    public Fragment getItem(int index) {

        return fragments.get(index);
    }

    @Override
    public long getItemId(int position) {
        long itemId = super.getItemId(position);
        return itemId;
    }
}
