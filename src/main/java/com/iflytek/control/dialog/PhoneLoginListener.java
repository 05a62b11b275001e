package com.iflytek.control.dialog;

/**
 * 手机号登录的结果（见 PhoneLoginStatusListener）
 */
public interface PhoneLoginListener extends PhoneLoginStatusListener {
}
