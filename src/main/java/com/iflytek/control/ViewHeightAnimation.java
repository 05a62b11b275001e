/*
 * Changes a view's layout height in a straight line from the height it had when the animation was
 * built to the target.
 */
package com.iflytek.control;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 把视图的高度从当前值渐变到目标高度
 */
public class ViewHeightAnimation extends Animation {

    private final View view;
    private final int startHeight;
    private final int targetHeight;

    public ViewHeightAnimation(View view, int targetHeight) {
        this.view = view;
        // Captured at construction; before the first layout getHeight is 0, so the animation then
        // starts from 0.
        this.startHeight = view.getHeight();
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // E.g. from 100 to 300 px at time 0.25 gives 150 px.
        lp.height = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        view.setLayoutParams(lp);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
