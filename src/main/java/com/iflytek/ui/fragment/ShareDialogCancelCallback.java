/*
 * On cancel it only dismisses the fragment's wait dialog and clears no state, unlike
 * ShareErrorCallback, which also resets mCurTTSCacheFilePath.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.SharePaneDialog;

/**
 * The share dialog of the star's voice was closed without sharing.
 */
class ShareDialogCancelCallback implements SharePaneDialog.CancelShareListener {

    private final StarZoneFragment fragment;

    ShareDialogCancelCallback(StarZoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancelShare() {
        fragment.dismissWaitDialog();
    }
}
