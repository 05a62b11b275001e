/*
 * Fills a holder's @ViewInject fields from the inflated view with xUtils ViewUtils.inject;
 * subclasses give the layout and the binding.
 */
package com.iflytek.phoneshow.adapter.items;

import android.view.View;

import com.iflytek.phoneshow.adapter.SimpleCacheItem;
import com.lidroid.xutils.ViewUtils;

public abstract class BaseItem implements SimpleCacheItem {
	@Override
	public void inflateUI(View view) {
		ViewUtils.inject(this, view);
	}
}
