/*
 * Describes the queryhomeres call, which sends no parameters of its own; the reply is parsed as
 * QueryHomeResResult.
 */
package com.iflytek.http.protocol.queryhomeres;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 queryhomeres 的请求，结果为 QueryHomeResResult。
 */
public class QueryHomeResRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    /**
     * There is no buildParams override; this class shares its simple name with the queryhomeresv6
     * request, so imports must name the right package.
     */
    public QueryHomeResRequest() {
        super("queryhomeres", 174);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryHomeResResult.class);
    }
}
