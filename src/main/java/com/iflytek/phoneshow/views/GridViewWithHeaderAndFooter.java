/*
 * WrapAdapter lists cells in this order: header rows first, then the original items padded to a
 * full row, then footer rows. Each header or footer uses all the cells of its row. fixedAt and
 * dataIndex turn a grid position into a fixed view or an item index, and getView, isEnabled and
 * the view types all depend on them. Adding a header or footer notifies the wrapper, and an
 * observer passes the original adapter's changes on. The wrapper reads the header and footer lists
 * live, so views added before setAdapter still appear.
 */
package com.iflytek.phoneshow.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid with rows above and below its items: each header or footer takes a whole row (its
 * first cell shows it, the others of the row are empty).
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private static class FixedView {
		View view;
		Object data;
		boolean selectable;
	}

	/**
	 * List order is row order: the first added header is the top row.
	 */
	private final List<FixedView> mHeaders = new ArrayList<FixedView>();
	private final List<FixedView> mFooters = new ArrayList<FixedView>();
	private ListAdapter mOriginalAdapter;
	private WrapAdapter mWrapAdapter;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v, Object data, boolean isSelectable) {
		mHeaders.add(fixed(v, data, isSelectable));
		// Without an adapter there is nothing to notify; the new row shows up once an adapter is
		// set.
		notifyWrap();
	}

	public void addFooterView(View v, Object data, boolean isSelectable) {
		mFooters.add(fixed(v, data, isSelectable));
		notifyWrap();
	}

	public void addFooterView(View v) {
		addFooterView(v, null, true);
	}

	public int getHeaderViewCount() {
		return mHeaders.size();
	}

	public int getFooterViewCount() {
		return mFooters.size();
	}

	private static FixedView fixed(View v, Object data, boolean selectable) {
		FixedView f = new FixedView();
		f.view = v;
		f.data = data;
		f.selectable = selectable;
		return f;
	}

	private void notifyWrap() {
		if (mWrapAdapter != null) {
			mWrapAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mOriginalAdapter = adapter;
		// A null adapter leaves the grid with no adapter. Each non-null adapter gets a new
		// wrapper, and that wrapper registers its own observer on it.
		mWrapAdapter = adapter == null ? null : new WrapAdapter();
		super.setAdapter(mWrapAdapter);
	}

	public ListAdapter getOriginalAdapter() {
		return mOriginalAdapter;
	}

	private int columns() {
		int n = getNumColumns();
		// A column count of zero or less, as before the first measure, is treated as 1, so the
		// position maths never divides by zero.
		return n > 0 ? n : 1;
	}

	private class WrapAdapter extends BaseAdapter {

		WrapAdapter() {
			mOriginalAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int dataCells() {
			int count = mOriginalAdapter.getCount();
			int cols = columns();
			// Rounds the item count up to whole rows. 7 items in 3 columns give (7 + 2) / 3 * 3 =
			// 9 cells, the last two being padding; 0 items give 0.
			return (count + cols - 1) / cols * cols;
		}

		@Override
		public int getCount() {
			// With 1 header, 1 footer, 3 columns and 7 items, the count is 2 * 3 + 9 = 15.
			return (mHeaders.size() + mFooters.size()) * columns() + dataCells();
		}

		/** The header/footer of a cell, or null for a data cell. */
		private FixedView fixedAt(int position) {
			int cols = columns();
			int headerCells = mHeaders.size() * cols;
			if (position < headerCells) {
				// Each header row covers cols positions. With 3 columns, positions 0 to 2 belong
				// to header 0 and 3 to 5 to header 1.
				return mHeaders.get(position / cols);
			}
			int footerStart = headerCells + dataCells();
			if (position >= footerStart) {
				// In the 15-cell example footerStart is 3 + 9 = 12, so position 13 belongs to
				// footer (13 - 12) / 3 = 0.
				return mFooters.get((position - footerStart) / cols);
			}
			return null;
		}

		private int dataIndex(int position) {
			// Only meaningful when fixedAt is null; padding cells give an index at or past the
			// item count.
			return position - mHeaders.size() * columns();
		}

		@Override
		public Object getItem(int position) {
			FixedView f = fixedAt(position);
			if (f != null) {
				return f.data;
			}
			int i = dataIndex(position);
			return i < mOriginalAdapter.getCount() ? mOriginalAdapter.getItem(i) : null;
		}

		@Override
		public long getItemId(int position) {
			int i = dataIndex(position);
			return fixedAt(position) == null && i < mOriginalAdapter.getCount() ? mOriginalAdapter.getItemId(i) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			FixedView f = fixedAt(position);
			if (f != null) {
				// Only the first cell of a fixed row can be enabled. Header rows start at
				// multiples of cols, and so does footerStart, so position % cols finds that first
				// cell.
				return f.selectable && (position % columns() == 0);
			}
			int i = dataIndex(position);
			return i < mOriginalAdapter.getCount() && mOriginalAdapter.isEnabled(i);
		}

		@Override
		public int getViewTypeCount() {
			// The extra type is reserved. Fixed and padding cells report IGNORE_ITEM_VIEW_TYPE, so
			// the grid does not hand them back as convertView for item cells.
			return mOriginalAdapter.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			int i = dataIndex(position);
			if (fixedAt(position) != null || i >= mOriginalAdapter.getCount()) {
				return IGNORE_ITEM_VIEW_TYPE;
			}
			return mOriginalAdapter.getItemViewType(i);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FixedView f = fixedAt(position);
			if (f != null) {
				if (position % columns() == 0) {
					// A view can have only one parent, so the header or footer is detached from
					// another parent before the grid adds it here.
					if (f.view.getParent() instanceof ViewGroup && f.view.getParent() != parent) {
						((ViewGroup) f.view.getParent()).removeView(f.view);
					}
					return f.view;
				}
				// The other cells of a fixed row get a new invisible filler every time, which
				// keeps the row's height and spacing.
				View empty = new FrameLayout(parent.getContext());
				empty.setVisibility(View.INVISIBLE);
				return empty;
			}
			int i = dataIndex(position);
			if (i >= mOriginalAdapter.getCount()) {
				View empty = new View(parent.getContext());
				empty.setVisibility(View.INVISIBLE);
				return empty;
			}
			return mOriginalAdapter.getView(i, convertView, parent);
		}
	}
}
