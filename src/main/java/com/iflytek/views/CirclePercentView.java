/*
 * Draws a circular progress ring with an optional bitmap and centred text. Each setter stores or
 * clamps its value and calls invalidate, and onDraw recomputes the ring bounds from the current
 * size every time.
 */
package com.iflytek.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度：灰色底环上画出已完成的弧，中间是"前缀 + 百分数"，可在环里画一张图
 */
public class CirclePercentView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int percent;
    private String textPrefix = "";
    private Bitmap circleBitmap;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // Stroke and text sizes are in dp scaled by density; 4 dp is 12 px at density 3.
        ringPaint.setStrokeWidth(4 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    /** 0 到 100 */
    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void setTextPrefix(String prefix) {
        textPrefix = prefix == null ? "" : prefix;
        invalidate();
    }

    public void setCircleBitmap(Bitmap bitmap) {
        circleBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // Inset by a full stroke width; since the stroke is centred on the oval, half of it is
        // spare margin.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        if (circleBitmap != null) {
            canvas.drawBitmap(circleBitmap, null, oval, null);
        }
        ringPaint.setColor(Color.GRAY);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0xf2, 0x43, 0x8c));
        // Starts at -90 degrees, the top, and sweeps clockwise; 25 percent sweeps 360 * 25 / 100 =
        // 90 degrees.
        canvas.drawArc(oval, -90, 360f * percent / 100, false, ringPaint);
        // ascent is negative, so subtracting half of descent + ascent puts the baseline where the
        // text is vertically centred.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(textPrefix + percent + "%", getWidth() / 2f, y, textPaint);
    }
}
