/*
 * Holds the owning SelectRingViewEntity and implements the back-to-top callback with an empty
 * body, so using it as a listener produces no action.
 */
package com.iflytek.phoneshow.player.viewentity;

import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;

/**
 * Back-to-top click listener for the owning entity; clicks on the back-to-top control are ignored.
 */
class SelectRingViewEntity$RecommendBackTopListener implements ClickBackTopListener {
	final SelectRingViewEntity entity;

	SelectRingViewEntity$RecommendBackTopListener(SelectRingViewEntity entity) {
		this.entity = entity;
	}

	@Override
	public void onClickBackTop() {
	}

}
