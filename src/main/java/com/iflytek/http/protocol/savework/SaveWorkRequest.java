/*
 * Builds the savework call. The constructor fixes the name, audio URL and type, and callers may
 * fill the other public fields before sending. buildParams sends all eight fields under lower-case
 * keys, and SaveWorkParser reads the reply.
 */
package com.iflytek.http.protocol.savework;

import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.http.protocol.BaseResultParser;

/**
 * 接口 savework：把上传好的作品（音频地址）存为用户的作品，结果为 SaveWorkResult（作品编号等）。
 */
public class SaveWorkRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    public String workName;
    public String url;
    /** 作品类型：0 文字转语音，1 录音，2 本地音乐 */
    public String workType;
    public String templateId;
    /** 时长（秒） */
    public String duration;
    /** 文字转语音的文字 */
    public String text;
    public String actId;
    public String themeId;

    public SaveWorkRequest(String workName, String url, int workType) {
        super("savework", 229);
        this.workName = workName;
        this.url = url;
        // workType is stored as text so that it goes through the same add call as the other string
        // fields; for example, 1 becomes "1".
        this.workType = String.valueOf(workType);
    }

    @Override
    protected void buildParams(Params params) {
        params.add("workname", workName);
        params.add("url", url);
        params.add("worktype", workType);
        params.add("templateid", templateId);
        params.add("duration", duration);
        params.add("text", text);
        params.add("actid", actId);
        params.add("themeid", themeId);
    }

    @Override
    public BaseResultParser getParser() {
        return new SaveWorkParser();
    }
}
