/*
 * An activity that shows SeekringAboutmeFragment under a title on a light grey background and
 * passes activity results to it. On resume it sets the current theme to "seekring" and starts page
 * collection, and on pause it ends collection.
 */
package com.iflytek.ui.seekring;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.BaseTitleFragmentActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.fragment.BaseFragment;

public class SeekRingAboutMeActivity extends BaseTitleFragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentContainer.setBackgroundColor(Color.parseColor("#f0f0f0"));
	}

	@Override
	protected BaseFragment getFragment(Intent intent) {
		
		// finish is requested when there is no intent, but a fragment is still built and returned.
		if(getIntent()==null){
			finish();
		}
		SeekringAboutmeFragment fragment = new SeekringAboutmeFragment();
		fragment.setAuthorizeManager(this.mAuthorizeManager);
		return fragment;
	}
	
	@Override
	public final String getTitleText() {
		return getResources().getString(R.string.askring_about_me);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results reach the fragment only once it exists.
		if(mFragment!=null){
			mFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.getInstance().currentTheme = "seekring";
		flowerCollectorPageStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		flowerCollectorPageEnd();	
	}

}
