/*
 * Shows a post-setup guide dialog whose title depends on whether a payment was made, read from the
 * key_pay argument, and whose text names the running app. Its only action, the share button,
 * dismisses the dialog. The dismissal is forwarded to the public listener field, which callers
 * assign directly. onStart sizes the window, which exists by then.
 */
package com.iflytek.smartcall.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;
import com.iflytek.utility.AppUtil;
import com.iflytek.utility.DensityUtils;

public class NetShowShareGuideDialogFragment extends BaseDialogFragment implements View.OnClickListener {
	private TextView titleText;
	private View shareButton;
	private boolean isPaid;
	private TextView installAppText;
	public DismissListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// Without arguments or without the key, isPaid stays false and the plain success title is
		// shown.
		if (bundle != null) {
			isPaid = bundle.getBoolean("key_pay");
		}
		View view = inflater.inflate(R.layout.psres_netshow_share_guide_dlg, null);
		titleText = (TextView) view.findViewById(R.id.title);
		installAppText = (TextView) view.findViewById(R.id.install_app);
		String installText = String.format("好友手机安装%s", AppUtil.getAppName(getActivity()));
		installAppText.setText(installText);
		if (isPaid) {
			titleText.setText("支付成功，已设为去电秀");
		} else {
			titleText.setText("设置成功");
		}
		shareButton = view.findViewById(R.id.share);
		shareButton.setOnClickListener(this);
		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics display = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
		int padding = DensityUtils.dip2px(40f, getActivity());// 内边距40
		// Width is the screen width less 40dp as converted by DensityUtils; the height passed back
		// is the window's current height attribute, so only the width changes.
		getDialog().getWindow().setLayout(display.widthPixels - padding, (int) getDialog().getWindow().getAttributes().height);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (listener != null)
			listener.onDismissed();
	}

	@Override
	public void onClick(View v) {
		if (v == shareButton) {
			// Allowing state loss lets the tap dismiss the dialog even if the host has already
			// saved its state.
			dismissAllowingStateLoss();
		}
	}

	public interface DismissListener {
		void onDismissed();
	}
}
