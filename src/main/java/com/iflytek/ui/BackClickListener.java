/*
 * Click listener that calls the page's closeActivity for any view it is set on, so every click
 * closes the page.
 */
package com.iflytek.ui;

import android.view.View;

/**
 * The title's back arrow closes the page.
 */
class BackClickListener implements View.OnClickListener {

    private final CustomBaseActivity activity;

    BackClickListener(CustomBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeActivity();
    }
}
