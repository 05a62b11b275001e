/*
 * Shows a fixed list of views, one per page: instantiateItem adds the view at that position to the
 * container and returns it as the page key, isViewFromObject compares by identity, and destroyItem
 * removes that same view.
 */
package com.iflytek.ui.viewentity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuideActivityAdapter extends PagerAdapter {
    List<View> mViews;

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(final View arg0, final Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(final Object object) {
        return super.getItemPosition(object);  
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView(mViews.get(position));
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Positions index directly into mViews, so each must be below its size; the view is
        // inserted at child index 0.
        container.addView(mViews.get(position), 0);
        return mViews.get(position);
    }
}
