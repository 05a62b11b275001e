/*
 * Serves a fixed set of prebuilt views as ViewPager pages. Each view is added to the container
 * when its page is created and removed when it is destroyed. No page state is saved or restored.
 */
package com.iflytek.phoneshow.player.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
	protected View	viewLists[];

	public MyPagerAdapter(List<View> nodeViewList)
	{
		viewLists=new View[nodeViewList.size()];
		// The array has exactly the list's size, so toArray fills it in place and keeps the list's
		// order.
		viewLists=nodeViewList.toArray(viewLists);
	}
	
	public MyPagerAdapter(View[] views)
	{
		this.viewLists=views;
	}
	
	@Override
	public int getCount() {
		return viewLists != null ? viewLists.length : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Returns null instead of throwing when there is no container, no views, or the position
		// is past the end.
		if(container == null || viewLists == null || position >= viewLists.length)
			return null;
		container.addView(viewLists[position]);
		return viewLists[position];
	}

	@Override
	public void finishUpdate(View view) {
	
		
	}

	@Override
	public void restoreState(Parcelable p, ClassLoader loader) {
	
		
	}

	@Override
	public Parcelable saveState() {
		
		return null;
	}

	@Override
	public void startUpdate(View view) {
		
		
	}

	/**
	 * Returning POSITION_NONE for every page makes the pager drop and re-create all pages after
	 * notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
