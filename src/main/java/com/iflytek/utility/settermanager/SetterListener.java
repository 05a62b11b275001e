/*
 * Callback telling whether setting a ring of a given type succeeded.
 */
package com.iflytek.utility.settermanager;

/**
 * 设铃声的结果；type 为铃声类型（RingSetUtil.TYPE_*）
 */
public interface SetterListener {

    void onRingSetSuccess(int type);

    void onRingSetFailed(int type);
}
