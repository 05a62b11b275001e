/*
 * When the zoom animation ends or is cancelled, clears the helper's animator and hides the
 * enlarged view if the state is hidden.
 */
package com.iflytek.utility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 放大、缩回动画结束时更新 ZoomImageHelper：放大结束后进入放大状态，缩回结束后隐藏大图
 */
public class ZoomAnimatorListener extends AnimatorListenerAdapter {

    private final ZoomImageHelper helper;

    public ZoomAnimatorListener(ZoomImageHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        finish(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        finish(animation);
    }

    private void finish(Animator animation) {
        // Cancel is followed by end on the same animator; once the first call clears
        // helper.animator, the second returns here.
        if (helper.animator != animation) {
            return;
        }
        helper.animator = null;
        if (helper.state == ZoomImageHelper.STATE_HIDDEN) {
            helper.onZoomedOut();
        }
    }
}
