/*
 * Turns the keyboard's send action into a tap on the comment view's post button.
 */
package com.iflytek.control;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 输入法的发送键等同于点击发表
 */
class CommentEditorActionListener implements TextView.OnEditorActionListener {

    private final KuRingCommentView view;

    CommentEditorActionListener(KuRingCommentView view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Send returns true, marking the action as consumed; other actions return false and keep
        // their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            view.onClick(view.postButton);
            return true;
        }
        return false;
    }
}
