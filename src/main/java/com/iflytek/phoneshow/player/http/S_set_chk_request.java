/*
 * Builds the s_set_chk request, which sends a check flag with a type, work number, theme id and
 * last score, and reads the reply with SetHistoryCheckParser.
 */
package com.iflytek.phoneshow.player.http;

import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.BaseRequestHandlerHelper;
import com.iflytek.phoneshow.player.BaseVolleyRequest;
import com.iflytek.phoneshow.player.BusinessLogicalProtocol;
import com.iflytek.phoneshow.player.ProtocolParams;

public class S_set_chk_request extends BaseVolleyRequest {

    /**
     * Values for the type field; getPostContent sends the chosen one unchanged.
     */
    public static final String TYPE_RING = "1";

    public static final String TYPE_SMS = "2";

    public static final String TYPE_ALARM = "3";
    
    public static final String TYPE_NOTIFI = "4";

    private String mType;
    
    private boolean mCheck;
    
    private String mWorkNo;
    
    private String mThmId;
    
    private String mLastScore;

    /**
     * Sets the request name and type id used to dispatch the request; type takes one of the TYPE_*
     * values.
     */
    public S_set_chk_request(String type, boolean check, String wkNo, String thmId, String lastCheckScore) {
        _requestName = "s_set_chk";

        _requestTypeId = 0x00000103;

        mType = type;
        mCheck = check;
        mWorkNo = wkNo;
        mThmId = thmId;
        mLastScore = lastCheckScore;
    }

    @Override
    public BaseRequestHandler getRequestHandler() {
        // The handler and getResultParser each create their own SetHistoryCheckParser, so every
        // use gets a fresh parser.
        BaseRequestHandlerHelper handler = new BaseRequestHandlerHelper(_requestName, new SetHistoryCheckParser(),
                true);

        return handler;
    }

    @Override
    public String getPostContent() {
        ProtocolParams params = new ProtocolParams();
        params.addStringParam("type", mType);
        // The boolean is sent as the string 1 or 0.
        params.addStringParam("chk", mCheck ? "1" : "0");
        params.addStringParam("wkno", mWorkNo);
        params.addStringParam("thmid", mThmId);
        params.addStringParam("score", mLastScore);

        // Packed with packJsonRequest and the qpm argument, unlike SetLocalRingByIDRequest, which
        // uses packRequest.
        String strJsonReq = new BusinessLogicalProtocol().packJsonRequest(params, "qpm");

        return strJsonReq;
    }

    @Override
    public BaseResultParser getResultParser() {
        return new SetHistoryCheckParser();
    }
    
}
