/*
 * Ring-setting result listener tied to a download-completed runnable. It reaches the entity
 * through that runnable to report success events or show a failure hint, and it ignores cancel.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.SetRingResultListener;

/**
 * Records which ring type was set from the downloaded item, using the entity's open row.
 */
class SearchResultViewEntity$SetRingAnalyseListener implements SetRingResultListener {
	/**
	 * Only its entity field is used, to reach the downloading item, the adapter and the event and
	 * hint methods.
	 */
	final SearchResultViewEntity$DownloadCompletedRunnable completedRunnable;

	SearchResultViewEntity$SetRingAnalyseListener(SearchResultViewEntity$DownloadCompletedRunnable completedRunnable) {
		this.completedRunnable = completedRunnable;
	}

	@Override
	public void onCancelSet() {
	}

	@Override
	public void onSetFailed(int ringType) {
		// A failure records no event; only the hint is shown, with the ring type passed unchanged.
		this.completedRunnable.entity.hintSetLocalRingFaild(ringType);
	}

	@Override
	public void onSetSuccess(int ringType) {
		// Types 1 and 2 return after their codes; type 3 falls out of the switch into the final
		// call, other types record nothing.
		switch (ringType) {
		default :
			return;
		case 1 :
			this.completedRunnable.entity.analyseSearchEvt("11", this.completedRunnable.entity.mDownloadingItem, this.completedRunnable.entity.mAdapter.getOpenIndex());
			return;
		case 2 :
			this.completedRunnable.entity.analyseSearchEvt("12", this.completedRunnable.entity.mDownloadingItem, this.completedRunnable.entity.mAdapter.getOpenIndex());
			return;
		case 3 :
		}
		// Reached only for type 3; for example, ringType 3 passes through its empty case into this
		// call with code 13.
		this.completedRunnable.entity.analyseSearchEvt("13", this.completedRunnable.entity.mDownloadingItem, this.completedRunnable.entity.mAdapter.getOpenIndex());
	}
}
