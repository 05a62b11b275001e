package com.iflytek.ui.viewentity;

/**
 * Closes the wait dialog and shows the given error text.
 */
class SearchResultViewEntity$23 implements Runnable {
	final SearchResultViewEntity this$0;
	final String val$errDesc;

	SearchResultViewEntity$23(SearchResultViewEntity entity, String errDesc) {
		this$0 = entity;
		val$errDesc = errDesc;
	}

	@Override
	public void run() {
		this.this$0.dismissWaitDialog();
		this.this$0.toast(this.val$errDesc);
	}
}
