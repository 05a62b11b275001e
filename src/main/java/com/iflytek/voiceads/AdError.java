/*
 * Wraps a numeric ad error code and maps the two named codes to short descriptions, with generic
 * text for any other.
 */
package com.iflytek.voiceads;

/**
 * An ad request error: the SDK's numeric code and its description. 71002 is "no ad / SDK not
 * available", the only error this build gives.
 */
public class AdError {

    public static final int ERROR_NO_AD = 71002;
    public static final int ERROR_MEDIA = 71009;

    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        switch (errorCode) {
            case ERROR_NO_AD:
                return "no ad";
            case ERROR_MEDIA:
                return "invalid media type";
            default:
                // Code 5 gives "ad error 5", and toString then gives "5: ad error 5".
                return "ad error " + errorCode;
        }
    }

    @Override
    public String toString() {
        return getErrorCode() + ": " + getErrorDescription();
    }
}
