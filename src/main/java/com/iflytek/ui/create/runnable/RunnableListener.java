/*
 * The callbacks of the AudioRunnable jobs. For a job that is not cancelled, the base run makes one
 * final call to onRunComplete or onRunError.
 */
package com.iflytek.ui.create.runnable;

import com.iflytek.player.streamplayer.AudioParam;

/**
 * Told, on the worker thread, how an audio job goes; "what" names the job (the WHAT constant of
 * its class).
 */
public interface RunnableListener {
    /**
     * offset and total are in the job's own units, such as bytes copied, read or written.
     * AudioRunnable.progress calls this only with a total above 0.
     */
    void onRunProgress(int offset, int total, int what);

    void onRunComplete(String targetFile, int what);

    void onRunError(int what, int errorCode);

    void onUpdateAudioParam(AudioParam audioParam);

    void onUpdateDuration(int duration);
}
