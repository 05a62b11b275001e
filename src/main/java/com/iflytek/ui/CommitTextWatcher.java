/*
 * Text watcher that ignores the details of each edit and, after every change, has the unsubscribe
 * page recompute its commit button through updateCommitState.
 */
package com.iflytek.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The reason typed in changed: the commit button follows.
 */
class CommitTextWatcher implements TextWatcher {

    private final UnsubscribeSucActivity activity;

    CommitTextWatcher(UnsubscribeSucActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateCommitState();
    }
}
