/*
 * Queues statistics records as JSON objects in four in-memory arrays and posts them together as
 * one JSON body. All array access is synchronized on the class: send counts and copies the arrays
 * under the lock, posts without holding it, and after an HTTP 200 removes only the counted first
 * entries, so records added during the post wait for the next send. Each array keeps at most
 * MAX_RECORDS, dropping the oldest.
 */
package com.iflytek.sunflower;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.config.AppConfig;
import com.iflytek.sunflower.config.CollectorConfig;
import com.iflytek.sunflower.entity.ErrorEntity;
import com.iflytek.sunflower.util.AppInfoUtil;
import com.iflytek.sunflower.util.HashParam;
import com.iflytek.sunflower.util.Logging;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 待上报的统计记录：事件、页面、会话和错误。上报时一次发给统计服务器（CollectorConfig.LINK_URL），
 * 成功后清空，失败时留待下次上报。
 */
public final class MessageTemp {

	private static final String TAG = "Collector";
	/** 超过此条数时丢弃最早的记录 */
	private static final int MAX_RECORDS = 2000;

	private static final JSONArray events = new JSONArray();
	private static final JSONArray pages = new JSONArray();
	private static final JSONArray sessions = new JSONArray();
	private static final JSONArray errors = new JSONArray();

	private MessageTemp() {
	}

	/**
	 * Example: with 2000 events queued, a new one first removes index 0, so the array stays at
	 * 2000 and keeps the newest.
	 */
	private static void add(JSONArray list, JSONObject o) {
		synchronized (MessageTemp.class) {
			if (list.length() >= MAX_RECORDS) {
				list.remove(0);
			}
			list.put(o);
		}
	}

	public static void addEvent(String eventId, Map<String, String> params, long time) {
		try {
			JSONObject o = new JSONObject();
			o.put("id", eventId);
			// Tags the event with the session id current at the moment it is added.
			o.put("sid", CollectorConfig.SID);
			o.put("tp", time);
			// A null or empty map adds no params key at all.
			if (params != null && !params.isEmpty()) {
				JSONObject p = new JSONObject();
				int n = 0;
				for (Map.Entry<String, String> e : params.entrySet()) {
					// Parameters are copied in the map's iteration order. Example: with
					// MAP_SIZE_MAX of 10, entries 1 to 10 are kept and the eleventh ends the loop.
					if (n++ >= CollectorConfig.MAP_SIZE_MAX) {
						break;
					}
					p.put(e.getKey(), e.getValue());
				}
				o.put("params", p);
			}
			add(events, o);
		} catch (JSONException e) {
			Logging.e(TAG, "addEvent error", e);
		}
	}

	public static void addPage(String name, long start, long duration) {
		try {
			JSONObject o = new JSONObject();
			o.put("name", name);
			o.put("sid", CollectorConfig.SID);
			o.put("tp", start);
			o.put("dur", duration);
			add(pages, o);
		} catch (JSONException e) {
			Logging.e(TAG, "addPage error", e);
		}
	}

	public static void addSession(String sid, long start, long duration) {
		try {
			JSONObject o = new JSONObject();
			o.put("sid", sid);
			o.put("tp", start);
			o.put("dur", duration);
			add(sessions, o);
		} catch (JSONException e) {
			Logging.e(TAG, "addSession error", e);
		}
	}

	public static void addError(ErrorEntity error) {
		try {
			JSONObject o = new JSONObject();
			o.put("sid", error.sid);
			o.put("type", error.errorType);
			o.put("msg", error.msg);
			o.put("tp", error.startTp);
			o.put("appver", error.appver);
			add(errors, o);
		} catch (JSONException e) {
			Logging.e(TAG, "addError error", e);
		}
	}

	/** 待上报的记录条数 */
	public static int size() {
		synchronized (MessageTemp.class) {
			return events.length() + pages.length() + sessions.length() + errors.length();
		}
	}

	private static boolean canSend(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		// With IS_WIFILIET set only a Wi-Fi connection qualifies; otherwise any connected network
		// does.
		return !CollectorConfig.IS_WIFILIET || info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 把所有待上报的记录发给统计服务器，在后台线程调用
	 * @return 是否发送成功
	 */
	public static boolean send(Context context) {
		// Returns false without touching the queue when disabled, empty or offline, so records
		// wait for a later call.
		if (!CollectorConfig.IS_ENABLE || size() == 0 || !canSend(context)) {
			return false;
		}
		JSONObject body = new JSONObject();
		int ne, np, ns, nr;
		try {
			// Counts and copies are taken together under the lock so adds on other threads cannot
			// change what is sent or what is later removed.
			synchronized (MessageTemp.class) {
				ne = events.length();
				np = pages.length();
				ns = sessions.length();
				nr = errors.length();
				body.put("events", new JSONArray(events.toString()));
				body.put("pages", new JSONArray(pages.toString()));
				body.put("sessions", new JSONArray(sessions.toString()));
				body.put("errors", new JSONArray(errors.toString()));
			}
			// The app info keys from AppInfoUtil are merged into the top level of the body.
			body.put("appid", CollectorConfig.APPID);
			body.put("channel", CollectorConfig.CHANNEL);
			body.put("lang", CollectorConfig.LANGUAGE);
			HashParam app = AppInfoUtil.getAppInfo(context);
			for (Map.Entry<String, String> e : app.getParams().entrySet()) {
				body.put(e.getKey(), e.getValue());
			}
		} catch (JSONException e) {
			Logging.e(TAG, "build log error", e);
			return false;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(AppConfig.serverAddress(CollectorConfig.LINK_URL)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// The reply body is opened only to be closed; its content is not read.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				in.close();
			}
			// Only 200 counts as success; any other code leaves the queue as it was.
			if (code != HttpURLConnection.HTTP_OK) {
				return false;
			}
		} catch (Exception e) {
			Logging.e(TAG, "send log error", e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Example: if 5 events were sent and 2 more arrived during the post, the first 5 are
		// removed and the 2 stay queued.
		synchronized (MessageTemp.class) {
			removeFirst(events, ne);
			removeFirst(pages, np);
			removeFirst(sessions, ns);
			removeFirst(errors, nr);
		}
		return true;
	}

	private static void removeFirst(JSONArray list, int n) {
		// The length check stops early if the array is already shorter than n.
		for (int i = 0; i < n && list.length() > 0; i++) {
			list.remove(0);
		}
	}
}
