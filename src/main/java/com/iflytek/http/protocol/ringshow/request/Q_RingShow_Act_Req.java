/*
 * Adds nothing to RingShowActRequest, so it sends q_ringshow_act with exactly the same parameters
 * and parser.
 */
package com.iflytek.http.protocol.ringshow.request;

/**
 * 铃声秀活动详情的请求（同 RingShowActRequest）。
 */
public class Q_RingShow_Act_Req extends RingShowActRequest {

    private static final long serialVersionUID = 1L;

    public Q_RingShow_Act_Req(String actId, boolean fromMsg, String msgUrl) {
        super(actId, fromMsg, msgUrl);
    }
}
