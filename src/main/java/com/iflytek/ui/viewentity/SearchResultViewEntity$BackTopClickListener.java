/*
 * Back-to-top listener that sends one statistics event, back_top, for the entity's activity each
 * time the list's back-to-top control is tapped.
 */
package com.iflytek.ui.viewentity;

import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.sunflower.FlowerCollector;

/**
 * Records a back-to-top tap as a statistics event.
 */
class SearchResultViewEntity$BackTopClickListener implements ClickBackTopListener {
	final SearchResultViewEntity entity;

	SearchResultViewEntity$BackTopClickListener(SearchResultViewEntity entity) {
		this.entity = entity;
	}

	@Override
	public void onClickBackTop() {
		FlowerCollector.onEvent(this.entity.mActivity, "back_top");
	}
}
