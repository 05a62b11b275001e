/*
 * Watches the number field on the login page and updates the clear and code buttons after each
 * edit.
 */
package com.iflytek.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The number typed on the login page: the clear button shows while there is text, and "获取验证码"
 * is usable once it has 11 digits.
 */
class CallerTextWatcher implements TextWatcher {

    private final LoginAndBindActivity activity;

    CallerTextWatcher(LoginAndBindActivity activity, LoginAndBindActivity owner) {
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
        // Length counts characters after trimming, so exactly 11 enables the code button and 10 or
        // 12 disable it. A null edit counts as empty and hides the clear button.
        String text = s == null ? "" : s.toString().trim();
        activity.clearEditBtn.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        activity.getCodeBtn.setEnabled(text.length() == 11);
    }
}
