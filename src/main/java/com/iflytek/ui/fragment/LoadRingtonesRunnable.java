/*
 * Reads the current ringtone, SMS sound, alarm and notification sound into four AudioInfo fields
 * on MineTabFragment. It then posts message 0x186a1 to the fragment's handler. All four fields are
 * written before the message is queued.
 */
package com.iflytek.ui.fragment;

import com.iflytek.utility.NotifyUtils;
import android.app.Activity;
import android.media.RingtoneManager;

import com.iflytek.utility.AudioInfo;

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
        new NotifyUtils();
        fragment.mCurRingtone = new AudioInfo(NotifyUtils.getRingtone(fragment.mActivity));
        fragment.mCurSms = new AudioInfo(NotifyUtils.getSmsRing(fragment.mActivity));
        fragment.mCurAlarm = new AudioInfo(NotifyUtils.getAlarm(fragment.mActivity));
        Activity activity = fragment.mActivity;
        // The notification sound has no NotifyUtils getter of its own, so its URI comes from
        // RingtoneManager's default for TYPE_NOTIFICATION and is then resolved through
        // getAudioItem.
        fragment.mCurNotifi = new AudioInfo(NotifyUtils.getAudioItem(activity, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION)));
        fragment.mHandler.obtainMessage(0x186a1).sendToTarget();
    }
}
