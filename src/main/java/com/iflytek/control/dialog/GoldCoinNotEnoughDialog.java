/*
 * Maps the confirm dialog's two buttons onto GoldCoinNotEnoughListener; a tap does nothing while
 * listener is null.
 */
package com.iflytek.control.dialog;

import android.content.Context;

/**
 * 金币不够送花：可以去分享（得金币）或去获取金币
 */
public class GoldCoinNotEnoughDialog extends ConfirmDialog implements ConfirmListener {

	public interface GoldCoinNotEnoughListener {
		void onShareClick();

		void onGetCoinClick();
	}

	public GoldCoinNotEnoughListener listener;

	public GoldCoinNotEnoughDialog(Context context) {
		super(context, "金币不足", "你的金币不够送花了，分享铃声秀或去赚金币吧。", "赚金币", "去分享");
		setListener(this);
	}

	/**
	 * The ok button carries the 赚金币 label, so it maps to onGetCoinClick.
	 */
	@Override
	public void onClickOk() {
		if (listener != null) {
			listener.onGetCoinClick();
		}
	}

	/**
	 * The cancel button is 去分享, hence onShareClick.
	 */
	@Override
	public void onClickCancel() {
		if (listener != null) {
			listener.onShareClick();
		}
	}
}
