/*
 * Shows the detail page of a DIY theme or act, whichever object arrives serialized in the
 * launching intent's "diy_theme_bundle". getFragment unpacks that bundle into the theme or act
 * field and hands the same bundle to a DiyThemeDetailFragment, and onCreate then titles the page
 * from whichever field was set. onClickRightBtn opens CreateWorkActivity with request code 100.
 * When that activity returns, onActivityResult decides whether the current fragment refreshes, a
 * fresh detail page replaces this one, or the user's own main page opens.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.http.protocol.diysquare.DiyAct;
import com.iflytek.http.protocol.diysquare.DiyTheme;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.create.BaseDiyTitleFragmentActivity;
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.DiyThemeDetailFragment;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;

public class DiyThemeDetailActivity extends BaseDiyTitleFragmentActivity {
	
	/**
	 * getFragment fills in at most one of theme and act; theme wins when the bundle holds both,
	 * and onCreate checks it first for the title.
	 */
	private DiyTheme theme;
	
	/**
	 * Set from "diy_act" only when the bundle has no theme; onActivityResult compares it by
	 * mThemeId rather than by its own identity.
	 */
	private DiyAct act;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (theme != null) {
			mTitleTv.setText(theme.name);
		} else if (act != null) {
			mTitleTv.setText(act.mName);
		}
		// The right button, which leads to CreateWorkActivity, starts out hidden on this page.
		setRightBtnVisible(false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.diy_fragment_longtitle_activity;
	}

	@Override
	protected BaseFragment getFragment(Intent intent) {
		// Reads the activity's own launching intent, not the intent passed in as the parameter.
		Intent newIntent = getIntent();
		if (newIntent == null) {
			finish();
		}
		Bundle bundle = newIntent.getBundleExtra("diy_theme_bundle");
		if (bundle == null) {
			finish();
		}
		try {
			Serializable serializable = bundle.getSerializable("diy_theme");
			Serializable serializableDiyAct = bundle.getSerializable("diy_act");
			if (serializable == null && serializableDiyAct == null) {
				finish();
			}
			if (serializable != null) {
				theme = DiyTheme.class.cast(serializable);
			} else if (serializableDiyAct != null) {
				act = DiyAct.class.cast(serializableDiyAct);
			}
		} catch (Exception e) {
			finish();
		}
		DiyThemeDetailFragment fragment = new DiyThemeDetailFragment();
		// The fragment receives the whole bundle, so it sees the same "diy_theme" or "diy_act"
		// entry that was unpacked above.
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public String getMenuTitle() {
		return "";
	}

	@Override
	public void onClickRightBtn() {
		Intent intent = new Intent(this, CreateWorkActivity.class);
		intent.putExtra("key_save_act", act);
		intent.putExtra("key_save_theme", theme);
		// Request code 100 is the one onActivityResult matches; one of act and theme may be null
		// here.
		startActivityForResult(intent, 100, R.anim.push_left_in, R.anim.push_right_out);
	}

	public final void setTitleLayoutVisibility(int visibility) {
		mTitleLayout.setVisibility(visibility);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		// In full screen, Back switches to portrait and consumes the key, so the first press
		// leaves full screen rather than the page.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mFragment instanceof DiyThemeDetailFragment) {
				if (((DiyThemeDetailFragment) mFragment).isFullScreen()) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					bRet = true;
				} else {
					bRet = super.onKeyDown(keyCode, event);
				}
			} else {
				bRet = super.onKeyDown(keyCode, event);
			}
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100 && resultCode == RESULT_OK) {
			LogUtils.log("yychai", "上一个详情页关闭...");
			if (data != null) {
				DiyTheme theme = (DiyTheme) data.getSerializableExtra("key_save_theme");
				if (theme != null) {
					// If the returned theme has the same id as the one shown, only the fragment's
					// works are refreshed. A different id, for example current "a" and returned
					// "b", opens a new detail page for "b" and finishes this one.
					if (this.theme != null && StringUtils.isNotEmpty(this.theme.id) && this.theme.id.equals(theme.id)) {
						((DiyThemeDetailFragment) mFragment).refreshNewWork();
					} else {
						Intent intent = new Intent(this, DiyThemeDetailActivity.class);
						// This page finishes right after, so the flag has the system treat the
						// previous activity as top when delivering the intent.
						intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
						Bundle bundle = new Bundle();
						bundle.putSerializable("diy_theme", theme);
						intent.putExtra("diy_theme_bundle", bundle);
						startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
						finish();
					}
				} else {
					DiyAct act = (DiyAct) data.getSerializableExtra("key_save_act");
					if (act != null) {
						if (this.act != null && StringUtils.isNotEmpty(this.act.mThemeId) && this.act.mThemeId.equals(act.mThemeId)) {
							((DiyThemeDetailFragment) mFragment).refreshNewWork();
						} else {
							Intent intent = new Intent(this, DiyThemeDetailActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
							Bundle bundle = new Bundle();
							bundle.putSerializable("diy_act", act);
							intent.putExtra("diy_theme_bundle", bundle);
							startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
							finish();
						}
					} else {
						// No theme or act came back. If a user is logged in, their own main page
						// ("isme") replaces this one; otherwise the page stays as is.
						ConfigInfo localConfigInfo = AppSession.getInstance().getConfigInfo();
						if (localConfigInfo != null && localConfigInfo.isLogin()) {
							AccountInfo localAccountInfo = localConfigInfo.getAccountInfo();
							Intent intent = new Intent(this, UserMainPageActivity.class);
							intent.putExtra("bindinfo", localAccountInfo);
							intent.putExtra("isme", true);
							startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
							finish();
						}
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
