/*
 * Singleton that reads display metrics once and derives scale factors against a 320×480 reference
 * screen. init stores the pixel width, height and densityDpi, then sets vRate, hRate and fontRate
 * from them. The window helpers combine the stored height with a status-bar height. That height
 * comes from the window's visible frame, or from a reflected system dimension when the frame has
 * no top offset.
 */
package com.iflytek.phoneshow.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class ScreenAdapter {
	/**
	 * 基准屏幕高度
	 */
	public int standHeight = 480;

	public final int standWidth = 320;

	public final float standFontSize = 14.0f;

	/**
	 * 竖直方向的缩放比例
	 */
	public float vRate = 1.0f;

	/**
	 * 水平方向的缩放比例
	 */
	public float hRate = 1.0f;

	/**
	 * 默认的文字缩放比例
	 */
	public float fontRate = 1f;

	private int width;

	private int height;

	public int densityDp = 0;

	private static ScreenAdapter mInstance;

	private ScreenAdapter(Context context) {
		init(context);
	}

	/**
	 * The first Context passed in fixes the metrics for good. Later calls ignore their argument
	 * and return the cached instance.
	 */
	public static ScreenAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ScreenAdapter(context);
		}
		return mInstance;
	}

	public int getDensityDp() {
		return densityDp;
	}

	public void setDensityDp(int densityDp) {
		this.densityDp = densityDp;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}
	
	public int getWindowsTitleHeight(Activity activty){
		Rect rect= new Rect();  
		 activty.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		 return rect.top;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	/**
	 * 获取屏幕顶部状态栏的高度
	 * @param activty
	 * @return
	 */
	public int getSysTopHeight(Activity activty) {
		Rect rect= new Rect();  
		activty.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// rect.top can be 0, for example before the window has been laid out. In that case the
		// status-bar height is read from system resources instead.
		if( rect.top > 0 ) {
			return rect.top;
		}else{
			return this.getStatusBarHeight(activty);
		}
	}
	
	/**
	 * 获取应用窗口高度
	 * @param activty
	 * @return
	 */
	public int getAppWindowHeigh(Activity activty){
		// Uses the height cached at init minus the current top offset. For example, 1280 − 50
		// gives 1230.
		int hight = getHeight()-getSysTopHeight(activty);//每次获取应用窗口大小
		return hight;
		
	}

	public  static  int getStatusBarHeight(Context context ){
		int statusBarHeight = 0;
		try {
			// Reads the dimension id through reflection. Any failure is printed and leaves the
			// result at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;

	}
	private void init(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Resources resources = context.getResources();
		displayMetrics = resources.getDisplayMetrics();
		int densityDpi = displayMetrics.densityDpi;
		setDensityDp(densityDpi);
		setWidth(displayMetrics.widthPixels);
		setHeight(displayMetrics.heightPixels);
		densityDp = displayMetrics.densityDpi;
		setDensityDp(densityDp);
		hRate = 1.0f;
		vRate = 1.0f;
		// Only an exact 320×480 screen keeps all rates at 1 and fontRate at its default. A
		// 720×1280 screen gives vRate 1280/480 ≈ 2.667, and hRate and fontRate 720/320 = 2.25.
		if ((displayMetrics.widthPixels == 320)
				&& (displayMetrics.heightPixels == standHeight)) {
			hRate = 1.0f;
			vRate = 1.0f;
		} else {
			vRate = (float) (getHeight() * 1.0 / standHeight);
			hRate = (float) (getWidth() * 1.0 / 320);
			fontRate = hRate;
		}
	}
}
