/*
 * A service with no behaviour of its own; because onBind returns null, clients cannot bind to it.
 */
package com.iflytek.ipc.daemon.thirdcompat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 第三方兼容用的空service
 *
 * @see ThirdEmptyReceiver 
 *
 */
public class ThirdEmptyService extends Service{

	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
