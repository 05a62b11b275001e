/*
 * Reports a failed request to the fragment as a null result with null statistics, through the same
 * method the success path calls.
 */
package com.iflytek.ui.fragment;

/**
 * The request for the voice made from the user's text did not reach the server.
 */
class HttpErrorRunnable implements Runnable {

    private final StarZoneFragment fragment;

    HttpErrorRunnable(StarZoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onRequestTTSUrlComplte(null, null);
    }
}
