/*
 * Keeps one app-wide handle to the "smartcall_upload" preferences and writes the sync counters
 * into it as ints. Every setter goes through put, which skips the write when prefs is null and
 * saves asynchronously with apply.
 */
package com.iflytek.smartcall.upload;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 联系人来电秀同步的计数：新用户数（new_user_num）、更新数（updata_user_num）、上传数和下载数。
 * prefs 在拿不到 SharedPreferences 时为 null。
 */
public class UploadPrefs {

    private static UploadPrefs instance;

    public final SharedPreferences prefs;

    private UploadPrefs(Context context) {
        prefs = context == null ? null
                : context.getApplicationContext().getSharedPreferences("smartcall_upload", Context.MODE_PRIVATE);
    }

    public static synchronized UploadPrefs getInstance(Context context) {
        // An instance whose prefs is null, built from a null context, is replaced on the next
        // call, so a later call with a real context recovers.
        if (instance == null || instance.prefs == null) {
            instance = new UploadPrefs(context);
        }
        return instance;
    }

    public void setUploadUserNum(int num) {
        put("upload_user_num", num);
    }

    public void setUpdateUserNum(int num) {
        put("updata_user_num", num);
    }

    public void setDownloadUserNum(int num) {
        put("download_user_num", num);
    }

    private void put(String key, int value) {
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }
}
