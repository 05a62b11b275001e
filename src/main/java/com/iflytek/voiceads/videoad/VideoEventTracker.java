/*
 * Implementers receive one of the EVENT_ constants in onEvent; errors arrive separately through
 * onEventError.
 */
package com.iflytek.voiceads.videoad;

import com.iflytek.voiceads.AdError;

/** Receives the play events of a video ad: 2 click, 5 start, 6 complete; errors with their type. */
public interface VideoEventTracker {

    int EVENT_CLICK = 2;
    int EVENT_START = 5;
    int EVENT_COMPLETE = 6;

    void onEvent(int event);

    void onEventError(int type, AdError error);
}
