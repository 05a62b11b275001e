package com.iflytek.http.protocol.uploadscript;

/**
 * 上传作品或图片的一块（接口 uploadscript），结果为 UploadScriptResult（音频、图片地址和存放位置）。
 */
public class UploadScriptTask extends UploadTask {
}
