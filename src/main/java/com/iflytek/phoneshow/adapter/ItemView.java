/*
 * Holds a registered holder class and the arguments later passed to its initObj.
 */
package com.iflytek.phoneshow.adapter;

class ItemView {

	public Class<?> cacheItem;

	public Object[] args;

	public ItemView(Class<?> cacheItem, Object[] args) {
		this.cacheItem = cacheItem;
		this.args = args;
	}
}
