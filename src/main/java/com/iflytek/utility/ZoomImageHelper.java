/*
 * Holds the zoom state shared with ZoomAnimatorListener. The public fields must be filled in
 * before zoomOut, which returns early unless the state is expanded and the view and bounds are
 * set. The listener clears animator when the animation stops and calls onZoomedOut.
 */
package com.iflytek.utility;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 评论图片从缩略图放大到全屏的状态；放大后点一下（或调 zoomOut）缩回缩略图的位置
 */
public class ZoomImageHelper implements View.OnClickListener {

    public static final int STATE_EXPANDED = 0;
    public static final int STATE_HIDDEN = 1;

    public int state = STATE_HIDDEN;
    public Animator animator;
    public View thumbView;
    public View expandedView;
    public Rect startBounds;
    public float startScale;

    @Override
    public void onClick(View v) {
        zoomOut();
    }

    /** 缩回缩略图位置后隐藏大图 */
    public void zoomOut() {
        if (state != STATE_EXPANDED || expandedView == null || startBounds == null) {
            return;
        }
        if (animator != null) {
            // The old animator's listener sees it still current and the state not yet hidden, so
            // it only clears the field.
            animator.cancel();
        }
        // Set before starting, so a click during the animation returns early and the listener
        // hides the view at the end.
        state = STATE_HIDDEN;
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(expandedView, View.X, startBounds.left))
                .with(ObjectAnimator.ofFloat(expandedView, View.Y, startBounds.top))
                .with(ObjectAnimator.ofFloat(expandedView, View.SCALE_X, startScale))
                .with(ObjectAnimator.ofFloat(expandedView, View.SCALE_Y, startScale));
        set.setDuration(500L);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new ZoomAnimatorListener(this));
        set.start();
        animator = set;
    }

    /** 缩回动画结束：大图隐藏，缩略图恢复 */
    void onZoomedOut() {
        expandedView.setVisibility(View.GONE);
        if (thumbView != null) {
            thumbView.setAlpha(1.0f);
        }
    }
}
