/*
 * Batches analytics events in memory and hands them in groups to the subclass's startUpload,
 * moving them to a disk cache when too many sends fail. Events come in through addEventV2, which
 * works on a timer, or through addEventV1, which runs on the handler and sends once five events
 * are pending. Both paths share the pending list mSaveList and the in-flight list mUploadingList;
 * a non-null mUploadingList means a send is still outstanding. The send outcome must come back
 * through mRequestListener: success clears the in-flight list and schedules the next send, and
 * failure puts the batch back in front of mSaveList and retries a minute later. mHasCache marks
 * that the disk may hold events, so the next upload merges them in first.
 */
package com.iflytek.phoneshow.player;

import android.os.Handler;
import android.os.Message;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.http.HttpRequestListener;
import com.iflytek.phoneshow.player.http.ServerInfo;
import com.iflytek.phoneshow.utils.LoggerEx;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * 日志上传管理
 *
 */
public abstract class AnalyseEventManager {

	/**
	 * In-flight batch: non-null from the moment a batch is handed to startUpload until the
	 * listener reports the result, and while set, no new batch is started.
	 */
	protected ArrayList<BaseEvtData> mUploadingList;
	protected ArrayList<BaseEvtData> mSaveList; // 当前待发送的事件，发送失败且超过上限时保存到磁盘
	public static final int SEND_FAILED_RETRY_DELAY = 60 * 1000; // 发送失败后
	// 重试时间
	// 60秒

	public static final int MAX_SIZE_FOR_DISK_CACHE = 500; // 发送失败后超过此数量则保存到磁盘
	public static final int MAX_SIZE_FOR_POST = 5; // 达到此数量时立即发送
	/**
	 * 上次POST操作时间与本次 POST操作开始之间的最小间隔
	 */
	public static final int POST_LOG_MIN_DELAY = 5 * 1000;
	/** 发送前随机延迟的最大秒数 */
	public static final int MAX_SECONDS_DELAY = 30;

	public static class BaseEvtData implements Serializable {
		private static final long serialVersionUID = -1150412127175966504L;
	}

	/**
	 * Starts true so the first upload reads whatever an earlier process left on disk;
	 * loadFromCache clears it and saveToCache sets it again.
	 */
	protected boolean mHasCache = true;

	/**
	 * Called only when mUploadingList is non-empty; it must end in a callback on mRequestListener,
	 * otherwise mUploadingList stays set and later batches never start.
	 */
	public abstract void startUpload();

	public AnalyseEventManager() {
		mHasCache = true;
	}

	/**
	 * Reads and then clears the disk cache, so the returned events live only in memory until saved
	 * again; the result may be null, which callers check.
	 */
	public ArrayList<BaseEvtData> loadFromCache() {
		ArrayList<BaseEvtData> data = CacheForEverHelper.getEvtDataFromCache();
		CacheForEverHelper.clearEvtData();
		mHasCache = false;
		return data;
	}

	/**
	 * Keeps only the newest 1000 entries, e.g. with 1200 pending, subList(200, 1200) is copied and
	 * the oldest 200 are dropped before appending to the disk cache.
	 */
	public void saveToCache() {
		mHasCache = true;
		final int MAX = 1000;// 最大缓存1000
		if (null != mSaveList && mSaveList.size() > MAX) {
			final int size = mSaveList.size();
			mSaveList = new ArrayList<BaseEvtData>(mSaveList.subList(size - MAX,
					size));
		}
		CacheForEverHelper.addEvtDataToCache(mSaveList);
	}

	// 新接口发送
	public final synchronized void addEventV2(final BaseEvtData evtData) {
		// Created lazily because the list is set to null each time it is handed over to
		// mUploadingList.
		if (null == mSaveList) {
			mSaveList = new ArrayList<BaseEvtData>();
		}
		mSaveList.add(evtData);
		// Each new event cancels the pending start and reschedules it: at 5 or more events the
		// send starts now, otherwise after 5000 + (0..29)×1000 ms, i.e. 5 to 34 seconds.
		mHandler.removeMessages(MSG_UPLOAD_LOG_START);
		if (mSaveList.size() >= MAX_SIZE_FOR_POST) {
			mHandler.sendEmptyMessage(MSG_UPLOAD_LOG_START);
		} else {
			int delayMillis = POST_LOG_MIN_DELAY + mRandom.nextInt(30) * 1000;
			mHandler.sendEmptyMessageDelayed(MSG_UPLOAD_LOG_START, delayMillis);
		}
	}

	/**
	 * Runs on the handler thread; it starts a batch only when nothing is in flight, so otherwise
	 * events wait in mSaveList until the completion callback schedules another run.
	 */
	final synchronized void checkAndUpload() {
		if (null != mSaveList) {
			LoggerEx.e("", "addEventV2 size = " + mSaveList.size());
		}
		if (null == mUploadingList) {
			mUploadingList = mSaveList;
			mSaveList = null;
			doUpload();
		}
	}

	/**
	 * Cached events go in front of the in-memory ones so older events stay first; when both are
	 * absent, startUpload is not called.
	 */
	private void doUpload() {
		ArrayList<BaseEvtData> listFromCache = null;
		if (mHasCache) {
			listFromCache = loadFromCache();
		}
		if (null != listFromCache) {
			if (null == mUploadingList) {
				mUploadingList = listFromCache;
			} else {
				mUploadingList.addAll(0, listFromCache);
			}
		}
		if (null != mUploadingList && !mUploadingList.isEmpty()) {
			startUpload();
		}
	}

	/**
	 * 1：立即发送 2：发送失败
	 */
	private static final int MSG_UPLOAD_LOG_START = 1;
	private static final int MSG_UPLOAD_LOG_FAILED = 2;
	/**
	 * Bridges the subclass's HTTP result back to the handler; a null or unsuccessful result is
	 * treated the same as a transport error.
	 */
	public HttpRequestListener mRequestListener = new HttpRequestListener() {

		@Override
		public void onHttpRequestError(int taskId, int errCode,
				String errString, ServerInfo serverInfo) {
			mHandler.sendEmptyMessage(MSG_UPLOAD_LOG_FAILED);
		}

		@Override
		public void onHttpRequestCompleted(BaseResult result, int taskId,
				ServerInfo serverInfo) {
			if (null == result || !result.requestSuccess()) {
				mHandler.sendEmptyMessage(MSG_UPLOAD_LOG_FAILED);
				return;
			}
			mUploadingList = null;
			// Fewer than five pending events wait 5 to 34 seconds before the next send; five or
			// more are sent at once.
			if (null == mSaveList || mSaveList.size() < MAX_SIZE_FOR_POST) {
				// 最少间隔5秒
				int delayMillis = POST_LOG_MIN_DELAY + mRandom.nextInt(30)
						* 1000;
				mHandler.sendEmptyMessageDelayed(MSG_UPLOAD_LOG_START,
						delayMillis);
			} else {
				mHandler.sendEmptyMessage(MSG_UPLOAD_LOG_START);
			}
		}
	};

	Random mRandom = new Random();
	/**
	 * Bound to the application's main looper, so all message handling runs on the main thread; the
	 * application context must already be available when this object is built.
	 */
	Handler mHandler = new Handler(
			PhoneShowAPI.getApplicationContext().getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPLOAD_LOG_START:
				// Drops duplicate queued starts, so one run covers them all.
				removeMessages(MSG_UPLOAD_LOG_START);
				checkAndUpload();
				break;
			case MSG_UPLOAD_LOG_FAILED:
				// 放到缓存
				if (null == mUploadingList || mUploadingList.isEmpty()) {
					return;
				}
				// The failed batch is put back ahead of newer events to keep their order.
				if (null == mSaveList) {
					mSaveList = mUploadingList;
				} else {
					mSaveList.addAll(0, mUploadingList);
				}
				mUploadingList = null;
				// Above 500 pending events, the list is written to disk (trimmed to 1000 entries)
				// and dropped from memory; mHasCache makes the next upload reload it.
				if (null != mSaveList && mSaveList.size() > MAX_SIZE_FOR_DISK_CACHE) {
					// 大于上限，保存到cache
					saveToCache();
					mSaveList = null;
				}
				// 延迟发送
				sendEmptyMessageDelayed(MSG_UPLOAD_LOG_START,
						SEND_FAILED_RETRY_DELAY);
				break;
			}
		}
	};

	// 老接口发送
	public synchronized void addEventV1(final BaseEvtData evtData) {
		// Unlike V2, all list work runs inside a Runnable on the handler thread, and there is no
		// timer: a send starts only once 5 or more events, cached ones included, are pending, so
		// smaller counts wait for a later event.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (null == mSaveList) {
					mSaveList = new ArrayList<BaseEvtData>();
				}
				mSaveList.add(evtData);
				LoggerEx.e("AnalyseEventManager", "addEventV1 size = " + mSaveList.size());
				if (null == mUploadingList) {
					ArrayList<BaseEvtData> listFromCache = null;
					if (mHasCache) {
						listFromCache = loadFromCache();
					}
					if (null != listFromCache) {
						mSaveList.addAll(0, listFromCache);
					}
					if (null != mSaveList
							&& mSaveList.size() >= MAX_SIZE_FOR_POST) {
						mUploadingList = mSaveList;
						mSaveList = null;
						startUpload();
					}
				}
			}
		});
	}

	/** 缓存最大的条数 */
	public static final int MAX_CACHE = 1000;

}
