/*
 * Row holder contract: initObj, then inflate layoutId, then inflateUI, then refreshItem per bind.
 */
package com.iflytek.phoneshow.adapter;

import android.view.View;

public interface SimpleCacheItem {
	
	void inflateUI(View view);
	
	int layoutId();
	
	void initObj(Object... args);
	
	void refreshItem(Object obj,int position,int dataSize);
}
