/*
 * Slides a ViewFlipper to its next or previous child using 300 ms translate animations measured in
 * parent widths.
 */
package com.iflytek.control;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * 在 ViewFlipper 的页面间滑动切换
 */
public final class AnimationFactory {

    /** 滑动方向：RIGHT_LEFT 新页面从右边进来（下一页），LEFT_RIGHT 从左边进来（上一页） */
    public enum FlipDirection {
        LEFT_RIGHT, RIGHT_LEFT
    }

    private static final int DURATION = 300;

    private AnimationFactory() {
    }

    public static void flipTransition(ViewFlipper flipper, FlipDirection direction) {
        // For RIGHT_LEFT, the new page enters from +1 (one parent width to the right) to 0 and the
        // old page leaves from 0 to -1. LEFT_RIGHT mirrors both.
        boolean next = direction == FlipDirection.RIGHT_LEFT;
        flipper.setInAnimation(slide(next ? 1f : -1f, 0f));
        flipper.setOutAnimation(slide(0f, next ? -1f : 1f));
        // The animations are set before the switch so that showNext or showPrevious plays them.
        if (next) {
            flipper.showNext();
        } else {
            flipper.showPrevious();
        }
    }

    private static Animation slide(float fromX, float toX) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        a.setDuration(DURATION);
        return a;
    }
}
