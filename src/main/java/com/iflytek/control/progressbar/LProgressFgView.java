/*
 * Fills the view's whole area with solid, anti-aliased white. The paint is built once by every
 * constructor, and the rectangle is recomputed from the current width and height on each draw, so
 * the fill tracks the view's size.
 */
package com.iflytek.control.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LProgressFgView extends View
{
    private RectF bounds = new RectF();
    private Paint paint;
    
    public LProgressFgView(Context context)
    {
        super(context);
        
        initPaint();
    }
    
    public LProgressFgView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        initPaint();
    }
    
    public LProgressFgView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        initPaint();
    }
    
    private void initPaint()
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        // With FILL only, no stroke width is needed, and the rectangle covers exactly 0..width by
        // 0..height.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        bounds.left = 0;
        bounds.top = 0;
        bounds.bottom = getHeight();
        bounds.right = getWidth();
        
        canvas.drawRect(bounds, paint);
    }
}
