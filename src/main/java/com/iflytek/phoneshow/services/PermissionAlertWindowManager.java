/*
 * Keeps at most one non-focusable overlay view attached at the bottom of the screen through the
 * application's WindowManager. showTopWindow always removes the previous view before adding the
 * new one, and sCurrentView remembers which view to remove. Both methods synchronize on the class,
 * so a show and a clear can't interleave.
 */
package com.iflytek.phoneshow.services;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows one tip window on top of every screen (over the system settings the user was sent to)
 * until it is cleared.
 */
public final class PermissionAlertWindowManager {

	private static View sCurrentView;

	private PermissionAlertWindowManager() {
	}

	static int overlayType() {
		// From API 26 apps may not add TYPE_PHONE overlays, so TYPE_APPLICATION_OVERLAY is used
		// there; PhoneShowAlertWindowManager takes its window type from here too.
		return Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
	}

	public static synchronized void showTopWindow(Context context, View view) {
		clearCurrentTopWindow(context);
		WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, overlayType(),
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.BOTTOM;
		wm.addView(view, params);
		// The view is recorded only after addView returns, so if addView throws, sCurrentView
		// stays null.
		sCurrentView = view;
	}

	public static synchronized void clearCurrentTopWindow(Context context) {
		if (sCurrentView != null) {
			WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			try {
				wm.removeView(sCurrentView);
			} catch (IllegalArgumentException e) {
				// already removed by the system
			}
			sCurrentView = null;
		}
	}
}
