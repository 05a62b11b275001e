/*
 * Runs the one-tap phone-number login screen. It reads the app credentials from the launching
 * intent, builds the consent and login controls, and starts a token request when the login button
 * is pressed or when KEY_LOADING asks for an automatic start. The LoginCallback, the timeout task,
 * the cancel path and the switch button all report through the finished flag and the loginResult
 * field. ActivityHandler messages then update the UI: 1 unlocks the controls, 2 shows success and
 * schedules 4, 3 hides the error banner, and 4 saves loginResult to AuthManager and closes the
 * screen.
 */
package cm.pass.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cm.pass.sdk.auth.AuthResponseBuilder;
import cm.pass.sdk.callback.LoginCallback;
import cm.pass.sdk.utils.AuthManager;
import cm.pass.sdk.utils.AuthTaskRunner;
import cm.pass.sdk.utils.ClientVerifyCallback;
import cm.pass.sdk.utils.LogUtil;
import cm.pass.sdk.utils.LoginNavigator;
import cm.pass.sdk.utils.NetworkUtil;
import cm.pass.sdk.utils.PrefsUtil;
import cm.pass.sdk.utils.ResourceUtil;
import cm.pass.sdk.utils.SystemUtil;
import cm.pass.sdk.utils.TokenRequestCallback;
import cm.pass.sdk.widget.LoadingImageVIew;
import cm.pass.sdk.widget.LoginDialog;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Views are looked up again on every initViews call, so any field holding a view is valid only for
 * the most recent layout.
 */
public class AuthActivity extends BaseActivity {
  protected static final String TAG = AuthActivity.class.getSimpleName();

  /**
   * Static, so every instance shares it. onCreate overwrites it with the localized resource before
   * any view uses it. It is the label that each unlock path puts back on the button.
   */
  static String oneKeyLoginText = "本机号码一键登录";
  /**
   * Button label while an attempt runs; showLoadingState applies it and onCreate replaces it with
   * a resource string.
   */
  private static String autoLoginText = "本机号码登录中";
  Context context;
  RelativeLayout loginButton;
  TextView loginText;
  TextView freeSmsText;
  LoadingImageVIew waitBar;
  CheckBox serverCheckBox;
  TextView serverClauseText;
  TextView authServerClauseText;
  CheckBox authServerCheckBox;
  CheckBox capabilityCheckBox;
  LoginDialog loginDialog;
  /**
   * Passed unchanged to AuthManager.saveLoginResult and LoginNavigator.finishWithError; it is 0
   * when the intent has no such extra.
   */
  int loginType;
  private TextView titleNameText;
  private TextView titleSwitchButton;
  private Button titleReturnButton;
  private TextView exceptionText;
  private LinearLayout exceptionLayout;
  private LinearLayout capaidsLayout;
  private LinearLayout serverLayout;
  private VerifyReceiver verifyReceiver;
  /**
   * Compared against "-1", "3" and "4" to pick the error banner, the hint text and which request
   * path startLogin takes; it is refreshed at the start of each attempt.
   */
  private String networkType = "";
  String appId = "";
  String appKey = "";
  private String capaids = "";
  private String relayState = "";
  /**
   * When true, initViews starts a login by itself. The callback clears it, so later layout
   * rebuilds do not start another attempt after a result has arrived.
   */
  private boolean showLoading = false;
  private String description = "";
  /**
   * Written by the callback, the timeout or cancelLogin, and read by message 4, which hands it to
   * AuthManager.
   */
  private JSONObject loginResult = null;
  ActivityHandler handler;
  /**
   * Guards the attempt: the callback and the timeout each act only while it is false and set it
   * first, so whichever runs first wins and the other does nothing.
   */
  boolean finished = false;
  /**
   * True from startLogin until the callback fires; refreshLayout uses it to put the loading look
   * back on freshly inflated views.
   */
  private boolean loginInProgress = false;
  private boolean initialFlag = true;
  private String sessionId;
  /**
   * Read from the KEY_SERVER_CLAUSE preferences in initViews; together with capaids it chooses
   * which consent layout is shown.
   */
  private boolean unusedAuth;
  // Gives up on the login attempt when no result has arrived in time
  Runnable timeoutTask = new Runnable() {
    @Override
    public final void run() {
      // If the callback already set finished, the timeout does nothing.
      if (!AuthActivity.this.finished) {
        AuthActivity.this.finished = true;
        AuthActivity.this.loginText.setText(oneKeyLoginText);
        AuthActivity.this.freeSmsText.setVisibility(View.VISIBLE);
        AuthActivity.this.waitBar.stop();
        AuthActivity.this.loginButton.setClickable(true);
        AuthActivity.this.serverClauseText.setClickable(true);
        AuthActivity.this.authServerClauseText.setClickable(true);
        AuthActivity.this.serverCheckBox.setClickable(true);
        AuthActivity.this.authServerCheckBox.setClickable(true);
        AuthActivity.this.capabilityCheckBox.setClickable(true);
        // In the client flow the failure is reported through finishWithError with the generic
        // login-failure text and the screen stays open. Otherwise a 102102 result is built and
        // message 4 saves it and closes the screen.
        if (LoginNavigator.shouldUseClientFlow(AuthActivity.this.context)) {
          AuthActivity.this.loginText.setText(AuthActivity.oneKeyLoginText);
          AuthActivity.this.freeSmsText.setVisibility(View.VISIBLE);
          AuthActivity.this.waitBar.stop();
          AuthActivity.this.loginButton.setClickable(true);
          AuthActivity.this.serverClauseText.setClickable(true);
          AuthActivity.this.authServerClauseText.setClickable(true);
          AuthActivity.this.serverCheckBox.setClickable(true);
          AuthActivity.this.authServerCheckBox.setClickable(true);
          AuthActivity.this.capabilityCheckBox.setClickable(true);
          LoginNavigator.finishWithError(AuthActivity.this.context, AuthActivity.this.appId, AuthActivity.this.appKey, AuthActivity.this.getString(
              ResourceUtil.getStringId(AuthActivity.this.context, "umcsdk_login_failure")), AuthActivity.this.loginType);
        } else {
          AuthActivity.this.loginResult = AuthResponseBuilder.build("102102", "", "", "", "", "", AuthActivity.this.networkType);
          AuthActivity.this.handler.sendEmptyMessage(4);
        }
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    // Feature id 1 is Window.FEATURE_NO_TITLE; it must be requested before initViews calls
    // setContentView.
    requestWindowFeature(1);
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    networkType = LoginNavigator.getNetworkType(this);
    handler = new ActivityHandler(this);
    Bundle extras = getIntent().getExtras();

    // The labels are loaded here so that initViews and the unlock paths show localized text
    // instead of the static defaults.
    oneKeyLoginText = this.getResources().getString(ResourceUtil.getStringId(this.context, "umcsdk_login_owner_number"));
    autoLoginText = this.getResources().getString(ResourceUtil.getStringId(this.context, "umcsdk_auto_login_ing"));

    // Without extras, appId, appKey and description stay empty, sessionId stays null and loginType
    // stays 0.
    if (extras != null) {
      appId = extras.getString("KEY_APPID");
      appKey = extras.getString("KEY_APPKEY");
      description = extras.getString("KEY_DESC");
      showLoading = extras.getBoolean("KEY_LOADING", false);
      sessionId = extras.getString("key_sessionid");
      loginType = extras.getInt("key_logintype");
      Log.d(TAG, "authActivitypage mSessionID value is" + sessionId);
    }

    loginDialog = new LoginDialog(context);
    // Back on the dialog only dismisses it. Returning false leaves default key handling in place,
    // so the activity's own back handling never sees that press.
    DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
          loginDialog.dismiss();
        }
        return false;
      }
    };
    loginDialog.setOnKeyListener(onKeyListener);
    // With KEY_LOADING true, this already starts the login, before the network check below and
    // before the receiver is registered.
    initViews();

    networkType = LoginNavigator.getNetworkType(context);
    // "-1" shows a fixed network error; showErrorMessage hides it again after 5 seconds.
    if ("-1".equals(networkType)) {
      showErrorMessage("网络连接异常");
    }

    // The receiver can replace capaids and relayState before the next startLogin. On API 33 and
    // later RECEIVER_NOT_EXPORTED stops broadcasts from other apps reaching it.
    verifyReceiver = new VerifyReceiver();
    IntentFilter intentFilter = new IntentFilter("cm.pass.sdk.ACTION_VERIFY_CLIENT");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(verifyReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(verifyReceiver, intentFilter);
    }
  }

  @Override
  protected void onDestroy() {
    // Paired with the registration in onCreate; the null check covers a create that failed before
    // registering.
    if (verifyReceiver != null) {
      unregisterReceiver(verifyReceiver);
    }
    super.onDestroy();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    Configuration config = getResources().getConfiguration();
    // Both orientations rebuild the layout the same way; the branch only changes the log text.
    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      LogUtil.debug("", "onConfigurationChanged ORIENTATION_LANDSCAPE");

      refreshLayout();
    } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {

      LogUtil.debug("", "onConfigurationChanged ORIENTATION_PORTRAIT");
      refreshLayout();
    }
  }

  private void refreshLayout() {
    // setContentView inflates new views in their idle state, so the listeners and the consent
    // layout choice are applied again.
    initViews();
    description = exceptionText.getText().toString().trim();
    if (!TextUtils.isEmpty(description)) {
      showErrorMessage(description);
    }

    // A request may still be running, so the controls are locked and the spinner restarted on the
    // new views.
    if (loginInProgress) {
      showLoadingState();
    }
  }

  private void initViews() {
    // Everything below depends on this layout; the fields from the earlier layout stop pointing at
    // what is on screen.
    setContentView(ResourceUtil.getLayoutId(this, "umcsdk_login"));

    titleNameText = (TextView) findViewById(ResourceUtil.getViewId(this, "umcsdk_title_name_text"));
    titleSwitchButton = (TextView) findViewById(ResourceUtil.getViewId(this,
        "umcsdk_title_switch_button"));
    titleReturnButton = (Button) findViewById(ResourceUtil.getViewId(this,
        "umcsdk_title_return_button"));
    // The title is the login string followed by the app's label; if the package lookup fails, the
    // layout's own title text stays.
    try {
      String loginTitle = getString(ResourceUtil.getStringId(context, "umcsdk_login"));
      CharSequence appName = getPackageManager().getApplicationLabel(
          getPackageManager().getApplicationInfo(getPackageName(), 0));
      titleNameText
          .setText(loginTitle + appName);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    titleReturnButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        cancelLogin();
      }
    });
    // Removing the timeout and setting finished makes a late callback a no-op. finishWithError
    // gets an empty message, the controls are unlocked, and the activity itself is not finished
    // here.
    titleSwitchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        handler.removeCallbacks(timeoutTask);
        AuthActivity.this.finished = true;
        LoginNavigator.finishWithError(AuthActivity.this.context, AuthActivity.this.appId, AuthActivity.this.appKey, "",
            AuthActivity.this.loginType);
        AuthActivity.this.loginText.setText(AuthActivity.oneKeyLoginText);
        AuthActivity.this.freeSmsText.setVisibility(View.VISIBLE);
        AuthActivity.this.waitBar.stop();
        AuthActivity.this.loginButton.setClickable(true);
        AuthActivity.this.serverClauseText.setClickable(true);
        AuthActivity.this.authServerClauseText.setClickable(true);
        AuthActivity.this.serverCheckBox.setClickable(true);
        AuthActivity.this.authServerCheckBox.setClickable(true);
        AuthActivity.this.capabilityCheckBox.setClickable(true);
      }
    });
    serverClauseText = (TextView) findViewById(ResourceUtil.getViewId(this,
        "umcsdk_server_clause"));
    serverCheckBox = (CheckBox) findViewById(ResourceUtil.getViewId(this,
        "umcsdk_server_checkbox"));
    authServerClauseText = (TextView) findViewById(ResourceUtil.getViewId(this,
        "umcsdk_author_server_clause"));
    authServerCheckBox = (CheckBox) findViewById(ResourceUtil.getViewId(this,
        "umcsdk_author_server_checkbox"));
    freeSmsText = (TextView) findViewById(ResourceUtil.getViewId(context, "umcsdk_free_sms_text"));
    loginText = (TextView) findViewById(ResourceUtil.getViewId(this, "umcsdk_login_text"));
    waitBar = (LoadingImageVIew) findViewById(ResourceUtil.getViewId(this, "umcsdk_waitbar"));
    exceptionText = (TextView) findViewById(ResourceUtil.getViewId(this, "umcsdk_exception_text"));
    loginButton = (RelativeLayout) findViewById(ResourceUtil.getViewId(this, "umcsdk_login_btn"));
    exceptionLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(this,
        "umcsdk_exception_layout"));
    capaidsLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(this,
        "umcsdk_capaids_layout"));
    serverLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(this, "umcsdk_server_layout"));
    capabilityCheckBox = (CheckBox) findViewById(ResourceUtil.getViewId(this,
        "umcsdk_capability_checkbox"));
    // Both capaids and relayState are re-read from preferences on every rebuild, replacing any
    // values VerifyReceiver set earlier.
    PrefsUtil.init();
    capaids = LoginNavigator.parseCapaids(PrefsUtil.getString(this, "KEY_CAPAIDS"));
    PrefsUtil.init();
    relayState = PrefsUtil.getString(context, "KEY_RELAY_STATE");
    PrefsUtil.init();
    // Mode 0 is Context.MODE_PRIVATE; the value defaults to false when the key was never written.
    unusedAuth = context.getSharedPreferences("KEY_SERVER_CLAUSE", 0).getBoolean(
        "KEY_ISUNUSEAUTH", false);

    // There are three cases. With no capaids, the plain server-clause layout is shown. With
    // capaids and unusedAuth false, the capability layout is shown with the auth box locked. With
    // capaids and unusedAuth true, both boxes are locked and the capability box gets the unchecked
    // drawable.
    if (TextUtils.isEmpty(capaids)) {
      serverLayout.setVisibility(View.VISIBLE);
      capaidsLayout.setVisibility(View.GONE);
    } else if (!TextUtils.isEmpty(capaids) && !unusedAuth) {
      serverLayout.setVisibility(View.GONE);
      capaidsLayout.setVisibility(View.VISIBLE);
      authServerCheckBox.setClickable(false);
    } else if (!TextUtils.isEmpty(capaids) && unusedAuth) {
      capaidsLayout.setVisibility(View.VISIBLE);
      authServerCheckBox.setClickable(false);
      capabilityCheckBox.setClickable(false);
      capabilityCheckBox.setBackgroundResource(ResourceUtil.getResourceId(context,
          "umcsdk_checkbox_uncheck", "drawable"));
    }

    freeSmsText.setVisibility(View.VISIBLE);
    // For example, networkType "3" with operator "2" selects umcsdk_other_wap, while "4" with
    // operator "1" selects umcsdk_cmcc_wifi. Any other network type leaves the hint empty.
    String operatorType = NetworkUtil.getOperatorType(context);
    freeSmsText.setText("4".equals(networkType)
        ? ("1".equals(operatorType) ? getString(ResourceUtil.getStringId(context, "umcsdk_cmcc_wifi"))
            : getString(ResourceUtil.getStringId(context, "umcsdk_other_wifi")))
        : ("3".equals(networkType)
            ? ("1".equals(operatorType) ? getString(ResourceUtil.getStringId(context, "umcsdk_cmcc_wap"))
                : getString(ResourceUtil.getStringId(context, "umcsdk_other_wap")))
            : ""));
    loginButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        startLogin();
      }
    });
    // The login button is enabled only while the authorization box is checked.
    authServerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        loginButton.setEnabled(isChecked);
      }
    });
    // Both clause texts open the same dialog instance created in onCreate.
    serverClauseText.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        loginDialog.show();
      }
    });
    authServerClauseText.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        loginDialog.show();
      }
    });
    // This auto-start runs on every rebuild while showLoading is still true.
    if (showLoading) {
      startLogin();
    }
  }

  /**
   * Locks every consent control so the choices cannot change mid-request. Message 1, the timeout
   * and the switch button unlock them, but none of them resets the text color set here.
   */
  private void showLoadingState() {
    loginText.setText(autoLoginText);
    freeSmsText.setVisibility(View.GONE);
    waitBar.start();
    loginButton.setClickable(false);
    serverClauseText.setClickable(false);
    authServerClauseText.setClickable(false);
    serverCheckBox.setClickable(false);
    authServerCheckBox.setClickable(false);
    capabilityCheckBox.setClickable(false);
    serverClauseText.setTextColor(Color.parseColor("#646464"));

  }

  /**
   * Builds the 102121 user-cancel result and saves it directly instead of going through message 4,
   * then closes. It sets finished without checking it first.
   */
  final void cancelLogin() {
    finished = true;
    loginResult = AuthResponseBuilder.build("102121", "", "", "", "用户取消登录", "", "");
    AuthManager.getInstance(context).saveLoginResult(loginResult, loginType);
    closeActivity();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first back press cancels, and the true return consumes every key, so no key reaches
    // the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      cancelLogin();
    }
    return true;
  }

  private void startLogin() {

    // Set before the network check, so it stays true when the "-1" branch returns without starting
    // a request.
    this.loginInProgress = true;
    this.networkType = LoginNavigator.getNetworkType(this.context);
    if (this.networkType.equals("-1")) {
      showErrorMessage(getString(ResourceUtil.getStringId(context, "umcsdk_network_error")));
    } else {
      String sendMsg;
      // The SMS permission warning only informs the user; the attempt continues either way.
      if (this.networkType.equals("4")) {
        boolean needPermission = SystemUtil.needsPermissionCheck();
        long nowTime = System.currentTimeMillis();

        PrefsUtil.init();
        // more than a day since the last SMS was sent
        boolean timeMore24h = nowTime
            - this.context.getSharedPreferences("UMC_SDK_ACCOUNT", 0).getLong("KEY_SEND_SMS_TIME",
                0L) > 86400000L;
        Log.d(TAG, "selfPermissionGranted(Manifest.permission.SEND_SMS) is value  "
            + hasPermission("android.permission.SEND_SMS"));
        if (needPermission && timeMore24h && !hasPermission("android.permission.SEND_SMS")) {
          sendMsg = "发送短信权限已被禁止,可到应用的权限管理中开启";
          showErrorMessage(sendMsg);
        }
      }
      // Must be reset before any path can call back; otherwise a result from this attempt would be
      // ignored.
      finished = false;
      showLoadingState();
      // The callback clears both flags first so rebuilt layouts stop showing the spinner and stop
      // auto-starting. It then does nothing if the timeout, the switch button or cancelLogin
      // already finished the attempt.
      LoginCallback callback = new LoginCallback() {
        @Override
        public final void onResult(boolean ret, String code, String desc, String token,
                                   String accessCode, String phone, String resultReason, String openId, String userName, String securityPhone, String extData, String timeTamp, String compactAppName) {
          loginInProgress = false;
          showLoading = false;
          if (!finished) {
            finished = true;
            if (ret) {
              loginResult = AuthResponseBuilder.build(code, accessCode, token, phone, desc,
                  openId, compactAppName);
              // Message 2 shows the success image and label, then sends message 4 after 500 ms to
              // save the result and close.
              handler.sendEmptyMessage(2);
            } else {
              String resultDesc;
              // The failure text is chosen by code, for example "7003" gives umcsdk_openapi_error,
              // "204" gives umcsdk_login_limit, and "102101" gives umcsdk_login_failure.
              if (code.startsWith("70")) {
                resultDesc = AuthActivity.this.getString(
                    ResourceUtil.getStringId(AuthActivity.this.context, "umcsdk_openapi_error"));
              } else if (code.equals("204")) {
                resultDesc = AuthActivity.this.getString(
                    ResourceUtil.getStringId(AuthActivity.this.context, "umcsdk_login_limit"));
              } else {
                resultDesc = AuthActivity.this.getString(
                    ResourceUtil.getStringId(AuthActivity.this.context, "umcsdk_login_failure"));
              }

              // In the client flow the screen stays open: the timeout is dropped and message 1
              // unlocks the controls. Otherwise the failure is stored as loginResult and message 4
              // saves it and closes.
              if (LoginNavigator.shouldUseClientFlow(AuthActivity.this.context)) {
                LoginNavigator.finishWithError(AuthActivity.this.context, AuthActivity.this.appId,
                    AuthActivity.this.appKey, resultDesc, AuthActivity.this.loginType);
                handler.removeCallbacks(timeoutTask);
                handler.sendEmptyMessage(1);
              } else {
                loginResult = AuthResponseBuilder.build(code, accessCode, token, phone,
                    resultDesc, openId, networkType);
                handler.sendEmptyMessage(4);
              }
            }
          }
        }
      };

      AuthManager authManager = AuthManager.getInstance(context);
      // Capability ids are sent only when the user left the capability box checked.
      String realCapaids = this.capabilityCheckBox.isChecked() ? this.capaids : "";
      Log.e("BusinessInternal", "getAccessTokenByDisplay() [ clientId : " + appId + "]");
      // With no connectivity the callback runs at once with 102101. When AuthManager's context
      // reference is already cleared, this check is skipped.
      if (authManager.contextRef.get() != null && !NetworkUtil.isNetworkAvailable(authManager.contextRef.get())) {
        callback.onResult(false, "102101", "网络异常，请检查手机的上网情况",
            "", "", "", "", "", "", "", "", "", "");
      } else if (networkType.equals("3")) {
        String timestamp = "" + System.currentTimeMillis();
        String nonce = LoginNavigator.generateNonce();
        if (authManager.contextRef.get() != null) {
          int connectionType = NetworkUtil.getConnectionType(authManager.contextRef.get());
          TokenRequestCallback tokenCallback = new TokenRequestCallback(authManager, callback, appId,
              sessionId, timestamp);
          ClientVerifyCallback verifyCallback = new ClientVerifyCallback(authManager, appId, appKey,
              relayState, realCapaids, connectionType, tokenCallback, sessionId, callback, timestamp);
          new AuthTaskRunner().execute(authManager.contextRef.get(), appId, "1", "", nonce, "", "",
              verifyCallback);
        }
      } else if (networkType.equals("4")) {
        authManager.requestAccessToken(sessionId, appId, appKey, relayState, realCapaids, callback);
      }
      // Posted after every branch. When the callback above already ran synchronously, finished is
      // true and the timeout becomes a no-op. Network types other than "3" and "4" start no
      // request and end only through this timeout after 8 seconds.
      handler.postDelayed(timeoutTask, 8000L);
    }
  }

  private boolean hasPermission(String permission) {
    // Defaults to granted when no check is needed or the package lookup fails.
    boolean result = true;
    if (SystemUtil.needsPermissionCheck()) {
      try {
        PackageInfo info = AuthActivity.this.getPackageManager().getPackageInfo(
            AuthActivity.this.getPackageName(), 0);
        // For apps targeting below 23, PermissionChecker also counts an app-op denial as not
        // granted; newer targets use the runtime permission state.
        if (info.applicationInfo.targetSdkVersion < 23) {
          result = PermissionChecker.checkSelfPermission(AuthActivity.this,
              permission) == PackageManager.PERMISSION_GRANTED;
        } else {
          result = ContextCompat.checkSelfPermission(AuthActivity.this,
              permission) == PackageManager.PERMISSION_GRANTED;
        }
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  private void showErrorMessage(String desc) {
    // Empty text is ignored. Each call queues its own message 3, so a second error shown 3 seconds
    // after the first is hidden 2 seconds later by the first call's message.
    if (!TextUtils.isEmpty(desc)) {
      description = desc;
      exceptionText.setText(desc);
      exceptionLayout.setVisibility(View.VISIBLE);
      handler.sendEmptyMessageDelayed(3, 5000L);
    }
  }

  private void closeActivity() {
    // Dropping the timeout keeps it from touching views after finish, and dismissing a showing
    // dialog avoids leaking its window.
    handler.removeCallbacks(timeoutTask);
    if (loginDialog != null && loginDialog.isShowing()) {
      loginDialog.dismiss();
    }
    AuthManager.getInstance(context);
    AuthManager.unregister(this);
    finish();
  }

  /**
   * Only the matching action updates the fields, and the values are used by the next startLogin.
   */
  final class VerifyReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if ("cm.pass.sdk.ACTION_VERIFY_CLIENT".equals(intent.getAction())) {
        capaids = LoginNavigator.parseCapaids(intent.getStringExtra("capaids"));
        relayState = intent.getStringExtra("relayState");
      }
    }
  }

  /**
   * Static with a weak reference, so the delayed timeout and banner messages do not keep a
   * finished activity alive; messages that arrive after it is collected are dropped.
   */
  static final class ActivityHandler extends Handler {
    WeakReference<AuthActivity> activityRef;

    /**
     * The no-argument Handler binds to the creating thread's looper, which is the main thread
     * because onCreate creates it.
     */
    ActivityHandler(AuthActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
      AuthActivity authActivity = this.activityRef.get();
      if (authActivity != null) {
        switch (msg.what) {
          case 1:
            authActivity.loginText.setText(AuthActivity.oneKeyLoginText);
            authActivity.freeSmsText.setVisibility(View.VISIBLE);
            authActivity.waitBar.stop();
            authActivity.loginButton.setClickable(true);
            authActivity.serverClauseText.setClickable(true);
            authActivity.authServerClauseText.setClickable(true);
            authActivity.serverCheckBox.setClickable(true);
            authActivity.authServerCheckBox.setClickable(true);
            authActivity.capabilityCheckBox.setClickable(true);
            break;
          case 2:
            authActivity.waitBar
                .setImage(ResourceUtil.getDrawableId(authActivity.context, "umcsdk_load_complete_w"));
            authActivity.loginText.setText(authActivity.getString(
                ResourceUtil.getStringId(authActivity.context, "umcsdk_login_success")));
            authActivity.handler.sendEmptyMessageDelayed(4, 500L);
            break;
          case 3:
            authActivity.description = "";
            authActivity.exceptionText.setText(authActivity.description);
            authActivity.exceptionLayout.setVisibility(View.GONE);
            break;
          // The result is saved before the screen closes and before AuthManager.clear runs.
          case 4:
            AuthManager.getInstance(authActivity.context).saveLoginResult(authActivity.loginResult,
                authActivity.loginType);
            authActivity.closeActivity();
            AuthManager.getInstance(authActivity.context);
            AuthManager.clear();
            break;
          default:
            break;
        }
      }
    }
  }
}
