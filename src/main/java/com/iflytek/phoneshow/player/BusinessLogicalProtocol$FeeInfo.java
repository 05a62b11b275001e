package com.iflytek.phoneshow.player;

/**
 * Holds a result flag and the fee type, description and URL.
 */
public class BusinessLogicalProtocol$FeeInfo {
    public boolean bResult;
    public String sDesc;
    public String sFeeType;
    public String sFeeDesc;
    public String sFeeUrl;
}
