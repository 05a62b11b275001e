/*
 * Wraps an activity's content in a SwipeBackLayout. onCreate makes the window transparent and
 * inflates the layout. onPostCreate then moves the decor view's first child into that layout and
 * puts the layout back into the decor view. The helper object holds the activity and the layout
 * across both callbacks.
 */
package com.iflytek.swip.widget.app;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.swip.widget.SwipeBackLayout;
import com.iflytek.ui.MyApplication;

public class SwipeBackActivity extends FragmentActivity {

	private SwipeBackHelper swipeBackHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeBackHelper = new SwipeBackHelper(this);
		SwipeBackHelper helper = swipeBackHelper;
		// Color 0 is fully transparent, so the window itself paints nothing behind the content.
		helper.activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		helper.activity.getWindow().getDecorView().setBackgroundDrawable(null);
		// The layout is inflated from the application context with no parent, and it stays
		// detached until onPostCreate.
		helper.swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.swipeback_layout, null);
		helper.swipeBackLayout.addSwipeListener(new SwipeBackListener(helper));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Moves the decor view's content into the swipe layout, which then takes its place
		SwipeBackHelper helper = swipeBackHelper;
		SwipeBackLayout layout = helper.swipeBackLayout;
		Activity activity = helper.activity;
		layout.activity = activity;
		// Reads the theme's windowBackground resource id, or 0 if it is unset. It is moved onto
		// the content because the window background was cleared in onCreate.
		TypedArray array = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
		int background = array.getResourceId(0, 0);
		array.recycle();
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		ViewGroup decorChild = (ViewGroup) decorView.getChildAt(0);
		decorChild.setBackgroundResource(background);
		// A view that still has a parent cannot be added to another, so it must be removed from
		// the decor view before it goes into the swipe layout.
		decorView.removeView(decorChild);
		layout.addView(decorChild);
		layout.setContentView(decorChild);
		decorView.addView(layout);
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// Views the window lookup does not find, for example before the layout is attached, are
		// searched for inside the swipe layout.
		if (v == null && swipeBackHelper != null)
			return swipeBackHelper.swipeBackLayout != null ? swipeBackHelper.swipeBackLayout.findViewById(id) : null;
		return v;
	}

}
