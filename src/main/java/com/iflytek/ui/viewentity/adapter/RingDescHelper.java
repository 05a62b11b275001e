/*
 * Static helper that only forwards to RingRowAdapter.buildDesc; the private constructor keeps it
 * from being instantiated.
 */
package com.iflytek.ui.viewentity.adapter;

/**
 * The "singer · description" line of a ring.
 */
public class RingDescHelper {
    private RingDescHelper() {
    }

    public static String getSingerDesc(String singer, String desc) {
        return RingRowAdapter.buildDesc(singer, desc);
    }
}
