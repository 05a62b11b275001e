/*
 * Hosts a RingManagerFragment in the ring_manager_activity layout and gives it the launching
 * intent's "account_item" bundle as its arguments.
 */
package com.iflytek.ui;

import android.content.Intent;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.RingManagerFragment;

/**
 * 铃声管理
 * 
 */
public class RingManagerActivity extends BaseFragmentActivity {

	@Override
	protected int getLayoutID() {
		return R.layout.ring_manager_activity;
	}

	@Override
	protected BaseFragment getFragment(Intent intent) {
		RingManagerFragment ringFragment = new RingManagerFragment();
		// Reads getIntent() rather than the intent parameter; with no intent the fragment gets no
		// arguments.
		if (getIntent() != null) {
			ringFragment.setArguments(getIntent().getBundleExtra(
					"account_item"));
		}
		return ringFragment;
	}

}
