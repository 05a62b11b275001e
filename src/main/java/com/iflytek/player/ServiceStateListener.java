/*
 * Receives each action string the playback service broadcasts about its state.
 */
package com.iflytek.player;

/**
 * 播放服务广播状态时的回调
 */
public interface ServiceStateListener {

	void onBroadcastAction(String action);
}
