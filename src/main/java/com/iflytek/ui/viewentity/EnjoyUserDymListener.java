/*
 * Connects HTTP callbacks for the enjoy-user dynamic list back to FriendsDynamicEntity by wrapping
 * each outcome in a runnable that routes by request type.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.stat.StatInfo2;

/**
 * Listener for enjoy-user dynamic list requests; both callbacks post their work to mUIHandler so
 * it runs on that handler's thread.
 */
class EnjoyUserDymListener implements HttpRequestListener2 {
	final FriendsDynamicEntity entity;

	EnjoyUserDymListener(FriendsDynamicEntity entity) {
		this.entity = entity;
	}

	public void onHttpRequestCompleted(BaseResult result, int requestTypeId,
			StatInfo2 statInfo) {
		// Only result and requestTypeId are kept; statInfo is dropped here.
		this.entity.mUIHandler.postEvent(new FriendsDynamicEntity$EnjoyUserDymResultRunnable(this,
				requestTypeId, result));
	}

	public void onHttpRequestError(int errorCode, int requestTypeId, String errorMessage,
			StatInfo2 statInfo) {
		// The error code and message are not passed on, so the error runnable sees only the
		// request type.
		this.entity.mUIHandler.postEvent(new FriendsDynamicEntity$EnjoyUserDymErrorRunnable(this,
				requestTypeId));
	}
}
