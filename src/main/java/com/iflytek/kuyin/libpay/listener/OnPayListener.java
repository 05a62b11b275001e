/*
 * Callbacks for the outcome of a payment: success, failure, cancellation or network error, each
 * passed the cost.
 */
package com.iflytek.kuyin.libpay.listener;

public interface OnPayListener {
	void onPaySuccess(int cost);

	void onPayFailed(int cost);

	void onPayCanceled(int cost);

	void onPayNetWorkError(int cost);
}
