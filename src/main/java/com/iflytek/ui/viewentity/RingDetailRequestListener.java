/*
 * Listens to the detail screen's ring and comment HTTP requests. Each callback first stops the
 * entity's timer for that request type, then posts RingDetailErrorRunnable or
 * RingDetailResultRunnable to the UI handler. A null result goes through onHttpRequestError with
 * identity -1, which calls stopTimer a second time for the same type.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.stat.StatInfo2;

class RingDetailRequestListener implements HttpRequestListener2
{
    final RingDetailEntity entity;

    RingDetailRequestListener( RingDetailEntity ringdetailentity )
    {
        entity = ringdetailentity;
    }

	@Override
	public void onHttpRequestError(int identityId, int requestTypeId,
			String errorDesc, StatInfo2 statInfo) {
		entity.stopTimer(requestTypeId);
		entity.mUIHandler.postEvent(new RingDetailErrorRunnable(this, requestTypeId));
	}

	@Override
	public void onHttpRequestCompleted(BaseResult result, int requestTypeId,
			StatInfo2 statInfo) {
		entity.stopTimer(requestTypeId);
		if (result == null) {
			onHttpRequestError(-1, requestTypeId, null, null);
		} else {
			entity.mUIHandler.postEvent(new RingDetailResultRunnable(this, result, requestTypeId));
		}
	}
}
