/*
 * Hosts a FeedBackFragment and passes it the "databundle" extra as its arguments when the
 * launching intent carries one.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.FeedBackFragment;

public class FeedbackActivity extends BaseFragmentActivity {

	@Override
	protected BaseFragment getFragment(Intent intent) {
		FeedBackFragment fragment = new FeedBackFragment();
		Bundle bundle = intent.getBundleExtra("databundle");
		// Without that extra, the fragment is returned with no arguments at all.
		if (bundle != null)
			fragment.setArguments(bundle);
		return fragment;
	}

	
}
