package com.iflytek.http.releaseringshow;

/**
 * State of a release task.
 */
public enum TaskState {
    /**
     * 空闲
     */
    IDLE,
    /**
     * 运行中
     */
    RUNNING,
    /**
     * 失败
     */
    FAILED,
    /**
     * 完成
     */
    SUCCESS,
    /**
     * 取消
     */
    CANCEL;


}
