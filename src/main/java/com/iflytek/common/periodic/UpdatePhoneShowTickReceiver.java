/*
 * Forwards each time tick broadcast to the listener held in its public field. Other actions, and
 * ticks that arrive while the listener is null, are ignored.
 */
package com.iflytek.common.periodic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收 ACTION_TIME_TICK（每分钟一次），交给 tickListener
 */
public class UpdatePhoneShowTickReceiver extends BroadcastReceiver {

    public TickListener tickListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) && tickListener != null) {
            tickListener.onTick();
        }
    }
}
