package com.iflytek.phoneshow.player;

/**
 * Holds a login result flag, the returned SID and a description.
 */
public class BusinessLogicalProtocol$LoginResult {
    public boolean result;
    public String SID;
    public String sDescinfo;
    final BusinessLogicalProtocol protocol;

    public BusinessLogicalProtocol$LoginResult(BusinessLogicalProtocol protocol)
    {
        this.protocol = protocol;
    }
}
