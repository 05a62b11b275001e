/*
 * Adapter view that lays out all adapter items in one row and shifts them left by mScrollX. The
 * gesture detector turns drags into changes of mScrollX and taps into item clicks, and a scroll
 * triggers a layout pass. A layout pass creates one child per item whenever the child count
 * differs from the adapter count, then places the children side by side. Adapter changes clear the
 * children and the scroll, so the next layout rebuilds them.
 */
package com.iflytek.control;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * The title row of the category / shortcut pages. A one-row list: the adapter's items side by side, scrolled by dragging; a tap on an item is
 * an item click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private int mScrollX = 0;
	private final GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true for the down keeps the detector following the gesture, so later
				// scroll and tap callbacks can fire.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which scrolls the row further
				// right; the result is kept between 0 and maxScroll.
				mScrollX = Math.max(0, Math.min(mScrollX + (int) distanceX, maxScroll()));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Hit testing uses x only; child i is adapter position i because children are
					// added in adapter order.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	public int maxScroll() {
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		// Example: three children 200 px wide in a 480 px view give 600 - 480 = 120, and a row
		// narrower than the view gives 0. The widths come from the last layout pass.
		return Math.max(0, total - getWidth());
	}

	private void reset() {
		removeAllViewsInLayout();
		mScrollX = 0;
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter's observer is removed so that its changes no longer reset this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		// Only a count mismatch rebuilds, and views are always created without a convert view;
		// reset forces a rebuild by clearing the children.
		if (getChildCount() != mAdapter.getCount()) {
			removeAllViewsInLayout();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		int x = -mScrollX;
		int height = bottom - top;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child may take at most the view's width and height; children are aligned to the
			// top at their measured height.
			child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = mGesture.onTouchEvent(ev);
		// The detector sees every event, even one that a child consumes; the event counts as
		// handled if either side handled it.
		return super.dispatchTouchEvent(ev) || handled;
	}

	/** Scrolls the row so that it starts offset pixels in (kept within the row's width). */
	public void scrollToOffset(int offset) {
		// The offset is clamped the same way as during a drag.
		mScrollX = Math.max(0, Math.min(offset, maxScroll()));
		requestLayout();
	}

	/** How far the row is scrolled, in pixels. */
	public int getScrollOffset() {
		return mScrollX;
	}
}
