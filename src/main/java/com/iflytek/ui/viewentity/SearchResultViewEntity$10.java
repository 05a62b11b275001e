package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.ShareResultListener;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * Share callback for one item; records a result code per share outcome together with the adapter's
 * open row.
 */
class SearchResultViewEntity$10 implements ShareResultListener {
	final SearchResultViewEntity this$0;
	final RingResItem val$item;

	SearchResultViewEntity$10(SearchResultViewEntity entity, RingResItem item) {
		this$0 = entity;
		val$item = item;
	}

	@Override
	public void onShareCancel() {
		// Cancel is recorded with its own code, while failure records nothing.
		this.this$0.analyseSearchEvt("23", this.val$item, this.this$0.mAdapter.getOpenIndex());
	}

	@Override
	public void onShareFailed(int shareType) {
	}

	@Override
	public void onShareSuccess(int shareType) {
		// Share types 0 to 4 map to distinct codes; any other type records nothing.
		switch (shareType) {
		case 0 :
			this.this$0.analyseSearchEvt("16", this.val$item, this.this$0.mAdapter.getOpenIndex());
			break;
		case 3 :
			this.this$0.analyseSearchEvt("18", this.val$item, this.this$0.mAdapter.getOpenIndex());
			break;
		case 1 :
			this.this$0.analyseSearchEvt("17", this.val$item, this.this$0.mAdapter.getOpenIndex());
			break;
		case 2 :
			this.this$0.analyseSearchEvt("19", this.val$item, this.this$0.mAdapter.getOpenIndex());
			break;
		case 4 :
			this.this$0.analyseSearchEvt("37", this.val$item, this.this$0.mAdapter.getOpenIndex());
			break;
		}
	}
}
