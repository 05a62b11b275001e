/*
 * Waits for the title bar's layout, then shows or hides the back-to-app bar from the intent's
 * "from" extra. The match ignores case, and a missing intent or extra hides the bar.
 */
package com.iflytek.ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once the title bar is laid out: a page opened from QQ or WeChat ("from" in the intent) shows the
 * way back to that app.
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final BasePH20Activity activity;

    LayoutListener(BasePH20Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so this runs only once; otherwise every later layout pass would reset the
        // text and the visibility.
        activity.mTitleRootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        String from = activity.getIntent() != null ? activity.getIntent().getStringExtra("from") : null;
        if ("QQ".equalsIgnoreCase(from)) {
            activity.mBackAppTv.setText("返回QQ");
            activity.mBackAppLayout.setVisibility(View.VISIBLE);
        } else if ("wx".equalsIgnoreCase(from)) {
            activity.mBackAppTv.setText("返回微信");
            activity.mBackAppLayout.setVisibility(View.VISIBLE);
        } else {
            activity.mBackAppLayout.setVisibility(View.GONE);
        }
    }
}
