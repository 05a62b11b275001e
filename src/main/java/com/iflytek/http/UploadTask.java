/*
 * HttpPostTask under another name; the constructor only passes the context through.
 */
package com.iflytek.http;

import android.content.Context;

/**
 * 把一个文件 POST 出去（同 HttpPostTask）。
 */
public class UploadTask extends HttpPostTask {

    public UploadTask(Context context) {
        super(context);
    }
}
