/*
 * Handles three broadcast actions. For "kyls.action_updata_info" it reads the new-user and
 * updated-user counts from UploadPrefs, formats a tip, reports a stat, posts notification 6 and
 * then zeroes the counters. Clicking that notification fires "kyls.download.user.click.notify",
 * which comes back to this receiver and opens a screen that depends on whether the manager service
 * is running. For "kyls.download.finish" with the manual-list extra set, it toasts the outcome and
 * reports the success count, but only while the service runs.
 */
package com.iflytek.smartcall;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.phoneshow.constant.UpdateConstats;
import com.iflytek.ringdiyclient.R;
import com.iflytek.smartcall.upload.UploadPrefs;
import com.iflytek.stat.ContactsExt;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.UpdateRetExt;
import com.iflytek.ui.SplashActivity;
import com.iflytek.ui.data.NotificationHelper;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.setring.SetRingForContactsActivity;
import com.iflytek.utility.ServiceUtils;
import com.iflytek.utility.StringUtils;

public class UpdateShowTipReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		String action = intent.getAction();
		if ("kyls.action_updata_info".equals(action)) {
			UploadPrefs newPrefs = UploadPrefs.getInstance(context);
			// When prefs is null the count falls back to 0 instead of failing.
			int newUserNum = newPrefs.prefs == null ? 0 : newPrefs.prefs.getInt("new_user_num", 0);
			UploadPrefs updatePrefs = UploadPrefs.getInstance(context);
			int updateUserNum = updatePrefs.prefs == null ? 0 : updatePrefs.prefs.getInt("updata_user_num", 0);
			// The delete count passed to the formatter is fixed at 0.
			int deleteUserNum = 0;
			final String tip = UpdateConstats.formatUpdateShowNotifyContent(newUserNum, updateUserNum, deleteUserNum);

			// An empty tip skips the report, the notification and the counter reset, so the stored
			// counts stay for the next broadcast.
			if (!StringUtils.isEmpty((CharSequence) tip)) {
				try {
					UpdateRetExt ext = new UpdateRetExt();
					ext.newuser = String.valueOf(newUserNum);
					ext.update = String.valueOf(updateUserNum);
					// Report failures are caught so the notification still gets posted.
					StatHelper.getInstance().report("1010", null, null, null,
							null, null, "73", 0, ext);
				} catch (Exception e) {
					e.printStackTrace();
				}

				Intent intentClick = new Intent("kyls.download.user.click.notify");
				// With request code 1 and FLAG_UPDATE_CURRENT, each new tip reuses the same
				// PendingIntent and replaces its extras.
				PendingIntent pendingClick = PendingIntent.getBroadcast(context,
						1, intentClick, PendingIntent.FLAG_UPDATE_CURRENT);
				final String title = context.getString(R.string.app_name);
				NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				// The fallback sends a clear-notify broadcast carrying id 6, the same id the
				// notification is posted under.
				if (pendingClick == null) {
					Intent intentCancel = new Intent("action_clear_notify");
					intentCancel.putExtra("key_notify_id", 6);
					pendingClick = PendingIntent.getBroadcast(context, 1,
							intentCancel, PendingIntent.FLAG_UPDATE_CURRENT);
				}
				// The fixed id 6 makes a newer tip replace the earlier one instead of adding a
				// second notification.
				nm.notify(
						6,
						NotificationHelper.buildNotification(context, tip,
								title, tip, pendingClick, null));

				// reset the stored counters once the tip has been shown
				UploadPrefs uploadPrefs = UploadPrefs.getInstance(context);
				// The reset only happens when prefs exist; the new-user count is cleared by
				// writing "new_user_num" directly.
				if (uploadPrefs.prefs != null) {
					uploadPrefs.setUploadUserNum(0);
					if (uploadPrefs.prefs != null) {
						uploadPrefs.prefs.edit().putInt("new_user_num", 0).apply();
					}
					uploadPrefs.setUpdateUserNum(0);
					uploadPrefs.setDownloadUserNum(0);
				}
			}
		} else if ("kyls.download.user.click.notify".equals(action)) {
			// With the service stopped, the app opens through SplashActivity with the enter-friend
			// flag, and the return keeps SetRingForContactsActivity from also starting.
			if (!isManagerServiceRunning(context)) {
				Intent launchIntent = new Intent(Intent.ACTION_MAIN);
				launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				launchIntent.setClass(context, SplashActivity.class);
				// A receiver's context is not an Activity, so starting an activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launchIntent.putExtra(
						"kyls.extra_enter_friend", true);
				context.startActivity(launchIntent);
				return;
			}
			Intent launchIntent = new Intent(context,
					SetRingForContactsActivity.class);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launchIntent);
		} else if ("kyls.download.finish".equals(action)
				&& intent.getBooleanExtra("kyls.has.manul.list", false)) {
			// When the service is not running, the result is dropped with no toast and no report.
			if (!isManagerServiceRunning(context)) {
				return;
			}
			int fail = intent.getIntExtra("kyls.fail", 0);
			int succ = intent.getIntExtra("kyls.succ", 0);
			// Any fail count above zero picks the with-fail message formatted with that count; for
			// example fail=3 shows 3. The success count is only reported, never shown.
			if (fail > 0) {
				Toast.makeText(
						context.getApplicationContext(),
						context.getString(R.string.update_show_complete_with_fail,
								fail), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context.getApplicationContext(),
						R.string.update_show_complete, Toast.LENGTH_SHORT)
						.show();
			}

			ContactsExt ext = new ContactsExt();
			ext.count = succ;
			StatHelper.getInstance().report(
					"\u8054\u7cfb\u4eba\u53bb\u7535\u79c0\u66f4\u65b0",
					"",
					"\u8054\u7cfb\u4eba\u53bb\u7535\u79c0\u66f4\u65b0",
					"",
					"",
					NewStat.OBJTYPE_CONTACTRING,
					"111", 0, ext);
		}
	}

	/**
	 * The service is found by its class name string inside this app's package.
	 */
	private static boolean isManagerServiceRunning(Context context) {
		return ServiceUtils.isServiceRunning(context.getApplicationContext(),
				"com.iflytek.ui.KuRingManagerService", context.getPackageName());
	}
}
