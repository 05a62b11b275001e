/*
 * A linear layout whose height is measured against an at-most limit of (1 << 29) - 1, so it takes
 * the full height its children need.
 */
package com.iflytek.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MatchLinearLayout extends LinearLayout {
    public MatchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                (1 << 29) - 1, MeasureSpec.AT_MOST));
    }
}
