/*
 * Re-runs CallShowLocalManager.checkAndBindService whenever the system reports a notification
 * posted or removed, using this listener service's notification callbacks as its trigger. The
 * notification itself is never read.
 */
package com.iflytek.phoneshow.monitor.notificition;

import android.annotation.TargetApi;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.iflytek.phoneshow.ipc.callshow.CallShowLocalManager;

@TargetApi(18)
public class NotificationMonitorService extends NotificationListenerService {
	
	@Override
    public void onNotificationPosted(StatusBarNotification sbn) {  
		CallShowLocalManager.getInstance().checkAndBindService();
    }  
  
    @Override  
    public void onNotificationRemoved(StatusBarNotification sbn) {  
    	CallShowLocalManager.getInstance().checkAndBindService();
    }  

}
