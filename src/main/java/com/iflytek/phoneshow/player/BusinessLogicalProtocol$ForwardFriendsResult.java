package com.iflytek.phoneshow.player;

/**
 * Holds a forward-to-friends result flag and its description text.
 */
public class BusinessLogicalProtocol$ForwardFriendsResult {
    public boolean bResult;
    public String sDesc;
    final BusinessLogicalProtocol protocol;

    public BusinessLogicalProtocol$ForwardFriendsResult(BusinessLogicalProtocol protocol)
    {
        this.protocol = protocol;
    }
}
