/*
 * Records when the process started: startTime is fixed when an instance is created, and the static
 * instance field holds the instance.
 */
package com.iflytek.ipc.kyremoteservice.core;

/**
 * 常驻进程的标记：核心服务创建时生成一个，记下进程开始的时间
 */
public class ProcessKeeper {

	public static ProcessKeeper instance;

	/** 进程开始运行的时间 */
	public final long startTime = System.currentTimeMillis();
}
