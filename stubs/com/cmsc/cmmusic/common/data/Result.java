package com.cmsc.cmmusic.common.data;

/** Stand-in for the China Mobile music SDK's Result (not served): a result code and message. */
public class Result {

    /** An order that was placed. */
    public static final String CODE_OK = "000000";
    /** An order that was not placed (the operator's platform cannot be reached here). */
    public static final String CODE_NOT_ORDERED = "999002";

    private final String resCode;
    private final String resMsg;

    public Result(String resCode, String resMsg) {
        this.resCode = resCode;
        this.resMsg = resMsg;
    }

    public String getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }
}
