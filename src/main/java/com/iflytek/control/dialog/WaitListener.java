package com.iflytek.control.dialog;

/**
 * 等待对话框超时或被取消（见 WaitDialogListener）
 */
public interface WaitListener extends WaitDialogListener {
}
