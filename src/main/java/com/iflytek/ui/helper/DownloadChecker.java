/*
 * canDownload checks the card before a download starts and shows a toast when it refuses. check
 * and onDownloaded run after the download ends, and they hand the file to MediaScannerConnection
 * only when isDownloaded finds it non-empty.
 */
package com.iflytek.ui.helper;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.StatFs;
import android.widget.Toast;

import com.iflytek.ringdiyclient.ringbooks.R;

import java.io.File;

/**
 * Downloads of rings and apps: whether there is room for one, whether a ring is already there,
 * and making a finished ring known to the phone's media library (so it can be picked as a sound).
 */
public class DownloadChecker {

    /** Less than this free space (bytes) on the card counts as full. */
    private static final long MIN_FREE = 1024L * 1024L;

    /** The card is there and has room; otherwise the user is told. */
    public static boolean canDownload(Context context) {
        if (!StoragePathHelper.isSdcardExist()) {
            Toast.makeText(context, R.string.sdcard_is_unavailable, Toast.LENGTH_SHORT).show();
            return false;
        }
        try {
            StatFs stat = new StatFs(StoragePathHelper.getRootPath());
            // The cast to long comes before the multiply, so 2,000,000 blocks of 4096 bytes give
            // 8,192,000,000 instead of overflowing int.
            long free = (long) stat.getAvailableBlocks() * stat.getBlockSize();
            if (free < MIN_FREE) {
                Toast.makeText(context, R.string.sdcard_space_not_enough, Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (IllegalArgumentException e) {
            // When StatFs rejects the root path, the space check is skipped and the download is
            // allowed.
            return true;
        }
        return true;
    }

    public static boolean isDownloaded(Context context, String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // A path that names a folder or an empty file counts as not downloaded.
        return file.isFile() && file.length() > 0;
    }

    /** A ring was downloaded to path: the media library scans it. */
    public void check(Context context, String path) {
        if (context != null && isDownloaded(context, path)) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[] { path }, null, null);
        }
    }

    public void onDownloaded(Context context, String path) {
        check(context, path);
    }
}
