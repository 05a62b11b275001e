/*
 * Builds the s_work_sh request in three forms, chosen by constructor. The first takes a work with
 * template and title and passes 247 to the base class. The second takes share words, theme and
 * picture, also passes 247, and is parsed as SaveShareInfoResult. The third is sample-based and
 * passes 246. Every form sends all ten parameters, and fields its constructor does not set stay
 * null. getParser parses the reply into whichever result class the constructor chose.
 */
package com.iflytek.http.protocol.s_work_sh;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.saveshareinfo.SaveShareInfoResult;

/**
 * 接口 s_work_sh 的请求，结果为 SaveWorkShareResult；带分享文字、主题和图片的（送铃声）为 SaveShareInfoResult。
 */
public class SaveWorkShareRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String workId;
    public String templateId;
    public String url;
    public String title;
    public String workName;
    public String words;
    public String themeId;
    public String picUrl;
    public String sampleId;
    public String sampleText;

    /**
     * Defaults to SaveWorkShareResult; only the six-argument constructor replaces it.
     */
    private Class<? extends BaseResult> mResultClass = SaveWorkShareResult.class;

    public SaveWorkShareRequest(String workId, String templateId, String url, String title, String workName) {
        super("s_work_sh", 247);
        this.workId = workId;
        this.templateId = templateId;
        this.url = url;
        this.title = title;
        this.workName = workName;
    }

    /**
     * The three overloads differ only by their count of String arguments (5, 6, 7), so argument
     * order matters: here the fifth argument is url, not title.
     */
    public SaveWorkShareRequest(String workId, String words, String themeId, String picUrl, String url, String workName) {
        super("s_work_sh", 247);
        mResultClass = SaveShareInfoResult.class;
        this.workId = workId;
        this.words = words;
        this.themeId = themeId;
        this.picUrl = picUrl;
        this.url = url;
        this.workName = workName;
    }

    /**
     * The only form that passes 246 to the base class; its result class stays the default.
     */
    public SaveWorkShareRequest(String workId, String sampleId, String templateId, String sampleText, String url, String title, String workName) {
        super("s_work_sh", 246);
        this.workId = workId;
        this.sampleId = sampleId;
        this.templateId = templateId;
        this.sampleText = sampleText;
        this.url = url;
        this.title = title;
        this.workName = workName;
    }

    /**
     * Adds every field under a fixed lowercase key regardless of which constructor ran, so unset
     * fields go to params.add as null.
     */
    @Override
    protected void buildParams(Params params) {
        params.add("workid", workId);
        params.add("templateid", templateId);
        params.add("url", url);
        params.add("title", title);
        params.add("workname", workName);
        params.add("words", words);
        params.add("themeid", themeId);
        params.add("picurl", picUrl);
        params.add("sampleid", sampleId);
        params.add("sampletext", sampleText);
    }

    /**
     * Creates a new parser on each call, bound to mResultClass. A request from the six-argument
     * constructor, for example, yields SaveShareInfoResult objects.
     */
    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(mResultClass);
    }
}
