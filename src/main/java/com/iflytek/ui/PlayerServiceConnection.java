/*
 * Stores the service from the binder only when the binder is a PlayerBinder; any other binder
 * leaves playerService unchanged. On disconnect the reference is cleared, so users of
 * application.playerService have to check it for null.
 */
package com.iflytek.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.player.PlayerBinder;

/**
 * Keeps the application's reference to the bound player service.
 */
class PlayerServiceConnection implements ServiceConnection {

    private final MyApplication application;

    PlayerServiceConnection(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service instanceof PlayerBinder) {
            application.playerService = ((PlayerBinder) service).getService();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        application.playerService = null;
    }
}
