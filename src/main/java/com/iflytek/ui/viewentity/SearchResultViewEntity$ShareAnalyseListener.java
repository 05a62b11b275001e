/*
 * Share result listener for one ring item. Each outcome it records goes to the entity's event
 * method together with the item and the adapter's open row.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.ShareResultListener;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * Share callback for one item; records a result code per share outcome together with the adapter's
 * open row.
 */
class SearchResultViewEntity$ShareAnalyseListener implements ShareResultListener {
	final SearchResultViewEntity entity;
	/**
	 * The item is fixed at construction, while the open row index is read fresh on every callback.
	 */
	final RingResItem item;

	SearchResultViewEntity$ShareAnalyseListener(SearchResultViewEntity entity, RingResItem item) {
		this.entity = entity;
		this.item = item;
	}

	@Override
	public void onShareCancel() {
		// Cancel is recorded with its own code, while failure records nothing.
		this.entity.analyseSearchEvt("23", this.item, this.entity.mAdapter.getOpenIndex());
	}

	@Override
	public void onShareFailed(int shareType) {
	}

	@Override
	public void onShareSuccess(int shareType) {
		// Share types 0 to 4 map to distinct codes; any other type records nothing.
		switch (shareType) {
		case 0 :
			// Codes do not follow the type order; for example, type 2 records 19 and type 3
			// records 18.
			this.entity.analyseSearchEvt("16", this.item, this.entity.mAdapter.getOpenIndex());
			break;
		case 3 :
			this.entity.analyseSearchEvt("18", this.item, this.entity.mAdapter.getOpenIndex());
			break;
		case 1 :
			this.entity.analyseSearchEvt("17", this.item, this.entity.mAdapter.getOpenIndex());
			break;
		case 2 :
			this.entity.analyseSearchEvt("19", this.item, this.entity.mAdapter.getOpenIndex());
			break;
		case 4 :
			this.entity.analyseSearchEvt("37", this.item, this.entity.mAdapter.getOpenIndex());
			break;
		}
	}
}
