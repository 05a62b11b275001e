/*
 * Fragment that shows a single fixed layout and holds no state.
 */
package com.iflytek.phoneshow.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.phoneshow.R;

public class PermissionEndFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent gives no container layout params, and the view is not
		// attached here; the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.phoneshow_permission_end_layout,null);
		return view;
	}
}
