/*
 * Keeps a foreground notification that shows the time of the next alarm, which arrives as a
 * millisecond timestamp extra. Each start command checks whether that timestamp should replace the
 * one already shown. If so, it formats the time as month, day, weekday, hour and minute and posts
 * it through startForeground under a fixed id, so later calls replace the same notification. The
 * lastAlarmTime field is the only state kept between start commands.
 */
package com.iflytek.kuringalarmmanager.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.iflytek.ringdiyclient.commonlibrary.CommonConstants;
import com.iflytek.ringdiyclient.kuringalarmmanager.R;

import java.util.Calendar;

public class AlarmDaemonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * Timestamp of the alarm now shown in the notification. It is 0 until the first accepted
     * start, so the first non-null start always passes the check below, because 0 is never after
     * the current time.
     */
    private long lastAlarmTime = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may restart the service with a null intent; in that case
        // whatever notification is already shown is kept.
        if (intent == null) {
            return START_STICKY;
        }
        // A missing timestamp extra yields 0 and a missing force flag yields false.
        long startTime = intent.getLongExtra("alarm_daemon_service_label", 0);
        boolean foreUpdate = intent.getBooleanExtra("alarm_daemon_service_fore_update", false);
        Log.e("alarm_dev", "onStartCommand: foreUpdate:" + foreUpdate);
        // && binds tighter than ||, so the notification is redrawn in three cases: when forced,
        // when the new time is earlier than the shown one but still in the future, or when the
        // shown time has already passed. Example: 08:00 tomorrow is shown and 07:00 tomorrow
        // arrives, so it replaces it; 09:00 tomorrow arrives while 08:00 is still ahead, so it is
        // ignored.
        if (foreUpdate || startTime < lastAlarmTime && startTime > System.currentTimeMillis() || lastAlarmTime <= System.currentTimeMillis()) {
            lastAlarmTime = startTime;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            String alarmTime;
            if (calendar == null) {
                alarmTime = null;
            } else {
                String weekDay;
                // DAY_OF_WEEK is mapped to a Chinese weekday label for the formatted text.
                switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        weekDay = "周日";
                        break;
                    case Calendar.MONDAY:
                        weekDay = "周一";
                        break;
                    case Calendar.TUESDAY:
                        weekDay = "周二";
                        break;
                    case Calendar.WEDNESDAY:
                        weekDay = "周三";
                        break;
                    case Calendar.THURSDAY:
                        weekDay = "周四";
                        break;
                    case Calendar.FRIDAY:
                        weekDay = "周五";
                        break;
                    case Calendar.SATURDAY:
                        weekDay = "周六";
                        break;
                    default:
                        weekDay = "周一";
                        break;
                }
                //分钟不足两位时补0
                int minute = calendar.get(Calendar.MINUTE);
                // Pads only the minute: 7:05 gives "05" and 7:45 gives "45"; the hour is passed
                // unpadded.
                String minuteText = minute <= 9 ? "0" + minute : String.valueOf(minute);
                // Calendar.MONTH is zero-based, hence the +1, so January (0) is shown as 1.
                alarmTime = getString(R.string.alert_simple_time_tip, Integer.valueOf(calendar.get(Calendar.MONTH) + 1),
                        Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), weekDay,
                        Integer.valueOf(calendar.get(Calendar.HOUR_OF_DAY)), minuteText);
            }
            // The formatted alarm time becomes the argument of a second format string, which
            // produces the label text.
            String currentTime = getString(R.string.alarm_service_time_label, alarmTime);
            RemoteViews openRemoteview = new RemoteViews(getApplicationContext().getPackageName(), R.layout.alarm_notification_item_layout);
            Intent contentIntent = new Intent(CommonConstants.ALARM_NOTIFICATION_CLICK_ACTION);
            // A fixed request code with FLAG_UPDATE_CURRENT makes every call reuse the same
            // broadcast PendingIntent instead of creating a new one; tapping the notification's
            // root view sends the click action.
            PendingIntent openActivityPi = PendingIntent.getBroadcast(getApplicationContext(), Integer.MAX_VALUE,
                    contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            openRemoteview.setOnClickPendingIntent(R.id.notification_base_view, openActivityPi);
            openRemoteview.setTextViewText(R.id.alarm_notification_content_tv, "酷音铃声");
            // The layout's time view is hidden, and the label view shows the formatted text
            // instead.
            openRemoteview.setViewVisibility(R.id.alarm_notification_time_tv, View.GONE);
            openRemoteview.setViewVisibility(R.id.notification_label_tv, View.VISIBLE);
            openRemoteview.setTextViewText(R.id.notification_label_tv, currentTime);
            Notification notification;
            int icon = R.drawable.alarm_tiplogo_small;
            // Uses the deprecated constructor with a custom contentView rather than a builder;
            // Long.MAX_VALUE is passed as the when timestamp.
            notification = new Notification(
                    icon, "酷音铃声新提醒", Long.MAX_VALUE
            );
            notification.contentView = openRemoteview;
            // These two flags keep the notification from being cleared or swiped away while the
            // service runs.
            notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            // The priority field exists only from API 16, so older devices skip this step.
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                notification.priority = Notification.PRIORITY_MAX;
            }
            // Using the same id on every call replaces the earlier notification instead of adding
            // another one.
            startForeground(Integer.MAX_VALUE, notification);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification when the service leaves the foreground state.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
