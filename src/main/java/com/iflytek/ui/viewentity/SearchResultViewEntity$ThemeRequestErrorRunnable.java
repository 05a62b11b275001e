/*
 * Runnable for a failed theme request; the toast shows the error text handed in by the caller
 * rather than a fixed resource string.
 */
package com.iflytek.ui.viewentity;

/**
 * Closes the wait dialog and shows the given error text.
 */
class SearchResultViewEntity$ThemeRequestErrorRunnable implements Runnable {
	final SearchResultViewEntity entity;
	final String errDesc;

	SearchResultViewEntity$ThemeRequestErrorRunnable(SearchResultViewEntity entity, String errDesc) {
		this.entity = entity;
		this.errDesc = errDesc;
	}

	@Override
	public void run() {
		this.entity.dismissWaitDialog();
		this.entity.toast(this.errDesc);
	}
}
