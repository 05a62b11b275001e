/*
 * Starts resumable file downloads through one shared xUtils HttpUtils and wraps each one in a
 * DownloadTask. The HTTP library only ever sees the task's forwarder, which reads the task's
 * current callback on every event. That is why setCallBack can move progress reporting to another
 * listener mid-download, and why events are dropped while the callback is null.
 */
package com.iflytek.phoneshow.services;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Downloads files; each download is a task whose listener may be replaced while it runs (a list
 * row that scrolls away hands the progress to the row that shows the theme next).
 */
public class DownloadUtil {

	private static DownloadUtil sInstance;

	private final HttpUtils mHttpUtils = new HttpUtils();

	/**
	 * Lazily created; synchronized so that two threads calling at once can't build two instances.
	 */
	public static synchronized DownloadUtil getInstence() {
		if (sInstance == null) {
			sInstance = new DownloadUtil();
		}
		return sInstance;
	}

	/**
	 * Starts downloading url to target; an unfinished target file is resumed.
	 */
	public DownloadTask download(String taskId, String url, String target, RequestCallBack<File> callBack) {
		DownloadTask task = new DownloadTask(taskId, callBack);
		// The target's folders are created before the library opens the file; folders that already
		// exist are left as they are.
		new File(target).getParentFile().mkdirs();
		// The library gets the forwarder, never the caller's callback; httpHandler is assigned
		// only after download returns.
		task.httpHandler = mHttpUtils.download(url, target, true, false, task.forwarder);
		return task;
	}

	public static class DownloadTask {
		private final String taskId;
		/**
		 * Volatile because setCallBack may run on one thread while the library delivers events on
		 * another.
		 */
		private volatile RequestCallBack<File> callBack;
		private HttpHandler<File> httpHandler;

		final RequestCallBack<File> forwarder = new RequestCallBack<File>() {
			@Override
			public void onStart() {
				// Reading the field once into a local means a setCallBack(null) arriving between
				// the check and the call cannot cause a NullPointerException.
				RequestCallBack<File> cb = callBack;
				if (cb != null) {
					cb.onStart();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				RequestCallBack<File> cb = callBack;
				if (cb != null) {
					cb.onLoading(total, current, isUploading);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				RequestCallBack<File> cb = callBack;
				if (cb != null) {
					cb.onSuccess(responseInfo);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				RequestCallBack<File> cb = callBack;
				if (cb != null) {
					cb.onFailure(error, msg);
				}
			}
		};

		DownloadTask(String taskId, RequestCallBack<File> callBack) {
			this.taskId = taskId;
			this.callBack = callBack;
		}

		public String getTaskId() {
			return taskId;
		}

		public RequestCallBack<File> getCallBack() {
			return callBack;
		}

		public void setCallBack(RequestCallBack<File> callBack) {
			this.callBack = callBack;
		}

		public HttpHandler<File> getHttpHandler() {
			return httpHandler;
		}
	}
}
