/*
 * Stateless static helpers: hashing a string, converting dp to pixels, reading screen metrics,
 * formatting times, building an xUtils picture display config, checking files and intents, and
 * touching the contacts provider. The overloads without a Context take the application context
 * from PhoneShowAPI.getApplicationContext.
 */
package com.iflytek.phoneshow.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers of the module: sizes, screen, intents, pictures and texts.
 */
public final class AppTools {

	private AppTools() {
	}

	public static String MD5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// The text is hashed as UTF-8 bytes; a null text throws NullPointerException.
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff makes the byte unsigned and %02x pads it to two digits, so
				// byte -1 gives "ff" and the 16-byte digest gives 32 lowercase hex characters.
				sb.append(String.format(Locale.US, "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are always present on the Java platform, so these checked exceptions
			// are rethrown unchecked rather than returned.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static int dip2px(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
		// 1.5 is 4.5 + 0.5 = 5. Negative values are cut toward zero instead.
		return (int) (dip * density + 0.5f);
	}

	public static int dip2px(float dip) {
		return dip2px(PhoneShowAPI.getApplicationContext(), dip);
	}

	public static int getScreenWidth(Context context) {
		// The width and height follow the current orientation, so they swap when the screen
		// rotates.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * @return one of the Surface.ROTATION_ values
	 */
	public static int getScreenRotation(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getRotation();
	}

	public static int getStatusBarHeight(Context context) {
		// Looks up the framework's status_bar_height dimension by name and gives 0 when the
		// resource is not found.
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	public static String getString(int resId) {
		return PhoneShowAPI.getApplicationContext().getString(resId);
	}

	/**
	 * Formats a time given in seconds.
	 */
	public static String getConstellationData(long seconds, String format) {
		// Seconds are multiplied by 1000 to get milliseconds. Locale.CHINA fixes the month and day
		// names, while the time zone stays the device default.
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date(seconds * 1000));
	}

	/**
	 * The display setting of a picture list: the placeholder drawable while loading and on
	 * failure, and pictures decoded at most sizeDp square.
	 */
	public static BitmapDisplayConfig getLoadDefDrawable(int resId, int sizeDp) {
		Context context = PhoneShowAPI.getApplicationContext();
		Drawable drawable = context.getResources().getDrawable(resId);
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setLoadingDrawable(drawable);
		config.setLoadFailedDrawable(drawable);
		// sizeDp is turned into pixels, so 100 dp at density 2 limits decoding to 200 × 200.
		int size = dip2px(context, sizeDp);
		config.setBitmapMaxSize(new BitmapSize(size, size));
		return config;
	}

	public static Bitmap getVideoThumbnail(String path) {
		// ThumbnailUtils returns null when it cannot read a frame from the video.
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}

	/**
	 * A GIF is told by its first bytes, not by its name.
	 */
	public static boolean isGifPicture(String path) {
		if (path == null) {
			return false;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			byte[] head = new byte[3];
			// Fewer than three bytes read, as with a short file, gives false; a missing or
			// unreadable file ends in the IOException branch and also gives false.
			return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
		} catch (IOException e) {
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static boolean isIntentAvailable(Context context, Intent intent) {
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list != null && !list.isEmpty();
	}

	/**
	 * True when the activity the intent names may be started from another app.
	 */
	public static boolean isActivityCanJump(Context context, Intent intent) {
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (info == null || info.activityInfo == null) {
			return false;
		}
		ActivityInfo activityInfo = info.activityInfo;
		// Only exported activities with no guarding permission count, so an activity behind a
		// permission gives false even if this app holds that permission.
		return activityInfo.exported && activityInfo.permission == null;
	}

	/**
	 * Reads one contact, so that a phone which asks for the contacts permission on first use shows
	 * its prompt now.
	 */
	public static void tipUserContactPermission(Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
					new String[] { ContactsContract.Contacts._ID }, null, null, null);
			if (cursor != null) {
				// Moving to the first row is enough to make the provider read. Any failure, such
				// as a SecurityException without the permission, is logged and swallowed.
				cursor.moveToFirst();
			}
		} catch (Exception e) {
			LoggerEx.e("AppTools", "read contacts: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
