/*
 * Network item for a ring address, carrying contact, ring name and cache settings. The Context
 * constructor starts it with no address.
 */
package com.iflytek.player.item;

import android.content.Context;

/**
 * 铃声地址播放项（联系人铃声、试听地址等）
 */
public class ContactPlayableItem extends NetPlayableItem {

	/** 联系人铃声对应的联系人 */
	public String contactId;

	/** 铃声名称 */
	public String ringName;

	/** 缓存文件名 */
	public String mCacheFileName;

	/** 缓存方式，4 表示不缓存 */
	public int cacheMode = 0;

	public ContactPlayableItem(String url) {
		super(url);
	}

	/** 地址稍后给出 */
	public ContactPlayableItem(Context context) {
		// The context is not kept. url stays null, so needsFetch returns false until an address is
		// set.
		super(null);
	}
}
