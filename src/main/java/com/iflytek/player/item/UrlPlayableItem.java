/*
 * Network item for one address that differs from NetPlayableItem only by reporting Type_Url.
 */
package com.iflytek.player.item;

/**
 * 单个网址的播放项
 */
public class UrlPlayableItem extends NetPlayableItem {

	public UrlPlayableItem(String url) {
		super(url);
	}

	@Override
	public PlayableItemType getItemType() {
		return PlayableItemType.Type_Url;
	}
}
