/*
 * Builds each tab as a plain TextView in code, coloured by whether its position equals
 * selectedIndex. A tap updates selectedIndex and redraws all tabs so only the new one is
 * highlighted, then reports the Colres and its position to mListener. The page may also set
 * selectedIndex directly to move the highlight.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.http.bean.Colres;
import com.iflytek.utility.DensityUtils;

import java.util.List;

/**
 * The tab strip above a shortcut's pages: one tab per column, the selected one highlighted.
 * Tapping a tab selects it and tells the listener.
 */
public class ColresTabAdapter extends BaseAdapter {

    private static final int COLOR_SELECTED = 0xFFFF6600;
    private static final int COLOR_NORMAL = Color.DKGRAY;

    private final Context mContext;
    private final List<Colres> mTabs;
    private final TabClickListener mListener;
    public int selectedIndex;

    public ColresTabAdapter(Context context, List<Colres> tabs, TabClickListener listener) {
        mContext = context;
        mTabs = tabs;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mTabs != null ? mTabs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mTabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Casting the recycled view holds because every view this adapter hands out is the
        // TextView made below.
        TextView tab = (TextView) convertView;
        if (tab == null) {
            tab = new TextView(mContext);
            // Tabs get 16dp of padding on each side, are as wide as their text and are 40dp tall.
            int padding = DensityUtils.dipToPx(16, mContext);
            tab.setPadding(padding, 0, padding, 0);
            tab.setGravity(Gravity.CENTER);
            tab.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtils.dipToPx(40, mContext)));
        }
        final Colres colres = mTabs.get(position);
        tab.setText(colres.name);
        tab.setTextColor(position == selectedIndex ? COLOR_SELECTED : COLOR_NORMAL);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection changes and the tabs redraw before the listener runs, so the
                // listener already sees the new selectedIndex.
                selectedIndex = position;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onClickTab(colres, position);
                }
            }
        });
        return tab;
    }
}
