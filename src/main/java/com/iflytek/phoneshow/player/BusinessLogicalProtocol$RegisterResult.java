package com.iflytek.phoneshow.player;

/**
 * Holds a registration result flag and a description.
 */
public class BusinessLogicalProtocol$RegisterResult {
    public String sDesc;
    public boolean bRet;
    final BusinessLogicalProtocol protocol;

    public BusinessLogicalProtocol$RegisterResult(BusinessLogicalProtocol protocol)
    {
        this.protocol = protocol;
    }
}
