/*
 * Sends diythemerings with a theme number and a sort type, both fixed in the constructor. The sort
 * type also picks the second argument passed to the base class.
 */
package com.iflytek.http.protocol.diythemerings;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 diythemerings 的请求，结果为 DiyThemeRingsResult。
 */
public class DiyThemeRingsRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String themeNo;
    public String sortType;

    /**
     * Only the exact string "1" picks 230; null, "2" or any other value gives 231.
     */
    public DiyThemeRingsRequest(String themeNo, String sortType) {
        // 按热度（sorttype 1）为 230，按最新为 231
        super("diythemerings", "1".equals(sortType) ? 230 : 231);
        this.themeNo = themeNo;
        this.sortType = sortType;
    }

    @Override
    protected void buildParams(Params params) {
        // Both values are sent as they are stored. Changing sortType later alters the value sent
        // but not the number chosen in the constructor.
        params.add("themeno", themeNo);
        params.add("sorttype", sortType);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(DiyThemeRingsResult.class);
    }
}
