/*
 * Pages through full-size images whose paths the caller puts straight into the public photoPaths
 * list; each page is a newly inflated SimpleDraweeView loaded by URI. getItemPosition returns
 * POSITION_NONE, so after notifyDataSetChanged the ViewPager discards and recreates every page and
 * the pages stay in step with the list.
 */
package com.iflytek.ui.ringshow;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.ImageLoader;

import java.util.ArrayList;

/**
 * 用于查看打开大图功能时的适配器
 */
public class PhotosPagerAdapter extends PagerAdapter {

    public ArrayList<String> photoPaths = new ArrayList<String>();

    private Context context;

    public PhotosPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return photoPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object view1) {
        return view == view1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView view = (SimpleDraweeView) LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.simple_drawee_view, null);
        ImageLoader.displayUri(view, photoPaths.get(position).toString());
        try {
            // Any exception from adding the page to the container is swallowed, and the view is
            // still returned as the page key that isViewFromObject compares.
            container.addView(view);
        } catch (Exception ignored) {
        }

        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((View) object).setTag(R.id.ic__uri, null);
        container.removeView((View) object);
    }
}
