/*
 * Serves pages straight from the given list: position n is the list's n-th fragment and the page
 * count is its size. The list must therefore not be null, and its order is the page order.
 */
package com.iflytek.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the recommend tab (recommend, rank, categories), one fragment each.
 */
public class FirstPageAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public FirstPageAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
