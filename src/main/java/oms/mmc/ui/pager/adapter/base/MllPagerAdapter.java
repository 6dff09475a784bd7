/*
 * Serves fragments by position from a list the caller owns; the page count is the list's size.
 */
package oms.mmc.ui.pager.adapter.base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages a fixed list of fragments, one per tab.
 */
public class MllPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;

    public MllPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments) {
        // With this behavior only the shown page's fragment reaches RESUMED, and the neighbouring
        // pages stay at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is kept, not copied, so changes to it show in the next getItem or getCount.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /** Each fragment is its own item, so pages built anew replace the ones shown before. */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
