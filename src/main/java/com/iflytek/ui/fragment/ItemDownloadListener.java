/*
 * Download listener that reads the file name from the fragment's mMusicItem and the ring from
 * mDownloadItem each time it is asked, instead of keeping its own copies.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * The download of a ring of the star zone's list.
 */
class ItemDownloadListener extends StarZoneDownloadListener {

    ItemDownloadListener(StarZoneFragment fragment) {
        super(fragment);
    }

    @Override
    String getFileName() {
        // Null while the fragment has no music item.
        return fragment.mMusicItem != null ? fragment.mMusicItem.getFileName() : null;
    }

    @Override
    RingResItem getRing() {
        return fragment.mDownloadItem;
    }
}
