/*
 * Shows an alarm alert that can appear over the lock screen and turns the screen on. The alarm is
 * parsed from the launching intent's extras; if parsing yields null, the activity finishes at
 * once. For weather alarms it shows today's cached forecast for the cached location, falling back
 * to a placeholder icon and text. OK dismisses the alarm. Remind-later dismisses it and schedules
 * a clone, moved forward in five-minute steps, under the same alarm id.
 */
package com.iflytek.kuringalarmmanager.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.kuringalarmmanager.cache.WeatherCache;
import com.iflytek.kuringalarmmanager.entities.AlarmBundleParser;
import com.iflytek.kuringalarmmanager.entities.Forecasts;
import com.iflytek.kuringalarmmanager.entities.KuringAlarm;
import com.iflytek.kuringalarmmanager.entities.LocationCityInfo;
import com.iflytek.kuringalarmmanager.http.requestweather.WeatherResult;
import com.iflytek.kuringalarmmanager.manager.AlarmController.AlarmStore;
import com.iflytek.kuringalarmmanager.manager.AlarmManagerHelper;
import com.iflytek.kuringalarmmanager.tools.AlarmDaysFormatter;
import com.iflytek.ringdiyclient.kuringalarmmanager.R;

import java.util.Calendar;

public class LockScreenAlertActivity extends Activity implements View.OnClickListener {

	private TextView alarmTimeView;
	private TextView weatherDetailView;
	private TextView weatherDescView;
	private TextView remindLaterButton;
	private ImageView weatherIcon;
	private View okButton, weatherLayout, separatorView;

	/**
	 * The lock is acquired in onResume and released in onPause, which keeps every acquire paired
	 * with a release.
	 */
	private PowerManager.WakeLock wakeLock;

	private KuringAlarm alarm;
	private AlarmBundleParser alarmDataParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags let the window show over the keyguard and dismiss it, turn the screen on,
		// and keep it on while this window is visible.
		getWindow()
				.addFlags(
						WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
								| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
								| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
								| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.alarm_alert_dialog_layout);
		final PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "bright");
		weatherIcon = (ImageView) findViewById(R.id.weather_description_iv);
		weatherDetailView = (TextView) findViewById(R.id.weather_detail_info_tv);
		weatherDescView = (TextView) findViewById(R.id.weather_description_tv);
		weatherLayout = findViewById(R.id.weather_report_layout);
		alarmTimeView = (TextView) findViewById(R.id.alarm_time_info_tv);
		// 稍后提醒
				remindLaterButton = (TextView) findViewById(R.id.alarm_dlg_cancel);
				remindLaterButton.setText(R.string.remind_later_label);
				okButton = findViewById(R.id.alarm_dlg_ok);
				separatorView = findViewById(R.id.ver_sep_line);

		remindLaterButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		alarmDataParser = new AlarmBundleParser();

		Intent intent = getIntent();
		Bundle args = intent.getExtras();
		alarm = (KuringAlarm) alarmDataParser.parse(args);
		// Returning right after finish skips all of the setup below.
		if (alarm == null) {
			finish();
			return;
		}
		String city = "未知";
		// Alert type 1 shows the weather block; any other type hides it.
		boolean isShowWeather = alarm.getAlertType() == 1 ? true : false;
		Forecasts forecasts = null;
		if (isShowWeather) {
			// Both lookups read only the cache. A missing location or weather result keeps the
			// default city label and a null forecast, which leads to the placeholder icon and N/A.
			LocationCityInfo currentLocationCityInfo = WeatherCache.getLocation();
			if (currentLocationCityInfo != null) {
				WeatherResult weatherResult = WeatherCache.getWeather(currentLocationCityInfo.toString());
				if (weatherResult != null) {
					city = weatherResult.mCity;
					forecasts = weatherResult.getTodayWeatherInfo();
				}
			}
		}
		if (isShowWeather) {
			weatherLayout.setVisibility(View.VISIBLE);
			if (forecasts!=null) {
				weatherIcon.setImageResource(AlarmDaysFormatter.getWeatherIcon(forecasts.mDescription));
				weatherDescView.setText(forecasts.mDescription);
			}else {
				weatherIcon.setImageResource(R.drawable.weather_na_small);
				weatherDescView.setText("N/A");
			}
			weatherDetailView.setText(AlarmDaysFormatter.formatWeatherText(this, city, forecasts));
		} else {
			weatherLayout.setVisibility(View.GONE);
		}
		// Falls back to the current time when the alarm has no current time set.
		Calendar tempRemindCal = alarm.getCurAlarmTime();
		if (tempRemindCal == null) {
			tempRemindCal = Calendar.getInstance();
		}
		alarmTimeView.setText(AlarmDaysFormatter.formatAlarmTime(this, tempRemindCal));
		// The remind-later button and its separator appear only for alarms that allow
		// remind-later.
		if (alarm.isRemindLater()) {
			remindLaterButton.setVisibility(View.VISIBLE);
			separatorView.setVisibility(View.VISIBLE);
		}else  {
			remindLaterButton.setVisibility(View.GONE);
			separatorView.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
	}

	@Override
	protected void onPause() {
		wakeLock.release();
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press delivered here is consumed, so keys such as back cannot close the alert;
		// only the two buttons can.
		return true;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Remind later dismisses the current ring first, then gives a clone of the alarm a new
		// time and schedules it.
		if (id == R.id.alarm_dlg_cancel) {// 稍后提醒
			AlarmManagerHelper.dismissAlarm(alarm, false, false);

			Calendar calendar;
			try {
				KuringAlarm cloneAlarm = (KuringAlarm) alarm.clone();
				// Push the alarm back by 5 minutes until it lies in the future.
				calendar = cloneAlarm.getCurAlarmTime();
				// Moves the alarm onto today, or onto yesterday if today's time is still ahead,
				// before adding time. Example: 07:00 snoozed at 07:12
				// gives 07:05, then 07:10, then 07:15.
				Calendar now = Calendar.getInstance();
				calendar.set(Calendar.YEAR, now.get(Calendar.YEAR));
				calendar.set(Calendar.DAY_OF_YEAR, now.get(Calendar.DAY_OF_YEAR));
				if (calendar.after(now)) {
					// Example: an alarm at 23:58 snoozed at 00:01 becomes today 23:58, which is
					// still ahead, so it steps back to yesterday 23:58; one step then gives 00:03
					// today.
					calendar.add(Calendar.DAY_OF_YEAR, -1);
				}
			    do {
					// The do-while always adds at least one 5-minute step. Setting MINUTE past 59
					// relies on lenient Calendar rollover into the next hour or day.
					calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 5);
				} while (calendar.getTimeInMillis()<=System.currentTimeMillis());
				Log.e("jdoe", "onClickBtnRemindLater: day:" + calendar.get(Calendar.DAY_OF_MONTH) + " hour:" + calendar.get(Calendar.HOUR_OF_DAY) + " minute:" + calendar.get(Calendar.MINUTE));
				// The clone becomes AlarmStore's next alarm and is scheduled under the original
				// alarm id.
				AlarmStore.updateNextAlarm(cloneAlarm);
				AlarmManagerHelper.scheduleAlarm(cloneAlarm, cloneAlarm.getAlarmId());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			alarm = null;
			finish();
		} else if (id == R.id.alarm_dlg_ok) {// 确定
			// OK dismisses the ring without scheduling anything further.
			AlarmManagerHelper.dismissAlarm(alarm, false, false);
			alarm = null;
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
