/*
 * Keeps at most one theme download referenced at a time: each download call cancels the previous
 * task before starting a new one through DownloadUtil. It stores the returned task so that
 * removeTask and getCurrentDownloading can see it.
 */
package com.iflytek.phoneshow.services;

import android.webkit.URLUtil;

import com.iflytek.config.AppConfig;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.utils.CacheUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class ThemeDownloadUtil {
	private static ThemeDownloadUtil themeDownloadUtil;
	private DownloadUtil.DownloadTask downloadTask;

	public static ThemeDownloadUtil getInstance() {
		if (themeDownloadUtil == null) {
			themeDownloadUtil = new ThemeDownloadUtil();
		}
		return themeDownloadUtil;
	}

	public synchronized void download(ThemeDetailInfo detailInfo,
			RequestCallBack<File> callBack) {
		if (downloadTask != null && downloadTask.getHttpHandler() != null) {
			// The callback is detached before the cancel so the replaced task is no longer wired
			// to the previous caller's callback.
			downloadTask.setCallBack(null);
			downloadTask.getHttpHandler().cancel();
		}
		// A relative zipUrl is appended to the API base and passed through
		// AppConfig.serverAddress, while a full URL is used directly. The cache file name and task
		// id both come from the theme uuid.
		downloadTask = DownloadUtil.getInstence().download(
				detailInfo.uuid,
				URLUtil.isNetworkUrl(detailInfo.zipUrl) ? detailInfo.zipUrl
						: AppConfig.serverAddress("http://theme-server.example/CallShowApi" + detailInfo.zipUrl),
				CacheUtil.getFileDownloadCacheName(detailInfo.uuid), callBack);
	}

	public synchronized void removeTask(String downloadTaskStr) {
		// The task is cleared only when its id matches, so an older task finishing cannot clear a
		// newer one.
		if (downloadTask != null && downloadTask.getTaskId() != null
				&& downloadTask.getTaskId().equals(downloadTaskStr)) {
			downloadTask = null;
		}
	}

	public synchronized DownloadUtil.DownloadTask getCurrentDownloading() {
		return downloadTask;
	}

}
