package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryfrienddynamic.QueryFriendDynamicResult;

class FriendsDynamicEntity$17$2 implements Runnable {
	final EnjoyUserDymListener outer;
	final int requestTypeId;
	final BaseResult result;

	FriendsDynamicEntity$17$2(EnjoyUserDymListener outer, int requestTypeId,
			BaseResult result) {
		this.outer = outer;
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
			this.outer.entity.onQueryEnjoyUserDymListResult((QueryFriendDynamicResult) this.result);
			break;
		case -171:
			this.outer.entity.onRefreshEnjoyUserDymListResult((QueryFriendDynamicResult) this.result);
		}
	}
}
