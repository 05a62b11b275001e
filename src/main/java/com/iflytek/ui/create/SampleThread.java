/*
 * Reads a file on its own thread and takes one byte after each fixed-size skip, building a coarse
 * waveform of width samples. The sample count comes from the duration and a pixel width per 30
 * seconds. start(path, duration, width) must be used so the fields are set before run. The result
 * or error goes to OnSampleListener from this thread. cancel sets a flag and interrupts, which
 * stops the loop and suppresses both callbacks.
 */
package com.iflytek.ui.create;

import com.iflytek.utility.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 采样线程
 */
public class SampleThread extends Thread
{
    private String mPath;

    private OnSampleListener mListener;

    /**
     * Set by cancel from another thread and checked between single-byte reads.
     */
    private boolean mCancel;

    /**
     * Treated as milliseconds by the sample-count formula in run.
     */
    private int mDuration;

    private int mWidth;

    /**
     * 开始采样
     * 
     * @param path
     * @param duration
     * @param width
     */
    public void start(String path, int duration, int width)
    {
        mPath = path;
        mDuration = duration;
        mWidth = width;
        super.start();
    }

    public void setListener(OnSampleListener l)
    {
        mListener = l;
    }

    public void cancel()
    {
        mCancel = true;
        interrupt();
    }

    @Override
    public void run()
    {
        File f = new File(mPath);
        if (f.exists() == false)
        {
            LogUtils.d("samplethread", "file not found");
            notifyError();
            return;
        }
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(f);
            float len = f.length();
            // Integer division truncates to whole seconds before scaling. For example, 45500 ms
            // and mWidth 100 give 45, then 1.5, then 150 samples.
            int width = (int) ((mDuration / 1000 / 30f) * mWidth);
            // 每个采样点之间跳过的字节数
            long skip = (int) (len / width);
            byte[] buf = new byte[width];
            LogUtils.d("fgtian2", "len=" + len);
            LogUtils.d("fgtian2", "width=" + width);
            // A file shorter than the sample count falls through to the close and error path
            // below.
            if (len < width)
            { // 文件太短 
                LogUtils.d("fgtian2", "出错");
            }
            else
            {
                long done = fis.skip(skip);
                int i = 0;
                // Stops at end of file (when skip returns less), on cancel, or after width
                // samples. Slots never read stay 0.
                while (done == skip && !mCancel && i < width)
                {
                    fis.read(buf, i, 1);
                    i++;
                    if (mCancel)
                    {
                        break;
                    }
                    done = fis.skip(skip);
                }
                fis.close();
                // A cancelled run returns without any callback, and the return keeps success from
                // also reporting an error.
                if (!mCancel)
                {
                    notifySuccess(buf);
                }
                return;
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Reached after an exception or a too-short file, and closes the stream if it was opened.
        if (fis != null)
        {
            try
            {
                fis.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        if (!mCancel)
            notifyError();
    }

    private void notifySuccess(byte[] buf)
    {
        // With no listener set, the result is dropped.
        if (mListener != null)
        {
            mListener.onSampleComplete(buf);
        }
    }

    private void notifyError()
    {
        if (mListener != null)
        {
            mListener.onSampleError();
        }
    }

    /**
     * 采样监听器
     */
    public static interface OnSampleListener
    {
        public void onSampleComplete(byte[] buffer);

        public void onSampleError();
    }
}
