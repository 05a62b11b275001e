/*
 * Sends a click to the fragment's own onClick as if its share_work_Layout view had been tapped.
 * When the fragment has no view, the dialog's clicked view is passed instead.
 */
package com.iflytek.ui.create.fragment;

import android.view.View;

/**
 * The save dialog's share button shares the made ring.
 */
public class ShareDialogListener implements View.OnClickListener {
    final TTSFragment fragment;

    public ShareDialogListener(TTSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onClick(fragment.getView() == null ? v : fragment.getView().findViewById(
                com.iflytek.ringdiyclient.ringbooks.R.id.share_work_Layout));
    }
}
