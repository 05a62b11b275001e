/*
 * Reacts to the storage broadcasts for mount, unmount, removal, bad removal and eject. Each of
 * them calls StoragePathHelper.reset, whichever way the change went. Any other action is ignored.
 */
package com.iflytek.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.ui.helper.StoragePathHelper;

/**
 * The storage card was mounted or taken out: the app's folders move between the card and the
 * app's own files.
 */
class MediaMountReceiver extends BroadcastReceiver {

    private final KuRingManagerService service;

    MediaMountReceiver(KuRingManagerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)
                || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
                || Intent.ACTION_MEDIA_REMOVED.equals(action)
                || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)
                || Intent.ACTION_MEDIA_EJECT.equals(action)) {
            StoragePathHelper.reset();
        }
    }
}
