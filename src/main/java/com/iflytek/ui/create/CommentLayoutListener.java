/*
 * Runs after each layout pass as a global layout listener; it copies the comment bar's current
 * height into the comment parent's bottom padding and keeps the other three paddings as they were.
 */
package com.iflytek.ui.create;

import android.view.ViewTreeObserver;

/**
 * The comment bar keeps the list above it: the list's bottom padding follows the bar's height.
 */
public class CommentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CreateRingDetailEntity entity;

    public CommentLayoutListener(CreateRingDetailEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onGlobalLayout() {
        // Either view may not exist yet, in which case nothing changes.
        if (entity.mCommentView == null || entity.mCommentParent == null) {
            return;
        }
        int height = entity.mCommentView.getHeight();
        // Padding is set only when it differs, because setting it requests another layout, which
        // would call this listener again without end.
        if (entity.mCommentParent.getPaddingBottom() != height) {
            entity.mCommentParent.setPadding(entity.mCommentParent.getPaddingLeft(),
                    entity.mCommentParent.getPaddingTop(), entity.mCommentParent.getPaddingRight(), height);
        }
    }
}
