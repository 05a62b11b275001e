/*
 * Shows a bitmap through a two-part matrix. The base matrix, built by configureFit, rotates the
 * image, fits it to the view and centres it. The supplementary matrix holds the zoom and pan
 * applied on top. getImageViewMatrix composes the two, and changes reach the screen through
 * setImageMatrix, which also notifies a listener. Bitmap setup is deferred until the view has a
 * width. Zooming is clamped to limits derived from the fit scale, and afterwards centerImage
 * recentres the image or removes gaps at its edges.
 */
package com.iflytek.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

public class ViewTouchImage extends ImageView {

  /**
   * Called after every setImageMatrix call, including those made by onLayout, zooming, centring
   * and setBitmapState.
   */
  public interface OnMatrixChangedListener {
    void onMatrixChanged();
  }

  private OnMatrixChangedListener matrixChangeCallback;

  // This is the base transformation which is used to show the image
  // initially.  The current computation for this shows the image in
  // its entirety, letterboxing as needed.
  protected Matrix baseMatrix = new Matrix(),   // 基本矩阵
                   // This is the supplementary transformation which reflects
                   // what the user has done in terms of zooming and panning.
                   suppMatrix = new Matrix();  // 补充矩阵
  /**
   * getImageViewMatrix returns this same instance each time, so each call overwrites the result of
   * the previous one.
   */
  private final Matrix displayMatrix = new Matrix();

  // Temporary buffer used for getting the values out of a matrix.
  private final float[] matrixValues = new float[9];

  // The current bitmap being displayed.
  protected RotatableBitmap displayState = new RotatableBitmap(null);

  /**
   * Updated on every onLayout, and -1 until the first one; setBitmapState divides by these sizes.
   */
  int viewWidth = -1,
  viewHeight = -1; 

  /**
   * Absolute scale limits enforced by zoomAt; configureFit resets them to half and twice the fit
   * scale, and setBitmapState may raise maxScale.
   */
  float maxScale = 2.f,
  minScale = .5f;
  protected float fitScale = 0.0f;

  /**
   * When true, onLayout keeps the current base matrix instead of refitting it.
   */
  protected boolean suppressLayout = false;
  protected Handler handler = new Handler();

  /**
   * Holds a setBitmapState call made while the width was still 0; only the latest such call is
   * kept.
   */
  private Runnable pendingRunnable = null;

  float zoomValue = 0;

  public ViewTouchImage(Context context)
  {
      super(context);

      setScaleType( ImageView.ScaleType.MATRIX);
  }

  public ViewTouchImage(Context context, AttributeSet attrs) {
    super(context, attrs);

    setScaleType( ImageView.ScaleType.MATRIX);
  }

  public Bitmap getImageBitmap() {
      return displayState.bitmap;
  }
  
  /**
   * 获取当前旋转角度
   * 
   * @return
   */
  public int getDisplayedRotation()
  {
      return displayState.rotation;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);

    // The size is stored before the pending call runs, so the maxScale calculation in
    // setBitmapState divides by the new size.
    viewWidth = right - left;
    viewHeight = bottom - top;
    if (pendingRunnable != null)
    {
      // The field is cleared before run, because run may register itself again if the width is
      // still 0.
      Runnable r = pendingRunnable;
      pendingRunnable = null;
      r.run();
    }

    // The base matrix is refitted on each layout, but suppMatrix is kept, so the user's zoom and
    // pan are reapplied over the new fit.
    if (displayState != null && !suppressLayout )
    {
      configureFit(displayState, baseMatrix);
      setImageMatrix(getImageViewMatrix());
    }
  }

  public void setMatrixChangeCallback(OnMatrixChangedListener listener)
  {
    matrixChangeCallback = listener;
  }

  @Override
  public void setImageMatrix(Matrix matrix)
  {
    super.setImageMatrix(matrix);
    if (matrixChangeCallback != null)
      matrixChangeCallback.onMatrixChanged();
  }

  @Override
  public void setImageBitmap(Bitmap bitmap)
  {
    setScaleType(ScaleType.MATRIX);
    setImageBitmapWithRotation(bitmap, 0);
  }

  /**
   * The previous bitmap is recycled when a different one replaces it, and passing the same
   * instance again keeps it. baseMatrix is left as it is, so the caller must fit it.
   */
  public final void setImageBitmapWithRotation(Bitmap bitmap, int rotation) {
    super.setImageBitmap(bitmap);
    final Drawable d = getDrawable();
    if (d != null)
      d.setDither(true);
    Bitmap old = displayState.bitmap;
    displayState.bitmap = bitmap;
    displayState.rotation = rotation;
    if( old != null && old != bitmap )
    {
        old.recycle();
    }
  }

  public final void rotateBy(int rotate )
  {
    // Negative angles are shifted once by 360 and the total wraps modulo 360; for example, a
    // rotation of 270 plus a rotate of -90 gives 270 + 270 = 540, which becomes 180. The refit
    // keeps suppMatrix, and centerImage then applies the result.
    if( this.displayState == null || this.displayState.bitmap == null || displayState.bitmap.isRecycled() ) return;
    if( rotate < 0 )
        rotate += 360;
    displayState.rotation += rotate;
    displayState.rotation %= 360;
    configureFit(displayState, baseMatrix);
    centerImage(true, true);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean result = true;
      // The first Back press is consumed and tracked, so onKeyUp can tell that this view saw the
      // whole press.
      if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
          event.startTracking();
      } else {
          result = super.onKeyDown(keyCode, event);
      }
     return result;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {

    boolean result = true;
    if(keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
        float currentScale = getScale();
        // While zoomed above 1, releasing Back only zooms out to 1; otherwise the normal Back
        // handling runs.
        if( currentScale > 1.0f)
        {
            zoomTo(1.0f);
        }
        else
        {
            result = super.onKeyUp(keyCode, event);
        }       
    }
    else
    {
        result = super.onKeyUp(keyCode, event);
    }

    return result;
  }


  public void setBitmapWithReset( final Bitmap bitmap , boolean resetSupp )
  {
    setBitmapState( new RotatableBitmap(bitmap) , resetSupp);
  }

  public final void setBitmapState( final RotatableBitmap image , final  boolean resetSupp )
  {
    // Without a width there is nothing to fit against, so the call is repeated from onLayout.
    if (getWidth() <= 0)
    {
      pendingRunnable = new Runnable() {
        public void run() {
          setBitmapState(image, resetSupp);
        }
      };
      return;
    }

    if (image.bitmap != null)
    {
      configureFit(image, baseMatrix);
      setImageBitmapWithRotation(image.bitmap, image.rotation);

    }
    else
    {
      baseMatrix.reset();
      // This path goes through setImageBitmapWithRotation, so rotation resets to 0 and the old
      // bitmap is recycled.
      setImageBitmap(null);
    }

    if (resetSupp)
    {
      suppMatrix.reset();
    }

    setImageMatrix(getImageViewMatrix());
    // This raises the maxScale set by configureFit when larger. Example: 2000x1000 in a 500x500
    // view gives max(4, 2) * 4 = 16.
    maxScale = displayState.bitmap == null ? 1.0f : Math.max(maxScale, Math.max(
        (float) displayState.getWidth() / viewWidth, 
        (float) displayState.getHeight() / viewHeight) * 4);
  }

  /**
   * Centers the image in the view along the requested axes.
   */
  public void centerImage(boolean vertical, boolean horizontal)
  {
    if (displayState.bitmap == null)
      return;

    final Matrix m = getImageViewMatrix();
    
    RectF rect = new RectF(0, 0, displayState.bitmap.getWidth(), displayState.bitmap.getHeight());
    // Maps the bitmap bounds through the current matrix to get the on-screen rectangle, rotation
    // included.
    m.mapRect(rect);

    final float height = rect.height();
    final float width = rect.width();

    float deltaX = 0, deltaY = 0;

    if( vertical )
    {
        final int viewHeight = getHeight();
        // A smaller image is centred; a larger one is shifted only to close a gap at its top or
        // bottom edge. For example, in an 800-pixel view, an image 400 high at top 100 gives
        // deltaY = (800-400)/2 - 100 = 100, and one 1000 high at top 50 gives -50.
        if (height < viewHeight)
        {
            deltaY = (viewHeight - height) / 2 - rect.top;
        }
        else if (rect.top > 0)
        {
            deltaY = -rect.top;
        }
        else if (rect.bottom < viewHeight)
        {
            deltaY = getHeight() - rect.bottom;
        }
    }
    if( horizontal )
    {
        final int viewWidth = getWidth();
        if (width < viewWidth)
        {
            deltaX = (viewWidth - width) / 2 - rect.left;
        }
        else if (rect.left > 0)
        {
            deltaX = -rect.left;
        }
        else if (rect.right < viewWidth)
        {
            deltaX = viewWidth - rect.right;
        }
    }
    
    // The shift goes into suppMatrix, so it survives later refits of the base matrix.
    panBy(deltaX, deltaY);
    setImageMatrix(getImageViewMatrix());
  }

  private float getMatrixValue(Matrix matrix, int what)
  {
    matrix.getValues(matrixValues);
    return matrixValues[what];
  }

  public float getScale()
  {
    final int index;
    final Matrix m = getImageMatrix();
    // A rotation by 90 or 270 degrees moves the scale into a skew entry, and 180 makes MSCALE_X
    // negative, so each case reads the entry equal to the positive scale. Any other angle is read
    // as if it were 0.
    switch(displayState.rotation) {
      default:
      case 0:   index = Matrix.MSCALE_X; break;
      case 180: return -getMatrixValue(m, Matrix.MSCALE_X);
      case 90:  index = Matrix.MSKEW_Y; break;
      case 270: index = Matrix.MSKEW_X; break;
    }
    return getMatrixValue(m, index);
  }

  /**
   * Returns the raw MSCALE_Y value, without the rotation handling that getScale applies.
   */
  public float getScaledY()
  {
    return getMatrixValue(getImageMatrix(), Matrix.MSCALE_Y);
  }

  
  /**
   * Setup the base matrix so that the image is centered and scaled properly.
   * 
   * @param image
   *            -RotatableBitmap, bitmap to display
   * @param matrix
   *            -Matrix, perform transformations on it
   */
  protected void configureFit(RotatableBitmap image, Matrix matrix)
  {
    // Without a bitmap, the view size is used as the bitmap size, which gives a fit scale of 1.
    float bitmapWidth = getWidth();
    float bitmapHeight = getHeight();
    float viewWidth = bitmapWidth;
    float viewHeight = bitmapHeight;
    if (image.bitmap != null)
    {
      bitmapWidth = image.getWidth();
      bitmapHeight = image.getHeight();
    }

    matrix.reset();

    // By default, we show the image as center-inside.
    float fitWidth = (viewWidth / bitmapWidth);
    float fitHeight = (viewHeight / bitmapHeight);
    
    // Fit scale is capped at 3. A 200x100 bitmap in a 1000x800 view gives min(5, 8) capped to 3,
    // while 2000x1000 in 500x500 gives min(0.25, 0.5) = 0.25.
    float scaleToFit = Math.min(Math.min(fitWidth, 3), Math.min(fitHeight, 3));
    
    minScale = scaleToFit/2;

    // Each post call applies after the previous one: rotation first, then scaling, then the
    // centring translation.
    matrix.postConcat(image.getMatrix());
    
    matrix.postScale(scaleToFit, scaleToFit);
    
    fitScale = scaleToFit;
    // setBitmapState may raise this limit afterwards.
    maxScale = fitScale * 2.0f;

    // Center the image
    float dx = (viewWidth - scaleToFit * (bitmapWidth)) / 2;
    float dy = (viewHeight - scaleToFit * (bitmapHeight)) / 2;
    
    matrix.postTranslate(dx, dy);
  }

  public Matrix getImageViewMatrix()
  {
    // Base is applied first and supp second, so zoom and pan act in view coordinates.
    displayMatrix.set(baseMatrix);
    displayMatrix.postConcat(suppMatrix);
    return displayMatrix;
  }

  /**
   * Returns the live matrix, so any change to it shows up in the next getImageViewMatrix result.
   */
  public Matrix getBaseMatrix()
  {
      return baseMatrix;
  }
  public Matrix getSuppMatrix()
  {
      return suppMatrix;
  }


  final public void zoomAt(float scale, float centerX, float centerY)
  {
    if (scale > maxScale)
    {
      scale = maxScale;
    }
    
    if( scale < minScale ) scale = minScale;
    // The target is clamped as an absolute scale and then turned into a relative factor. For
    // example, going from a current scale of 0.5 to a target of 1.0 posts a scale of 2 around the
    // given point.
    scale = scale/getScale(); // the absolute scale is returned from getScale, so calc the offset
    suppMatrix.postScale(scale, scale, centerX, centerY);
    setImageMatrix(getImageViewMatrix());

    centerImage(true, true);
  }

  public void zoomTo(float scale)
  {
    zoomAt(scale, getWidth() / 2F, getHeight() / 2F);
  }

  /**
   * Changes only suppMatrix; setImageMatrix must be called afterwards for the pan to show, as
   * panVertically does.
   */
  final public void panBy(float dx, float dy)
  {
    suppMatrix.postTranslate(dx, dy);
  }

  final protected void panVertically(float deltaY) { panBy(0, deltaY); setImageMatrix(getImageViewMatrix()); }

  public float getDefaultScale()
  {
    return fitScale;
  }

  @Override
  protected void dispatchSetSelected(boolean selected) {
      // 从选中状态被换到未选中状态时将图片恢复为默认比例
      super.dispatchSetSelected(selected);
      // Deselecting zooms back to the fit scale chosen by the last configureFit.
      if(selected == false)
      {
          zoomTo(getDefaultScale());
      }
  }

}
