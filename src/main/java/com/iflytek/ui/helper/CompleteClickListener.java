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

    private final Context context;
    private final String saveDir;
    private final Object progressWindow;
    /** The ring also needs the colour-ring service opened (the page does that). */
    public final boolean needOpenRingtone;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebDownloader downloader;
    private WebMusicItem item;

    public CompleteClickListener(Context context, String saveDir, Object progressWindow, boolean needOpenRingtone) {
        this.context = context;
        this.saveDir = saveDir;
        this.progressWindow = progressWindow;
        this.needOpenRingtone = needOpenRingtone;
    }

    /** Downloads url as fileName (a name without extension gets ".mp3"). */
    public void startDownload(String url, String fileName) {
        stopDownload();
        if (!DownloadChecker.canDownload(context)) {
            return;
        }
        item = new WebMusicItem();
        item.setFileDownloadUrl(url);
        String name = fileName == null || fileName.length() == 0 ? String.valueOf(url.hashCode()) : fileName;
        item.setFileName(name.indexOf('.') > 0 ? name : name + ".mp3");
        downloader = new WebDownloader(item, context, saveDir, true);
        downloader.setDownloadInfoListener(this);
        if (progressWindow instanceof Dialog) {
            ((Dialog) progressWindow).show();
        }
        downloader.startAsync();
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
                if (progressWindow instanceof Dialog && ((Dialog) progressWindow).isShowing()) {
                    ((Dialog) progressWindow).dismiss();
                }
                downloader = null;
                if (ok) {
                    if (callback != null) {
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
        finish(true, 0);
    }

    @Override
    public void onError(boolean isRingHasDeleted) {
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
