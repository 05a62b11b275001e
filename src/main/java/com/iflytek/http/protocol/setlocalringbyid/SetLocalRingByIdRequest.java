/*
 * Builds the setlocalringbyid call from user, work, set-type, audio URL and share-type values, all
 * sent as given. The reply is read as a ShareResult. The mNeedResponse and mNeedResult flags ride
 * on the request for callers, and nothing in this class reads them.
 */
package com.iflytek.http.protocol.setlocalringbyid;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.setcolorringbyidv3.ShareResult;

/**
 * 接口 setlocalringbyid 的请求，结果为 ShareResult。
 */
public class SetLocalRingByIdRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String workId;
    public String workType;
    public String setType;
    public String audioUrl;
    public String shareType;

    /** 调用方要不要结果（只报下载次数的请求置 false，也不给监听器） */
    public boolean mNeedResponse = true, mNeedResult = true;

    public SetLocalRingByIdRequest(String userId, String workId, String workType, String setType, String audioUrl, String shareType) {
        // Uses the same command, id and parameters as SetLocalRingRequest. The two classes differ
        // only in the flags they carry for callers.
        super("setlocalringbyid", 135);
        this.userId = userId;
        this.workId = workId;
        this.workType = workType;
        this.setType = setType;
        this.audioUrl = audioUrl;
        this.shareType = shareType;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
        params.add("workid", workId);
        params.add("worktype", workType);
        params.add("settype", setType);
        params.add("audiourl", audioUrl);
        params.add("sharetype", shareType);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(ShareResult.class);
    }
}
