/*
 * Writes generated content to files on a background thread using a single-worker executor.
 * commitTask wraps its arguments in a WriterTask, and the executor runs tasks in the order they
 * were submitted, so writes to the same file land in commit order. Each task calls
 * XmlWriter.toXML, then writes either to app-private storage, with an extra SharedPreferences
 * copy, or to the given path as-is. After stopThread shuts the executor down, execute rejects
 * further commits with an exception.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.utility.StreamUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步写入线程类
 * 
 * 
 *
 */
public class AsyncWriterThreadPoll {
	public static final String TAG = "IOAsyncThread";
	private static AsyncWriterThreadPoll mInstance;
	/**
	 * 创建一个有1个线程的线程池来异步写入文件
	 * 这里使用LinkedBlockingQueue，线程忙时提交的任务放入到队列排队
	 */
	private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 1,
			60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	private AsyncWriterThreadPoll() {
	}

	/**
	 * Lazy singleton without synchronization; init exists only to force its creation.
	 */
	public static final AsyncWriterThreadPoll getInstance() {
		if (mInstance == null) {
			mInstance = new AsyncWriterThreadPoll();
		}
		return mInstance;
	}

	public static final void init() {
		getInstance();
	}

	/**
	 * 提交写入任务
	 * 
	 * @param taskID
	 *            任务的ID，目前仅用于日志
	 * @param isExternDisk
	 *            是否保存到外部存储器
	 * @param nTaskName
	 *            目地文件的名字
	 * @param content
	 *            要保存的文件的内容
	 */
	public final void commitTask(int taskID, boolean isExternDisk,
			String nTaskName, AsyncWriterThreadPoll.XmlWriter content) {
		WriterTask newTask = new WriterTask(taskID, isExternDisk, nTaskName,
				content);
		// The queue is unbounded, so execute never blocks, and tasks pile up while earlier writes
		// are slow.
		mExecutor.execute(newTask);
	}

	public final void stopThread() {
		this.mExecutor.shutdown();
	}

	/**
	 * 存储IO操作描述
	 *
	 */
	public static final class WriterTask implements Serializable, Runnable {
		private static final long serialVersionUID = 1L;
		public final int mID;
		public final boolean mIsExternDisk;
		public final String mFileName;
		public final XmlWriter mXmlWriter;

		public WriterTask(int ID, boolean isExternDisk, String fileName,
				XmlWriter xmlWriter) {
			mID = ID;
			mIsExternDisk = isExternDisk;
			mFileName = fileName;
			mXmlWriter = xmlWriter;
		}

		@Override
		public final void run() {
			// Exceptions are printed and swallowed so that one failed write does not stop the
			// worker; the caller is not told.
			try {
				saveTask();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public final void saveTask() throws FileNotFoundException {
			// toXML runs on the worker thread, not on the thread that called commitTask.
			String content = mXmlWriter.toXML();
			Context context = new HomeActivity().getContext().getApplicationContext();
			if (context == null) {
				LoggerEx.e(TAG, "保存失败, ID=" + mID);
				return;
			}
			// For internal storage, content is stored twice: in SharedPreferences named after
			// the file under key "config", and then as a file.
			if (!mIsExternDisk) {
				// Mode 0 is MODE_PRIVATE; commit writes synchronously, which is acceptable here
				// because this runs on the worker thread.
				SharedPreferences.Editor edit = context.getSharedPreferences(
						mFileName, 0).edit();
				edit.putString("config", content);
				edit.commit();
			}
			// Null content skips the file write, though the preferences step above has already
			// run.
			if (content != null) {
				FileOutputStream os = null;

				if (!mIsExternDisk) {
					// Both branches open the file for overwrite, so each task replaces the whole
					// file rather than appending to it.
					os = context.openFileOutput(mFileName, 0);
				} else {
					os = new FileOutputStream(mFileName);
				}

				StreamUtils.write(os, content.getBytes());
				StreamUtils.close(os);
			}
		}
	}

	public static abstract interface XmlWriter {
		public abstract String toXML();
	}
}
