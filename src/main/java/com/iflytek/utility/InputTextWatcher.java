/*
 * Forwards each edit of one EditText to an optional listener as trimmed text. The before and
 * during hooks do nothing.
 */
package com.iflytek.utility;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框内容变化时通知 listener（去掉首尾空白后的文字）
 */
public class InputTextWatcher implements TextWatcher {

    private final EditText editText;
    /**
     * Public and can be set at any time. While it is null, edits are ignored.
     */
    public InputChangeListener listener;

    public InputTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            // Reads the field instead of s and trims it, so input made only of spaces arrives as
            // an empty string.
            listener.onInputChanged(editText.getText().toString().trim());
        }
    }
}
