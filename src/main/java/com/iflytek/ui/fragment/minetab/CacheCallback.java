/*
 * Receives the finished audio scan and, on the UI thread, stores the number of files in the
 * fragment. It then pushes all four header counts into the adapter.
 */
package com.iflytek.ui.fragment.minetab;

import com.iflytek.ui.helper.AudioScanListener;
import com.iflytek.utility.AudioInfo;

import java.util.ArrayList;

/**
 * The number of downloaded rings shown in the mine tab's header.
 */
class CacheCallback implements AudioScanListener {

    private final MineTabFragmentV3 fragment;

    CacheCallback(MineTabFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScanComplete(final ArrayList<AudioInfo> list) {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.downloadCount = list.size();
                // The adapter may not exist yet. The count then stays in downloadCount and is used
                // the next time the counts are set.
                if (fragment.adapter != null) {
                    fragment.adapter.setBusinessCounts(fragment.ringShowCount, fragment.makeCount, fragment.likeCount,
                            fragment.downloadCount);
                }
            }
        });
    }

    /**
     * A failed scan leaves the count shown before.
     */
    @Override
    public void onScanFailed() {
    }
}
