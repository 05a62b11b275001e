/*
 * Routes a finished friend-dynamic HTTP request back to FriendsDynamicEntity by request type,
 * after closing the wait dialog and cancelling the entity's request.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryfrienddynamic.QueryFriendDynamicResult;

class HttpCompletedTask implements Runnable {
	final FriendsDynamicEntity entity;
	final int requestTypeId;
	final BaseResult result;

	HttpCompletedTask(FriendsDynamicEntity entity, int requestTypeId,
			BaseResult result) {
		this.entity = entity;
		this.requestTypeId = requestTypeId;
		this.result = result;
	}

	/**
	 * Closes the wait dialog and cancels the request before sending the result: 203 is the first
	 * load, -1 is load more and -203 is a refresh.
	 */
	public void run() {
		this.entity.dismissWaitDialog();
		// cancelReuqest runs for every request type, even the ones the switch ignores.
		this.entity.cancelReuqest();
		switch (requestTypeId) {
		case 203:
			// The casts assume each of these request types answers with a
			// QueryFriendDynamicResult; any other type reaches no handler.
			this.entity.onQueryDymListResult((QueryFriendDynamicResult) this.result);
			break;
		case -1:
			this.entity.onGetMoreDymListResult((QueryFriendDynamicResult) this.result);
			break;
		case -203:
			this.entity.onRefreshDymListResult((QueryFriendDynamicResult) this.result);
		}
	}
}
