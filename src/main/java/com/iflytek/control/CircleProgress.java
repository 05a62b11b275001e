/*
 * Round play-progress view that draws an arc on top of the parent's drawing, using a
 * ProgressProvider's two values. ProgressTimer is started from outside; while running, it posts
 * itself on the view every 100 ms to invalidate it. onDraw reads the provider fresh on each frame.
 * Detaching from the window stops the timer.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形播放进度：计时器运行时每100毫秒按提供者的进度重画。
 * 继承电话秀的圆形进度，playbutton 布局由两处的 PlayButton 共用
 */
public class CircleProgress extends com.iflytek.phoneshow.player.view.CircleProgress {

	/** 重画计时器 */
	public final class ProgressTimer implements Runnable {
		public boolean running = false;
		/** 开始计时时的进度（毫秒） */
		public int startProgress;

		public void start(int progress) {
			startProgress = progress;
			running = true;
			// Removing pending posts first stops a repeated start from running two redraw loops.
			removeCallbacks(this);
			post(this);
		}

		public void stop() {
			running = false;
			removeCallbacks(this);
		}

		@Override
		public void run() {
			// After stop, a run that was already queued does nothing and posts nothing further.
			if (running) {
				invalidate();
				postDelayed(this, 100);
			}
		}
	}

	public final ProgressTimer progressTimer = new ProgressTimer();
	private com.iflytek.control.ProgressProvider provider;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleProgress(Context context) {
		this(context, null);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.parseColor("#FC3259"));
	}

	/** 进度圈的颜色 */
	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setProvider(com.iflytek.control.ProgressProvider provider) {
		this.provider = provider;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (provider == null) {
			return;
		}
		// PlayButton 的两个值是交换提供的：当前值是总时长，最大值是播放位置
		int a = provider.getCurProgressInMilli();
		int b = provider.getMaxProgressInMilli();
		// Taking the larger value as the total gives the right arc in either order: a = 30000 and
		// b = 10000 give 360 * 10000 / 30000 = 120 degrees.
		int max = Math.max(a, b);
		// Nothing is drawn while both values are zero or negative.
		if (max <= 0) {
			return;
		}
		float sweep = 360f * Math.min(a, b) / max;
		// Insetting by half the stroke keeps the ring inside the view; the arc starts at the top
		// (-90 degrees).
		float inset = paint.getStrokeWidth() / 2;
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(oval, -90, sweep, false, paint);
	}

	@Override
	protected void onDetachedFromWindow() {
		progressTimer.stop();
		super.onDetachedFromWindow();
	}
}
