/*
 * Watches call state for the record page and stops recording and playback as soon as the phone
 * leaves idle.
 */
package com.iflytek.ui.create;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * A call comes in or is made: recording and playback stop.
 */
public class PhoneStateListenerImpl extends PhoneStateListener {
    final RecordRingFragment fragment;

    public PhoneStateListenerImpl(RecordRingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Ringing and an active call both count as not idle, so either one stops things; going
        // back to idle restarts nothing.
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            if (fragment.mCurRecordStatus == RecordRingFragment$RecordStatus.RECORDING) {
                fragment.onStopRecord();
            }
            // Playback stops in every non-idle state, while recording stops only if it was
            // running.
            fragment.stopPlay();
        }
    }
}
