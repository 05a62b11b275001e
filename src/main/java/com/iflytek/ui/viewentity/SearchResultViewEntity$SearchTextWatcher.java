/*
 * Text watcher on the search box that, after each edit, switches the clear button and the search
 * button's label between two states; the before and on callbacks do nothing.
 */
package com.iflytek.ui.viewentity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchResultViewEntity$SearchTextWatcher implements TextWatcher {
	final SearchResultViewEntity entity;

	SearchResultViewEntity$SearchTextWatcher(SearchResultViewEntity entity) {
		this.entity = entity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Blank or whitespace text hides the clear button and turns the button into cancel.
		if ((editable != null) && (!editable.toString().trim().equalsIgnoreCase(""))) {
			// VISIBLE and INVISIBLE are used rather than GONE, so the clear button keeps its space
			// in the layout.
			this.entity.mClearBtn.setVisibility(View.VISIBLE);
			this.entity.mSearchBtn.setText("搜索");
			return;
		}
		this.entity.mClearBtn.setVisibility(View.INVISIBLE);
		this.entity.mSearchBtn.setText("取消");
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count)
	{
	}
}
