/*
 * Cleans up after a failed friend-dynamic request. The dialog is closed, the request is cancelled,
 * the refresh indicator and the timer for that type are stopped, and an error placeholder is shown
 * when there is no data.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.queryfrienddynamic.QueryFriendDynamicResult;
import com.iflytek.ringdiyclient.ringbooks.R;

class HttpErrorTask implements Runnable {
	final FriendsDynamicEntity entity;
	final int requestTypeId;

	HttpErrorTask(FriendsDynamicEntity entity, int requestTypeId) {
		this.entity = entity;
		this.requestTypeId = requestTypeId;
	}

	/**
	 * Handles a failed request by stopping the list's refresh indicator and the timer for this
	 * request type.
	 */
	public void run() {
		this.entity.dismissWaitDialog();
		this.entity.cancelReuqest();
		// Only -129 also cancels the separate refresh request.
		if (-129 == this.requestTypeId) {
			this.entity.mDynamicLv.onRefreshComplete();
			this.entity.cancelRefreshRequest();
		} else if (-1 == this.requestTypeId) {
			this.entity.mDynamicLv.onRefreshComplete();
		} else if (-203 == this.requestTypeId) {
			this.entity.mDynamicLv.onRefreshComplete();
		}
		// onRefreshComplete is called here again for every type, so the list stops refreshing even
		// for types the branches above skip.
		this.entity.mDynamicLv.onRefreshComplete();
		// stopTimer gets the raw request type, negative values included.
		this.entity.stopTimer(this.requestTypeId);
		QueryFriendDynamicResult result = this.entity.getResult();
		// The network-failure placeholder shows only when there is no data left to display; data
		// already loaded stays visible.
		if ((result == null)
				|| (result.isEmpty()))
			this.entity.showEmptyImage(true, this.entity.mContext
					.getString(R.string.net_fail_tip));
	}
}
