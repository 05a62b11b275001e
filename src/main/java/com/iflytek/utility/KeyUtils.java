/*
 * Returns the request key for a time token by delegating to Base64Util.getKey. It is never
 * instantiated.
 */
package com.iflytek.utility;

import android.content.Context;

/**
 * The request key of Base64Util, under the name the v5 kuyin requests use.
 */
public final class KeyUtils {

    private KeyUtils() {
    }

    public static byte[] getKey(Context context, String timeToken) {
        return Base64Util.getKey(context, timeToken);
    }
}
