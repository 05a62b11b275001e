/*
 * Collapse animation: each frame sets the view's layout height to a shrinking share of its
 * starting height. The end listener then hides the view and puts the original layout height back.
 */
package com.iflytek.control;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Folds a row part away: its height shrinks to 0, then it is GONE (and its height restored). */
public class HideLayoutAnimation extends Animation {

    public static final long DURATION = 200L;

    private final View view;
    private final int startHeight;
    private final int originalHeight;

    public HideLayoutAnimation(final View view) {
        this.view = view;
        // The measured height is the fallback for a view that has not been laid out yet;
        // constructed before measuring, the start height is 0 and nothing visibly shrinks.
        this.startHeight = view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        this.originalHeight = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        setDuration(DURATION);
        setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                ViewGroup.LayoutParams p = view.getLayoutParams();
                if (p != null) {
                    // Restoring the original height, such as WRAP_CONTENT, lets the view show at
                    // full size when it is made VISIBLE again.
                    p.height = originalHeight;
                    view.setLayoutParams(p);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        // Example: a start height of 120 px at interpolated time 0.25 gives a height of 90.
        lp.height = (int) (startHeight * (1f - interpolatedTime));
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Returns true because the animation changes the view's size.
        return true;
    }
}
