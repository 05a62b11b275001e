/*
 * A Runnable that lists the ring folder once, keeps the non-empty files with a known audio suffix
 * and reports them. The cancel flag and callback are volatile so another thread can stop or detach
 * the scan midway. Both are checked after the listing and again before reporting. The listener is
 * called on whichever thread runs this scan.
 */
package com.iflytek.ui.helper;

import com.iflytek.utility.AudioInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Scans the ring folder for the rings the user downloaded (audio files) and hands the list to
 * the listener; cancelled, it reports nothing. Runs on the cache thread (CacheForEverHelper).
 */
public class CacheCallbackWrapper implements Runnable {

    private static final String[] AUDIO_SUFFIXES = { ".mp3", ".aac", ".m4a", ".wav", ".amr", ".ogg" };

    /** Told the result; set to null to drop a scan's result. */
    public volatile AudioScanListener callback;

    public volatile boolean cancelled;

    public CacheCallbackWrapper(AudioScanListener listener) {
        this.callback = listener;
    }

    @Override
    public void run() {
        // listFiles returns null when the folder is missing or unreadable, and that case is
        // reported as onScanFailed. The scan does not go into subfolders.
        File[] files = new File(StoragePathHelper.getRingDir()).listFiles();
        if (isCancelled()) {
            return;
        }
        AudioScanListener listener = listener();
        if (files == null) {
            if (listener != null) {
                listener.onScanFailed();
            }
            return;
        }
        ArrayList<AudioInfo> list = new ArrayList<AudioInfo>();
        for (File file : files) {
            if (file.isFile() && file.length() > 0 && isAudio(file.getName())) {
                AudioInfo info = new AudioInfo();
                info.mPath = file.getAbsolutePath();
                String name = file.getName();
                // isAudio guarantees a dot in the name, so lastIndexOf never returns -1 here. For
                // example, "Song.MP3" becomes "Song".
                info.setName(name.substring(0, name.lastIndexOf('.')), true);
                list.add(info);
            }
        }
        // Read again because the callback may have been set to null during the loop; a dropped
        // listener is then not told.
        listener = listener();
        if (!isCancelled() && listener != null) {
            listener.onScanComplete(list);
        }
    }

    /** The listener still to be told (null once dropped). */
    protected AudioScanListener listener() {
        return callback;
    }

    protected boolean isCancelled() {
        return cancelled;
    }

    private static boolean isAudio(String name) {
        // Lower-cased first, so ".MP3" matches ".mp3".
        String lower = name.toLowerCase();
        for (String suffix : AUDIO_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
