/*
 * Receives callbacks from comment-reply HTTP requests and posts their handling to
 * entity.mUIHandler instead of running it in the callback. Errors become
 * RingDetailReplyErrorRunnable and results become RingDetailReplyResultRunnable.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.stat.StatInfo2;

class RingDetailReplyListener implements HttpRequestListener2
{
	final RingDetailEntity entity;

    RingDetailReplyListener(RingDetailEntity ringdetailentity) {
        this.entity = ringdetailentity;
    }

	@Override
	public void onHttpRequestError(int identityId, int requestTypeId,
			String errorDesc, StatInfo2 statInfo) {
        this.entity.mUIHandler.postEvent(new RingDetailReplyErrorRunnable(this));
	}

	@Override
	public void onHttpRequestCompleted(BaseResult result, int requestTypeId,
			StatInfo2 statInfo) {
		// A null result is treated as an error, so the result runnable never receives null.
		if (result == null) {
			onHttpRequestError(-1, requestTypeId, null, null);
		} else {
			this.entity.mUIHandler.postEvent(new RingDetailReplyResultRunnable(this, result, requestTypeId));
		}
	}
}
