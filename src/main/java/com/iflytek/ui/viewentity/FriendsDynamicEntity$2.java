package com.iflytek.ui.viewentity;

import com.handmark.pulltorefresh.library.y;
import com.iflytek.sunflower.FlowerCollector;

class FriendsDynamicEntity$2 implements y {
	final FriendsDynamicEntity entity;

	FriendsDynamicEntity$2(FriendsDynamicEntity entity) {
		this.entity = entity;
	}

	/**
	 * Records a "back_top" statistics event when the user taps back-to-top.
	 */
	public void onClickBackTop() {
		FlowerCollector.onEvent(
				((FriendsDynamicEntity) this.entity).mActivity,
				"back_top");
	}
}
