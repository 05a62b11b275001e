/*
 * Copies a file on a background thread and returns true only when the copy finished.
 */
package com.iflytek.phoneshow.activity.album;

import android.os.AsyncTask;

import com.iflytek.phoneshow.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Copies one prepared picture (params[0]) to where the caller wants it (params[1]).
 */
public class PhotoCopyTask extends AsyncTask<String, Void, Boolean> {

	@Override
	protected Boolean doInBackground(String... params) {
		// Missing or null paths return false and nothing is touched.
		if (params == null || params.length < 2 || params[0] == null || params[1] == null) {
			return false;
		}
		try {
			File dest = new File(params[1]);
			// The destination folder is created first; a path without a parent folder is copied as
			// it is.
			if (dest.getParentFile() != null) {
				dest.getParentFile().mkdirs();
			}
			FileUtils.copy(new File(params[0]), dest);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
