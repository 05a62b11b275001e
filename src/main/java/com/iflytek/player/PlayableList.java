package com.iflytek.player;

/**
 * 可放入自动连播列表的一项
 */
public interface PlayableList {

	/** 资源类型，1 表示可在线播放 */
	int getResType();

	/** 本地缓存文件路径 */
	String getCacheFilePath();

	/** 创建在线播放项，不能播放时返回null */
	PlayableItem createPlayableItem();
}
