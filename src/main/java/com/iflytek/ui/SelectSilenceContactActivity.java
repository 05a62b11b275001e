/*
 * Hosts the silence-contact selection screen as a single fragment supplied to the base fragment
 * activity.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.SelectSilenceContactFragment;

public class SelectSilenceContactActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected BaseFragment getFragment(Intent intent) {
		// A new fragment is returned on each call, and the intent is not read.
		return new SelectSilenceContactFragment();
	}
}
