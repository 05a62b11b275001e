/*
 * Shows the star-zone fragment built from the "key_item" bundle and lets that fragment handle key
 * presses first.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.StarZoneFragment;

public class StarZoneActivity extends BaseFragmentActivity {
	
	@Override
	protected BaseFragment getFragment(Intent intent) {
		Bundle bundle = intent.getBundleExtra("key_item");
		
		// Without the bundle the activity finishes and returns no fragment.
		if (bundle == null) {
			finish();
			return null;
		}
		
		mFragment = new StarZoneFragment();
		mFragment.setArguments(bundle);
		return mFragment;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment gets first refusal on each key; only keys it does not consume go to the
		// default handling.
		if(mFragment != null && mFragment.onKeyDown(keyCode, event)) {
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
