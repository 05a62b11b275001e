/*
 * Callbacks for list playback of local audio: one as each item starts, and one when the list
 * stops.
 */
package com.iflytek.player;

import com.iflytek.utility.AudioInfo;

/**
 * 本地音频列表播放的回调
 */
public interface PlayerCallback {

	/** 开始播放列表中的一项 */
	void onPlayerLocalUpdateCurParam(AudioInfo info, int index, PlayableItem item);

	void onPlayerStop();
}
