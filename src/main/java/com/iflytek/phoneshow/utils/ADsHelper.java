/*
 * Holds the activity and the list adapter of a ring list. mWrapAdapter is simply the given
 * adapter, loadAD only logs, and closeAD drops the activity reference.
 */
package com.iflytek.phoneshow.utils;

import android.app.Activity;
import android.widget.ListAdapter;

/**
 * Puts ads into a ring list. The list keeps its own adapter, and as no ad is ever given (the ad
 * service is not part of this program) loading one leaves the list as it is.
 */
public class ADsHelper {

	/** The adapter that the list shows: the list's own, with the ads once there are any. */
	public ListAdapter mWrapAdapter;

	private Activity mActivity;

	public void initADSAdapter(Activity activity, ListAdapter adapter) {
		mActivity = activity;
		mWrapAdapter = adapter;
	}

	/**
	 * Asks for the ad of a list page; the answer is always "no ad", so nothing is inserted.
	 */
	public void loadAD(int page, String from, Object ad, Object userInfo) {
		LoggerEx.d("ADsHelper", "no ad for " + from + " page " + page);
	}

	public void closeAD() {
		// Only the activity is released, so the helper no longer keeps the page alive;
		// mWrapAdapter still points at the list's adapter.
		mActivity = null;
	}
}
