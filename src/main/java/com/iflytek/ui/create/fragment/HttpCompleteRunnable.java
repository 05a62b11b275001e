/*
 * Delivers a finished HTTP request to the TTS fragment. It always stops that request type's timer
 * first.
 */
package com.iflytek.ui.create.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.diyringbytts.DiyRingTTSResult;

/**
 * On the UI thread: the answer to the making request (113) goes to the fragment.
 */
public class HttpCompleteRunnable implements Runnable {
    final TTSFragment fragment;
    final int requestType;
    final BaseResult result;

    public HttpCompleteRunnable(TTSFragment fragment, int requestType, BaseResult result) {
        this.fragment = fragment;
        this.requestType = requestType;
        this.result = result;
    }

    @Override
    public void run() {
        fragment.stopTimer(requestType);
        // Only request type 113 goes to handleMakeRingResult; any other type just closes the wait
        // dialog.
        if (requestType == 113) {
            // A result of any other class reaches handleMakeRingResult as null, so that method has
            // to cope with null.
            fragment.handleMakeRingResult(result instanceof DiyRingTTSResult ? (DiyRingTTSResult) result : null);
        } else {
            fragment.dismissWaitDialog();
        }
    }
}
