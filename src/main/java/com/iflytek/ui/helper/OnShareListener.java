package com.iflytek.ui.helper;

/**
 * Outcome of a share (ShareHelper); the argument is the platform: 0 WeChat, 1 WeChat moments,
 * 2 Sina Weibo, 3 QQ, 4 QZone.
 */
public interface OnShareListener {

    void onShareSuccess(int platform);

    void onShareFailed(int platform);
}
