/*
 * Wraps an HttpRequest, takes over its response callback, and hands one final outcome to the
 * listener that setHttpRequestListener returns. A failed response is retried every 3 s until a
 * deadline, and a timer message reports the timeout through the same failure path. An early cached
 * response (cache mode 2) is held back while the network answer is awaited, and it is delivered
 * instead of an error if the deadline passes. Retries and the timer run on the main looper through
 * a weakly referencing handler. Construct it, then call startRequest. cancel stops pending
 * messages and detaches the request and listener.
 */
package com.iflytek.phoneshow.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.iflytek.framework.http.HttpRequest;
import com.iflytek.framework.http.HttpRequestListener;
import com.iflytek.framework.http.HttpResponse;

import java.lang.ref.WeakReference;

public class KuyinRetryHandler implements HttpRequestListener {

	private static final int MSG_RETRY = 1;
	private static final int MSG_TIMER = 2;
	private static final String TAG = "KuyinRetryHandler";
	public HttpRequest request;
	public HttpRequestListener listener;
	private HttpResponse cacheResult;

	private Context context;
	private MyHandler handler = new MyHandler(this);

	/**
	 * Holds the owner only weakly, so queued retry or timer messages do not keep it alive; once it
	 * is collected, messages are dropped.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<KuyinRetryHandler> ref;

		public MyHandler(KuyinRetryHandler requestHandler) {
			super(Looper.getMainLooper()); // 持主线的MessageQueue
			ref = new WeakReference<>(requestHandler);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			KuyinRetryHandler requestHandler = ref.get();
			if (requestHandler != null) {
				switch (msg.what) {
					case MSG_RETRY:
						requestHandler.retry();
						break;
					case MSG_TIMER:
						requestHandler.onTimeout();
						break;
					default:
						break;
				}
			}
		}
	}

	private long requestStartTime;
	private long timeout;

	public KuyinRetryHandler(HttpRequest request) {
		this.request = request;
		this.listener = request.setHttpRequestListener(this);
	}

	public KuyinRetryHandler startRequest(final Context context, long timeout) {
		Log.d(TAG, "开始请求");
		this.context = context;
		request.startRequest(context, -1);
		// The timer message is obtained in every branch but is only sent when the timeout is
		// non-zero and positive, or when the default is used.
		Message timerMsg = handler.obtainMessage(MSG_TIMER);
		requestStartTime = System.currentTimeMillis();
		// Positive timeouts are used as given, negative ones mean no timer and an effectively
		// unlimited deadline, and zero falls back to 30000 ms.
		if (timeout > 0) {
			this.timeout = timeout;
			handler.sendMessageDelayed(timerMsg, timeout);
		} else if (timeout < 0) {
			this.timeout = Long.MAX_VALUE - System.currentTimeMillis();
		} else {
			this.timeout = 30000;
			handler.sendMessageDelayed(timerMsg, 30000);
		}
		return this;
	}

	private void retry() {
		// Mode 0 means the retried response no longer matches the mode-2 cache check in
		// onRequestResponse, so it is treated as final.
		request.setUseCacheMethod(0);
		request.startRequest(context, -1);
	}

	private void onTimeout() {
		// The timer fires at start+timeout, which is past every deadline computed below, so this
		// null result with code 2 ends the request at once.
		onRequestResponse(null, 2);
	}

	public void cancel() {
		// Drops both pending retries and the timer.
		handler.removeCallbacksAndMessages(null);
		if (null != request) {
			request.cancelReq();
			request = null;
		}
		listener = null;
	}

	// 接口固定成功失败结论，失败调用策略：间隔3s重试一次
	@Override
	public void onRequestResponse(HttpResponse result, int errCode) {
		// A null result counts as failure even when errCode is 0.
		boolean isOK = result != null && errCode == 0;
		// 固定空返回也是失败
		if (isOK) {
			if (request != null) {
				// 如果请求的是使用缓存第一时间返回，那我等着远程返回结果返回
				if (request.getUseCacheMethod() == 2
						&& result != null && result.isCache()) {
					cacheResult = result;
				} else {
					Log.d(TAG, "onVolleyResponse: 成功");
					handler.removeCallbacksAndMessages(null);
					if (listener != null) {
						listener.onRequestResponse(result, errCode);
					}
				}
			}
		} else {
			// 如果之前有缓存结果返回过来就等5s钟，没有就等到超时前1秒
			long requestEndTime = 0;

			// Example: timeout 30000 with a held cache gives deadline start+5000; without a cache
			// it gives start+29000.
			if (cacheResult != null && timeout > 6000) {
				requestEndTime = requestStartTime + 5 * 1000;
			} else {
				requestEndTime = requestStartTime + timeout - 1000;
			}

			long currentTime = System.currentTimeMillis();
			if (currentTime >= requestEndTime) {
				handler.removeCallbacksAndMessages(null);
				if (listener != null) {
					if (cacheResult != null) {
						Log.d(TAG, "onVolleyResponse: 失败, 使用缓存");
						// The cached response is reported as success with code 0.
						listener.onRequestResponse(cacheResult, 0);
					} else {
						Log.d(TAG, "onVolleyResponse: 失败, 无缓存");
						listener.onRequestResponse(result, errCode);
					}
				}
				// Nulls request and listener, so any late callback neither notifies nor retries on
				// the success path.
				cancel();
			} else {
				Message retryMsg = handler.obtainMessage(MSG_RETRY);
				// Before the deadline, another attempt is scheduled 3000 ms later.
				handler.sendMessageDelayed(retryMsg, 3000);
			}
		}
	}
}
