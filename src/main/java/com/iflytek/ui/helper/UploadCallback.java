/*
 * Receives upload progress as bytes sent out of a total. It then gets one end call: the server's
 * result in either of two result formats, or an error code.
 */
package com.iflytek.ui.helper;

import com.iflytek.http.protocol.uploadscript.UploadScriptResult;
import com.iflytek.http.protocol.uploadscript.UploadScriptResultV5;

/**
 * Progress and end of an upload of files (MultiFileUploader): the server's answer, or the error.
 */
public interface UploadCallback {

    void onUploadProgress(long uploaded, long total);

    void onUploadComplete(UploadScriptResult result);

    void onUploadV5Complete(UploadScriptResultV5 result);

    void onUploadError(int errorCode);
}
