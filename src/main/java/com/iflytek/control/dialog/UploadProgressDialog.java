/*
 * Builds its whole layout in code: a status line, a horizontal bar from 0 to 100 and a row of
 * cancel and retry buttons. The dialog switches between two states: progress (bar shown, buttons
 * gone) and error (bar gone, errorTip shown, buttons shown). Retry returns to progress at 0 before
 * telling the listener, and cancel dismisses the dialog before telling it.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.utility.DensityUtils;

/**
 * 上传进度对话框：显示上传百分比；出错时（showError）显示错误提示和“重试”“取消”，
 * 点选交给 UploadDialogListener。
 */
public class UploadProgressDialog extends BaseDialog implements View.OnClickListener {

	private final UploadDialogListener listener;
	private final String errorTip;
	private final ProgressBar progressBar;
	private final TextView textView;
	private final View buttons;
	private final TextView retryView;
	private final TextView cancelView;

	public UploadProgressDialog(Context context, String errorTip, UploadDialogListener listener) {
		super(context, POSITION_CENTER);
		this.errorTip = errorTip;
		this.listener = listener;
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// 16 dp is converted to pixels for the screen density and used as padding on all four
		// sides.
		int pad = DensityUtils.dip2px(16f, context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFFFFFFFF);
		layout.setPadding(pad, pad, pad, pad);
		textView = new TextView(context);
		textView.setTextColor(0xFF333333);
		textView.setGravity(Gravity.CENTER);
		layout.addView(textView);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		layout.addView(progressBar, new LinearLayout.LayoutParams(DensityUtils.dip2px(240f, context),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		cancelView = button(context, "取消");
		retryView = button(context, "重试");
		// A zero width with weight 1 makes the two buttons split the row equally; each is 40 dp
		// high.
		row.addView(cancelView, new LinearLayout.LayoutParams(0, DensityUtils.dip2px(40f, context), 1f));
		row.addView(retryView, new LinearLayout.LayoutParams(0, DensityUtils.dip2px(40f, context), 1f));
		buttons = row;
		layout.addView(row);
		setContentView(layout);
		// Back cannot close the dialog, so the cancel button in the error state is the way out the
		// dialog itself offers.
		setCancelable(false);
		// Starts in the progress state, which also hides the buttons until showError.
		startProgress();
	}

	private TextView button(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(0xFFFF6F00);
		tv.setOnClickListener(this);
		return tv;
	}

	/** 从 0 开始显示进度 */
	public void startProgress() {
		buttons.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		setProgress(0);
	}

	/** 上传百分比 */
	public void setProgress(int percent) {
		// percent is passed through unchanged; for example, 37 fills the bar to 37 of 100 and
		// shows 37% in the status text.
		progressBar.setProgress(percent);
		textView.setText("正在上传 " + percent + "%");
	}

	public void showError() {
		progressBar.setVisibility(View.GONE);
		textView.setText(errorTip);
		buttons.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == retryView) {
			// Resetting to 0 before calling the listener means the new upload starts with a clean
			// bar and hidden buttons.
			startProgress();
			if (listener != null) {
				listener.onUploadClickOk();
			}
		} else if (v == cancelView) {
			dismiss();
			if (listener != null) {
				listener.onUploadClickCancel();
			}
		}
	}
}
