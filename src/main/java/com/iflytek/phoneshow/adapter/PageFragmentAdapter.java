/*
 * Serves the same fragment instances from the given array for every page; a null array counts as
 * zero pages.
 */
package com.iflytek.phoneshow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of a ViewPager from a fixed array of fragments.
 */
public class PageFragmentAdapter extends FragmentPagerAdapter {

	private final Fragment[] mPages;

	public PageFragmentAdapter(FragmentManager fm, Fragment[] pages) {
		super(fm);
		mPages = pages;
	}

	@Override
	public Fragment getItem(int position) {
		// A position outside the array throws ArrayIndexOutOfBoundsException.
		return mPages[position];
	}

	@Override
	public int getCount() {
		return mPages == null ? 0 : mPages.length;
	}
}
