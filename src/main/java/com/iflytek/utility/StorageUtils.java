/*
 * Reports whether the SD card is ready through NetworkUtils.isSdCardReady, passing true as its
 * second argument.
 */
package com.iflytek.utility;

import android.content.Context;

/**
 * The SD card check of NetworkUtils (with a toast), under the name the ring tab uses.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static boolean isSdcardAvailable(Context context) {
        return NetworkUtils.isSdCardReady(context, true);
    }
}
