/*
 * Callbacks for list playback of ring items: one as each item starts, with its cache and temporary
 * file paths when known, and one when the list stops.
 */
package com.iflytek.player;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * 铃声列表播放的回调
 */
public interface PlayerListener {

	/**
	 * 开始播放列表中的一项
	 * @param ringPath 铃声的缓存文件，没有时为null
	 * @param tmpPath 网络数据写入的临时文件，没有时为null
	 */
	void onPlayerUpdateCurParam(RingResItem item, int index, PlayableItem playItem, String ringPath, String tmpPath);

	void onPlayerStop();
}
