/*
 * Copies sources into one folder under fixed names with no clock part, so the same name and start
 * index always produce the same file names.
 */
package com.iflytek.phoneshow.activity.album;

import android.os.AsyncTask;

import com.iflytek.phoneshow.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Copies prepared pictures (params[0]) into a folder (params[1][0]) as NAME_N.jpg (NAME is
 * params[2][0], N counts on from the pictures the caller already has); the count of copies is the
 * result.
 */
public class PhotosCopyTask2 extends AsyncTask<String[], Void, Integer> {

	private final int mStartIndex;

	public PhotosCopyTask2(int hasPicNum) {
		mStartIndex = hasPicNum;
	}

	@Override
	protected Integer doInBackground(String[]... params) {
		// Fewer than three arrays, no source list, or an empty folder or name array gives zero
		// copies.
		if (params == null || params.length < 3 || params[0] == null || params[1].length == 0 || params[2].length == 0) {
			return 0;
		}
		File dir = new File(params[1][0]);
		dir.mkdirs();
		String name = params[2][0];
		int count = 0;
		for (String src : params[0]) {
			if (src == null) {
				continue;
			}
			try {
				// Example: name bg and start index 2 give bg_2.jpg, then bg_3.jpg; a failed copy
				// does not use up a number.
				FileUtils.copy(new File(src), new File(dir, name + "_" + (mStartIndex + count) + ".jpg"));
				count++;
			} catch (IOException e) {
				// a picture that cannot be copied is left out
			}
		}
		return count;
	}
}
