/*
 * Refreshes the comment view's post button after every change to the comment text.
 */
package com.iflytek.control;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 评论文字变化时刷新发表按钮
 */
class CommentTextWatcher implements TextWatcher {

    private final KuRingCommentView view;

    CommentTextWatcher(KuRingCommentView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs for text changed in code as well as for typing.
        view.updatePostButton();
    }
}
