package com.iflytek.voiceads.update;

/**
 * 下载错误信息载体
 */
class DownloadErrorInfo {

    /**
     * 异常信息
     */
    String errorMessage;
    /**
     * 错误码
     */
    int errorCode;

    /**
     * 任务ID号
     */
    long taskId;

    /**
     * 任务状态
     */
    int state;

}
