/*
 * Callbacks a share dialog uses to report the outcome: success and failure carry one of the
 * platform codes below, and cancel carries none.
 */
package com.iflytek.control.dialog;

/**
 * Result of a share started from a share dialog. Platform codes: 0 WeChat, 1 WeChat Moments,
 * 2 Sina Weibo, 3 QQ, 4 QZone.
 */
public interface ShareResultListener {

    int PLATFORM_WEIXIN = 0;
    int PLATFORM_CIRCLE = 1;
    int PLATFORM_SINA = 2;
    int PLATFORM_QQ = 3;
    int PLATFORM_QZONE = 4;

    void onShareSuccess(int platform);

    void onShareFailed(int platform);

    void onShareCancel();
}
