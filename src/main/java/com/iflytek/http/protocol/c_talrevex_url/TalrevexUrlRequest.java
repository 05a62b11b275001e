/*
 * Request for interface c_talrevex_gurl, type id 286, sending a user id and a URL and reading the
 * reply as C_talrevex_gurl_Result.
 */
package com.iflytek.http.protocol.c_talrevex_url;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 c_talrevex_gurl 的请求，结果为 C_talrevex_gurl_Result。
 */
public class TalrevexUrlRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String url;

    public TalrevexUrlRequest(String userId, String url) {
        super("c_talrevex_gurl", 286);
        this.userId = userId;
        this.url = url;
    }

    @Override
    protected void buildParams(Params params) {
        // Both values go out exactly as given; the URL is not encoded or checked in this class.
        params.add("userid", userId);
        params.add("url", url);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(C_talrevex_gurl_Result.class);
    }
}
