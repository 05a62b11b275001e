/*
 * Base activity that fixes the setup order for subclasses: title feature off, intent handled,
 * layout set from onGetLayoutId, views looked up, then views initialised. On resume and pause it
 * reports page start and end to static methods of a collector class found by name through
 * reflection. Two static flags are shared by every subclass instance in the process.
 */
package com.iflytek.phoneshow;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.iflytek.phoneshow.utils.Reflection;

public abstract  class PhoneShowBaseActivity extends FragmentActivity {
	/**
	 * Static, so once any reflective call throws, all activities skip the collector for the rest
	 * of the process.
	 */
	private static boolean hasSunflower = true;
	/**
	 * Page mode is switched on once per process, by the first activity that resumes successfully.
	 */
	private static boolean isOpenPageMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestFeature must precede setContentView, and therefore also precedes super.onCreate
		// here.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Runs before the layout is set, so onGetLayoutId and the view setup can depend on values
		// read from the intent.
		handleIntent();
		setContentView(onGetLayoutId());
		findViewById();
		onInitViews();
	}

	/**
	 * 需要处理传递进来的参数
	 */
	protected void handleIntent() {
	};

	/**
	 * 获取布局layoutId
	 */
	protected abstract int onGetLayoutId();

	/**
	 * 初始化View
	 */
	protected abstract void findViewById();

	protected abstract void onInitViews();

	@Override
	protected void onResume() {
		super.onResume();

		try {
			if (hasSunflower) {
				if (!isOpenPageMode) {
				    Reflection.invokeStaticMethod("com.iflytek.sunflower.FlowerCollector",
							"openPageMode", new Class[] { Boolean.class }, new Object[] { true });
					// Set only after the reflective call returns, so a failed call leaves page
					// mode to be retried.
					isOpenPageMode = true;
				}
                Reflection.invokeStaticMethod("com.iflytek.sunflower.FlowerCollector", "onResume",
						new Class[] { Context.class }, new Object[] { this });
                Reflection.invokeStaticMethod("com.iflytek.sunflower.FlowerCollector", "onPageStart",
						new Class[] { String.class }, new Object[] { getClass().getName() });
				hasSunflower = true;
			}
		} catch (Exception e) {
			// Any exception, including the class being absent, turns reporting off in both
			// onResume and onPause.
			hasSunflower = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		try {
			if (hasSunflower) {
                Reflection.invokeStaticMethod("com.iflytek.sunflower.FlowerCollector", "onPause",
						new Class[] { Context.class }, new Object[] { this });
                Reflection.invokeStaticMethod("com.iflytek.sunflower.FlowerCollector", "onPageEnd",
						new Class[] { String.class }, new Object[] { getClass().getName() });
				hasSunflower = true;
			}
		} catch (Exception e) {
			hasSunflower = false;
		}
	}
}
