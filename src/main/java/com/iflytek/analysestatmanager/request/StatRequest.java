/*
 * A Volley request that POSTs one StatRequestData batch as UTF-8 JSON and turns the reply into a
 * StatResult. The URL is resolved through AppConfig.serverAddress once, when the request is built.
 * A reply that is not a JSON object becomes a ParseError and goes to the error listener. A JSON
 * reply missing some fields still succeeds, with those fields left null.
 */
package com.iflytek.analysestatmanager.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.iflytek.config.AppConfig;

import java.io.UnsupportedEncodingException;

/**
 * 上发一批统计事件（POST JSON），返回 {"status":"success","returnCode":"...","returnDesc":"..."}
 */
public class StatRequest extends Request<StatResult> {

	/** 统计接口地址，经 AppConfig.serverAddress 换成配置的服务器 */
	public static final String STAT_URL = "http://client.service.example/stat";

	private final StatRequestData data;
	private final Response.Listener<StatResult> listener;

	public StatRequest(StatRequestData data, Response.Listener<StatResult> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, AppConfig.serverAddress(STAT_URL), errorListener);
		this.data = data;
		this.listener = listener;
		// Keeps Volley from storing or reusing this reply through its cache.
		setShouldCache(false);
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}

	@Override
	public byte[] getBody() {
		try {
			// The body is serialized from data each time getBody is called. UTF-8 is a charset
			// every Java runtime must support, so the catch branch does not run in practice.
			return data.toJson().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	@Override
	protected Response<StatResult> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decodes as UTF-8 whatever charset the response headers declare. An empty body parses
			// to null, and the NullPointerException that follows ends in the ParseError branch.
			JSONObject json = JSON.parseObject(new String(response.data, "UTF-8"));
			StatResult result = new StatResult();
			result.status = json.getString("status");
			result.returnCode = json.getString("returnCode");
			result.returnDesc = json.getString("returnDesc");
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(StatResult result) {
		// With a null listener, a successful result is dropped without notice.
		if (listener != null) {
			listener.onResponse(result);
		}
	}
}
