/*
 * Of the three callbacks, only onError acts; success and cancel do nothing here.
 */
package com.iflytek.ui;

import android.widget.Toast;

import com.iflytek.upgrade.DownloadDlg;
import com.iflytek.upgrade.UpgradeHelper;
import com.iflytek.utility.StringUtils;

/**
 * The download of a new version started from the about page: a failure is told.
 */
class UpdateCallback implements DownloadDlg.UpgradeCallback {

    private final AboutContentActivity activity;
    private final UpgradeHelper upgradeHelper;

    UpdateCallback(AboutContentActivity activity, UpgradeHelper upgradeHelper) {
        this.activity = activity;
        this.upgradeHelper = upgradeHelper;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String msg) {
        // An empty message gives no toast, and a failure reported after the about page started
        // closing is not shown.
        if (StringUtils.isNotEmpty(msg) && !activity.isFinishing()) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel2() {
    }
}
