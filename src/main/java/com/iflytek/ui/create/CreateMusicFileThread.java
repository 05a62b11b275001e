/*
 * Runs as its own thread. The result goes back by storing it on the fragment and sending a bare
 * message code, so the handler reads mSoundFile instead of a message payload.
 */
package com.iflytek.ui.create;

import com.iflytek.ui.create.soundfile.CheapSoundFile;

/**
 * Reads the chosen audio file's frames off the main thread, then tells the list (100003 done,
 * 100002 failed).
 */
public class CreateMusicFileThread extends Thread {
    final LocalMusicFragment fragment;
    final String path;

    public CreateMusicFileThread(LocalMusicFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void run() {
        CheapSoundFile soundFile = null;
        try {
            // Any exception while opening is printed and ends the same way as getting no file.
            soundFile = CheapSoundFile.create(path, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A file that opens but has zero frames also counts as a failure.
        if (soundFile == null || soundFile.getNumFrames() == 0) {
            fragment.mHandler.sendEmptyMessage(100002);
        } else {
            // Stored before the message is sent, so the handler for 100003 finds it set.
            fragment.mSoundFile = soundFile;
            fragment.mHandler.sendEmptyMessage(100003);
        }
    }
}
