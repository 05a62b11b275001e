package com.iflytek.control.dialog;

/**
 * 绑定手机号的结果（见 OperationListener）
 */
public interface PhoneBindListener extends OperationListener {
}
