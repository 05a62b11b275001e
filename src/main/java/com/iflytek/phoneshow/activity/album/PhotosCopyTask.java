/*
 * Runs off the main thread and copies each source picture into the target folder. Each copy is
 * named from a running index and the current time. Each success is reported as it happens, and the
 * result is how many copies succeeded.
 */
package com.iflytek.phoneshow.activity.album;

import android.os.AsyncTask;
import android.util.Pair;

import com.iflytek.phoneshow.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Copies prepared pictures (params[0]) into a folder (params[1][0]), named by their number after
 * the pictures the caller already has; each copy is reported as (prepared path, copy path) and
 * the count of copies is the result. With renameToJpg false the pictures keep their own
 * extension (moving pictures).
 */
public class PhotosCopyTask extends AsyncTask<String[], Pair<String, String>, Integer> {

	/**
	 * Index given to the first successful copy; each later success takes the next number.
	 */
	private final int mStartIndex;
	private final boolean mRenameToJpg;

	public PhotosCopyTask(int hasPicNum, boolean renameToJpg) {
		mStartIndex = hasPicNum;
		mRenameToJpg = renameToJpg;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Integer doInBackground(String[]... params) {
		// A missing source list, a missing folder array or an empty folder array ends the task at
		// once with zero copies.
		if (params == null || params.length < 2 || params[0] == null || params[1] == null || params[1].length == 0) {
			return 0;
		}
		File dir = new File(params[1][0]);
		dir.mkdirs();
		int count = 0;
		for (String src : params[0]) {
			if (src == null) {
				continue;
			}
			String ext = mRenameToJpg ? "jpg" : FileUtils.getFileNameSuffix(src);
			// Example: start index 3 and a second successful copy give 4_, then the millisecond
			// clock, then .jpg; the clock part makes a clash with an earlier run's file of the
			// same index unlikely.
			File dest = new File(dir, (mStartIndex + count) + "_" + System.currentTimeMillis() + "." + ext);
			try {
				FileUtils.copy(new File(src), dest);
				// Counted before publishing, so a failed copy leaves no gap in the numbering.
				count++;
				publishProgress(new Pair<String, String>(src, dest.getAbsolutePath()));
			} catch (IOException e) {
				// a picture that cannot be copied is left out
			}
		}
		return count;
	}
}
