package com.iflytek.voiceads.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.iflytek.voiceads.callback.AdDownloadHelper;
import com.iflytek.voiceads.update.DownloadService;

import java.io.File;

/**
 * Hands a download started from an ad page to the SDK's {@link DownloadService}; the helper set
 * last is told it started.
 */
public final class AdDownloader {

    private static AdDownloadHelper helper;

    private AdDownloader() {
    }

    public static void setDownloadHelper(AdDownloadHelper downloadHelper) {
        helper = downloadHelper;
    }

    public static void download(Context context, String url, boolean install) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "downloads");
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("com.iflytek.download.action", 1);
        intent.putExtra("url", url);
        intent.putExtra("file_path", dir.getAbsolutePath() + File.separator);
        intent.putExtra("visibility", true);
        intent.putExtra("delete_db", !install);
        intent.putExtra("additional_info", install ? "install" : null);
        context.startService(intent);
        if (helper != null) {
            helper.onDownloadStarted(url);
        }
    }
}
