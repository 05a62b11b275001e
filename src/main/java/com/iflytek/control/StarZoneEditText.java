/*
 * Edit text that, on every touch, asks its parent to stop intercepting touch events before
 * dispatching, so the field rather than an enclosing scroll container keeps the gesture. Any
 * exception, including one from having no parent, is printed and the touch reports false.
 */
package com.iflytek.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class StarZoneEditText extends EditText {

	public StarZoneEditText(Context context) {
		super(context);
	}

	public StarZoneEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StarZoneEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean result = false;
		try {
			getParent().requestDisallowInterceptTouchEvent(true);
			result = super.dispatchTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
