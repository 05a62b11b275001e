/*
 * Drives the alarm module end to end under Robolectric: the set screen saves an alarm and the
 * shadow AlarmManager holds its trigger. The saved PendingIntent opens the alert screen, which
 * rings and is dismissed, and the list screen then deletes the alarm. Each step reads state back
 * through AlarmDatabase and the next scheduled alarm, so those stores carry state from one step to
 * the next. tearDown clears the static ringing, database and controller state so that the next
 * test starts from nothing.
 */
package com.iflytek.kuringalarmmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.iflytek.kuringalarmmanager.database.AlarmDatabase;
import com.iflytek.kuringalarmmanager.entities.KuringAlarm;
import com.iflytek.kuringalarmmanager.manager.AlarmController;
import com.iflytek.kuringalarmmanager.manager.AlarmManagerHelper;
import com.iflytek.kuringalarmmanager.ui.activity.AlarmAlertActivity;
import com.iflytek.kuringalarmmanager.ui.activity.AlarmListActivity;
import com.iflytek.kuringalarmmanager.ui.activity.SetAlarmActivity;
import com.iflytek.ringdiyclient.kuringalarmmanager.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmClockTest {

	/**
	 * Runs after every test. It stops any ringing and closes the database before it clears
	 * AlarmController's static fields.
	 */
	@After
	public void tearDown() {
		AlarmManagerHelper.stopRing();
		AlarmDatabase.close();
		// the controller keeps this test's application; the next test has its own
		if (AlarmController.store.receiver != null) {
			AlarmController.context.unregisterReceiver(AlarmController.store.receiver);
			AlarmController.store.receiver = null;
		}
		AlarmController.context = null;
	}

	/**
	 * Returns the earliest alarm that the shadow AlarmManager holds, or null when none is
	 * scheduled. The tests use null to prove that an alarm was cancelled.
	 */
	private static ShadowAlarmManager.ScheduledAlarm nextAlarm() {
		Context app = RuntimeEnvironment.getApplication();
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
	}

	/** 新建闹钟 → 定时 → 到点响铃 → 关闭；闹钟列表显示它，删除后取消定时 */
	@Test
	public void setRingDismissAndDeleteAlarm() throws Exception {
		SetAlarmActivity set = Robolectric.buildActivity(SetAlarmActivity.class).setup().get();
		// Selecting 7 on the hour picker and 30 on the minute picker gives 07:30, which the
		// trigger time is checked against below.
		set.onLoopItemSelected(set.findViewById(R.id.hour_picker), 7);
		set.onLoopItemSelected(set.findViewById(R.id.min_picker), 30);
		// The right header text saves the alarm. The activity finishing shows that the save went
		// through.
		set.findViewById(R.id.alarm_header_right_tv).performClick();
		assertTrue(set.isFinishing());

		List<KuringAlarm> alarms = AlarmDatabase.getAll();
		assertEquals(1, alarms.size());
		ShadowAlarmManager.ScheduledAlarm scheduled = nextAlarm();
		assertNotNull(scheduled);
		Calendar when = Calendar.getInstance();
		when.setTimeInMillis(scheduled.triggerAtTime);
		assertEquals(7, when.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, when.get(Calendar.MINUTE));
		// 默认周一至周五
		int day = when.get(Calendar.DAY_OF_WEEK);
		assertTrue(day != Calendar.SATURDAY && day != Calendar.SUNDAY);

		// The scheduled PendingIntent's saved intent is what would be delivered at the trigger
		// time. Building the alert activity from it replays the ring without waiting.
		Intent fired = shadowOf(scheduled.operation).getSavedIntent();
		assertEquals(AlarmAlertActivity.class.getName(), fired.getComponent().getClassName());
		ActivityController<AlarmAlertActivity> alert = Robolectric.buildActivity(AlarmAlertActivity.class, fired).setup();
		assertNotNull(AlarmManagerHelper.getRingingAlarm());
		alert.get().findViewById(R.id.alarm_dlg_ok).performClick();
		assertNull(AlarmManagerHelper.getRingingAlarm());
		// 重复的闹钟关闭后仍然有效，并重新定时
		assertTrue(AlarmDatabase.getAll().get(0).isAlarmActive());
		assertNotNull(nextAlarm());

		AlarmListActivity list = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.alarm_lv);
		// The adapter is set asynchronously. This polls up to 50 times with 20 ms sleeps (about 1
		// s) and runs the main looper between them.
		for (int i = 0; i < 50 && lv.getAdapter() == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(1, lv.getAdapter().getCount());
		// A long press on the first row opens the confirm dialog. Its OK button must delete the
		// alarm, cancel its schedule and close the dialog.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		dlg.findViewById(com.iflytek.ringdiyclient.R.id.confirm_dlg_ok).performClick();
		assertTrue(AlarmDatabase.getAll().isEmpty());
		assertNull(nextAlarm());
		assertFalse(dlg.isShowing());
	}

	/** 选天气提醒后保存的闹钟，离开设置界面时定时 */
	@Test
	public void weatherAlarmIsScheduledAfterSaving() throws Exception {
		// For the weather alarm the schedule is checked only after pause(), because leaving the
		// screen is what schedules it.
		ActivityController<SetAlarmActivity> controller = Robolectric.buildActivity(SetAlarmActivity.class).setup();
		SetAlarmActivity set = controller.get();
		set.findViewById(R.id.weather_layout).performClick();
		set.findViewById(R.id.alarm_header_right_tv).performClick();
		controller.pause();

		assertEquals(1, AlarmDatabase.getAll().size());
		assertNotNull(nextAlarm());
	}
}
