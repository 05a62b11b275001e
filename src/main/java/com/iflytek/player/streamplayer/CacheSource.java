/*
 * Base for stream sources. A subclass opens the stream, and open then starts one reader thread
 * that pushes each block to listener until the stream ends, a read fails or close() is called.
 * Events are suppressed once closed is set.
 */
package com.iflytek.player.streamplayer;

import java.io.IOException;
import java.io.InputStream;

/**
 * A stream source read on its own thread: each block read goes to listener.onDataReceived, the end
 * to onDataSourceEnd; the length (when known) and a failure go to callback.
 */
public abstract class CacheSource {

    public StreamListener listener;
    public DataSourceListener callback;
    public PlayerEventListener observer;

    /**
     * Volatile so the reader thread sees close() at its next check.
     */
    private volatile boolean closed;
    private Thread reader;

    /** Opens url; returns its stream and reports its length. */
    protected abstract InputStream openStream(String url, boolean cacheEnabled) throws IOException;

    protected void closeStream() throws IOException {
    }

    public void open(final String url, final int bufferSize, final boolean cacheEnabled) throws IOException {
        closed = false;
        // openStream runs on the caller's thread, so a failure to open throws from open itself and
        // no thread is started.
        final InputStream in = openStream(url, cacheEnabled);
        reader = new Thread("StreamAudioPlayer-source") {
            @Override
            public void run() {
                // Sizes of 0 or less fall back to 4096 bytes. The same array is passed on every
                // read, so its contents are overwritten by the next block.
                byte[] buf = new byte[bufferSize > 0 ? bufferSize : 4096];
                try {
                    int n;
                    // A read returning 0 ends the loop just as end of stream does.
                    while (!closed && (n = in.read(buf)) > 0) {
                        if (listener != null) {
                            listener.onDataReceived(buf, n);
                        }
                    }
                    if (!closed && listener != null) {
                        listener.onDataSourceEnd();
                    }
                } catch (IOException e) {
                    // Read errors after close() are not reported.
                    if (!closed && callback != null) {
                        callback.onNetworkError();
                    }
                } finally {
                    try {
                        // The thread always closes the stream it read, whatever ended the loop.
                        in.close();
                    } catch (IOException ignored) {
                        // nothing to do
                    }
                }
            }
        };
        reader.start();
    }

    public void close() throws IOException {
        closed = true;
        if (reader != null) {
            // The interrupt wakes the thread only from an interruptible wait; otherwise the closed
            // flag stops it before the next block is passed on.
            reader.interrupt();
            reader = null;
        }
        closeStream();
    }
}
