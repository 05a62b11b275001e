package com.iflytek.share.renren;

/** An error answer of the Renren API; code -4 means the session expired. */
public class RenrenError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public static final int ERROR_SESSION_EXPIRED = -4;

    private final int errorCode;
    private final String orgResponse;

    public RenrenError(int errorCode, String message, String orgResponse) {
        super(message);
        this.errorCode = errorCode;
        this.orgResponse = orgResponse;
    }

    public RenrenError(String message) {
        this(-1, message, null);
    }

    public int getErrorCode() { return errorCode; }
    public String getOrgResponse() { return orgResponse; }
}
