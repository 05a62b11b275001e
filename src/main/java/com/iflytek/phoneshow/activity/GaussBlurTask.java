/*
 * Blurs a bitmap off the UI thread and installs the result as the background of the
 * ThemeDetailActivity it was built with. doInBackground blurs its first argument with
 * BitmapUtil.fastblur at radius 30, then redraws that blur at partial opacity onto a new ARGB_8888
 * bitmap. onPostExecute runs on the UI thread. It stores the bitmap in the activity's mBlurBgBmp,
 * which the activity recycles in onDestroy, and sets it on activityBg.
 */
package com.iflytek.phoneshow.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.iflytek.phoneshow.utils.BitmapUtil;

class GaussBlurTask extends AsyncTask<Bitmap, Void, Bitmap>
{
    final ThemeDetailActivity activity;
    
    GaussBlurTask(ThemeDetailActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    protected Bitmap doInBackground(Bitmap... params)
    {
        Bitmap bitmap = null;
        Bitmap blurBgScaled = null;
        try
        {
            blurBgScaled = BitmapUtil.fastblur(params[0], 30);
            // 102 of 255 draws the blurred image at about 40% opacity over the transparent output,
            // so the result is a faded copy.
            int alpha = 102;
            if (null != blurBgScaled && !blurBgScaled.isRecycled())
            {
                Bitmap output = Bitmap.createBitmap(
                        blurBgScaled.getWidth(), blurBgScaled.getHeight(),
                        Bitmap.Config.ARGB_8888
                );
                if (null != output)
                {
                    Canvas canvas = new Canvas(output);
                    Paint tempPaint = new Paint();
                    tempPaint.setAlpha(alpha);
                    canvas.drawBitmap(blurBgScaled, 0, 0, tempPaint);
                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    canvas.restore();
                    // Once it has been copied, the intermediate blurred bitmap is recycled, so
                    // only output stays alive.
                    if (!output.equals(blurBgScaled) && !blurBgScaled.isRecycled())
                    {
                        blurBgScaled.recycle();
                    }
                    bitmap = output;
                }
            }
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Null when the blur, the allocation or the drawing failed, including out-of-memory;
        // onPostExecute then leaves the background as it was.
        return bitmap;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onPostExecute(Bitmap result)
    {
        super.onPostExecute(result);
        System.gc();
        if (!activity.mActivity.isFinishing() && result != null && !result.isRecycled())
        {
            activity.mBlurBgBmp = result;
            activity.activityBg.setBackgroundDrawable(new BitmapDrawable(activity.mBlurBgBmp));
        }
    }
}
