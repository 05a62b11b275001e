/*
 * Filters a list of AudioInfo entries by a search string on its own background thread and reports
 * matches through OnContextFilterResult. Building the filter starts the thread. filter and
 * filterRealTime upper-case and trim the query and post it to a FilterHandler bound to that
 * thread, which calls onFilter or onFilterRealTime. filter caches each query's result and reuses
 * the results of shorter cached prefixes, while filterRealTime scans the whole list every time.
 * Blank queries are answered at once on the caller's thread with the full list; other results
 * arrive on the filter thread.
 */
package com.iflytek.phoneshow.player;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.iflytek.phoneshow.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 对本地音乐列表进行过滤操作的过滤器。
 * 
 */
@SuppressLint("DefaultLocale")
public class LocalMusicFilter extends HandlerThread {

	public final static ArrayList<AudioInfo> EMPTY_LIST = new ArrayList<AudioInfo>();

	/**
	 * Maps each query to its result for onFilter; entries are never removed, so a result reflects
	 * the list as it was when that query first ran.
	 */
	private HashMap<String, ArrayList<AudioInfo>> mContactHash = new HashMap<String, ArrayList<AudioInfo>>();

	private final ArrayList<AudioInfo> mContactList;

	private final OnContextFilterResult mListener;

	private FilterHandler mHandler;

	public LocalMusicFilter(ArrayList<AudioInfo> contactList,
			OnContextFilterResult listener) {
		super("ContactFilter");
		mContactList = contactList;
		mListener = listener;
		// The thread is started here so that getLooper, called in filter, can return its Looper;
		// getLooper waits until the Looper is ready.
		start();
	}

	public void filter(String mFilter) {
		if (mHandler == null) {
			// Created lazily on the first query, so messages always go to this thread's Looper.
			mHandler = new FilterHandler(this, getLooper());
		}
		if (StringUtil.isEmptyOrWhiteBlack(mFilter)) {
			// Blank queries skip the thread and get the unfiltered list back directly.
			mListener.onFilterResult(mContactList);
		} else {
			// Upper-casing before posting means "ab" and "AB" share one cache entry.
			mFilter = mFilter.toUpperCase().trim();
			Message msg = mHandler.obtainMessage(FilterHandler.MSG_FILTER,
					mFilter);
			mHandler.sendMessage(msg);
		}
	}

	final void onFilter(String mFilter) {
		ArrayList<AudioInfo> newList = mContactList;
		String pre = null;
		int len = 0;
		if (mContactHash.containsKey(mFilter)) {
			// 命中同名，直接返回。
			mListener.onFilterResult(mContactHash.get(mFilter));
		} else {
			// Finds the longest cached key that is a prefix of the query: with cached keys "A" and
			// "AB", the query "ABC" picks "AB".
			if (!mContactHash.isEmpty()) {
				Set<String> key = mContactHash.keySet();
				for (String str : key) {
					if (mFilter.startsWith(str) && str.length() > len) {
						len = str.length();
						pre = str;
					}
				}
				if (pre != null) {
					newList = mContactHash.get(pre);
				}
			}
			// If that prefix's cached result was empty, the longer query is stored and reported as
			// empty without a scan; otherwise the scan below runs over the full mContactList.
			if (newList.isEmpty()) {
				mContactHash.put(mFilter, EMPTY_LIST);
				mListener.onFilterResult(EMPTY_LIST);
			} else {
				ArrayList<AudioInfo> list = new ArrayList<AudioInfo>();
				for (AudioInfo c : mContactList) {
					if (doFilter(c, mFilter)) {
						list.add(c);
					}
				}
				if (list.isEmpty()) {
					// Empty results are stored as the shared EMPTY_LIST instance, so listeners
					// receive the same object for every empty outcome.
					mContactHash.put(mFilter, EMPTY_LIST);
					mListener.onFilterResult(EMPTY_LIST);
				} else {
					mContactHash.put(mFilter, list);
					mListener.onFilterResult(list);
				}
			}
		}
	}

	public void filterRealTime(String mFilter) {
		if (mHandler == null) {
			mHandler = new FilterHandler(this, getLooper());
		}
		if (StringUtil.isEmptyOrWhiteBlack(mFilter)) {
			mListener.onFilterResult(mContactList);
		} else {
			mFilter = mFilter.toUpperCase().trim();
			Message msg = mHandler.obtainMessage(
					FilterHandler.MSG_FILTER_REALTIME, mFilter);
			mHandler.sendMessage(msg);
		}
	}

	final void onFilterRealTime(String mFilter) {
		// This path has no cache: each call scans the whole list, and an empty source list reports
		// EMPTY_LIST.
		if (mContactList.isEmpty()|| StringUtil.isEmptyOrWhiteBlack(mFilter)) {
			mListener.onFilterResult(EMPTY_LIST);
		} else {
			List<AudioInfo> list = new ArrayList<AudioInfo>();
			for (AudioInfo c : mContactList) {
				if (doFilter(c, mFilter)) {
					list.add(c);
				}
			}

			if (list.isEmpty()) {
				mListener.onFilterResult(EMPTY_LIST);
			} else {
				mListener.onFilterResult(list);
			}
		}
	}

	protected boolean doFilter(AudioInfo src, String mFilterStr) {
		// Null entries never match; other entries are checked against the query, which is already
		// upper-cased and trimmed.
		return src == null ? false : src.isMatch(mFilterStr);
	}

	static final class FilterHandler extends Handler {
		public static final int MSG_FILTER = 100;

		public static final int MSG_FILTER_REALTIME = 101;

		final LocalMusicFilter musicFilter;

		public FilterHandler(LocalMusicFilter filter, Looper looper) {
			super(looper);
			musicFilter = filter;
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes other than the two filter codes are ignored.
			switch (msg.what) {
			case MSG_FILTER:
				String mFilter = (String) msg.obj;
				musicFilter.onFilter(mFilter);
				break;
			case MSG_FILTER_REALTIME:
				String mFilter2 = (String) msg.obj;
				musicFilter.onFilterRealTime(mFilter2);

				break;
			}
		}
	}

	/**
	 * 过滤结果监听器接口。
	 * 
	 */
	public interface OnContextFilterResult {

		/**
		 * 过滤结果监听函数。
		 * 
		 * @param result
		 *            过滤结果的数组。
		 */
		void onFilterResult(List<AudioInfo> result);

	}

}
