package com.iflytek.phoneshow.player.viewentity;

import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;

/**
 * Back-to-top click listener for the owning entity; clicks on the back-to-top control are ignored.
 */
class SelectRingViewEntity$5 implements ClickBackTopListener {
	final SelectRingViewEntity owner;

	SelectRingViewEntity$5(SelectRingViewEntity entity) {
		owner = entity;
	}

	@Override
	public void onClickBackTop() {
	}

}
