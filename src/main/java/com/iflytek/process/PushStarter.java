/*
 * Lazily created singleton that starts push work only when no
 * "com.baidu.android.pushservice.PushService" appears in the running-service list. It calls
 * PushManager.startWork with the value PushSettings.getMetaValue returns for "api_key", then calls
 * enableLbs, and logs a timestamp after each step.
 */
package com.iflytek.process;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.iflytek.push.PushSettings;
import com.iflytek.utility.LogUtil;

import java.util.Calendar;

public class PushStarter
{
	private static PushStarter _instance;
	
	static PushStarter getInstance()
	{
		if(_instance==null)
		{
			_instance=new PushStarter();
		}
		return _instance;
	}
	
	private PushStarter()
	{
		
	}
	
	void startPushService(Context context)
	{
	    if(!ProcessHelper.isServiceRunning(context, "com.baidu.android.pushservice.PushService"))
	    {	
    		LogUtil.info("YYY", "before start work at " + Calendar.getInstance().getTimeInMillis());
    		PushManager.startWork( context, 0, PushSettings.getMetaValue(context, "api_key"));
    		LogUtil.info("YYY", "after start work at " + Calendar.getInstance().getTimeInMillis());
    		PushManager.enableLbs(context);
    		LogUtil.info("YYY", "after enableLbs at " + Calendar.getInstance().getTimeInMillis());
	    }
	}
}
