/*
 * Requests the splash images from querysplashimages with no parameters of its own, because
 * buildParams is not overridden. The reply is parsed into QuerySplashImagesResult.
 */
package com.iflytek.http.protocol.querysplashimages;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 querysplashimages 的请求，结果为 QuerySplashImagesResult。
 */
public class QuerySplashImagesRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public QuerySplashImagesRequest() {
        super("querysplashimages", 143);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QuerySplashImagesResult.class);
    }
}
