package com.iflytek.ui.viewentity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.iflytek.http.protocol.querysearchmatchword.SearchKey;

/**
 * Tapping a suggestion searches the tip word at the same position.
 */
class SearchResultViewEntity$20 implements AdapterView.OnItemClickListener {
	final SearchResultViewEntity this$0;

	SearchResultViewEntity$20(SearchResultViewEntity entity) {
		this$0 = entity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Set first so that the text change caused by this tap does not request suggestions again.
		this.this$0.mCanShowAssociate = false;
		ListAdapter adapter = (ListAdapter) adapterView.getAdapter();
		if (adapter != null) {
			Object item = adapter.getItem(position);
			if ((item == null) || !(item instanceof String)) {
				return;
			}

			if ((this.this$0.mSearchMatchWordResult != null) && (this.this$0.mSearchMatchWordResult.mTipWordsList != null) && (!this.this$0.mSearchMatchWordResult.mTipWordsList.isEmpty())) {
				// Assumes the tip word list lines up with the adapter's rows by position.
				SearchKey searchKey = this.this$0.mSearchMatchWordResult.mTipWordsList.get(position);
				if (searchKey != null) {
					this.this$0.hideInputMethod();
					// Saves the typed text before the search, which may replace it.
					this.this$0.mInputOnAsi = this.this$0.mEditText.getText().toString();
					this.this$0.searchKeyWord(searchKey);
					this.this$0.mFromType = 2;
				}
			}

		}
	}

}
