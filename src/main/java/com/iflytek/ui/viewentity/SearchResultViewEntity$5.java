package com.iflytek.ui.viewentity;

import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.sunflower.FlowerCollector;

/**
 * Records a back-to-top tap as a statistics event.
 */
class SearchResultViewEntity$5 implements ClickBackTopListener {
	final SearchResultViewEntity this$0;

	SearchResultViewEntity$5(SearchResultViewEntity entity) {
		this$0 = entity;
	}

	@Override
	public void onClickBackTop() {
		FlowerCollector.onEvent(this.this$0.mActivity, "back_top");
	}
}
