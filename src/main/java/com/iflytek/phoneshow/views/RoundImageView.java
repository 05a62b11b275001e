/*
 * Image view built on MaskedImage that can tie its height to a width/height ratio. When selected,
 * it paints a pink rounded rectangle behind the image as a frame. The corner radius and the ratio
 * come from XML attributes. The radius is converted from dip to pixels and is also reported
 * through getRadius. Selecting the view passes a fixed frame width to setRadiusMargin and redraws.
 */
package com.iflytek.phoneshow.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.utils.AppTools;

public class RoundImageView extends MaskedImage {
	protected float rate = 0; // 长宽比，width/height

	protected boolean isSelected = false;

	protected int outerRadiusRat;

	private final static int DEF_ROUND_FRAME_WIDTH = 5;

	Paint mLocalPaint = new Paint();
	RectF mRect = new RectF();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs,
					R.styleable.RoundImageView);

			float dim = array.getFloat(R.styleable.RoundImageView_phone_show_round,
					-1);
			// -1 marks an absent attribute, and a missing radius falls back to 3 dip. The
			// one-argument constructor skips this block, so its radius stays 0.
			if (dim == -1) {
				outerRadiusRat = AppTools.dip2px(context, 3);
			} else {
				outerRadiusRat = AppTools.dip2px(context, dim);
			}

			float num = array.getFloat(R.styleable.RoundImageView_phone_show_rate, -1);
			if (num != -1) {
				rate = num;
			}

			array.recycle();
		}
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs,
					R.styleable.RoundImageView);

			float dim = array.getFloat(R.styleable.RoundImageView_phone_show_round,
					-1);
			if (dim == -1) {
				outerRadiusRat = AppTools.dip2px(context, 3);
			} else {
				outerRadiusRat = AppTools.dip2px(context, dim);
			}

			float num = array.getFloat(R.styleable.RoundImageView_phone_show_rate, -1);
			if (num != -1) {
				rate = num;
			}

			array.recycle();
		}
	}

	@Override
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		if (this.isSelected) {
			setRadiusMargin(DEF_ROUND_FRAME_WIDTH);
		} else {
			setRadiusMargin(0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isSelected) {
			// This is drawn before super.onDraw, so the image is painted on top of this full-size
			// rounded rectangle.
			mLocalPaint.setColor(Color.parseColor("#ff00a7"));
			mLocalPaint.setStyle(Paint.Style.FILL);
			mRect.set(0, 0, getWidth(), getHeight());
			canvas.drawRoundRect(mRect, outerRadiusRat, outerRadiusRat,
					mLocalPaint);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A ratio of 1 reuses the width spec as the height spec. Any other non-zero ratio derives
		// the height as width divided by ratio, keeping the width's mode: width 300 with ratio 1.5
		// gives height 200. A ratio of 0 leaves both specs untouched.
		if (rate == 1) {
			heightMeasureSpec = widthMeasureSpec;
		} else if (rate != 0) {
			int value = MeasureSpec.getSize(widthMeasureSpec);
			int mode = MeasureSpec.getMode(widthMeasureSpec);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (value / rate),
					mode);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * This takes an int, so only whole ratios can be set here. Fractional ratios come only from
	 * XML.
	 */
	public void setRate(int num) {
		this.rate = num;
	}

	@Override
	public int getRadius() {
		return outerRadiusRat;
	}

}
