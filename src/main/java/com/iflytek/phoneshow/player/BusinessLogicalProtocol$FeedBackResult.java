package com.iflytek.phoneshow.player;

/**
 * Holds a feedback result flag and its description text.
 */
public class BusinessLogicalProtocol$FeedBackResult {
    public boolean bResult;
    public String sDesc;
    final BusinessLogicalProtocol protocol;

    public BusinessLogicalProtocol$FeedBackResult(BusinessLogicalProtocol protocol)
    {
        this.protocol = protocol;
    }
}
