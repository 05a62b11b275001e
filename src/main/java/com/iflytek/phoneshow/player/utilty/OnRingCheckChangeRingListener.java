/*
 * Callbacks for the ringtone-setting flow: a successful set (with the item and the contact's
 * number and name), the start of a change, and a cancellation.
 */
package com.iflytek.phoneshow.player.utilty;

import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

/**
 * 设置上彩铃后回调通知
 */
public interface OnRingCheckChangeRingListener
{


    public void onSetRingSuccess(RingResItem ringItem, String phoneNum, String phoneName);
    public void onChangeRingStart(String phoneNum, String phoneName);
    public void onChangeRingCancel();
}
