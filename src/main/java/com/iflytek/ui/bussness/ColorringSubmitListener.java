/*
 * Carries ColorringTaskSubmitter's outcome back to the page, one call per answer.
 */
package com.iflytek.ui.bussness;

import com.iflytek.http.protocol.submitcolorringtask.SubmitColorringTaskResult;

/**
 * The answer to a colour-ring task submitted by ColorringTaskSubmitter: the task was taken, or a
 * message to show (the server's reason, or the network error).
 */
public interface ColorringSubmitListener {

    /**
     * Never gets null; a success of another result type arrives as an empty result.
     */
    void onSubmitSuccess(SubmitColorringTaskResult result);

    void showMessage(String message);
}
