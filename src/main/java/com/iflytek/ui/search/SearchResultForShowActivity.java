/*
 * Hosts a SearchResultForShowFragment built from the bundle under the same key string that
 * SearchResultForSettingActivity uses. When the bundle is missing, the activity finishes and null
 * is returned instead of a fragment.
 */
package com.iflytek.ui.search;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ui.BaseFragmentActivity;
import com.iflytek.ui.fragment.BaseFragment;

public class SearchResultForShowActivity extends BaseFragmentActivity {
	public static final String SEATCH_RESULT_FOR_SETTING_BUNDLE = "search_result_for_setting_bundle";

@Override
protected BaseFragment getFragment(Intent intent) {
	SearchResultForShowFragment fragment = new SearchResultForShowFragment();
	if (intent == null) {
		finish();
	}
	Bundle bundle = intent.getBundleExtra(SEATCH_RESULT_FOR_SETTING_BUNDLE);
	if (bundle != null) {
		fragment.setArguments(bundle);		
	} else {
		finish();
		fragment = null;
	}
	return fragment;
}


}
