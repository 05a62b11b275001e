/*
 * Each construction records a heartbeat: it sets lastBeat to the current time and counts it in
 * beats, which belong to the process because they are static.
 */
package com.iflytek.ipc.kyremoteservice.core;

import android.util.Log;

/**
 * 记下一次心跳（常驻进程仍在运行）
 */
public class HeartbeatLogger {

	/** 最近一次心跳的时间 */
	public static volatile long lastBeat = 0;
	/** 本进程的心跳次数 */
	public static volatile int beats = 0;

	public HeartbeatLogger() {
		lastBeat = System.currentTimeMillis();
		beats++;
		Log.d("HeartbeatLogger", "heartbeat " + beats);
	}
}
