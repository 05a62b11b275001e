/*
 * Callback for a recorder: start, each data block, a normal end, or an error code.
 */
package com.iflytek.recoder;

/** Events of an {@link AudioRecorder}; the data callbacks come on the recording thread. */
public interface AudioRecordListener {
    void onRecordStart(AudioRecorder recorder);

    void onRecordData(AudioRecorder recorder, byte[] data, int length);

    void onRecordEnd(AudioRecorder recorder);

    void onRecordError(AudioRecorder recorder, int error);
}
