/*
 * Keeps the show update queue of PhoneShowHelper moving when explicitly asked and on every trigger
 * when auto-update is on.
 */
package com.iflytek.smartcall.task;

import android.content.Context;

import com.iflytek.common.periodic.LoopTask;
import com.iflytek.smartcall.helper.PhoneShowHelper;

import java.util.Random;

/**
 * 更新下载的主循环：开启（requestLoop 0）或要求更新（1）时，以及每次轮询时，让下载队列在能下载时继续。
 * 要求更新时会先解除暂停。
 */
public class UpdateLoopTask extends LoopTask {

    /**
     * Fallback context for requestLoop calls that arrive before start() has set context.
     */
    private final Context service;
    private Context context;

    public UpdateLoopTask(Context service) {
        this.service = service;
    }

    @Override
    public void start(Context context, Random random) {
        this.context = context.getApplicationContext();
    }

    public void requestLoop(int type) {
        PhoneShowHelper helper = PhoneShowHelper.getInstance(context != null ? context : service);
        // Type 1 unpauses the queue first; other types only refresh, leaving any pause in place.
        if (type == 1) {
            helper.setPaused(false);
        }
        helper.refresh();
    }

    @Override
    public void onTrigger(int triggerType) {
        if (context == null) {
            return;
        }
        PhoneShowHelper helper = PhoneShowHelper.getInstance(context);
        // Triggers refresh only with auto-update on; explicit requestLoop calls refresh
        // regardless.
        if (helper.isAutoUpdate()) {
            helper.refresh();
        }
    }
}
