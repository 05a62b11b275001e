/*
 * Runs one ring download at a time for a set-ring page and reports back on the main thread.
 * startDownload stops any earlier download, checks that downloading is allowed, names the file,
 * shows the page's dialog and starts the WebDownloader with this object as its listener. The
 * downloader's completion and error callbacks all lead into finish(). finish() closes the dialog,
 * forgets the downloader and then either passes the item to callback or shows a toast.
 */
package com.iflytek.ui.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * Downloads a ring the user is setting into the ring folder, then hands it to callback (on the main
 * thread). A progress window given by the page (a Dialog) is shown while it runs and closed at the
 * end. setType says what the page sets it as ("0" phone ring, "1" alarm, "2" SMS).
 */
public class CompleteClickListener implements DownloadInfoListener {

    public DownloadCallback callback;
    public String setType;
    /** What the page asked the download for (the page's set type, as setType). */
    public String downloadRequested;
    /** Downloads without the progress window. */
    public boolean silent;
    /** The page sets the ring at once, without asking where to. */
    public boolean mSetDirectly;

    private final Context context;
    private final String saveDir;
    public Object setMyWorkWindow;
    /** The ring also needs the colour-ring service opened (the page does that). */
    public boolean toSetWorks;
    /**
     * Bound to the main looper so finish() can touch the dialog and show toasts while called from
     * the download side.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebDownloader downloader;
    private WebMusicItem item;

    public CompleteClickListener(Context context, String saveDir, Object progressWindow, boolean needOpenRingtone) {
        this.context = context;
        this.saveDir = saveDir;
        this.setMyWorkWindow = progressWindow;
        this.toSetWorks = needOpenRingtone;
    }

    /** Downloads url as fileName (a name without extension gets ".mp3"). */
    public void startDownload(String url, String fileName) {
        // A new request stops the running download first.
        stopDownload();
        // When downloading is not allowed, nothing is shown and callback is never called.
        if (!DownloadChecker.canDownload(context)) {
            return;
        }
        item = new WebMusicItem();
        item.setFileDownloadUrl(url);
        // When no name is given, the url's hash code becomes the name.
        String name = fileName == null || fileName.length() == 0 ? String.valueOf(url.hashCode()) : fileName;
        // Example: "ring" becomes "ring.mp3" and "ring.aac" stays as it is. ".x" has its dot at
        // index 0, so it becomes ".x.mp3".
        item.setFileName(name.indexOf('.') > 0 ? name : name + ".mp3");
        downloader = new WebDownloader(item, context, saveDir, true);
        downloader.setDownloadInfoListener(this);
        // In silent mode, or when the window is not a Dialog, nothing is shown.
        if (!silent && setMyWorkWindow instanceof Dialog) {
            ((Dialog) setMyWorkWindow).show();
        }
        downloader.startAsync();
    }

    /** Downloads the item (its address and file name). */
    public void download(WebMusicItem item) {
        startDownload(item.getFileDownloadUrl(), item.getFileName());
    }

    public void stopDownload() {
        if (downloader != null) {
            downloader.stopDownload();
            downloader = null;
        }
    }

    private void finish(final boolean ok, final int failText) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dismissed whenever it is showing, even in silent mode.
                if (setMyWorkWindow instanceof Dialog && ((Dialog) setMyWorkWindow).isShowing()) {
                    ((Dialog) setMyWorkWindow).dismiss();
                }
                downloader = null;
                if (ok) {
                    if (callback != null) {
                        // Passes the item field, the one set by the latest startDownload.
                        callback.execute(item);
                    }
                } else {
                    Toast.makeText(context, failText, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDownloadStarted(WebMusicItem item) {
    }

    @Override
    public void onProgress(WebMusicItem item) {
    }

    @Override
    public void onDownloadCompleted() {
        // The 0 is never read, because the success path shows no toast.
        finish(true, 0);
    }

    @Override
    public void onError(boolean isRingHasDeleted) {
        // isRingHasDeleted does not change the message; every error shows set_failed.
        finish(false, R.string.set_failed);
    }

    @Override
    public void onSdcardSpaceError() {
        finish(false, R.string.sdcard_space_not_enough);
    }

    @Override
    public void onSdcardInvalid() {
        finish(false, R.string.sdcard_is_unavailable);
    }
}
