/*
 * Builds one instance per application context; building it reads the active weather alarms from
 * AlarmController.store and registers two receivers. An alarm-ring local broadcast re-reads the
 * alarms, while a connectivity change reuses the last list read; either one starts a location
 * request when that list is non-empty. Only one LocationHelper runs at a time, and a successful
 * result is written to WeatherCache.
 */
package com.iflytek.weatherAlarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.kuringalarmmanager.cache.WeatherCache;
import com.iflytek.kuringalarmmanager.entities.KuringAlarm;
import com.iflytek.kuringalarmmanager.entities.LocationCityInfo;
import com.iflytek.kuringalarmmanager.manager.AlarmController;
import com.iflytek.ringdiyclient.commonlibrary.location.CommonLocationData;
import com.iflytek.ringdiyclient.commonlibrary.location.LocationHelper;
import com.iflytek.ringdiyclient.commonlibrary.location.LocationListener;
import com.iflytek.ui.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气闹钟：有天气闹钟时，在联网和闹钟响铃时更新位置，供响铃界面显示当地天气
 */
public final class WeatherAlarmManager implements LocationListener {

	private static WeatherAlarmManager instance;
	/** 联网时更新位置 */
	public static BroadcastReceiver receiver;
	public static boolean receiverRegistered = false;

	public final Context context;
	/** 天气闹钟 */
	public final List<KuringAlarm> alarms = new ArrayList<KuringAlarm>();
	/** 闹钟响铃（本地广播）时更新位置 */
	public BroadcastReceiver localReceiver;
	private LocationHelper locationHelper;

	private WeatherAlarmManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** 跟着应用走：应用（或闹钟模块）的Context换了就重建；都没有时为null */
	public static synchronized WeatherAlarmManager getInstance() {
		MyApplication app = MyApplication.getInstance();
		// The application context is used once the app has a base context; before that, the alarm
		// module's context is tried.
		Context context = app.getBaseContext() != null ? app.getApplicationContext() : AlarmController.getContext();
		// A new instance is built, and its receivers registered, when the held context differs
		// from the current application context; with no context at all, the old instance or null
		// is returned.
		if (context != null && (instance == null || instance.context != context.getApplicationContext())) {
			instance = new WeatherAlarmManager(context);
			instance.start();
		}
		return instance;
	}

	private void start() {
		refreshAlarms();
		localReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				refreshAlarms();
				if (!alarms.isEmpty()) {
					locate();
				}
			}
		};
		LocalBroadcastManager.getInstance(context).registerReceiver(localReceiver,
				new IntentFilter(AlarmController.ACTION_ALARM_RING));
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				if (!alarms.isEmpty()) {
					locate();
				}
			}
		};
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		receiverRegistered = true;
	}

	/** 从闹钟记录中取出天气闹钟 */
	public void refreshAlarms() {
		// Holds the store's lock while copying, so the list is not walked during a change made
		// under the same lock.
		synchronized (AlarmController.store) {
			alarms.clear();
			for (KuringAlarm a : AlarmController.store.alarms) {
				if (a.getAlertType() == KuringAlarm.ALERT_TYPE_WEATHER && a.isAlarmActive()) {
					alarms.add(a);
				}
			}
		}
	}

	private void locate() {
		// A non-null helper means a request is in flight, so further triggers are ignored until
		// its result comes.
		if (locationHelper != null) {
			return;
		}
		locationHelper = new LocationHelper();
		locationHelper.init();
		locationHelper.setListener(this);
		locationHelper.start(context);
	}

	@Override
	public void onLocationResult(CommonLocationData data, int errorCode) {
		// The helper is stopped and cleared before the result is checked, so a failed lookup still
		// lets the next trigger start a new one.
		if (locationHelper != null) {
			locationHelper.stop(context);
			locationHelper = null;
		}
		// Only error code 0 with data updates the cache; otherwise the previous location stays.
		if (errorCode == 0 && data != null) {
			LocationCityInfo info = new LocationCityInfo();
			info.latitude = data.latitude;
			info.longitude = data.longitude;
			info.city = data.city;
			info.province = data.province;
			WeatherCache.setLocation(info);
		}
	}
}
