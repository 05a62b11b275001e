/*
 * Paints the text view over a filled circle. The background is a ShapeDrawable whose inner
 * CircleShape draws in the fixed red color. onDraw updates radius to half the view width, and the
 * shape reads it when painting. The circle is centered at (radius, radius), so it fills a square
 * view and sits at the top-left of a wider one.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.widget.TextView;

public class RedBgTextView extends TextView {
	
	private ShapeDrawable background;
	private int color = Color.RED;
	private float radius;
	public RedBgTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBackground();
	}
	public RedBgTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBackground();
	}
	
	private void initBackground() {
		
		// Creates the drawable only once, then always replaces its shape and reinstalls it as
		// background.
		if (null == background)
			background = new ShapeDrawable();
		
		background.setShape(new CircleShape());
		this.setBackgroundDrawable(background);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		radius = (getRight() - getLeft()) / 2;
	}
	
	private final class CircleShape extends Shape {

		@Override
		public void draw(Canvas canvas, Paint paint) {
			paint.setColor(color);
			paint.setAntiAlias(true);
			// The draw filter turns anti-aliasing and bitmap filtering on for the whole canvas
			// before the circle is drawn.
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.drawCircle(radius, radius, radius, paint);
		}
		
	}
}
