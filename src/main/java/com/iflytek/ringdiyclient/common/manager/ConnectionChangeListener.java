/*
 * Reads the current network type from NetworkUtil on each broadcast and passes it to every
 * registered ConnectionListener, but only when it differs from the last type seen. The last type,
 * the listener list and the singleton are static, so every receiver instance shares them.
 * Listeners are held by weak references, so registering one does not keep it from being collected.
 */
package com.iflytek.ringdiyclient.common.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.iflytek.ringdiyclient.common.utils.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConnectionChangeListener extends BroadcastReceiver{

    /**
     * Starts at -1, so the first broadcast notifies unless NetworkUtil also returns -1.
     */
    private static int lastNetworkType = -1;
    private static List<WeakReference<ConnectionListener>> listeners;
    private static ConnectionChangeListener instance;

    public static ConnectionChangeListener getInstance() {
        if (instance == null) {
            instance = new ConnectionChangeListener();
        }
        return instance;
    }

    public static void addListener(ConnectionListener listener) {
        // Created lazily and stays null until the first registration.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
         listeners.add(new WeakReference<ConnectionListener>(listener));
    }

    public static void removeListener(ConnectionListener listener) {
        if (listeners != null) {
            Iterator<WeakReference<ConnectionListener>> it = listeners.iterator();
            while (it.hasNext()) {
                WeakReference<ConnectionListener> ref = it.next();
                // Matches by identity and removes every entry for this listener, since addListener
                // accepts duplicates.
                if (ref !=null && ref.get() != null && ref.get() == listener) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("NetDebug", "onReceive: network status changed");
        int networkType = NetworkUtil.getNetworkType(context);
        if (networkType != lastNetworkType) {
            lastNetworkType = networkType;
            if (listeners != null && !listeners.isEmpty()) {
                for (WeakReference<ConnectionListener> listenerRef : listeners) {
                    // Skips entries whose listener was already collected.
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onNetworkTypeChanged(lastNetworkType);
                    }
                }
            }
        }
    }

    public interface ConnectionListener {
        void onNetworkTypeChanged(int newNetType);
    }
}
