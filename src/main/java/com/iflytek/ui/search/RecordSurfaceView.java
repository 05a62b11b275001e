/*
 * Draws a recording animation on a transparent surface. A background thread loops: it clears the
 * canvas, draws an outer ring that grows from a start radius to a maximum and then jumps back, and
 * draws a centred band whose radius eases toward a target. Callers start the loop with
 * drawOutCircleAnination, feed volume through calaulateVolume or setTarget, and stop it by passing
 * false to setmOutSideAnimation. clearSurface wipes any leftover frame. The drawing thread and its
 * callers share mOutSideAnimation, mTargetRadius and mCanvas without locks.
 */
package com.iflytek.ui.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.iflytek.utility.DensityUtils;

public class RecordSurfaceView extends SurfaceView implements SurfaceHolder.Callback{

	SurfaceHolder holder;
	Canvas mCanvas;
	private Context mContext;
	
	/**
	 * Volatile so that a false written by another thread ends the drawing loop on its next check.
	 */
	volatile boolean mOutSideAnimation;
	int mStartRadius = 100;
	int mMaxmRadiusOut = 400;
	/**
	 * Pixels added to the outer ring's radius per frame; it shrinks over each sweep so the ring
	 * slows as it grows.
	 */
	float mOutSideCircelStep;
	/**
	 * Each frame the band moves toward its target by this many pixels: (140dp − 60dp) / 14, so
	 * about 5.7dp.
	 */
	float mRecordingRadiusStep;
	
	private float mMin_radius = 0;
	private int mCenterRecordRadius;
	private int mWaveStrokeWidth;
	private int mWaveStrokeColor;
	private int mWaveStrokeColor2;
	
	private Paint mGradientPaint;
	private Paint mGradientPaint2;

	private float mCurRecordingRadius;
	private float mTargetRadius;
	
	private int mWidth =0;
	private int mHeight = 0;
	
	//新设定的球外圆画笔
	Paint mOutSideCirclePaint;
	
	public RecordSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initSurfaceView();
	}

	public RecordSurfaceView(Context context) {
		super(context);
		mContext = context;
		initSurfaceView();
	}

	private void initSurfaceView() {
		mOutSideCirclePaint = new Paint();
		mOutSideCirclePaint.setAntiAlias(true);//抗锯齿
		mOutSideCirclePaint.setColor(Color.parseColor("#e0e0e0"));
		mOutSideCirclePaint.setStrokeWidth(DensityUtils.dpToPx(1f, mContext));
		mOutSideCirclePaint.setStyle(Paint.Style.STROKE);

		mGradientPaint = new Paint();
		mGradientPaint.setAntiAlias(true);
		mGradientPaint.setStyle(Paint.Style.STROKE);

		mGradientPaint2 = new Paint();
		mGradientPaint2.setAntiAlias(true);
		mGradientPaint2.setStyle(Paint.Style.STROKE);

		holder = this.getHolder();
		holder.addCallback(this);
		// The surface is drawn above the window and is translucent, so cleared pixels show the
		// content underneath.
		setZOrderOnTop(true);
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		
		mMin_radius = DensityUtils.dpToPx(60f, mContext);
		mCenterRecordRadius = DensityUtils.dpToPx(40f, mContext);
		mMaxmRadiusOut = DensityUtils.dpToPx(140f, mContext);
		mWaveStrokeWidth = DensityUtils.dpToPx(0.5f, mContext);
		mWaveStrokeColor = Color.parseColor("#e0e0e0");
		mWaveStrokeColor2 = Color.parseColor("#f5f5f5");
		mRecordingRadiusStep = (float) (mMaxmRadiusOut - mMin_radius) / 14;
		
		resetState();
		initStatus();
	}
	
	/**
	 * In the constructor the view is usually not laid out yet, so this runs again when an
	 * animation starts to pick up the real centre.
	 */
	public void initStatus(){
		mWidth = this.getWidth();
		mHeight = this.getHeight();
		mCurRecordingRadius = mMin_radius;
	}
	
	/**
	 * Scales a size given for a 1080-pixel-wide screen, using integer arithmetic: 100 on a
	 * 720-pixel screen gives 66.
	 */
	public int getAdaptSize(int defaultSize) {
		int width = getScreenWidth(mContext);
		return width* defaultSize/1080;
	}
	
	public static int getScreenWidth(Context context) { 

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		return width;
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	public void drawOutCircleAnination(final float x,final float y,final int radius) {
		initStatus();
		// Set before the worker starts, so a stop right after this call ends the drawing.
		mOutSideAnimation = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				mStartRadius = radius;
				try {
					// Waits before the first frame; an InterruptedException here falls into the
					// catch and ends the thread.
					Thread.sleep(100);
					int circelR =  radius;
					mOutSideCircelStep = mRecordingRadiusStep/3.7f;
					while (mOutSideAnimation) {
						// lockCanvas can return null while the surface is not ready; that pass
						// then draws nothing and the loop tries again.
						mCanvas = holder.lockCanvas();
						if(null != mCanvas){
						//清屏
						mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
						
						// The returned radius is carried into the next frame, so the ring grows
						// one step per frame.
						circelR =drawOutCircle(x, y, circelR);
						startRecord();
						
						startCircleOut();
						startCircleInner();
						
						holder.unlockCanvasAndPost(mCanvas);
						
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The step starts at a third of the band step divided by 3.7 style factor, loses a
			// thousandth of the band step each frame, and never drops below a sixth of it. At the
			// maximum radius the ring and the step both reset.
			private int drawOutCircle(float x,float y, int radius) {
				mCanvas.drawCircle(x, y, radius, mOutSideCirclePaint);

				mOutSideCircelStep = mOutSideCircelStep - mRecordingRadiusStep/1000;
			
				if(mOutSideCircelStep <= mRecordingRadiusStep/6) 
					mOutSideCircelStep = mRecordingRadiusStep/6;

				// The int cast drops the fraction, so a step under one pixel leaves the ring where
				// it is.
				int newR = (int) (radius + mOutSideCircelStep);
				
				if(newR >= mMaxmRadiusOut){
					newR = mStartRadius;
					mOutSideCircelStep = mRecordingRadiusStep/3.7f;
				}
				
				return newR;
			}
		}).start();
	}
	
	
	final void startCircleOut() {
	 
	}

	final void startCircleInner() {


	}

	final void startRecord() {
	
		// Draws nothing and keeps the radius unchanged when the radius is zero or below.
		if (mCurRecordingRadius <= 0) {
			return;
		}

		mGradientPaint.setStrokeWidth(mWaveStrokeWidth);
		mGradientPaint.setColor(mWaveStrokeColor);
		

		// The stroke is as wide as the gap between the centre radius and the current radius and is
		// centred on their midpoint, so the filled band spans exactly from one to the other.
		mGradientPaint2.setStrokeWidth(mCurRecordingRadius-mCenterRecordRadius);
		mGradientPaint2.setColor(mWaveStrokeColor2);
		
		mCanvas.drawCircle(mWidth / 2, mHeight / 2, mCenterRecordRadius
				+ (mCurRecordingRadius- mCenterRecordRadius) / 2, mGradientPaint2);
		
		mCanvas.drawCircle(mWidth / 2, mHeight / 2, mCurRecordingRadius, mGradientPaint);
		
		// Moves one step toward the target, or snaps to it when it is less than a step away, so
		// the radius never overshoots.
		if (mCurRecordingRadius+ mRecordingRadiusStep <= mTargetRadius) {
			mCurRecordingRadius += mRecordingRadiusStep;
		} else {
			if (mCurRecordingRadius- mRecordingRadiusStep >= mTargetRadius) {
				mCurRecordingRadius -= mRecordingRadiusStep;
			} else {
				mCurRecordingRadius = mTargetRadius;
			}
		}
	}

	/**
	 * Maps 0–20 linearly from the minimum to the maximum radius; 10 gives 60dp + 80dp/2 = 100dp.
	 */
	public void setTarget(int chunkidx) {
		
		mTargetRadius = mMin_radius
				+ (mMaxmRadiusOut- mMin_radius)*chunkidx /20.0f;
		
	}


	/**
	 * 按识别的音量（0到30）设置外圈的目标半径
	 */
	public void calaulateVolume(int volume) {
		// The volume is clamped to 0–30, then scaled with integer math to 0–20: 15 becomes 10, and
		// 31 becomes 20.
		setTarget(Math.max(0, Math.min(volume, 30)) * 2 / 3);
	}

	private void resetState() {
		mCurRecordingRadius = mMin_radius;
	}

	public boolean ismOutSideAnimation() {
		return mOutSideAnimation;
	}

	public void setmOutSideAnimation(boolean mOutSideAnimation) {
		this.mOutSideAnimation = mOutSideAnimation;
	}
	
	/**
	 * Blanks the surface once, for example after the loop stops; any failure is only printed.
	 */
	public void clearSurface(){
		try {
			mCanvas = holder.lockCanvas();
			if(null != mCanvas){
			//清除画布
			mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			holder.unlockCanvasAndPost(mCanvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
