/*
 * Drawable that paints a full ring in normalColor and, over it, an arc in selectedColor covering
 * the progress fraction, starting at the top and going clockwise. The Builder fields set the
 * intrinsic size, colours and stroke width once. Progress is the only state that changes, and
 * every change invalidates the drawable.
 */
package com.iflytek.control;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 圆形进度：一圈底色（normalColor）上按进度（0 到 1，属性 "progress"，可用 ObjectAnimator 驱动）
 * 画出选中色（selectedColor）的圆弧。
 */
public class CircularProgressDrawable extends Drawable {

    public static class Builder {
        public int circleSize;
        public int normalColor;
        public int selectedColor;
        /**
         * The stroke is 8 px unless the caller sets another width before build().
         */
        public float strokeWidth = 8f;

        public CircularProgressDrawable build() {
            return new CircularProgressDrawable(this);
        }
    }

    private final int size;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    CircularProgressDrawable(Builder builder) {
        // circleSize is only reported as the intrinsic width and height; drawing always follows
        // the bounds.
        size = builder.circleSize;
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeWidth(builder.strokeWidth);
        normalPaint.setColor(builder.normalColor);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(builder.strokeWidth);
        selectedPaint.setColor(builder.selectedColor);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Values outside 0 to 1 are clamped, so an animator that overshoots still draws at most
        // one full ring.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float inset = normalPaint.getStrokeWidth() / 2;
        oval.set(getBounds());
        // Insetting by half the stroke keeps the ring inside the bounds: 100 px bounds with an 8
        // px stroke draw on a 92 px oval.
        oval.inset(inset, inset);
        canvas.drawOval(oval, normalPaint);
        // Example: progress 0.25 sweeps 90 degrees, from the top (-90) round to the right.
        canvas.drawArc(oval, -90, 360 * progress, false, selectedPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        normalPaint.setAlpha(alpha);
        selectedPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        normalPaint.setColorFilter(colorFilter);
        selectedPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
