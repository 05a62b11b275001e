/*
 * Pages come from the given list by position, and the count is its size. The list is kept as
 * passed and not copied, and it must not be null because getCount reads it directly.
 */
package com.iflytek.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a tab bar: one fragment each, in the list's order.
 */
public class HomeTabAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public HomeTabAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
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
