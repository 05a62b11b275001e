/*
 * Draws a horizontal time ruler in which each screen width stands for 30 seconds. It draws a base
 * line across width times the page count, then one tick per second. Every fifth tick is tall, and
 * every tenth carries a seconds label. update sets the page count and redraws.
 */
package com.iflytek.ui.create;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.DisplayInfoFactory;

public class TimeView extends View
{
  /**
   * Seconds per screen width; onDraw uses the same 30 as a literal.
   */
  public static final float LENGTH = 30.0F;
  private Paint mForePaint = new Paint();
  private Paint mTextPaint = new Paint();
  private float[] mPoints;
  private int mPageCount = 1;
  private Context mContext;

  public TimeView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TimeView(Context context) {
    this(context, null, 0);
  }

  public TimeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mContext = context;
    init();
  }

  private void init() {
    mForePaint.setStrokeWidth(1.0F);
    mForePaint.setAntiAlias(true);
    int forecolor = mContext.getResources().getColor(R.color.white);
    mForePaint.setColor(forecolor);
    mForePaint.setFakeBoldText(true);

    int textcolor = mContext.getResources().getColor(R.color.time_text_color);
    mTextPaint.setStrokeWidth(1.0F);
    mTextPaint.setColor(textcolor);
    mTextPaint.setTextAlign(Paint.Align.CENTER);
  }

  public void update(int pageCount)
  {
    // A count of 1 is drawn as 2 pages, so update(1) yields a 60-second ruler of 60 ticks.
    mPageCount = pageCount;
    if (mPageCount == 1)
      mPageCount += 1;
    invalidate();
  }
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    float lineOffY = mContext.getResources().getDimension(R.dimen.time_line_offsety);
    float lineSmallHeight = mContext.getResources().getDimension(R.dimen.time_line_small_height);
    float lineLargeHeight = mContext.getResources().getDimension(R.dimen.time_line_large_height);
    float lineTextOffset = mContext.getResources().getDimension(R.dimen.time_line_text_offset);
    float lineTextSize = mContext.getResources().getDimension(R.dimen.time_line_text_size);

    // Casts the context to Activity, so the view must be created with an Activity context.
    int width = DisplayInfoFactory.getDisplayInfo((Activity)mContext).screenWidth;
    // Pixels per second, e.g. a 1080-pixel screen gives 36 px per tick.
    float rate = width / 30.0F;

    canvas.drawLine(0.0F, 0.0F, width * mPageCount, 0.0F, mForePaint);

    int count = (int)(30.0F * mPageCount);
    int points = count * 2;
    mPoints = new float[points * 4];
    // Tick i occupies four floats (x0, y0, x1, y1) at x = i * rate. Tick 0 is short, multiples of
    // 5 are tall, and multiples of 10 are labelled. m counts labels, so i = 10 draws "10s" and i =
    // 20 draws "20s".
    int m = 1; for (int i = 0; i < count; i++) {
      int k = i % 5;
      if ((i > 0) && (k == 0)) {
        mPoints[(i * 4 + 0)] = (i * rate);
        mPoints[(i * 4 + 1)] = lineOffY;
        mPoints[(i * 4 + 2)] = mPoints[(i * 4 + 0)];
        mPoints[(i * 4 + 3)] = lineLargeHeight;
        if (i % 10 == 0) {
          mTextPaint.setTextSize(lineTextSize);
          canvas.drawText(m * 10 + "s", mPoints[(i * 4)], lineLargeHeight + lineTextOffset, mTextPaint);
          m++;
        }
      } else {
        mPoints[(i * 4 + 0)] = (i * rate);
        mPoints[(i * 4 + 1)] = lineOffY;
        mPoints[(i * 4 + 2)] = mPoints[(i * 4 + 0)];
        mPoints[(i * 4 + 3)] = lineSmallHeight;
      }
    }

    canvas.drawLines(mPoints, mForePaint);
  }
}
