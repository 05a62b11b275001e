/*
 * Shows a message with a left and a right button and turns taps into callbacks on a single
 * ButtonListener. Each create overload wraps its ConfirmListener or SelectionListener in a
 * ButtonListenerAdapter, stores it with the message and labels in fields, and shows the dialog at
 * once. onCreateView later copies these fields into the views. The adapter calls the caller's
 * listener and then dismisses with state loss allowed, so every button tap closes the dialog. A
 * back-press cancel counts as a left tap.
 */
package com.iflytek.smartcall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.StringUtils;

/**
 * <p>
 * 两级按钮Dialog
 * </p>
 */
public class TwoSelectionDialog extends BaseDialogFragment implements View.OnClickListener {
	private TextView leftButton, rightButton;
	private TextView messageView;
	private View separator;

	private ButtonListener listener;
	private String messageText;
	private Context context;
	private int style;
	private String leftText, rightText;

	public static final TwoSelectionDialog create(FragmentActivity activity, String message, String left, String right, ConfirmListener listener) {
		TwoSelectionDialog dialog = new TwoSelectionDialog();
		try {
			dialog.context = activity;
			dialog.messageText = message;
			dialog.leftText = left;
			dialog.rightText = right;
			// Passing only the ConfirmListener, with a null SelectionListener, means only the
			// confirm path can fire, and the adapter routes that path to the right button.
			dialog.listener = new ButtonListenerAdapter(listener, null);
			// The FragmentManager overload is the framework's show, which commits normally rather
			// than through this class's transaction overload; any exception is printed, and the
			// dialog is still returned.
			dialog.show(activity.getFragmentManager(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	public static final TwoSelectionDialog create(FragmentActivity activity, String message, String left, String right, SelectionListener listener) {
		TwoSelectionDialog dialog = new TwoSelectionDialog();
		try {
			dialog.context = activity;
			dialog.messageText = message;
			dialog.leftText = left;
			dialog.rightText = right;
			dialog.listener = new ButtonListenerAdapter(null, listener);
			dialog.show(activity.getFragmentManager(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (listener == null) {
			// Recreated by the system without its caller's state; nothing could handle the buttons.
			dismissAllowingStateLoss();
			return;
		}
		DisplayMetrics display = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
		int padding = DensityUtils.dip2px(40f, getActivity());// 内边距40
		// Width becomes the screen width less 40dp as converted by DensityUtils, while the height
		// keeps the window's current height attribute.
		getDialog().getWindow().setLayout(display.widthPixels - padding, (int) getDialog().getWindow().getAttributes().height);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.two_selection_dialog, container);
		messageView = (TextView) view.findViewById(R.id.msg_text);
		leftButton = (TextView) view.findViewById(R.id.left_btn);
		separator = view.findViewById(com.iflytek.phoneshow.R.id.sep);
		rightButton = (TextView) view.findViewById(R.id.right_btn);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// Message clicks reach onClick but match neither button, so they are consumed without
		// effect.
		messageView.setOnClickListener(this);

		String msg = messageText;
		// pad short messages with spaces up to 30 characters
		int len = StringUtils.getLength(msg);
		// Going by StringUtils.getLength, a message of length 12 gets 18 spaces appended to
		// messageText; the view still shows the unpadded msg.
		if (len < 30) {
			StringBuilder sb = new StringBuilder(msg == null ? "" : msg);
			for (int i = len; i < 30; i++) {
				sb.append(" ");
			}
			messageText = sb.toString();
		} else {
			messageText = msg;
		}
		if (messageView != null)
			messageView.setText(msg);
		// setButtonText writes straight into the buttons found above, so these calls must stay
		// after the lookups.
		setButtonText(true, leftText);
		setButtonText(false, rightText);
		int style = this.style;
		{
			if (leftButton != null) {
				// Style 2 turns the dialog into a single left button with its own background,
				// hiding the separator and the right button; any other value shows both buttons.
				switch (style) {
				case 2:
					leftButton.setBackgroundResource(R.drawable.psres_twosel_dlg_conor_4dp);
					separator.setVisibility(View.GONE);
					rightButton.setVisibility(View.GONE);
					break;
				default:
					leftButton.setBackgroundResource(com.iflytek.phoneshow.R.drawable.dlg_left_bot_btn_bg);
					separator.setVisibility(View.VISIBLE);
					rightButton.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
		// Outside touches are ignored, so only the buttons or a back press close the dialog.
		getDialog().setCanceledOnTouchOutside(false);
		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	/**
	 * Set text for the specified button.
	 */
	private void setButtonText(boolean left, String text) {
		if (left) {
			this.leftText = text;
			leftButton.setText(text);
		} else {
			this.rightText = text;
			rightButton.setText(text);
		}
	}

	/**
	 * listener to click event of the button
	 */
	public interface ButtonListener {
		void onLeftClicked(TwoSelectionDialog dialog);

		void onRightClicked(TwoSelectionDialog dialog);
	}

	public interface ConfirmListener {
		void onConfirmed(TwoSelectionDialog dialog);
	}

	public interface SelectionListener {
		void onLeftClicked(TwoSelectionDialog dialog);

		void onRightClicked(TwoSelectionDialog dialog);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// A cancel goes through the left-button path, so the caller sees it as a left tap and the
		// adapter also requests a dismiss.
		super.onCancel(dialog);
		if (listener != null) {
			listener.onLeftClicked(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			if (v == leftButton) {
				listener.onLeftClicked(this);
			} else if (v == rightButton) {
				listener.onRightClicked(this);
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	public static final class ButtonListenerAdapter implements ButtonListener {
		private ConfirmListener confirmListener;
		private SelectionListener selectionListener;
		/**
		 * confirmOnLeft is only ever set to false, so a ConfirmListener fires on the right button
		 * and a left tap just dismisses.
		 */
		private boolean confirmOnLeft;

		public ButtonListenerAdapter(ConfirmListener confirmListener, SelectionListener selectionListener) {
			confirmOnLeft = false;
			this.confirmListener = confirmListener;
			this.selectionListener = selectionListener;
		}

		@Override
		public final void onLeftClicked(TwoSelectionDialog dialog) {
			// A tap reaches both listeners if both were given, and the dialog is then always
			// dismissed.
			if (confirmOnLeft && confirmListener != null)
				confirmListener.onConfirmed(dialog);
			if (selectionListener != null)
				selectionListener.onLeftClicked(dialog);
			dialog.dismissAllowingStateLoss();
		}

		@Override
		public final void onRightClicked(TwoSelectionDialog dialog) {
			if (!confirmOnLeft && confirmListener != null)
				confirmListener.onConfirmed(dialog);
			if (selectionListener != null)
				selectionListener.onRightClicked(dialog);
			dialog.dismissAllowingStateLoss();
		}
	}
}
