/*
 * Acts only after each edit is applied; the before and during callbacks are empty.
 */
package com.iflytek.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The text for the star's voice changed: the counter and the menu follow.
 */
class TtsTextWatcher implements TextWatcher {

    private final StarZoneFragment fragment;

    TtsTextWatcher(StarZoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable becomes an empty string, so both fragment methods always receive
        // non-null text. The emptiness flag is updated before the counter.
        String text = s == null ? "" : s.toString();
        fragment.updateEditIsEmpty(text);
        fragment.updateTextCounter(text);
    }
}
