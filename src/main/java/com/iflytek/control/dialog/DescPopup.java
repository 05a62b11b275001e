/*
 * Builds and shows the activity description popup itself. On first show it inflates the layout,
 * converts the HTML description, swaps each link for an ActDescUrlSpan, and posts
 * ActDescDelayedTask so clicks are ignored for half a second. Later shows reuse the same window
 * and text.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * 铃声秀活动的完整描述浮窗（见 ActDescDialog），自己建好内容：描述里的链接点开网页。
 */
public class DescPopup extends ActDescDialog {

	public DescPopup(Context context, String name, String desc, int height, String loc) {
		super(context, name, desc, height, loc);
	}

	/** 以 anchor 所在的窗口为准，在 (x, y) 处显示 */
	public void show(View anchor, int x, int y) {
		if (popupWindow == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.ringshow_actdesc_layout, null);
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
			popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_background));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(false);
			descView = (TextView) view.findViewById(R.id.desc);
			spaceView = view.findViewById(R.id.spaceview);
			spaceView.setOnClickListener(this);
			descView.setMovementMethod(LinkMovementMethod.getInstance());
			Spanned html = Html.fromHtml(desc);
			SpannableStringBuilder style = new SpannableStringBuilder(html);
			// Positions are read from html, the unchanged source, while spans are replaced on the
			// builder copy. For example, with three links only the third is marked last and closes
			// the popup.
			URLSpan[] urls = html.getSpans(0, html.length(), URLSpan.class);
			for (int i = 0; i < urls.length; i++) {
				ActDescUrlSpan span = new ActDescUrlSpan(this, urls[i].getURL());
				if (i == urls.length - 1) {
					ActDescUrlSpan.markLast(span);
				}
				style.removeSpan(urls[i]);
				style.setSpan(span, html.getSpanStart(urls[i]), html.getSpanEnd(urls[i]),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			descView.setText(style);
			// The Handler binds to the calling thread's looper, so show must run on a looper
			// thread such as the UI thread. ready turns true 500 ms after the first show only.
			new Handler().postDelayed(new ActDescDelayedTask(this), 500L);
		}
		// x and y are offsets from the top-left of the anchor's window.
		popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, x, y);
	}
}
