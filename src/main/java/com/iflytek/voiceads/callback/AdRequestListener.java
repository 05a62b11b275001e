package com.iflytek.voiceads.callback;

/** Told when the ad landing-page browser closes: the pages seen (comma separated) and the last load progress. */
public interface AdRequestListener {
    void onBrowserFinish(String pages, int progress);
}
