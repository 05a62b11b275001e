/*
 * Pages a list of views in a cycle, reducing positions with a modulus. getCount returns mCount,
 * which instantiateItem raises by one each time it is asked for a position at or past the last
 * view, so the pager can keep scrolling forward. destroyItem removes the mapped view only for
 * those same high positions, and errors from addView are ignored.
 */
package com.iflytek.utility;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class CyclePagerAdapter extends PagerAdapter {

    private List<View> mViews;
    private int mCount;

    @Override
    public void destroyItem(View container, int position, Object arg2) {
        // Example: with 3 views, position 5 maps to view 5 % 3 = 2, which is removed; positions 0
        // and 1 leave their views attached.
        if (position >= (mViews.size() - 1)) {
            int oldwhich = position % mViews.size();
            ((ViewPager) container).removeView(mViews.get(oldwhich));
        }
    }

    @Override
    public void finishUpdate(View arg0) {

    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Example: with 3 views, position 4 becomes index 1 and mCount grows by one.
        if (position >= (mViews.size() - 1)) {
            position = position % mViews.size();
            mCount++;
        }
        try {
            ((ViewPager) container).addView(mViews.get(position), 0);
        } catch (Exception e) {

        }

        return mViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {

    }
}
