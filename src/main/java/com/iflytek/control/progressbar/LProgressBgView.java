/*
 * Draws a white outline around the whole view. The outline is anti-aliased and 3 pixels wide. The
 * paint is built once by every constructor, and the rectangle is recomputed from the current width
 * and height on each draw, so the outline follows size changes.
 */
package com.iflytek.control.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LProgressBgView extends View
{
    private RectF bounds = new RectF();
    private Paint paint;
    
    public LProgressBgView(Context context)
    {
        super(context);
        
        initPaint();
    }
    
    public LProgressBgView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        initPaint();
    }
    
    public LProgressBgView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        initPaint();
    }
    
    private void initPaint()
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The stroke is centred on the rectangle's edges, so about half of its width lies outside
        // the view bounds.
        paint.setStrokeWidth(3);
        
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        // bounds is one reused object refilled on each draw, so onDraw allocates nothing.
        bounds.left = 0;
        bounds.top = 0;
        bounds.bottom = getHeight();
        bounds.right = getWidth();
        
        canvas.drawRect(bounds, paint);
    }
}
