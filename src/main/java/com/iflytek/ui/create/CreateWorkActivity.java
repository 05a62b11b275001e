/*
 * Hosts the three creation pages (local music edit, TTS and recording) as fragments stacked in one
 * container and switches between them with the tab bar. onCreate reads the intent extras through
 * initFragment, adds the fragments (or reuses ones the fragment manager restored) and picks the
 * starting page, which for a launch from splash can come from a pushed page id or the configured
 * first page. Leaving a page with unsaved data is gated by a confirmation dialog in
 * checkFragmentsData, while switchFragment hides and shows fragments and drives their page start
 * and end hooks. One ShareHelper is shared by every fragment and by onActivityResult. When a
 * fragment reports a saved work, onWorkSaveSuccess shows a toast and, depending on the act or
 * theme passed in, returns a result and finishes.
 */
package com.iflytek.ui.create;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.http.protocol.diysquare.DiyAct;
import com.iflytek.http.protocol.diysquare.DiyTheme;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.releaseringshow.ReleaseRingShowHelper;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.create.fragment.TTSFragment;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.RingHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.sharehelper.ShareHelper;
import com.iflytek.utility.ActivityHelper;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.StringUtils;

import java.io.File;

@SuppressLint("InflateParams")
public class CreateWorkActivity extends AnimationActivity implements
		View.OnClickListener {

	/**
	 * When this boolean in the parameter bundle is true, the start page comes from KEY_PUSH_PAGEID
	 * or, failing that, from the configured first page id.
	 */
	public static final String KEY_ENTER_FROM_SPLASH = "key_enter_from_splash";
	public static final String KEY_PUSH_PAGEID = "key_push_pageid";

	/**
	 * Indices into mFragments and the values mCurPageIndex takes; selecthPage and doExit switch on
	 * them.
	 */
	private static final int PAGE_INDEX_LOCAL = 0;
	private static final int PAGE_INDEX_TTS = 1;
	private static final int PAGE_INDEX_RECORD = 2;

	public static final String KEY_TTS_BUNDLE_PARAM = "tts_bundle_param";
	public static final String KEY_TTSTEMPLATE_RESULT = "key_ttstemplate_result";
	public static final String KEY_SAVE_ACT = "key_save_act";
	public static final String KEY_SAVE_THEME = "key_save_theme";

	public static final String KEY_ENTER_FROM_TYPE = "key_enter_from_type";
	/**
	 * The only value of KEY_ENTER_FROM_TYPE that changes behaviour: with it, onWorkSaveSuccess
	 * finishes with RESULT_OK even when no act or theme was passed.
	 */
	public static final int KEY_ENTER_TYPE_OF_CATEGORY_DETAIL = 100;

	/**
	 * Handed to all three fragments through setAuthorizeManager, and fed activity results in
	 * onActivityResult.
	 */
	private ShareHelper mAuthorizeManager = new ShareHelper();

	private View mBackBtn;
	private View mTTSLayout;
	private TextView mTTSTV;
	private View mTTSLine;
	private View mRecordLayout;
	private TextView mRecordTV;
	private View mRecordLine;

	private View mLocalLayout;
	private TextView mLocalTV;
	private View mLocalLine;

	private FragmentManager mFragmentManager;
	/**
	 * Filled in initFragment, then replaced by restored instances in addOrRestoreFragment when the
	 * manager already has them.
	 */
	private CreateWorkBaseFragment[] mFragments = new CreateWorkBaseFragment[3];

	/**
	 * At most one of these is read from the intent: a passed act wins and the theme extra is then
	 * ignored, so mSaveTheme stays null.
	 */
	private DiyAct mSaveDiyAct;
	private DiyTheme mSaveTheme;
	private String mSaveWorkActId;
	private String mSaveWorkThemeId;

	private Bundle mParamBundle;

	private int mCurPageIndex = PAGE_INDEX_LOCAL; // 从默认的页面开始

	private int mFromtype;

	@Override
	protected void onCreate(Bundle arg0) {
		ActivityHelper.bindActivity(this);

		super.onCreate(arg0);

		setContentView(R.layout.create_work_layout);

		init();
		initFragment();

		if (mFragments == null) {
			finish();
			return;
		} else {

			// Has to be set before addOrRestoreFragment, which looks fragments up by tag in this
			// manager.
			mFragmentManager = this.getSupportFragmentManager();
			FragmentTransaction transaction = mFragmentManager
					.beginTransaction();

			// After the activity is recreated the manager still holds fragments under these tags;
			// reusing them keeps a single instance per page instead of adding new ones on top.
			addOrRestoreFragment(transaction, PAGE_INDEX_LOCAL, "ttsFragment");
			addOrRestoreFragment(transaction, PAGE_INDEX_TTS, "recordFragment");
			addOrRestoreFragment(transaction, PAGE_INDEX_RECORD,
					"localmusiceditFragment");

			// A missing bundle, or one not flagged as coming from splash, always starts on the
			// local page.
			if (mParamBundle != null) {
				if (mParamBundle.getBoolean(KEY_ENTER_FROM_SPLASH, false)) {

					// 从推送过来的，进行页面的处理
					String pageId = "";
					if (mParamBundle != null) {
						pageId = mParamBundle.getString(KEY_PUSH_PAGEID);
						// An empty or invalid pushed id is blanked so the configured first page id
						// is used instead.
						if (StringUtils.isNotEmpty(pageId)
								&& QueryConfigsResult.isPageIdValid(pageId)) {
							// 合法
						} else {
							pageId = "";
						}
					}
					QueryConfigsResult result = MyApplication.getInstance()
							.getConfigs();

					// 如果消息中没有页面的配置，那么就用result中默认配置的页面
					if (StringUtils.isEmpty(pageId)) {
						// Example: no usable pushed id and mFirstPageId of "21" opens the TTS
						// page.
						pageId = result.mFirstPageId;
					}

					// 需要判断是否以2开头
					if ((StringUtils.isNotEmpty(pageId) && pageId.startsWith("2"))) {
						if ("20".equals(pageId)) {
							mCurPageIndex = PAGE_INDEX_LOCAL;
							transaction.hide(mFragments[PAGE_INDEX_TTS]);
							transaction.hide(mFragments[PAGE_INDEX_RECORD]);
							// The starting page gets onPageStart here, just as switchFragment
							// gives it to the page it switches to.
							mFragments[PAGE_INDEX_LOCAL].onPageStart();
						} else if ("21".equals(pageId)) {
							mCurPageIndex = PAGE_INDEX_TTS;
							transaction.hide(mFragments[PAGE_INDEX_LOCAL]);
							transaction.hide(mFragments[PAGE_INDEX_RECORD]);
							mFragments[PAGE_INDEX_TTS].onPageStart();
						} else if ("22".equals(pageId)) {
							mCurPageIndex = PAGE_INDEX_RECORD;
							transaction.hide(mFragments[PAGE_INDEX_LOCAL]);
							transaction.hide(mFragments[PAGE_INDEX_TTS]);
							mFragments[PAGE_INDEX_RECORD].onPageStart();
						} else {
							mCurPageIndex = PAGE_INDEX_LOCAL;
							transaction.hide(mFragments[PAGE_INDEX_TTS]);
							transaction.hide(mFragments[PAGE_INDEX_RECORD]);
							mFragments[PAGE_INDEX_LOCAL].onPageStart();
						}
					} else {
						mCurPageIndex = PAGE_INDEX_LOCAL;
						transaction.hide(mFragments[PAGE_INDEX_TTS]);
						transaction.hide(mFragments[PAGE_INDEX_RECORD]);
						mFragments[PAGE_INDEX_LOCAL].onPageStart();
					}

				} else {
					mCurPageIndex = PAGE_INDEX_LOCAL;
					transaction.hide(mFragments[PAGE_INDEX_TTS]);
					transaction.hide(mFragments[PAGE_INDEX_RECORD]);
					mFragments[PAGE_INDEX_LOCAL].onPageStart();
				}
			} else {
				mCurPageIndex = PAGE_INDEX_LOCAL;
				transaction.hide(mFragments[PAGE_INDEX_TTS]);
				transaction.hide(mFragments[PAGE_INDEX_RECORD]);
				mFragments[PAGE_INDEX_LOCAL].onPageStart();
			}

			// Only the chosen fragment is shown; the other two were hidden earlier in this same
			// transaction.
			transaction.show(mFragments[mCurPageIndex]);
			transaction.commit();
			selecthPage(mCurPageIndex);
			// Runs after the first page is set up, so the works directory is cleared on every
			// creation of this screen while the release helper is idle.
			deleteMyWorksDir();
		}
	}

	/**
	 * Either adopts a fragment the manager already has under tag, giving it this activity's share
	 * helper, or adds the freshly built mFragments[index] to the container.
	 */
	private void addOrRestoreFragment(FragmentTransaction transaction,
			int index, String tag) {
		CreateWorkBaseFragment restored = (CreateWorkBaseFragment) mFragmentManager
				.findFragmentByTag(tag);
		if (restored != null) {
			// The restored instance replaces the one built in initFragment, so it needs the share
			// helper that this new activity instance owns.
			restored.setAuthorizeManager(mAuthorizeManager);
			mFragments[index] = restored;
		} else {
			transaction.add(R.id.fragment_container, mFragments[index], tag);
		}
	}

	private void deleteMyWorksDir() {
		// The works directory is removed only when the release helper is idle.
		if (ReleaseRingShowHelper.getInstance().isIdle()) {
			String mine_works_con = StoragePathHelper.getInstance()
					.getMyWorksDir();
			// No works directory is configured when the path is empty, and nothing is deleted.
			if (StringUtils.isNotEmpty(mine_works_con)) {
				File dirFile_my_works = new File(mine_works_con);
				if (dirFile_my_works.exists()) {
					StoragePathHelper.getInstance().deleteFile(dirFile_my_works);
				}
			}
		}
	}

	/**
	 * Reads the bundle, the act or theme to save into and the entry type from the intent, then
	 * builds one fragment per page index.
	 */
	private void initFragment() {

		Intent intent = getIntent();
		mParamBundle = intent.getBundleExtra(KEY_TTS_BUNDLE_PARAM);
		mSaveDiyAct = (DiyAct) intent.getSerializableExtra(KEY_SAVE_ACT);
		// With an act, both ids come from it; with only a theme, the act id is "" and the theme id
		// comes from the theme; with neither, both stay null.
		if (mSaveDiyAct != null) {
			mSaveWorkActId = mSaveDiyAct.mId;
			mSaveWorkThemeId = mSaveDiyAct.mThemeId;
		} else {
			mSaveTheme = (DiyTheme) intent.getSerializableExtra(KEY_SAVE_THEME);
			if (mSaveTheme != null) {
				mSaveWorkActId = "";
				mSaveWorkThemeId = mSaveTheme.id;
			}
		}

		mFromtype = intent.getIntExtra(KEY_ENTER_FROM_TYPE, 0);

		// Each page gets the same share helper so share dialogs and onActivityResult go through
		// one object.
		mFragments[PAGE_INDEX_LOCAL] = new LocalMusicEditFragment(); // 本地铃声
		mFragments[PAGE_INDEX_LOCAL].setAuthorizeManager(mAuthorizeManager);
		mFragments[PAGE_INDEX_TTS] = new TTSFragment(); // 转换
		mFragments[PAGE_INDEX_TTS].setAuthorizeManager(mAuthorizeManager);
		mFragments[PAGE_INDEX_RECORD] = new RecordRingFragment(); // 录制
		mFragments[PAGE_INDEX_RECORD].setAuthorizeManager(mAuthorizeManager);
	}

	/**
	 * Offers a back press to each visible fragment in index order; the first one that handles it
	 * ends the search, otherwise default activity handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				) {
			for (int i = 0; i < mFragments.length; i++) {
				if (mFragments[i] != null && mFragments[i].isVisible()
						&& mFragments[i].onKeyDown(keyCode, event)) {
					// 当前页面处理了back按键，不做任何操作
					return true;
				}
			}

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the first visible fragment gets its onResume, which also runs its onPageStart
		// through the base fragment; hidden pages stay inactive.
		for (int i = 0; i < mFragments.length; i++) {
			if (mFragments[i] != null && mFragments[i].isVisible()) {
				mFragments[i].onResume();
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Must run after setContentView, since it finds the tab views; all four click targets are
	 * routed to onClick.
	 */
	private void init() {
		mBackBtn = findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		mTTSLayout = findViewById(R.id.tts_layout);
		mTTSLayout.setOnClickListener(this);
		mTTSTV = (TextView) findViewById(R.id.tts_tv);
		mTTSLine = findViewById(R.id.tts_line);
		mRecordLayout = findViewById(R.id.record_layout);
		mRecordLayout.setOnClickListener(this);
		mRecordTV = (TextView) findViewById(R.id.record_tv);
		mRecordLine = findViewById(R.id.record_line);
		mLocalLayout = findViewById(R.id.local_layout);
		mLocalLayout.setOnClickListener(this);
		mLocalTV = (TextView) findViewById(R.id.local_tv);
		mLocalLine = findViewById(R.id.local_line);
	}

	/**
	 * Colours the selected tab's text #ff4d97 and shows only its underline, with the other two
	 * tabs in the normal colour and their underlines gone; any other index changes nothing.
	 */
	private void selecthPage(int index) {

		ColorStateList normalColor = getResources().getColorStateList(
				R.color.create_work_title_nor_textcolor);
		int selColor = Color.parseColor("#ff4d97");

		switch (index) {
		case PAGE_INDEX_LOCAL:
			mTTSTV.setTextColor(normalColor);
			mRecordTV.setTextColor(normalColor);
			mLocalTV.setTextColor(selColor);

			mTTSLine.setVisibility(View.GONE);
			mRecordLine.setVisibility(View.GONE);
			mLocalLine.setVisibility(View.VISIBLE);
			break;
		case PAGE_INDEX_TTS:
			mTTSTV.setTextColor(selColor);
			mRecordTV.setTextColor(normalColor);
			mLocalTV.setTextColor(normalColor);

			mTTSLine.setVisibility(View.VISIBLE);
			mRecordLine.setVisibility(View.GONE);
			mLocalLine.setVisibility(View.GONE);
			break;
		case PAGE_INDEX_RECORD:
			mTTSTV.setTextColor(normalColor);
			mRecordTV.setTextColor(selColor);
			mLocalTV.setTextColor(normalColor);

			mTTSLine.setVisibility(View.GONE);
			mRecordLine.setVisibility(View.VISIBLE);
			mLocalLine.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * The current page decides whether to close: its exit dialog or back handling returns true to
	 * keep the activity open, and false lets it finish; a page that is not visible does neither.
	 */
	private void doExit() {
		switch (mCurPageIndex) {
		case PAGE_INDEX_LOCAL:
			if (mFragments[PAGE_INDEX_LOCAL].isVisible()
					&& !((LocalMusicEditFragment) mFragments[PAGE_INDEX_LOCAL])
							.showExitDialog()) {
				finish();
			}
			break;
		case PAGE_INDEX_TTS:
			if (mFragments[PAGE_INDEX_TTS].isVisible()
					&& !((TTSFragment) mFragments[PAGE_INDEX_TTS])
							.handleBack()) {
				finish();
			}
			break;
		case PAGE_INDEX_RECORD:
			if (mFragments[PAGE_INDEX_RECORD].isVisible()
					&& !((RecordRingFragment) mFragments[PAGE_INDEX_RECORD])
							.showExitDialog()) {
				finish();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mBackBtn) {
			doExit();

		} else if (v == mTTSLayout) {
			// Tab clicks go through checkFragmentsData so unsaved data is confirmed first;
			// clicking the current tab does nothing.
			checkFragmentsData(PAGE_INDEX_TTS);
		} else if (v == mRecordLayout) {
			checkFragmentsData(PAGE_INDEX_RECORD);
		} else if (v == mLocalLayout) {
			checkFragmentsData(PAGE_INDEX_LOCAL);
		}

	}

	/**
	 * Hides the current fragment and shows the target, then calls the lifecycle and page hooks by
	 * hand, because hiding and showing fragments does not pause or resume them.
	 */
	final void switchFragment(int to) {

		if (mCurPageIndex != to) {
			BaseFragment videoLiveFragment = mFragments[mCurPageIndex];
			BaseFragment userCenterFragment = mFragments[to];
			
			FragmentTransaction transaction = mFragmentManager.beginTransaction();
			// A target not yet in the manager is added to the container in the same transaction
			// that hides the current page.
			if (!userCenterFragment.isAdded()) {
				// commitAllowingStateLoss lets a switch after the state is saved go ahead instead
				// of throwing.
				transaction.hide(videoLiveFragment).add(
						R.id.fragment_container, userCenterFragment)
						.commitAllowingStateLoss();
			} else {
				transaction.hide(videoLiveFragment).show(userCenterFragment)
						.commitAllowingStateLoss();
			}

			// The outgoing page is paused and ended before the incoming one is set up, resumed and
			// started.
			videoLiveFragment.onPause();
			videoLiveFragment.onPageEnd();

			userCenterFragment.handleInitLogic();
			userCenterFragment.onResume();
			userCenterFragment.onPageStart();

			// Updated only after the switch so the next call compares against the page now shown.
			mCurPageIndex = to;
			selecthPage(to);
		}
	}

    /**
     * Null when neither an act nor a theme was passed; "" when only a theme was passed.
     */
    public String getSaveWorkActId() {
		return mSaveWorkActId;
	}

	public String getSaveWorkThemeId() {

		return mSaveWorkThemeId;
	}

	/**
	 * Switches only to a different page: if the current page needs its data saved, a confirm
	 * dialog is shown, otherwise its data is reset and the switch happens at once.
	 */
	private void checkFragmentsData(final int to) {
		if (mCurPageIndex != to) {

			final CreateWorkBaseFragment fragment = mFragments[mCurPageIndex];
			if (fragment.needSaveData()) {

				ConfirmDialog3 dlg = new ConfirmDialog3(this,
						this.getString(R.string.create_work_exit_tip), null,
						"确定", null, false);
				// The current fragment and target index go to ConfirmListener; no switch happens
				// here.
				dlg.setListener(new ConfirmListener(this, fragment, to));

				if (!dlg.isShowing()) {
					dlg.show();
				}
			} else {
				fragment.resetData();
				switchFragment(to);
			}

		}
	}

	public void onWorkSaveSuccess(int userGold) {

		// The flag is set for every save, whichever branch follows.
		AppStateManager.getInstance().workSaved = true;
		if (StringUtils.isNotEmpty(mSaveWorkActId)
				|| StringUtils.isNotEmpty(mSaveWorkThemeId)) {

			// Example: userGold 5 shows the sync text followed by a coin image and "5金币"; 0 shows
			// the text alone.
			if (userGold > 0) {
				makeToast("已保存并同步到我的作品\n获得", userGold);
			} else {
				makeToast("已保存并同步到我的作品", 0);
			}

			// The result echoes the act and theme passed in, one of which may be null.
			Intent intent = new Intent();
			intent.putExtra(KEY_SAVE_ACT, mSaveDiyAct);
			intent.putExtra(KEY_SAVE_THEME, mSaveTheme);
			intent.putExtra("key_need_goto_anthor_activity", true);

			CreateWorkBaseFragment[] fragments = mFragments;
			int length = fragments.length;
			// Every page's player is stopped before finishing, not only the visible one.
			for (int i = 0; i < length; i++) {
				CreateWorkBaseFragment fragment = fragments[i];
				fragment.stopPlayer();
			}

			setResult(RESULT_OK, intent);
			finish();
		} else {
            // Without an act or theme the activity stays open after the toast, unless it was
            // entered from the category detail screen.
            if (mFromtype == KEY_ENTER_TYPE_OF_CATEGORY_DETAIL) {//从分类包界面进入的

				if (userGold > 0) {
					makeToast("已保存到我的作品\n获得", userGold);
				} else {
					makeToast("已保存到我的作品", 0);
				}
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}else {

				if (userGold > 0) {
					makeToast("已保存到我的作品\n获得", userGold);
				} else {
					makeToast("已保存到我的作品", 0);
				}
			}
		}
	}

	/**
	 * Builds a custom toast from the recv_money_toast layout; a send value above 0 appends a gold
	 * coin image span of 20 by 20 and the count in coins.
	 */
	private final void makeToast(String text, int send) {
		int screenHeight = MyApplication.getInstance().displayInfo.screenHeight;
		Toast t = new Toast(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.recv_money_toast, null);
		TextView tv = ((TextView) view.findViewById(R.id.toast_text));
		tv.setCompoundDrawables(null, null, null, null);
		tv.setText(text);

		if (send > 0) {
			tv.append(RingHelper.getInstance().getGoldCoinSpan(
					MyApplication.getInstance().getApplicationContext(),
					R.drawable.mypage_goldcoin, 20, 20));
			tv.append(String.format("%1d金币", send));
		}
		t.setView(view);
		// Vertical offset from the top is (screen height − 105dp in px) / 2; e.g. 1920 px high
		// with 105dp as 315 px gives 802.
		t.setGravity(Gravity.TOP,
				0,
				(screenHeight - DensityUtils.dipToPx(105.0F, this)) / 2);
		t.setDuration(Toast.LENGTH_SHORT);
		t.show();
	}

	/**
	 * True only when both ids are empty or null, i.e. no act or theme was passed to save into.
	 */
	public boolean needShowSaveWorkVisilibity() {
		if (StringUtils.isEmpty(mSaveWorkActId)
				&& StringUtils.isEmpty(mSaveWorkThemeId)) {
			return true;
		}
		return false;
	}

	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent
	 data) {
	 super.onActivityResult(requestCode, resultCode, data);
	
	 // Results of share authorization screens are passed on to the shared helper.
	 if(mAuthorizeManager!=null)
	 mAuthorizeManager.handleResult(requestCode, resultCode, data);
	 }

}
