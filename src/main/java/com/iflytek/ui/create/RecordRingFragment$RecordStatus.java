package com.iflytek.ui.create;

/**
 * Flow is INIT, then STARTRING while the tone plays, then RECORDING. IDLE follows a stop, and
 * further takes go IDLE to RECORDING; PLAYING is a preview from IDLE.
 */
enum RecordRingFragment$RecordStatus {
    /***初始化状态**/
    INIT,

    /***按过开始录制铃声**/
    STARTRING,

    /***录制中**/
    RECORDING,

    /***播放**/
    PLAYING,

    /***停止，暂停录制**/
    IDLE;
}
