/*
 * Works out a local file path for a picture or video Uri. Uris with the file scheme or with no
 * scheme give their path part directly. Any other Uri is looked up through the content resolver.
 * Null comes back when the path cannot be found.
 */
package com.iflytek.phoneshow.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a picture or video Uri from the album or the camera.
 */
public final class FilePathUtils {

	private FilePathUtils() {
	}

	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			// Only the first row's DATA column is read. A failed or empty query is logged or
			// skipped, and the method falls through to null instead of throwing.
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			LoggerEx.e("FilePathUtils", "query path: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
