package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Stand-in for the speech SDK's recognition callbacks (both volume forms of its versions).
 */
public interface RecognizerListener {

    default void onVolumeChanged(int volume) {
    }

    default void onVolumeChanged(int volume, byte[] data) {
        onVolumeChanged(volume);
    }

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
