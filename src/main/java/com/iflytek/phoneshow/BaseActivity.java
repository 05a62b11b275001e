/*
 * Hosts every ActivityMode page through a single activity class. startActivity and
 * startActivityForResult put the mode's class name in the intent, and onCreate builds that mode by
 * reflection, links it to this activity and forwards each lifecycle call. A static list of live
 * instances, in creation order, lets backToActivity close everything above a given page.
 */
package com.iflytek.phoneshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The one activity of the module's own pages: it creates the ActivityMode named in its intent and
 * hands it every lifecycle call, so each page is an ActivityMode started through startActivity.
 */
public class BaseActivity extends FragmentActivity {

	public static final String EXTRA_KEY_ACTIVITY_MODE = "extra_key_activity_mode";

	/**
	 * Instances in creation order: added in onCreate and removed in onDestroy, so the last entry
	 * is the newest page.
	 */
	private static final List<BaseActivity> ACTIVITIES = new ArrayList<BaseActivity>();

	private ActivityMode mActivityMode;

	public static void startActivity(Context context, Intent intent, Class<?> clazz) {
		context.startActivity(buildIntent(context, intent, clazz));
	}

	public static void startActivityForResult(Activity activity, Intent intent, Class<?> clazz, int requestCode) {
		activity.startActivityForResult(buildIntent(activity, intent, clazz), requestCode);
	}

	private static Intent buildIntent(Context context, Intent intent, Class<?> clazz) {
		if (intent == null) {
			intent = new Intent();
		}
		// The caller's intent itself is changed and returned; when none is given, a new one is
		// made.
		intent.setClass(context, BaseActivity.class);
		intent.putExtra(EXTRA_KEY_ACTIVITY_MODE, clazz.getName());
		// Starting an activity from a context that is not an Activity needs a new task, for
		// example from an application context.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	/**
	 * Finishes every page opened after the newest page of the given mode, so that page shows again.
	 */
	public static void backToActivity(Class<?> clazz) {
		// Walks from the newest page down; if no page has that mode, every page in the list is
		// finished.
		for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
			BaseActivity activity = ACTIVITIES.get(i);
			if (activity.mActivityMode != null && activity.mActivityMode.getClass() == clazz) {
				return;
			}
			activity.finish();
		}
	}

	public ActivityMode getActivityMode() {
		return mActivityMode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra(EXTRA_KEY_ACTIVITY_MODE);
		try {
			// The mode class needs a public no-argument constructor; a missing extra or class name
			// fails here too.
			mActivityMode = (ActivityMode) Class.forName(name).newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("unknown activity mode: " + name, e);
		}
		mActivityMode.mActivity = this;
		ACTIVITIES.add(this);
		mActivityMode.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mActivityMode.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mActivityMode.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removed from the list before the mode's own teardown, so backToActivity called from
		// there does not finish this page again.
		ACTIVITIES.remove(this);
		mActivityMode.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mActivityMode.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back and finish go to the mode, which calls superOnBackPressed or superFinish when it
		// really wants to leave.
		mActivityMode.onBackPressed();
	}

	void superOnBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mActivityMode.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void finish() {
		mActivityMode.finish();
	}

	void superFinish() {
		super.finish();
	}
}
