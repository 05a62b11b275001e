/*
 * Queues events and page times in MessageTemp, and opens and closes sessions in ensureSession
 * using SID and TIME_START in CollectorConfig plus lastPause here. A resume or event after a pause
 * longer than sessionContinueMillis records the old session and starts a new one. onPause hands
 * the queue to a single worker thread that posts it; config fetches run on the same thread, so the
 * two never overlap. Each onPageStart needs an onPageEnd with the same name.
 */
package com.iflytek.sunflower;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.config.AppConfig;
import com.iflytek.sunflower.config.CollectorConfig;
import com.iflytek.sunflower.util.ExceptionHandle;
import com.iflytek.sunflower.util.Logging;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计采集入口：记录事件、页面和会话，在界面暂停时把记录上报给统计服务器
 */
public final class FlowerCollector {

	private static final String TAG = "Collector";

	/** 在线参数更新的回调 */
	public interface OnlineConfigListener {
		void onDataReceived(JSONObject config);
	}

	private static final ExecutorService sender = Executors.newSingleThreadExecutor();
	/**
	 * Page name to start time, guarded by synchronizing on the map itself.
	 */
	private static final Map<String, Long> pageStarts = new HashMap<String, Long>();
	private static long sessionContinueMillis = CollectorConfig.RESTART_INTERVAL;
	/**
	 * Time of the last onPause; zero means no pause has happened since the session was last
	 * ensured.
	 */
	private static long lastPause = 0;

	private FlowerCollector() {
	}

	public static void onEvent(Context context, String eventId) {
		onEvent(context, eventId, null);
	}

	public static void onEvent(Context context, String eventId, HashMap<String, String> params) {
		// Events are dropped silently when collection is disabled or the id is null; params may be
		// null.
		if (!CollectorConfig.IS_ENABLE || eventId == null) {
			return;
		}
		ensureSession(System.currentTimeMillis());
		MessageTemp.addEvent(eventId, params, System.currentTimeMillis());
	}

	public static void onResume(Context context) {
		long now = System.currentTimeMillis();
		ensureSession(now);
		if (CollectorConfig.IS_CAPTURE && context != null) {
			ExceptionHandle.registerExceptionHandle(context);
		}
		if (!CollectorConfig.IS_PAGE_MODE && context != null) {
			// Without page mode each activity counts as a page named by its class, timed from
			// resume to pause.
			onPageStart(context.getClass().getName());
		}
	}

	public static void onPause(final Context context) {
		// Stored first so the next ensureSession can measure the gap since this pause.
		lastPause = System.currentTimeMillis();
		if (!CollectorConfig.IS_PAGE_MODE && context != null) {
			onPageEnd(context.getClass().getName());
		}
		if (context != null) {
			final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			sender.execute(new Runnable() {
				@Override
				public void run() {
					MessageTemp.send(app);
				}
			});
		}
	}

	/** 开始新会话，或在暂停不超过会话间隔时继续原会话 */
	private static synchronized void ensureSession(long now) {
		// Example: with an interval of 30 000 ms, a pause at 100 000 and a resume at 140 000 give
		// a 40 000 ms gap, so the old session is recorded with duration 100 000 - TIME_START and
		// closed.
		if (CollectorConfig.TIME_START > 0 && lastPause > 0 && now - lastPause > sessionContinueMillis) {
			MessageTemp.addSession(CollectorConfig.SID, CollectorConfig.TIME_START, lastPause - CollectorConfig.TIME_START);
			CollectorConfig.TIME_START = -1L;
		}
		// TIME_START <= 0 means no open session (the branch above and PauseTask set -1), so a new
		// 32-character hex id and start time are taken.
		if (CollectorConfig.TIME_START <= 0) {
			CollectorConfig.SID = UUID.randomUUID().toString().replace("-", "");
			CollectorConfig.TIME_START = now;
		}
		// Clearing lastPause means a second call right after this one never closes the session
		// just opened.
		lastPause = 0;
	}

	public static void onPageStart(String pageName) {
		if (pageName == null) {
			return;
		}
		synchronized (pageStarts) {
			pageStarts.put(pageName, System.currentTimeMillis());
		}
		CollectorConfig.PAGE_NAME = pageName;
	}

	public static void onPageEnd(String pageName) {
		if (pageName == null) {
			return;
		}
		Long start;
		synchronized (pageStarts) {
			// Removing the entry means an end with no start, or a second end, records nothing.
			start = pageStarts.remove(pageName);
		}
		if (start != null) {
			MessageTemp.addPage(pageName, start, System.currentTimeMillis() - start);
		}
	}

	public static void setSessionContinueMillis(long millis) {
		// Also stored in CollectorConfig.RESTART_INTERVAL, which seeds this field when the class
		// loads.
		sessionContinueMillis = millis;
		CollectorConfig.RESTART_INTERVAL = millis;
	}

	public static void setCaptureUncaughtException(boolean capture) {
		CollectorConfig.IS_CAPTURE = capture;
	}

	public static void openPageMode(boolean open) {
		CollectorConfig.IS_PAGE_MODE = open;
	}

	public static void setAutoLocation(boolean auto) {
		CollectorConfig.IS_LOCATE = auto;
	}

	/**
	 * 从服务器取在线参数，保存后交给回调
	 */
	public static void updateOnlineConfig(Context context, final OnlineConfigListener listener) {
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		sender.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(AppConfig.serverAddress(CollectorConfig.URL_UPDATE_PARAM))
							.openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					// Any reply other than 200 ends the fetch without saving or calling the
					// listener.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0) {
						bos.write(buf, 0, n);
					}
					in.close();
					JSONObject config = new JSONObject(bos.toString("UTF-8"));
					SharedPreferences.Editor editor = app.getSharedPreferences("sunflower_online_config",
							Context.MODE_PRIVATE).edit();
					// Each top-level value is stored in its string form, so a nested object is
					// saved as JSON text.
					for (Iterator<String> it = config.keys(); it.hasNext();) {
						String key = it.next();
						editor.putString(key, config.optString(key));
					}
					editor.apply();
					if (listener != null) {
						// The listener runs on the worker thread, not the UI thread.
						listener.onDataReceived(config);
					}
				} catch (Exception e) {
					// Network, stream and JSON errors are only logged; the listener is not called.
					Logging.e(TAG, "updateOnlineConfig error", e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}
}
