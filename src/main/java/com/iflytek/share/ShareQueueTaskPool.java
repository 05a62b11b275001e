/*
 * Runs queued share tasks one at a time on this thread, in the order they were added. addTask
 * appends under the pool's monitor and notifies, and run waits on that monitor while the queue is
 * empty, then takes the first task and runs it. mCurrentShareTask holds the running task so the
 * cancel methods can reach it. stopPool only sets a flag that run checks before each pass.
 */
package com.iflytek.share;

import java.util.Vector;

/**
 * 分享到队列的线程池队列
 * 
 */
public class ShareQueueTaskPool extends Thread {

	/**
	 * 分享到队列的是否已经终止的状态标志。
	 */
	private boolean stop = false;
	/**
	 * 分享到队列的当前分享的队列任务
	 */
	private ShareQueueTask mCurrentShareTask;

	/**
	 * 分享到队列的所有队列任务，线程是安全的
	 */
	private Vector<ShareQueueTask> mShareQueueTasks = new Vector<ShareQueueTask>();

	/**
	 * 添加一个新的队列任务到队列队列中
	 * @param shareQueueTask
	 */
	public void addTask(ShareQueueTask shareQueueTask) {
		synchronized (this) {
			mShareQueueTasks.add(shareQueueTask);
			notify();
		}
	}

	/**
	 * 取消当前正在执行的任务
	 */
	public void cancelCurrentTask() {
		if (mCurrentShareTask != null) {
			mCurrentShareTask.cancelTask();
		}
	}
	
	/**
	 * 取消队列的所有任务
	 */
	public void cancelAllTasks(){
		if (mCurrentShareTask != null) {
			mCurrentShareTask.cancelTask();
		}
		mShareQueueTasks.removeAllElements();
	}

	/**
	 * 停止队列的运行状态
	 */
	public void stopPool() {
		stop = true;
	}

	/**
	 * 获取队列当前所有的任务数组
	 * @return
	 */
	public Vector<ShareQueueTask> getQueueTasks() {
		return mShareQueueTasks;
	}

	@Override
	public void run() {
		while (!stop) {
			try {
				synchronized (this) {
					if (mShareQueueTasks.isEmpty()) {
						wait();
					}
					// Checked again because wait can return while the queue is still empty.
					if (!mShareQueueTasks.isEmpty()) {
						mCurrentShareTask = mShareQueueTasks.firstElement();
						mShareQueueTasks.remove(mCurrentShareTask);
					}
				}

				if (mCurrentShareTask != null) {
					// doTask runs outside the pool lock, so addTask does not wait for the current
					// task to return.
					mCurrentShareTask.doTask();
					mCurrentShareTask = null;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
