/*
 * Reads local audio entries from the media store into AudioInfo objects. For instance use, start
 * records the options and runs run on a new thread. run queries title and path for all external
 * audio, drops empty paths, non-mp3 files when asked, blank names and missing files, then reports
 * the list unless cancel was called. The two static getAudioInfo methods resolve one file or
 * content Uri, or one media id, on the caller's thread. getAllLocalAudio does its own background
 * scan, sorts the results and cannot be cancelled.
 */
package com.iflytek.phoneshow.player.utilty;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

import com.iflytek.phoneshow.player.AudioInfo;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.utility.ElapsedTimer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * 用于获得本地的音频资源信息结构
 */
public class AudioInfoHelper implements Runnable {
	/**
	 * Column order matters: run reads the title by column index 0 and the path by looking up
	 * mMusicParams[1].
	 */
	final static String[] mMusicParams = new String[] {
		MediaStore.Audio.Media.TITLE,
		MediaStore.Audio.Media.DATA};
	public final static String SELECTION = MediaStore.Audio.Media.MIME_TYPE + "=?";
	public final static String[] SELECTIONARGS = {"audio/mpeg"};
	private Thread mThread;
	private boolean mIsRunning = false;
	/**
	 * Checked before each row and before reporting; start resets it to false.
	 */
	private boolean mCancel = false;
	private boolean mOnlyMp3 = false;
	private OnGetLocalAudioListener mListener;
	private Context mContext;
	
	
	public void start(Context context, OnGetLocalAudioListener onGetLocalAudioListener, boolean onlyMp3) {
		// A call while a scan is flagged as running, or with a null context, is ignored without
		// any callback.
		if (mIsRunning || context == null) {
			return;
		}
		
		mOnlyMp3 = onlyMp3;
		mIsRunning = true;
		mCancel = false;
		mContext = context;
		mListener = onGetLocalAudioListener;
		mThread = new Thread(this);
		mThread.start();
	}
	
	/**
	 * Both getAudioInfo overloads are static synchronized, so they lock the same class object and
	 * never run concurrently.
	 */
	public synchronized static AudioInfo getAudioInfo(Context context, String uriString) {
		AudioInfo result = null;
		if (StringUtil.isEmptyOrWhiteBlack(uriString)) {
			return null;
		}
		
		Uri uri = Uri.parse(uriString);
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		
		if ("file".equals(uri.getScheme())) {
			String path = uri.getEncodedPath(); //请注意，这里uri.toString()，值是file://....，所以要用getEncodedPath()才正确。
			if (StringUtil.isEmptyOrWhiteBlack(path)) {
    			return null;
    		}
			
			path = Uri.decode(path);
			if (StringUtil.isNotEmpty(path)) {
				File f = new File(path);
				if (!f.exists()) {
					return null;
				}
				result = new AudioInfo();
				result.mPath = path;
				String name = new File(result.mPath).getName();
				
				if (StringUtil.isNotEmpty(name) && name.contains(".")) {
					name = name.substring(0, name.lastIndexOf("."));
				}
				result.mName = name;
				return result;
			}
		} else {
			// Any other scheme is queried as a content Uri, with all columns.
			cursor = cr.query(uri, null, null, null, null);
		}
		
		// A result needs a first row and at least one column; otherwise the cursor is closed and
		// null is returned.
		if (cursor != null && cursor.moveToFirst()
				&& cursor.getColumnCount() > 0) {
			String path = null;
			int idx = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA);
    		if (idx >= 0) {
    			path = cursor.getString(idx);
    		}
    		
    		String title = null;
    		idx = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE);
    		if (idx >= 0) {
    			title = cursor.getString(idx);
    		}
    		
    		// A blank title falls back to DISPLAY_NAME without its extension, so "ring.mp3" gives
    		// "ring".
    		if (title == null || "".equals(title.trim())) {
    			idx = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DISPLAY_NAME);
    			if (idx >= 0) {
    				title = cursor.getString(idx);
    			}
    			if (StringUtil.isNotEmpty(title) && title.contains(".")) {
    				title = title.substring(0, title.lastIndexOf("."));
    			}
    		}
    		
			// The path stays null if the row has no DATA column.
			result = new AudioInfo();
			result.mPath = path;
			result.mName = title;
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		
		return result;
	}

	@Deprecated
	public synchronized static AudioInfo getAudioInfo(Context context, long audioid) {
		if (context == null) {
			return null;
		}

		Cursor cursor = null;
		AudioInfo result = null;
		try {
			cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null,
	    			Media._ID + "=?",
	    			new String[] { String.valueOf(audioid) },
	    			Media.DEFAULT_SORT_ORDER);
		} catch (Exception e) {
			return null;
		}
		if (cursor == null) {
			return null;
		}

		try {
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				String path = null;
				int idx = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA);
	    		if (idx >= 0) {
	    			path = cursor.getString(idx);
	    		}
	    		
	    		String title = null;
	    		idx = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE);
	    		if (idx >= 0) {
	    			title = cursor.getString(idx);
	    		}
	    		
	    		// Only a row that has a DATA path produces a result. A blank title is replaced by
	    		// DISPLAY_NAME minus its extension before setName(title, false).
	    		if (path != null) {
	    			result = new AudioInfo();
	    			if (StringUtil.isEmptyOrWhiteBlack(title)) {
	    				idx = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DISPLAY_NAME);
	        			if (idx >= 0) {
	        				title = cursor.getString(idx);
	        				if (StringUtil.isNotEmpty(title) && title.contains(".")) {
	    	    				title = title.substring(0, title.lastIndexOf("."));
	    	    			}
	        			}
	    			}
	    			
	    			result.mPath = path;
	    			result.setName(title, false);
	    			cursor.close();
	    			return result;
			    }
			}
			
			cursor.close();
			cursor = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 *
	 * @param context      使用注意内存问题
	 * @param listener
	 */
	public static void getAllLocalAudio(final Context context, final OnGetLocalAudioListener listener) {
		// Each call starts a new thread. The listener is called on that thread, and nothing stops
		// the scan once it has started.
		new Thread(new Runnable() {
			@Override
			public void run() {
				long time = System.currentTimeMillis();
				if (context == null) {
					return;
				}

				Cursor cursor = context.getContentResolver().query(
						Media.EXTERNAL_CONTENT_URI, mMusicParams, null, null,
						null);

				ArrayList<AudioInfo> rdArrayList = null;
				if (cursor == null) {
					return;
				}

				int nameLoc = cursor.getColumnIndex(mMusicParams[0]);
				int pathLoc = cursor.getColumnIndex(mMusicParams[1]);

				// Without a path column or with zero rows, the cursor is closed and the listener
				// is never called.
				if (pathLoc >= 0 && cursor.getCount() > 0) {
					rdArrayList = new ArrayList<AudioInfo>();

					while (cursor.moveToNext()) {
						final AudioInfo item = new AudioInfo();
						item.mPath = cursor.getString(pathLoc);
						String nameStr = cursor.getString(nameLoc);
						// A blank title is derived from the file name. For "/mnt/sdcard/mmb.wav",
						// separ is 11 and dot is 15, giving "mmb". The separ < dot - 1 test
						// ensures at least one character sits between the slash and the dot.
						if (StringUtil.isEmptyOrWhiteBlack(nameStr) && item.mPath != null) {
							int dot = item.mPath.lastIndexOf(".");
							int separ = item.mPath.lastIndexOf("/");
							if (dot >= 0 && separ >= 0 && separ < dot - 1) { // 可能是/mnt/sdcard/mmb.wav
								nameStr = item.mPath.substring(separ + 1, dot);
							}
						}
						item.setName(nameStr, true);
						rdArrayList.add(item);
					}

					cursor.close();

					LoggerEx.e("获取本地音乐耗时", "时间  = " + (System.currentTimeMillis() - time));
					if (listener != null) {
						// Items are sorted by AudioInfo's natural order just before the callback,
						// and only when a listener exists.
						Collections.sort(rdArrayList);
						listener.onLoadLocalAudioComplete(rdArrayList);
					}
				} else {
					cursor.close();
				}
			}
		}).start();
	}
	
	public void cancel() {
		mCancel = true;
	}

	@Override
	public void run() {
		// The elapsed time is logged in the finally block, so it is also logged on the early
		// return after a failed query.
		ElapsedTimer useTime =  new ElapsedTimer();
		try {
			ArrayList<AudioInfo> rdArrayList = null;
			Cursor cursor = null;
			
			// Query failures are printed and treated like a null cursor, which reports a null
			// list.
			try {
				cursor = mContext.getContentResolver().query(
						Media.EXTERNAL_CONTENT_URI, mMusicParams, null, null,
						null);
			} catch (SQLiteDiskIOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (cursor == null) {
				if (!mCancel && mListener != null) {
					mListener.onLoadLocalAudioComplete(null);
				}
				return;
			}

			int count = cursor.getCount();
			// With zero rows rdArrayList stays null, and the listener receives null.
			if (count > 0) {
				rdArrayList = new ArrayList<AudioInfo>(count);

				String nameStr;
				int pathLoc = cursor.getColumnIndex(mMusicParams[1]);

				// Cancellation is checked before each row. A cancelled scan stops early and its
				// partial list is not reported.
				while (!mCancel && cursor.moveToNext()) {
					String filePathStr = cursor.getString(pathLoc);
					if (filePathStr == null || filePathStr.equalsIgnoreCase("")) {
						continue;
					}
					
					// The extension test is case-insensitive, so ".MP3" passes.
					if (mOnlyMp3 && !filePathStr.toLowerCase(Locale.getDefault()).endsWith(".mp3")) {
						LoggerEx.e("AUDIO", "NNNNNNNNNNNNNNNNN");
						continue;
					}
					
					AudioInfo item = new AudioInfo();
					item.mPath = filePathStr;
					int dot = item.mPath.lastIndexOf(".");
					int separ = item.mPath.lastIndexOf("/");
					// The title from column 0 is overwritten by the file name whenever the path
					// has a name before its extension. The title is kept only for paths such as
					// "/a/noext" or "/a/.mp3".
					nameStr = cursor.getString(0); 
					if (dot >= 0 && separ >= 0 && separ < dot - 1) { // 可能是/mnt/sdcard/mmb.wav
						nameStr = item.mPath.substring(separ + 1, dot);
					}
					
					// Entries whose final name is blank are dropped.
					if (nameStr == null || "".equalsIgnoreCase(nameStr.trim())) {
						continue;
					}
					
					item.setName(nameStr, true);
					
					// Rows whose file no longer exists on disk are left out.
					File file = new File(item.mPath);
					if (file.exists()) {
						rdArrayList.add(item);
					}
				}
			}

			cursor.close();
			cursor = null;
			if (!mCancel && mListener != null) {
				mListener.onLoadLocalAudioComplete(rdArrayList);
			}
		} finally {
			useTime.logElapsed("扫描耗时：");
		}
	}

	/**
	 * Receives null when run's query fails or finds no rows. getAllLocalAudio passes only
	 * non-null, sorted lists.
	 */
	public interface OnGetLocalAudioListener {
		public void onLoadLocalAudioComplete(ArrayList<AudioInfo> infos);
	}
}
