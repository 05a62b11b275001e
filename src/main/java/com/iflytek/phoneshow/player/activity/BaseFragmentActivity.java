/*
 * Hosts a single BaseFragment, supplied by subclasses through getFragment, inside
 * R.id.fragment_container of the layout from getLayoutID, and finishes at once when no fragment is
 * supplied.
 */
package com.iflytek.phoneshow.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.phoneshow.R;
import com.iflytek.utility.ActivityHelper;

public class BaseFragmentActivity extends AnimationActivity {
	
	protected BaseFragment mFragment;
	protected FragmentManager mFragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityHelper.init(this);
		super.onCreate(savedInstanceState);
		setContentView(getLayoutID());
		mFragment = getFragment(getIntent());
		if(mFragment == null){
			finish();
		}
		else{
			mFragmentManager = getSupportFragmentManager();
			// After recreation the manager has already restored the fragment tagged "fragment";
			// reusing it avoids adding a second copy, and the newly built instance is discarded.
			android.support.v4.app.Fragment restored = mFragmentManager.findFragmentByTag("fragment");
			if (restored instanceof BaseFragment) {
				mFragment = (BaseFragment) restored;
			} else {
			FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.fragment_container, mFragment, "fragment");
			// Allows the add even if the activity state has already been saved.
			fragmentTransaction.commitAllowingStateLoss();	
			}
		}		
	}
	
	protected int getLayoutID(){
		return R.layout.fragment_activity;
	}
	
	protected BaseFragment getFragment(Intent intent){
		return null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
