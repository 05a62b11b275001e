/*
 * Deletes a voice cache file and its side files by path, treating a file that is already gone as
 * deleted.
 */
package com.iflytek.voicemodel;

import java.io.File;

/** Removes the cached files of voice effects (the changed-voice PCM/WAV files and their parts). */
public final class VoiceModelCacheHelper {

    private VoiceModelCacheHelper() {
    }

    /** Deletes a cached voice file and the files made beside it (path + ".wav", ".cut", ".tmp"). */
    public static void deleteCache(String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        // Each of the four deletes runs even if an earlier one fails; e.g. "voice.pcm" also
        // removes "voice.pcm.wav", "voice.pcm.cut" and "voice.pcm.tmp".
        deleteFile(path);
        deleteFile(path + ".wav");
        deleteFile(path + ".cut");
        deleteFile(path + ".tmp");
    }

    /** Deletes one file; true when it is gone. */
    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        // False only when the file exists and File.delete fails, such as for a non-empty
        // directory.
        return !file.exists() || file.delete();
    }
}
