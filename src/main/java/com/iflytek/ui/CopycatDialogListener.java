/*
 * Tip listener for the splash page's dialog: pressing OK finishes the splash activity, and nothing
 * else is done.
 */
package com.iflytek.ui;

import com.iflytek.control.dialog.MessageDialog;

/**
 * The dialog about a copied client closes the app.
 */
class CopycatDialogListener implements MessageDialog.TipListener {

    private final SplashActivity activity;

    CopycatDialogListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipOk() {
        activity.finish();
    }
}
