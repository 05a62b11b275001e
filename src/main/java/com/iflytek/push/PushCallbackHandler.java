/*
 * Listens for the result of reporting the push account and only writes the outcome to the debug
 * log.
 */
package com.iflytek.push;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.stat.StatInfo2;
import com.iflytek.utility.LogUtils;

/**
 * 上报推送账号（AddUserChannelRequest）的结果：只记日志，失败时下次绑定再报
 */
class PushCallbackHandler implements HttpRequestListener2 {

	private final MyPushMessageReceiver receiver;

	PushCallbackHandler(MyPushMessageReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onHttpRequestCompleted(BaseResult result, int requestTypeId, StatInfo2 statInfo) {
		// A null result is logged as a failure, the same as a result that did not succeed.
		LogUtils.debug("YYY", "add user channel: " + (result != null && result.requestSuccess() ? "ok" : "failed"));
	}

	@Override
	public void onHttpRequestError(int errorCode, int requestTypeId, String errorMessage, StatInfo2 statInfo) {
		LogUtils.debug("YYY", "add user channel error " + errorCode + " " + errorMessage);
	}
}
