/*
 * Shows recommended apps through SimpleRowAdapter. Each row's picture, title and description come
 * from the item's mAppIcon, mAppName and mAppDesc, and a row tap goes to the listener.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;

import com.iflytek.http.protocol.queryapplist.AppItem;

import java.util.List;

/**
 * The recommended apps: icon, name and description.
 */
public class AppListAdapter extends SimpleRowAdapter<AppItem> {
    /**
     * Fixed at construction and may be null.
     */
    private final AppItemClickListener listener;

    public AppListAdapter(Context context, List<AppItem> items, AppItemClickListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    protected String picOf(AppItem item) {
        return item.mAppIcon;
    }

    @Override
    protected CharSequence titleOf(AppItem item) {
        return item.mAppName;
    }

    @Override
    protected CharSequence descOf(AppItem item) {
        return item.mAppDesc;
    }

    @Override
    protected void onRowClick(int position, AppItem item) {
        // A null listener makes taps do nothing.
        if (listener != null) {
            listener.onClickAppItem(position, item);
        }
    }
}
