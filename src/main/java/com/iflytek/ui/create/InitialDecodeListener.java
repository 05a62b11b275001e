/*
 * Records two facts on the edit fragment from the first decode: the audio format, through
 * onUpdateAudioParam, and whether decoding succeeded, in mDecodeSuccess. Progress and duration
 * reports are ignored.
 */
package com.iflytek.ui.create;

import com.iflytek.player.streamplayer.AudioParam;
import com.iflytek.ui.create.runnable.AudioRunnableListener;

/**
 * The first decoding of a chosen song: it only keeps the PCM format and whether the PCM is ready
 * for effects; nothing is played afterwards.
 */
public class InitialDecodeListener implements AudioRunnableListener {
    final LocalMusicEditFragment fragment;

    public InitialDecodeListener(LocalMusicEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRunProgress(int offset, int total, int what) {
    }

    @Override
    public void onRunComplete(String targetFile, int what) {
        // Set true only on completion; the target file name is not kept.
        fragment.mDecodeSuccess = true;
    }

    @Override
    public void onRunError(int what, int errorCode) {
        // Any error code, and any what value, ends in the same false.
        fragment.mDecodeSuccess = false;
    }

    @Override
    public void onUpdateAudioParam(AudioParam audioParam) {
        fragment.mAudioParam = audioParam;
    }

    @Override
    public void onUpdateDuration(int duration) {
    }
}
