/*
 * Draws a splash background from drawable/splash_bg.png, loaded through BitmapMgr. At construction
 * the image is stretched once to the visible window frame minus the status bar height. The source
 * bitmap is then recycled, so only the scaled copy is kept. Each onDraw draws that copy at the
 * top-left corner, and draws nothing if scaling failed.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Field;

public class SplashView extends View {
	/**
	 * Bitmap of background image
	 */
	private Bitmap background;

	/**
	 * Drawing paint
	 */
	private Paint paint;

	public SplashView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBackground(context);
	}

	public SplashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBackground(context);
	}

	/**
	 * Create bitmap background
	 */
	private void initBackground(Context context) {
		// Load source background
		Bitmap original = BitmapMgr.loadBitmap(context, "drawable/splash_bg.png",
				BitmapMgr.EBitmap.ARGB_8888);

		// Draw paint
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);

		// Get status bar height
		final int statusBarHeight;
		// Stays 0 if the lookup below fails, and the image then fills the full frame height.
		int result = 0;
		try {
			// Reads the status bar dimension id from the platform's internal resource class by
			// reflection and turns it into pixels; only the listed reflection exceptions are
			// caught, and any other one propagates out of the constructor.
			final Class<?> c = Class.forName("com.android.internal.R$dimen");
			final Object o = c.newInstance();
			final Field f = c.getField("status_bar_height");
			final int p = Integer.parseInt(f.get(o).toString());
			result = getResources().getDimensionPixelSize(p);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		statusBarHeight = result;

		// Scale bitmap to the same size as window
		Rect rect = new Rect();
		getWindowVisibleDisplayFrame(rect);
		int pixWidth = rect.width();
		// For example, a 1080 x 1920 frame with a 75-pixel status bar gives a 1080 x 1845 target.
		int pixHeight = rect.height() - statusBarHeight;
		background = scaleBitmap(original, pixWidth, pixHeight);

		// Recycled source background
		original.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draw background
		if (background != null) {
			canvas.drawBitmap(background, 0, 0, paint);
		}
	}

	/**
	 * 缩放图片，防止内存泄露
	 * 
	 * @return the scaled copy, or null if the source is recycled or memory runs out
	 */
	private static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
		Bitmap newBM = null;
		Matrix matrix = new Matrix();
		// Width and height are scaled separately, so the aspect ratio is not kept; a 540 x 960
		// source sent to 1080 x 1845 scales by 2.0 and about 1.92.
		float scaleWidth = ((float) newWidth) / origin.getWidth();
		float scaleHeight = ((float) newHeight) / origin.getHeight();
		matrix.postScale(scaleWidth, scaleHeight);
		if (!origin.isRecycled()) {
			Bitmap scaled = null;
			try {
				scaled = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
						origin.getHeight(), matrix, true);
				// The result is an immutable ARGB_8888 copy; the intermediate scaled bitmap is
				// recycled right after, and an OutOfMemoryError leaves the result null.
				newBM = scaled.copy(Bitmap.Config.ARGB_8888, false);
			} catch (OutOfMemoryError e) {
				newBM = null;
			}
			if (scaled != null) {
				scaled.recycle();
			}
		}
		return newBM;
	}

}
