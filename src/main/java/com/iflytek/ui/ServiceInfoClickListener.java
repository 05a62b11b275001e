/*
 * A click anywhere on the view it is set on is forwarded to AboutContentActivity.dialServicePhone
 * with the activity; the clicked view itself is not used.
 */
package com.iflytek.ui;

import android.view.View;

/**
 * The service line of the about page: dials it.
 */
class ServiceInfoClickListener implements View.OnClickListener {

    private final AboutContentActivity activity;

    ServiceInfoClickListener(AboutContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AboutContentActivity.dialServicePhone(activity);
    }
}
