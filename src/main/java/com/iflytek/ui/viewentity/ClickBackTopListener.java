/*
 * Turns the list's back-to-top tap into a statistics event, using the owning entity's activity as
 * the context passed to FlowerCollector.
 */
package com.iflytek.ui.viewentity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.sunflower.FlowerCollector;

class ClickBackTopListener implements PullToRefreshListView.ClickBackTopListener {
	final FriendsDynamicEntity entity;

	ClickBackTopListener(FriendsDynamicEntity entity) {
		this.entity = entity;
	}

	/**
	 * Records a "back_top" statistics event when the user taps back-to-top.
	 */
	public void onClickBackTop() {
		FlowerCollector.onEvent(
				this.entity.mActivity,
				"back_top");
	}
}
