/*
 * Two callbacks: one sent when showing starts, the other when it stops.
 */
package com.iflytek.lib.view.phoneshow;

/**
 * MV 播放控件告诉页面：播放开始了或停下了（页面据此停掉别的声音、记录播放等）
 */
public interface ShowInterface {

    void onShowStart();

    void onShowStop();
}
