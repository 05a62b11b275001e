package com.iflytek.player.streamplayer;

import com.iflytek.player.PlayState;

import java.io.InputStream;

/**
 * Serves the player's raw queue to a pull-style decoder, holding the partly read item between
 * calls.
 */
class StreamAudioPlayer$DataBufferInputStream extends InputStream {
    final StreamAudioPlayer player;
    private int mPosition;
    private PcmChunk mCurDataItem;
    StreamAudioPlayer$DataBufferInputStream(StreamAudioPlayer streamAudioPlayer) { this.player = streamAudioPlayer; this.mPosition = 0; }

    @Override
    public int read(byte[] bArr) {
        int i = 0;
        if (this.player.dataBuffer == null) {
            return i;
        }
        // Header bytes are dropped once, on the first read after the parameters are known;
        // endOfData set just below stops it repeating.
        if (!(this.player.endOfData || this.player.audioParam == null)) {
            // Drop the file header bytes from the front of the queue
            DataQueue dataQueue = this.player.dataBuffer;
            int fileHeaderLength = this.player.audioParam.getFileHeaderLength();
            synchronized (dataQueue.items) {
                while (!dataQueue.items.isEmpty() && fileHeaderLength > 0) {
                    PcmChunk headData = dataQueue.items.get(0);
                    if (headData.length > fileHeaderLength) {
                        if (fileHeaderLength < headData.length && fileHeaderLength < headData.data.length) {
                            int i2 = headData.length - fileHeaderLength;
                            System.arraycopy(headData.data, fileHeaderLength, headData.data, 0, i2);
                            headData.length = i2;
                        }
                        break;
                    } else {
                        dataQueue.items.remove(0);
                        fileHeaderLength -= headData.length;
                    }
                }
            }
        }
        this.player.endOfData = true;
        if (this.player.streamMode == 1) {
            // Mode 1 busy-spins until a fifteenth of fileLength is queued, e.g. 20000 of 300000
            // bytes.
            while (this.player.preBuffering && !this.player.decodeStopped && !Thread.interrupted() && ((long) this.player.dataBuffer.getDataSize()) < this.player.fileLength / 15) {
            }
            if (this.player.preBuffering) {
                this.player.targetState = PlayState.PLAYING;
                if (this.player.playbackListener != null) {
                    this.player.playbackListener.onPlaybackStarted();
                }
            }
            this.player.preBuffering = false;
        }
        int length = bArr.length;
        int i3 = 0;
        while (i3 < length && !this.player.decodeStopped && !Thread.interrupted()) {
            if (this.mCurDataItem == null || this.mPosition >= this.mCurDataItem.length) {
                this.mCurDataItem = this.player.dataBuffer.poll();
                if (this.mCurDataItem == null) {
                    // Returns a short count only when the download is done or the wait was
                    // interrupted.
                    if (!this.player.dataComplete && StreamAudioPlayer.waitBriefly()) {
                        continue;
                    }
                    return i3;
                }
                this.mPosition = 0;
            }
            int i4 = this.mCurDataItem.length - this.mPosition;
            if (i4 >= length - i3) {
                System.arraycopy(this.mCurDataItem.data, this.mPosition, bArr, i3, length - i3);
                if (i4 == length - i3) {
                    StreamAudioPlayer.recycle(this.player, this.mCurDataItem);
                    this.mCurDataItem = null;
                    this.mPosition = 0;
                } else {
                    this.mPosition += length - i3;
                }
                i3 += length - i3;
            } else {
                System.arraycopy(this.mCurDataItem.data, this.mPosition, bArr, i3, i4);
                i3 += i4;
                this.mPosition = 0;
                StreamAudioPlayer.recycle(this.player, this.mCurDataItem);
                this.mCurDataItem = null;
            }
        }
        i = i3;
        return i;
    }

    @Override
    public int read() {
        // Single-byte reads are unsupported and always return 0.
        return 0;
    }

    @Override
    public long skip(long j) {
        long j2 = 0;
        while (j2 < j) {
            // Stopping or interruption returns 0, not the bytes already skipped.
            if (this.player.decodeStopped || Thread.interrupted()) {
                return 0;
            }
            if (this.mCurDataItem == null || this.mPosition >= this.mCurDataItem.length) {
                this.mCurDataItem = this.player.dataBuffer.poll();
                if (this.mCurDataItem == null) {
                    if (!StreamAudioPlayer.waitBriefly()) {
                        return 0;
                    }
                    continue;
                }
                this.mPosition = 0;
            }
            int i = this.mCurDataItem.length - this.mPosition;
            if (((long) i) + j2 < j) {
                j2 += (long) i;
                this.mPosition = 0;
                StreamAudioPlayer.recycle(this.player, this.mCurDataItem);
                this.mCurDataItem = null;
            } else if (((long) i) + j2 == j) {
                this.mPosition = 0;
                StreamAudioPlayer.recycle(this.player, this.mCurDataItem);
                this.mCurDataItem = null;
                return j;
            } else {
                this.mPosition = (int) ((j - j2) + ((long) this.mPosition));
                return j;
            }
        }
        return j2;
    }
}
