/*
 * Runs however the confirmation dialog is dismissed, so the page always closes with RESULT_OK.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.iflytek.http.protocol.submitcolorringtask.SubmitColorringTaskResult;

/**
 * Closes the open-business page once the user has read that the task was submitted, handing the
 * submitted task's polling settings back to the page that opened it.
 */
final class OpenRingResultHandler implements DialogInterface.OnDismissListener {

    private final Activity activity;
    private final SubmitColorringTaskResult result;

    OpenRingResultHandler(Activity activity, SubmitColorringTaskResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intent data = new Intent();
        // With a result, its start time, interval and query count go into the extras "starttime",
        // "timeinterval" and "querycount". With a null result the intent carries no extras, yet
        // RESULT_OK is still returned, so the opener has to cope with missing extras.
        if (result != null) {
            data.putExtra("starttime", result.getStartTime());
            data.putExtra("timeinterval", result.getTimeInterval());
            data.putExtra("querycount", result.getQueryCount());
        }
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
