/*
 * Pairs a holder with the view it inflated, for createObj's per-type reuse cache.
 */
package com.iflytek.phoneshow.adapter;

import android.view.View;

class CacheItem {
	public SimpleCacheItem cacheItem;
	public View bindView;
	public CacheItem(SimpleCacheItem cacheItem, View bindView) {
		this.cacheItem = cacheItem;
		this.bindView = bindView;
	}
}
