/*
 * Downloads one music item on its own thread. startAsync starts run() once. run checks the save
 * directory, opens the item's URL through AppConfig.serverAddress, and checks the status code and
 * free space. It then copies the body in 8 KB chunks while updating the item's sizes, and on
 * success moves the file into place and marks the item complete. The listener and stop flag are
 * volatile, and the listener is copied into a local before each callback, so stopDownload from
 * another thread simply cuts off later callbacks. Every path that does not finish deletes the file
 * it was writing.
 */
package com.iflytek.http;

import android.content.Context;

import com.iflytek.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把一个铃音（WebMusicItem 的下载地址）下载到存储目录下的 item 文件名，在下载线程上向监听器报告开始、进度、
 * 完成与错误。下载地址经 AppConfig.serverAddress 设置。
 */
public class WebDownloader implements Runnable {

    /**
     * Used for both the connect and the read timeout: 30 000 ms.
     */
    private static final int TIMEOUT_MS = 30 * 1000;

    protected final WebMusicItem mItem;

    protected final Context mContext;

    protected final String mSaveDir;

    /** 先下载到临时文件，下载完成后再改成目标文件名 */
    protected final boolean mUseTempFile;

    private volatile DownloadInfoListener mListener;

    /**
     * Checked between chunks; error() also stays silent once it is set.
     */
    private volatile boolean mStopped;

    /**
     * Set once and never cleared, so a downloader runs at most one thread in its lifetime.
     */
    private Thread mThread;

    public WebDownloader(WebMusicItem item, Context context, String saveDir, boolean useTempFile) {
        mItem = item;
        mContext = context;
        mSaveDir = saveDir;
        mUseTempFile = useTempFile;
    }

    public void setDownloadInfoListener(DownloadInfoListener listener) {
        mListener = listener;
    }

    public WebMusicItem getMusicItem() {
        return mItem;
    }

    /**
     * 下载完成后的文件。
     */
    public File getFile() {
        // The final location. With the temp option, the download only reaches this name after a
        // full copy.
        return new File(mSaveDir, mItem.getFileName());
    }

    /**
     * 在新线程上开始下载。
     */
    public synchronized void startAsync() {
        if (mThread == null) {
            mStopped = false;
            mThread = new Thread(this, "WebDownloader");
            mThread.start();
        }
    }

    /**
     * 停止下载，不再回调，删掉没下完的文件。
     */
    public void stopDownload() {
        mStopped = true;
        // Nulling the listener makes the next local copy in run() read null, so no further
        // callbacks are made.
        mListener = null;
    }

    public boolean isStopped() {
        return mStopped;
    }

    @Override
    public void run() {
        File dir = mSaveDir == null ? null : new File(mSaveDir);
        // The directory must exist or be creatable, and must be writable. Otherwise only
        // onSdcardInvalid is sent, before any file is chosen or deleted.
        if (dir == null || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            DownloadInfoListener l = mListener;
            if (l != null) {
                l.onSdcardInvalid();
            }
            return;
        }
        File target = getFile();
        // With the temp option and a file name a.mp3, the bytes go to a.mp3.tmp in the same
        // directory.
        File file = mUseTempFile ? new File(dir, mItem.getFileName() + ".tmp") : target;
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        boolean done = false;
        try {
            conn = (HttpURLConnection) new URL(AppConfig.serverAddress(mItem.getFileDownloadUrl())).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int code = conn.getResponseCode();
            // 404 and 410 report onError(true); any other non-2xx code reports onError(false).
            if (code == HttpURLConnection.HTTP_NOT_FOUND || code == HttpURLConnection.HTTP_GONE) {
                error(true);
                return;
            }
            if (code / 100 != 2) {
                error(false);
                return;
            }
            long length = conn.getContentLength();
            // Checked only when the server sent a length. With an unknown length (-1) the copy
            // proceeds and onSdcardSpaceError is never sent.
            if (length > 0 && dir.getUsableSpace() < length) {
                DownloadInfoListener l = mListener;
                if (l != null) {
                    l.onSdcardSpaceError();
                }
                return;
            }
            // An unknown length is stored as 0, and the real byte count replaces it after the
            // copy.
            mItem.setFileLength(Math.max(length, 0));
            mItem.setCurrentDownloadingSize(0);
            mItem.mCompleted = false;
            DownloadInfoListener l = mListener;
            if (l != null) {
                l.onDownloadStarted(mItem);
            }
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long total = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                // Checked after a read and before the write, so a stop drops the chunk just read.
                // finally then deletes the partial file with no callback.
                if (mStopped) {
                    return;
                }
                out.write(buf, 0, n);
                total += n;
                mItem.setCurrentDownloadingSize(total);
                l = mListener;
                if (l != null) {
                    l.onProgress(mItem);
                }
            }
            // Closed here, and the reference cleared, so the file is complete before the rename
            // and finally does not close it again.
            out.close();
            out = null;
            if (length <= 0) {
                mItem.setFileLength(total);
            } else if (total < length) {
                error(false);
                return;
            }
            // Without the temp option file is target and this is skipped. Otherwise rename is
            // tried, and on failure the existing target is deleted and rename is tried once more.
            if (file != target && !(file.renameTo(target) || (target.delete() && file.renameTo(target)))) {
                error(false);
                return;
            }
            mItem.mCompleted = true;
            mItem.setFilePath(target.getPath());
            // Set only after every step succeeded; until then finally deletes what was written.
            done = true;
            l = mListener;
            if (l != null) {
                l.onProgressMax();
                l.onDownloadCompleted();
            }
        } catch (IOException e) {
            error(false);
        } finally {
            close(in);
            close(out);
            if (conn != null) {
                conn.disconnect();
            }
            if (!done) {
                // Covers every early return and exception after the file was chosen, including the
                // stop path.
                file.delete();
            }
        }
    }

    private void error(boolean deleted) {
        DownloadInfoListener l = mListener;
        // After stopDownload no error is reported.
        if (l != null && !mStopped) {
            l.onError(deleted);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // 已经读写完
            }
        }
    }
}
