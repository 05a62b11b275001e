/*
 * Runs the handling of a finished TTS request on the fragment. It stops the timer with the same id
 * as type, then passes the result and statistics to onRequestTTSUrlComplte.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.diyringbytts.DiyRingTTSResult;
import com.iflytek.stat.StatInfo2;

/**
 * The server answered the request for the voice made from the user's text.
 */
class HttpCompletedRunnable implements Runnable {

    private final StarZoneFragment fragment;
    private final int type;
    private final BaseResult response;
    private final StatInfo2 statInfo;

    HttpCompletedRunnable(StarZoneFragment fragment, int type, BaseResult response, StatInfo2 statInfo) {
        this.fragment = fragment;
        this.type = type;
        this.response = response;
        this.statInfo = statInfo;
    }

    @Override
    public void run() {
        // type doubles as the timer id, so the pending timeout is removed before the result is
        // handled.
        fragment.stopTimer(type);
        // A response of any other class is passed as null, the same value the error path sends.
        fragment.onRequestTTSUrlComplte(response instanceof DiyRingTTSResult ? (DiyRingTTSResult) response : null,
                statInfo);
    }
}
