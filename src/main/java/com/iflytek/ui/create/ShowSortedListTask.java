package com.iflytek.ui.create;

import com.iflytek.utility.AudioInfo;

import java.util.ArrayList;

/**
 * On the UI thread: the scanned and sorted audio files become the list.
 */
public class ShowSortedListTask implements Runnable {
    final LocalMusicFragment fragment;
    final ArrayList<AudioInfo> list;

    public ShowSortedListTask(LocalMusicFragment fragment, ArrayList<AudioInfo> list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        // Both lists are cleared first, so a null list leaves the page empty instead of showing
        // old items.
        fragment.mTotalAudioInfos.clear();
        fragment.mAudioInfos.clear();
        if (list != null) {
            fragment.mTotalAudioInfos.addAll(list);
            // Both lists get the same items but stay separate lists.
            fragment.mAudioInfos.addAll(list);
        }
        fragment.updateView();
    }
}
