/*
 * Sends q_diytheme with one category parameter, which the caller sets through setCategory or the
 * public field before the parameters are built.
 */
package com.iflytek.http.protocol.diysquare;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_diytheme 的请求，结果为 DiyThemeResult。
 */
public class DiyThemeRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String category;

    public DiyThemeRequest() {
        super("q_diytheme", 223);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    protected void buildParams(Params params) {
        // Sends whatever category holds at build time, which is null if it was never set.
        params.add("category", category);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(DiyThemeResult.class);
    }
}
