/*
 * Holds the data the notification needs for one ring: a caller-defined key, the id, the title and
 * author, and both audio urls. Each source type (ring resource, suit ring, friend activity) has
 * its own constructor, which copies the urls from it.
 */
package com.iflytek.playnotification;

import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * 通知栏上显示的铃声。音频地址和AAC地址都保存下来，播放时任选其一。
 */
public class NotificationRingItem {
	/** 播放来源（栏目、页面等），由调用者解释 */
	public String key;
	public String id;
	public String title, author;
	public String audioUrl, aacUrl;

	public NotificationRingItem(String key, String id, String title, String author, RingResItem item) {
		this.key = key;
		this.id = id;
		this.title = title;
		this.author = author;
		this.audioUrl = item.getAudioUrl();
		this.aacUrl = item.getAACUrl();
	}

	public NotificationRingItem(String key, String id, String title, String author, SuitItem.SuitRing ring) {
		this.key = key;
		this.id = id;
		this.title = title;
		this.author = author;
		this.audioUrl = ring.getAudioUrl();
		this.aacUrl = ring.getAACUrl();
	}

	public NotificationRingItem(String key, String id, String title, String author, FriendsDymInfo dym) {
		this.key = key;
		this.id = id;
		this.title = title;
		this.author = author;
		this.audioUrl = dym.getAudioUrl();
		this.aacUrl = dym.getAACUrl();
	}

	/**
	 * Makes a new item under another key that shares the other item's strings.
	 */
	public NotificationRingItem(String key, NotificationRingItem item) {
		this.key = key;
		this.id = item.id;
		this.title = item.title;
		this.author = item.author;
		this.audioUrl = item.audioUrl;
		this.aacUrl = item.aacUrl;
	}

	/**
	 * Reference equality only, so a copy made with the key constructor never matches its
	 * source.
	 */
	public final boolean matches(NotificationRingItem item) {
		return item != null && this == item;
	}
}
