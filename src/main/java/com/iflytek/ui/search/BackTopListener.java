/*
 * Reports a "back_top" statistics event through FlowerCollector whenever the list's back-to-top
 * control is clicked, using the owning fragment's activity as context.
 */
package com.iflytek.ui.search;

import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.sunflower.FlowerCollector;

class BackTopListener implements ClickBackTopListener {
    final SearchResultFragment fragment;
    BackTopListener(SearchResultFragment fragment){this.fragment=fragment;}

		@Override
		public void onClickBackTop() {
			FlowerCollector.onEvent(fragment.mActivity, "back_top");
		}

	}
