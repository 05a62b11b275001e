/*
 * Feeds a fixed set of prebuilt views to a ViewPager, one view per page. instantiateItem adds the
 * view for a position to the container and returns that view as the page key. destroyItem removes
 * the view again.
 */
package com.iflytek.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
    protected View[] pageViews;

    public MyPagerAdapter(List<View> views) {
        // The list's views are copied into a new array; the array constructor below keeps the
        // array it is given.
        pageViews = new View[views.size()];
        pageViews = views.toArray(pageViews);
    }

    public MyPagerAdapter(View[] views) {
        pageViews = views;
    }

    @Override
    public int getCount() {
        return pageViews != null ? pageViews.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own view, so identity comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public void finishUpdate(View container) {}

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = null;
        // If the container is null, the array is missing or the position is past the end, nothing
        // is added and null is returned.
        if (container != null && pageViews != null && position < pageViews.length) {
            container.addView(pageViews[position]);
            v = pageViews[position];
        }
        return v;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {}

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager treat every page as changed and rebuild it
        // on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
