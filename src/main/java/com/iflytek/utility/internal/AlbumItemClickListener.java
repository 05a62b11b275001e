/*
 * Tells whether the system is API 19 (KITKAT) or newer.
 */
package com.iflytek.utility.internal;

import android.os.Build;

/**
 * 选图方式：Android 4.4 起用 ACTION_GET_CONTENT 的文档选择器，之前用图库的 ACTION_PICK
 */
public final class AlbumItemClickListener {

    private AlbumItemClickListener() {
    }

    public static boolean useGetContentPicker() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
