/*
 * Confirming records under ring_config that the double-tap tip was seen, then asks the listener to
 * send one flower.
 */
package com.iflytek.control.dialog;

import android.content.Context;

import com.iflytek.config.ConfigStore;

/**
 * 第一次双击送花时的说明：双击一次送出一支花。点确定后记下已看过（以后直接送），并送出一支。
 */
public class FlowerTipDialog extends ConfirmDialog implements ConfirmListener {

	private final FlowerDialog.FlowerDialogListener listener;

	public FlowerTipDialog(Context context, FlowerDialog.FlowerDialogListener listener) {
		super(context, "送鲜花", "双击铃声秀就能送出一支鲜花，每支鲜花花费金币。现在送一支吗？", "送一支", "取消");
		this.listener = listener;
		setListener(this);
	}

	@Override
	public void onClickOk() {
		ConfigStore store = ConfigStore.getInstance();
		// The store is opened on ring_config for this single write and closed right after it.
		store.open("ring_config");
		store.putBoolean("clicked_sendflower_tips", true);
		ConfigStore.close();
		if (listener != null) {
			listener.onSendFlowerAmount("1");
		}
	}
}
