/*
 * Static helpers over the media store: one returns a folder's pictures, the other the thumbnails
 * for a list of picture ids. Callers own the returned cursors and must close them, and a null
 * cursor is possible from the resolver.
 */
package com.iflytek.phoneshow.activity.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.List;

/**
 * Queries of the phone's picture store for the album pages.
 */
final class ImageFinder {

	private ImageFinder() {
	}

	/**
	 * The pictures of one folder, newest first: _id, path, time taken (ms), title, size.
	 */
	static Cursor getPhotoCursor(Context context, String bucketId) {
		// The bucket id is passed as a selection argument, not pasted into the query.
		return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.TITLE,
						MediaStore.Images.Media.SIZE },
				MediaStore.Images.Media.BUCKET_ID + "=?", new String[] { bucketId },
				MediaStore.Images.Media.DATE_TAKEN + " DESC");
	}

	/**
	 * The thumbnails of the given pictures: _id, thumbnail path, picture id.
	 */
	static Cursor getThumbCursor(Context context, List<String> imageIds) {
		// One placeholder per id, for example three ids give "IN (?,?,?)", and the ids are bound
		// as arguments in the same order.
		StringBuilder where = new StringBuilder(MediaStore.Images.Thumbnails.IMAGE_ID + " IN (");
		for (int i = 0; i < imageIds.size(); i++) {
			where.append(i == 0 ? "?" : ",?");
		}
		where.append(")");
		return context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.DATA,
						MediaStore.Images.Thumbnails.IMAGE_ID },
				where.toString(), imageIds.toArray(new String[imageIds.size()]), null);
	}
}
