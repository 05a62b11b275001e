/*
 * Thread that hands one ErrorEntity to MessageTemp when started, logging any exception instead of
 * propagating it.
 */
package com.iflytek.sunflower.task;

import com.iflytek.sunflower.MessageTemp;
import com.iflytek.sunflower.entity.ErrorEntity;
import com.iflytek.sunflower.util.Logging;

/**
 * 错误上报class。
 * 
 */
public class ErrorTask extends Thread{
	
	private static final String TAG = "Collector";

	private ErrorEntity mError;

	public ErrorTask(ErrorEntity error) {
		this.mError = error;
	}

	@Override
	public void run() {
		// Catching here keeps a failed report from ending the thread with an uncaught exception.
		try {
			appError();
		} catch (Exception e) {
			Logging.e(TAG, "call onError error:" + e);
		}
	}

	private void appError() {
		MessageTemp.addError(mError);
	}
}
