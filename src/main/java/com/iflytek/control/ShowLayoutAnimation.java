/*
 * Measures the view once to learn its full height, collapses it to height 0 and makes it visible,
 * then grows its layout height over 200 ms.
 */
package com.iflytek.control;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Unfolds a hidden row part (e.g. a ring's action bar): its height grows from 0 to its natural height. */
public class ShowLayoutAnimation extends Animation {

    public static final long DURATION = 200L;

    private final View view;
    private final int targetHeight;

    public ShowLayoutAnimation(View view) {
        this.view = view;
        // Measuring with the parent's width, when the parent is a laid-out View, makes wrapped
        // content measure at its real height; otherwise the width is left unspecified.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0,
                view.getParent() instanceof View && ((View) view.getParent()).getWidth() > 0
                        ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        this.targetHeight = view.getMeasuredHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Collapsing before setting VISIBLE keeps the view from appearing at full height
            // before the animation starts; without layout params it is not collapsed and the
            // animation leaves it as it is.
            lp.height = 0;
            view.setLayoutParams(lp);
        }
        view.setVisibility(View.VISIBLE);
        setDuration(DURATION);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        // At the end the height returns to WRAP_CONTENT, so later content changes resize the view
        // normally; before that, e.g. a target of 120 px at time 0.5 gives 60 px.
        lp.height = interpolatedTime >= 1f ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
