/*
 * Holds the tip dialog set by the page; clicking the guide view closes it only when it is non-null
 * and showing.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.view.View;

/**
 * 铃声秀栏的新手引导：页面放入引导视图并显示 dialog；点引导视图关闭
 */
public class RingShowBarTipHelper implements View.OnClickListener {

	public final Context context;
	public TipDialog dialog;

	public RingShowBarTipHelper(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
