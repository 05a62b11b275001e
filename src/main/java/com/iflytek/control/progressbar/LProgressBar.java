/*
 * Stacks a full-size background view and a foreground block in a FrameLayout. The block is sized
 * and animated only once the bar's own size is known.
 */
package com.iflytek.control.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * An indeterminate progress bar: a light block (LProgressFgView, a quarter of the width) slides
 * across the background (LProgressBgView) again and again while the bar is shown.
 */
public class LProgressBar extends FrameLayout {

    private final LProgressFgView foreground;

    public LProgressBar(Context context) {
        this(context, null);
    }

    public LProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new LProgressBgView(context), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        foreground = new LProgressFgView(context);
        // The block has zero width until onSizeChanged sets it, so nothing slides before the first
        // layout.
        addView(foreground, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LayoutParams lp = (LayoutParams) foreground.getLayoutParams();
        lp.width = w / 4;
        foreground.setLayoutParams(lp);
        // The block travels from one block width left of the start to the full width, so it enters
        // and leaves completely; for example, w=400 gives a 100-pixel block moving from -100 to
        // 400 in 1200 ms, repeating forever.
        TranslateAnimation slide = new TranslateAnimation(-w / 4f, w, 0, 0);
        slide.setDuration(1200);
        slide.setRepeatCount(Animation.INFINITE);
        slide.setInterpolator(new LinearInterpolator());
        foreground.startAnimation(slide);
    }
}
