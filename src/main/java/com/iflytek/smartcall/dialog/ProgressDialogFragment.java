/*
 * Shows a progress dialog, either bare on a transparent background or with a message on
 * backgroundColor, chosen by the arg_has_text argument. newInstance always requests the bare form.
 * Back press and outside touches cancel it. A cancel is reported to the public CancelListener
 * field, and each dismiss goes to dismissListener, when set, after the framework's own handling.
 */
package com.iflytek.smartcall.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

public class ProgressDialogFragment extends DialogFragment {
	private static String hasTextArgKey = "arg_has_text";
	private boolean hasText;
	private View rootView;
	public CancelListener listener;
	private TextView progressText;
	private DialogInterface.OnDismissListener dismissListener;
	private String message;

	public static ProgressDialogFragment newInstance() {
		Bundle args = new Bundle();
		args.putBoolean(hasTextArgKey, false);
		ProgressDialogFragment instance = new ProgressDialogFragment();
		instance.setArguments(args);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Bundle args = getArguments();
		if (args != null) {
			// hasText stays false without arguments, since the key defaults to false.
			hasText = args.getBoolean(hasTextArgKey, false);
		}
		rootView = inflater.inflate(R.layout.progress_text_dialog, container);
		setCancelable(true);
		progressText = (TextView) rootView.findViewById(R.id.progress);
		if (hasText) {
			rootView.setBackgroundColor(backgroundColor);
			progressText.setVisibility(View.VISIBLE);
			progressText.setText(message);
		} else {
			// Zero makes the root background fully transparent.
			rootView.setBackgroundColor(0);
			progressText.setVisibility(View.GONE);
		}
		return rootView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Outside touches cancel the dialog, which reaches onCancel and then onDismiss.
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(true);
		}
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (dismissListener != null)
			dismissListener.onDismiss(dialog);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (listener != null) {
			listener.onCancelled();
		}
	}

	/**
	 * Field initializers run at construction whatever their position in the class, so this value
	 * is in place before onCreateView reads it.
	 */
	private int backgroundColor = -1;

	public interface CancelListener {
		public void onCancelled();
	}
}
