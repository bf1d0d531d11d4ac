/*
 * Supplies the four fragments of the main tabbed pager. They are created once, in the constructor,
 * and kept in a SparseArray keyed by page position 0 to 3.
 */
package com.pribedor.carwaiter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.pribedor.carwaiter.fragment.BusinessFragment;
import com.pribedor.carwaiter.fragment.MarketFragment;
import com.pribedor.carwaiter.fragment.MineFragment;
import com.pribedor.carwaiter.fragment.TerraceFragment;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private SparseArray<Fragment> fragments = new SparseArray<>();

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
        initFragments();
    }

    private void initFragments() {
        // Keys 0 to 3 are the page positions, so this insertion order is the tab order.
        fragments.put(0, TerraceFragment.newInstance());
        fragments.put(1, MarketFragment.newInstance());
        fragments.put(2, BusinessFragment.newInstance());
        fragments.put(3, MineFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the pre-built instance rather than creating a new one; a position outside 0..3
        // gets null from the SparseArray.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Always 4, the number of entries put in by initFragments.
        return fragments.size();
    }
}
