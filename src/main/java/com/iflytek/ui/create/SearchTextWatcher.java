package com.iflytek.ui.create;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Filters the local audio list by the search text; an empty text restores the whole list.
 */
public class SearchTextWatcher implements TextWatcher {
    final LocalMusicFragment fragment;

    public SearchTextWatcher(LocalMusicFragment fragment) {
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
        // The text is trimmed, so a null or all-space text counts as empty.
        String text = s == null ? "" : s.toString().trim();
        if (text.length() == 0) {
            // Empty text sends message 100004 to the fragment's handler instead of filtering.
            fragment.mHandler.sendEmptyMessage(100004);
        } else {
            // Non-empty text shows the clear button; filtering is skipped while the filter does
            // not exist yet.
            fragment.mClearEditView.setVisibility(View.VISIBLE);
            if (fragment.mLocalMusicFilter != null) {
                fragment.mLocalMusicFilter.filter(text);
            }
        }
    }
}
