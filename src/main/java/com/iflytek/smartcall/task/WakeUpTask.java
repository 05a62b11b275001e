/*
 * Refreshes the friends' call show through PhoneShowHelper, at once when requestWakeUp is called
 * and at most once per INTERVAL when polled. start must run first, because onTrigger does nothing
 * until a context is stored.
 */
package com.iflytek.smartcall.task;

import android.content.Context;

import com.iflytek.common.periodic.LoopTask;
import com.iflytek.smartcall.helper.PhoneShowHelper;

import java.util.Random;

/**
 * 唤醒好友来电秀的更新下载：本地唤醒（requestWakeUp）时立即，轮询时至少隔半小时。
 */
public class WakeUpTask extends LoopTask {

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, the minimum gap between two refreshes.
     */
    private static final long INTERVAL = 30 * 60 * 1000L;

    private Context context;
    private long lastWakeUp;

    @Override
    public void start(Context context, Random random) {
        this.context = context.getApplicationContext();
        // 错开各任务的第一次执行
        lastWakeUp = System.currentTimeMillis() - random.nextInt((int) (INTERVAL / 2));
    }

    public void requestWakeUp(int reason) {
        // Zeroing the timestamp makes now - lastWakeUp exceed INTERVAL, so the check in onTrigger
        // passes.
        lastWakeUp = 0;
        onTrigger(reason);
    }

    @Override
    public void onTrigger(int triggerType) {
        long now = System.currentTimeMillis();
        if (context == null || now - lastWakeUp < INTERVAL) {
            return;
        }
        lastWakeUp = now;
        PhoneShowHelper.getInstance(context).refresh();
    }
}
