/*
 * Drives the recording clock. start() first discards any running java.util.Timer, then schedules a
 * new TimerTaskImpl built on this handler. cancel() stops both the timer and its task, and does
 * nothing when they are already gone.
 */
package com.iflytek.ui.create;

import java.util.Timer;
import java.util.TimerTask;

/**************
 * <b>计时器</b>
 *<br> 
 *<b>需要finish时把计时器回收 可以多次回收</b><br>
 ***************/
public class RecordRingFragment$TimerHandler  {

    Timer mMyTimer;
    final RecordRingFragment fragment;

    /***任务**/
    private TimerTask mTask;
    
    /***当前的计时器计时**/
    double mTime;
    
    /***计时器的间隔 单位 s**/
    private int mTimeInterval;
    
    boolean mHasCutDownTip;

    public RecordRingFragment$TimerHandler(RecordRingFragment fragment) {
        this.fragment = fragment;
        mTime = 0;
        mTimeInterval = 1;
        mHasCutDownTip = false;
    }

    public void setHasCutDownTip(boolean isFirstRecord) {
        this.mHasCutDownTip = isFirstRecord;
    }

    public void start() {
        cancel();
        mMyTimer = new Timer();
        mTask = new TimerTaskImpl(this);
        // The period is given in milliseconds. The default interval of 1 gives a 1000 ms tick, and
        // the first tick fires at once; mTime is not reset here.
        mMyTimer.schedule(mTask, 0, mTimeInterval * 1000);
    }

    public void cancel() {
        if (mTask != null) {
            mMyTimer.cancel();//取消计时器 其中的任务也被取消
            mTask.cancel();
            mTask = null;
            mMyTimer = null;
        }
    }

}
