/*
 * Keeps its owning SelectRingViewEntity and implements the back-to-top callback with an empty
 * body, so registering it adds no behaviour.
 */
package com.iflytek.phoneshow.player.viewentity;

import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;

/**
 * Back-to-top click listener for the owning entity; clicks on the back-to-top control are ignored.
 */
class SelectRingViewEntity$MakeBackTopListener implements ClickBackTopListener {
	final SelectRingViewEntity entity;

	SelectRingViewEntity$MakeBackTopListener(SelectRingViewEntity entity) {
		this.entity = entity;
	}

	@Override
	public void onClickBackTop() {
	}

}
