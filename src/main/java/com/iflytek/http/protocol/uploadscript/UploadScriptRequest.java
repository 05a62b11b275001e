package com.iflytek.http.protocol.uploadscript;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 uploadscript 的请求，结果为 UploadScriptResult。
 */
public class UploadScriptRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String format;

    public UploadScriptRequest() {
        super("uploadscript", 229);
    }

    public UploadScriptRequest(String format) {
        super("uploadscript", 229);
        this.format = format;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("format", format);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(UploadScriptResult.class);
    }
}
