package com.iflytek.share.renren;

/** A failed Renren authorization. */
public class RenrenAuthError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String error;
    private final String errorDescription;
    private final String errorUri;

    public RenrenAuthError(String error, String errorDescription, String errorUri) {
        super(errorDescription);
        this.error = error;
        this.errorDescription = errorDescription;
        this.errorUri = errorUri;
    }

    public String getError() { return error; }
    public String getErrorDescription() { return errorDescription; }
    public String getErrorUri() { return errorUri; }
}
