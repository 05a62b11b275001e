/*
 * Callbacks the cell listeners call for taps on a ring. Each one receives the row's Colres as it
 * is at the moment of the tap.
 */
package com.iflytek.ui.fragment.recommend.listeners;

import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ringitemdownload.RingItemDownloader;

/**
 * Taps on a ring of the recommend list (parent is the row the ring belongs to).
 */
public interface ItemEventListener {

    /**
     * groupIndex is the row; childIndex is the ring's column within that row.
     */
    void onItemSelected(Colres parent, int groupIndex, int childIndex, RingResItem item);

    void onItemPlay(Colres parent, int groupIndex, int childIndex, RingResItem item);

    void onItemDetail(Colres parent, int childIndex, RingResItem item);

    void onItemSetRing(Colres parent, int groupIndex, RingResItem ring);

    void onItemShare(Colres parent, RingResItem item);

    /**
     * Both download callbacks receive the downloader held by the tapping listener, which is set
     * from outside.
     */
    void onItemDownload(Colres parent, RingResItem item, RingItemDownloader downloader);

    void onItemSetDownload(Colres parent, RingResItem item, RingItemDownloader downloader);

    /** Pause or resume a running download. */
    void onItemDownloadAction(RingResItem item, RingItemDownloader downloader);
}
