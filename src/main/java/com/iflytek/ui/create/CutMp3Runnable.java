/*
 * Runs off the UI thread against the fragment's loaded sound file and reports back through its
 * handler with only a message code.
 */
package com.iflytek.ui.create;

import java.io.File;

/**
 * Writes the chosen MP3 frames into the output file, then tells the page (100001 cut, 100002
 * failed).
 */
public class CutMp3Runnable implements Runnable {
    final LocalMusicEditFragment fragment;
    final File file;
    final int startFrame;
    final int endFrame;

    public CutMp3Runnable(LocalMusicEditFragment fragment, File file, int startFrame, int endFrame) {
        this.fragment = fragment;
        this.file = file;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    @Override
    public void run() {
        boolean cut = false;
        try {
            // With no sound file, or a range that is empty or reversed, nothing is written and the
            // cut fails; for example frames 100 to 400 write 300 frames, while 400 to 400 write
            // nothing.
            if (fragment.mSoundFile != null && endFrame > startFrame) {
                fragment.mSoundFile.writeFile(file, startFrame, endFrame - startFrame);
                // Success is judged by the output: a missing or zero-length file counts as failed
                // even when writeFile returned normally.
                cut = file.exists() && file.length() > 0;
            }
        } catch (Exception e) {
            // Exceptions are printed and end as message 100002.
            e.printStackTrace();
        }
        fragment.mHandler.sendEmptyMessage(cut ? 100001 : 100002);
    }
}
