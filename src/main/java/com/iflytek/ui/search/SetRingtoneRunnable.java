/*
 * After a ring download, resets the adapter's download state and index, refreshes the list, then
 * sets the downloaded file as ringtone if it exists under the storage root.
 */
package com.iflytek.ui.search;

import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.LogUtils;

import java.io.File;

class SetRingtoneRunnable implements Runnable {
    final SearchResultFragment fragment;
    SetRingtoneRunnable(SearchResultFragment fragment){this.fragment=fragment;}
		@Override
		public void run() {
			fragment.mAdapter
					.setDownloadState(0);
			fragment.mAdapter.setDownLoadingIndex(-1);
			fragment.mAdapter.notifyDataSetChanged();
			String fileName = fragment.mMusicItem.getFileName();
			LogUtils.d("tester", "铃音文件路径：" + fileName);
			// init runs before getRootPath; the full path is the root joined directly to the file
			// name.
			StoragePathHelper.init();
			String filePath = StoragePathHelper.getRootPath() + fileName;
			File file = new File(filePath);
			// If the file is missing, no ringtone is set and no message is shown.
			if (file.exists())
				fragment.startSetRingtone(file, fileName, filePath);

		}

	}
