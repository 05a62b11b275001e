/*
 * Relays a tap on a notification to the app's splash screen and then closes itself, so this
 * activity never stays on screen. The launch depends on state: when the manager service is already
 * running, the splash intent also carries FLAG_ACTIVITY_RESET_TASK_IF_NEEDED; otherwise a
 * local-push tap forwards its page id extra. A local-push tap is also counted in two statistics
 * calls after the launch.
 */
package com.iflytek.playnotification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.ServiceUtils;

/**
 * 通过通知栏打开客户端
 */
public class NotificationStartClientActivity extends Activity {
	
	private String fromType;
	private static int retryCount = 12;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() only marks the activity to close once onCreate returns, so the launch and
		// statistics below still run.
		finish();
				
		{
			Intent data = getIntent();
			fromType = data.getStringExtra("from_type");
						
			if (ServiceUtils.isServiceRunning(getApplicationContext(), "com.iflytek.ui.KuRingManagerService"))
			{
				Intent intentStart = new Intent();
				intentStart.setAction("android.intent.action.MAIN");
				intentStart.addCategory("android.intent.category.LAUNCHER");
				intentStart.setClassName(getPackageName(), "com.iflytek.ui.SplashActivity");
				// Only this branch adds RESET_TASK_IF_NEEDED, which brings an existing task to the
				// front and resets it as the launcher would, instead of just starting on top of
				// it.
				intentStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(intentStart);
			}
			else
			{
				if ("type_local_push".equals(fromType))
				{
					String lp_pageid = data.getStringExtra("local_push_pageid");
					Intent intentStart = new Intent();
					intentStart.setAction("android.intent.action.MAIN");
					intentStart.addCategory("android.intent.category.LAUNCHER");
					intentStart.setClassName(getPackageName(), "com.iflytek.ui.SplashActivity");
					// The page id is passed on unchanged, so a missing extra arrives at the splash
					// screen as null.
					intentStart.putExtra("local_push_pageid", lp_pageid);
					intentStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentStart);
				}
				else
				{
					Intent intentStart = new Intent();
					intentStart.setAction("android.intent.action.MAIN");
					intentStart.addCategory("android.intent.category.LAUNCHER");
					intentStart.setClassName(getPackageName(), "com.iflytek.ui.SplashActivity");
					intentStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentStart);
				}
			}
		}
				
		// 埋点统计本地推送点数
		if ("type_local_push".equals(fromType))
		{
			// fromType was read from the launching intent above; a missing "from_type" extra
			// leaves it null and skips this counting.
			StatHelper.getInstance().recordEvent("localpushmsg", "酷音使用提醒", "3", "");
			FlowerCollector.onEvent(NotificationStartClientActivity.this, "click_local_push");
		}
    }

}
