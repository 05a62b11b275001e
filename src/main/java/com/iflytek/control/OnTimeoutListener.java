package com.iflytek.control;

/** A page's listener for the timeout of its {@link WaitDialog} (same as WaitDialog.OnTimeoutListener). */
public interface OnTimeoutListener extends WaitDialog.OnTimeoutListener {
}
