/*
 * Adapts a Volley request callback to the owning entity. Every response, cached and null ones
 * included, ends in exactly one onQueryHistoryResult call that carries the same requestID, so the
 * entity can match the answer to the query it sent.
 */
package com.iflytek.phoneshow.player.viewentity;

import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.http.ServerInfo;
import com.iflytek.phoneshow.player.http.VolleyRequestFactroy;
import com.iflytek.phoneshow.player.queryringworks.RingWorksResult;

// 历史查询请求的监听
class SelectRingViewEntity$HistoryQueryListener implements VolleyRequestFactroy.VolleyRequestListener {
	/**
	 * Owner that receives every result; it is set once in the constructor.
	 */
	final SelectRingViewEntity entity;

	SelectRingViewEntity$HistoryQueryListener(SelectRingViewEntity entity) {
		this.entity = entity;
	}

	@Override
	public void onVolleyResponse(BaseResult result, int requestID,
			boolean isHitCache, ServerInfo serverInfo) {
		// A cached response or a missing result is reported as null, so the owner only receives
		// fresh data and must handle null.
		if (isHitCache || result == null) {
			entity.onQueryHistoryResult(null, requestID);
			return;
		}
		// This cast throws if the request was built with a different result type.
		RingWorksResult ringworksResult = (RingWorksResult) result;
		entity.onQueryHistoryResult(ringworksResult, requestID);
	}

}
