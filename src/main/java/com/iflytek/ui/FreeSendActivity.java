/*
 * Hosts the free-send sharing flow as two fragments in one container: a send page shown first and
 * a theme list brought in front on demand. onCreate builds both fragments from the launching
 * intent's share extras, or finishes when those extras are incomplete. The fragments call back
 * through onFragmentSelected to switch pages and onThemeSelected to apply a theme. Back-stack
 * changes, resume and pause keep each fragment's page-timing start and end calls in step with
 * whichever fragment is visible.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.fragment.FreeSendFragment;
import com.iflytek.ui.fragment.FreeSendFragment.OnChangeFragmentListener;
import com.iflytek.ui.fragment.ThemeSelectFragment;
import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.ui.sharehelper.ShareHelper;
import com.iflytek.utility.ActivityHelper;

import java.io.Serializable;

/**
 * 自由发送列表页
 * 
 */
public class FreeSendActivity extends AnimationActivity implements
		OnBackStackChangedListener, OnChangeFragmentListener {

	/**
	 * 主题列表选择页
	 */
	private ThemeSelectFragment themeSelectFragment;

	/**
	 * 发送页
	 */
	private FreeSendFragment freeSendFragment;

	/**
	 * 页面管理
	 */
	private FragmentManager fragmentManager;

	/**
	 * 认证管理
	 */
	private ShareHelper authorizeManager = new ShareHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		ActivityHelper.init(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_activity);
		Intent intent = getIntent();
		if (intent != null) {
			FreeSendThemeResult themeResult = (FreeSendThemeResult) intent
					.getSerializableExtra("share_work_theme_result");
			String fromType = intent.getStringExtra("from_type");
			String fromOID = intent.getStringExtra("from_oid");
			String fromONM = intent.getStringExtra("from_onm");
			int shareWorkFromType = intent.getIntExtra(
					"share_work_from_type", -1);
			Serializable serializableItem = intent
					.getSerializableExtra("share_work_item");
			boolean isPlaying = intent.getBooleanExtra(
					"share_work_is_playing", false);

			// Both fragments are built only when the theme list is non-empty, a work item is
			// present and the source type is 1 to 5. A missing type extra reads as -1 and fails
			// this check.
			if (themeResult != null
					&& (themeResult.mFreeSendThemeList != null && !themeResult.mFreeSendThemeList
							.isEmpty())
					&& serializableItem != null
					&& (shareWorkFromType == 2
							|| shareWorkFromType == 1
							|| shareWorkFromType == 3
							|| shareWorkFromType == 4 || shareWorkFromType == 5)) {
				themeSelectFragment = new ThemeSelectFragment();
				themeSelectFragment.setListener(this);
				Bundle bundle1 = new Bundle();
				bundle1.putSerializable(
						"share_work_theme_result", themeResult);
				themeSelectFragment.setArguments(bundle1);
				freeSendFragment = new FreeSendFragment();
				// The send page is given this activity's single ShareHelper instance.
				freeSendFragment.setAuthorizeManager(authorizeManager);
				freeSendFragment.setListener(this);
				Bundle bundle2 = new Bundle();
				bundle2.putInt("share_work_from_type",
						shareWorkFromType);
				bundle2.putSerializable("share_work_item",
						intent.getSerializableExtra("share_work_item"));
				// The first theme in the list becomes the send page's initial theme, which is why
				// the list must not be empty.
				bundle2.putSerializable(
						"share_work_default_theme",
						themeResult.mFreeSendThemeList.get(0));
				bundle2.putBoolean("share_work_is_playing",
						isPlaying);
				bundle2.putString("share_work_pcm_path",
						intent.getStringExtra("share_work_pcm_path"));
				bundle2.putSerializable("share_work_pcm_param",
						intent.getSerializableExtra("share_work_pcm_param"));
				bundle2.putString("from_type", fromType);
				bundle2.putString("from_oid", fromOID);
				bundle2.putString("from_onm", fromONM);
				freeSendFragment.setArguments(bundle2);
			}
		}

		// If any check above failed, both fields stay null and the page closes.
		if (themeSelectFragment == null || freeSendFragment == null) {
			finish();
		} else {
			fragmentManager = getSupportFragmentManager();
			fragmentManager.addOnBackStackChangedListener(this);
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.add(R.id.fragment_container, themeSelectFragment,
					"fragment1");
			transaction.add(R.id.fragment_container, freeSendFragment,
					"fragment2");
			// Both fragments are attached at once with tags and the theme list hidden, so later
			// switches hide and show rather than re-add.
			transaction.hide(themeSelectFragment).show(freeSendFragment)
					.commit();
		}
	}

	@Override
	public void onFragmentSelected(int index) {
		// Ignores callbacks when onCreate closed the page without building the fragments.
		if (themeSelectFragment == null || freeSendFragment == null) {
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Index 0 returns to the send page and index 1 opens the theme list; any other value
		// commits nothing.
		switch (index) {
		case 0: {
			transaction.setCustomAnimations(R.anim.push_right_in,
					R.anim.push_right_out);
			// Pops every back-stack entry, undoing the transaction that showed the theme list,
			// before showing the send page again.
			fragmentManager.popBackStackImmediate(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			if (!freeSendFragment.isAdded()) {
				transaction.hide(themeSelectFragment)
						.add(R.id.fragment_container, freeSendFragment)
						.commit();
			} else {
				transaction.hide(themeSelectFragment).show(freeSendFragment)
						.commit();
			}

		}
			break;
		case 1: {
			transaction.setCustomAnimations(R.anim.push_left_in,
					R.anim.push_left_out);
			if (!themeSelectFragment.isAdded()) {
				transaction.hide(freeSendFragment)
						.add(R.id.fragment_container, themeSelectFragment);
				// On the back stack, so Back or index 0's pop returns to the send page.
				transaction.addToBackStack(null);
				transaction.commit();
			} else {
				transaction.hide(freeSendFragment).show(themeSelectFragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}

		}
			break;
		}
	}

	/**
	 * 统计时长页面开始
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Only the visible fragment starts page timing, and the theme list is checked first.
		if (themeSelectFragment != null && !themeSelectFragment.isHidden()) {
			themeSelectFragment.flowerCollectorPageStart();
		} else if (freeSendFragment != null && !freeSendFragment.isHidden()) {
			freeSendFragment.flowerCollectorPageStart();
		}
	}

	/**
	 * 统计时长页面结束
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (themeSelectFragment != null && !themeSelectFragment.isHidden()) {
			themeSelectFragment.flowerCollectorPageEnd();
		} else if (freeSendFragment != null && !freeSendFragment.isHidden()) {
			freeSendFragment.flowerCollectorPageEnd();
		}
	}

	/**
	 * 点击了主题
	 * 
	 * @param item
	 *            选择的主题item
	 */
	@Override
	public void onThemeSelected(ThemeLoadItem item) {

		if (freeSendFragment != null) {
			freeSendFragment.loadSdCardImage(item, false);
		}
	}

	/**
	 * 点击了硬件键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && freeSendFragment != null
				&& freeSendFragment.isVisible()) {
			// Back goes to the send page's own handler while it is visible; with the theme list in
			// front, the default handling applies.
			bRet = freeSendFragment.onKeyDown(keyCode, event);
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	/**
	 * 返回页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only OK results for these request codes are forwarded to the send page.
		if (resultCode == RESULT_OK
				&& (requestCode == 10001
						|| requestCode == 501
						|| requestCode == 503
						|| requestCode == 502 || requestCode == 10010)
				&& freeSendFragment != null) {
			freeSendFragment.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onBackStackChanged() {
		// Once the theme list is hidden again, its pending request is cancelled. Each fragment
		// then starts or ends page timing to match its new visibility.
		if (themeSelectFragment != null && themeSelectFragment.isHidden()) {
			themeSelectFragment.cancelRequest();
		}
		if (themeSelectFragment != null) {
			if (themeSelectFragment.isHidden()) {
				themeSelectFragment.flowerCollectorPageEnd();
			} else {
				themeSelectFragment.flowerCollectorPageStart();
			}
		}

		if (freeSendFragment != null) {
			if (freeSendFragment.isHidden()) {
				freeSendFragment.flowerCollectorPageEnd();
			} else {
				freeSendFragment.flowerCollectorPageStart();
			}
		}
	}
}
