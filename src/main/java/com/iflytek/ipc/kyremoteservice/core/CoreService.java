/*
 * On creation the service may go into the foreground, starts the KuYin service, creates the shared
 * ProcessKeeper once and schedules two repeating RepeatAlarmReceiver heartbeats. One alarm carries
 * log=true at a configurable interval, and the other carries log=false every five minutes; the
 * receiver decides what each one does. Bound clients get an ICoreService binder whose wakeUp
 * starts the application side and initialises UserManager2.
 */
package com.iflytek.ipc.kyremoteservice.core;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.iflytek.ipc.kyremoteservice.BaseRemoteService;
import com.iflytek.process.ProcessHelper;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserManager2;

/**
 * 类<code>CoreService</code> 定时上报心跳并拉起其它服务
 * 
 */
public class CoreService extends BaseRemoteService {
      
	
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate() {
        super.onCreate();
        // Below API 18 the service goes foreground with a bare Notification under id 74565; from
        // API 25 up neither branch runs and the service stays in the background.
        if (Build.VERSION.SDK_INT < 18) {
            this.startForeground(74565, new Notification());
        } else if (Build.VERSION.SDK_INT >= 18 && Build.VERSION.SDK_INT<25) {
            // InnerService calls startForeground with the same id 74565 and stops itself at once,
            // before this service posts its own notification under that id.
            this.startService(new Intent(this, InnerService.class));
            this.startForeground(74565, new Notification.Builder(this)
                    .setContentText("")
                    .setWhen(System.currentTimeMillis())
                    .build());
        }
        ProcessHelper.startKuYinService(this, false);
        // Keeps a single ProcessKeeper even if onCreate runs again in this process.
        if(null==ProcessKeeper.instance){
        	ProcessKeeper.instance=new ProcessKeeper();
        }
        
        
        //设置两个心跳定时器
        //1. 非log,每5分钟一次
        //2. 为log,则按照配置的间隔时间来
        AlarmManager alram = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, RepeatAlarmReceiver.class);
        intent.setAction(RepeatAlarmReceiver.ACTION_HEARTBEAT);
        intent.putExtra("log", true);
        // setRepeating replaces any alarm for an equal PendingIntent, so recreating the service
        // reschedules this heartbeat instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 291, intent, PendingIntent.FLAG_UPDATE_CURRENT);//即如果有就更新
        
        // Starting at the current elapsed time makes the first broadcast fire at once;
        // ELAPSED_REALTIME alarms do not wake a sleeping device.
        long triggerTime = SystemClock.elapsedRealtime() ;//开机到现在时间
        
        new HeartbeatLogger();
        SharedPreferences task = MyApplication.getInstance().getApplicationContext().getSharedPreferences("beat_log_switch", Context.MODE_PRIVATE);
        long time1 = task.getLong("beat_log_interval_time", 1800L);//时间间隔默认为30分钟
       
        // Values above 7200 seconds fall back to 1800. The second test is true only for negatives,
        // e.g. -60 < -60/30 = -2, so those fall back as well.
        if(time1>7200L ||time1<time1/30L){//如果时间大于2小时,或者小于该值的30分之一,则设置为30分钟
        	time1=1800L;
        }
        
        // E.g. the default 1800 becomes 1,800,000 ms.
        long intervalTime=time1*1000L;//从秒变成毫秒
        alram.setRepeating(AlarmManager.ELAPSED_REALTIME,
                triggerTime,
                intervalTime,
                pendingIntent);//log为true
        
        //设置每五分钟去推一下,即log为false
        Intent intentlog5minute = new Intent(this, RepeatAlarmReceiver.class);
        intentlog5minute.setAction(RepeatAlarmReceiver.ACTION_HEARTBEAT);
        // PendingIntent matching ignores extras, so the log flag alone would not keep the two
        // alarms apart.
        intentlog5minute.putExtra("log", false);
        // 使用不同的requestCode,避免覆盖上面log为true的定时器
        PendingIntent pendingIntent5minute = PendingIntent.getBroadcast(this, 292, intentlog5minute, PendingIntent.FLAG_UPDATE_CURRENT);//即如果有就更新
        
        // 5*60*1000 = 300,000 ms, independent of the stored interval.
        alram.setRepeating(AlarmManager.ELAPSED_REALTIME,
                triggerTime,
                5*60*1000L,
                pendingIntent5minute);
      
        
        
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    public static class InnerService extends Service {

        @SuppressWarnings("deprecation")
        @Override
        public void onCreate() {
            super.onCreate();
            Notification notification = new Notification();
            if (Build.VERSION.SDK_INT < 16) {
                notification = new Notification();
            } else if (Build.VERSION.SDK_INT >= 16) {
                notification = new Notification.Builder(this)
                        .setContentText("")
                        .setWhen(System.currentTimeMillis())
                        .build();
            }
            startForeground(74565, notification);
            stopSelf();
        }

        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    private ICoreService.Stub binder = new ICoreService.Stub() {

        @Override
        public final void wakeUp()
                throws RemoteException {
            // When called from another process, wakeUp runs on a binder thread, not on the main
            // thread.
            MyApplication.getInstance().notifyStart(3);
            UserManager2.getInstance().init(MyApplication.getInstance().getApplicationContext());
        }
    };

}
