package com.iflytek.utility;

/**
 * The elapsed-time log of LeftRotateListener, under the name the audio scan uses.
 */
public class ElapsedTimer extends LeftRotateListener {

    public void logElapsed(String label) {
        mark(label);
    }
}
