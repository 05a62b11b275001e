/*
 * Delivers a completed enjoy-user dynamic response, posted by EnjoyUserDymListener, to the
 * entity's query or refresh handler.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryfrienddynamic.QueryFriendDynamicResult;

class FriendsDynamicEntity$EnjoyUserDymResultRunnable implements Runnable {
	final EnjoyUserDymListener listener;
	final int requestTypeId;
	final BaseResult result;

	/**
	 * result is stored as a BaseResult and cast only when run() finds a matching type, so other
	 * types are dropped without a cast.
	 */
	FriendsDynamicEntity$EnjoyUserDymResultRunnable(EnjoyUserDymListener listener, int requestTypeId,
			BaseResult result) {
		this.listener = listener;
		this.requestTypeId = requestTypeId;
		this.result = result;
	}

	/**
	 * Sends the result to the handler for 171 (query) or -171 (refresh). The cast assumes those
	 * requests return a QueryFriendDynamicResult.
	 */
	public void run() {
		switch (this.requestTypeId) {
		case 171:
			this.listener.entity.onQueryEnjoyUserDymListResult((QueryFriendDynamicResult) this.result);
			break;
		case -171:
			// A null result passes the cast and reaches the handler as null, the same value the
			// error runnable sends.
			this.listener.entity.onRefreshEnjoyUserDymListResult((QueryFriendDynamicResult) this.result);
		}
	}
}
