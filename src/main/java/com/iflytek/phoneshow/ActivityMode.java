/*
 * Base of a page that runs inside BaseActivity instead of being an Activity itself. BaseActivity
 * creates the mode, sets mActivity and forwards each lifecycle call, and the mode reaches Android
 * through mActivity. Back and finish go through the mode first, so a subclass may override them
 * and still call the default to really leave.
 */
package com.iflytek.phoneshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.lidroid.xutils.ViewUtils;

/**
 * One page of the module, run inside BaseActivity: the page's layout is set, its annotated views
 * injected, and then its views, parameters and listeners are set up in that order.
 */
public abstract class ActivityMode {

	/**
	 * Copies of the Activity result codes, for modes that answer startActivityForResult without
	 * being an Activity.
	 */
	public static final int RESULT_OK = Activity.RESULT_OK;
	public static final int RESULT_CANCELED = Activity.RESULT_CANCELED;

	/**
	 * Set by BaseActivity before onCreate; it is null before that, so a constructor must not use
	 * it.
	 */
	public BaseActivity mActivity;

	protected abstract int onGetLayoutId();

	protected abstract void onInit1Views();

	protected abstract void onInit2Params();

	protected abstract void onInit3Listeners();

	protected void onCreate(Bundle savedInstanceState) {
		mActivity.setContentView(onGetLayoutId());
		// Injection must come after setContentView, because the annotated views are looked up in
		// the layout just set.
		ViewUtils.inject(this, mActivity);
		onInit1Views();
		onInit2Params();
		onInit3Listeners();
	}

	protected void onResume() {
	}

	protected void onPause() {
	}

	protected void onDestroy() {
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	protected void onBackPressed() {
		// Default back behaviour; a subclass that overrides onBackPressed ends up here when it
		// lets back go through.
		mActivity.superOnBackPressed();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public void finish() {
		// Really finishes; BaseActivity.finish calls this method, so overriding it here can hold
		// back every finish of the page.
		mActivity.superFinish();
	}

	public Context getContext() {
		return mActivity;
	}

	public Intent getIntent() {
		return mActivity.getIntent();
	}

	public View findViewById(int id) {
		return mActivity.findViewById(id);
	}

	/**
	 * Lets the page draw behind the status and navigation bars (KitKat and later).
	 */
	protected void setTranslucentNavigation(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	/**
	 * Moves the title below the status bar once the page draws behind it.
	 */
	protected void setTitltePadding(Activity activity, View titleView) {
		// Each call adds the status bar height on top of the current top padding, so it must run
		// only once for a given view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && titleView != null) {
			int statusBarHeight = 0;
			int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			// When the platform has no such dimension the id is 0 and the padding is left as it
			// was.
			if (resId > 0) {
				statusBarHeight = activity.getResources().getDimensionPixelSize(resId);
			}
			titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop() + statusBarHeight,
					titleView.getPaddingRight(), titleView.getPaddingBottom());
		}
	}
}
