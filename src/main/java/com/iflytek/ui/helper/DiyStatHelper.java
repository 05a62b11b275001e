/*
 * An eagerly made singleton that passes the seven statistics fields to StatHelper's analyseDiy,
 * unchanged and in the same order; it keeps no state of its own.
 */
package com.iflytek.ui.helper;

/**
 * Statistics of ring making (StatHelper.analyseDiy): where the making started, the work and its
 * audio, and the step.
 */
public final class DiyStatHelper {

    private static final DiyStatHelper INSTANCE = new DiyStatHelper();

    private DiyStatHelper() {
    }

    public static DiyStatHelper getInstance() {
        return INSTANCE;
    }

    public void analyseDiy(String src, String oid, String onm, String tid, String turl, String tnm, String opt) {
        StatHelper.getInstance().analyseDiy(src, oid, onm, tid, turl, tnm, opt);
    }
}
