/*
 * Chooses its title, message and buttons from canUpgrade, and listens to its own ConfirmDialog
 * clicks. With canUpgrade, OK starts the upgrade activity; without it, OK does nothing here.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.content.Intent;

import com.iflytek.ui.UpgradeDiyringLvZuanActivity;
import com.iflytek.ui.bussness.OnOpenDiyRingListener;

/**
 * 酷音会员提示：canUpgrade 时说明铃声要开通会员才能设置，点“开通会员”进入开通页面；
 * 否则说明号码暂不能开通会员。
 */
public class VipUpgradeDialog extends ConfirmDialog implements ConfirmListener {

	/** 只关心下一步操作的监听者 */
	public interface OnCheckLsiteneParamsFailedListener extends OnOpenDiyRingListener {

		/** type：0 已开通，1 要换号码登录，2 已是会员 */
		void onNextOpt(int type);

		/**
		 * The default methods map the three open results onto onNextOpt codes 0, 1 and 2, so an
		 * implementer writes only onNextOpt.
		 */
		@Override
		default void onOpenDiyRingByCodeSuccess() {
			onNextOpt(0);
		}

		@Override
		default void onOpenDiyRingByCodeChangeCaller() {
			onNextOpt(1);
		}

		@Override
		default void onOpenDiyRingByCodeHasOpen() {
			onNextOpt(2);
		}
	}

	/** 开通的结果 */
	public OnOpenDiyRingListener mListener;

	private final boolean canUpgrade;

	public VipUpgradeDialog(Context context) {
		this(context, false);
	}

	public VipUpgradeDialog(Context context, boolean canUpgrade) {
		super(context, "酷音会员", canUpgrade ? "这首铃声需要开通酷音会员才能设为彩铃，现在开通吗？"
				: "你的号码暂时不能开通酷音会员。", canUpgrade ? "开通会员" : "知道了", canUpgrade ? "取消" : null);
		this.canUpgrade = canUpgrade;
		setListener(this);
	}

	public void showDialog() {
		show();
	}

	@Override
	public void onClickOk() {
		if (canUpgrade) {
			// NEW_TASK is added because the start goes through the dialog's context, which need
			// not be an Activity.
			getContext().startActivity(new Intent(getContext(), UpgradeDiyringLvZuanActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
