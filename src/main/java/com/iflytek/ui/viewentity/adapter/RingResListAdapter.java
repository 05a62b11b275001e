/*
 * Tab ring list on RingRowAdapter. It sends row, play, colour-ring, share and comment actions to a
 * RingItemListener, and set-ring, download and pause/resume actions to a RingDownloadListener;
 * each call carries this adapter and the tag given at construction. The screens set play and open
 * state through wrapper setters that end in the base ones. playIndex mirrors the playing row, and
 * a class-wide menuOpenIndex mirrors the opened one.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.os.Build;
import android.widget.ListView;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayableItem;

import java.util.List;

/**
 * Ring list of a category or column tab (tao-ring tab, shortcut detail).
 */
public class RingResListAdapter extends RingRowAdapter {
    /**
     * Static, so it holds the last index opened by any instance, including -1 from a close;
     * resetMenuState clears it without touching any instance.
     */
    private static int menuOpenIndex = -1;

    private final RingItemListener itemListener;
    private final RingDownloadListener downloadListener;
    /**
     * Passed back unchanged in every callback.
     */
    private final Object tag;
    private final String ringType;

    // The screens read and write the list state under these names too.
    public int playIndex = -1;
    public boolean downloadOnly;
    public boolean needsReset;

    public RingResListAdapter(List<RingResItem> items, Context context, ListView listView,
            RingItemListener itemListener, RingDownloadListener downloadListener, Object tag, String ringType) {
        super(context, items, listView);
        this.itemListener = itemListener;
        this.downloadListener = downloadListener;
        this.tag = tag;
        this.ringType = ringType;
    }

    public String getRingType() {
        return ringType;
    }

    public void setRingList(List<RingResItem> items) {
        // Replaces the reference without copying, then redraws.
        mItems = items;
        notifyDataSetChanged();
    }

    public void setPlayingItem(PlayableItem item) {
        // Sets the base field directly, without a redraw.
        playingItem = item;
    }

    @Override
    public int setPlayingIndex(int index) {
        playIndex = index;
        return super.setPlayingIndex(index);
    }

    public void setPlayIndex(int index) {
        setPlayingIndex(index);
    }

    @Override
    public void setOpenIndex(int index) {
        menuOpenIndex = index;
        super.setOpenIndex(index);
    }

    public void setOpenedIndex(int index) {
        setOpenIndex(index);
    }

    public int getOpenedIndex() {
        return openIndex;
    }

    public void resetOpenedIndex() {
        // Closing goes through setOpenIndex, so menuOpenIndex also becomes -1.
        setOpenIndex(-1);
    }

    public void setState(int state) {
        setDownloadState(state);
    }

    public void setProgress(int progress, int max) {
        setDownloadProgress(progress, max);
    }

    @Override
    protected void onRowAction(int action, int position, RingResItem item) {
        // Each group checks only its own listener, so a missing download listener does not block
        // row taps. ACTION_DELETE has no case here and does nothing.
        switch (action) {
        case ACTION_ROW:
            if (itemListener != null) {
                // A single tap calls both, onClickOpen first.
                itemListener.onClickOpen(this, position, item, tag);
                itemListener.onClickRingItem(this, position, item, tag);
            }
            break;
        case ACTION_PLAY:
            if (itemListener != null) {
                itemListener.onClickPlay(this, position, item, tag);
            }
            break;
        case ACTION_COLORRING:
            if (itemListener != null) {
                itemListener.onClickSetColorRing(this, position, item, tag);
            }
            break;
        case ACTION_SHARE:
            if (itemListener != null) {
                itemListener.onClickShare(this, position, item, tag);
            }
            break;
        case ACTION_COMMENT:
            if (itemListener != null) {
                itemListener.onClickComment(this, position, item, tag);
            }
            break;
        case ACTION_SETRING:
            if (downloadListener != null) {
                downloadListener.onClickDownload(this, position, item, tag);
            }
            break;
        case ACTION_DOWNLOAD:
            if (downloadListener != null) {
                downloadListener.onClickOnlyDownload(this, position, item, tag);
            }
            break;
        case ACTION_DOWNLOAD_CTRL:
            if (downloadListener != null) {
                downloadListener.onClickDownloadCtrl(this, position, item, tag);
            }
            break;
        default:
            break;
        }
    }

    /**
     * The open menu is shared by all these lists: another list that opens a row closes it here.
     */
    public static void resetMenuState() {
        // Affects only the static index; the open rows of existing adapters are unchanged.
        menuOpenIndex = -1;
    }

    public static int getSdkVersion() {
        // Returns the API level of the running device.
        return Build.VERSION.SDK_INT;
    }
}
