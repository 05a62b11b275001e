package com.iflytek.ui.viewentity;

class FriendsDynamicEntity$17$1 implements Runnable {
	final EnjoyUserDymListener outer;
	final int requestTypeId;

	FriendsDynamicEntity$17$1(EnjoyUserDymListener outer, int requestTypeId) {
		this.outer = outer;
		this.requestTypeId = requestTypeId;
	}

	public void run() {
		// Handles a failed enjoy-user request: 171 is the first query and -171 is a refresh.
		// Passing null to the result handler tells it the request failed.
		switch (this.requestTypeId) {
		case 171:
			this.outer.entity.onQueryEnjoyUserDymListResult(null);
			break;
		case -171:
			this.outer.entity.onRefreshEnjoyUserDymListResult(null);
		}
	}
}
