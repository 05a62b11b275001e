/*
 * Item click handler for the search suggestion list. It maps the tapped row to the entity's
 * matching SearchKey and runs a search for it. It shares mCanShowAssociate with the text-change
 * listener, and it writes mInputOnAsi and mFromType for the rest of the entity.
 */
package com.iflytek.ui.viewentity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.iflytek.http.protocol.querysearchmatchword.SearchKey;

/**
 * Tapping a suggestion searches the tip word at the same position.
 */
class SearchResultViewEntity$AssociateItemClickListener implements AdapterView.OnItemClickListener {
	final SearchResultViewEntity entity;

	SearchResultViewEntity$AssociateItemClickListener(SearchResultViewEntity entity) {
		this.entity = entity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Set first so that the text change caused by this tap does not request suggestions again.
		this.entity.mCanShowAssociate = false;
		ListAdapter adapter = (ListAdapter) adapterView.getAdapter();
		if (adapter != null) {
			Object item = adapter.getItem(position);
			// A row whose item is null or not a String is ignored, but mCanShowAssociate stays
			// false.
			if ((item == null) || !(item instanceof String)) {
				return;
			}

			// With no tip words loaded, the tap only switches suggestions off.
			if ((this.entity.mSearchMatchWordResult != null) && (this.entity.mSearchMatchWordResult.mTipWordsList != null) && (!this.entity.mSearchMatchWordResult.mTipWordsList.isEmpty())) {
				// Assumes the tip word list lines up with the adapter's rows by position.
				SearchKey searchKey = this.entity.mSearchMatchWordResult.mTipWordsList.get(position);
				if (searchKey != null) {
					this.entity.hideInputMethod();
					// Saves the typed text before the search, which may replace it.
					this.entity.mInputOnAsi = this.entity.mEditText.getText().toString();
					this.entity.searchKeyWord(searchKey);
					// mFromType becomes 2 only after searchKeyWord has returned.
					this.entity.mFromType = 2;
				}
			}

		}
	}

}
