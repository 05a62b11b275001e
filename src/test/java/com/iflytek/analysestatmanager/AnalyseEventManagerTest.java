/*
 * Drives AnalyseEventManager under Robolectric on a mobile connection and checks both outcomes of
 * a send. After a successful send the in-flight and pending lists are null and nothing is cached.
 * After a failed send the event is cached and goes out again with the next logged event. Sending
 * finishes off the test thread, so the tests poll the manager's sendingEvents and pendingEvents
 * fields directly. tearDown resets the static request queue and removes a cache entry so each test
 * starts afresh.
 */
package com.iflytek.analysestatmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.analysestatmanager.helper.AnalyseCacheHelper;
import com.iflytek.analysestatmanager.helper.StatRequestHelper;
import com.iflytek.ringdiyclient.commonlibrary.cache.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyseEventManagerTest {

	/**
	 * Fixed session values for the manager: constant sid and uid, sequence 0, and no extra
	 * parameters (null).
	 */
	private final StatInfoProvider provider = new StatInfoProvider() {
		@Override
		public String getSid() {
			return "sid1";
		}

		@Override
		public int getUserOpSeq() {
			return 0;
		}

		@Override
		public JSONObject getRegularParams() {
			JSONObject p = new JSONObject();
			p.put("uid", "u1");
			return p;
		}

		@Override
		public JSONObject getExtParams() {
			return null;
		}
	};

	/** 移动网络下每个事件立即上发（wifi下批量发送） */
	@Before
	public void onMobileNetwork() {
		// Marks the active network as a connected mobile one; without it the manager could hold
		// the event for a batch, and the assertNotNull on sendingEvents right after logEvent would
		// fail.
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, true));
	}

	@After
	public void tearDown() {
		StatRequestHelper.requestQueue = null;
		CacheManager.getInstance().remove("key_event_data1");
	}

	/**
	 * Polls up to 500 times, 20 ms apart (about 10 seconds), running queued main-looper tasks each
	 * round so callbacks posted there are delivered; on timeout it returns quietly and the
	 * caller's assertions fail instead.
	 */
	private static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** 记下的事件发给统计服务器，成功后不再留在队列和本地 */
	@Test
	public void loggedEventIsSent() throws Exception {
		BackendServer.start();
		final AnalyseEventManager manager = new AnalyseEventManager(RuntimeEnvironment.getApplication(), provider);
		manager.logEvent("我的|闹钟", "", "闹钟", "57", "", "10", "44");
		// Runs whatever logEvent queued on the main looper before checking that a send is in
		// flight.
		ShadowLooper.idleMainLooper();
		assertNotNull(manager.sendingEvents);
		waitUntil(() -> manager.sendingEvents == null);
		assertNull(manager.sendingEvents);
		assertNull(manager.pendingEvents);
		assertNull(AnalyseCacheHelper.getCachedEvents());
	}

	/** 发送失败的事件存到本地，下次发送时一起发出 */
	@Test
	public void failedEventsAreCachedAndResent() throws Exception {
		// Pointing the server property at port 1 of the loopback address makes this first send
		// fail.
		System.setProperty(BackendServer.PROPERTY, "http://127.0.0.1:1");
		final AnalyseEventManager manager = new AnalyseEventManager(RuntimeEnvironment.getApplication(), provider);
		try {
			manager.logEvent("我的|闹钟", "", "闹钟", "57", "", "10", "44");
			ShadowLooper.idleMainLooper();
			waitUntil(() -> manager.sendingEvents == null);
			// The failed send leaves exactly one event in the local cache.
			assertEquals(1, AnalyseCacheHelper.getCachedEvents().size());
		} finally {
			// Cleared in finally so a failing assertion cannot leave later code aimed at the
			// unreachable address.
			System.clearProperty(BackendServer.PROPERTY);
		}
		BackendServer.start();
		manager.logEvent("我的|闹钟", "", "闹钟", "57", "", "10", "10");
		ShadowLooper.idleMainLooper();
		// Two events go out together: the one cached by the failed attempt plus the new one.
		assertEquals(2, manager.sendingEvents.size());
		waitUntil(() -> manager.sendingEvents == null);
		assertTrue(manager.sendingEvents == null && manager.pendingEvents == null);
	}
}
