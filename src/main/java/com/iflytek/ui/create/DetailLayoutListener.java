/*
 * Waits for the first layout pass in which the swipe layout has a height above zero, removes
 * itself, and asks the detail layout to measure again; earlier passes with height 0 are skipped.
 */
package com.iflytek.ui.create;

import android.view.ViewTreeObserver;

/**
 * Once the slide layout has its size, the detail part is laid out again to fit it.
 */
public class DetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CreateRingDetailEntity entity;

    public DetailLayoutListener(CreateRingDetailEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onGlobalLayout() {
        if (entity.mSwipeLayout != null && entity.mSwipeLayout.getHeight() > 0) {
            // Removed first, so the requestLayout below cannot make it run again.
            entity.mSwipeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            if (entity.mDetailLayout != null) {
                entity.mDetailLayout.requestLayout();
            }
        }
    }
}
