/*
 * Caps the ring name at MAX_LENGTH characters as it is typed or pasted.
 */
package com.iflytek.ui.ringshow;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 铃声名称最多 20 个字（同 setRingNameText 的截断），超出的部分截掉并提示。
 */
final class RingNameTextWatcher implements TextWatcher {

    static final int MAX_LENGTH = 20;

    private final ReleaseRingShowActivity activity;

    RingNameTextWatcher(ReleaseRingShowActivity activity) {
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
        // Typing a 21st character deletes from index 20 to the end, leaving 20. The delete calls
        // this watcher again, but the length is now 20, so it stops there.
        if (s.length() > MAX_LENGTH) {
            s.delete(MAX_LENGTH, s.length());
            activity.toast("铃声名称最多" + MAX_LENGTH + "个字");
        }
    }
}
