/*
 * Editor-action listener for the search box; it reacts to only two action ids and returns false
 * for every other action, leaving it to the platform.
 */
package com.iflytek.ui.viewentity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.iflytek.utility.InputUtils;

class SearchResultViewEntity$SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchResultViewEntity entity;

	SearchResultViewEntity$SearchEditorActionListener(SearchResultViewEntity entity) {
		this.entity = entity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		boolean isEnter = false;
		// Action id 0 is accepted too, so a plain enter key also searches.
		if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == 0)) {
			isEnter = true;
			InputUtils.hideSoftInput(this.entity.mEditText);
			// Position is cleared, search runs, suggestions are switched off and the source is
			// marked as typed.
			this.entity.mLenovoPos = null;
			this.entity.onSearchBtnClick();
			// The flag is lowered only after the search call, so it still holds its old value
			// while onSearchBtnClick runs.
			this.entity.mCanShowAssociate = false;
			this.entity.mFromType = 1;
		}
		// True only when the action was handled here.
		return isEnter;
	}
}
