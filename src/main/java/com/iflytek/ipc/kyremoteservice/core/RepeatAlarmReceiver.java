/*
 * Handles the heartbeat alarms that CoreService schedules. Every heartbeat restarts the KuYin and
 * push services, and only log=true heartbeats may also record a stat event.
 */
package com.iflytek.ipc.kyremoteservice.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.iflytek.process.ProcessHelper;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.StatUtil;

/**
 * 类<code>RepeatAlarmReceiver</code>
 *
 * 此类只是为循环型的广播做一个拦截器,然后拦截并上报
 * 注意,这里怎么样去上报,相隔多少时间上报,是由CoreService设置的
 */
public class RepeatAlarmReceiver extends BroadcastReceiver{
   
	/**
    * 心跳广播的action
    */
    public static final String ACTION_HEARTBEAT="action_report_heartbeat_log";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent, or any other action, is ignored.
        if ((context != null) && (intent != null && ACTION_HEARTBEAT.equals(intent.getAction()))) {
        	
            new HeartbeatLogger();
        	// A missing extra reads as false, so only the log=true alarm reaches the stat check.
        	boolean log = intent.getBooleanExtra("log", false);
        	if(log){
        		SharedPreferences on=MyApplication.getInstance().getApplicationContext().getSharedPreferences("beat_log_switch", Context.MODE_PRIVATE);
            	// An absent beat_log_on key counts as enabled.
            	boolean flag=on.getBoolean("beat_log_on", true);
            	//从sp里面取,可以动态控制是否上传
            	if(flag){
            		StatUtil.onEvent(context, "daemon_process_heart_beat");
            	}
            	
        	}
            ProcessHelper.startKuYinService(context, false);
            
             ProcessHelper.startPushService(context);
        }
    }
    
}
