/*
 * A fixed confirmation shown after flowers are sent; every text is a constant, so only the context
 * varies.
 */
package com.iflytek.control.dialog;

import android.content.Context;

/**
 * 送花成功后，该铃声秀已成为对方的来电秀的提示
 */
public class PhoneShowSuccessDialog extends ConfirmDialog {

	public PhoneShowSuccessDialog(Context context) {
		super(context, "送花成功", "鲜花已送出，你的秀会作为来电秀展示给对方。", "知道了", null, true);
	}
}
