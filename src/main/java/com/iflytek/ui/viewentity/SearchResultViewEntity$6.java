package com.iflytek.ui.viewentity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.iflytek.utility.InputUtils;

class SearchResultViewEntity$6 implements TextView.OnEditorActionListener {
	final SearchResultViewEntity this$0;

	SearchResultViewEntity$6(SearchResultViewEntity entity) {
		this$0 = entity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		boolean isEnter = false;
		// Action id 0 is accepted too, so a plain enter key also searches.
		if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == 0)) {
			isEnter = true;
			InputUtils.hideSoftInput(this.this$0.mEditText);
			// Position is cleared, search runs, suggestions are switched off and the source is
			// marked as typed.
			this.this$0.mLenovoPos = null;
			this.this$0.onSearchBtnClick();
			this.this$0.mCanShowAssociate = false;
			this.this$0.mFromType = 1;
		}
		// True only when the action was handled here.
		return isEnter;
	}
}
