/*
 * Shows a dialog built from the ask_dlg layout, with no title bar and a transparent window
 * background, holding a title, a content text, and OK and cancel buttons. Each constructor stores
 * the context and layout flags and then calls init. init hides the title or content when its text
 * is empty or blank, sets the texts, the OK colour and the click handler, and installs the view.
 * The later setters change gravity, the title text, or the cancel button's visibility, and they
 * need init to have run.
 */
package com.iflytek.phoneshow.player.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.utils.StringUtil;

public class CustomAskDialog extends Dialog implements View.OnClickListener {

	/**
	 * Listener set through setListener; protected so subclasses can reach it.
	 */
	protected OnAskDlgListener mDlgListener;
	private TextView mTitleTv;
	private TextView mContent;
	private TextView mCancelBtn;
	private View mCenterLine;
	/**
	 * OK button text colour; only the constructor with a color argument replaces this default.
	 */
	private int mOkColor = Color.parseColor("#eb50a2");
	/**
	 * When false, init centres the title text.
	 */
	private boolean mTitleLeft = false;
	protected Context mContext;

	public CustomAskDialog(Context context, String title,
			CharSequence content, String ok, String cal, boolean titleLeft,
			boolean contentCenter) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ColorDrawable(0) is fully transparent, so only the inflated layout gives the dialog its
		// look.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		mContext = context;
		mTitleLeft = titleLeft;
		init(title, content, ok, cal, contentCenter);
	}

	public CustomAskDialog(Context context, String title,
			CharSequence content, boolean contentCenter) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		mContext = context;
		mTitleLeft = contentCenter;
		init(title, content, null, null, contentCenter);
	}

	public CustomAskDialog(Context context, String title, String content,
			String ok, String cal, boolean titleLeft) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		mContext = context;
		mTitleLeft = titleLeft;
		init(title, content, ok, cal, titleLeft);
	}

	public CustomAskDialog(Context context, String title, String content,
			String ok, String cal, boolean titleLeft, int color) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		mContext = context;
		mOkColor = color;
		mTitleLeft = titleLeft;
		init(title, content, ok, cal, titleLeft);
	}

	public void setListener(OnAskDlgListener listener) {
		mDlgListener = listener;
	}

	/**
	 * Does nothing if the content view isn't set; setSubContentGravity sets the same view without
	 * this check.
	 */
	public void setContentGravity(int gravity) {
		if (mContent != null) {
			mContent.setGravity(gravity);
		}
	}

	private void init(String title, CharSequence content, String ok,
			String cal, boolean center) {
		setCanceledOnTouchOutside(true);

		// Inflates with the application context taken from HomeActivity's instance rather than the
		// dialog's context, so HomeActivity.getInstance() must be non-null when any constructor
		// runs.
		LayoutInflater inf = LayoutInflater.from(HomeActivity.getInstance()
				.getContext().getApplicationContext());
		View vw = inf.inflate(R.layout.ask_dlg, null);

		mTitleTv = (TextView) vw.findViewById(R.id.title);
		if (StringUtil.isEmptyOrWhiteBlack(title)) {
			mTitleTv.setVisibility(View.GONE);
		} else {
			mTitleTv.setText(title);
		}

		mCenterLine = vw.findViewById(R.id.ver_sep_line);

		mContent = (TextView) vw.findViewById(R.id.content);
		if (StringUtil.isEmptyOrWhiteBlack(content)) {
			mContent.setVisibility(View.GONE);
		} else {
			mContent.setText(content);
		}

		// If center is false, the content is centred, and the title is too unless mTitleLeft is
		// set. If center is true, only the title can be centred, under the same condition.
		if (!center) {
			if (!mTitleLeft) {
				mTitleTv.setGravity(Gravity.CENTER);
			}
			mContent.setGravity(Gravity.CENTER);
		} else if (!mTitleLeft) {
			mTitleTv.setGravity(Gravity.CENTER);
		}
		TextView okBtn = (TextView) vw.findViewById(R.id.dlg_ok);
		okBtn.setTextColor(mOkColor);
		// Empty or blank labels keep the button texts from the layout.
		if (!StringUtil.isEmptyOrWhiteBlack(ok)) {
			okBtn.setText(ok);
		}
		okBtn.setOnClickListener(this);

		mCancelBtn = (TextView) vw.findViewById(R.id.dlg_cancel);
		if (!StringUtil.isEmptyOrWhiteBlack(cal)) {
			mCancelBtn.setText(cal);
		}
		mCancelBtn.setOnClickListener(this);

		setContentView(vw);
	}

	public void setTitleText(SpannableString text) {
		mTitleTv.setText(text);
	}

	public void setSubContentGravity(int g) {
		mContent.setGravity(g);
	}

	/**
	 * Hides the separator line with the cancel button, leaving OK alone.
	 */
	public void setCancleBtnGone() {
		mCancelBtn.setVisibility(View.GONE);
		mCenterLine.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	public interface OnAskDlgListener {
		public void onClickOk();
		
		public void onClickCancel();
	}
}
