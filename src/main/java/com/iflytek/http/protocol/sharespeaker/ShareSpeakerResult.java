/*
 * Paged result that adds two public share strings, shrurl and shrno, with no logic of its own.
 */
package com.iflytek.http.protocol.sharespeaker;

import com.iflytek.http.protocol.BasePageResult;

public class ShareSpeakerResult extends BasePageResult
{
    private static final long serialVersionUID = 4708094089590870165L;
    
    public String shrurl;
    public String shrno;
}
