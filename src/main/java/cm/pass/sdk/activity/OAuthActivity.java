/*
 * Runs a login screen where the user enters a phone number and an SMS verification code, then
 * passes a success or cancel result to AuthManager and closes. onCreate reads the intent extras
 * and calls initViews, which builds the layout and wires the listeners. The SMS button requests a
 * code, starts a 60-second countdown and queries the account for a token and capability text. The
 * login button checks the input, then calls loginBySmsCode. Callbacks change fields and post
 * numbered messages to the static handler, which does the view updates. initViews runs again on
 * orientation change and rebuilds the views from the saved fields.
 */
package cm.pass.sdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cm.pass.sdk.auth.AuthResponseBuilder;
import cm.pass.sdk.auth.JsonCallback;
import cm.pass.sdk.callback.AccountCallback;
import cm.pass.sdk.callback.LoginCallback;
import cm.pass.sdk.request.SmsRequest;
import cm.pass.sdk.request.base.SmsResponseCallback;
import cm.pass.sdk.utils.AuthManager;
import cm.pass.sdk.utils.AuthTaskRunner;
import cm.pass.sdk.utils.DeviceInfo;
import cm.pass.sdk.utils.LoginNavigator;
import cm.pass.sdk.utils.LogUtil;
import cm.pass.sdk.utils.NetworkUtil;
import cm.pass.sdk.utils.ResourceUtil;
import cm.pass.sdk.utils.SmsCodeCallback;
import cm.pass.sdk.utils.TokenCallback;
import cm.pass.sdk.widget.LoadingImageVIew;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OAuthActivity extends BaseActivity {

	protected static final String TAG = OAuthActivity.class.getSimpleName();
	/**
	 * Static, and replaced by each new instance in onCreate; ActivityHandler itself posts
	 * follow-up messages (countdown ticks, the delayed finish) through this field rather than
	 * through itself.
	 */
	static ActivityHandler handler = null;
	// 登录类型
	int loginType;

	private LoadingImageVIew waitBar;
	private TextView loginText;
	private TextView errorText;
	private TextView titleText;
	private TextView titleSwitchView;
	private EditText phoneInput, passwordInput;
	private Button backButton;
	private Button smsButton;
	private RelativeLayout loginLayout;
	private LinearLayout errorLayout;
	private LinearLayout capabilityLayout;
	private CheckBox capabilityCheckBox;

	/**
	 * Taken from the intent; an empty appId makes the SMS request fail before any network call.
	 */
	private String appId, appKey;
	/**
	 * Pending error text; showError displays it only when non-empty, and message 3 clears it
	 * again.
	 */
	String errorMessage;

	/**
	 * Copies of the two inputs, kept so that initViews can refill the rebuilt fields after a
	 * configuration change.
	 */
	private String phoneNumber = "", smsCode = "";
	/**
	 * Filled by the account query and sent with the login only when the capability checkbox is
	 * ticked; otherwise an empty string is sent.
	 */
	String capabilityText = "";// 认证能力
	String accessToken = "";// 账号回调返回的token
	/**
	 * Seconds left before another code can be requested; message 2 decrements it, and any value at
	 * or below zero after the decrement ends the countdown.
	 */
	int countdown = 0;// 倒计时
	boolean requesting = false;// 正处于请求状态
	private boolean counting = false;// 正处于倒计时状态
	JSONObject result = null;// 返回结果
	Context context;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews calls setContentView, since window features cannot be
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;

		handler = new ActivityHandler(this);
		appId = getIntent().getStringExtra("KEY_APPID");
		appKey = getIntent().getStringExtra("KEY_APPKEY");
		// An initial error passed by the caller, shown by showError at the end of initViews.
		errorMessage = getIntent().getStringExtra("KEY_DESC");
		loginType = getIntent().getIntExtra("key_logintype", 0);

		// With no network, the offline text replaces any message passed in the intent.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			errorMessage = getString(ResourceUtil.getStringId(context,"umcsdk_network_error"));
		}
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleans up only when the static handler still belongs to this instance, so a newer
		// instance's pending ticks and delayed finish are left alone. Removing all messages stops
		// the countdown and any queued result delivery.
		if (handler != null && handler.activityRef.get() == this) {
			handler.removeCallbacksAndMessages(null);
			handler.activityRef.clear();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Both branches do the same thing; any orientation value other than landscape or portrait
		// skips the save and the rebuild.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			saveInputs();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			saveInputs();
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Snapshots the typed text before initViews replaces the views, because the new EditTexts
	 * start empty and are refilled from these fields.
	 */
	private void saveInputs() {
		phoneNumber = phoneInput.getText().toString().trim();
		smsCode = passwordInput.getText().toString().trim();
		initViews();
	}

	/**
	 * Locks or unlocks every input while a login request is in flight; the SMS button is only made
	 * unclickable here, and re-enabled on unlock when no countdown is running.
	 */
	private void setLoading(boolean isRequesting) {
		if (isRequesting) {
			loginText.setText(ResourceUtil.getStringId(context,"umcsdk_login_ing"));
			waitBar.startLoading();
			loginLayout.setClickable(false);
			capabilityCheckBox.setClickable(false);

			phoneInput.setEnabled(false);
			passwordInput.setEnabled(false);
			smsButton.setClickable(false);
		} else {
			loginText.setText(ResourceUtil.getStringId(context,"umcsdk_login"));
			waitBar.stopLoading();
			loginLayout.setClickable(true);
			capabilityCheckBox.setClickable(true);

			phoneInput.setEnabled(true);
			passwordInput.setEnabled(true);
			smsButton.setClickable(true);
			if (!counting) {
				smsButton.setEnabled(true);
				smsButton.setTextColor(Color.parseColor("#0086d0"));
			}
		}
	}

	/**
	 * Safe to call again after a configuration change: it inflates a fresh layout, looks up every
	 * view again, registers new listeners, and at the end reapplies the requesting, counting and
	 * error state held in fields.
	 */
	private void initViews() {
		int id = ResourceUtil.getLayoutId(this,"umcsdk_oauth");
		setContentView(id);

		titleText = (TextView) findViewById(ResourceUtil.getViewId(this,"umcsdk_title_name_text"));
		titleSwitchView = (TextView) findViewById(ResourceUtil.getViewId(this,"umcsdk_title_switch_button"));
		backButton = (Button) findViewById(ResourceUtil.getViewId(this,"umcsdk_title_return_button"));
		{
			try {
				// The title is the login string followed by the app label; if the package lookup
				// fails, the layout's default title stays.
				titleText.setText(getString(ResourceUtil.getStringId(context,"umcsdk_login"))
						+ getPackageManager().getApplicationLabel(
								getPackageManager().getApplicationInfo(
										getPackageName(), 0)));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			titleSwitchView.setVisibility(View.GONE);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					// Same cancel result as the back key: code 102121, delivered before the screen
					// closes.
					result = AuthResponseBuilder.build("102121", "", "", "", "用户取消登录", "", "");
					AuthManager.getInstance(context).deliverResult(result,
							loginType);
					dismissAndFinish();
				}
			});
		}
		phoneInput = (EditText) findViewById(ResourceUtil.getViewId(this,"umcsdk_oauth_account"));
		passwordInput = (EditText) findViewById(ResourceUtil.getViewId(this,"umcsdk_oauth_passwd"));
		loginLayout = (RelativeLayout) findViewById(ResourceUtil.getViewId(this,"umcsdk_login_btn"));
		loginText = (TextView) findViewById(ResourceUtil.getViewId(this,"umcsdk_login_text"));
		errorText = (TextView) findViewById(ResourceUtil.getViewId(this,"umcsdk_exception_text"));
		waitBar = (LoadingImageVIew) findViewById(ResourceUtil.getViewId(this,"umcsdk_waitbar"));
		smsButton = (Button) findViewById(ResourceUtil.getViewId(this,"umcsdk_smscode_btn"));
		errorLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(this,"umcsdk_exception_layout"));
		capabilityLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(this,"umcsdk_capaids_layout"));
		capabilityCheckBox = (CheckBox) findViewById(ResourceUtil.getViewId(this,"umcsdk_capability_checkbox"));

		loginText.setText(ResourceUtil.getStringId(context,"umcsdk_login"));
		phoneInput.setText(phoneNumber);
		passwordInput.setText(smsCode);
		// Login starts disabled; the text watchers below enable it once both trimmed fields are
		// non-empty.
		loginLayout.setEnabled(false);

		loginLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				// Takes the current text at click time, not the watcher copies.
				phoneNumber = phoneInput.getText().toString().trim();
				smsCode = passwordInput.getText().toString().trim();
				requesting = true;
				setLoading(requesting);

				LoginCallback callback = new LoginCallback() {
					@Override
					public final void onSmsResult(boolean isSuccess, String resultCode, String resultDesc, String token,
							String openId, String appid, String result5,
							String appName, String appDesc, String imsiState,
							String mobile, String isNumberAuth, String smsToken) {

						// Resetting countdown to 0 makes the next tick decrement it to -1, which
						// ends the countdown and frees the SMS button.
						requesting = false;
						countdown = 0;

						if (isSuccess) {
							OAuthActivity.this.result = AuthResponseBuilder.build(resultCode, openId, token, appid, resultDesc,
											appName, "2");
							// Message 7 shows the completion state, then queues message 8, which
							// delivers the result and closes the screen.
							handler.sendEmptyMessage(7);
						} else {
							// Example: code "104" maps to the SMS-code error, "701" starts with
							// "70" and maps to the open-API error, and any other code such as
							// "102" maps to the generic failure text.
							errorMessage = "104".equals(resultCode) ? getString(ResourceUtil.getStringId(context,"umcsdk_smscode_error"))
									: resultCode.startsWith("70") ? getString(ResourceUtil.getStringId(context,"umcsdk_openapi_error"))
											: getString(ResourceUtil.getStringId(context,"umcsdk_smslogin_failure"));
							handler.sendEmptyMessage(1);
						}
					}
				};

				AuthManager authManager = AuthManager.getInstance(context);
				LogUtil.d("BusinessInternal",
						"getAccessTokenByDisplay() [ mobileNumber : "
								+ phoneNumber + "]");
				// Checks run in order (network, phone digits, code length), and the first failure
				// goes through the same callback as a server error, so it follows the same error
				// display path.
				if (authManager.contextRef.get() != null) {
					int currentNetwork = NetworkUtil
							.getNetworkType(authManager.contextRef.get());
					// This local hides the field; it is empty unless the checkbox is ticked.
					String capabilityText = capabilityCheckBox
							.isChecked() ? OAuthActivity.this.capabilityText : "";
					if (!NetworkUtil.isNetworkAvailable(authManager.contextRef.get())) {
						callback.onSmsResult(false, "102101", "网络异常，请检查手机的上网情况", "", "", "", "", "", "", "", "", "", "");
					} else if (TextUtils.isEmpty(phoneNumber)
							|| !TextUtils.isDigitsOnly(phoneNumber)) {
						callback.onSmsResult(
								false,
								"102",
								"请输入正确的手机号码!",
								"",
								"",
								"",
								"",
								"",
								"",
								"",
								"", "", "");
					} else if (TextUtils.isEmpty(smsCode)
							|| smsCode.length() != 6) {
						callback.onSmsResult(
								false,
								"104",
								"请输入正确的短信验证码!",
								"",
								"",
								"",
								"",
								"",
								"",
								"",
								"",
								"", "");
					} else {
						// A new flow id and the current time in milliseconds go to TokenCallback
						// with the app id.
						String flowId = LoginNavigator.newFlowId();
						String time = System.currentTimeMillis() + "";
						authManager.loginBySmsCode(phoneNumber, smsCode, "2", appId, appKey, accessToken, capabilityText, currentNetwork, new TokenCallback(authManager, callback, appId, flowId, time));
					}
				}
			}
		});

		smsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				phoneNumber = phoneInput.getText().toString().trim();
				// An empty or non-digit number shows an error and starts neither the countdown nor
				// the code request.
				if (TextUtils.isEmpty(phoneNumber)
						|| !TextUtils.isDigitsOnly(phoneNumber)) {
					errorMessage = getString(ResourceUtil.getStringId(context,"umcsdk_phonenumber_failure"));
					showError();
				} else {
					smsButton.setEnabled(false);
					smsButton.setTextColor(Color.parseColor("#c5c4c4"));
					counting = true;
					// The immediate tick drops the count to 59 and shows it; later ticks arrive
					// every 1000 ms, so the button frees up once the count reaches 0.
					countdown = 60;
					smsButton.setText(countdown
							+ getString(ResourceUtil.getStringId(context,"umcsdk_smscode_wait_time")));
					handler.sendEmptyMessageDelayed(2, 0);

					AuthManager authManager = AuthManager.getInstance(context);
					JsonCallback callback = new JsonCallback() {
						@Override
						public final void onResponse(JSONObject jObj) {
							try {
								String resultCode = jObj.getString("resultcode");
								// Only a non-"000" code is handled; on success the countdown just
								// keeps running.
								if (!"000".equals(resultCode)) {
									if (jObj.has("resultdesc"))
										errorMessage = jObj.getString("resultdesc");
									else
										errorMessage = getString(ResourceUtil.getStringId(context,"umcsdk_getsmscode_failure"));
									
									// Codes 108 and 102 replace any server description with the
									// local phone-number error.
									if ("108".equals(resultCode)
											|| "102".equals(resultCode)) {
										errorMessage = getString(ResourceUtil.getStringId(context,"umcsdk_phonenumber_failure"));
									}
									// Ends the countdown at the next tick; message 4 shows the
									// error, or "请求超时!" if the message is empty.
									countdown = 0;
									handler.sendEmptyMessage(4);//不是000
								}
							} catch (Exception e) {
								// A response without "resultcode" ends up here, leaving the
								// countdown running and no error shown.
								e.printStackTrace();
							}
						}
					};
					// Local pre-checks build error JSON and send it through the same callback as a
					// server reply.
					if (TextUtils.isEmpty(appId)) {
						callback.onResponse(AuthResponseBuilder.buildError("102", "Appid 为空"));
					} else if (TextUtils.isEmpty(phoneNumber)
							|| !TextUtils.isDigitsOnly(phoneNumber)) {
						callback.onResponse(AuthResponseBuilder.buildError("102", "请输入正确的手机号码！"));
					} else {
						SmsCodeCallback call = new SmsCodeCallback(authManager, callback);
						AuthTaskRunner runner = new AuthTaskRunner();
						runner.request = new SmsRequest(appId, phoneNumber, "2", new SmsResponseCallback(call));
						runner.execute(runner.request);
					}
				}

				// Runs on every click, including after an invalid number; the returned token and
				// parsed capabilities are stored for the next login, and message 6 hides the
				// capability box.
				AuthTaskRunner runner = new AuthTaskRunner();
				runner.queryAccount(appId, phoneNumber, DeviceInfo.getInstance(context).getDeviceId(), "",new AccountCallback() {
							@Override
							public final void onLoginResult(String mobiletoken, String capabilities, boolean isCMCCNumber) {
								accessToken = mobiletoken;
								
								capabilityText = LoginNavigator.parseCapabilities(capabilities);
								handler.sendEmptyMessage(6);
							}
						});
			}
		});

		// Each watcher reads the other field's current text, so login is enabled only when both
		// trimmed values are non-empty.
		phoneInput.addTextChangedListener(new TextWatcher() {
			@Override
			public final void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public final void onTextChanged(CharSequence s, int start,
					int before, int count) {
				smsCode = passwordInput.getText().toString().trim();
				loginLayout.setEnabled(!TextUtils.isEmpty(smsCode)
						&& !TextUtils.isEmpty(s.toString().trim()));
			}

			@Override
			public final void afterTextChanged(Editable s) {
			}
		});
		passwordInput.addTextChangedListener(new TextWatcher() {
			public final void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public final void onTextChanged(CharSequence s, int start,
					int before, int count) {
				phoneNumber = phoneInput.getText().toString().trim();
				loginLayout.setEnabled(!TextUtils.isEmpty(phoneNumber)
						&& !TextUtils.isEmpty(s.toString().trim()));
			}

			public final void afterTextChanged(Editable s) {
			}
		});

		// Restores state after a rebuild: shows any pending error, hides the capability box,
		// reapplies the loading lock, and if a countdown is running shows the current count on a
		// disabled button.
		showError();
		handler.sendEmptyMessage(6);
		setLoading(requesting);
		if (counting) {
			smsButton.setEnabled(false);
			smsButton.setTextColor(Color.parseColor("#c5c4c4"));
			smsButton.setText(countdown
					+ getString(ResourceUtil.getStringId(context,"umcsdk_smscode_wait_time")));
		}
	}

	/**
	 * Holds the activity through a WeakReference, so messages that arrive after the activity has
	 * been collected are ignored.
	 */
	protected static final class ActivityHandler extends Handler {
		WeakReference<OAuthActivity> activityRef;

		ActivityHandler(OAuthActivity activity) {
			activityRef = new WeakReference<OAuthActivity>(activity);
		}

		@Override
		public final void handleMessage(Message msg) {
			OAuthActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 1:// 取消动画
					// Login error path: requesting is already false here, so this unlocks the
					// inputs before showing the error.
					activity.setLoading(activity.requesting);
					activity.showError();// 显示异常
					break;
				case 2:// 倒数
					activity.countdown--;
					if (activity.countdown > 0) {
						activity.smsButton.setText(activity.countdown
								+ activity.getString(ResourceUtil.getStringId(activity.context,"umcsdk_smscode_wait_time")));
						// Schedules the next one-second tick through the static field, so ticks go
						// to whichever handler is current.
						handler.sendEmptyMessageDelayed(2, 1000);
					} else {
						activity.smsButton.setText(activity.getString(ResourceUtil.getStringId(activity.context,"umcsdk_get_sms_code")));
						activity.counting = false;

						// While a login is running the button stays disabled; setLoading later
						// re-enables it.
						if (!activity.requesting) {
							activity.smsButton.setEnabled(true);
							activity.smsButton.setTextColor(Color
									.parseColor("#0086d0"));
						}
					}
					break;
				case 3:// 隐藏异常
					activity.errorText.setText("");
					activity.errorMessage = "";
					activity.errorLayout.setVisibility(View.GONE);
					break;
				case 4:// 显示请求异常
					activity.errorMessage = TextUtils
							.isEmpty(activity.errorMessage) ? "请求超时!"
									: activity.errorMessage;
					activity.showError();// 显示异常
					break;
				case 6:// 隐藏认证能力提示框
					activity.capabilityLayout.setVisibility(View.GONE);
					break;
				case 7:
					// Shows the completion drawable and the success text, then delivers the result
					// 500 ms later.
					activity.waitBar.showComplete(ResourceUtil.getDrawableId(activity.context,"umcsdk_load_complete_w"));
					activity.loginText.setText(ResourceUtil.getStringId(activity.context,"umcsdk_login_success"));
					handler.sendEmptyMessageDelayed(8, 500);
					break;
				case 8:
					AuthManager.getInstance(activity.context).deliverResult(activity.result,
							activity.loginType);
					activity.dismissAndFinish();
					// The manager is released only after the result is delivered and the screen
					// has started finishing.
					AuthManager.getInstance(activity.context).release();
					break;
				default:
					break;
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back delivers the 102121 cancel result; every key returns true, so no key, back
		// included, reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = AuthResponseBuilder.build("102121", "", "", "", "用户取消登录", "", "");
			AuthManager.getInstance(context).deliverResult(result,
					loginType);
			dismissAndFinish();
		}
		return true;
	}

	/**
	 * Closes any showing dialog, unregisters this activity from AuthManager, then finishes.
	 */
	final void dismissAndFinish() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		AuthManager.getInstance(context);
		AuthManager.removeActivity(this);
		this.finish();
	}

	/**
	 * Each call with a non-empty message also queues message 3 after 5000 ms, which hides the
	 * layout and clears errorMessage.
	 */
	private void showError() {
		if (!TextUtils.isEmpty(errorMessage)) {
			errorText.setText(errorMessage);
			errorLayout.setVisibility(View.VISIBLE);
			handler.sendEmptyMessageDelayed(3, 5000);
		}
	}

}
