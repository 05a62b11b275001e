/*
 * Callbacks for automatic playback of the next item: whether an index may be played, a prompt on
 * mobile networks, changes of the current item, and reports of start, stop and errors.
 */
package com.iflytek.player.autonextcompat;

import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayableList;

/**
 * 自动连播的回调
 */
public interface AutoNextCallback {

	/** 是否可以播放下标为index的下一项 */
	boolean canPlayNext(int index);

	/** 在手机网络下询问是否继续播放 */
	void askIsContinuallyPlayAtPhoneNet();

	/** 播放项改变 */
	void onPlayIndexChanged(PlayableList item, int playSource, int playIndex, PlayableItem playItem, boolean doNothing);

	void onPlayerStop();

	/**
	 * 开始播放
	 * @param messageType 1-开始播放；2-准备播放
	 */
	void onPlayerStart(int messageType);

	void onPlayerError2(String errorDesc);
}
