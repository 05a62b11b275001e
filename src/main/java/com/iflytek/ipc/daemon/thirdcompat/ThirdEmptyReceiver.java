/*
 * A broadcast receiver whose onReceive ignores every intent it gets, declared alongside
 * ThirdEmptyService.
 */
package com.iflytek.ipc.daemon.thirdcompat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 第三方兼容用的空receiver,接收到广播不做任何事情
 *
 * @see ThirdEmptyService 
 * 
 */
public class ThirdEmptyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
	}
}
