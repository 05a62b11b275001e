/*
 * Each block ends in at most one error or result call. onUploadResultV5 is used only by
 * UploadScriptRequest when it has a format.
 */
package com.iflytek.http.protocol.uploadscript;

/**
 * 分块上传（UploadTask）一块的结果与进度；回调在上传线程里。
 */
public interface UploadScriptListener {

    /**
     * 上传失败：-1 服务器或返回包出错，-2 网络出错。
     */
    void onUploadError(int errorCode);

    void onUploadResult(UploadScriptResult result);

    /**
     * 又发出了 uploaded 个字节。
     */
    void onUploadProgress(long uploaded);

    void onUploadResultV5(UploadScriptResultV5 result);
}
