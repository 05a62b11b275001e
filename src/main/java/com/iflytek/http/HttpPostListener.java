package com.iflytek.http;

/**
 * 文件上传（UploadTask）的结果与进度。
 */
public interface HttpPostListener extends HttpPostTask.Listener {
}
