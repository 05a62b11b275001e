/*
 * Gives a preference screen swipe-back handling by delegating to a SwipeBackHelper: the helper is
 * built and initialised in onCreate, completed in onPostCreate, and asked by findViewById whenever
 * the normal lookup finds nothing.
 */
package com.iflytek.swip.widget.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

/**
 * 用于Preference并支持滑动返回的Activity基类
 * 
 * @see SwipeBackHelper
 * 
 */
public class SwipeBackPreferenceActivity extends PreferenceActivity {

	private SwipeBackHelper swipeBackHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeBackHelper = new SwipeBackHelper(this);
		swipeBackHelper.init();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		swipeBackHelper.postCreate();
	}

	@Override
	public View findViewById(int id) {
		View targetView = super.findViewById(id);
		// The null check covers lookups made before onCreate has created the helper.
		if (targetView == null && swipeBackHelper != null) {
			return swipeBackHelper.findViewInternal(id);
		} else {
			return targetView;
		}
	}

}
