/*
 * Public mutable fields that the caller fills in; nothing here checks or defaults them.
 */
package com.iflytek.base.newalarm.entities;

import android.os.Bundle;

/**
 * 新建一个闹钟的参数
 */
public class AlarmDataParams {

    public int alarmId;
    /** 触发时交回的数据 */
    public Bundle data;
    /** 触发时间（毫秒） */
    public long triggerTime;
    public int mode;
    /** 闹钟所属模块 */
    public String moduleName;
}
