package com.iflytek.voiceads.callback;

/** Told when an ad download has been handed to the download service. */
public interface AdDownloadHelper {
    void onDownloadStarted(String url);
}
