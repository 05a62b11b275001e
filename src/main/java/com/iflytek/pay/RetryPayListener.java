/*
 * Listener for a two-button dialog that asks the given WxPayPresenter to send its payment again
 * when the right button is pressed; the left button does nothing.
 */
package com.iflytek.pay;

import com.iflytek.smartcall.dialog.TwoSelectionDialog;

/**
 * 重试支付事件监听器
 */
final class RetryPayListener implements TwoSelectionDialog.SelectionListener {
	final WxPayPresenter presenter;

	RetryPayListener(WxPayPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onLeftClicked(TwoSelectionDialog dialog) {
	}

	@Override
	public final void onRightClicked(TwoSelectionDialog dialog) {
		// The presenter retries only if it still holds an order; otherwise the click has no
		// effect.
		this.presenter.retryPay();
	}
}
