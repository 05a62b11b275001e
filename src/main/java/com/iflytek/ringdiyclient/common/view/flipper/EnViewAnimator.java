/*
 * Shows one child of a frame layout at a time and switches between children with animations,
 * keeping displayedChild as the index of the page in front. Every switch goes through
 * setDisplayedChild, which wraps the index, and then animateToChild. animateToChild finds the
 * child now visible, plays an out animation on it (onAnimationEnd hides it afterwards) and makes
 * the target visible with an in animation. In the default mode the in/out pair comes from
 * normalAnimations or reverseAnimations; in SECOND_MODE a single outAnimation is used and the in
 * animators are taken in turn from inAnimations. The add and remove overrides keep displayedChild
 * on a valid page, and a weakly held FlipperCallback is told of each change.
 */
package com.iflytek.ringdiyclient.common.view.flipper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.iflytek.ringdiyclient.common.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorInflater;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义ViewAnimator
 */
public class EnViewAnimator extends FrameLayout implements Animation.AnimationListener {

    // 当前显示的View索引
    int displayedChild = 0;
    // 是否第一次显示
    boolean firstTime = true;
    // 是否对第一个页面使用动画
    boolean animateFirstView = true;
    // 正常显示的动画
    public Animation normalAnimations[] = new Animation[2];
    // 反向动画
    public Animation reverseAnimations[] = new Animation[2];
    // 动画模式，默认为1，为2时使用隐藏动画和显示动画列表
    private int flipMode = 1;
    // 显示动画列表
    public List<Animator> inAnimations;
    // 显示动画索引
    private int animationIndex;
    /**
     * 默认布局方式
     */
    public static final int DEFAULT_MODE = 1;
    /**
     * 第二种动画布局方式
     */
    public static final int SECOND_MODE = 2;
    // 之前显示的View
    View previousView = null;
    // 隐藏的动画
    private Animation outAnimation;
    
    /**
     * 返回当前索引
     */
    public int getDisplayedChild() {
        return displayedChild;
    }

    /**
     * 显示下一个页面
     */
    public final void showNext() {
        setDisplayedChild(displayedChild + 1, false);
    }

    /**
     * Held weakly, so this view does not keep the callback alive; once the callback is collected,
     * notifications are silently dropped.
     */
    protected WeakReference<FlipperCallback> listener;

    /**
     * 设置动画监听器
     * 
     * @param aListener
     */
    public final void setDisplayListener(FlipperCallback aListener) {
        // Each call replaces the previous callback. Passing null gives a reference whose get()
        // returns null, which notifyDisplayChanged then skips.
        this.listener = new WeakReference<FlipperCallback>(aListener);
    }

    /**
     * 通知动画完毕
     * 
     * @param whichChild
     * @param view
     */
    private void notifyDisplayChanged(final int whichChild, View view) {
        // Called right after the new child is made visible, while its animations are still
        // running, so the callback hears of the change at its start.
        if (listener != null && listener.get() != null) {
            listener.get().onDisplayChanged(whichChild, view);
        }
    }

    /**
     * 显示某个页面，索引越界时循环到另一端
     * 
     * @param whichChild
     * @param reverse
     */
    public final void setDisplayedChild(final int whichChild, boolean reverse) {
        // Any index at or past the child count maps to 0 and any negative index maps to the last
        // child. With 4 children, index 4 becomes 0 and -1 becomes 3, so showNext on the last page
        // returns to the first.
        displayedChild = whichChild;
        if (whichChild >= getChildCount()) {
            displayedChild = 0;
        } else if (whichChild < 0) {
            displayedChild = getChildCount() - 1;
        }
        // Focus is noted before the switch so that, if a child held it, focus is requested again
        // in the new content. Animation is skipped only on the very first switch, and only when
        // animateFirstView is false.
        boolean hasFocus = getFocusedChild() != null;
        animateToChild(displayedChild, !firstTime || animateFirstView, reverse);
        if (hasFocus) {
            requestFocus(FOCUS_FORWARD);
        }
    }

    /**
     * 切换到指定页面，新页面设为可见，之前显示的页面设为不可见
     * 
     * @param whichChild
     * @param animate
     * @param reverse
     */
    final void animateToChild(final int whichChild, boolean animate, boolean reverse) {
        // This branch runs the same steps as the default one, but it ignores reverse. It uses the
        // single outAnimation and the next animator from inAnimations, which is started on the
        // target through the nineoldandroids API instead of startAnimation.
        if (flipMode == SECOND_MODE) {
            int count = getChildCount();
            // With zero or one child there is nothing to switch to, and firstTime stays unchanged.
            if (count <= 1) {
                return;
            }
            firstTime = false;

            previousView = null;

            // Only the first visible child is taken as the outgoing page. If that child is already
            // the target, the call moves on through showNext, which re-enters this method with the
            // following index.
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    if (whichChild == i) {
                        showNext();
                        return;
                    } else {
                        previousView = child;
                        break;
                    }
                }
            }

            Animation outAnimation = this.outAnimation;
            Animator inAnimation = getNextRingShowAnimation();

            if (previousView != null) {
                // Registering this object as listener lets onAnimationEnd hide previousView once
                // the out animation finishes; without an animation the old page is hidden at once.
                if (animate && outAnimation != null) {
                    outAnimation.setAnimationListener(this);
                    previousView.startAnimation(outAnimation);
                } else {
                    previousView.setVisibility(View.INVISIBLE);
                }
            }

            // The target is made visible before its in animation starts, so the animation plays on
            // a shown view.
            View child = getChildAt(whichChild);
            child.setVisibility(View.VISIBLE);
            if (animate && inAnimation != null) {
                inAnimation.setTarget(child);
                inAnimation.start();
            }
            notifyDisplayChanged(whichChild, child);
        } else {
            int count = getChildCount();
            if (count <= 1) {
                return;
            }
            firstTime = false;

            previousView = null;

            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    if (whichChild == i) {
                        showNext();
                        return;
                    } else {
                        previousView = child;
                        break;
                    }
                }
            }

            Animation inAnimation;
            Animation outAnimation;
            // Index 0 of each array is the in animation and index 1 the out animation; reverse
            // only chooses which array supplies them.
            if (reverse) {
                inAnimation = reverseAnimations[0];
                outAnimation = reverseAnimations[1];
            } else {
                inAnimation = normalAnimations[0];
                outAnimation = normalAnimations[1];
            }

            if (previousView != null) {
                if (animate && outAnimation != null) {
                    outAnimation.setAnimationListener(this);
                    previousView.startAnimation(outAnimation);
                } else {
                    previousView.setVisibility(View.INVISIBLE);
                }
            }

            View child = getChildAt(whichChild);
            child.setVisibility(View.VISIBLE);
            if (animate && inAnimation != null) {
                child.startAnimation(inAnimation);
            }
            notifyDisplayChanged(whichChild, child);
        }
    }

    /**
     * Hands out the in animators in turn and advances animationIndex modulo the list size, so with
     * three animators successive calls return entries 0, 1, 2, 0. Returns null when no list is set
     * or it is empty, and animateToChild then shows the page without animating it.
     */
    Animator getNextRingShowAnimation() {
        Animator animation = null;
        if (inAnimations != null && !inAnimations.isEmpty()) {
            animation = inAnimations.get(animationIndex);
            animationIndex = (animationIndex + 1) % inAnimations.size();
        }
        return animation;
    }

    public EnViewAnimator(Context context) {
        super(context);
        setupMeasure(null);
    }

    public EnViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EnViewFlipper, 0, 0);
        if (a != null) {
            // A missing en_animator_mode attribute keeps DEFAULT_MODE. The one-argument
            // constructor reads no attributes, so it stays in the default mode.
            flipMode = a.getInt(R.styleable.EnViewFlipper_en_animator_mode, DEFAULT_MODE);
            a.recycle();
        }
        setupMeasure(attrs);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hides whatever previousView holds when the animation ends. The same listener serves
        // every out animation, so this relies on previousView still naming the outgoing page.
        if (previousView != null) {
            previousView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    private void setupMeasure(AttributeSet attrs) {
        // Only views built from attributes turn this on; it makes FrameLayout measure children
        // even when they are GONE.
        if (attrs != null) {
            setMeasureAllChildren(true);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The first child added stays visible and every later one starts invisible, so only one
        // page shows until a switch.
        super.addView(child, index, params);
        // 只有一个时，显示首个
        if (getChildCount() == 1) {
            child.setVisibility(View.VISIBLE);
        } else {
            child.setVisibility(View.INVISIBLE);
        }
        // Inserting at or before the displayed index pushes the shown page up by one, and the
        // index follows it. For example, showing index 2 and inserting at 1 moves displayedChild
        // to 3, the same page. Appended views arrive with index -1 and leave the index alone.
        if (index >= 0 && displayedChild >= index) {
            setDisplayedChild(displayedChild + 1, false);
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Resetting firstTime lets animateFirstView apply again to the first switch after the
        // layout is refilled.
        displayedChild = 0;
        firstTime = true;
    }

    @Override
    public void removeView(View view) {
        // A view that is not a child gives -1 and is ignored.
        int index = indexOfChild(view);
        if (index >= 0) {
            removeViewAt(index);
        }
    }

    @Override
    public void removeViewAt(int index) {
        // A removal before the displayed child shifts its index down. Past the end, show the last
        // child. If the displayed child was removed, show the same index, which now holds the
        // following child.
        super.removeViewAt(index);
        final int count = getChildCount();
        // Emptying the layout resets the same state as removeAllViews.
        if (count == 0) {
            displayedChild = 0;
            firstTime = true;
        } else if (index < displayedChild) {
            displayedChild--;
        } else if (displayedChild >= count) {
            setDisplayedChild(getChildCount() - 1, false);
        } else if (displayedChild == index) {
            setDisplayedChild(displayedChild, false);
        }
    }

    @Override
    public void removeViewInLayout(View view) {
        // Removals made during layout go through the same index bookkeeping as removeView.
        removeView(view);
    }

    @Override
    public void removeViews(int start, int count) {
        super.removeViews(start, count);
        if (getChildCount() == 0) {
            displayedChild = 0;
            firstTime = true;
        } else if (displayedChild >= start && displayedChild < start + count) {
            setDisplayedChild(displayedChild, false);
        }
    }

    @Override
    public void removeViewsInLayout(int start, int count) {
        removeViews(start, count);
    }

    public View getCurrentView() {
        // getChildAt gives null when the layout is empty or displayedChild is past the end.
        return this.getChildAt(displayedChild);
    }

    public void setInAnimation(int... animResourceIds) {
        // A null array leaves the current list untouched. Otherwise the list is rebuilt from the
        // resources, each inflated as a nineoldandroids Animator, and the rotation restarts from
        // the first.
        if (animResourceIds != null) {
            if (inAnimations == null) {
                inAnimations = new ArrayList<Animator>();
            } else {
                inAnimations.clear();
            }
            animationIndex = 0;
            for (int res : animResourceIds) {
            	Animator animator = AnimatorInflater.loadAnimator(getContext(), Integer.valueOf(res));
                inAnimations.add(animator);
            }
        }
    }
    
    public void setOutAnimation(int animation) {
        // Only SECOND_MODE uses this animation; the default mode takes its out animation from
        // normalAnimations or reverseAnimations.
        outAnimation = AnimationUtils.loadAnimation(getContext(), animation);
    }


    /**
     * 第一个view是否需要使用动画
     * 
     * @return boolean 布尔类型
     */
    public boolean getAnimateFirstView() {
        return animateFirstView;
    }

    /**
     * 设置第一个view是否需要使用动画
     * 
     * @param animate
     */
    public void setAnimateFirstView(boolean animate) {
        animateFirstView = animate;
    }

    @Override
    public int getBaseline() {
        // Reports the shown page's baseline, so baseline alignment follows the current child and
        // falls back to the frame's own value when there is none.
        return (getCurrentView() != null) ? getCurrentView().getBaseline() : super.getBaseline();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(EnViewAnimator.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(EnViewAnimator.class.getName());
    }
}
