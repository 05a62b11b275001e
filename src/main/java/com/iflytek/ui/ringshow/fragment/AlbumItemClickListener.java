/*
 * After every edit, shows the fragment's clearButton when the box holds at least one character and
 * hides it when it is empty.
 */
package com.iflytek.ui.ringshow.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 找人的搜索框：有文字时才显示清除按钮。
 */
final class AlbumItemClickListener implements TextWatcher {

    private final RingShowFindFragment fragment;

    AlbumItemClickListener(RingShowFindFragment fragment) {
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
        if (fragment.clearButton != null) {
            // INVISIBLE, not GONE, keeps the button's layout space, so the search box does not
            // change width as text appears or disappears.
            fragment.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
