/*
 * Click listener that runs the about page's checkUpdate for that page whenever the view it is set
 * on is tapped.
 */
package com.iflytek.ui;

import android.view.View;

/**
 * "检查更新" on the about page.
 */
class CheckUpdateClickListener implements View.OnClickListener {

    private final AboutContentActivity activity;

    CheckUpdateClickListener(AboutContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AboutContentActivity.checkUpdate(activity);
    }
}
