/*
 * Base service that calls onTrigger from several independent sources so subclasses can run
 * periodic work. onCreate starts a loop thread, registers a time-tick receiver and a job broadcast
 * receiver, sets a repeating alarm that restarts this service, and schedules a Timer. onDestroy
 * tears each of these down. Each source passes its own trigger type, and getInterval supplies the
 * period for types 2, 4 and 5. onTrigger can therefore run at the same time on the main thread,
 * the loop thread and the Timer thread.
 */
package com.iflytek.common.periodic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.SystemClock;

import com.iflytek.common.util.ThreadUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 循环触发服务，子类通过 onTrigger 接收触发，通过 getInterval 提供各触发类型的间隔。
 * <p/>
 * <pre>
 * 触发类型：
 * 0. 用户触发
 * 1. 精确定时（alarm.once）
 * 2. 轮询闹钟（alarm.loop）
 * 3. 时间流逝广播，每分钟一次
 * 4. while循环线程
 * 5. Timer定时器
 * 6. JobScheduler 广播
 * 7. 业务逻辑需要，强制更新
 * </pre>
 */
public abstract class AbstractLoopService extends AbstractBaseService {

    protected Handler mainHandler;
    protected AlarmManager alarmManager;
    /**
     * Set and cleared only inside runnables posted to mainHandler, so the start in onCreate and
     * the interrupt in onDestroy run in order on one thread.
     */
    Thread loopThread;

    private PendingIntent alarmIntent;
    private UpdatePhoneShowTickReceiver tickReceiver;
    private Timer timer;

    /**
     * Indexed by trigger type 0 to 7, giving a readable label for each value passed to onTrigger.
     */
    public String[] triggerReasons = new String[]{"用户触发", "精确定时", "轮训闹钟", "时间流逝广播", "while循环", "定时器TIMER",
            "JobScheduler", "业务逻辑需要,强制更新"};


    @Override
    public void onCreate() {
        super.onCreate();
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        mainHandler = new Handler();

        // Posted, so the thread starts after onCreate returns; the null check keeps a second loop
        // thread from starting while one runs.
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (loopThread == null) {
                    loopThread = new Thread(new LoopRunnable());
                    loopThread.start();
                }
            }
        });

        tickReceiver = new UpdatePhoneShowTickReceiver();
        // Time-tick broadcasts arrive once a minute, giving trigger type 3 without any interval
        // from getInterval.
        tickReceiver.tickListener = new TickListener() {
            @Override
            public final void onTick() {
                onTrigger(3);
            }
        };
        registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        final IntentFilter filter = new IntentFilter("action.scheduler.job");
        registerReceiver(jobReceiver, filter);

        Intent loopIntent = new Intent(this, getClass());
        loopIntent.setAction("alarm.loop");
        // Targets the concrete service class with action "alarm.loop", which onStartCommand maps to
        // trigger type 2.
        alarmIntent = PendingIntent.getService(this, 100000000, loopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        final long loop = getInterval(2);
        // The first alarm fires at once (start time is now) and then every getInterval(2) ms of
        // elapsed time, waking the device if needed.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), loop, alarmIntent);

        // Cancels any earlier Timer so only one timer task feeds onTrigger(5).
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                onTrigger(5);
            }
        };
        long timerInterval = getInterval(5);
        // Runs the task immediately and then every getInterval(5) ms; Timer.schedule throws if
        // that interval is not positive.
        timer.schedule(task, 0L, timerInterval);

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if ("alarm.once".equals(action)) {
                onTrigger(1);
            } else if ("alarm.loop".equals(action)) {
                onTrigger(2);
            }
        }
        // Types 0 and 7 never come from here; they are left for callers of onTrigger.
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        unregisterReceiver(tickReceiver);
        unregisterReceiver(jobReceiver);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (alarmManager != null) {
            // Cancels the repeating alarm with the same PendingIntent built in onCreate, so the
            // service is no longer restarted.
            alarmManager.cancel(alarmIntent);
        }

        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Clearing the field before interrupting lets a later onCreate post start a fresh
                // thread.
                Thread thread = loopThread;
                loopThread = null;
                if (thread != null) {
                    thread.interrupt();
                }
            }


        });

        super.onDestroy();
    }

    public abstract void onTrigger(int triggerType);

    public abstract long getInterval(int triggerType);

    /**
     * 收到 JobScheduler 广播时触发
     */
    private BroadcastReceiver jobReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Repeats the filter's action check before firing trigger type 6.
            if ("action.scheduler.job".equals(action)) {
                onTrigger(6);
            }
        }
    };

    private final class LoopRunnable implements Runnable {
        private LoopRunnable() {
        }

        @Override
        public final void run() {
            // The interrupt flag is checked only at the top of each pass, and the interval is read
            // again each pass, so a subclass can change the sleep between runs.
            while (!Thread.interrupted()) {
                long loopInterval = getInterval(4);  //需要睡觉的时间
                onTrigger(4);
                ThreadUtils.sleep(loopInterval);
            }
        }
    }
}
