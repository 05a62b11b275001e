/*
 * Sets the fragment's shareFlag to true when the share pane reports success. The share type is
 * ignored, and nothing here clears the flag.
 */
package com.iflytek.ui.create.fragment;

import com.iflytek.control.dialog.SharePaneDialog;

/**
 * The made ring was shared from the share pane.
 */
public class ShareSuccessCallback implements SharePaneDialog.ShareSuccessListener {
    final TTSFragment fragment;

    public ShareSuccessCallback(TTSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareSuccess(int type) {
        fragment.shareFlag = true;
    }
}
