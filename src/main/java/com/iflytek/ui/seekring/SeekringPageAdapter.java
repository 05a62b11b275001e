/*
 * Serves a caller-supplied list of fragments to a ViewPager, page position n mapping to list index
 * n.
 */
package com.iflytek.ui.seekring;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class SeekringPageAdapter extends FragmentPagerAdapter{
    private List<Fragment> fragments;
	public SeekringPageAdapter(FragmentManager fm, final List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero pages, so the pager shows nothing.
		if(fragments == null || fragments.isEmpty()) {
			return 0;
		}
		return fragments.size();
	}
	
}
