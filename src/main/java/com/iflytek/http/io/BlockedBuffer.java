package com.iflytek.http.io;

import java.io.InputStream;
import java.util.LinkedList;

/**
 * Locally stored blocked buffered data stream
 * <p>
 * Buffered data stream to save data block. This buffered data stream can be
 * written at one thread, and read at another thread. The implementation is
 * based on a linked list. The front segment has been read, the data can be
 * released immediately.
 *
 */
public class BlockedBuffer extends InputStream {
    /**
     * Data block
     */
    private LinkedList<byte[]> mBlockList = new LinkedList<byte[]>();
    /**
     * Data block offset for reading the first section
     */

    private int mOffset = 0;

    /**
     * Buffer end sign
     */
    private boolean mIsOver = false;

    /**
     * Constructor
     */
    public BlockedBuffer() {

    }

    /**
     * Add data block
     *
     * @param rawBlock
     */
    public void addBlock(byte[] rawBlock) {
        // Throws NullPointerException on a null block, before the synchronized overload is
        // entered.
        addBlock(rawBlock, 0, rawBlock.length);
    }

    /**
     * Add data block
     *
     * @param srcData
     * @param offset
     * @param size
     */
    public synchronized void addBlock(byte[] srcData, int offset, int size) {
        // The block is copied, so the caller may reuse or change srcData after this returns. A
        // size of zero adds an empty block.
        byte[] block = new byte[size];
        System.arraycopy(srcData, offset, block, 0, size);
        mBlockList.add(block);
        // Wakes a reader waiting in read() for data.
        notify();
    }

    /**
     * Set the buffer over
     */
    public synchronized void setFinished() {
        mIsOver = true;
        // Wakes a waiting reader so it can return -1 once the remaining blocks are drained.
        notify();
    }

    /**
     * Gets the number of data blocks
     *
     * @return
     */
    public int blockCount() {
        // Not synchronized; the reads call it while holding the lock.
        return mBlockList.size();
    }

    /**
     * Get the data block
     *
     * @return
     */
    public byte[] firstBlock() {
        return mBlockList.get(0);
    }

    /**
     * Read up to the specified length from the first data block; blocks while
     * no data is available and the buffer is not finished.
     */
    @Override
    public synchronized int read(byte[] buffer, int byteOffset, int byteCount) {

        int blockCount = blockCount();
        // The loop re-checks after each wake, because notify() or an interrupt can return with no
        // block present.
        while (blockCount == 0 && !mIsOver) {
            try {
                wait();
            } catch (InterruptedException e) {
                // The interrupt is printed and swallowed, and the wait resumes.
                e.printStackTrace();
            }
            blockCount = blockCount();
        }

        int reqSize = byteCount;
        if (blockCount > 0) {
            byte[] block = firstBlock();
            int remainedSize = block.length - mOffset;
            // One call never crosses a block boundary, so a caller may receive fewer bytes than
            // byteCount. For example, 3 bytes left and 10 requested returns 3.
            if (remainedSize >= reqSize) {
                System.arraycopy(block, mOffset, buffer, byteOffset, reqSize);
                if (remainedSize == reqSize) {
                    mBlockList.remove(0);
                    mOffset = 0;
                } else {
                    mOffset += reqSize;
                }
            } else {
                // Need all data block
                System.arraycopy(block, mOffset, buffer, byteOffset, remainedSize);
                mBlockList.remove(0);
                mOffset = 0;

                // Only the bytes actually copied are reported.
                reqSize = remainedSize;

            }
        } else {
            // End of buffer
            reqSize = -1;
        }

        return reqSize;
    }

    @Override
    public int read(byte[] buffer) {
        // Delegates to the synchronized overload, so this needs no lock of its own.
        return read(buffer, 0, buffer.length);
    }


    /**
     * Read a byte data, if no data is available, it will block.
     *
     * @return
     */
    @Override
    public synchronized int read() {
        int result = -1;
        int blockCount = blockCount();
        while (blockCount == 0 && !mIsOver) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            blockCount = blockCount();
        }

        if (blockCount > 0) {
            byte[] block = firstBlock();
            if (block.length == 0) {
                mBlockList.remove(0);
                mOffset = 0;
                return read();
            }
            // Masking gives 0 to 255, keeping -1 free to mean end of stream.
            result = block[mOffset] & 0xFF;
            ++mOffset;
            // An exhausted block is dropped at once, so mOffset always points inside the first
            // block.
            if (mOffset == block.length) {
                mBlockList.remove(0);
                mOffset = 0;
            }
        }

        return result;
    }
}
