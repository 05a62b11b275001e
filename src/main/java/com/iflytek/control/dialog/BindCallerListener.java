package com.iflytek.control.dialog;

/**
 * 更换绑定手机号的结果（见 OperationListener）
 */
public interface BindCallerListener extends OperationListener {
}
