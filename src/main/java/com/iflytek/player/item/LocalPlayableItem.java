/*
 * Item for a file on the device, played as local music; both source and filePath hold the path.
 */
package com.iflytek.player.item;

import com.iflytek.player.BasePlayableItem;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerType;

/**
 * 本地文件播放项
 */
public class LocalPlayableItem extends BasePlayableItem {

	public LocalPlayableItem(String path) {
		super(path);
		filePath = path;
	}

	@Override
	public PlayableItemType getItemType() {
		return PlayableItemType.Type_Local;
	}

	@Override
	public PlayerType getPlayerType() {
		return PlayerType.TypeLocalMusic;
	}

	@Override
	public boolean needsSetup() {
		// 文件在外部存储上，存储卡拔出时要停止
		return true;
	}

	@Override
	public boolean matchesItem(PlayableItem item) {
		// The cast means an item must only be compared with another LocalPlayableItem. Two null
		// sources count as equal.
		String other = ((LocalPlayableItem) item).source;
		return source == null ? other == null : source.equals(other);
	}

	@Override
	public String getFilePath() {
		// Returns source, which matches filePath unless one of them is changed after construction.
		return source;
	}
}
