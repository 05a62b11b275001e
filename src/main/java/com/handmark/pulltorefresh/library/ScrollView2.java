/*
 * A ScrollView subclass that can store an OnScrollViewListener given by callers, while all
 * scrolling behaviour comes unchanged from the ScrollView superclass.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollView2 extends ScrollView {
	public ScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Null until setOnScrollViewListener is called; the interface it holds declares no methods.
	 */
	private OnScrollViewListener scrollViewListener = null;

	/**
	 *
	 * 滚动事件监听OnScrollViewListener
	 *
	 */
	public interface OnScrollViewListener {

	}

	/**
	 * 设置滚动监听
	 *
	 * @param scrollViewListener
	 */
	public void setOnScrollViewListener(
			OnScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
