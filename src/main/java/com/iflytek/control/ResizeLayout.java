/*
 * Detects the soft keyboard from size changes. onSizeChanged flags the keyboard as shown when the
 * height shrinks from a value below the full screen height. onLayout runs after it in the same
 * layout pass and reports the new bounds, the previous height and that flag to the listener.
 */
package com.iflytek.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.iflytek.utility.ScreenUtils;

/**
 * 检测软件盘出现
 */
public class ResizeLayout extends RelativeLayout {

	/** The name some pages use for {@link SizeChangedListener}. */
	public interface OnSizeChangedListener extends SizeChangedListener {
	}


	int lastLeft = 0, lastRight = 0,lastTop = 0;
	private int lastBottom = 0,lastHeight = 0;

	private boolean softKeyboardVisible;
	private Context context;

	public ResizeLayout(Context context) {
		super(context);
		this.context = context;
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	private SizeChangedListener sizeChangedListener;

	public void setOnSizeChangedListener(SizeChangedListener listener){
		sizeChangedListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Example on a 1920 px screen: going from 1700 to 1000 sets the flag, and going from 1000
		// back to 1700 clears it.
		if(oldh > h && oldh < ScreenUtils.getScreenHeight(context)){
			softKeyboardVisible = true;
		}else{
			softKeyboardVisible = false;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		// The first layout only records bounds. Because the zero pair is the "not yet recorded"
		// marker, a later layout with top 0 and bottom 0 is also handled this way.
		if(lastBottom == 0 && lastHeight == 0){
			lastBottom = t;
			lastHeight = b;
		}else{
			// lastBottom and lastHeight hold the previous top and bottom, so lastY is the previous
			// height: top 0 and bottom 1700 give 1700.
			int lastY = lastHeight - lastBottom;
			
			lastBottom = t;
			lastHeight = b;
			
			// Nothing is reported when the layout pass did not change this view's bounds.
			if(sizeChangedListener != null && changed){
				sizeChangedListener.onSizeChanged(l, t, r, b, lastY, softKeyboardVisible);
			}
		}
		
		
		super.onLayout(changed, l, t, r, b);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

}
