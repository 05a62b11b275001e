/*
 * A null result, or one whose requestSuccess() is false, is handled exactly like a Volley network
 * error.
 */
package com.iflytek.analysestatmanager;

import com.android.volley.Response;
import com.iflytek.analysestatmanager.request.StatResult;

/**
 * 事件发送结果：成功时丢掉已发的事件，失败时放回待发队列并存到本地
 */
final class StatResponseHandler implements Response.Listener<StatResult> {

	private final AnalyseEventManager manager;

	StatResponseHandler(AnalyseEventManager manager) {
		this.manager = manager;
	}

	@Override
	public void onResponse(StatResult result) {
		if (result != null && result.requestSuccess()) {
			synchronized (manager) {
				// Uses the same manager monitor as requeue, so success and failure never update
				// sendingEvents at the same time.
				manager.sendingEvents = null;
			}
		} else {
			StatErrorHandler.requeue(manager);
		}
	}
}
