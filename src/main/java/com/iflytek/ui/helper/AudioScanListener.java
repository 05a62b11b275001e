/*
 * Callback pair for a ring-folder scan: either the audio files found, or a failed listing.
 */
package com.iflytek.ui.helper;

import com.iflytek.utility.AudioInfo;

import java.util.ArrayList;

/**
 * Result of scanning the downloaded rings (CacheCallbackWrapper).
 */
public interface AudioScanListener {

    void onScanComplete(ArrayList<AudioInfo> list);

    void onScanFailed();
}
