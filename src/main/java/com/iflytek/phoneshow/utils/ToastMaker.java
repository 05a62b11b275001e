/*
 * Shows short or long toasts from text or a string resource, always using the application context
 * that PhoneShowAPI provides. Toast needs a thread with a Looper, normally the main thread.
 */
package com.iflytek.phoneshow.utils;

import android.widget.Toast;

import com.iflytek.phoneshow.api.PhoneShowAPI;

/**
 * Shows a toast with the module's application context.
 */
public final class ToastMaker {

	private ToastMaker() {
	}

	public static void showShortToast(String text) {
		Toast.makeText(PhoneShowAPI.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showShortToast(int resId) {
		Toast.makeText(PhoneShowAPI.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(String text) {
		Toast.makeText(PhoneShowAPI.getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}

	public static void showLongToast(int resId) {
		Toast.makeText(PhoneShowAPI.getApplicationContext(), resId, Toast.LENGTH_LONG).show();
	}
}
