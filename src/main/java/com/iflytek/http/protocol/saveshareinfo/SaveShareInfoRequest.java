/*
 * Builds the saveshareinfo request from a work id, a theme id, an array of picture urls and the
 * share words. The array is flattened through the inherited join before it is added as picurls,
 * and the reply is parsed into SaveShareInfoResult.
 */
package com.iflytek.http.protocol.saveshareinfo;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 saveshareinfo 的请求，结果为 SaveShareInfoResult。
 */
public class SaveShareInfoRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String workId;
    public String themeId;
    public String[] picUrls;
    public String words;

    public SaveShareInfoRequest(String workId, String themeId, String[] picUrls, String words) {
        super("saveshareinfo", 239);
        this.workId = workId;
        this.themeId = themeId;
        // Stored by reference, so later changes the caller makes to the array show up when the
        // parameters are built.
        this.picUrls = picUrls;
        this.words = words;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("workid", workId);
        params.add("themeid", themeId);
        params.add("picurls", join(picUrls));
        params.add("words", words);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(SaveShareInfoResult.class);
    }
}
