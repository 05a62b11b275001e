package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.SetRingResultListener;

/**
 * Records which ring type was set from the downloaded item, using the entity's open row.
 */
class SearchResultViewEntity$18$1 implements SetRingResultListener {
	final SearchResultViewEntity$18 this$1;

	SearchResultViewEntity$18$1(SearchResultViewEntity$18 outer) {
		this$1 = outer;
	}

	@Override
	public void onCancelSet() {
	}

	@Override
	public void onSetFailed(int ringType) {
		this.this$1.this$0.hintSetLocalRingFaild(ringType);
	}

	@Override
	public void onSetSuccess(int ringType) {
		// Types 1 and 2 return after their codes; type 3 falls out of the switch into the final
		// call, other types record nothing.
		switch (ringType) {
		default :
			return;
		case 1 :
			this.this$1.this$0.analyseSearchEvt("11", this.this$1.this$0.mDownloadingItem, this.this$1.this$0.mAdapter.getOpenIndex());
			return;
		case 2 :
			this.this$1.this$0.analyseSearchEvt("12", this.this$1.this$0.mDownloadingItem, this.this$1.this$0.mAdapter.getOpenIndex());
			return;
		case 3 :
		}
		this.this$1.this$0.analyseSearchEvt("13", this.this$1.this$0.mDownloadingItem, this.this$1.this$0.mAdapter.getOpenIndex());
	}
}
