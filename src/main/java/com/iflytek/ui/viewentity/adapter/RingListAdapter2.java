/*
 * Recommend-page ring list on RingRowAdapter that routes row actions to one
 * ColorRingAdapterListener through dispatch. The page sets the playing, opened and download state
 * through the public m-prefixed fields and wrapper setters, and the overrides keep those fields
 * equal to the base state. It also offers a main-thread poster and builds the file path for a
 * downloaded ring.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.FileNameHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.StringUtil2;
import com.iflytek.utility.StringUtils;

import java.util.List;

/**
 * The picked rings on the recommend page.
 */
public class RingListAdapter2 extends RingRowAdapter {
    private final ColorRingAdapterListener listener;
    /**
     * Bound to the main looper, so tasks posted from any thread run on the thread that may touch
     * the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // The page reads and writes the list state under these names.
    public PlayableItem mPlayingItem;
    public int mPlayingIndex = -1;
    public int mOpenedIndex = -1;
    public int mDownloadState;
    public boolean mDownloadOnly;
    public int status;

    public RingListAdapter2(Context context, List<RingResItem> items, View listView,
            ColorRingAdapterListener listener) {
        super(context, items, listView);
        this.listener = listener;
    }

    @Override
    protected PlayableItem playingItem() {
        // The base field takes precedence; mPlayingItem is used only while the base field is null.
        return playingItem != null ? playingItem : mPlayingItem;
    }

    @Override
    public int setPlayingIndex(int index) {
        mPlayingIndex = index;
        return super.setPlayingIndex(index);
    }

    public void setOpenedIndex(int index) {
        mOpenedIndex = index;
        setOpenIndex(index);
    }

    @Override
    public void setDownloadState(int state) {
        mDownloadState = state;
        // Both fields receive the same value as the base downloadState.
        status = state;
        super.setDownloadState(state);
    }

    public void setStatus(int state) {
        setDownloadState(state);
    }

    public void setProgress(int progress, int max) {
        setDownloadProgress(progress, max);
    }

    /**
     * Progress in percent.
     */
    public void setDownloadProgress(int percent) {
        // With a max of 100 the percent text shown equals the value passed; for example, 42 shows
        // "42%".
        setDownloadProgress(percent, 100);
    }

    /**
     * Runs the task on the main thread.
     */
    public void postEvent(Runnable task) {
        // The task is queued even when this is called on the main thread, so it runs after the
        // current work rather than inside this call.
        handler.post(task);
    }

    @Override
    protected void onRowAction(int action, int position, RingResItem item) {
        dispatch(listener, action, position, item);
    }

    /**
     * The path a downloaded ring is saved under: "title_appname_singer" plus the url's suffix in
     * the download folder; null when the ring has neither title nor singer.
     */
    public static String getRingFileName(RingResItem item, String url) {
        String title = item.getTitle();
        String singer = item.mSinger;
        if (StringUtils.isEmpty(title) && StringUtils.isEmpty(singer)) {
            return null;
        }
        // Asterisks become "x" before the name reaches FileNameHelper.toFileName. For example,
        // title "A*B" and singer "C" give "AxB_", then the app name, then "_C".
        String name = (title == null ? null : title.replaceAll("[*]", "x")) + "_"
                + MyApplication.getInstance().getString(R.string.app_name) + "_"
                + (singer == null ? null : singer.replaceAll("[*]", "x"));
        // The download folder is prepended, and the url's suffix from StringUtil2.getSuffix is
        // appended after the name.
        return StoragePathHelper.getDownloadDir() + FileNameHelper.toFileName(name) + StringUtil2.getSuffix(url);
    }
}
