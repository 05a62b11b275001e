/*
 * Groups the home-page MV items by creation date. sortMvGroupByDate records the index of each item
 * whose date differs from the item before it. onBindViewHolder then tells the holder to show the
 * date only on those first rows of each run. The grouping is rebuilt in the constructor and in
 * replaceData, and callers must rebuild it whenever mItems changes, or the stored positions go
 * stale.
 */
package com.iflytek.kuyin.bizmvring.mvlist.view.mainpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.AbstractMVListPresenter;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListAdapter;
import com.iflytek.lib.utility.ListUtils;

import java.util.List;

/**
 * 移动端首页展示视频铃声adapter
 * 按照时间分组
 * 同一个日期的只显示一个时间
 */
public class MainPageMVListAdapter extends MVListAdapter {
    /**
     * Keys are adapter positions that start a new date run. Only the keys are read here; the
     * values are the items at those positions.
     */
    private SparseArray<MVSimple> mvSimpleSparseArray = new SparseArray<>();

    public MainPageMVListAdapter(Context context, List<?> vData, AbstractMVListPresenter presenter, int fromPage) {
        super(context, vData, presenter, fromPage);
        sortMvGroupByDate();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, MainpageMVListViewHolder.LAYOUT_ID, null);
        return new MainpageMVListViewHolder(view, mPagePresenter, mFromPage);
    }

    @Override
    public void replaceData(List<?> items) {
        this.mItems = items;
        // Regroups before notifying, so the rebinds see keys that match the new list.
        sortMvGroupByDate();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MainpageMVListViewHolder viewHolder = (MainpageMVListViewHolder) holder;
        //没有日期tab的不显示
        viewHolder.bindViewHolder(mItems.get(position), position, mvSimpleSparseArray.indexOfKey(position) >= 0);
    }

    /**
     * 按日期来进行分组
     * 如果日期相同，则只留一个
     */
    void sortMvGroupByDate() {
        // Example: createtime values "2017-10-16 04:00:00", "2017-10-16 09:00:00" and "2017-10-17
        // 01:00:00" compare their first 10 characters and give keys 0 and 2.
        mvSimpleSparseArray.clear();
        // A null or empty list leaves the map empty. Every item is cast to MVSimple.
        if (!ListUtils.isEmpty(mItems)) {
            // Starts as null, and TextUtils.equals(null, "") is false, so index 0 is always a key.
            // Consecutive items with no createtime all map to "" and form one group.
            String frontTime = null;
            for (int i = 0; i < mItems.size(); i++) {
                MVSimple simple = (MVSimple) mItems.get(i);
                String currentTime;
                if (TextUtils.isEmpty(simple.createtime)) {
                    currentTime = "";
                } else {
                    currentTime = simple.createtime.substring(0, 10);
                }
                if (!TextUtils.equals(frontTime, currentTime)) {
                    mvSimpleSparseArray.put(i, simple);
                    frontTime = currentTime;
                }
            }
        }
    }
}
