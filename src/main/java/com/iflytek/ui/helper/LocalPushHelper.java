/*
 * The enable switch and the last-use time live in the private local_push preferences. The
 * AlarmManager and pending intent are public fields that the caller fills in, and cancelAlarm acts
 * only on an intent set there.
 */
package com.iflytek.ui.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.ui.MyApplication;

/**
 * The local reminder ("酷音使用提醒") that the player service schedules: an alarm that fires
 * ACTION_ALARM a configured time after the app was last used. refresh() notes that the app is being
 * used now; the user can switch reminders off.
 */
public class LocalPushHelper {

    public static final String ACTION_ALARM = "com.iflytek.ringdiyclient.localpush_alarm";

    private static final String PREFS = "local_push";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_LAST_USE = "last_use";

    public final Context context;
    public AlarmManager alarmManager;
    public PendingIntent alarmIntent;

    public LocalPushHelper(Context context) {
        this.context = context;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the user lets the app remind them (on unless switched off). */
    public static boolean isEnabled() {
        MyApplication app = MyApplication.getInstance();
        // The answer is true when there is no application instance, and also when the switch was
        // never written.
        return app == null || prefs(app).getBoolean(KEY_ENABLED, true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    /** The pending reminder, if any, is dropped. */
    public void cancelAlarm() {
        // Without a stored intent there is nothing to cancel.
        if (alarmIntent == null) {
            return;
        }
        // The AlarmManager is fetched lazily and kept for later calls.
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
        }
        // Cleared, so a second call returns early.
        alarmIntent = null;
    }

    /** The app is in use now. */
    public void refresh() {
        // The time is written with apply, so the write completes in the background.
        prefs(context).edit().putLong(KEY_LAST_USE, System.currentTimeMillis()).apply();
    }

    public static long getLastUseTime(Context context) {
        // Returns 0 when refresh has never run.
        return prefs(context).getLong(KEY_LAST_USE, 0);
    }
}
