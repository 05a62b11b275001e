/*
 * Sends makeandsubmitcolorringtask. The constructor fixes eight plain values; scriptInfo,
 * ringThemeIds, duration and submitCode are public fields the caller assigns afterwards.
 * buildParams adds the plain values by key and inserts the script info as a raw XML fragment built
 * by toXml.
 */
package com.iflytek.http.protocol.makeandsubmitcolorringtask;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.uploadscript.UploadScriptInfo;
import com.iflytek.xml.pack.XmlPackWriter;

import java.io.IOException;

/**
 * 接口 makeandsubmitcolorringtask 的请求，结果只有状态和返回码。
 */
public class MakeColorringTaskRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public int ringRegType;
    public String caller;
    public String userId;
    public String desc;
    public String ringName;
    public boolean uncheck;
    public String format;
    public String workGuid;
    public UploadScriptInfo scriptInfo;
    public String ringThemeIds;
    public String duration;
    public String submitCode;

    public MakeColorringTaskRequest(int ringRegType, String caller, String userId, String desc, String ringName, boolean uncheck, String format, String workGuid) {
        super("makeandsubmitcolorringtask", 155);
        this.ringRegType = ringRegType;
        this.caller = caller;
        this.userId = userId;
        this.desc = desc;
        this.ringName = ringName;
        this.uncheck = uncheck;
        this.format = format;
        this.workGuid = workGuid;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("ringregtype", ringRegType);
        params.add("caller", caller);
        params.add("userid", userId);
        params.add("desc", desc);
        params.add("ringname", ringName);
        params.add("uncheck", uncheck);
        params.add("format", format);
        params.add("workguid", workGuid);
        // The fragment goes in through addXml rather than add, so it is sent as markup. A null
        // from toXml covers both a missing scriptInfo and a write failure.
        params.addXml(toXml(scriptInfo));
        params.add("ringthemeids", ringThemeIds);
        params.add("duration", duration);
        params.add("submitcode", submitCode);
    }

    /**
     * 铃声的片段信息写成 {@code <scriptinfo>} 元素。
     */
    static String toXml(UploadScriptInfo info) {
        if (info == null) {
            return null;
        }
        try {
            XmlPackWriter writer = new XmlPackWriter();
            writer.openRoot("r");
            info.appendScriptInfo("scriptinfo", writer);
            String xml = writer.toXml();
            // The writer needs a root, so the fragment is wrapped in r and then cut out again.
            // "<r><scriptinfo>…</scriptinfo></r>" yields "<scriptinfo>…</scriptinfo>", where the 3
            // skips the length of "<r>".
            return xml.substring(xml.indexOf("<r>") + 3, xml.lastIndexOf("</r>"));
        } catch (IOException e) {
            // A write error gives the same null as having no script info, so the request still
            // goes out without it.
            return null;
        }
    }
}
