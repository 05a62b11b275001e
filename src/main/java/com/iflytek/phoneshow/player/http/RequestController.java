/*
 * One Volley queue is created by initial and shared by every post and cancel; until initial runs,
 * posts are dropped without error and cancels do nothing.
 */
package com.iflytek.phoneshow.player.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The ring selector's request queue: requests are queued with their request type as tag, so a
 * page cancels its own kinds of request when it goes.
 */
public final class RequestController {

	private static RequestQueue sQueue;

	private RequestController() {
	}

	public static synchronized void initial(Context context) {
		if (sQueue == null) {
			// The application context keeps the long-lived queue from holding an activity.
			sQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
	}

	public static void postRequest(Request<?> request) {
		if (sQueue != null) {
			sQueue.add(request);
		}
	}

	/**
	 * Like postRequest; the request itself says that its body is JSON.
	 */
	public static void postRequestWithJsonType(Request<?> request) {
		postRequest(request);
	}

	/**
	 * Cancels every queued request whose tag equals one of the given tags.
	 */
	public static void cancelAll(final Object... tags) {
		if (sQueue == null || tags == null) {
			return;
		}
		sQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				for (Object tag : tags) {
					// Tags match by equals; null tags in the list are skipped, and a request
					// without a tag never matches.
					if (tag != null && tag.equals(request.getTag())) {
						return true;
					}
				}
				return false;
			}
		});
	}
}
