/*
 * Abstract screen with a shared title bar whose content comes from a BaseViewEntity. onCreate
 * builds the title bar, asks initViewEntity for the entity, and places its view plus a shadow line
 * below the title; it finishes if either the entity or its view is null. Lifecycle calls, activity
 * results and key events are forwarded to the entity. On back, the entity's result intent, when
 * present, becomes the RESULT_OK result. The right side of the title shows the diy text, the nav
 * image or neither, and clicks on either go to onRightNav.
 */
package com.iflytek.phoneshow.player.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.player.utilty.BizScene;
import com.iflytek.phoneshow.player.utilty.CustomToast;
import com.iflytek.phoneshow.player.viewentity.BaseViewEntity;
import com.iflytek.utility.ActivityHelper;
import com.iflytek.utility.ViewHelper;

public abstract class BasePH20Activity extends AnimationActivity implements View.OnClickListener {

	protected BaseViewEntity mEntity;
	protected RelativeLayout mRootLayout;
	protected ImageView mBackIV;
	protected TextView mTitleTV;
	protected TextView mSubTitle;
	protected ImageView mRightNavBtn;
	protected TextView mDiyView;
	protected View mBackAppLayout;
	protected TextView mBackAppTv;
	private View mEntityView;
	protected RelativeLayout mTitleRootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityHelper.init(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_layout);
		mBackAppLayout = findViewById(R.id.back_to_app);
		mBackAppTv = (TextView) findViewById(R.id.back_to_app_tv);
		
		mBackAppLayout.setOnClickListener(this);
		mTitleRootLayout = (RelativeLayout) findViewById(R.id.mp_title_layout);
		mTitleRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			// Runs once because the listener removes itself on the first layout. It then sets the
			// CustomToast vertical offset to the title height, adding the title's window y for
			// device models that match the model-name check.
			@Override
			public void onGlobalLayout() {
				int[] location = new int[2];
				if (mTitleRootLayout != null) {
					ViewHelper.removeOnGlobalLayoutListener(mTitleRootLayout, this);					
					mTitleRootLayout.getLocationInWindow(location);
					String model = Build.MODEL;
					if (model.contains("K-Touch") && !"K-Touch U86".equals(model)) {
						CustomToast.setYOffset(location[1] + mTitleRootLayout.getHeight());
					} else {
						CustomToast.setYOffset(mTitleRootLayout.getHeight());
					}

				}
			}
		});

		mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		mBackIV = (ImageView) findViewById(R.id.mp_back);
		mTitleTV = (TextView) findViewById(R.id.mp_title);
		mSubTitle = (TextView) findViewById(R.id.sub_title);
		mSubTitle.setVisibility(View.GONE);		
		mRightNavBtn = (ImageView) findViewById(R.id.right_nav_btn);
		mRightNavBtn.setVisibility(View.GONE);
		mDiyView = (TextView) findViewById(R.id.diy);
		// When the entity or its view is null the activity finishes, and the click listeners and
		// title text below are never set up.
		mEntity = initViewEntity();
		if (mEntity == null) {
			finish();
		} else {
			mEntityView = mEntity.getView();
			if (mEntityView == null) {
				finish();
			} else {
				LayoutParams lp = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				lp.addRule(RelativeLayout.BELOW, R.id.mp_title_layout);
				mRootLayout.addView(mEntityView, lp);
				
				// Added after the entity view so the shadow line is drawn above it, just under the
				// title bar.
				View v = LayoutInflater.from(this).inflate(R.layout.toptitle_shadowline_layout, null);
				RelativeLayout.LayoutParams lp2 = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				lp2.addRule(RelativeLayout.BELOW, R.id.mp_title_layout);
				mRootLayout.addView(v, lp2);
				
				mBackIV.setOnClickListener(this);
				mRightNavBtn.setOnClickListener(this);
				mTitleTV.setText(mEntity.getTitle());
				mDiyView.setOnClickListener(this);
			}
		}
	}

	protected abstract BaseViewEntity initViewEntity();
	
	/**
	 * true shows the diy text and hides the nav image, and false does the reverse, so exactly one
	 * of them is visible.
	 */
	protected void setDiyBtnVisibility(boolean visibility){
		if(visibility){
			mDiyView.setVisibility(View.VISIBLE);
			mRightNavBtn.setVisibility(View.GONE);
		}else{
			mDiyView.setVisibility(View.GONE);
			mRightNavBtn.setVisibility(View.VISIBLE);
		}
	}
	
	protected void hideRightBtns(){
		mDiyView.setVisibility(View.GONE);
		mRightNavBtn.setVisibility(View.GONE);
	}
	
	public void showOrHideDiyBtn(boolean isShow){
		if(isShow){
			mDiyView.setVisibility(View.VISIBLE);
		}else{
			mDiyView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		flowerCollectorPageEnd();
		if (mEntity != null) {
			mEntity.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		flowerCollectorPageStart();
		// Records this screen's scene, BizScene's default unless getScene is overridden, on the
		// HomeActivity instance.
		HomeActivity.getInstance().setCurScene(getScene());
		if (mEntity != null) {
			mEntity.onResume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mEntity != null) {
			mEntity.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mEntity != null) {
			mEntity.onDestroy();
		}

		// Cleared so later calls such as getResultIntent or onActivityResult skip the entity.
		mEntity = null;
	}

	protected String getScene() {
		return BizScene.getDefault();
	}

	/**
	 * Sets RESULT_OK only when the entity supplies a result intent; otherwise the activity
	 * finishes with its current result.
	 */
	public void onBackBtnClick() {
		Intent intent = getResultIntent();
		if (intent != null) {
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == mBackIV) {
			onBackBtnClick();
		} else if (v == mRightNavBtn|| v == mDiyView) {
			onRightNav();
		} 
	}

	public void onRightNav() {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mEntity != null) {
			mEntity.onActivityResult(requestCode, resultCode, data);
		}
	}

	protected Intent getResultIntent() {
		Intent intent = null;
		if (mEntity != null) {
			intent = mEntity.getResultIntent();
		}

		return intent;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before the entity sees the key, so it is in place whether or not the
		// entity consumes it; an IllegalStateException here is logged and ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				Intent intent = getResultIntent();
				if (intent != null) {
					setResult(Activity.RESULT_OK, intent);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		if (mEntity != null) {
			if (mEntity.onKeyDown(keyCode, event)) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void refreshTitle() {
		if (mEntity != null ) {
			if(mTitleTV != null){
				CharSequence title = mEntity.getTitle();
				mTitleTV.setText(title);
			}
		}
	}
	
	/**
	 * Detaches the entity view and the new view from their current parents, then adds the new view
	 * below the title with full-size layout params.
	 */
	public void replaceView(View view){
		if(mEntityView != null){
			ViewParent parent = mEntityView.getParent();
			if(parent != null && parent instanceof ViewGroup){
				((ViewGroup) parent).removeView(mEntityView);
			}
		}
		
		ViewParent parent = view.getParent();
		if(parent != null && parent instanceof ViewGroup){
			((ViewGroup) parent).removeView(view);
		}
		LayoutParams lp = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, R.id.mp_title_layout);
		mRootLayout.addView(view, lp);
	}
	
}
