/*
 * Worker loop over a shared queue that polls with a timeout, so a quit request is seen within
 * about 200 ms even while the queue stays empty.
 */
package com.iflytek.phoneshow.activity.album;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs the queued picture tasks one after another until it is told to quit.
 */
public class SelectPhotoExecutor implements Runnable {

	private final BlockingQueue<PhotoProcessTask> mQueue;
	private volatile boolean mQuit = false;

	public SelectPhotoExecutor(BlockingQueue<PhotoProcessTask> queue) {
		mQueue = queue;
	}

	public void quit() {
		mQuit = true;
	}

	@Override
	public void run() {
		while (!mQuit) {
			PhotoProcessTask task;
			try {
				task = mQueue.poll(200, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				// Interrupting the thread ends the loop even without quit.
				return;
			}
			// A task taken after quit, or one already cancelled, is dropped without running.
			if (task != null && !mQuit && !task.isCancelled()) {
				task.run();
			}
		}
	}
}
