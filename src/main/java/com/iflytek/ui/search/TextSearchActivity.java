/*
 * Hosts a TextSearchLabelFragment and passes the bundle under SETRINGTONE_SEARCHKEY as its
 * arguments when present. Unlike the search result hosts, it still returns the fragment, without
 * arguments, when the intent or bundle is missing.
 */
package com.iflytek.ui.search;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ui.BaseFragmentActivity;
import com.iflytek.ui.fragment.BaseFragment;

public class TextSearchActivity extends BaseFragmentActivity {
	public static String SETRINGTONE_SEARCHKEY = "setringtone_searchkey";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected BaseFragment getFragment(Intent intent) {
		TextSearchLabelFragment fragment = new TextSearchLabelFragment();
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra(SETRINGTONE_SEARCHKEY);
			if (bundle != null) {
				fragment.setArguments(bundle);
			}
		}
		return fragment;
	}

}
