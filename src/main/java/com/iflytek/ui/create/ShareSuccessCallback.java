/*
 * Logs each successful share of the recording to the record page's DIY statistics.
 */
package com.iflytek.ui.create;

import com.iflytek.control.dialog.SharePaneDialog;

/**
 * The recording was shared from the share pane.
 */
public class ShareSuccessCallback implements SharePaneDialog.ShareSuccessListener {
    final RecordRingFragment fragment;

    public ShareSuccessCallback(RecordRingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareSuccess(int type) {
        // Every platform type is logged under the same stat code "4".
        fragment.analyseDiyStat("4");
    }
}
