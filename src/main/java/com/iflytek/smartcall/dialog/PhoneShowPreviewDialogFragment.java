/*
 * Plays a full-screen preview of a show, taken from the key_show_bean argument, above the current
 * user's name and head picture, with a back button that closes it. Playback is tied to the
 * lifecycle: onPause and onResume keep a paused flag. A view created while paused stores the start
 * of playback in pendingRunnable, for the next onResume to run once. onDestroy releases the
 * display view.
 */
package com.iflytek.smartcall.dialog;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.phoneshow.netshow.NetShowBean;
import com.iflytek.phoneshow.views.ThemeShowView;
import com.iflytek.ringdiyclient.R;
import com.iflytek.smartcall.detail.model.MatrixUser;
import com.iflytek.ui.UserManager2;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtils;

public class PhoneShowPreviewDialogFragment extends DialogFragment implements View.OnClickListener {
	private View backButton;
	private TextView titleView;
	private boolean paused = false;
	private ThemeShowView displayView;
	private NetShowBean showBean;
	private SimpleDraweeView userHeaderView;
	private TextView userNameView;
	private Runnable pendingRunnable = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		Bundle bundle = getArguments();
		// Without arguments there is nothing to preview, so the dialog closes itself and showBean
		// stays null.
		if (bundle == null) {
			dismissAllowingStateLoss();
			return;
		}
		showBean = (NetShowBean) bundle.getSerializable("key_show_bean");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View root = inflater.inflate(R.layout.psres_show_preview_dialog, container);
		backButton = root.findViewById(R.id.back_btn);
		titleView = (TextView) root.findViewById(R.id.title);
		displayView = (ThemeShowView) root.findViewById(R.id.display_view);
		userNameView = (TextView) root.findViewById(R.id.user_name);
		userHeaderView = (SimpleDraweeView) root.findViewById(R.id.user_header);
		backButton.setOnClickListener(this);

		AccountInfo u = UserManager2.getInstance().getCurrentUser().getAccountInfo();
		if (u != null) {
			userNameView.setText(u.mNickName);
			// The head picture is loaded only for a non-empty URL; the nickname is set either way.
			if (StringUtils.isNotEmpty((CharSequence) u.mHeadPicUrl))
				ImageLoader.load(userHeaderView, u.mHeadPicUrl);
		} else {
			// With no account info, a fixed literal number is shown as the name and no picture is
			// loaded.
			userNameView.setText("086 0520 1314");
		}
		// paused becomes true only after an onPause, so on first creation playback starts at once;
		// a view rebuilt after a pause waits for onResume.
		if (paused) {
			pendingRunnable = new Runnable() {
				@Override
				public void run() {
					playShow();
				}
			};
		} else {
			playShow();
		}
		return root;
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			dismissAllowingStateLoss();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	public void onResume() {
		super.onResume();
		paused = false;
		if (pendingRunnable != null) {
			// The runnable is cleared after it runs, so later resumes do not restart playback.
			pendingRunnable.run();
			pendingRunnable = null;
		}
	}

	final void playShow() {
		String userPhone = "";
		// The phone is empty when no matrix user is set; the address text is a fixed literal.
		MatrixUser muser = UserManager2.getInstance().getCurrentUser().matrixUser;
		if (muser != null) {
			userPhone = muser.phone;
		}
		String userAddress = "归属地";
		displayView.initAndPlay(1, null, showBean, userPhone, userAddress, null);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (displayView != null)
			displayView.onDestroy();
	}
}
