/*
 * Ring list built on RingRowAdapter that routes every row action through dispatch to a
 * RecomRingItemListener. It adds an empty-state hook: the public emptyText becomes the tip of the
 * empty list, and a tap on that tip calls RingAdapterListener.onClickEmpty. It also mirrors the
 * playing row in playIndex for callers that read that field directly.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.widget.ListView;

import com.iflytek.adapter.AdapterWrapperStrategy;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.utility.ScreenInfo;

import java.util.List;

/**
 * Recommended rings under a ring detail and in a category column. While the list is empty it
 * shows emptyText; a tap on it asks the listener to load again.
 */
public class RecomRingAdapter extends RingRowAdapter {

    /**
     * Row clicks of the recommended rings.
     */
    public interface RecomRingItemListener extends ColorRingAdapterListener {
    }

    /**
     * A tap on the empty list.
     */
    public interface RingAdapterListener {
        void onClickEmpty();
    }

    private final RecomRingItemListener itemListener;
    public RingAdapterListener listener;
    public String emptyText;
    public boolean showLoading = true;
    public int playIndex = -1;
    public ScreenInfo displayConfig;
    private AdapterWrapperStrategy wrapperStrategy;

    public RecomRingAdapter(Context context, List<RingResItem> items, ListView listView,
            RecomRingItemListener itemListener) {
        super(context, items, listView);
        this.itemListener = itemListener;
        // The click reads the listener field at tap time, so a listener assigned after
        // construction is still reached; with none set, the tap does nothing.
        this.mEmptyListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (listener != null) {
                    listener.onClickEmpty();
                }
            }
        };
    }

    @Override
    public int getCount() {
        // Copied on every count, so setting emptyText at any time takes effect at the next layout
        // pass. A null emptyText makes an empty list count 0 rows instead of 1.
        mEmptyTip = emptyText;
        return super.getCount();
    }

    public void setWrapperStrategy(AdapterWrapperStrategy strategy) {
        this.wrapperStrategy = strategy;
    }

    @Override
    public int setPlayingIndex(int index) {
        playIndex = index;
        return super.setPlayingIndex(index);
    }

    public void setPlayIndex(int index) {
        setPlayingIndex(index);
    }

    public void setProgress(int progress, int max) {
        setDownloadProgress(progress, max);
    }

    public void clearPlayState() {
        // Unlike resetPlayState alone, this also sets playIndex to -1 and redraws the rows.
        resetPlayState();
        playIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    protected void onRowAction(int action, int position, RingResItem item) {
        dispatch(itemListener, action, position, item);
    }
}
