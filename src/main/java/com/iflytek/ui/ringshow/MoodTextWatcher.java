/*
 * Caps the mood text at MAX_LENGTH characters as it is typed or pasted.
 */
package com.iflytek.ui.ringshow;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 发布心情最多 140 个字，超出的部分截掉并提示。
 */
final class MoodTextWatcher implements TextWatcher {

    static final int MAX_LENGTH = 140;

    private final ReleaseRingShowActivity activity;

    MoodTextWatcher(ReleaseRingShowActivity activity) {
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
        // Pasting 150 characters deletes 140 to 150, leaving 140. The delete calls this watcher
        // again, but the length is now 140, so there is no second toast.
        if (s.length() > MAX_LENGTH) {
            s.delete(MAX_LENGTH, s.length());
            activity.toast("最多输入" + MAX_LENGTH + "个字");
        }
    }
}
