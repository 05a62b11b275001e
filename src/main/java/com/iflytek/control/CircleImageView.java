/*
 * Draws its image clipped to a circle that fits inside the view minus a 3-pixel margin, over a
 * white disc. The clip path is built on the first draw, and the clip is applied only between a
 * canvas save and restore, so later drawing is not clipped.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    Path circlePath;
    Paint paint;
    public PaintFlagsDrawFilter drawFilter;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(0x00000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both sizes lose 3 pixels, so for a 103x103 view the circle is centered at (50, 50) with
        // radius 50.
        float viewHeigth = getMeasuredHeight() - 3;
        float viewWidth = getMeasuredWidth() - 3;
        canvas.setDrawFilter(drawFilter);

        // The path is built once and reused afterwards, so it keeps the size measured at that
        // first draw.
        if (circlePath == null) {
            circlePath = new Path();
            circlePath.addCircle(viewWidth / 2, viewHeigth / 2, (float) Math
                    .min(viewWidth / 2, viewHeigth / 2), Path.Direction.CW);
            circlePath.close();
        }
        canvas.drawCircle(viewWidth / 2, viewHeigth / 2, (float) Math.min(
                viewWidth / 2, viewHeigth / 2) + 1.5f, paint);

        // Restoring to the count saved here removes the circular clip once the white fill and the
        // image are drawn.
        int saveCount = canvas.getSaveCount();
        canvas.save();

        canvas.clipPath(circlePath, Region.Op.REPLACE);
        // The white fill lies under the image, so transparent image pixels show white inside the
        // circle.
        canvas.drawColor(0xffffffff);

        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);

    }
}
