package com.iflytek.voiceads.callback;

/** Events of a playing video ad. */
public interface VideoAdListener {

    void onVideoEnd();

    default void onVideoStart() {
    }

    default void onVideoProgress(int positionMs, int durationMs) {
    }

    default void onCoverClick() {
    }

    default void onLogoClick(boolean secondary) {
    }
}
