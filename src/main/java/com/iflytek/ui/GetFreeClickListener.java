/*
 * Finishes the given activity on any click, whichever view was tapped; no result is set.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.view.View;

/**
 * The button of the "free ring taken" notice: the user has read it, the notice closes.
 */
class GetFreeClickListener implements View.OnClickListener {

    private final Activity activity;

    GetFreeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
