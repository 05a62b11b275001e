/*
 * Shows the activity's clear button whenever the code field holds at least one character, and
 * hides it (GONE, so it takes no space) once the field is emptied.
 */
package com.iflytek.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The code typed in: the clear button shows while there is text.
 */
class RandomCodeTextWatcher implements TextWatcher {

    private final LoginResultActivity activity;

    RandomCodeTextWatcher(LoginResultActivity activity) {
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
        // This runs after every edit, so deleting the last character hides the button at once.
        activity.clearButton.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
