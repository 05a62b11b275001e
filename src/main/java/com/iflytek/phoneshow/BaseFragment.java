/*
 * Base of the module's fragments: onCreateView inflates the layout and injects into the root view.
 * It then calls restoreState and the three init steps in a fixed order. Subclasses supply the
 * layout id and the steps.
 */
package com.iflytek.phoneshow;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

/**
 * A page part of the module: inflates its layout, injects its annotated views, restores its state
 * and then sets up views, parameters and listeners in that order.
 */
public abstract class BaseFragment extends Fragment {

	protected View mRootView;

	private Object[] mData;

	/** Data handed to the page before it is shown (kept out of the saved state). */
	public void setmData(Object... data) {
		// The array is kept as given, and nothing here saves or restores it.
		mData = data;
	}

	public Object[] getmData() {
		return mData;
	}

	protected abstract int onGetLayoutId();

	protected abstract void onInit1Views();

	protected abstract void onInit2Params();

	protected abstract void onInit3Listeners();

	protected void restoreState(Bundle bundle) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(onGetLayoutId(), container, false);
		ViewUtils.inject(this, mRootView);
		// Runs before the init steps so they can use the restored values; on first creation the
		// bundle is null.
		restoreState(savedInstanceState);
		onInit1Views();
		onInit2Params();
		onInit3Listeners();
		return mRootView;
	}

	public Activity getParentActivity() {
		return getActivity();
	}

	public View findViewById(int id) {
		// Looks only inside this fragment's layout; it returns null before onCreateView has run.
		return mRootView == null ? null : mRootView.findViewById(id);
	}
}
