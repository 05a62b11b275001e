/*
 * Wraps a theme view in a DraggableFrameLayout and adds it as an overlay window pinned to the
 * top-left, replacing any window already shown. sCurrentWindow holds the frame so that
 * clearCurrentTopWindow can remove it later. All three methods synchronize on the class, so a show
 * and a clear from different threads see one consistent window. The window type comes from
 * PermissionAlertWindowManager.overlayType, so both managers use the same type on each API level.
 */
package com.iflytek.phoneshow.services;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.views.DraggableFrameLayout;

/**
 * Shows the call screen (the theme view) as a window on top of the phone's own call screen, in a
 * frame the user may drag when the app allows it; one window at a time.
 */
public final class PhoneShowAlertWindowManager {

	private static final String TAG = "PhoneShowAlertWindow";

	private static DraggableFrameLayout sCurrentWindow;

	private PhoneShowAlertWindowManager() {
	}

	/**
	 * Returns the wrapping frame, not the view that was passed to showTopWindow.
	 */
	public static synchronized View getCurrentTopWindow() {
		return sCurrentWindow;
	}

	/**
	 * @param isGioNEE on GiONEE phones the window keeps the top of the screen
	 * @param isLocked when the phone is locked the window is shown over the lock screen
	 */
	public static synchronized void showTopWindow(Context context, View view, boolean draggable, boolean isGioNEE,
			boolean isLocked) {
		// Clearing first keeps two call windows from ever stacking; the message only goes to the
		// log.
		clearCurrentTopWindow(context, "new window");
		WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// Built on the application context so the window does not depend on the activity that
		// asked for it.
		DraggableFrameLayout frame = new DraggableFrameLayout(context.getApplicationContext());
		frame.setDraggable(draggable);
		// The drag limit is read from PhoneShowAPI on every show, so a change takes effect with
		// the next window.
		frame.setDragScreenLimit(PhoneShowAPI.isPhoneShowWindowDragScreenLimit());
		frame.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// FLAG_LAYOUT_IN_SCREEN places the window against the whole screen, so x = 0 and y = 0
		// mean the very top-left corner.
		int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		if (isLocked) {
			// These two flags are added only for a locked phone, letting the window appear over
			// the lock screen and wake the display.
			flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
		}
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, PermissionAlertWindowManager.overlayType(), flags,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = 0;
		params.y = 0;
		wm.addView(frame, params);
		sCurrentWindow = frame;
		// isGioNEE does not change the layout here; every phone gets the same top-left gravity,
		// and the flag only reaches the log.
		LoggerEx.d(TAG, "show window, gionee=" + isGioNEE + ", locked=" + isLocked);
	}

	public static synchronized void clearCurrentTopWindow(Context context, String msg) {
		if (sCurrentWindow != null) {
			WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			try {
				// removeView throws IllegalArgumentException for a view that is no longer
				// attached; the field is still cleared after that, so the next show starts fresh.
				wm.removeView(sCurrentWindow);
			} catch (IllegalArgumentException e) {
				// already removed by the system
			}
			sCurrentWindow = null;
			LoggerEx.d(TAG, "window cleared: " + msg);
		}
	}
}
