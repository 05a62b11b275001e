/*
 * Reapplies the HTTP proxy through NetworkProxyHelper whenever the observed preferred-APN content
 * changes, on the given handler's thread.
 */
package com.iflytek.utility;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 首选接入点变了：重设 HTTP 代理
 */
public class PreferApnObserver extends ContentObserver {

    public PreferApnObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        NetworkProxyHelper.getInstance().setNetworkProxy();
    }
}
