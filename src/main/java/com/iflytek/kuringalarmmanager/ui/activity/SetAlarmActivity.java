/*
 * Runs a screen for creating a new alarm, or for editing one passed in through the launch intent's
 * extras. It offers hour and minute wheels, a repeat-mode dialog, a choice between the weather
 * alert (alertType 1) and a chosen ringtone (alertType 2), and vibrate and remind-later toggles.
 * onCreate sets defaults of 08:00 on weekdays, replaces them with the parsed alarm's values when
 * there is one, and the fields then follow each change made through the click, wheel, dialog and
 * activity-result callbacks. Saving inserts a new database record, or clears the existing alarm
 * from AlarmController and then updates it. Back compares the fields with their starting values
 * before offering to save.
 */
package com.iflytek.kuringalarmmanager.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.analysestatmanager.AnalyseEventManager;
import com.iflytek.analysestatmanager.request.CommonStat;
import com.iflytek.base.newalarm.entities.AlarmDataParams;
import com.iflytek.kuringalarmmanager.entities.KuringAlarm;
import com.iflytek.kuringalarmmanager.entities.AlarmBundleParser;
import com.iflytek.kuringalarmmanager.database.AlarmDatabase;
import com.iflytek.kuringalarmmanager.manager.AlarmController;
import com.iflytek.kuringalarmmanager.tools.AlarmBundleConverter;
import com.iflytek.kuringalarmmanager.tools.AlarmDaysFormatter;
import com.iflytek.kuringalarmmanager.ui.dialog.DeleteAlarmDialog;
import com.iflytek.kuringalarmmanager.ui.dialog.DeleteAlarmListener;
import com.iflytek.kuringalarmmanager.ui.dialog.DeleteConfirmListener;
import com.iflytek.kuringalarmmanager.ui.dialog.RepeatModeDialog;
import com.iflytek.kuringalarmmanager.ui.dialog.RepeatModeListener;
import com.iflytek.kuringalarmmanager.ui.dialog.RingtoneHintDialog;
import com.iflytek.kuringalarmmanager.ui.dialog.SaveAlarmDialog;
import com.iflytek.kuringalarmmanager.ui.dialog.SaveAlarmListener;
import com.iflytek.ringdiyclient.commonlibrary.utils.DisplayUtils;
import com.iflytek.ringdiyclient.commonlibrary.view.loopview.LoopView;
import com.iflytek.ringdiyclient.commonlibrary.view.loopview.OnLoopItemSelectedListener;
import com.iflytek.ringdiyclient.kuringalarmmanager.R;
import com.iflytek.utility.NotifyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SetAlarmActivity extends BaseActivity2 implements View.OnClickListener, RepeatModeListener, DeleteAlarmListener,
		 DeleteConfirmListener, SaveAlarmListener, OnLoopItemSelectedListener {
/**
 * Wheel positions map straight to values, because the item lists start at 0 (hour 0..23, minute
 * 0..59).
 */
private LoopView hourPicker, minutePicker;
private View backButton, weatherLayout, ringtoneLayout, repeatModeLayout;
private TextView titleText, deleteText, repeatModeText;
TextView weatherReportText;
private TextView ringtoneNameText, saveText;
private View weatherIndicator, ringtoneIndicator;
private ImageView remindLaterCheckbox, vibrateCheckbox;

/**
 * Registered in onCreate and unregistered in onDestroy, so it only lives while this screen exists.
 */
private BroadcastReceiver alarmReceiver;
private RepeatModeDialog repeatModeDialog;
private DeleteAlarmDialog deleteDialog;
private SaveAlarmDialog saveDialog;
private RingtoneHintDialog ringtoneHintDialog;

/**
 * Null while creating a new alarm. When non-null it selects the update, delete and
 * compare-with-original paths.
 */
private KuringAlarm alarm;
private AlarmBundleParser alarmParser;
private NotifyUtils utilHelper;

/**
 * alertType is 1 for the weather alert and any other value means ringtone. alarmType 2 is one-time
 * and 3 repeats on alarmDays, as updateRepeatText and the time rolling in saveAlarm show.
 */
private int alertType, alarmType;
/**
 * focusHandled makes the wheel padding in onWindowFocusChanged run once only.
 */
private boolean vibrate = true, remindLater = true, focusHandled = false;
private String alarmTonePath;

private List<String> hourItems = new ArrayList<String>(),
		minuteItems = new ArrayList<String>();
private KuringAlarm.Day[] alarmDays;
/**
 * These mirror the wheel positions through onLoopItemSelected and are what saveAlarm receives.
 */
private int selectedHour = 0;
private int selectedMinute = 0;

/**
 * Everything a new alarm starts with here must match the constants onBackPressed compares against:
 * 8:00, Monday to Friday, alarmType 3, alertType 1, vibrate and remindLater on, and an empty
 * ringtone path.
 */
@Override
protected void onCreate(Bundle extras) {
	super.onCreate(extras);
	setContentView(R.layout.activity_set_alarm);
	
	alertType = 1;
	alarmType = 3; // default Monday to Friday
	alarmDays = new KuringAlarm.Day[] {KuringAlarm.Day.MONDAY, KuringAlarm.Day.TUESDAY,
			KuringAlarm.Day.WEDNESDAY, KuringAlarm.Day.THURSDAY, KuringAlarm.Day.FRIDAY};
	
	utilHelper = new NotifyUtils();
	backButton = findViewById(R.id.mp_back);
	backButton.setOnClickListener(this);
	weatherIndicator = findViewById(R.id.weather_indicator_view);
	ringtoneIndicator = findViewById(R.id.ringtone_indicator_view);
	titleText = (TextView)findViewById(R.id.mp_title);
	saveText = (TextView)findViewById(R.id.alarm_header_right_tv);
	saveText.setVisibility(View.VISIBLE);
	saveText.setText(R.string.alarm_save);
	saveText.setOnClickListener(this);
	
	/* 初始化时间选择器 */
	hourPicker = (LoopView) findViewById(R.id.hour_picker);
	minutePicker = (LoopView) findViewById(R.id.min_picker);
	
	/* 初始化闹铃铃声选择 */
	ringtoneLayout = findViewById(R.id.select_ringtone_layout);
	ringtoneLayout.setOnClickListener(this);
	ringtoneNameText = (TextView)findViewById(R.id.ringtone_name_tv);
	
	/* 初始化闹铃重复模式选择 */
	repeatModeLayout = findViewById(R.id.select_repeat_mode_layout);
	repeatModeLayout.setOnClickListener(this);
	repeatModeText = (TextView)findViewById(R.id.repeat_mode_tv);
	
	/* 初始化天气预报选择 */
	weatherLayout = findViewById(R.id.weather_layout);
	weatherLayout.setOnClickListener(this);
	weatherReportText = (TextView)findViewById(R.id.report_weather);
	
	/* 初始化震动设置 */
	vibrateCheckbox = (ImageView)findViewById(R.id.vibrate_checkbox);
	vibrateCheckbox.setOnClickListener(this);
	
	/* 初始化稍后提醒设置 */
	remindLaterCheckbox = (ImageView)findViewById(R.id.remind_later_checkbox);
	remindLaterCheckbox.setOnClickListener(this);
	
	deleteText = (TextView)findViewById(R.id.delete_cut_alarm);
	deleteText.setOnClickListener(this);
	
	
	/* 小时范围 0 ~ 23 */
	for (int i = 0; i < 24; i++) {
		if (i <= 9) hourItems.add("0" + i); else hourItems.add(String.valueOf(i));
	}
	hourPicker.setItems(hourItems);
	hourPicker.setTextSize(22f);
	
	/* 默认设置为8：00 */
	selectedHour = 8;
	hourPicker.setInitPosition(selectedHour);
	hourPicker.setListener(this);
	
	/* 分钟范围 0 ~ 59 */
	for (int i = 0; i < 60; i++) {
		if (i <= 9) minuteItems.add("0" + i); else minuteItems.add(String.valueOf(i));
	}
	minutePicker.setItems(minuteItems);
	
	/* 默认设置为：00分 */
	selectedMinute = 0;
	minutePicker.setInitPosition(selectedMinute);
	
	minutePicker.setTextSize(22f);
	minutePicker.setListener(this);
	
	/* 解析傳入的鬧鐘數據 */
	Bundle bundle = getIntent().getExtras();
	if (null != bundle) {
		alarmParser = new AlarmBundleParser();
		alarm = (KuringAlarm)alarmParser.parse(bundle);
	}
	
	/* 如果是已經有的鬧鐘，那麽需要烙下該鬧鐘的原始數據 */
	if (alarm != null) {
		// The stored time replaces the 8:00 default. Only its hour and minute are used, so the
		// date part is dropped.
		Calendar alarmTime = alarm.getAlarmTime("tryParseBundleData");
		selectedHour = alarmTime.get(Calendar.HOUR_OF_DAY);
		hourPicker.setInitPosition(selectedHour);
		
		selectedMinute = alarmTime.get(Calendar.MINUTE);
		minutePicker.setInitPosition(selectedMinute);
		vibrate = alarm.isVibrate();
		
		remindLater = alarm.isRemindLater();
		alertType = alarm.getAlertType();
		alarmDays = alarm.getAlarmDays();
		alarmType = alarm.getAlarmType();
		
		titleText.setText(R.string.eidt_current_alarm);
		deleteText.setVisibility(View.VISIBLE);
		// An existing alarm's path is taken as stored. The create branch uses "" so later isEmpty
		// and equals checks have a string to work on.
		alarmTonePath = alarm.getAlarmTonePath();
	} else {
		titleText.setText(R.string.add_new_alarm);
		deleteText.setVisibility(View.GONE);
		alarmTonePath = "";
	}
	
	// Runs after both branches so the views show the final field values.
	updateAlertIndicators();
	updateCheckboxImages();
	updateRepeatText();
	updateRingtoneName();
	
	// A ring or stop broadcast closes this screen while it is open.
	alarmReceiver = new AlarmActionReceiver();
	IntentFilter filter = new IntentFilter();
	filter.addAction(AlarmController.ACTION_ALARM_RING);
	filter.addAction(AlarmController.ACTION_ALARM_STOP);
	LocalBroadcastManager.getInstance(this).registerReceiver(alarmReceiver, filter);
}

/**
 * Picker widths are only known after layout, so padding is set when the window first gains focus.
 * Example with density 2, screen width 1080 and an hour wheel 300 wide: gap = (int)(48.5) = 48,
 * spaceWidth = 348, padding = (1080 - 696) / 2 = 192. The hour wheel then gets 192 on the left and
 * 48 on the right, and the minute wheel the reverse. hourPicker's width stands for both wheels.
 */
@Override
public void onWindowFocusChanged(boolean hasFocus) {
	super.onWindowFocusChanged(hasFocus);
	if (!focusHandled && hasFocus) {
		focusHandled = true;
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int gap = (int)(DisplayUtils.getDensity(this) * 24f + 0.5f);
		int spaceWidth = hourPicker.getWidth() + gap;
		int padding = (width - spaceWidth * 2) / 2;
		hourPicker.setHorizontalPadding(padding, gap);
		minutePicker.setHorizontalPadding(gap, padding);
	}
}

/**
 * Sets AlarmController listening back to true whenever the screen is left. Choosing the weather
 * option in onClick sets it to false.
 */
@Override
protected void onPause() {
	AlarmController.setListening(true);
	super.onPause();
}

/**
 * A null alarm builds and inserts a fresh KuringAlarm from the current fields and returns
 * RESULT_OK. Otherwise the work goes to updateAlarm.
 */
private void saveAlarm(int alarmHour, int alarmMinute) {
	if (alarm == null) {
		Bundle alarmData = new Bundle();
		alarmData.putString("TEST", "this is a test");
		
		AlarmDataParams dataParams = new AlarmDataParams();
		dataParams.data = alarmData;
		dataParams.alarmId = 10001;
		dataParams.mode = 1;
		dataParams.triggerTime = 0L;
		dataParams.moduleName = "TEST";
		
		// Uses today's date with the chosen hour and minute, and zero seconds and milliseconds.
		// Example: at 09:00, choosing 08:30 one-time rolls to tomorrow at 08:30. A repeating alarm
		// keeps today's date even if that time has passed.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, alarmHour);
		calendar.set(Calendar.MINUTE, alarmMinute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		// a one-time alarm whose time has already passed goes off on the next day
		while (alarmType == 2 && calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		KuringAlarm newAlarm = new KuringAlarm(dataParams);
		newAlarm.setAlarmTime(calendar);
		newAlarm.setAlarmDays(alarmDays);
		newAlarm.setAlarmType(alarmType);
		newAlarm.setAlertType(alertType);
		newAlarm.setAlarmTonePath(alarmTonePath);
		newAlarm.setRemindLater(remindLater);
		newAlarm.setVibrate(vibrate);
		// The record is stored first, then the analytics event is logged with whether the weather
		// alert was chosen.
		AlarmDatabase.insert(newAlarm);
		reportAlarmEvent(alertType == 1);
		
		setResult(RESULT_OK);
		finish();
	}
	else updateAlarm(alarmHour, alarmMinute);
}

/**
 * Rebuilds the time the same way saveAlarm does and writes every edited field onto the existing
 * alarm object in place.
 */
private void updateAlarm(int alarmHour, int alarmMinute) {
	Calendar newAlarmTime = Calendar.getInstance();
	newAlarmTime.set(Calendar.HOUR_OF_DAY, alarmHour);
	newAlarmTime.set(Calendar.MINUTE, alarmMinute);
	newAlarmTime.set(Calendar.SECOND, 0);
	newAlarmTime.set(Calendar.MILLISECOND, 0);
	
	while (alarmType == 2 && newAlarmTime.getTimeInMillis() <= System.currentTimeMillis()) {
		newAlarmTime.add(Calendar.DAY_OF_YEAR, 1);
	}
	alarm.setAlarmTime(newAlarmTime);
	alarm.setAlarmDays(alarmDays);
	alarm.setAlarmType(alarmType);
	alarm.setAlertType(alertType);
	alarm.setAlarmTonePath(alarmTonePath);
	alarm.setRemindLater(remindLater);
	alarm.setVibrate(vibrate);
	// Saving an edit always marks the alarm active, whatever its state was before.
	alarm.setIsAlarmActive(true);
	
	// The flag is raised and the controller reset before the alarm is removed and its scheduler
	// entry cancelled. Only after that is the new state written to the database.
	AlarmController.scheduler.needsReschedule = true;
	if (null != alarm) AlarmController.reset();
	AlarmController.removeAlarm(alarm);
	AlarmController.scheduler.cancel(AlarmBundleConverter.convert(alarm));

	AlarmDatabase.update(alarm);
	reportAlarmEvent(alertType == 1);
	
	// Finishes without calling setResult, unlike the create path.
	finish();
}

/**
 * Logs one analytics event for both create and edit. The last argument is one of two codes, chosen
 * by whether the alert is the weather one. Any exception is printed and swallowed, so the save
 * flow goes on.
 */
private static void reportAlarmEvent(boolean isWeatherAlarm) {
	try {
		AnalyseEventManager.getInstance().logEvent("我的|闹钟|新建/编辑闹钟", "", "闹钟", CommonStat.LOCTYPE_ALARM_LIST,
			"新建/编辑闹钟", CommonStat.OBJTYPE_ALARM, isWeatherAlarm ? "45" : "46");
	} catch (Exception e) {
		e.printStackTrace();
	}
}

@Override
protected void onDestroy() {
	// The null check covers a receiver that was never assigned.
	if (alarmReceiver != null) {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmReceiver);
	}
	super.onDestroy();
}

/**
 * Finishes the screen on any broadcast it gets. The filter in onCreate limits these to the ring
 * and stop actions.
 */
private class AlarmActionReceiver extends BroadcastReceiver {
	@Override public void onReceive(Context context, Intent intent) {
		finish();
	}
}

@Override
public void onClick(View view) {
// Dispatches on the clicked view's id. Ids not listed are ignored.
int viewId = view.getId();

if (viewId == R.id.select_repeat_mode_layout) {
	// The dialog is built once with the current alarm (null in create mode) and reused. An already
	// created one reloads its adapter so it shows fresh data.
	if (repeatModeDialog == null) {
		repeatModeDialog = new RepeatModeDialog(this, alarm, this);
	}
	// refresh the day list of an already created dialog
	if (repeatModeDialog.created && repeatModeDialog.adapter != null) {
		repeatModeDialog.adapter.reload();
		repeatModeDialog.adapter.notifyDataSetChanged();
	}
	repeatModeDialog.show();
} else if (viewId == R.id.weather_layout) {
	
	// close the exit-save dialog if necessary
	if (saveDialog != null) saveDialog.close();
	
	// Picking weather sets alertType 1 and turns controller listening off. onPause turns it back
	// on.
	alertType = 1;
	updateAlertIndicators();
	AlarmController.setListening(false);
} else if (viewId == R.id.select_ringtone_layout) {
	
	// close the exit-save dialog if necessary
	if (saveDialog != null) saveDialog.close();
	
	// alertType becomes 2 before the picker opens. If the user comes back without choosing, the
	// path stays empty and saving then shows the ringtone hint.
	alertType = 2;
	updateAlertIndicators();
	gotoSelectAlarmRingtone();
} else if (viewId == R.id.mp_back) {
	onBackPressed();
} else if (viewId == R.id.alarm_header_right_tv) {
	// Saving with the ringtone option but no ringtone chosen only shows the hint.
	if (alertType == 2 && TextUtils.isEmpty(alarmTonePath)) {
		showRingtoneHint();
	} else {
		saveAlarm(selectedHour, selectedMinute);
	}
} else if (viewId == R.id.delete_cut_alarm) {
	// In create mode there is nothing to delete, so the button just closes the screen.
	if (alarm != null) {
		if (null == deleteDialog) {
			deleteDialog = new DeleteAlarmDialog(this,
				this, getString(R.string.alarm_delete_hint_msg));
		}
		deleteDialog.show();
	} else {
		finish();
	}
} else if (viewId == R.id.remind_later_checkbox) {
	// Each toggle flips its flag and redraws both checkbox images.
	remindLater = !remindLater;
	updateCheckboxImages();
} else if (viewId == R.id.vibrate_checkbox) {
	vibrate = !vibrate;
	updateCheckboxImages();
}

}// end-> onClick()

/**
 * Exactly one indicator is visible. Any alertType other than 1 shows the ringtone one.
 */
private void updateAlertIndicators() {
	if (alertType == 1) {	
		weatherIndicator.setVisibility(View.VISIBLE);
		ringtoneIndicator.setVisibility(View.INVISIBLE);
	} else {
		weatherIndicator.setVisibility(View.INVISIBLE);
		ringtoneIndicator.setVisibility(View.VISIBLE);
	}
}

private void updateCheckboxImages() {
	remindLaterCheckbox.setImageResource(remindLater ? R.drawable.alarm_status_open
			: R.drawable.alarm_status_close);
	vibrateCheckbox.setImageResource(vibrate ? R.drawable.alarm_status_open
			: R.drawable.alarm_status_close);
}

/**
 * The ringtone picker is resolved by class name at runtime. If it is absent,
 * ClassNotFoundException is logged and nothing opens. Request code 1025 is matched in
 * onActivityResult.
 */
private void gotoSelectAlarmRingtone() {
	try {
		Class<?> specifiedClass = Class.forName("com.iflytek.ui.setring.SelectRingActivity");
		Intent selectIntent = new Intent(this, specifiedClass);
		selectIntent.putExtra("type", 5);
		startActivityForResult(selectIntent, 1025);
	} catch (ClassNotFoundException exception) {
		exception.printStackTrace();
		Log.e("alarmdev", "gotoSelectAlarmRingtone: no such class named com.iflytek.ui.setring.SelectRingActivity");
	}
}

/**
 * Only an OK result with data counts. An empty returned path keeps the previous ringtone.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent result){
if (resultCode == RESULT_OK && result != null) {
	switch (requestCode) {
	case 1025:
		String bindPath = result.getStringExtra("alarm_ringtone_path");
		if (!TextUtils.isEmpty(bindPath)) {
			alarmTonePath = bindPath;
			updateRingtoneName();
		}
	break;
	default:
	break;
	}
}
super.onActivityResult(requestCode, resultCode, result);
}// end-> onActivityResult(int, int, Intent):void

/**
 * The shown name is the text between the last path separator and the last dot, with anything from
 * "_" plus the app name onward removed. Example: a path ending "/Morning_Name.mp3", where the app
 * name is "Name", gives "Morning". When the last dot is not past the name's first character, name
 * stays null.
 */
private void updateRingtoneName() {
	if (TextUtils.isEmpty(alarmTonePath)) {
		ringtoneNameText.setText(R.string.alarm_select_ringtone);
	} else {
		String name = null;
		if (!TextUtils.isEmpty(alarmTonePath)) {
			int start = alarmTonePath.lastIndexOf(File.separator);
			int end = alarmTonePath.lastIndexOf(".");
			if (end > start + 1) {
				name = alarmTonePath.substring(start + 1, end);
				if (TextUtils.isEmpty(name)) {
					name = "未知";
				} else {
					String ignoreStr = "_" + getString(R.string.app_name);
					if (name.contains(ignoreStr)) {
						name = name.substring(0, name.indexOf(ignoreStr));
					}
				}
			}
		}
		ringtoneNameText.setText(name);
	}
}// end-> updateRingtoneName():void

/**
 * Type 2 shows the one-time label and type 3 the formatted days. Any other type leaves the text as
 * it was. A null alarmDays falls back to the default weekday label, or to the alarm's own days.
 */
private void updateRepeatText() {
	switch (alarmType) {
	case 2:
		repeatModeText.setText(R.string.alarm_alert_once);
	break;
	case 3:
		String repeatModeStr = null;
		if (alarmDays != null) repeatModeStr = AlarmDaysFormatter.format(this, alarmDays);
		else repeatModeStr = (null == alarm)? getString(R.string.alert_monday_to_friday) : AlarmDaysFormatter.format(this, alarm.getAlarmDays());
		repeatModeText.setText(repeatModeStr);
	break;
	default:
	break;
	}
}// end-> updateRepeatText():void

/**
 * Called back by RepeatModeDialog with the chosen type and days. It stores both and refreshes the
 * label.
 */
@Override
public final void onRepeatChanged(int repeatType, KuringAlarm.Day[] alarmDays) {
	this.alarmType = repeatType;
	this.alarmDays = alarmDays;
	updateRepeatText();
}

/**
* 當前編輯的鬧鐘參數跟原來的(或新鬧鐘的默認值)不一樣時, 提示是否保存.
*/
@Override
public void onBackPressed() {
	// Each do-while(false) block ends at the first difference it finds. A new alarm is compared
	// with onCreate's defaults, an existing one with its stored values. For days, a new alarm
	// counts as unchanged only with five entries, each Monday to Friday.
	boolean editedAlarm = false;
	if (alarm == null) {
		do {
			// change triggerTime or not
			int theHour = selectedHour;
			int theMinute = selectedMinute;
			if (theHour != 8) {editedAlarm = true; break;}
			if (theMinute != 0) {editedAlarm = true; break;}
			
			// change alarmDays or not
			if (alarmDays.length == 5) {
				List<KuringAlarm.Day> mondayToFriday = new ArrayList<KuringAlarm.Day>();
				mondayToFriday.add(KuringAlarm.Day.MONDAY); mondayToFriday.add(KuringAlarm.Day.TUESDAY);
				mondayToFriday.add(KuringAlarm.Day.WEDNESDAY); mondayToFriday.add(KuringAlarm.Day.THURSDAY);
				mondayToFriday.add(KuringAlarm.Day.FRIDAY);
				for (int index = 0; index < alarmDays.length; index++) {
					if (!mondayToFriday.contains(alarmDays[index])) {editedAlarm = true; break;}
				}
			} else {
				editedAlarm = true; break;
			}
			
			// change alarmType or not
			if (alarmType != 3) {editedAlarm = true; break;}
			
			// change alertType or not
			if (alertType != 1) {editedAlarm = true; break;}
			
			// change vibrate or not
			if (vibrate != true) {editedAlarm = true; break;}
			
			// change remindLater or not
			if (remindLater != true) {editedAlarm = true; break;}
			
			// change alertTonePath or not
			if (!TextUtils.isEmpty(alarmTonePath)) {editedAlarm = true; break;}
		} while (false);
	} else {
		do {
			// change triggerTime or not
			int theHour = selectedHour;
			int theMinute = selectedMinute;
			Calendar triggerTime = alarm.getAlarmTime("hasLastAlarmParamsChanged");
			if (theHour != triggerTime.get(Calendar.HOUR_OF_DAY)) { editedAlarm = true; break;}
			if (theMinute != triggerTime.get(Calendar.MINUTE)) {editedAlarm = true; break;}
			
			// change alarmDays or not
			if (alarmDays != alarm.getAlarmDays()) {editedAlarm = true; break;}
			
			// change alarmType or not
			if (alarmType != alarm.getAlarmType()) {editedAlarm = true; break;}
			
			// change alertType or not
			if (alertType != alarm.getAlertType()) {editedAlarm = true; break;}
			
			// change vibrate or not
			if (vibrate != alarm.isVibrate()) {editedAlarm = true; break;}
			
			// change remindLater or not
			if (remindLater != alarm.isRemindLater()) {editedAlarm = true; break;}
			
			// change alertTonePath or not
			if (!alarmTonePath.equals(alarm.getAlarmTonePath())) {editedAlarm = true; break;}
		} while (false);
	}

	// The dialog is built once. Once it has been answered or is already showing, back falls
	// through to the normal handling, so a second press leaves.
	if (editedAlarm) {
     	if (saveDialog == null) {
     		saveDialog = new SaveAlarmDialog(this, this, null,
     			getString(R.string.ask_save_alarm_content), Gravity.CENTER, null,
     			getString(R.string.alarm_save));
     	}
     	
     	// show the save alarm dialog unless it is already answered or showing
     	if (!saveDialog.isAnswered() && !saveDialog.isShowing()) {
     		saveDialog.show();
     		return;
     	}
	}
	
	super.onBackPressed();
}// end-> onBackPressed():void

/**
 * Uses the same reset, remove and cancel sequence as updateAlarm, then deletes the record. In
 * create mode nothing happens.
 */
@Override
public final void onDeleteConfirmed() {
	if (alarm != null) {
		if (null != alarm) AlarmController.reset();
		AlarmController.removeAlarm(alarm);
		AlarmController.scheduler.cancel(AlarmBundleConverter.convert(alarm));
		AlarmDatabase.delete(alarm);
		finish();
	}
}// end-> onDeleteConfirmed():void

/**
 * Closes the screen without saving any edits.
 */
@Override
public final void onDialogCancelled() {
	finish();
}// end-> onDialogCancelled():void

/**
 * Dismisses the save dialog before showing the ringtone hint, so the two do not stack. Otherwise
 * it saves through saveAlarm.
 */
@Override
public final void onSaveConfirmed() {
	if (alertType == 2 && TextUtils.isEmpty(alarmTonePath)) {
		if (saveDialog != null) saveDialog.dismiss();
		showRingtoneHint();
	} else {
		saveAlarm(selectedHour, selectedMinute);
		finish();
	}
}// end-> onSaveConfirmed():void

/**
 * The hint dialog is built once and reused. It is only shown when not already showing, so repeated
 * taps do not open a second one.
 */
private void showRingtoneHint() {
	if (null == ringtoneHintDialog) {
		ringtoneHintDialog = new RingtoneHintDialog(this,
			this, getString(R.string.hint_select_ringtone));
	}
	if (!ringtoneHintDialog.isShowing()) ringtoneHintDialog.show();
}// end-> showRingtoneHint():void

// implementation of OnLoopItemSelectedListener
@Override
public final void onLoopItemSelected(View view, int newPosition) {
// The new position is stored directly as the hour or minute, because each item's index equals its
// value.
final int id = view.getId();

if (id == R.id.hour_picker) {
	selectedHour = newPosition;
} else if (id == R.id.min_picker) {
	selectedMinute = newPosition;
}

}// end-> onLoopItemSelected(View, int):void
}// end-> class SetAlarmActivity
