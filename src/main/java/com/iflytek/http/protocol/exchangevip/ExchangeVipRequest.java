/*
 * Sends m_exchange_vip with a caller and a code, both given to the constructor, and parses the
 * reply into ExchangeVipResult.
 */
package com.iflytek.http.protocol.exchangevip;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 m_exchange_vip 的请求，结果为 ExchangeVipResult。
 */
public class ExchangeVipRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String caller;
    public String code;

    public ExchangeVipRequest(String caller, String code) {
        super("m_exchange_vip", 272);
        this.caller = caller;
        this.code = code;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("caller", caller);
        params.add("code", code);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(ExchangeVipResult.class);
    }
}
