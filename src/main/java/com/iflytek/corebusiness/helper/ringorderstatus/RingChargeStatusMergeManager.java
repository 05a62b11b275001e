/*
 * Holds, in one synchronized singleton, the purchase state this device has recorded for each ring
 * id, so it can be combined with the state a list returns. A later put for the same id overwrites
 * the earlier one.
 */
package com.iflytek.corebusiness.helper.ringorderstatus;

import java.util.HashMap;
import java.util.Map;

/**
 * 本机记下的收费铃声购买状态（按铃声编号），与列表返回的状态合在一起看。
 */
public class RingChargeStatusMergeManager {

    private static RingChargeStatusMergeManager sInstance;

    private final Map<String, Boolean> mStatus = new HashMap<String, Boolean>();

    public static synchronized RingChargeStatusMergeManager getInstance() {
        if (sInstance == null) {
            sInstance = new RingChargeStatusMergeManager();
        }
        return sInstance;
    }

    public synchronized void putRingChargeStatus(String ringId, boolean bought) {
        // A null id is ignored.
        if (ringId != null) {
            mStatus.put(ringId, bought);
        }
    }

    /**
     * 本机记下已买过。
     */
    public synchronized boolean isBought(String ringId) {
        // Unknown ids and a recorded false both give false.
        Boolean b = mStatus.get(ringId);
        return b != null && b;
    }
}
