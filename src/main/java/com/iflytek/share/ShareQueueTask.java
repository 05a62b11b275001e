package com.iflytek.share;

/**
 * 分享到队列的任务接口
 * 
 */
public interface ShareQueueTask {

	/**
	 * 执行任务
	 */
	public void doTask();

	/**
	 * 取消任务
	 */
	public void cancelTask();
}
