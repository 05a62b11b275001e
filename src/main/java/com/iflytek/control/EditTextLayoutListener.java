/*
 * On each layout pass, hides the add-picture-and-ring panel once the comment field has focus and
 * the keyboard is showing, so the panel closes when the keyboard opens.
 */
package com.iflytek.control;

import android.view.ViewTreeObserver;

import com.iflytek.utility.KeyboardUtils;

/**
 * 软键盘弹出时收起添加图片、铃声的面板
 */
class EditTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final KuRingCommentView view;

    EditTextLayoutListener(KuRingCommentView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (view.commentEditText.hasFocus() && KeyboardUtils.isSoftInputVisible(view.commentEditText)) {
            view.hideAddPicRing();
        }
    }
}
