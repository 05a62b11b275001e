/*
 * Drives automatic flipping on the looper of the thread that created it. Each message shows the
 * next page and sends itself again flipInterval later with the same what. The chain stops without
 * re-queuing once the flipper is collected, flipping is false or tabActive is false, so a new
 * message is needed to restart.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.flipper;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/** The flip timer: each message shows the next page and queues the next flip while flipping. */
class FlipHandler extends Handler {

    /**
     * A weak reference, so queued messages do not keep the flipper alive.
     */
    private final WeakReference<EnViewFlipper> flipperRef;

    FlipHandler(EnViewFlipper flipper) {
        flipperRef = new WeakReference<EnViewFlipper>(flipper);
    }

    @Override
    public void handleMessage(Message msg) {
        EnViewFlipper flipper = flipperRef.get();
        if (flipper == null || !flipper.flipping || !flipper.tabActive) {
            return;
        }
        flipper.showNext();
        sendMessageDelayed(obtainMessage(msg.what), flipper.flipInterval);
    }
}
