/*
 * Loads the star zone's cached theme result, keyed by the speaker theme id. It fills the
 * fragment's result only when that is still empty, then always signals the fragment's handler that
 * loading has finished.
 */
package com.iflytek.ui.fragment;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.queryspeakertheme.QuerySpeakerThemeInfoResult;

/**
 * Reads the star's page saved last time (off the main thread) and has it drawn; the page then
 * refreshes from the server.
 */
class LoadCacheRunnable implements Runnable {

    private final StarZoneFragment fragment;

    LoadCacheRunnable(StarZoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // For example, id 12 gives the key key_speaker_theme_res_12.
        Object cached = CacheForEverHelper.get(String.format("key_speaker_theme_res_%s", fragment.mSpeakerThemeId));
        // A result that is already set is never overwritten by the cache. A missing or wrongly
        // typed entry is skipped.
        if (cached instanceof QuerySpeakerThemeInfoResult && fragment.mSpeakInfoResult == null) {
            fragment.mSpeakInfoResult = (QuerySpeakerThemeInfoResult) cached;
        }
        // Sent even when nothing is cached, so the handler must cope with mSpeakInfoResult still
        // being null.
        fragment.mHandler.sendMessage(fragment.mHandler.obtainMessage(StarZoneFragment.MSGID_LOAD_DATA_COMPLETE));
    }
}
