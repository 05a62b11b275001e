/*
 * Runnable that defers a like or unlike failure to the entity, passing the error text and the
 * caller's tag unchanged.
 */
package com.iflytek.ui.viewentity;

/**
 * Carries a like/unlike failure and its tag to the entity's failure handler.
 */
class SearchResultViewEntity$LikeFailedRunnable implements Runnable {
	final SearchResultViewEntity entity;
	final String err;
	final Object tag;

	SearchResultViewEntity$LikeFailedRunnable(SearchResultViewEntity entity, String err, Object tag) {
		this.entity = entity;
		this.err = err;
		this.tag = tag;
	}

	@Override
	public void run() {
		this.entity.onSetOrCancelLikeFailed(this.err, this.tag);
	}
}
