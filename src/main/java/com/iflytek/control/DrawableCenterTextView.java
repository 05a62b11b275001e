/*
 * A text view that centers a left compound drawable together with its text by moving the canvas
 * right before the base class draws.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Drawable[] drawables = getCompoundDrawables();

        // 有上下左右的图片
        if (drawables != null) {
            Drawable leftDrawable = drawables[0];
            if (leftDrawable != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int yzhanju = getCompoundDrawablePadding();
                // Example: text 100 pixels wide, drawable padding 8 and drawable 24 give a body of
                // 132, so in a 200-pixel view the canvas moves right by 34.
                float bodyWidth = textWidth + yzhanju
                        + leftDrawable.getIntrinsicWidth();
                canvas
                        .translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
