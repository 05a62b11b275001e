/*
 * Static checks on external storage: whether it is mounted, and whether StatFs reports free bytes
 * above a threshold, with variants that show a Toast or return a status code.
 */
package com.iflytek.phoneshow.player.viewentity;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.iflytek.phoneshow.R;

public class SDCardHelper {


	public static final boolean isExternalStorage_MOUNTED(Context context, boolean toast) {
		boolean result = true;
		String storageState = Environment.getExternalStorageState();
		// Any state other than MEDIA_MOUNTED, such as a read-only mount, counts as unavailable;
		// the Toast appears only when toast is true.
		if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
			result = false;
			if(toast){
				Toast.makeText(context, R.string.sd_check_tips,Toast.LENGTH_LONG).show();
			}
		}
		return result;
	}
	
	/**
	 * Shorthand that always shows the Toast on failure.
	 */
	public static final boolean isExternalStorage_MOUNTED(Context context) {
		return isExternalStorage_MOUNTED(context,true);
	}
	/**
	 * 判断sd
	 * 卡是否可用
	 *
	 * @return true 可用 false 不可用
	 */
	public static final boolean isExternalStorageAvailabl() {
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			// A mounted card with zero free bytes is reported as unavailable.
			if (getSdCardAvailableSize() > 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断sd
	 * 卡是否可用
	 *
	 * @return true 可用 false 不可用
	 */
	public static final boolean isExternalStorageAvailableWithTip(Context context) {
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			if (getSdCardAvailableSize() > 0) {
				return true;
			}else {
				Toast.makeText(context, R.string.sd_no_storage_tips,
						Toast.LENGTH_LONG).show();
				return false;
			}
		}else {
			Toast.makeText(context, R.string.sd_check_tips,
					Toast.LENGTH_LONG).show();
			return false;
		}
	}

	/**
	 * 判断sd
	 * 卡是否可用,用于开始录制之前
	 *
	 * @return 0 可用 1 空间不足 2 未挂载
	 */
	public static final int isExternalStorageAvailableAtRecord(Context context) {
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			// The threshold is 1280 bytes, compared against the byte count from
			// getSdCardAvailableSize.
			if (getSdCardAvailableSize() > 1 * 1280) {
				return 0;
			} else {
				return 1;
			}
		} else {
			return 2;
		}
	}

	/**
	 * 获得sd卡剩余容量，即可用大小
	 */
	public static final long getSdCardAvailableSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Free bytes are available blocks times block size, so 1000 blocks of 4096 bytes give
		// 4,096,000.
		return availableBlocks * blockSize;
	}
}
