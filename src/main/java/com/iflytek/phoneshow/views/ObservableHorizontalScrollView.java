/*
 * HorizontalScrollView that forwards each scroll-position change to one registered listener after
 * the base class has handled it, passing itself plus the new and old offsets. With no listener set
 * it behaves like a plain HorizontalScrollView. Setting a listener replaces the previous one.
 */
package com.iflytek.phoneshow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ObservableHorizontalScrollView extends HorizontalScrollView {
	/**
	 * 组件滚动监听器
	 */
	private HorizontalScrollViewListener listener;;

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置滚动事件监听器
	 */
	public void setHorizontalScrollViewListener(
			HorizontalScrollViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		super.onScrollChanged(left, top, oldLeft, oldTop);

		if (listener != null) {
			listener.onScrollChanged(this, left, top, oldLeft, oldTop);
		}
	}

	/**
	 * 让{@link ObservableHorizontalScrollView}滚动的监听器
	 * 
	 */
	public interface HorizontalScrollViewListener {
		/**
		 * 水平滚动视图的滚动事件
		 * 
		 * @param scrollView
		 *            视图本身
		 */
		void onScrollChanged(ObservableHorizontalScrollView scrollView, int left,
				int top, int oldLeft, int oldTop);

	}
}
