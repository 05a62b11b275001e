/*
 * Builds one GET request whose query parameters are, in order, the channel, every user-binding
 * entry, and then the request's own parameters. It sends the request with a new HttpUtils and
 * turns the text reply into a BaseResultJson. A reply that cannot be parsed is reported as a
 * failure, not as a success.
 */
package com.iflytek.phoneshow.http;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.iflytek.phoneshow.config.URLConfig;
import com.iflytek.phoneshow.domain.BaseResultJson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

/**
 * Sends a request to the theme server and hands the parsed answer to the caller on the main
 * thread.
 */
public final class HttpManager {

	public interface HttpRequestCallBack {
		void onSuccess(BaseResultJson result);

		void onFailure(HttpException exception, String msg);
	}

	private HttpManager() {
	}

	/**
	 * Returns the xUtils handler of the request; a null callBack still sends the request but
	 * ignores its outcome.
	 */
	public static HttpHandler<String> loadUrl(Context context, ServiceValuePair pair, final HttpRequestCallBack callBack) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("channel", URLConfig.channel);
		for (Map.Entry<String, String> user : URLConfig.userInfo.entrySet()) {
			params.addQueryStringParameter(user.getKey(), user.getValue());
		}
		for (Map.Entry<String, Object> param : pair.getParams().entrySet()) {
			// toParamValue turns lists into comma-joined text and null into empty text.
			params.addQueryStringParameter(param.getKey(), ServiceValuePair.toParamValue(param.getValue()));
		}
		return new HttpUtils().send(HttpRequest.HttpMethod.GET, pair.getUrl(), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (callBack == null) {
					return;
				}
				BaseResultJson result;
				// A server code other than 0000 still arrives in onSuccess, so callers must check
				// isSuccess themselves.
				try {
					result = BaseResultJson.parse(responseInfo.result);
				} catch (JSONException e) {
					// Malformed reply text becomes an HttpException wrapping the parse error, sent
					// with a fixed message.
					callBack.onFailure(new HttpException(e), "返回数据格式错误");
					return;
				}
				callBack.onSuccess(result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (callBack != null) {
					callBack.onFailure(error, msg);
				}
			}
		});
	}
}
