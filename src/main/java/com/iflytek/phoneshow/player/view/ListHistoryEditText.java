/*
 * The box keeps AutoCompleteTextView's filtering and adapter, but once a ListView is attached it
 * redirects them: the adapter is shared with the list, showing and dismissing the drop-down toggle
 * the list's visibility, isPopupShowing reports that visibility, and clicks on list rows reach the
 * box's own item click listener. Without an attached list the normal drop-down is used. Text
 * changes go to OnTextChanged with the text before and after each edit.
 */
package com.iflytek.phoneshow.player.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A search box whose suggestions (history or matching words) are shown in a list of the page
 * instead of a drop-down window.
 */
public class ListHistoryEditText extends AutoCompleteTextView {

	public interface OnTextChanged {
		void beforeEditTextChange(String str);

		void afterEditTextChange(String str);
	}

	private ListView mAdapterView;
	private boolean mAlwaysShowHistory = false;
	private OnTextChanged mOnTextChanged;

	public ListHistoryEditText(Context context) {
		super(context);
		init();
	}

	public ListHistoryEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ListHistoryEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (mOnTextChanged != null) {
					// s is still the old text here, so the listener sees what was there before the
					// edit.
					mOnTextChanged.beforeEditTextChange(s.toString());
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mOnTextChanged != null) {
					mOnTextChanged.afterEditTextChange(s.toString());
				}
			}
		});
	}

	/** The list in which the suggestions are shown. */
	public void setAdapterView(ListView listView) {
		mAdapterView = listView;
		if (mAdapterView != null) {
			// Takes whatever adapter is already set, so setAdapter and setAdapterView may be
			// called in either order.
			mAdapterView.setAdapter(getAdapter());
			mAdapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Read at click time, so a listener set after the list was attached is still
					// used.
					AdapterView.OnItemClickListener listener = getOnItemClickListener();
					if (listener != null) {
						listener.onItemClick(parent, view, position, id);
					}
				}
			});
		}
	}

	/** Shows the history even when the box is empty. */
	public void setAlwaysShowHistory(boolean always) {
		mAlwaysShowHistory = always;
	}

	public void setOnTextChangedListener(OnTextChanged listener) {
		mOnTextChanged = listener;
	}

	@Override
	public <T extends ListAdapter & android.widget.Filterable> void setAdapter(T adapter) {
		super.setAdapter(adapter);
		if (mAdapterView != null) {
			mAdapterView.setAdapter(adapter);
		}
	}

	@Override
	public boolean enoughToFilter() {
		// With always-show on, filtering runs even for empty text, which lets the history appear
		// in an empty box.
		return mAlwaysShowHistory || super.enoughToFilter();
	}

	@Override
	public void performFiltering(CharSequence text, int keyCode) {
		super.performFiltering(text, keyCode);
	}

	@Override
	public void showDropDown() {
		if (mAdapterView != null) {
			mAdapterView.setVisibility(View.VISIBLE);
		} else {
			super.showDropDown();
		}
	}

	@Override
	public void dismissDropDown() {
		if (mAdapterView != null) {
			mAdapterView.setVisibility(View.GONE);
		} else {
			super.dismissDropDown();
		}
	}

	@Override
	public boolean isPopupShowing() {
		// Callers asking whether suggestions are showing get the list's state when a list is
		// attached.
		return mAdapterView != null ? mAdapterView.getVisibility() == View.VISIBLE : super.isPopupShowing();
	}
}
