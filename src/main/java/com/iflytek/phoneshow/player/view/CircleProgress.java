/*
 * A self-posting runnable invalidates the view every 100 ms while mRunning is set, and onDraw asks
 * the provider for the current and maximum time on each pass, so no progress has to be pushed into
 * the view. startCartoom and stopCartoom switch that loop on and off.
 */
package com.iflytek.phoneshow.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills as the provider's progress goes on (the playing ring's time), redrawn while
 * its "cartoon" runs.
 */
public class CircleProgress extends View {

	public interface ProgressProvider {
		int getCurProgressInMilli();

		int getMaxProgressInMilli();
	}

	private static final long REFRESH_INTERVAL = 100;

	private ProgressProvider mProvider;
	private boolean mRunning = false;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();

	private final Runnable mRefresh = new Runnable() {
		@Override
		public void run() {
			if (mRunning) {
				invalidate();
				postDelayed(this, REFRESH_INTERVAL);
			}
		}
	};

	public CircleProgress(Context context) {
		this(context, null);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(4);
		mPaint.setColor(Color.parseColor("#FC3259"));
	}

	public void setProvider(ProgressProvider provider) {
		mProvider = provider;
	}

	/** Starts redrawing; duration is the length of the ring being played, in milliseconds. */
	public void startCartoom(int duration) {
		mRunning = true;
		// Removing first keeps repeated starts from running two refresh loops at once.
		removeCallbacks(mRefresh);
		post(mRefresh);
	}

	public void stopCartoom() {
		mRunning = false;
		removeCallbacks(mRefresh);
		// One last redraw shows the state at the moment of stopping.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mProvider == null) {
			return;
		}
		int max = mProvider.getMaxProgressInMilli();
		// Without a positive length nothing is drawn, which also avoids dividing by zero.
		if (max <= 0) {
			return;
		}
		// Example: 15000 of 60000 ms sweeps 90 degrees; progress past the maximum is held at a
		// full circle.
		float sweep = 360f * Math.min(1f, (float) mProvider.getCurProgressInMilli() / max);
		// Half the stroke is inset so the 4 px stroke stays inside the view; the start angle of
		// -90 puts the arc's start at the top.
		float inset = mPaint.getStrokeWidth() / 2;
		mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(mOval, -90, sweep, false, mPaint);
	}
}
