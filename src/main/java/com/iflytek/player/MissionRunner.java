/*
 * Finds a display name for a ringtone URI: for content URIs the TITLE column from the content
 * resolver, and otherwise, or when that lookup yields nothing or throws, the last path segment
 * without its extension.
 */
package com.iflytek.player;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 铃声地址相关的小工具
 */
public final class MissionRunner {

	private MissionRunner() {
	}

	/**
	 * 取铃声名称：媒体库中的标题，查不到时取文件名（不含扩展名）
	 */
	public static String getRingName(Context context, String uri) {
		if (uri == null) {
			return null;
		}
		if (uri.startsWith("content://")) {
			Cursor c = null;
			try {
				c = context.getContentResolver().query(Uri.parse(uri), new String[] { MediaStore.MediaColumns.TITLE },
						null, null, null);
				if (c != null && c.moveToFirst()) {
					return c.getString(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		String name = Uri.parse(uri).getLastPathSegment();
		if (name == null) {
			return null;
		}
		int dot = name.lastIndexOf('.');
		// Example: "a.b.mp3" gives "a.b"; dot > 0 leaves a name such as ".mp3" whole.
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
