/*
 * Finds a live Java thread by exact name and renders its stack, one tab-indented "at" line per
 * frame, into a ThreadInfo; only the first match in the map's order is returned.
 */
package com.iflytek.sunflower.util;

import java.util.Map;

/**
 * 运行时信息
 */
public final class DynamicInfoUtils {

	private DynamicInfoUtils() {
	}

	/** 按名称找Java线程，找不到时返回null */
	public static ThreadInfo getThreadInfo(String threadName) {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			Thread t = e.getKey();
			if (t.getName().equals(threadName)) {
				StringBuilder sb = new StringBuilder();
				for (StackTraceElement el : e.getValue()) {
					sb.append("\tat ").append(el).append('\n');
				}
				return new ThreadInfo(t.getName(), t.getId(), sb.toString());
			}
		}
		return null;
	}
}
