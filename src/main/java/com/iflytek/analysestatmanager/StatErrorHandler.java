/*
 * Both the Volley error path and, through requeue, StatResponseHandler's failed-result path move
 * the in-flight batch back into the pending list. This happens under the manager's monitor, the
 * same lock the success path uses.
 */
package com.iflytek.analysestatmanager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

/**
 * 事件发送失败：放回待发队列的前面，并存到本地等下次再发
 */
final class StatErrorHandler implements Response.ErrorListener {

	private final AnalyseEventManager manager;

	StatErrorHandler(AnalyseEventManager manager) {
		this.manager = manager;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		requeue(manager);
	}

	static void requeue(AnalyseEventManager manager) {
		synchronized (manager) {
			if (manager.sendingEvents != null) {
				if (manager.pendingEvents == null) {
					manager.pendingEvents = new ArrayList<AnalyseEventManager.BaseEvtData>();
				}
				// Inserting at index 0 keeps the failed, older events ahead of any queued while
				// the request was out.
				manager.pendingEvents.addAll(0, manager.sendingEvents);
				manager.sendingEvents = null;
			}
			manager.saveCachedEvents();
			// 已存到本地，待发队列清空，下次发送时从本地读回
			manager.pendingEvents = null;
		}
	}
}
