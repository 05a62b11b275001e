/*
 * Names the file after the fragment's mDownloadName with ".mp3" appended and supplies no ring
 * item, so the completion dialog uses its constructor without a RingResItem. Example: "hello"
 * becomes "hello.mp3", and a null name gives null, which the base class reports as a failure.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * The download of the voice made from the user's text (saved as the work's name).
 */
class TtsDownloadListener extends StarZoneDownloadListener {

    TtsDownloadListener(StarZoneFragment fragment) {
        super(fragment);
    }

    @Override
    String getFileName() {
        return fragment.mDownloadName != null ? fragment.mDownloadName.concat(".mp3") : null;
    }

    @Override
    RingResItem getRing() {
        return null;
    }
}
