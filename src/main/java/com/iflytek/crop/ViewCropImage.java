/*
 * Shows a bitmap behind a fixed crop frame, darkens everything outside the frame, and lets the
 * user drag and pinch the image under it. The frame is rebuilt from cropRectWidth, cropRectHeight
 * and the bottom margin in onMeasure and onDraw. A gesture detector picked by API level calls back
 * into onDrag and onScale, which hold the image edges at the frame edges and limit zoom.
 * getCroppedBitmap redraws the stored original through the current image matrix shifted to the
 * frame origin, and getCropRect maps the frame back into bitmap pixels. Each bitmap setter stores
 * the original that these calls use.
 */
package com.iflytek.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * Custom image view for cropping and rotating.
 */
public class ViewCropImage extends CropImageViewBase implements DragScaleListener {

    @SuppressWarnings("unused")
    private static final String TAG = ViewCropImage.class.getSimpleName();
    /**
     * White 2-pixel stroke drawn around cropFrame in onDraw.
     */
    private Paint borderPaint;
    /**
     * Translucent black fill for the four strips outside the frame.
     */
    private Paint maskPaint;
    /**
     * Stays null until updateCropFrame runs with a nonzero view size; getCurCropRect checks for
     * null, while onDraw, getCroppedBitmap and getCropRect read it directly.
     */
    private Rect cropFrame;// 屏幕裁剪区域
    
    /**
     * Zero or negative means the full view size; updateCropFrame then writes the view width or
     * height back into these fields.
     */
    private int cropRectWidth;// 裁剪区域宽
    private int cropRectHeight;// 裁剪区域高
    
    /**
     * A positive value reserves that many pixels at the bottom; updateCropFrame overwrites it with
     * -1 once the frame leaves no spare height, and from then on zoomTo and center use the
     * superclass behaviour for the whole view.
     */
    private int initEmptyMarginBottom = CropConfig.getDefaultMarginBottom();;// 预留被底部菜单遮挡的部分，如果设置为-1表示全屏裁剪

    private DragScaleDetector cropHelper;

    /**
     * Built from cropFrame on the first getCurCropRect call and reused for every later drag; later
     * replacements of cropFrame do not reach it.
     */
    private RectF cropRectCache;// 用于检测边界,矩形缓存的实例，为了防止不断创建对象浪费时间和内存
    /**
     * Source for getCroppedBitmap, getCurBitmapRect and center, which read its width and height.
     */
    private Bitmap bitmap;// 原始图片

    public int getCropRectWidth() {
		return cropRectWidth;
	}

	public void setCropRectWidth(int cropRectWidth) {
		this.cropRectWidth = cropRectWidth;
	}

	public int getCropRectHeight() {
		return cropRectHeight;
	}

	public void setCropRectHeight(int cropRectHeight) {
		this.cropRectHeight = cropRectHeight;
	}
	
	/**
	 * Read by updateCropFrame, zoomTo and center, and on the next bitmap set.
	 */
	public void setInitEmptyMarginBottom(int initEmptyMarginBottom) {
		this.initEmptyMarginBottom = initEmptyMarginBottom;
	}

	/**
	 * 返回底边留白高度
	 * @return
	 */
	public int getInitEmptyMarginBottom() {
		return initEmptyMarginBottom;
	}
    
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        progressDialog = false;
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        // Only for a positive margin: passes minus half the margin (a margin of 200 gives -100) to
        // adjustImageToFill, the same upward offset updateCropFrame gives the frame relative to
        // the view centre.
        if(initEmptyMarginBottom > 0){
        	adjustImageToFill(- initEmptyMarginBottom/2);
        }
    }

    /**
     * Initializes view
     *
     * @param context context
     */
    public ViewCropImage(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Initializes view
     *
     * @param context context
     * @param attrs   attributes
     */
    public ViewCropImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public final void setBitmapAndResetBase(final Bitmap bitmap, final boolean init) {
        progressDialog = false;
        this.bitmap = bitmap;
        super.setBitmapAndResetBase(bitmap, init);
        // Same margin adjustment as setImageBitmap, skipped when the bitmap is null.
        if (bitmap != null && initEmptyMarginBottom > 0) {
        	 adjustImageToFill(- initEmptyMarginBottom/2);
		}
    }
    /**
     * Restores a saved view state: the rotation goes through setBitmapWithRotation, then oldMatrix
     * becomes the base matrix and curMatrix the supplementary matrix, and the displayed matrix is
     * rebuilt from both; with a null curMatrix only the rotation is applied.
     */
    public final void setImageBitmapWithMatrix(final Bitmap bitmap, final Matrix curMatrix, final int rotation, final Matrix oldMatrix) {
        progressDialog = false;
        this.bitmap = bitmap;
        super.setBitmapWithRotation(bitmap, rotation);
        if (curMatrix != null && this.bitmap != null) {
            // 为什么俩要反过来设置？
        	baseMatrix.set(oldMatrix);
        	suppMatrix.set(curMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }
    
    /**
     * 比较两个矩阵是否相等
     * @param imageMatrix
     * @return
     */
    public final boolean matricesEqual(Matrix imageMatrix){
    	
    	Matrix m1 = getImageViewMatrix();
    	
    	float val1[] = new float[9];
    	float val2[] = new float[9];
    	
    	m1.getValues(val1);
    	imageMatrix.getValues(val2);
    	
    	// i reaches 9 only when all nine values match exactly; any float difference, however
    	// small, makes the result false.
    	int i = 0;
    	
    	for ( ; i < 9; i++) {
			if(val1[i] != val2[i])
				break;
		}
    	
    	if(i == 9)
    		return true;
    	
    	return false;
    }

    /**
     * 返回原始的图片BitMap
     * @return
     */
    public Bitmap getDefinalBitmap(){
    	return bitmap;
    }
    
    /**
     * 返回裁剪后的图片
     * @return
     */
    public Bitmap getCroppedBitmap() {
    	
    	// Without a live bitmap there is nothing to draw, so the caller gets null.
    	if(null == bitmap || bitmap.isRecycled()){
    		return null;
    	}
    	
    	//计算裁剪后的bitmap的缩放和平移信息
        Matrix pixelsMatrix = getImageViewMatrix();
        // Moves the frame's top-left corner to the output origin: with a frame at left 40, top
        // 100, a bitmap pixel shown at (40,100) is drawn at (0,0).
        pixelsMatrix.postTranslate(-cropFrame.left, -cropFrame.top);
        
        // The output size is the frame size in screen pixels, so resolution follows the on-screen
        // scale, not the source; RGB_565 keeps no alpha.
        Bitmap reBitmap = Bitmap.createBitmap(cropFrame.width(), cropFrame.height(), Bitmap.Config.RGB_565);
        Canvas canvas= new Canvas(reBitmap);
        canvas.drawBitmap(bitmap, pixelsMatrix, null);
        
        return reBitmap;
    }

    /**
     * Initializes crop frame view
     *
     * @param context current context
     */
    @SuppressWarnings("deprecation")
    private void initView(Context context) {
        //设置边框
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        //设置外围阴影的颜色和透明度
        maskPaint = new Paint();
        maskPaint.setColor(Color.parseColor("#88000000"));
        //初始化手势
        int sdk = Build.VERSION.SDK_INT;
        // Single-touch below API 5, multi-touch below 9, the ScaleGestureDetector variant from 9
        // on; all three report through the same listener.
        if (sdk < 5) {
            cropHelper = new SingleTouchDragScaleDetector(context);
        } else if (sdk < 9) {
            cropHelper = new MultiTouchDragScaleDetector(context);
        } else {
            cropHelper = new ScaleGestureDragScaleDetector(context);
        }
        cropHelper.setListener(this);
    }

    /**
     * 重新设置裁剪区域
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The frame depends on the measured size, so it is recomputed after every measure.
        updateCropFrame();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw overview transparent rectangle
        updateCropFrame();

        //绘制边框
        canvas.drawRect(cropFrame, borderPaint);
        //绘制外围阴影区域
        canvas.drawRect(new Rect(0, 0, getWidth(), cropFrame.top), maskPaint);//top
        // The strips tile the area outside the frame: top and bottom span the full width, left and
        // right span only from frame top to frame bottom, so no region is darkened twice.
        canvas.drawRect(new Rect(0, cropFrame.top, cropFrame.left, cropFrame.bottom), maskPaint);//left
        canvas.drawRect(new Rect(cropFrame.right, cropFrame.top, getWidth(), cropFrame.bottom), maskPaint);//right
        canvas.drawRect(new Rect(0, cropFrame.bottom, getWidth(), getHeight()), maskPaint);//bottom
    }

    /**
     * 按照设置的裁剪宽高重新设置显示裁剪区域
     */
    private void updateCropFrame() {
        // Before layout the size is zero and cropFrame keeps its previous value, possibly null.
        if (getWidth() > 0 && getHeight() > 0) {
        	if(cropRectWidth <= 0){
        		cropRectWidth = getWidth() ;
        	}
        	if(cropRectHeight <= 0){
        		cropRectHeight = getHeight() ;
        	}
        	
        	int viewHeight = getHeight();
        	// 面板非全屏显示时减去底部留白，否则使用整个容器的高
        	int otherSpace_H = initEmptyMarginBottom > 0 ? viewHeight - initEmptyMarginBottom : viewHeight;
        	
        	int cropEmptySpace_H = otherSpace_H - cropRectHeight;// 裁剪显示区域与其他区域差
        	// A frame taller than the available height is pinned to the top.
        	if(cropEmptySpace_H < 0) cropEmptySpace_H = 0;
        	// No spare height means the margin is dropped; this write changes how zoomTo and
        	// center behave afterwards.
        	if(cropEmptySpace_H == 0) initEmptyMarginBottom = -1;
        	
        	// Example: view 1080×1920, margin 200, frame 1080×1080 gives available height 1720,
        	// spare 640, left 0, top 320, so the frame is (0,320,1080,1400).
        	int left = (int)(getWidth() - cropRectWidth)/2;
        	int top = (int)(cropEmptySpace_H)/2;
        	int right = left + cropRectWidth;
        	int bottom = top + cropRectHeight;
            cropFrame = new Rect(left, top, right, bottom);
        }
    }

    /**
     * Handles crop frame drag events
     *
     * @param event MotionEvent
     * @return <code>true</code> if event was handled
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a live bitmap touches are not consumed and fall to the parent.
        if (getImageBitmap() == null || getImageBitmap().isRecycled()) {
            return false;
        }
        final ViewParent parent = getParent();
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (parent == null) {
                    break;
                }
                // Keeps parent containers from intercepting the rest of the gesture.
                parent.requestDisallowInterceptTouchEvent(true);
                // fall through: the default scale is also restored when a touch starts
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //if small than defaultScale, recover to default scale
                if (getScale() < getDefaultScale()) {
                    zoomTo(getDefaultScale());
                    handled = true;
                }
                break;
        }
        //set matrix
        if (cropHelper != null) {
            // The detector sees every event, including those that reset the scale, and drives
            // onDrag and onScale.
            if (cropHelper.onTouchEvent(event)) {
                handled = true;
            }
        }
        return handled;
    }
    
    /**
     * 拖动图像的时候判断边界
     * 
     * 拖动图像时的偏差值限制，会根据图片与屏幕边缘的距离返回真实的偏差值
     */
    @Override
    public final void onDrag(final float deltaX, final float deltaY) {
    	
    	// Panning is ignored while a pinch is in progress.
    	if(!cropHelper.isScaling()){
    		
    		RectF imageRect = getCurBitmapRect();
    		RectF cropRect  = getCurCropRect();
    		
    		float deltaX_ = 0.0f;
    		float deltaY_ = 0.0f;
    		if (0.0f != deltaX) {
    			// A leftward move is allowed only while the image's right edge is right of the
    			// frame's right edge; a rightward move only while its left edge is left of the
    			// frame's left edge.
    			boolean movebale = deltaX < 0 ? imageRect.right > cropRect.right : imageRect.left < cropRect.left;
    			// Clamped to the gap: image left -50, frame left 0, deltaX 80 gives min(50, 80) =
    			// 50; image right 1100, frame right 1080, deltaX -40 gives max(-20, -40) = -20, so
    			// an edge stops on the frame edge.
    			if (movebale) {
    				// 为什么这里绝对值要和图像到边的距离比――然后加负号？
    				deltaX_ = deltaX > 0 ? Math.min(cropRect.left - imageRect.left, deltaX) : Math.max(-(imageRect.right - cropRect.right), deltaX);
    			}
    		}
    		if (0.0f != deltaY) {
    			// Same rule vertically, using top and bottom edges.
    			boolean movebale = deltaY < 0 ? imageRect.bottom > cropRect.bottom : imageRect.top < cropRect.top;
    			if (movebale) {
    				deltaY_ = deltaY > 0 ? Math.min(cropRect.top - imageRect.top, deltaY) : Math.max(-(imageRect.bottom - cropRect.bottom), deltaY);
    			}
    		}
    		// The matrix is reapplied only when something actually moved.
    		if (0.0f != deltaX_ || 0.0f != deltaY_) {
                panBy(deltaX_, deltaY_);
                setImageMatrix(getImageViewMatrix());
            }
    	}
    }

    @Override
    public final void onScale(final float targetScale, final float centerX, final float centerY) {
        // Zooming in is allowed only while the scale is below maxScale (twice the fit scale);
        // zooming out is always passed on.
        if (getScale() < maxScale || targetScale < 1.0F) {
            // targetScale is a relative factor on the current scale: scale 1.5 with factor 1.1
            // zooms to 1.65.
            zoomTo(getScale() * targetScale, centerX, centerY);
        }
    }

    /**
     * Zooms to the given scale, centered on the area above the bottom margin.
     */
    @Override
    public final void zoomTo(final float scale) {
    	// A negative margin uses the superclass zoom; otherwise zooming is about the middle of the
    	// area above the margin, e.g. (540, 860) for a 1080×1920 view with margin 200. A margin of
    	// exactly 0 also takes this branch.
    	if(initEmptyMarginBottom < 0){
    		super.zoomTo(scale);
    	}else{
    		zoomTo(scale, getWidth() / 2.0F, (getHeight() - initEmptyMarginBottom) / 2.0F);
    	}
    }

    /**
     * Centers the image within the area above the bottom margin.
     */
    @Override
    public final void center(final boolean translateHorizontal, final boolean translateVertical) {
    	// Same margin test as zoomTo; the else branch keeps the image aligned to the crop frame
    	// rather than the whole view.
    	if(initEmptyMarginBottom < 0){
    		super.center(translateHorizontal, translateVertical);
    	}else{
    		// 这里修改成限制图片到裁剪位置
    		float translateX = 0.0f, translateY = 0.0f;
            // Centring is based on this view's original bitmap; with none loaded, nothing moves.
            if (bitmap != null) {

                Matrix matrix = getImageViewMatrix();
                
                RectF sourceRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                // Image bounds in view coordinates under the current matrix.
                matrix.mapRect(sourceRect);
                
                float height = sourceRect.height();
                float width  = sourceRect.width();
                
                int otherSpaceSize_H = getHeight() - initEmptyMarginBottom;// 变为相对于容器的高
            	int cropEmptySpace_H = otherSpaceSize_H - cropRectHeight;// 裁剪显示区域与其他区域差
            	
                if (translateVertical) {
                    // An image shorter than the area above the margin is centred in it: area 1720,
                    // height 1000, top 100 gives translateY = 360 - 100 = 260.
                    if (height < otherSpaceSize_H) {
                        translateY = (otherSpaceSize_H - height) / 2 - sourceRect.top;
                    } else if (sourceRect.top > 0) {// 中心位置有偏差，让中心为其他区域的可呈内容的居中位置
                        translateY = -(sourceRect.top + cropEmptySpace_H/2);
                    } else if (sourceRect.bottom < otherSpaceSize_H) {
                        // A bottom edge above the area's bottom is pulled down to it.
                        translateY = otherSpaceSize_H - sourceRect.bottom;
                    }
                }

                if (translateHorizontal) {
                    // Horizontal limits use the frame width as the span, centred in the view
                    // like the crop frame.
                    int cropLeft = (getWidth() - cropRectWidth) / 2;
                    // A narrower image is centred inside the frame (view 1080, frame 800 gives
                    // cropLeft 140; width 600 at left 0 moves by 140 + 100 - 0 = 240); otherwise a
                    // left or right edge that has moved inside the frame is snapped to the frame
                    // edge.
                    if (width < cropRectWidth) {
                        translateX = cropLeft + (cropRectWidth - width) / 2 - sourceRect.left;
                    } else if (sourceRect.left > cropLeft) {
                        translateX = cropLeft - sourceRect.left;
                    } else if (sourceRect.right < cropLeft + cropRectWidth) {
                        translateX = cropLeft + cropRectWidth - sourceRect.right;
                    }
                }

                // Both offsets are applied in a single pan.
                panBy(translateX, translateY);
                setImageMatrix(getImageViewMatrix());
            }
    	}
    }


    /**
     * 返回裁剪区域在原图中的位置
     *
     * @return Cropped area of the image
     */
    public Rect getCropRect() {
        // map the frame back into bitmap coordinates
        Matrix inverse = new Matrix();
        // Inverting the matrix set on the view maps screen points to bitmap pixels: with scale 2
        // and no translation, frame (0,320,1080,1400) becomes (0,160,540,700).
        getImageMatrix().invert(inverse);
        RectF src = new RectF(cropFrame);
        inverse.mapRect(src);

        // Left, top, width and height are each truncated to int, so right is (int)left +
        // (int)width.
        int offsetX = (int) src.left;
        int offsetY = (int) src.top;
        int width = (int) src.width();
        int height = (int) src.height();
        return new Rect(offsetX, offsetY, offsetX + width, offsetY + height);
    }

    /**
     * 返回屏幕上剪切区域的矩形，不是原图的尺寸
     * @return
     */
    public Rect getCropFrameRect(){
    	
    	// Returns the view's own Rect; updateCropFrame replaces it with a new instance, so a held
    	// reference stops tracking the frame.
    	return cropFrame;
    }
    
    private RectF getCurBitmapRect(){
        Matrix matrix = getImageViewMatrix();
        RectF sourceRect;
        // With no bitmap the bounds are (0,0,0,0).
        if (bitmap != null) {
            sourceRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(sourceRect);
        } else {
            sourceRect = new RectF();
        }
        
        return sourceRect;
    }
    
    private RectF getCurCropRect(){
    	 if (cropFrame == null) {
    		 return new RectF(0, 0, 0, 0);
    	 }
         // The cache is made from the first non-null frame only.
         if (cropRectCache == null) {
         	// 第一次进
         	cropRectCache = new RectF(cropFrame);
         }
         
         return cropRectCache;
    }
    
    /**
     * 让图像适应Crop区域
     */
    @Override
	protected final void computeBaseMatrix(final RotatableBitmap bitmap, final Matrix matrix) {
		// 这里还是用了 getwidth, getheight, 当然，应该改用成可设置的值。但是如果正常使用的话，还是用 getwidth getheight 就可以了。
		final float viewWidth = getWidth(), viewHeight = getHeight();
		
		final float cBitmapWidth, cBitmapHeight;
		// Without a bitmap the view size stands in, so the scale becomes frame size divided by
		// view size.
		if (bitmap.bitmap != null) {
			cBitmapWidth = bitmap.getWidth();
			cBitmapHeight = bitmap.getHeight();
		} else {
			cBitmapWidth = viewWidth;
			cBitmapHeight = viewHeight;
		}

		matrix.reset();
		
		float cropRight = getCropRectWidth();
		// cropRight and cropleft receive the frame width and height.
		float cropleft = getCropRectHeight();
		
		// The larger of the two ratios, each capped at 3, lets the image cover the frame in both
		// directions: frame 1080×1080 and bitmap 2000×1500 give 0.54 and 0.72, so the scale is
		// 0.72 and the image is 1440×1080.
		final float cScale = Math.max(Math.min(cropRight / cBitmapWidth, 3.0F), Math.min(cropleft / cBitmapHeight, 3.0F));
		// minScale is half and maxScale twice the fit scale.
		final float cPineapple = cScale / 2.0F;
		minScale = cPineapple;
		fitScale = cScale;
		maxScale = fitScale * 2.0F;
		
		// The bitmap's own matrix is applied first, then the scale, then a translation that
		// centres it in the full view.
		matrix.postConcat(bitmap.getMatrix());
		matrix.postScale(cScale, cScale);
		
		// Example: view 1080×1920 and scaled image 1440×1080 give a translation of (-180, 420);
		// the setters then apply the margin shift.
		matrix.postTranslate((viewWidth - cBitmapWidth * cScale) / 2.0F, (viewHeight - cBitmapHeight * cScale) / 2.0F);
	}
}
