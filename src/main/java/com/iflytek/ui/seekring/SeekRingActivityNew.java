/*
 * An activity that shows SeekringSquareFragment and puts a "post ask ring" text in the title bar's
 * right slot. Tapping that text opens PostSeekRingActivity with request code 1001. The result for
 * that code is passed to the square fragment. On resume the current theme becomes "seekring", and
 * page collection starts and ends with resume and pause.
 */
package com.iflytek.ui.seekring;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.BaseTitleFragmentActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.PostSeekRingActivity;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.sharehelper.ShareHelper;

public class SeekRingActivityNew extends BaseTitleFragmentActivity{

	/**
	 * Kept so onActivityResult can reach the same fragment that getFragment returned.
	 */
	private BaseFragment squareFragment;
	
	protected ShareHelper		shareHelper = new ShareHelper();
	
	@Override
	protected BaseFragment getFragment(Intent intent) {
		
		squareFragment = new SeekringSquareFragment();
		return squareFragment;
	}
	
	@Override
	public final String getTitleText() {
		return getResources().getString(R.string.askring_tab_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String hotText = getResources().getString(R.string.post_ask_ring);
		rightText.setText(hotText);
		rightText.setVisibility(View.VISIBLE);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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


	@Override
	public final void onRightTextClick() {
		// The request code 1001 must match the case in onActivityResult, or the result will not
		// reach the fragment.
		startActivityForResult(new Intent(this, PostSeekRingActivity.class), 1001, R.anim.push_left_in, R.anim.push_right_out);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with any other code are left to the superclass alone.
		switch(requestCode){
		case 1001:
			if(squareFragment!=null){
				squareFragment.onActivityResult(requestCode, resultCode, data);
			}
			break;
		default:
			break;
		}
	}
}
