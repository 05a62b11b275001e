/*
 * Immutable snapshot of one thread's name, id and formatted stack, as built by DynamicInfoUtils.
 */
package com.iflytek.sunflower.util;

/**
 * 一个Java线程的名称、id和调用栈
 */
public class ThreadInfo {
	public final String name;
	public final long id;
	public final String stack;

	public ThreadInfo(String name, long id, String stack) {
		this.name = name;
		this.id = id;
		this.stack = stack;
	}
}
