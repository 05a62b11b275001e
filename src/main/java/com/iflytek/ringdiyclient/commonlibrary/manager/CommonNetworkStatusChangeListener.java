/*
 * Broadcast receiver that reads the current network type and passes it to each registered network
 * status listener. Listeners are held in a static list of weak references, so this receiver does
 * not keep them alive.
 */
package com.iflytek.ringdiyclient.commonlibrary.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.ringdiyclient.commonlibrary.utils.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommonNetworkStatusChangeListener extends BroadcastReceiver{

    private static List<WeakReference<NetworkStatusListener>> listeners;

    @Override
    public void onReceive(Context context, Intent intent) {
        int networkState = NetworkUtils.getNetworkType(context);
        if (listeners != null && !listeners.isEmpty()) {
            for (WeakReference<NetworkStatusListener> reference : listeners) {
                // Entries whose referent has already been collected are skipped.
                if (reference != null && reference.get() != null) {
                    reference.get().onNetworkStatusChanged(networkState);
                }
            }
        }
    }
}
