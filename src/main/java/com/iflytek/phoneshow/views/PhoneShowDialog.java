/*
 * Builds a confirm/cancel dialog from a fixed layout, with an optional title, content text and one
 * or two buttons. Every constructor runs init, which binds the views, routes both button clicks
 * through the dialog itself and hides the title until non-empty text is set. Clicks are passed
 * unchanged to the single listener from setOnClickListener, which can tell the buttons apart by
 * comparing the view id with DIALOG_BTN_CANCEL or DIALOG_BTN_CONFIRM. The button row is rearranged
 * only when setSingleButton is called.
 */
package com.iflytek.phoneshow.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.phoneshow.R;

public class PhoneShowDialog extends Dialog implements
		android.view.View.OnClickListener {
	private TextView phoneShowDialogCancel, phoneShowDialogConfirm;
	private TextView phoneShowDialogTitle, phoneShowDialogContent;
	private View titleLayout, confirmBtnLayout, cancelBtnLayout;
	/**
	 * These are static, so each init overwrites them with the ids of its own inflated buttons. The
	 * ids come from the same layout, so the values match across instances.
	 */
	public static int DIALOG_BTN_CANCEL, DIALOG_BTN_CONFIRM;
	boolean isSingleButton = false;

	private View.OnClickListener onClickListener;

	public PhoneShowDialog(Context context) {
		super(context);
		init();
	}

	public PhoneShowDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	public PhoneShowDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	public void setSingleButton(boolean singleButton) {
		isSingleButton = singleButton;
		refreshButton();
	}

	private void init() {
		setContentView(R.layout.phoneshow_dialog_layout);
		titleLayout = findViewById(R.id.titleLayout);
		confirmBtnLayout = findViewById(R.id.confirmBtnLayout);
		cancelBtnLayout = findViewById(R.id.cancelBtnLayout);
		phoneShowDialogCancel = (TextView) findViewById(R.id.phoneShowDialogCancel);
		phoneShowDialogConfirm = (TextView) findViewById(R.id.phoneShowDialogConfirm);
		phoneShowDialogTitle = (TextView) findViewById(R.id.phoneShowDialogTitle);
		phoneShowDialogContent = (TextView) findViewById(R.id.phoneShowDialogContent);
		phoneShowDialogCancel.setOnClickListener(this);
		phoneShowDialogConfirm.setOnClickListener(this);

		DIALOG_BTN_CANCEL = phoneShowDialogCancel.getId();
		DIALOG_BTN_CONFIRM = phoneShowDialogConfirm.getId();
		// The dialog starts with the title row hidden. It becomes visible only after setTitle is
		// called with non-empty text.
		setTitle(null);
	}

	/**
	 * This overloads Dialog.setTitle(CharSequence) rather than overriding it, so only String
	 * arguments reach this visibility logic. Null or empty text hides the whole title row.
	 */
	public void setTitle(String title) {
		if (TextUtils.isEmpty(title)) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
		}
		phoneShowDialogTitle.setText(title);
	}

	public void setCancelButtonText(String text) {
		phoneShowDialogCancel.setText(text);
	}

	public void setConfirmButtonText(String text) {
		phoneShowDialogConfirm.setText(text);
	}

	private void refreshButton() {
		confirmBtnLayout.setVisibility(View.VISIBLE);
		// With one button, the confirm button takes the centred background and the cancel slot is
		// removed. Otherwise it takes the right-hand background next to the visible cancel slot.
		if (isSingleButton) {
			phoneShowDialogConfirm
					.setBackgroundResource(R.drawable.phoneshow_dialog_center_btn_bg);
			cancelBtnLayout.setVisibility(View.GONE);

		} else {
			phoneShowDialogConfirm
					.setBackgroundResource(R.drawable.phoneshow_dialog_right_btn_bg);
			cancelBtnLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setContent(String content) {
		phoneShowDialogContent.setText(content);
	}

	@Override
	public void onClick(View v) {
		if (null != onClickListener) {
			onClickListener.onClick(v);
		}
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

}
