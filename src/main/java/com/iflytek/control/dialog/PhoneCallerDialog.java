/*
 * Builds a centered form with phone and code fields, a get-code button and a login or bind button,
 * with all clicks routed to onClick. A get-code tap validates the phone and sends a randomcode
 * request. An ok tap validates phone and code, disables the ok button and starts either a
 * LoginHelper login or a bindaccount request. Each outcome re-enables the button or dismisses the
 * dialog, calls onStop on the matching listener, then onSuccess or onFail. Cancelling stops any
 * pending request and notifies the listener for the current type, then mCancelListener.
 */
package com.iflytek.control.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.RequestTask;
import com.iflytek.http.protocol.bindaccount.BindAccountRequest;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.http.protocol.randomcode.RandomCodeRequest;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.login.LoginHelper;
import com.iflytek.ui.login.LoginListener;
import com.iflytek.utility.DensityUtils;

/**
 * 手机号登录或绑定：输入手机号，取验证码（randomcode），输入验证码后登录（login）或绑定（bindaccount）。
 * type：1 绑定，2 登录；4、5 同 1、2，用于支持短信上行的号码（显示 setTipText 的提示）。
 * 登录结果交给构造时的 PhoneLoginStatusListener，绑定结果交给 bindStatusListener。
 */
public class PhoneCallerDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnCancelListener {

	/**
	 * Only isBind() reads type: 1 and 4 bind, and any other value logs in.
	 */
	public static final int TYPE_BIND = 1;
	public static final int TYPE_LOGIN = 2;
	public static final int TYPE_SMS_BIND = 4;
	public static final int TYPE_SMS_LOGIN = 5;

	/** 绑定结果 */
	public OperationListener bindStatusListener;
	/** 对话框被取消 */
	public DialogInterface.OnCancelListener mCancelListener;

	protected final Activity activity;
	protected final int type;
	private final PhoneLoginStatusListener loginListener;
	private final TextView titleView;
	private final TextView tipView;
	private final EditText phoneEdit;
	private final EditText codeEdit;
	private final TextView getCodeView;
	private final TextView okView;
	/**
	 * The request in flight, or null. It is kept so onCancel can stop it, and every callback
	 * clears it.
	 */
	private RequestTask request;
	/**
	 * Created for each login attempt; onCancel cancels the latest one.
	 */
	private LoginHelper loginHelper;

	public PhoneCallerDialog(Activity activity, int type, PhoneLoginStatusListener listener) {
		super(activity, POSITION_CENTER);
		this.activity = activity;
		this.type = type;
		this.loginListener = listener;
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		int pad = DensityUtils.dip2px(16f, activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFFFFFFFF);
		layout.setPadding(pad, pad, pad, pad);
		titleView = text(activity, isBind() ? "绑定手机号" : "手机号登录", 18);
		layout.addView(titleView);
		tipView = text(activity, null, 13);
		tipView.setVisibility(View.GONE);
		layout.addView(tipView);
		phoneEdit = new EditText(activity);
		phoneEdit.setHint("手机号");
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		// Prefills the last phone number that passed validation, shared across instances through
		// SavedPhoneHolder.
		if (!TextUtils.isEmpty(SavedPhoneHolder.savedPhone)) {
			phoneEdit.setText(SavedPhoneHolder.savedPhone);
		}
		layout.addView(phoneEdit);
		LinearLayout codeRow = new LinearLayout(activity);
		codeEdit = new EditText(activity);
		codeEdit.setHint("验证码");
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeRow.addView(codeEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		getCodeView = button(activity, "获取验证码");
		codeRow.addView(getCodeView);
		layout.addView(codeRow);
		okView = button(activity, isBind() ? "绑定" : "登录");
		layout.addView(okView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(44f, activity)));
		setContentView(layout);
		// The dialog is its own cancel listener; outside code uses mCancelListener instead of
		// replacing this one.
		setOnCancelListener(this);
	}

	private static TextView text(Activity activity, String text, int size) {
		TextView tv = new TextView(activity);
		tv.setText(text);
		tv.setTextSize(size);
		tv.setTextColor(0xFF333333);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	/**
	 * Not static because it registers this dialog as the click listener.
	 */
	private TextView button(Activity activity, String text) {
		TextView tv = text(activity, text, 15);
		tv.setTextColor(0xFFFFFFFF);
		tv.setBackgroundColor(0xFFFF6F00);
		int pad = DensityUtils.dip2px(8f, activity);
		tv.setPadding(pad, pad, pad, pad);
		tv.setOnClickListener(this);
		return tv;
	}

	protected final boolean isBind() {
		return type == TYPE_BIND || type == TYPE_SMS_BIND;
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	/** 对话框上方的提示 */
	public void setTipText(String tip) {
		tipView.setText(tip);
		// An empty or null tip hides the line instead of leaving a blank gap.
		tipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
	}

	private String phone() {
		String phone = phoneEdit.getText().toString().trim();
		// Only the trimmed length is checked, so any 11 characters pass; 10 or 12 show a toast and
		// yield null.
		if (phone.length() != 11) {
			Toast.makeText(activity, R.string.please_input_correct_phonenum, Toast.LENGTH_SHORT).show();
			return null;
		}
		// Saved only after the check passes, so the next dialog prefills a number of valid length.
		SavedPhoneHolder.savedPhone = phone;
		return phone;
	}

	@Override
	public void onClick(View v) {
		if (v == getCodeView) {
			String phone = phone();
			if (phone == null) {
				return;
			}
			RandomCodeRequest codeRequest = new RandomCodeRequest();
			codeRequest.caller = phone;
			// The code's purpose follows the dialog type.
			codeRequest.type = isBind() ? "bind" : "login";
			codeRequest.operation = "getsm";
			request = RequestSender.send(codeRequest, new HttpRequestListener() {
				@Override
				public void onHttpRequestCompleted(BaseResult result, int requestTypeId) {
					// Cleared first, so onCancel no longer cancels a finished request.
					request = null;
					if (result == null || !result.requestSuccess()) {
						// Shows the server's description when there is one, otherwise a generic
						// failure text.
						Toast.makeText(activity, result != null && result.getReturnDesc() != null
								? result.getReturnDesc() : "验证码发送失败", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onHttpRequestError(int errorCode, int requestTypeId) {
					request = null;
					Toast.makeText(activity, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
				}
			}).start();
		} else if (v == okView) {
			// phone() runs before the code check, so a valid number is saved even when the code is
			// missing.
			String phone = phone();
			String code = codeEdit.getText().toString().trim();
			if (phone == null) {
				return;
			}
			if (code.length() == 0) {
				Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			// Blocks repeat submits until a callback runs. Bind callbacks always re-enable it;
			// login re-enables it only on failure or error.
			okView.setEnabled(false);
			if (isBind()) {
				bind(phone);
			} else {
				login(phone, code);
			}
		}
	}

	private void login(String phone, String code) {
		if (loginListener != null) {
			// The login listener hears onStart before the request begins, and onStop before every
			// result.
			loginListener.onStart();
		}
		loginHelper = new LoginHelper();
		loginHelper.login(activity, "1", phone, null, null, code, new LoginListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(LoginResult result, String url) {
				// On success the dialog closes first, then the listener gets result 0 and the
				// current session config.
				dismiss();
				if (loginListener != null) {
					loginListener.onStop();
					loginListener.onSuccess(0, AppSession.getInstance().getConfigInfo());
				}
			}

			@Override
			public void onFailed(LoginResult result) {
				okView.setEnabled(true);
				if (loginListener != null) {
					loginListener.onStop();
					// Failure codes: -1 with the LoginResult for a rejected login, and -2 with
					// null for an error.
					loginListener.onFail(-1, result);
				}
			}

			@Override
			public void onError() {
				okView.setEnabled(true);
				if (loginListener != null) {
					loginListener.onStop();
					loginListener.onFail(-2, null);
				}
			}
		});
	}

	private void bind(final String phone) {
		ConfigInfo config = AppSession.getInstance().getConfigInfo();
		// Read before the request, so the callback can tell whether the bound number changed.
		final String oldCaller = config.getCaller();
		BindAccountRequest bindRequest = new BindAccountRequest(config.getUserId(), "1", phone, "1");
		if (bindStatusListener != null) {
			bindStatusListener.onStart();
		}
		request = RequestSender.send(bindRequest, new HttpRequestListener() {
			@Override
			public void onHttpRequestCompleted(BaseResult result, int requestTypeId) {
				request = null;
				okView.setEnabled(true);
				// On success the caller is updated in the session config and saved before the
				// dialog closes.
				if (result != null && result.requestSuccess()) {
					ConfigInfo info = AppSession.getInstance().getConfigInfo();
					info.setCaller(phone);
					ConfigInfo.saveSilent(activity, info);
					dismiss();
					if (bindStatusListener != null) {
						bindStatusListener.onStop();
						// onCallerChanged fires only when an old caller existed and differs; the
						// order is onStop, onCallerChanged, onSuccess. Example: an old caller of
						// null gives onStop, then onSuccess only.
						if (oldCaller != null && !oldCaller.equals(phone)) {
							bindStatusListener.onCallerChanged();
						}
						bindStatusListener.onSuccess(0, info);
					}
				} else {
					Toast.makeText(activity, result != null && result.getReturnDesc() != null
							? result.getReturnDesc() : "绑定失败", Toast.LENGTH_SHORT).show();
					if (bindStatusListener != null) {
						bindStatusListener.onStop();
						// A rejected bind reports -1 with the result; a network error reports the
						// raw errorCode with null data.
						bindStatusListener.onFail(-1, result);
					}
				}
			}

			@Override
			public void onHttpRequestError(int errorCode, int requestTypeId) {
				request = null;
				okView.setEnabled(true);
				Toast.makeText(activity, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
				if (bindStatusListener != null) {
					bindStatusListener.onStop();
					bindStatusListener.onFail(errorCode, null);
				}
			}
		}).start();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancels and forgets the pending code or bind request.
		if (request != null) {
			request.cancel();
			request = null;
		}
		if (loginHelper != null) {
			// Stops a login still running through LoginHelper.
			loginHelper.cancel();
		}
		// PhoneLoginStatusListener is assignable to OperationListener, so one call covers both
		// types; only the listener for the current type gets onCancel(Dialog).
		OperationListener listener = isBind() ? bindStatusListener : loginListener;
		if (listener != null) {
			listener.onCancel(this);
		}
		if (mCancelListener != null) {
			// mCancelListener runs last, after the operation listener.
			mCancelListener.onCancel(dialog);
		}
	}
}
