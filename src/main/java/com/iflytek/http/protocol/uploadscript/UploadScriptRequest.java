/*
 * Switches UploadTask behaviour on format. With a format, it appends the format to the URL, parses
 * the reply as UploadScriptResultV5 and calls onUploadResultV5. Without one, it behaves exactly
 * like the base task.
 */
package com.iflytek.http.protocol.uploadscript;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 上传一块（接口 uploadscript）。带音频格式 format 时是制作的铃声，结果为 UploadScriptResultV5（服务器上的文件号）；
 * 不带时同 UploadScriptTask。
 */
public class UploadScriptRequest extends UploadTask {

    public String format;

    public UploadScriptRequest() {
    }

    public UploadScriptRequest(String format) {
        this.format = format;
    }

    @Override
    protected String getExtraParams() {
        return format != null ? "&format=" + format : "";
    }

    @Override
    protected BaseResultParser getParser() {
        return format == null ? super.getParser() : new ProtocolResultParser(UploadScriptResultV5.class);
    }

    @Override
    protected void deliver(BaseResult result) {
        if (format == null) {
            super.deliver(result);
        } else if (mListener != null) {
            // The cast holds because getParser chose the V5 parser whenever format is set. For
            // that reason, format must not change between upload and delivery.
            mListener.onUploadResultV5((UploadScriptResultV5) result);
        }
    }
}
