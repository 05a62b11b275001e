package com.iflytek.share.kaixin;

/** A failed Kaixin authorization (or a missing required parameter). */
public class KaixinAuthError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String error;
    private final String errorDescription;
    private final String errorUri;

    public KaixinAuthError(String error, String errorDescription, String errorUri) {
        super(errorDescription);
        this.error = error;
        this.errorDescription = errorDescription;
        this.errorUri = errorUri;
    }

    public String getError() { return error; }
    public String getErrorDescription() { return errorDescription; }
    public String getErrorUri() { return errorUri; }
}
