/*
 * Posted by EnjoyUserDymListener on error, it reports the failed enjoy-user dynamic request to the
 * entity by calling the matching result handler with null.
 */
package com.iflytek.ui.viewentity;

class FriendsDynamicEntity$EnjoyUserDymErrorRunnable implements Runnable {
	final EnjoyUserDymListener listener;
	final int requestTypeId;

	FriendsDynamicEntity$EnjoyUserDymErrorRunnable(EnjoyUserDymListener listener, int requestTypeId) {
		this.listener = listener;
		this.requestTypeId = requestTypeId;
	}

	public void run() {
		// Handles a failed enjoy-user request: 171 is the first query and -171 is a refresh.
		// Passing null to the result handler tells it the request failed.
		switch (this.requestTypeId) {
		case 171:
			this.listener.entity.onQueryEnjoyUserDymListResult(null);
			break;
		// Any other request type falls out of the switch, and nothing is reported.
		case -171:
			this.listener.entity.onRefreshEnjoyUserDymListResult(null);
		}
	}
}
