/*
 * Data implementing this picks its holder by view id; other data uses id 0.
 */
package com.iflytek.phoneshow.adapter;

public interface SimpleCacheViewId {
	int getViewId();
}
