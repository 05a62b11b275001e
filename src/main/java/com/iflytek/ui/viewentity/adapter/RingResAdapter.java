/*
 * Ring list on RingRowAdapter used by several screens; its row actions go through dispatch to one
 * ColorRingAdapterListener. The screens read and set state under many names, so every setter ends
 * in the base setPlayingIndex, setOpenIndex or setDownloadState. The overrides copy the value into
 * all the mirror fields first, and resetPlayState clears the play mirrors along with the base
 * state.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.widget.ListView;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayableItem;

import java.util.List;

/**
 * Ring list of the column, rank, exclusive page, colour-ring manager and ring detail screens.
 */
public class RingResAdapter extends RingRowAdapter {
    private final ColorRingAdapterListener listener;

    // The screens read and write the list state under these names too.
    public PlayableItem mPlayingItem;
    public PlayableItem mPlayItem;
    public int mPlayIndex = -1;
    public int mPlayingIndex = -1;
    public int lastPlayIndex = -1;
    public int selectedIndex = -1;
    public int mSelectedIndex = -1;
    public int mOpenIndex = -1;
    public int mDownloadState;
    public boolean likeTarget;
    public boolean mPageLoadEnabled = true;
    public boolean mShowLoadMore = true;
    public Object mAdapterParam;
    public PlayableItem curPlayItem;
    public int curPlayPos = -1;
    public int openPos = -1;
    public int operatePosition = -1;

    public RingResAdapter(Context context, List<RingResItem> items, ListView listView, boolean showDelete,
            ColorRingAdapterListener listener) {
        super(context, items, listView);
        this.showDelete = showDelete;
        this.listener = listener;
    }

    @Override
    protected PlayableItem playingItem() {
        if (playingItem != null) {
            return playingItem;
        }
        // Checked in order: the base playingItem, mPlayingItem, mPlayItem, then curPlayItem; the
        // first non-null one wins.
        return mPlayingItem != null ? mPlayingItem : (mPlayItem != null ? mPlayItem : curPlayItem);
    }

    @Override
    public int setPlayingIndex(int index) {
        // Read before the base field changes. For example, with row 2 playing, setPlayingIndex(5)
        // leaves lastPlayIndex at 2, returns 2 and sets the three play mirrors to 5. No redraw
        // happens here.
        lastPlayIndex = playingIndex;
        curPlayPos = index;
        mPlayIndex = index;
        mPlayingIndex = index;
        return super.setPlayingIndex(index);
    }

    public void setCurPlayPos(int index) {
        setPlayingIndex(index);
    }

    public void setOpenPos(int index) {
        setOpenIndex(index);
    }

    public void updateDownloadProgress(int progress, int max) {
        setDownloadProgress(progress, max);
    }

    public void setPlayIndex(int index) {
        setPlayingIndex(index);
    }

    public void setSelectedIndex(int index) {
        // setOpenIndex sets these three again and then redraws.
        selectedIndex = index;
        mSelectedIndex = index;
        mOpenIndex = index;
        setOpenIndex(index);
    }

    @Override
    public void setOpenIndex(int index) {
        openPos = index;
        // Closing the menu with -1 keeps operatePosition at the last row that was opened.
        if (index >= 0) {
            operatePosition = index;
        }
        selectedIndex = index;
        mSelectedIndex = index;
        mOpenIndex = index;
        super.setOpenIndex(index);
    }

    @Override
    public void setDownloadState(int state) {
        mDownloadState = state;
        super.setDownloadState(state);
    }

    public void setProgress(int progress, int max) {
        setDownloadProgress(progress, max);
    }

    public void clearPlayState() {
        // Adds a redraw to resetPlayState; clearPlaying makes this same call.
        resetPlayState();
        notifyDataSetChanged();
    }

    public void clearPlaying() {
        clearPlayState();
    }

    @Override
    public void resetPlayState() {
        super.resetPlayState();
        mPlayingItem = null;
        mPlayItem = null;
        curPlayItem = null;
        // lastPlayIndex is left as it was.
        mPlayIndex = -1;
        mPlayingIndex = -1;
        curPlayPos = -1;
    }

    @Override
    protected void onRowAction(int action, int position, RingResItem item) {
        dispatch(listener, action, position, item);
    }

    /**
     * "singer · description" for the ring detail header.
     */
    public static String formatSongDesc(String singer, String desc) {
        // Gives the same result as buildDesc; for example, "S" and "D" give "S · D".
        return buildDesc(singer, desc);
    }
}
