package com.iflytek.control.dialog;

import android.content.DialogInterface;

import com.iflytek.control.TimeoutCallback;

/**
 * 等待对话框（WaitDialog）超时或被取消
 */
public interface WaitDialogListener extends TimeoutCallback, DialogInterface.OnCancelListener {
}
