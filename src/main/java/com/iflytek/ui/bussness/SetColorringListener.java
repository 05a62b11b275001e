/*
 * Lists what a colour-ring order can end in; the page implements all six, since none has a
 * default.
 */
package com.iflytek.ui.bussness;

import com.iflytek.http.protocol.s_task_sync.S_task_syncResult;
import com.iflytek.stat.StatInfo2;

/**
 * Results of ordering a ring as colour ring (ColorringBusinessExt).
 */
public interface SetColorringListener {

    /**
     * Success and failure carry the same arguments: the sync result, statistics and a message.
     */
    void onSetColorringSuccess(S_task_syncResult result, StatInfo2 statInfo, String msg);

    void onSetColorringFailed(S_task_syncResult result, StatInfo2 statInfo, String msg);

    /** The user's number can't order through the operator's SDK. */
    void onSetOptColorringNotSupport();

    /** The DIY ring business was ordered with the ring. */
    void onSetColorringOrderDiySuccess();

    /** The order needs another number: the user is asked to change the caller. */
    void onSetColorringChangerCaller();

    /** The user confirmed the result dialog; desc is its text. */
    void onSetColorringOkBtn(String desc);
}
