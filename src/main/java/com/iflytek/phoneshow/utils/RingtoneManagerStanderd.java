/*
 * Each setter passes a Settings.System key list and a media-store flag column to setRing. setRing
 * checks that the file exists and gets a media-store entry from insertOrUpdate. insertOrUpdate
 * reuses the row whose DATA equals the path, or inserts a new row with path, title and MIME type.
 * Then setRingByType writes the entry's Uri string into every key. The getters follow the stored
 * default Uri back to its DATA and TITLE.
 */
package com.iflytek.phoneshow.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;

import com.iflytek.phoneshow.activity.album.RingInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The standard way: the file is entered in the media store with the kind of sound it is, and the
 * system setting (or the contact's custom ringtone) is pointed at it.
 */
public class RingtoneManagerStanderd implements RingtoneManagerInterface {

	/**
	 * Every lookup and insert goes through this one collection, and getRingUri builds entry Uris
	 * by appending an _ID to it.
	 */
	protected static final Uri ContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

	private static final String[] RINGTONE_TYPE = { Settings.System.RINGTONE };
	/**
	 * SMS and notification both write NOTIFICATION_SOUND, so setting either one replaces the
	 * other.
	 */
	private static final String[] SMS_TYPE = { Settings.System.NOTIFICATION_SOUND };
	private static final String[] NOTIFICATION_TYPE = { Settings.System.NOTIFICATION_SOUND };
	private static final String[] ALARM_TYPE = { Settings.System.ALARM_ALERT };

	/**
	 * Protected so that a subclass can return different settings keys for the ringtone or SMS
	 * sound; setRing writes to every key in the array.
	 */
	protected String[] getRingtoneType() {
		return RINGTONE_TYPE;
	}

	protected String[] getSmsType() {
		return SMS_TYPE;
	}

	@Override
	public boolean setRingtone(Context context, String path, String title) {
		// isAdd is true, so the media entry is created or has its flag updated before the setting
		// points at it.
		return setRing(context, getRingtoneType(), new String[] { "1" }, new String[] { "0" },
				new String[] { MediaStore.Audio.Media.IS_RINGTONE }, path, title, true);
	}

	@Override
	public boolean setSmsAudio(Context context, String path, String title) {
		return setRing(context, getSmsType(), new String[] { "1" }, new String[] { "0" },
				new String[] { MediaStore.Audio.Media.IS_NOTIFICATION }, path, title, true);
	}

	@Override
	public boolean setNotification(Context context, String path, String title) {
		return setRing(context, NOTIFICATION_TYPE, new String[] { "1" }, new String[] { "0" },
				new String[] { MediaStore.Audio.Media.IS_NOTIFICATION }, path, title, true);
	}

	@Override
	public boolean setAlarm(Context context, String path, String title) {
		return setRing(context, ALARM_TYPE, new String[] { "1" }, new String[] { "0" },
				new String[] { MediaStore.Audio.Media.IS_ALARM }, path, title, true);
	}

	@Override
	public boolean setSpecifyRing(Context context, String path, String title, String contactId) {
		// The file is marked as a ringtone in the media store first. Without an entry, or without
		// a contact id, the result is false and no contact is touched.
		Uri ringUri = insertOrUpdate(context, new String[] { MediaStore.Audio.Media.IS_RINGTONE },
				new String[] { "1" }, path, title);
		if (ringUri == null || contactId == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringUri.toString());
		// The contact id becomes the last path segment. For example, "42" gives the CONTENT_URI of
		// contacts followed by "/42".
		Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
		// True only if the update changed at least one contact row.
		return context.getContentResolver().update(contactUri, values, null, null) > 0;
	}

	/**
	 * Enters the file (sdcardDir is its path, uri its title) with the given column flags and
	 * points every setting of setTypes at it.
	 */
	protected boolean setRing(Context context, String[] setTypes, String[] setTypeValues, String[] ringValueIndexes,
			String[] setTypeColumnNames, String sdcardDir, String uri, boolean isAdd) {
		// A null path or a missing file gives false before the media store is touched.
		if (sdcardDir == null || !new File(sdcardDir).exists()) {
			return false;
		}
		// With isAdd false, only an existing entry is used and nothing is inserted.
		Uri ringUri = isAdd ? insertOrUpdate(context, setTypeColumnNames, setTypeValues, sdcardDir, uri)
				: getRingUri(context, sdcardDir);
		if (ringUri == null) {
			return false;
		}
		setRingByType(context, setTypes, ringUri);
		return true;
	}

	protected void setRingByType(Context context, String[] setTypes, Uri ringTonUri) {
		for (String type : setTypes) {
			// The same Uri string goes into every key of setTypes.
			Settings.System.putString(context.getContentResolver(), type, ringTonUri.toString());
		}
	}

	private Uri insertOrUpdate(Context context, String[] columns, String[] values, String path, String title) {
		ContentValues cv = new ContentValues();
		// Columns and values are paired by index, so values needs at least as many elements as
		// columns.
		for (int i = 0; i < columns.length; i++) {
			cv.put(columns[i], values[i]);
		}
		Uri ringUri = getRingUri(context, path);
		// An existing entry only gets its flag columns updated; its stored title and MIME type
		// stay as they were.
		if (ringUri != null) {
			context.getContentResolver().update(ringUri, cv, null, null);
			return ringUri;
		}
		cv.put(MediaStore.MediaColumns.DATA, path);
		cv.put(MediaStore.MediaColumns.TITLE, title);
		cv.put(MediaStore.MediaColumns.MIME_TYPE, mimeTypeOf(path));
		try {
			return context.getContentResolver().insert(ContentUri, cv);
		} catch (IllegalArgumentException e) {
			// Newer systems take no file path into the media store: enter the file by its name and copy it in.
			cv.remove(MediaStore.MediaColumns.DATA);
			cv.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
			return copyInto(context, context.getContentResolver().insert(ContentUri, cv), path);
		}
	}

	/**
	 * Copies the file's bytes into the new entry. Any failure is logged and gives null, which
	 * makes the caller report false.
	 */
	private static Uri copyInto(Context context, Uri ringUri, String path) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(path);
			out = context.getContentResolver().openOutputStream(ringUri);
			FileUtils.copy(in, out);
			return ringUri;
		} catch (Exception e) {
			LoggerEx.e("RingtoneManager", "copy ring: " + e);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				LoggerEx.e("RingtoneManager", "close: " + e);
			}
		}
	}

	/** The audio MIME type of a ring file, by its extension (the media store takes no "audio/*"). */
	private static String mimeTypeOf(String path) {
		// Lower-casing makes "Song.M4A" match ".m4a" and give audio/mp4. Any other extension,
		// ".mp3" included, falls through to audio/mpeg.
		String name = path.toLowerCase();
		if (name.endsWith(".aac")) {
			return "audio/aac";
		} else if (name.endsWith(".m4a")) {
			return "audio/mp4";
		} else if (name.endsWith(".wav")) {
			return "audio/x-wav";
		} else if (name.endsWith(".ogg")) {
			return "audio/ogg";
		} else if (name.endsWith(".amr")) {
			return "audio/amr";
		}
		return "audio/mpeg";
	}

	/**
	 * The media store entry of a file, or null.
	 */
	protected Uri getRingUri(Context context, String sdcardDir) {
		Cursor cursor = null;
		try {
			// Matches the exact DATA path string and takes the first row's _ID. For example, an
			// _ID of "57" gives ContentUri followed by "/57".
			cursor = context.getContentResolver().query(ContentUri, new String[] { MediaStore.MediaColumns._ID },
					MediaStore.MediaColumns.DATA + "=?", new String[] { sdcardDir }, null);
			if (cursor != null && cursor.moveToFirst()) {
				return Uri.withAppendedPath(ContentUri, cursor.getString(0));
			}
		} catch (Exception e) {
			LoggerEx.e("RingtoneManager", "query ring: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private RingInfo getCurrent(Context context, int type) {
		// Reads the Uri that the system setting stores for this type; with nothing set the result
		// is null.
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, type);
		if (uri == null) {
			return null;
		}
		Cursor cursor = null;
		try {
			// The stored Uri is queried directly for its file path and title; mName takes the
			// TITLE column.
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				RingInfo info = new RingInfo();
				info.mPath = cursor.getString(0);
				info.mName = cursor.getString(1);
				return info;
			}
		} catch (Exception e) {
			LoggerEx.e("RingtoneManager", "query current: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	@Override
	public RingInfo getCurrentRingtone(Context context) {
		return getCurrent(context, RingtoneManager.TYPE_RINGTONE);
	}

	@Override
	public RingInfo getCurrentSms(Context context) {
		// Reads TYPE_NOTIFICATION, the same setting that setSmsAudio writes through
		// NOTIFICATION_SOUND.
		return getCurrent(context, RingtoneManager.TYPE_NOTIFICATION);
	}

	@Override
	public RingInfo getCurrentAlarm(Context context) {
		return getCurrent(context, RingtoneManager.TYPE_ALARM);
	}
}
