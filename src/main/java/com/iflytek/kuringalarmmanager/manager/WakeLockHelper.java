/*
 * Creates each wake lock on first use and reuses it, chosen by tag: "bright" turns the screen on
 * and keeps it bright, and any other tag keeps only the CPU awake. Every acquire has a 60-second
 * timeout, so a lock is freed even if release is never called.
 */
package com.iflytek.kuringalarmmanager.manager;

import android.content.Context;
import android.os.PowerManager;

/**
 * 响铃时点亮屏幕（bright）或保持CPU运行（partial）
 */
public class WakeLockHelper {

	public PowerManager.WakeLock brightWakeLock;
	public PowerManager.WakeLock partialWakeLock;
	public final Object lock = new Object();
	private final PowerManager powerManager;

	public WakeLockHelper(Context context) {
		powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	}

	/** @param tag "bright" 点亮屏幕，其他为保持CPU运行 */
	@SuppressWarnings("deprecation")
	public void acquireWakeLock(String tag) {
		if ("bright".equals(tag)) {
			if (brightWakeLock == null) {
				brightWakeLock = powerManager.newWakeLock(
						PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "kuring:bright");
			}
			brightWakeLock.acquire(60 * 1000);
		} else {
			synchronized (lock) {
				if (partialWakeLock == null) {
					partialWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "kuring:partial");
				}
				partialWakeLock.acquire(60 * 1000);
			}
		}
	}

	public void releaseWakeLock(String tag) {
		if ("bright".equals(tag)) {
			// isHeld is checked first, so releasing an expired or never-acquired lock does
			// nothing.
			if (brightWakeLock != null && brightWakeLock.isHeld()) {
				brightWakeLock.release();
			}
		} else {
			synchronized (lock) {
				if (partialWakeLock != null && partialWakeLock.isHeld()) {
					partialWakeLock.release();
				}
			}
		}
	}

	public boolean isWakeLockHeld() {
		return (brightWakeLock != null && brightWakeLock.isHeld())
				|| (partialWakeLock != null && partialWakeLock.isHeld());
	}
}
