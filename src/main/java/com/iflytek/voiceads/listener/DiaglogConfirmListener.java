/*
 * Callback contract with two no-argument methods, one for confirm and one for cancel.
 */
package com.iflytek.voiceads.listener;

public interface DiaglogConfirmListener{
	void onConfirm();
	void onCancel();
}
