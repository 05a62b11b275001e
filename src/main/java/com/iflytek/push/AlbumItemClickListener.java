/*
 * Marks a push message as opened by storing true under its id in a private preferences file.
 */
package com.iflytek.push;

import android.content.Context;

/**
 * 记下用户打开过的推送消息
 */
final class AlbumItemClickListener {

	private static final String FILE = "pushmsg_open_sts_file.xml";

	private AlbumItemClickListener() {
	}

	static void onPushMessageOpened(Context context, String msgId) {
		if (msgId != null) {
			// A null id stores nothing; apply writes to disk in the background.
			context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(msgId, true).apply();
		}
	}
}
