/*
 * User ring list on RingRowAdapter whose row actions all go through dispatch to a single
 * RingListAdapterListener. It records the options the pages pass in (delete button, nickname, list
 * type, own page). It also mirrors the open row in currentIndex and position for callers that read
 * those fields.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.widget.ListView;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.List;

/**
 * A user's rings on the user work and user ring pages.
 */
public class RingListAdapter extends RingRowAdapter {

    /**
     * Row clicks of the user's rings.
     */
    public interface RingListAdapterListener extends ColorRingAdapterListener {
    }

    private final RingListAdapterListener listener;
    final boolean showNickName;
    /** Which of the user's lists this is (made, liked, stored). */
    final int listType;
    final boolean isMe;
    public int currentIndex = -1;
    /**
     * Inside onRowAction, the parameter named position hides this field.
     */
    public int position = -1;

    public RingListAdapter(Context context, List<RingResItem> items, ListView listView, boolean showDelete,
            boolean showNickName, int listType, boolean isMe, RingListAdapterListener listener) {
        super(context, items, listView);
        // showDelete is a base-class field that getView reads, so it decides whether each row
        // shows the delete button.
        this.showDelete = showDelete;
        this.showNickName = showNickName;
        this.listType = listType;
        this.isMe = isMe;
        this.listener = listener;
    }

    @Override
    public void setOpenIndex(int index) {
        currentIndex = index;
        position = index;
        super.setOpenIndex(index);
    }

    public void setPlayIndex(int index) {
        setPlayingIndex(index);
    }

    public void setProgress(int progress, int max) {
        setDownloadProgress(progress, max);
    }

    public void resetDownloadState() {
        // State 0 makes the open row show its menu again instead of the progress bar.
        setDownloadState(0);
    }

    public void refreshPlayState() {
        notifyDataSetChanged();
    }

    @Override
    protected void onRowAction(int action, int position, RingResItem item) {
        dispatch(listener, action, position, item);
    }
}
