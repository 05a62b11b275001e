/*
 * Lays out children so that only the one at displayedChild is VISIBLE and all others are GONE.
 * Every move goes through showChild, which wraps out-of-range indices and can play the chosen
 * direction's incoming and outgoing animations. The addView and removeViewAt overrides keep
 * displayedChild on a real child as children change.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.flipper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Shows one child at a time; moving to the next / previous child plays nextAnimations /
 * prevAnimations ([0] for the child coming in, [1] for the one going out) and wraps around.
 */
public class FlipperBase extends FrameLayout {

    /**
     * Index of the shown child; reset to 0 whenever no children remain.
     */
    protected int displayedChild;
    protected WeakReference<OnFlipListener> itemClickListener;
    public Animation[] nextAnimations = new Animation[2];
    public Animation[] prevAnimations = new Animation[2];
    /** Whether the page holding the flipper is the one shown (the flipper only runs then). */
    public boolean tabActive = true;

    public FlipperBase(Context context) {
        super(context);
    }

    public FlipperBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFlipListener(OnFlipListener listener) {
        // Held through a WeakReference, so the caller must keep its own reference for the listener
        // to stay reachable; passing null clears it.
        itemClickListener = listener == null ? null : new WeakReference<OnFlipListener>(listener);
    }

    public int getDisplayedChild() {
        return displayedChild;
    }

    public View getCurrentView() {
        return getChildAt(displayedChild);
    }

    public void showNext() {
        showChild(displayedChild + 1, true, false);
    }

    public void showPrevious() {
        showChild(displayedChild - 1, true, true);
    }

    /** Shows child index; animate plays the next (or, going back, the previous) animations. */
    public void setCurrentItem(int index, boolean animate) {
        // Direction follows the index: going from child 3 to 1 plays prevAnimations, going from 1
        // to 3 plays nextAnimations.
        showChild(index, animate, index < displayedChild);
    }

    /** Shows child which (wrapping around); animate plays the next / previous animations. */
    protected void showChild(int which, boolean animate, boolean reverse) {
        int count = getChildCount();
        // With no children there is nothing to show; the index resets so the next added child is
        // index 0.
        if (count == 0) {
            displayedChild = 0;
            return;
        }
        // Wraps around: with 3 children, 3 becomes 0 and -1 becomes 2; any index at or past the
        // count, such as 5, also becomes 0.
        if (which >= count) {
            which = 0;
        } else if (which < 0) {
            which = count - 1;
        }
        int previous = displayedChild;
        displayedChild = which;
        Animation[] animations = reverse ? prevAnimations : nextAnimations;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (i == which) {
                // The incoming animation plays only when the shown child actually changes, so
                // re-showing the current child is silent.
                if (animate && previous != which && animations[0] != null) {
                    child.startAnimation(animations[0]);
                }
                child.setVisibility(View.VISIBLE);
            } else {
                // Only the previously shown child, if still visible, gets the outgoing animation;
                // every other hidden child has any running animation cleared.
                if (animate && i == previous && previous != which && animations[1] != null
                        && child.getVisibility() == View.VISIBLE) {
                    child.startAnimation(animations[1]);
                } else {
                    child.clearAnimation();
                }
                child.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only the first child added starts visible; later children stay hidden until flipped to.
        child.setVisibility(getChildCount() == 1 ? View.VISIBLE : View.GONE);
        if (getChildCount() == 1) {
            displayedChild = 0;
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        displayedChild = 0;
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
        if (getChildCount() == 0) {
            displayedChild = 0;
        } else if (index < displayedChild) {
            displayedChild--;
        } else if (index == displayedChild || displayedChild >= getChildCount()) {
            showChild(Math.min(displayedChild, getChildCount() - 1), false, false);
        }
    }
}
