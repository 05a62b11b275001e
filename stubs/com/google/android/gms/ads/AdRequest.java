package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdRequest (not served): a request for one ad. */
public final class AdRequest {

    /** The answer when the network has no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
