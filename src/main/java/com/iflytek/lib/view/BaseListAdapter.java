/*
 * RecyclerView adapter base that keeps the context and item list; subclasses create and bind the
 * holders.
 */
package com.iflytek.lib.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * kuyin 列表的基础适配器：持有列表数据，换数据后刷新
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<?> mItems;

    public BaseListAdapter(Context context, List<?> items) {
        mContext = context;
        mItems = items;
    }

    public void replaceData(List<?> items) {
        // Swaps the list reference and redraws every item; passing null empties the list, since
        // the count becomes 0.
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }
}
