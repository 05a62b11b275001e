/*
 * Forwards any click on the view it is set on to the activity's onEmptyAction.
 */
package com.iflytek.ui;

import android.view.View;

/**
 * The title's right button does the page's action (save, send ...).
 */
class ActivityOkListener implements View.OnClickListener {

    private final CustomBaseActivity activity;

    ActivityOkListener(CustomBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onEmptyAction();
    }
}
