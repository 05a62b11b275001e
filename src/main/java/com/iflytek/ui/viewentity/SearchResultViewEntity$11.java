package com.iflytek.ui.viewentity;

/**
 * Carries a like/unlike failure and its tag to the entity's failure handler.
 */
class SearchResultViewEntity$11 implements Runnable {
	final SearchResultViewEntity this$0;
	final String val$err;
	final Object val$tag;

	SearchResultViewEntity$11(SearchResultViewEntity entity, String err, Object tag) {
		this$0 = entity;
		val$err = err;
		val$tag = tag;
	}

	@Override
	public void run() {
		this.this$0.onSetOrCancelLikeFailed(this.val$err, this.val$tag);
	}
}
