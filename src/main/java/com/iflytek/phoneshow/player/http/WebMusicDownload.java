/*
 * Downloads one music item into a save directory as a resumable HTTP transfer on a shared
 * single-thread executor, and reports progress and outcome to a weakly held DownloadInfoListener.
 * startAsync queues the object. run then either finishes at once from an existing target file or a
 * play-cache copy, or alternates ininNetConnection (opens a connection starting at the temp file's
 * current length) and downloadData (appends the stream) until the file reaches the server-reported
 * length. Bytes go to the item's name plus ".temp", which is renamed to the final name once the
 * count reaches the file length. The public flag mIsRun is shared: stopDownload, errors and
 * completion clear it, and every loop polls it to stop.
 */
package com.iflytek.phoneshow.player.http;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.iflytek.http.WebMusicItem;
import com.iflytek.http.AlbumInfo;
import com.iflytek.http.HttpDownloader;
import com.iflytek.phoneshow.player.utilty.AddAudioFileToDBHelper;
import com.iflytek.lib.utility.system.FolderMgr;
import com.iflytek.utility.FragmentCallback;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.UrlUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs as a Runnable on the static executor; the HttpDownloader ordering is only used by that
 * executor's priority queue.
 */
public class WebMusicDownload extends AlbumInfo implements
        Comparable<HttpDownloader>, Runnable {

    private BufferedInputStream mBis;
    private InputStream mInputStream;
    private WebMusicItem mWebMusicItem;
    private RandomAccessFile mRandomAccessFile;
    /**
     * Base directory for both the temp and final files; names are appended directly, so a
     * caller-supplied value needs its trailing separator.
     */
    private String mSaveDir = RINGBASEDIR;
    /**
     * Suffix put on the item's file name while bytes are still arriving.
     */
    private static final String TEMPNAME = ".temp";
    /**
     * One executor shared by every instance, so downloads run one after another on a single worker
     * thread.
     */
    private static ThreadPoolExecutor mExecutor = null;
    /**
     * Total file size reported by the server, or -1 when unknown; the outer loop in run keeps
     * reconnecting while the file is shorter than this.
     */
    private int mContentLength;
    /**
     * Byte offset requested from the server, taken from the temp file's length so an interrupted
     * download resumes.
     */
    private long mStartPos;
    /**
     * Span passed to the range request; it starts at BUFFER_SIZE and becomes the content length
     * after the first successful response.
     */
    private long mEndPos;
    /**
     * 51,200 bytes, used both as the read buffer size and as the default requested range span.
     */
    private static final int BUFFER_SIZE = 1024 * 50;
    private static final String RINGBASEDIR = FolderMgr.getInstance()
            .getRingringBaseDir();
    /**
     * When true, run first tries to copy an already cached audio file instead of going to the
     * network.
     */
    private boolean mUsePlayCache = false;

    /**
     * Held weakly so a pending download does not keep its listener reachable; every callback
     * checks both the reference and its referent for null.
     */
    WeakReference<DownloadInfoListener> mListenerRef;
    /**
     * Size limit of 10,240,000 bytes; a larger or unknown content length is reported as a file
     * error.
     */
    private static final int READ_SIZE = 1024 * 1000 * 10;
    private File mFile;
    private String mFileName;
    /**
     * Milliseconds slept after each chunk read, which throttles the transfer; zero or less
     * disables the pause.
     */
    private int mDelayTime = 50;
    private Context mContext;
    /**
     * Set in the constructor and cleared by stop, errors, completion or an unavailable card;
     * downloadData, run and ininNetConnection all check it.
     */
    public boolean mIsRun = false;

    static {
        // Core and maximum size are both 1; the queue's 1 is only an initial capacity, since a
        // PriorityBlockingQueue grows as needed.
        mExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(1));
    }

    /**
     * A null saveDir keeps the default ring directory. The item's name is remembered as the final
     * name before the item is switched to the temp name.
     */
    public WebMusicDownload(WebMusicItem webMusicItem, Context context,
            String saveDir, boolean usePlayCache) {
        if (null != saveDir) {
            this.mSaveDir = saveDir;
        }
        mUsePlayCache = usePlayCache;
        mContext = context;
        mWebMusicItem = webMusicItem;
        mIsRun = true;
        mFileName = mWebMusicItem.getFileName();

        // For example, "song.mp3" becomes "song.mp3.temp" on the item, while mFileName keeps
        // "song.mp3" for the rename at completion.
        mWebMusicItem.setFileName(mFileName + TEMPNAME);

    }

    public void setDownloadInfoListener(DownloadInfoListener listener) {
        mListenerRef = new WeakReference<DownloadInfoListener>(listener);
    }

    /**
     * Before queuing itself, drops the task waiting at the head of the executor queue and stops it
     * if it is another download, so a newer request replaces a pending one.
     */
    public void startAsync() {
        BlockingQueue<Runnable> queue = mExecutor.getQueue();
        if (null != queue) {
            if (!queue.isEmpty()) {
                Runnable r = queue.peek();
                if (null != r) {
                    // The removed task is not run; stopDownload then also clears its flag in case
                    // it is picked up elsewhere.
                    mExecutor.remove(r);
                    if (r instanceof WebMusicDownload) {
                        WebMusicDownload download = (WebMusicDownload) r;
                        download.stopDownload();
                    }
                }
            }
        }
        mExecutor.execute(this);
    }

    /** 检查下载队列中是否含有本身所含下载句柄，有则为正在下载 **/
    public boolean isDownloading() {
        // Only the head of the waiting queue is compared, so a download that is already executing
        // or sits further back reports false.
        BlockingQueue<Runnable> queue = mExecutor.getQueue();
        if (null != queue) {
            if (!queue.isEmpty()) {
                Runnable r = queue.peek();
                if (null != r && this == r) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 下载歌曲
     */
    public void downloadData() {

        byte[] buf = null;
        // Without external storage the listener hears onSdcardInvalid and the run flag is cleared,
        // which also ends the reconnect loop in run.
        if (!FolderMgr.getInstance().isExternalStorageAvailabl()) {
            if (mListenerRef != null) {
                DownloadInfoListener listener = mListenerRef.get();
                if (listener != null) {
                    listener.onSdcardInvalid();
                }
            }
            mIsRun = false;
            return;
        }
        FolderMgr.getInstance().ensureRingringDirExist();
        buf = new byte[BUFFER_SIZE];
        mBis = new BufferedInputStream(mInputStream);
        int numRead = 0;
        if (null == mFile) {
            mFile = new File(mSaveDir + mWebMusicItem.getFileName());
        }
        try {
            // The file is created only while still running, so a stopped download leaves no empty
            // file behind.
            if (!mFile.exists() && mIsRun) {
                mFile.createNewFile();
            }
            // Starts from the size recorded by ininNetConnection, which equals the temp file's
            // length before this pass.
            int downloadSize = mWebMusicItem.getCurrentDownloadingSize();
            mRandomAccessFile = new RandomAccessFile(mFile, "rw");
            // Writes always append after existing bytes, matching the range start requested from
            // the server.
            mRandomAccessFile.seek(mFile.length());
            // Progress is rounded to two decimals: 512,000 of 2,048,000 bytes gives 25.0 formatted
            // as "25.00" and parsed back to 25.0.
            DecimalFormat df = new DecimalFormat("###.00");
            boolean isComplete = false;
            long availableLength;
            while (mIsRun) {
                numRead = mBis.read(buf);
                if (numRead == -1) {
                    break;
                }
                if (mDelayTime > 0) {
                    Thread.sleep(mDelayTime);
                }
                if (!FolderMgr.getInstance().isExternalStorageAvailabl()) {
                    notifyError(true);
                    throw new IOException();
                }
                // Space still needed is the full length minus what is already on disk, e.g.
                // 2,048,000 − 512,000 = 1,536,000 bytes.
                availableLength = mWebMusicItem.getFileLength()
                        - downloadSize;
                if (getSdCardAvailableSize() < availableLength) {
                    // 显示可用空间不足对话框
                    mIsRun = false;
                    if (mListenerRef != null) {
                        DownloadInfoListener listener = mListenerRef.get();
                        if (listener != null) {
                            listener.onSdcardSpaceError();
                        }
                        throw new IOException();
                    }

                }
                mRandomAccessFile.write(buf, 0, numRead);
                downloadSize += numRead;

                // Clamps to the reported length so progress never exceeds 100 even if the server
                // sends extra bytes.
                if (downloadSize >= mWebMusicItem.getFileLength()) {
                    downloadSize = mWebMusicItem.getFileLength();
                    isComplete = true;
                }
                mWebMusicItem
                        .setDownloadedProgress(Double.parseDouble(df
                                .format((float) downloadSize
                                        / mWebMusicItem.getFileLength() * 100)));
                mWebMusicItem.setCurrentDownloadingSize(downloadSize);
                // On completion the temp file is renamed before listeners are told, so
                // onDownloadCompleted sees the final name.
                if (isComplete) {
                    renameOnComplete();
                    mIsRun = false;
                    notifyComplete();
                    break;
                }
                if (mListenerRef != null) {
                    DownloadInfoListener listener = mListenerRef.get();
                    if (listener != null) {
                        listener.onProgress(mWebMusicItem);
                    }

                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Errors are reported only while still running, so a stop or a space error that
            // already cleared the flag is not reported twice.
            if (mIsRun) {
                notifyError(true);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            closeConnection();
        }
    }

    /***
     * 全部下载完成后，重新命名
     */
    private void renameOnComplete() {
        // Temp name currently on the item, e.g. "song.mp3.temp", renamed to the stored final name.
        String nowName = mWebMusicItem.getFileName();
        File oldFile = new File(mSaveDir + nowName);
        File newFile = new File(mSaveDir + mFileName);
        if (newFile.exists()) {
            resetSongName(newFile);
        }
        // On success the item switches back to the final name; on failure the temp file is deleted
        // and the error is reported as a file error.
        if (oldFile.renameTo(newFile)) {
            mWebMusicItem.setFileName(mFileName);
        } else {
            oldFile.delete();
            if (mListenerRef != null) {
                DownloadInfoListener listener = mListenerRef.get();
                if (listener != null) {
                    listener.onError(true);
                }
            }
        }
    }

    /**
     * 终止每个歌曲的网络连接
     * 
     */

    public void stopDownload() {
        // Removes a still-queued task and clears the flag that the read loops poll, so a running
        // transfer stops after its current chunk.
        mExecutor.remove(this);
        mIsRun = false;

    }

    /**
     * Opens the connection for the next range. The temp file's length gives the resume offset and
     * the item's recorded size; the response gives the full size and the stream that downloadData
     * reads.
     */
    public void ininNetConnection() {
        try {
            File creatFile = new File(mSaveDir);
            if (!creatFile.exists()) {
                creatFile.mkdirs();
            }
            // Temp path, since the constructor already put the suffix on the item's name.
            mFile = new File(mSaveDir + mWebMusicItem.getFileName());
            if (!mFile.exists() && mIsRun) {
                mFile.createNewFile();
            }

            // 记录已经下载文件大小
            mWebMusicItem.setCurrentDownloadingSize((int) mFile.length());
            // 表示请求服务器从文件的某处开始传送
            mStartPos = mFile.length();
            String downUrl = mWebMusicItem.getFileDownloadUrl();
            // The download URL is encoded with UTF-8 before use; the log line below prints the
            // unencoded form.
            downUrl = UrlUtils.encode(downUrl, "utf-8");
            // First pass requests 51,200 bytes past the resume point; later passes use the full
            // content length as the span.
            if (mEndPos <= 0) {
                mEndPos = BUFFER_SIZE;
            }
            initNetworkConnection(downUrl, mStartPos, mEndPos + mStartPos);
            LogUtils.d("DownloadUrl= ", mWebMusicItem.getFileDownloadUrl());
            // mUrlConnection is not declared in this class; it is the connection opened just above
            // by initNetworkConnection.
            final int responseCode = mUrlConnection.getResponseCode();
            // 206 是从请求的位置开始传送数据
            // 200 是从有效的位置开始传送数据
            if (HttpURLConnection.HTTP_OK == responseCode
                    || HttpURLConnection.HTTP_PARTIAL == responseCode) {
                // With a Content-Range header the total comes after the slash: "bytes
                // 0-51199/2048000" yields 2,048,000. Without the header the response's own content
                // length is used.
                String range = mUrlConnection.getHeaderField("Content-Range");
                if (null == range) {
                    mContentLength = mUrlConnection.getContentLength();
                } else {
                    mContentLength = Integer.parseInt(range.substring(range
                            .indexOf("/") + 1));
                }
                LogUtils.d("devuser", "网络返回文件大小" + mContentLength);
                // Sizes above 10,240,000 bytes or unknown (-1) stop the download; otherwise the
                // next range span covers the whole file.
                if (mContentLength > READ_SIZE || mContentLength == -1) {
                    notifyError(true);
                } else {
                    mEndPos = mContentLength;
                }

                // The stream is stored for downloadData, which wraps it in a buffer.
                mInputStream = mUrlConnection.getInputStream();
                if (mContentLength != -1)
                    mWebMusicItem.setFileLength(mContentLength);
            } else {
                notifyError(true);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            notifyError(false);
        } catch (IOException e) {
            e.printStackTrace();
            notifyError(false);
        }
    }

    /**
     * Clears the run flag and closes everything before calling back, so the reconnect loop in run
     * exits after the callback.
     */
    private void notifyError(boolean isFileError) {
        mIsRun = false;
        closeConnection();
        if (mListenerRef != null) {
            DownloadInfoListener listener = mListenerRef.get();
            if (listener != null) {
                listener.onError(isFileError);
            }

        }
    }

    /** 根据歌名冲命名 **/
    private void resetSongName(File file) {
        // Probes "name(1).ext", "name(2).ext" and so on until a name that does not exist is found;
        // the name must contain a dot or substring throws.
        String mFileName = mWebMusicItem.getFileName();
        String ext = mFileName.substring(mFileName.lastIndexOf('.'));
        String songName = mFileName.substring(0, mFileName.lastIndexOf('.'));
        int index = 0;
        do {
            index++;
            file = new File(mSaveDir + songName + "(" + index + ")" + ext);
        } while (file.exists());
    }

    @Override
    public void closeConnection() {
        // Each resource is set to null after closing so later calls skip it; this method runs from
        // finally blocks, notifyError and run.
        if (mUrlConnection != null) {
            mUrlConnection.disconnect();
        }
        if (mInputStream != null) {
            try {
                mInputStream.close();
                mInputStream = null; // 确保不重复关闭连接
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mRandomAccessFile != null) {
            try {
                mRandomAccessFile.close();
                mRandomAccessFile = null; // 确保不重复关闭连接
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mBis != null) {
            try {
                mBis.close();
                mBis = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        // Both the final and temp names must resolve inside the save directory before any file is
        // touched.
        if (!isInSaveDir(mFileName)
                || !isInSaveDir(mWebMusicItem.getFileName())) {
            notifyError(true);
            return;
        }
        // A missing card or zero free space goes to the else branch, which posts onSdcardInvalid
        // to the UI thread; mContext must then be an Activity.
        if (true == FolderMgr.getInstance().isExternalStorageAvailabl()
                && getSdCardAvailableSize() > 0) {
            File downloadFile = new File(mSaveDir + mFileName);
            // An existing final file counts as already downloaded: the item gets the final name
            // and completion is reported without any network access.
            if (downloadFile.exists()) {
                closeConnection();
                mWebMusicItem.setFileName(mFileName);
                notifyComplete();
            } else {
                // The cached file is copied straight to the final name; if the copy throws, the
                // code falls through to a normal download.
                if (mUsePlayCache) {
                    String fileUrl = mWebMusicItem.getFileDownloadUrl();
                    String cacheFilePath = FolderMgr.getInstance()
                            .getAudioCacheFilePath(fileUrl);
                    if (cacheFilePath != null) {
                        File cacheFile = new File(cacheFilePath);
                        if (cacheFile.exists()) {
                            try {
                                FragmentCallback.copyFile(cacheFilePath,
                                        mSaveDir + mFileName);
                                closeConnection();
                                mWebMusicItem.setFileName(mFileName);
                                notifyComplete();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
                // This first connection only learns the file length for the space check and the
                // onProgressMax callback; it is closed before the transfer loop.
                notifyStarted();
                ininNetConnection();
                long availableLength = 0;
                availableLength = mWebMusicItem.getFileLength();
                // The space warning goes to the UI thread, but the download continues;
                // downloadData checks space again per chunk.
                if (getSdCardAvailableSize() < availableLength) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 显示可用空间不足对话框
                            if (mListenerRef != null) {
                                DownloadInfoListener listener = mListenerRef
                                        .get();
                                if (listener != null) {
                                    listener.onSdcardSpaceError();
                                }
                            }
                        }
                    });
                }
                if (mIsRun && mListenerRef != null) {
                    DownloadInfoListener listener = mListenerRef.get();
                    if (listener != null) {
                        listener.onProgressMax();
                    }

                }
                closeConnection();
                // Each pass reconnects from the current file length and appends one response body;
                // it stops on completion, stop, error or when the file reaches the reported
                // length.
                while (mIsRun && mFile != null && mFile.length() < mContentLength) {
                    ininNetConnection();
                    downloadData();
                }
                // Cleared so a later run builds the file reference again from the item's current
                // name.
                mFile = null;
            }
        } else {
            ((Activity) mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mListenerRef != null) {
                        DownloadInfoListener listener = mListenerRef.get();
                        if (listener != null) {
                            listener.onSdcardInvalid();
                        }
                    }
                }
            });
            closeConnection();
        }

    }

    /** 判断文件是否位于保存目录之内 **/
    private boolean isInSaveDir(String name) {
        // Canonical paths remove ".." and links: with "/sdcard/ring" as base, "../x.mp3" resolves
        // to "/sdcard/x.mp3" and is rejected. A failure to resolve also returns false.
        if (name == null) {
            return false;
        }
        try {
            String base = new File(mSaveDir).getCanonicalPath();
            String target = new File(mSaveDir + name).getCanonicalPath();
            // Adding the separator keeps a sibling such as "/sdcard/ringtones" from matching the
            // base "/sdcard/ring".
            String prefix = base.endsWith(File.separator) ? base : base
                    + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int compareTo(HttpDownloader another) {
        // Every download compares equal, so the priority queue gives no ordering among them.
        return 0;
    }

    @Override
    public void setOwnConnectionProperties(long startPosition,
            long endPosition) {
        // The Range header is added only on an APN whose type contains "wap"; with a null type no
        // header is set.
        String type = NetworkUtils.getApnType(mContext);
        if (type != null && type.trim().toLowerCase().contains("wap")) {
            mUrlConnection.setRequestProperty("RANGE",
                    "bytes= " + startPosition + "-" + endPosition);
        }

    }

    /**
     * 获取sdcard可用大小
     */
    public long getSdCardAvailableSize() {
        // Free space is available blocks times block size, e.g. 1,000 × 4,096 = 4,096,000 bytes.
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        long blockSize = sf.getBlockSize();
        long availableBlocks = sf.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    @Override
    public boolean useProxy() {
        // Returns false only for a known, non-wap APN type; a null context or null type uses the
        // proxy.
        if (mContext != null) {
            String type = NetworkUtils.getApnType(mContext);
            if (type != null && !type.toLowerCase().contains("wap")) {
                return false;
            }
        }
        return true;
    }

    public static boolean isFileExist(String name) {
        // Checks the default ring directory only, not a custom save directory.
        File file = new File(RINGBASEDIR + name);
        return file.exists();
    }

    private void notifyComplete() {
        // The final file's absolute path is passed to AddAudioFileToDBHelper before the listener
        // is told the download is done.
        AddAudioFileToDBHelper
                .exportToGalleryWithW808(new File(mSaveDir + mFileName)
                        .getAbsolutePath());
        if (mListenerRef != null) {
            DownloadInfoListener listener = mListenerRef.get();
            if (listener != null) {
                listener.onDownloadCompleted();
            }

        }
    }

    private void notifyStarted() {
        if (mListenerRef != null) {
            DownloadInfoListener listener = mListenerRef.get();
            if (listener != null) {
                listener.onDownloadStarted(mWebMusicItem);
            }
        }
    }

    /**
     * Callbacks from download, rename and run run on the calling worker thread; only the two
     * warnings posted through runOnUiThread in run arrive on the UI thread.
     */
    public interface DownloadInfoListener {

        public void onProgress(WebMusicItem webMusicItem);

        public void onDownloadStarted(WebMusicItem webMusicItem);

        public void onDownloadCompleted();

        /**
         * True for file, storage and server-response failures; false when ininNetConnection hits a
         * malformed URL or an IOException.
         */
        public void onError(boolean isFileError);

        public void onSdcardInvalid();   //存储卡不可用

        public void onProgressMax();

        public void onSdcardSpaceError();

    }

}
