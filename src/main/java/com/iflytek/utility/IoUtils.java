/*
 * Closes a Closeable and ignores any failure, by delegating to StreamUtils.closeQuietly.
 */
package com.iflytek.utility;

import java.io.Closeable;

/**
 * Quiet closing of StreamUtils, under the name the phone-show parser uses.
 */
public final class IoUtils {

    private IoUtils() {
    }

    public static void closeQuietly(Closeable c) {
        StreamUtils.closeQuietly(c);
    }
}
