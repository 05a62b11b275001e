/*
 * Draws a row of evenly spaced indicator dots as bitmaps: the selected index uses image 1 and the
 * others image 0. Positions come from the view width on each draw. setPointNum also sets the
 * view's own layout size from the dot count and screen density.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.iflytek.utility.ScreenUtils;

/**
 * 点控制视图类
 */
public class PointView extends View {

	private Bitmap[] pointImages;
	private Paint paint;
	private int pointNum = 5;// 个数默认为5

	private int centerX;// 中心X坐标
	private int pointY = 0;

	private int spacing;
	private int selected = 0;// 哪个被选中

	private int screenWidth;

	public PointView(Context context, AttributeSet atts) {
		super(context, atts);

		paint = new Paint();

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// Screen width in pixels, used only to cap the width that setPointNum sets.
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		centerX = getWidth() / 2;// 中心X坐标

		// 计算间距
		spacing = getWidth() / (pointNum + 1);

		if (pointImages == null || pointImages.length < 2)// 必须有两张图片
		{
			return;
		}

		// Example: width 300 and five dots give spacing 300 / 6 = 50 and a first center at 150 -
		// 100 = 50, so the dots sit at 50, 100, 150, 200 and 250.
		int mX = centerX - ((pointNum - 1) * spacing) / 2;// 第一个的中心位置

		this.pointY = getHeight() / 4;

		// 绘制点
		for (int i = 0; i < pointNum; i++) {
			// 循环绘制
			float x = spacing * i + mX;
			float y = pointY;
			Paint p = paint;
			if (i == selected)
			{
				// 选中
				x = x - pointImages[1].getWidth() / 2;
				/**
				 * 注意绘制时Bitmap xy为左上角坐标
				 */
				canvas.drawBitmap(pointImages[1], x, y, p);
			} else {
				// 没有选中
				x = x - pointImages[0].getWidth() / 2;
				/**
				 * 注意绘制时Bitmap xy为左上角坐标
				 */
				canvas.drawBitmap(pointImages[0], x, y, p);
			}
		}

	}

	/**
	 * 设置图片 0-非选定 1 -选定
	 */
	public void setPointBigmap(Bitmap[] newImages) {
		pointImages = newImages;
	}

	public void setPointNum(int pointCount) {
		pointNum = pointCount;

		float scale = ScreenUtils.getDensity(getContext());
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(200, 20);
		layoutParam.height = (int) (scale * 20 + 0.5f);
		// Example: at density 2 with five dots the view becomes 140 * 2 = 280 pixels wide and 40
		// high.
		layoutParam.width = (int) (scale * ((pointNum + 2) * 20) + 0.5f);

		// 宽度不超过屏幕
		if (layoutParam.width + 20 > screenWidth) {
			// This keeps at least 20 pixels of screen width free.
			layoutParam.width = screenWidth - 20;
		}
		setLayoutParams(layoutParam);
	}

	public int getPointSelect() {
		return selected;
	}

	/**
	 * The index is not checked against the count; one outside 0 to pointNum - 1 leaves every dot
	 * unselected.
	 */
	public void setPointSelect(int index) {
		selected = index;

		invalidate();
	}

}
