/*
 * A link span inside the description that opens its URL in WebViewActivity, titled with the
 * popup's name, and also closes the popup when it is the link marked last.
 */
package com.iflytek.control.dialog;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.iflytek.ui.WebViewActivity;

/**
 * 活动描述里的链接：点开网页。最后一个链接（markLast）点开后同时关闭描述浮窗。
 */
public class ActDescUrlSpan extends ClickableSpan {

	private final ActDescDialog popup;
	private final String url;
	/**
	 * Set only through markLast and false by default, so ordinary links leave the popup open.
	 */
	private boolean last;

	public ActDescUrlSpan(ActDescDialog popup, String url) {
		this.popup = popup;
		this.url = url;
	}

	public static void markLast(ActDescUrlSpan span) {
		span.last = true;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(popup.context, WebViewActivity.class);
		intent.putExtra("key_title", popup.name);
		intent.putExtra("url", url);
		popup.context.startActivity(intent);
		if (last) {
			popup.dismiss();
		}
	}
}
