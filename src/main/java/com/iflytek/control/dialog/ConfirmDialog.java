/*
 * Confirm dialog inflated from a layout with title, content, OK and cancel text views; it forwards
 * button taps to a ConfirmListener. Empty title or content hides that view, and empty OK text
 * keeps the layout's own text. Cancel text works three ways: null hides the button, empty keeps
 * the layout text, and anything else replaces it. Every button tap dismisses first and then calls
 * the listener, if one is set.
 */
package com.iflytek.control.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

/**
 * 确认对话框：标题、内容、确定和取消按钮。按钮文字为空时用默认文字，取消文字为空时（5、6参数的构造）不显示取消。
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	/** 确认对话框的回调 */
	public interface ConfirmDialogListener extends ConfirmListener {
	}

	protected ConfirmListener listener;
	protected final TextView titleView;
	protected final TextView contentView;
	protected final TextView okView;
	protected final TextView cancelView;

	/**
	 * @param contentCenter 内容居中显示
	 */
	public ConfirmDialog(Context context, String title, CharSequence content, boolean contentCenter) {
		// Passes null OK text and empty cancel text, so both buttons show their layout text.
		this(context, title, content, null, "", contentCenter);
	}

	public ConfirmDialog(Context context, String title, CharSequence content, String ok, String cancel) {
		this(context, title, content, ok, cancel, false);
	}

	public ConfirmDialog(Context context, String title, CharSequence content, String ok, String cancel,
			boolean contentCenter) {
		super(context);
		// Must come before setContentView, since window features cannot be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.control_confirm_dialog);
		setCanceledOnTouchOutside(true);
		titleView = (TextView) findViewById(R.id.confirm_dlg_title);
		contentView = (TextView) findViewById(R.id.confirm_dlg_content);
		okView = (TextView) findViewById(R.id.confirm_dlg_ok);
		cancelView = (TextView) findViewById(R.id.confirm_dlg_cancel);
		setText(titleView, title);
		setText(contentView, content);
		if (contentCenter) {
			contentView.setGravity(Gravity.CENTER);
		}
		if (!TextUtils.isEmpty(ok)) {
			okView.setText(ok);
		}
		// For example, DiyUnsupportedDialog passes null here and gets an OK-only dialog.
		if (cancel == null) {
			cancelView.setVisibility(View.GONE);
		} else if (cancel.length() > 0) {
			cancelView.setText(cancel);
		}
		okView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	/**
	 * Hides the view for null or empty text; setMessage can make the content visible again later.
	 */
	private static void setText(TextView view, CharSequence text) {
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(text);
		}
	}

	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}

	/** 按钮回调的另一种形式：确定为 BUTTON_POSITIVE，取消为 BUTTON_NEGATIVE */
	public void setListener(final DialogInterface.OnClickListener clickListener) {
		// Adapts a DialogInterface listener: OK maps to BUTTON_POSITIVE and cancel to
		// BUTTON_NEGATIVE. A null argument clears the listener.
		this.listener = clickListener == null ? null : new ConfirmListener() {
			@Override
			public void onClickOk() {
				clickListener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_POSITIVE);
			}

			@Override
			public void onClickCancel() {
				clickListener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_NEGATIVE);
			}
		};
	}

	public void setMessage(CharSequence message) {
		contentView.setText(message);
		contentView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}

	/** 不显示取消按钮 */
	public void setCancelBtnGone() {
		cancelView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The dialog closes even when no listener is set; taps on any other view only close it.
		dismiss();
		if (listener == null) {
			return;
		}
		if (v == okView) {
			listener.onClickOk();
		} else if (v == cancelView) {
			listener.onClickCancel();
		}
	}
}
