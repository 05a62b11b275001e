/*
 * FrameLayout that passes its width measure spec as the height spec as well, so with an exact
 * width it measures square. It also holds a private check of whether the keyguard is currently
 * restricting input.
 */
package com.iflytek.phoneshow.views;

import android.app.KeyguardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

	public SquareFrameLayout(Context context) {
		super(context);
	}

	public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
	
	/**
	 * 判定当前手机是否加锁
	 */
	private boolean isPhoneLocked() {
		KeyguardManager mKeyguardManager = (KeyguardManager) getContext()
				.getApplicationContext().getSystemService(
						Context.KEYGUARD_SERVICE);
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}

}
