/*
 * Ring manager list on RingRowAdapter. Screens drive it through several setter names that all end
 * in setOpenIndex or setDownloadState, and the overrides copy each value into the public mirror
 * fields the screens read. setDownload switches the open row between its menu and its progress
 * bar. Row actions are routed by hand to a RingAdapterListener, so tapping the play button of the
 * playing row becomes a stop.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.widget.ListView;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayableItem;

import java.util.List;

/**
 * A user's rings (made, liked, downloaded) in the ring manager and on the user pages.
 */
public class RingListAdapter4 extends RingRowAdapter {
    private final RingAdapterListener listener;
    /** 0 made rings, 1 liked rings, 2 downloaded rings. */
    final int listType;
    final boolean showNickName;
    final boolean isMe;

    // The screens read and write the list state under these names too.
    public PlayableItem mPlayingItem;
    public PlayableItem mCurPlayItem;
    public int mOpenedIndex = -1;
    public int playingPosition = -1;
    public int downloadStatus;
    public int mDownloadState;
    public int state;

    public RingListAdapter4(Context context, List<RingResItem> items, ListView listView, boolean showDelete,
            boolean showNickName, int listType, boolean isMe, RingAdapterListener listener) {
        super(context, items, listView);
        this.showDelete = showDelete;
        this.showNickName = showNickName;
        this.listType = listType;
        this.isMe = isMe;
        this.listener = listener;
    }

    @Override
    protected PlayableItem playingItem() {
        // Checked in order: the base playingItem, then mPlayingItem, then mCurPlayItem; the first
        // non-null one is returned.
        return playingItem != null ? playingItem : (mPlayingItem != null ? mPlayingItem : mCurPlayItem);
    }

    public void setItems(List<RingResItem> items) {
        // The new list replaces the reference without copying; later changes to it show after
        // notifyDataSetChanged.
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public void setOpenIndex(int index) {
        mOpenedIndex = index;
        // playingPosition follows the open row, not setPlayingIndex.
        playingPosition = index;
        super.setOpenIndex(index);
    }

    public void setOpenedIndex(int index) {
        setOpenIndex(index);
    }

    public void setSelectedIndex(int index) {
        setOpenIndex(index);
    }

    @Override
    public void setDownloadState(int state) {
        downloadStatus = state;
        mDownloadState = state;
        this.state = state;
        super.setDownloadState(state);
    }

    public void setState(int state) {
        setDownloadState(state);
    }

    public void setDownloadStatus(int state) {
        setDownloadState(state);
    }

    /**
     * Shows the download progress on the row (true) or its menu again (false); false when the row
     * is already in that state, so nothing changes.
     */
    public boolean setDownload(int index, boolean downloading) {
        // A row counts as busy only when it is the open row and is not showing its menu. For
        // example, with openIndex 3 and state 0, setDownload(3, true) opens row 3, sets state 1
        // and returns true; repeating the call returns false. setDownload(5, false) while row 3
        // downloads also returns false, because row 5 is not busy.
        boolean busy = openIndex == index && downloadState != 0;
        if (downloading == busy) {
            return false;
        }
        if (downloading) {
            // openIndex is written directly, so mOpenedIndex and playingPosition keep their old
            // values; setDownloadState then redraws.
            openIndex = index;
        }
        setDownloadState(downloading ? 1 : 0);
        return true;
    }

    public void setProgress(int progress, int max) {
        setDownloadProgress(progress, max);
    }

    public void clearPlayingState() {
        // resetPlayState alone does not redraw.
        resetPlayState();
        notifyDataSetChanged();
    }

    @Override
    public void resetPlayState() {
        super.resetPlayState();
        // Clearing the mirror fields as well makes playingItem() return null afterwards.
        mPlayingItem = null;
        mCurPlayItem = null;
    }

    @Override
    protected void onRowAction(int action, int position, RingResItem item) {
        // With no listener, every action is dropped.
        if (listener == null) {
            return;
        }
        switch (action) {
        case ACTION_ROW:
            listener.onClickOpen(position, item);
            listener.onClickRingItem(position, item);
            break;
        case ACTION_PLAY:
            // Compared with the base playingIndex, so the play button toggles between stop and
            // play on the playing row.
            if (position == playingIndex) {
                listener.onClickStop(position, item);
            } else {
                listener.onClickPlay(position, item);
            }
            break;
        case ACTION_COLORRING:
            listener.onClickSetColorRing(position, item);
            break;
        case ACTION_SETRING:
            listener.onClickDownload(position, item);
            break;
        case ACTION_DOWNLOAD:
            listener.onClickOnlyDownload(position, item);
            break;
        case ACTION_SHARE:
            listener.onClickShare(position, item);
            break;
        case ACTION_COMMENT:
            listener.onClickComment(position, item);
            break;
        case ACTION_DOWNLOAD_CTRL:
            listener.onClickDownloadCtrl(position, item);
            break;
        case ACTION_DELETE:
            listener.onClickDelete(position, item);
            break;
        default:
            break;
        }
    }
}
