package com.iflytek.ui.helper;

import android.content.Context;

/**
 * The app's root folder and ring addresses under the names the notification and album code use
 * (see StoragePathHelper and DownloadPathHelper).
 */
public class PathHelper extends DownloadPathHelper {

    public static final String ROOT_DIR = StoragePathHelper.APP_DIR;

    public static String getRealUrl(Context context, String url) {
        return getPlayUrl(context, url);
    }
}
