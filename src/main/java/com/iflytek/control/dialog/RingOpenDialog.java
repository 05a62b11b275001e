/*
 * Confirms the opening, then hands the mode, tag and ring name to RingBussnessFlow, and refreshes
 * the caller only on success.
 */
package com.iflytek.control.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.iflytek.ui.bussness.RingBussnessFlow;

/**
 * 询问是否开通业务（mode 2 开通酷音会员，3 同时开通彩铃和会员）；确定后走开通流程
 * （RingBussnessFlow），开通成功时通知 RefreshListener。
 */
public class RingOpenDialog extends ConfirmDialog implements ConfirmListener {

	private final Activity activity;
	private final int mode;
	private final String tagName;
	private final String ringName;
	private final RefreshListener refreshListener;

	public RingOpenDialog(Activity activity, int mode, String tagName, String ringName, String tip,
			RefreshListener refreshListener) {
		// Any mode other than 2 gets the combined title and text; a non-empty tip replaces the
		// default text.
		super(activity, mode == 2 ? "开通酷音会员" : "开通彩铃和酷音会员",
				!TextUtils.isEmpty(tip) ? tip : (mode == 2 ? "开通酷音会员后可以把DIY铃声设为彩铃，是否开通？"
						: "需要先开通彩铃和酷音会员，才能设置彩铃，是否开通？"), "开通", "取消");
		this.activity = activity;
		this.mode = mode;
		this.tagName = tagName;
		this.ringName = ringName;
		this.refreshListener = refreshListener;
		// The dialog listens to itself, so the OK button reaches onClickOk.
		setListener(this);
	}

	@Override
	public void onClickOk() {
		new RingBussnessFlow().start(activity, mode, tagName, false, ringName, new RingBussnessFlow.FlowCallBack() {
			@Override
			public void callResult(int result) {
				// Only result 0 counts as success; any other result ends here without a message.
				if (result == 0 && refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
		});
	}
}
