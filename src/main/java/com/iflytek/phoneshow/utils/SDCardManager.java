/*
 * Tracks whether external storage is mounted and tells registered listeners when that changes. The
 * static flag sdcardExist is set once when the class loads. After that, onReceive overwrites it
 * from media broadcasts and then passes the new state to every listener in the shared static list.
 * The receiver only gets broadcasts between registerReceiver and unregisterReceiver. The SDExist
 * methods and size readers ask Environment and StatFs directly and do not read the flag.
 */
package com.iflytek.phoneshow.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class SDCardManager extends BroadcastReceiver {

	/**
	 * Shared by every instance and by the static helpers. registerListener keeps it free of nulls
	 * and duplicates, so callListener calls each listener once per event.
	 */
	private static ArrayList<OnSDCardChangeListener> listener;
	public static boolean sdcardExist = true;
	static {
		// This is the only place the flag is set outside onReceive, so until a broadcast arrives
		// it reflects the state at class-load time.
		sdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? true : false;
		listener = new ArrayList<OnSDCardChangeListener>();
	}

	public interface OnSDCardChangeListener {

		/**
		 * 事件回调
		 * @param state TRUE表示挂载上了，FALSE表示弹出去
		 */
		public void nowSDCardState(boolean state);

	}

	@Override
	public void onReceive(Context daddy, Intent fromBaby) {
		  String action = fromBaby.getAction(); 
	        // Only unmount and scanner-start broadcasts change anything. The other actions in the
	        // filter reach this method and are ignored. The flag is set before callListener runs,
	        // so listeners that read sdcardExist see the new value.
	        if(action.equals(Intent.ACTION_MEDIA_UNMOUNTED)){ 
	            //这里处理sdcard被取消挂载的广播 
	            sdcardExist = false;
	            SDCardManager.callListener(false); 
	        }else if(action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)){ 
	            //这里处理sdcard挂载成功的广播 
	        	sdcardExist = true;
	            SDCardManager.callListener(true); 
	        } 
	}

	public void registerReceiver(Activity activity) {
		IntentFilter filter=new IntentFilter(Intent.ACTION_MEDIA_MOUNTED); 
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED); 
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED); 
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL); 
		// Media broadcasts carry a file: data URI, and an IntentFilter with no data scheme does
		// not match intents that have data. Without this line none of the actions above would be
		// delivered.
		filter.addDataScheme("file"); 
		// This receiver instance is what gets registered, so unregisterReceiver must be called
		// with the same instance on the same activity.
		activity.registerReceiver(this, filter);
	}

	public void unregisterReceiver(Activity activity) {
		activity.unregisterReceiver(this);
	}

	/**
	 * Description: 添加SDCardManager的监听
	 */
	public static void registerListener(OnSDCardChangeListener listener) {
		if (null == listener) {
			return;
		}
		// contains compares with equals, so a listener that is already present is not added a
		// second time.
		if (!SDCardManager.listener.contains(listener)) {
			SDCardManager.listener.add(listener);
		}
	}

	/**
	 * Description: 去除
	 */
	public static void moveListener(OnSDCardChangeListener listener) {
		if (null == listener) {
			return;
		}
		if (SDCardManager.listener.contains(listener)) {
			SDCardManager.listener.remove(listener);
		}
	}

	/**
	 * Description: 事件通知
	 */
	public static void callListener(boolean isInserted) {
		for (OnSDCardChangeListener listener : SDCardManager.listener) {
			listener.nowSDCardState(isInserted);
		}
	}

	/**
	 * Description: 判断SDCard是否已经挂载上
	 */
	public static boolean SDExist() {
		// Reads the current state on every call instead of using sdcardExist.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Description: 判断SDCard是否存在[当不存在的时候弹出Toast提示用户]
	 */
	public static boolean SDExist(Context context, int resid) {
		boolean status = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			status = true;
		} else {
			// The string resource is resolved only when storage is not mounted, so resid is never
			// read on success.
			Toast.makeText( context, context.getString(resid), Toast.LENGTH_SHORT).show();
			status = false;
		}
		return status;
	}
	
	/**
	 * Description: 判断SDCard是否存在[当不存在的时候弹出Toast提示用户]
	 */
	public static boolean SDExist(Context context, String msg) {
		boolean status = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			status = true;
		} else {
			Toast.makeText( context, msg, Toast.LENGTH_SHORT).show();
			status = false;
		}
		return status;
	}
	/**
	 * 获取SD卡可用空间的大小
	 */
	public static long readSDCardAvailaleSize() {
		StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long bloSize = fs.getBlockSize();
		
		// getAvailableBlocks is widened to long because bloSize is long. For example, 1,000,000
		// blocks × 4096 bytes gives 4,096,000,000, which would overflow an int.
		long availablSize = fs.getAvailableBlocks() * bloSize;
		return availablSize;
	}
	
	/**
	 * 获取SD卡总空间大小
	 */
	public static long readSDCardTotalSize() {
		String storageState = Environment.getExternalStorageState();
		long availablSize = 0;
		// Returns 0 when storage is not mounted instead of asking StatFs for an unavailable path.
		if (Environment.MEDIA_MOUNTED.equals(storageState)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs fs = new StatFs(sdcardDir.getPath());
			long bloSize = fs.getBlockSize();
			long blocks = fs.getBlockCount();

			availablSize = blocks * bloSize;
		}
		return availablSize;
	}
	
	/**
	 * 获取系统可用空间大小
	 */
	public static long readSystemAvailaleSize() {
		String storageState = Environment.getExternalStorageState();
		long availablSize = 0;
		if (Environment.MEDIA_MOUNTED.equals(storageState)) {
			File sdcardDir = Environment.getRootDirectory();
			StatFs fs = new StatFs(sdcardDir.getPath());
			long bloSize = fs.getBlockSize();
			long blocks = fs.getAvailableBlocks();

			availablSize = blocks * bloSize;
		}
		return availablSize;
	}
	
	/**
	 * 获取系统总空间大小
	 */
	public static long readSystemTotalSize() {
		File sdcardDir = Environment.getRootDirectory();
		StatFs fs = new StatFs(sdcardDir.getPath());
		long bloSize = fs.getBlockSize();
		
		// Total bytes of the root partition: block count × block size, computed as a long.
		long availablSize = fs.getBlockCount() * bloSize;
		return availablSize;
	}
}
