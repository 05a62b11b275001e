package com.iflytek.cloud;

/**
 * Stand-in for the speech SDK's error: an ErrorCode value and its description.
 */
public class SpeechError extends Exception {

    private static final long serialVersionUID = 1L;

    private final int mErrorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
