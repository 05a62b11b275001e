/*
 * Shows a circular progress view as a support-library dialog fragment and reports cancel and
 * dismiss to a listener supplied through create. Percent and text prefix are cached in fields, so
 * they may be set before the view exists. onCreateView replays the cached values once the view is
 * inflated, and later calls update the view directly. The listener is held only in a field, so
 * each callback checks it for null.
 */
package com.iflytek.smartcall.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.iflytek.ringdiyclient.R;
import com.iflytek.views.CirclePercentView;

public class CirclePercentDialog extends DialogFragment {
	private CirclePercentView percentView = null;
	private int percent;
	private Bitmap circleBitmap = null;
	private String textPrefix;
	private CircleDialogListener listener;

	public static CirclePercentDialog create(CircleDialogListener listener) {
		CirclePercentDialog dialog = new CirclePercentDialog();
		dialog.listener = listener;
		return dialog;
	}

	public final void setPercent(int percent) {
		this.percent = percent;
		if (percentView != null)
			percentView.setPercent(percent);
	}

	public final void setTextPrefix(String prefix) {
		this.textPrefix = prefix;
		if (percentView != null)
			percentView.setTextPrefix(textPrefix);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().setCanceledOnTouchOutside(false);
		View root = inflater.inflate(R.layout.circle_percent_dialog, container);
		percentView = (CirclePercentView) root.findViewById(R.id.download_progress);
		if (percentView != null)
			percentView.setCircleBitmap(circleBitmap);
		setCancelable(true);
		// Replays values that were set before inflation; percentView must be assigned first, or
		// these calls would only store the fields.
		setPercent(percent);
		setTextPrefix(textPrefix);
		return root;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (listener != null)
			listener.onCancelled(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (listener != null)
			listener.onDismissed();
	}

	public interface CircleDialogListener {
		void onCancelled(CirclePercentDialog dialog);

		void onDismissed();
	}
}
