/*
 * A progress window for downloading a ring to set. It is built in code with a type row, a title, a
 * horizontal progress bar and a status line. Callers fill it through setRingType, setTitle,
 * setStatusText and setProgress. initPopupWindow separately inflates a floating layout with
 * downloading, complete and failed views that callers toggle. hide closes that popup along with
 * the dialog.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.DensityUtils;

/**
 * 下载要设置的铃声时的进度窗口：设置类型（图标、文字）、标题、状态文字和下载百分比。
 * 页面也可以把它作为浮动窗口（initPopupWindow）放在列表项上方，分下载中、完成、失败三种样子。
 */
public class SetMyWorkWindow extends BaseDialog {

	/**
	 * Null until initPopupWindow runs; hide checks for that.
	 */
	public PopupWindow mPopupWindow;
	public View mDownloadingLayout;
	public View mCompleteLayout;
	public View mFailedLayout;

	private final Context context;
	private final ImageView typeIcon;
	private final TextView typeText;
	private final TextView titleView;
	private final TextView statusView;
	private final ProgressBar progressBar;

	public SetMyWorkWindow(Context context) {
		super(context, POSITION_CENTER);
		this.context = context;
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		int pad = DensityUtils.dip2px(16f, context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(0xFFFFFFFF);
		layout.setPadding(pad, pad, pad, pad);
		LinearLayout typeRow = new LinearLayout(context);
		typeRow.setGravity(Gravity.CENTER_VERTICAL);
		typeIcon = new ImageView(context);
		typeIcon.setVisibility(View.GONE);
		typeRow.addView(typeIcon);
		typeText = new TextView(context);
		typeText.setTextColor(0xFF333333);
		typeRow.addView(typeText);
		layout.addView(typeRow);
		titleView = new TextView(context);
		titleView.setTextColor(0xFF333333);
		titleView.setTextSize(16);
		layout.addView(titleView);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		layout.addView(progressBar, new LinearLayout.LayoutParams(DensityUtils.dip2px(220f, context),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		statusView = new TextView(context);
		statusView.setTextColor(0xFF666666);
		layout.addView(statusView);
		setContentView(layout);
		// Outside touches are ignored, so the window stays up until the caller hides it.
		setCanceledOnTouchOutside(false);
	}

	/** 设置类型的图标和文字，-1 时不显示 */
	public void setRingType(int iconResId, int textResId) {
		// Any id of 0 or less hides that part, not only -1; the icon and the text are decided
		// separately.
		if (iconResId > 0) {
			typeIcon.setImageResource(iconResId);
			typeIcon.setVisibility(View.VISIBLE);
		} else {
			typeIcon.setVisibility(View.GONE);
		}
		if (textResId > 0) {
			typeText.setText(textResId);
			typeText.setVisibility(View.VISIBLE);
		} else {
			typeText.setVisibility(View.GONE);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setStatusText(String text) {
		statusView.setText(text);
	}

	/** 下载百分比 */
	public void setProgress(int percent) {
		// The maximum is 100, so the value is a percentage: setProgress(42) fills 42/100 and
		// replaces the status text with "42%", overwriting anything set by setStatusText.
		progressBar.setProgress(percent);
		statusView.setText(percent + "%");
	}

	/** 作为浮动窗口使用：载入布局，找到下载中、完成两种样子，再加上失败的样子 */
	public void initPopupWindow(int layoutResId) {
		View content = LayoutInflater.from(context).inflate(layoutResId, null);
		// findViewById returns null when the layout lacks these ids, so these fields may be null.
		mDownloadingLayout = content.findViewById(R.id.setmywork_download_layout);
		mCompleteLayout = content.findViewById(R.id.setmywork_downloadcomplete_layout);
		TextView failed = new TextView(context);
		failed.setText("下载失败");
		failed.setTextColor(0xFFE53935);
		failed.setVisibility(View.GONE);
		// The failed label starts hidden and is added to the root only when the root is a
		// ViewGroup.
		if (content instanceof ViewGroup) {
			((ViewGroup) content).addView(failed);
		}
		mFailedLayout = failed;
		// Not focusable, so the page keeps key input; outside touches are allowed.
		mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setOutsideTouchable(true);
	}

	@Override
	public void hide() {
		// Also dismisses the popup if it is showing, so one call clears both.
		super.hide();
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}
}
