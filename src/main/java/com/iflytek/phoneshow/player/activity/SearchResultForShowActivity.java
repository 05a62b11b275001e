/*
 * Builds a SearchResultForShowFragment from the intent's SEATCH_RESULT_FOR_SETTING_BUNDLE bundle.
 * When the intent or the bundle is missing, it finishes and returns null.
 */
package com.iflytek.phoneshow.player.activity;

import android.content.Intent;
import android.os.Bundle;

public class SearchResultForShowActivity extends BaseFragmentActivity {
	
	public static final String SEATCH_RESULT_FOR_SETTING_BUNDLE = "search_result_for_setting_bundle";
	
	@Override
	protected BaseFragment getFragment(Intent intent) {
		SearchResultForShowFragment fragment;
		Bundle bundle = null;
		fragment = new SearchResultForShowFragment();
		// Returns early on a null intent, before any extra is read.
		if (intent == null) {
			finish();
			return null;
		}
		
		bundle = intent.getBundleExtra(SEATCH_RESULT_FOR_SETTING_BUNDLE);
		if (bundle == null) {
			finish();
			fragment = null;
		}else {
			fragment.setArguments(bundle);
		}
		
		return fragment;
	}
	
}
