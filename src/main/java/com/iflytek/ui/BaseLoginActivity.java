/*
 * Login screen base that runs a login through LoginManager and reacts to its callbacks. A wait
 * dialog covers the request. On success the page sets RESULT_OK, shows a toast, finishes and
 * clears the application's pending login. On failure it shows the server's description when there
 * is one, and on an error it shows a network tip.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.login.LoginManager;
import com.iflytek.utility.StringUtils;

public class BaseLoginActivity extends BaseTitleFragmentActivity {

	protected LoginManager loginManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** The login screens lay out their own views; no fragment is shown. */
	@Override
	protected com.iflytek.ui.fragment.BaseFragment getFragment(android.content.Intent intent) {
		return null;
	}

	@Override
	public String getTitleText() {
		return "登录";
	}

	protected final void login(boolean isAutoLogin, String loginId, String pwd) {
		// A new manager is built on every call and kept in the field; remember carries the
		// auto-login choice.
		loginManager = new LoginManager();
		loginManager.remember = isAutoLogin;
		loginManager.login(this, "1", loginId, null, null, pwd,
				new LoginCallback());

	}

	private final class LoginCallback implements LoginManager.LoginListener {

		@Override
		public final void onStart() {
			// A 30-second cancelable dialog with cancel code 1, which reaches onCancel(int) if the
			// user cancels it.
			showWaitDialog(30000, true, 1);
		}

		@Override
		public final void onSuccess(LoginResult loginResult, String token) {
			dismissWaitDialog();
			setResult(RESULT_OK);
			runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					Toast.makeText(BaseLoginActivity.this, R.string.login_success, Toast.LENGTH_SHORT).show();
				}
			});
			finish();
			// The pending login is cleared only on success; failure and error leave it set.
			MyApplication.getInstance().pendingLogin = null;

		}

		@Override
		public final void onFailed(final LoginResult loginResult) {
			dismissWaitDialog();
			runOnUiThread(new Runnable() {
				@Override
				public final void run() {

					String errorInfo = getString(R.string.login_failed);
					// Falls back to the generic failure text when the result is null or its
					// description is empty.
					if (loginResult != null
							&& StringUtils.isNotEmpty(loginResult
									.getReturnDesc())) {
						errorInfo = loginResult.getReturnDesc();
					}
					Toast.makeText(BaseLoginActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public final void onError() {
			dismissWaitDialog();
			Toast.makeText(BaseLoginActivity.this, R.string.player_controller_network_tip, Toast.LENGTH_SHORT)
					.show();
		}

	}
}
