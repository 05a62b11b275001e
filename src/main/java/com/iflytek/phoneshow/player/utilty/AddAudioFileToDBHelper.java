/*
 * Adds a local mp3 to the device's external audio media store unless a row with its path already
 * exists. exportToGallery rewrites a "/sdcard/" path onto the real external storage root and
 * queries by both forms. It then inserts a row with mime type audio/mpeg, and if the insert throws
 * IllegalArgumentException it asks the media scanner for the file instead. exportToGalleryWithW808
 * broadcasts a scanner-finished intent on one device model and otherwise calls exportToGallery.
 */
package com.iflytek.phoneshow.player.utilty;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore.Audio.Media;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.ui.MyApplication;

/**
 * 将本地音频mp3文件导入到媒体库中(相册，音频)
 *
 */
public class AddAudioFileToDBHelper {
	public final static String SDCARD = "/sdcard/"; 
	/**
	 * 将音频文件加入媒体库，已存在时不重复插入
	 * @param filepath
	 */
	public static void exportToGallery(String filepath){
		String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
		// The trailing slash lets the storage root be joined directly to the part of the path
		// after "/sdcard/".
		if(!sdcard.endsWith("/")){
			sdcard += "/";
		}
		
		Cursor cursor = null;
		Context ctx = PhoneShowAPI.getApplicationContext();
		ContentValues dbValues = new ContentValues(2);
		dbValues.put("mime_type", "audio/mpeg" );
		 
		//路径以/sdcard/开头而实际存储路径不同时，换成实际路径，并按两种路径查询
		if(filepath.startsWith(SDCARD) && !sdcard.equals(SDCARD)){
			// Example: with root "/storage/emulated/0/", "/sdcard/a.mp3" becomes
			// "/storage/emulated/0/a.mp3". The first query argument rebuilds "/sdcard/a.mp3" from
			// it, so a row stored under either form counts as a match.
			filepath = sdcard + filepath.substring(SDCARD.length());
			cursor = ctx.getContentResolver().query(
					Media.EXTERNAL_CONTENT_URI,
					null, Media.DATA + "=? OR " + Media.DATA + "=?",
					new String[] { SDCARD+filepath.substring(sdcard.length()), filepath }, null);
			// For an absolute path, parseNameFrompath returns the path unchanged, so DATA,
			// DISPLAY_NAME and TITLE all hold the full path.
			dbValues.put(Media.DATA, parseNameFrompath(filepath) );
			dbValues.put(Media.DISPLAY_NAME, parseNameFrompath(filepath) );
			dbValues.put(Media.TITLE, parseNameFrompath(filepath) );
		}else{
			cursor = ctx.getContentResolver().query(
					Media.EXTERNAL_CONTENT_URI, 
					null, Media.DATA + "=?",
					new String[] { filepath }, null);
			
			dbValues.put(Media.DATA, parseNameFrompath(filepath) );
			dbValues.put(Media.DISPLAY_NAME, parseNameFrompath(filepath) );
			dbValues.put(Media.TITLE, parseNameFrompath(filepath) );
		}
		boolean result = false;
		// moveToFirst is true only when a matching row exists. The cursor is closed before any
		// insert.
		if (cursor != null) {
			result = cursor.moveToFirst();
			cursor.close();
		}
		if (!result) {
			try {
				ctx.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, dbValues);
			} catch (IllegalArgumentException e) {
				// newer media stores take no file path: the media scanner is asked to add the file
				ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new java.io.File(filepath))));
			}
		}
	}
	
	/**
	 * Returns the path from its first slash onward, but only when that slash is not at index 0.
	 * "dir/a.mp3" gives "/a.mp3", while "/sdcard/a.mp3" and a path with no slash are returned as
	 * given.
	 */
	private static String parseNameFrompath(String path) {
		String name = path;
		int pos = path.indexOf("/");
		if (pos > 0)
			name = path.substring(pos, path.length());
		return name;
	}
	

	/**
	 * w808机型通过发送广播来更新媒体库，其他机型直接导入
	 * @param filepath
	 */
	public static void exportToGalleryWithW808(String filepath){
		// The model name is lowercased first, so "W808" also matches.
		if ("w808".equals(Build.MODEL.toLowerCase())) {
			// The intent starts as MEDIA_MOUNTED but its action is replaced by
			// MEDIA_SCANNER_FINISHED. It keeps the storage-root file Uri as its data, so the
			// single file path is not used on this branch.
			Intent intent0=new Intent(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath())));
            intent0.setAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
            MyApplication.getInstance().sendBroadcast(intent0);
		}else{
			exportToGallery(filepath);
		}
	}
}
