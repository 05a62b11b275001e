package com.iflytek.ringdiyclient.commonlibrary.view.flipper;

/** Resumes flipping (posted when the flipper's page becomes the shown one again). */
public class EnViewFlipper$3 implements Runnable {

    private final EnViewFlipper flipper;

    public EnViewFlipper$3(EnViewFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public void run() {
        flipper.flipping = false;
        EnViewFlipper.refreshFlipping(flipper);
    }
}
