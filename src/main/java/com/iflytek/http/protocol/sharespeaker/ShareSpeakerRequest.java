/*
 * Builds the s_speaker_sh call. Work number, speaker id, audio URL and text are fixed at
 * construction and sent as workno, speakerid, audiourl and text. The reply is read as a
 * ShareSpeakerResult. The command name differs from the package name, so check this class for what
 * is actually sent.
 */
package com.iflytek.http.protocol.sharespeaker;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 s_speaker_sh 的请求，结果为 ShareSpeakerResult。
 */
public class ShareSpeakerRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String workNo;
    public String speakerId;
    public String audioUrl;
    public String text;

    public ShareSpeakerRequest(String workNo, String speakerId, String audioUrl, String text) {
        super("s_speaker_sh", 262);
        this.workNo = workNo;
        this.speakerId = speakerId;
        this.audioUrl = audioUrl;
        this.text = text;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("workno", workNo);
        params.add("speakerid", speakerId);
        params.add("audiourl", audioUrl);
        params.add("text", text);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(ShareSpeakerResult.class);
    }
}
