/*
 * One single-thread executor serves every instance, so requests run one after another. Each
 * request gets a generation number on the calling thread. The main-thread post delivers a result
 * only if no newer request has started since.
 */
package com.iflytek.ui.helper;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.utility.AudioInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Filters the audio files on the phone by what the user types, off the UI thread: a file matches
 * when its name or the pinyin of its name contains the text (upper case). The newest request wins:
 * the result of an older one is dropped. The result goes to the listener on the main thread; empty
 * text gives the whole list.
 */
public class LocalAudioFilter {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final List<AudioInfo> allAudios;
    private final FilterResultListener<AudioInfo> listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile, so the main thread sees increments made on the calling thread.
     */
    private volatile int generation;

    public LocalAudioFilter(List<AudioInfo> allAudios, FilterResultListener<AudioInfo> listener) {
        this.allAudios = allAudios;
        this.listener = listener;
    }

    /** Filters all the files given at construction. */
    public void filter(String text) {
        // The copy is taken on the calling thread, so later changes to allAudios don't reach a
        // filter already queued.
        filterInBackground(allAudios != null ? new ArrayList<AudioInfo>(allAudios) : null, text);
    }

    /** Filters audios (a copy the caller does not change any more). */
    public void filterInBackground(final List<AudioInfo> audios, String text) {
        // For example, filter(a) gets 1 and filter(ab) gets 2; when the first result is posted,
        // generation is 2, so that result is dropped.
        final int request = ++generation;
        final String key = text == null ? "" : text.trim().toUpperCase();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final List<AudioInfo> result = new ArrayList<AudioInfo>();
                if (audios != null) {
                    for (AudioInfo audio : audios) {
                        // With an empty key every entry is kept, null ones included; otherwise
                        // matching is left to isMatch.
                        if (key.length() == 0 || (audio != null && audio.isMatch(key))) {
                            result.add(audio);
                        }
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request == generation && listener != null) {
                            listener.onFilterResult(result);
                        }
                    }
                });
            }
        });
    }
}
