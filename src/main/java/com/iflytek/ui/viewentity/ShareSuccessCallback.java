/*
 * Folds ShareResultListener into a single hook: a success on any channel calls the no-argument
 * onShareSuccess and drops the type, while failures and cancels do nothing.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.ShareResultListener;

/**
 * Share result listener for callers that only care about a successful share, whatever the channel.
 */
abstract class ShareSuccessCallback implements ShareResultListener {
    public abstract void onShareSuccess();

    @Override
    public void onShareSuccess(int type) {
        onShareSuccess();
    }

    @Override
    public void onShareFailed(int type) {
    }

    @Override
    public void onShareCancel() {
    }
}
