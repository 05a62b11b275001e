/*
 * Subclasses ViewPager only to add a setter that keeps a single page-change listener.
 */
package com.iflytek.phoneshow.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The theme pager of the detail page: a ViewPager whose pages are made only as they come near.
 */
public class LazyViewPager extends ViewPager {

	/** Page changes of this pager. */
	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		// Every listener registered before is dropped, including ones added elsewhere through
		// addOnPageChangeListener, so only the given one remains.
		clearOnPageChangeListeners();
		addOnPageChangeListener(listener);
	}
}
