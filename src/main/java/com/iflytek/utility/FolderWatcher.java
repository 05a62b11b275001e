/*
 * Creates one FileObserver per directory for finished writes and moves into it. After
 * startWatching, each audio file is sent to MediaScanner by full path. A null directory array
 * gives no observers, and startWatching then does nothing.
 */
package com.iflytek.utility;

import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 监视下载目录：新写完或移进来的音频文件交给媒体库收录，本地音乐里就能看到
 */
public class FolderWatcher {

    private static final String[] AUDIO_SUFFIXES = {".mp3", ".aac", ".m4a", ".wav", ".amr", ".ogg"};

    /**
     * Holding the observers here keeps them reachable, since an observer that is garbage collected
     * stops sending events.
     */
    private final List<FileObserver> observers = new ArrayList<FileObserver>();

    public FolderWatcher(String[] directories) {
        if (directories == null) {
            return;
        }
        for (final String dir : directories) {
            observers.add(new FileObserver(dir, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO) {
                @Override
                public void onEvent(int event, String path) {
                    if (path != null && isAudio(path)) {
                        // path is relative to the watched folder, so it is joined with dir. This
                        // runs on the observer's background thread.
                        MediaScanner.scanFile(dir + File.separator + path);
                    }
                }
            });
        }
    }

    static boolean isAudio(String name) {
        // The suffix match ignores case, so "Song.MP3" counts.
        String lower = name.toLowerCase();
        for (String suffix : AUDIO_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public void startWatching() {
        for (FileObserver observer : observers) {
            observer.startWatching();
        }
    }
}
