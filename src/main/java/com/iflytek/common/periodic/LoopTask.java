package com.iflytek.common.periodic;

import android.content.Context;

import java.util.Random;

/**
 * 轮询服务里的一个定期任务
 */
public abstract class LoopTask {

    /** 服务启动时调用；random 用来错开各任务的首次执行 */
    public abstract void start(Context context, Random random);

    /** 每次轮询触发（triggerType 见 AbstractLoopService.triggerReasons） */
    public abstract void onTrigger(int triggerType);
}
