package com.iflytek.cloud;

/**
 * Stand-in for the speech SDK's recognition result (its text).
 */
public class RecognizerResult {

    private final String mResult;

    public RecognizerResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
