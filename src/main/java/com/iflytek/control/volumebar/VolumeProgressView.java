/*
 * Paints the view's full area as one rectangle in a colour that callers can change. The colour
 * starts as white and is changed through setColor. The paint is built once at construction, and
 * the rectangle is rebuilt from the current size on each draw.
 */
package com.iflytek.control.volumebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 音量显示控件
 */
public class VolumeProgressView extends View
{
    private RectF bounds = new RectF();
    private Paint paint;
    
    public VolumeProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        initPaint();
    }
    
    public VolumeProgressView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        initPaint();
    }
    
    private void initPaint()
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        // FILL_AND_STROKE with width 3 fills the rectangle and also strokes its edges, so the
        // painted area reaches about 1.5 pixels past each edge.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
    }
    
    /**
     * 设置颜色
     * 
     * @param color
     */
    public void setColor(int color)
    {
        // The Paint is shared with onDraw, so invalidate is needed for the new colour to appear on
        // the next draw.
        paint.setColor(color);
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
