/*
 * Lets a holder receive its adapter; createObj calls it right after initObj.
 */
package com.iflytek.phoneshow.adapter;

import android.widget.BaseAdapter;

public interface SimpleCacheAdapter {
	void adapter(BaseAdapter adapter);
}
