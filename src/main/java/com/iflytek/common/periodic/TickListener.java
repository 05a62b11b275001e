/*
 * Callback for the per-minute time tick that UpdatePhoneShowTickReceiver forwards.
 */
package com.iflytek.common.periodic;

/**
 * 每分钟的时间流逝广播
 */
public interface TickListener {

    void onTick();
}
