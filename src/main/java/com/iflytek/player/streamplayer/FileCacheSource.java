/*
 * Opens a local file as the player's source and reports its byte length before returning the
 * stream.
 */
package com.iflytek.player.streamplayer;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A local file (path or file: url). */
public class FileCacheSource extends CacheSource {

    @Override
    protected InputStream openStream(String url, boolean cacheEnabled) throws IOException {
        // A "file:" url is turned into its path; any other string is used as the path as it is.
        String path = url.startsWith("file:") ? Uri.parse(url).getPath() : url;
        File file = new File(path);
        if (callback != null) {
            // File.length gives 0 for a missing file, and the FileInputStream that follows then
            // throws FileNotFoundException.
            callback.onDurationKnown(file.length());
        }
        return new FileInputStream(file);
    }
}
