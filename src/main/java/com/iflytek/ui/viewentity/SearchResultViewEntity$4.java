package com.iflytek.ui.viewentity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchResultViewEntity$4 implements TextWatcher {
	final SearchResultViewEntity this$0;

	SearchResultViewEntity$4(SearchResultViewEntity entity) {
		this$0 = entity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Blank or whitespace text hides the clear button and turns the button into cancel.
		if ((editable != null) && (!editable.toString().trim().equalsIgnoreCase(""))) {
			this.this$0.mClearBtn.setVisibility(View.VISIBLE);
			this.this$0.mSearchBtn.setText("搜索");
			return;
		}
		this.this$0.mClearBtn.setVisibility(View.INVISIBLE);
		this.this$0.mSearchBtn.setText("取消");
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
