/*
 * Feeds server rings into SelectMusicAdapter by wrapping the list with RingListAdapter3.asModels,
 * and keeps the multiSelect flag it is given.
 */
package com.iflytek.ui.viewentity.adapter;

import android.widget.ListView;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.viewentity.SelectMusicAdapter;

import java.util.List;

/**
 * The rings of a column when a ring is chosen for a ring show.
 */
public class ColumnRingAdapter extends SelectMusicAdapter {
    /** Kept as the callers pass it; they pass false. */
    final boolean multiSelect;

    public ColumnRingAdapter(List<RingResItem> items, OnPlayItemListener listener, int resType, int setType,
            ListView listView, boolean multiSelect) {
        // The application instance is passed as the context, not the calling screen.
        super(MyApplication.getInstance(), RingListAdapter3.asModels(items), listener, resType, setType, listView);
        this.multiSelect = multiSelect;
    }

    public void setData(List<RingResItem> items) {
        // Each call wraps the new list afresh; the rows then read that list live.
        replaceInfo(RingListAdapter3.asModels(items));
    }
}
