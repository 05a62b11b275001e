/*
 * FIFO of PCM chunks shared between producer and consumer threads, where every access locks on
 * items. maxCount caps the length: when the queue is full, offer returns false and the producer
 * must retry. getDataSize and peekData walk the chunks to report or copy the queued bytes without
 * removing them.
 */
package com.iflytek.player.streamplayer;

import java.util.ArrayList;
import java.util.List;

/** A FIFO of chunks shared between threads; maxCount > 0 bounds it (offer fails when full). */
public class DataQueue {

    /**
     * Public, so outside code must also lock on items to stay consistent with these methods.
     */
    public final List<PcmChunk> items = new ArrayList<PcmChunk>();
    public int maxCount;

    public boolean isFull() {
        synchronized (items) {
            return maxCount > 0 && items.size() >= maxCount;
        }
    }

    public boolean offer(PcmChunk chunk) {
        if (chunk == null) {
            return false;
        }
        synchronized (items) {
            if (maxCount > 0 && items.size() >= maxCount) {
                return false;
            }
            items.add(chunk);
            return true;
        }
    }

    public PcmChunk poll() {
        synchronized (items) {
            // Returns null on an empty queue rather than waiting.
            return items.isEmpty() ? null : items.remove(0);
        }
    }

    public void clear() {
        synchronized (items) {
            items.clear();
        }
    }

    /** Bytes queued. */
    public int getDataSize() {
        synchronized (items) {
            int n = 0;
            for (PcmChunk c : items) {
                // Only the first length bytes of each chunk count, as peekData copies the same
                // amount.
                n += c.length;
            }
            return n;
        }
    }

    /** A copy of all queued bytes, in order (the queue is unchanged). */
    public byte[] peekData() {
        synchronized (items) {
            // getDataSize takes the same lock again, which Java monitors allow, so the size and
            // the copy see the same contents.
            byte[] all = new byte[getDataSize()];
            int pos = 0;
            for (PcmChunk c : items) {
                System.arraycopy(c.data, 0, all, pos, c.length);
                pos += c.length;
            }
            return all;
        }
    }
}
