/*
 * Shows a ring's details through a RingDetailEntity, with a "举报" (report) text button in place of
 * the right-hand nav button. The work id comes from the intent's "workid" extra or from its data
 * URI; with no id the screen closes at once. Back-button, right-nav and back-key events are passed
 * to the entity before default handling. When the id had to be recovered from a rewritten URI,
 * leaving the screen also stops playback and removes the play notification.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.RingDetailEntity;
import com.iflytek.utility.AppUtil;
import com.iflytek.utility.StringUtils;

/**
 * 铃声详情
 * 
 */
public class RingDetailActivity extends BasePH20Activity implements
		View.OnClickListener {

	private RingDetailEntity detailEntity;

	private String sourceApp; // 来源app，qq或wx
	/**
	 * Set only when the work id was parsed from the rewritten URI; onDestroy then stops the player
	 * service and cancels the play notification.
	 */
	private boolean finishAppOnDestroy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDiyView.setVisibility(View.VISIBLE);
		mRightNavBtn.setVisibility(View.GONE);
		mDiyView.setText("举报");
	}

	@Override
	protected BaseViewEntity initViewEntity() {
		Intent intent = getIntent();
		String workId = intent.getStringExtra("workid");
		boolean reqforcomment = intent.getBooleanExtra("reqforcomment", false);

		if (StringUtils.isEmpty((CharSequence) workId)) {
			Uri uri = intent.getData();
			if (uri != null) {
				workId = uri.getQueryParameter("workid");
				if (workId == null) {
					String pre = uri.getScheme() + "://";
					String query = pre + "query?" + uri.toString().substring(pre.length());
					workId = Uri.parse(query).getQueryParameter("workid");
					finishAppOnDestroy = true;
				}
			}
		}

		if (StringUtils.isNotEmpty((CharSequence) sourceApp)) {
			if (sourceApp.equalsIgnoreCase("qq")) {
				mBackAppLayout.setVisibility(View.VISIBLE);
				mBackAppTv.setText("返回QQ");
			} else if (sourceApp.equalsIgnoreCase("wx")) {
				mBackAppLayout.setVisibility(View.VISIBLE);
				mBackAppTv.setText("返回微信");
			}
		}

		if (StringUtils.isEmpty((CharSequence) workId)) {
			// Cleared so a screen that closes straight away does not stop playback in onDestroy.
			finishAppOnDestroy = false;
			finish();
			return null;
		} else {
			String main_source = intent.getStringExtra("from_type");
			String source_id = intent.getStringExtra("from_actid");
			String source_name = intent.getStringExtra("from_actname");
			String source_pid = intent.getStringExtra("from_pid");
			String sourceRequestUrl = intent
					.getStringExtra("formsg_requesturl");
			StatInfo statInfo = (StatInfo) intent
					.getSerializableExtra("statinfo");

			boolean is_play = intent.getBooleanExtra("is_play", false);

			detailEntity = new RingDetailEntity(this, getApplication(), this,
					workId, reqforcomment, mRootLayout, main_source, source_id,
					source_name, source_pid, sourceRequestUrl, is_play);
			// The StatInfo extra may be absent, in which case null is passed on.
			detailEntity.setAnalyseParam(statInfo);
			return detailEntity;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v == mBackAppLayout) {
			if (sourceApp.equalsIgnoreCase("qq")) {
				AppUtil.openQQ(this);
			} else if (sourceApp.equalsIgnoreCase("wx")) {
				AppUtil.openWeixin(this);
			}
		}
	}

	@Override
	protected Intent getResultIntent() {
		return detailEntity.getResultIntent();
	}

	@Override
	public void onBackBtnClick() {
		if (detailEntity != null) {
			detailEntity.onBackBtnClick();
		}
		super.onBackBtnClick();
	}

	@Override
	public void onRightNav() {
		detailEntity.onclickRightBtn();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed when the add-comment panel is open or an expanded image was
			// just hidden; otherwise default back handling runs.
			if (detailEntity.isShowAddPicRingComment()) {// 添加铃音评论面板打开时消费返回键
				return true;
			} else if (detailEntity.hideExpandImage()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected String getScene() {
		return "detail";
	}

	@Override
	protected void onResume() {
		super.onResume();
		flowerCollectorPageStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		flowerCollectorPageEnd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (finishAppOnDestroy) {
			MyApplication.getInstance().getPlayerService().stopPlayback();
			RingPlayAtNotificationManager.getInstance().cancelNotification();
		}
	}
}
