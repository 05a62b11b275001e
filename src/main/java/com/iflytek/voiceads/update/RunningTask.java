package com.iflytek.voiceads.update;

import com.iflytek.voiceads.update.task.DownloadTask;
import com.iflytek.voiceads.update.download.api.Downloader;

/**
 * 运行任务实体
 */
class RunningTask {

    // The task object
    DownloadTask task;

    // Associate downloader
    Downloader worker;

    /**
     * Zero arg constructor
     */
    RunningTask() {
    }

}
