package com.iflytek.ui.fragment;

import android.app.Activity;
import android.media.RingtoneManager;

import com.iflytek.utility.AudioInfo;
import com.iflytek.utility.bw;

/**
 * Reads the current ringtone, SMS, alarm and notification sounds, then signals the fragment's
 * handler.
 */
class LoadRingtonesRunnable
    implements Runnable
{
    final MineTabFragment fragment;

    LoadRingtonesRunnable(MineTabFragment nexttabfragment)
    {
        fragment = nexttabfragment;
    }

    @Override
    public void run()
    {
        new bw();
        fragment.mCurRingtone = new AudioInfo(bw.a(fragment.mActivity));
        fragment.mCurSms = new AudioInfo(bw.c(fragment.mActivity));
        fragment.mCurAlarm = new AudioInfo(bw.b(fragment.mActivity));
        Activity activity = fragment.mActivity;
        fragment.mCurNotifi = new AudioInfo(bw.a(activity, RingtoneManager.getActualDefaultRingtoneUri(activity, bw.a(bw.d[0]))));
        // Message 0x186a1 (100001) tells the handler that all four AudioInfo fields are now set.
        fragment.mHandler.obtainMessage(0x186a1).sendToTarget();
    }
}
