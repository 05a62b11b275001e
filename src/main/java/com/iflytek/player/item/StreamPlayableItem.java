/*
 * Network item that adds nothing to NetPlayableItem except its own class.
 */
package com.iflytek.player.item;

/**
 * 边下载边缓存的网络音频播放项
 */
public class StreamPlayableItem extends NetPlayableItem {

	public StreamPlayableItem(String url) {
		super(url);
	}
}
