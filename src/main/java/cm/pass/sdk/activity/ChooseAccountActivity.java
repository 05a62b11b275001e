/*
 * Shows a list of stored accounts and lets the user sign in with one of them, reporting the
 * outcome through AuthManager.deliverResult. Tapping a row sends that account's stored token
 * through AuthRequest. Success stores a result JSON and goes through handler messages 4 and then 5
 * to deliver it and close. Failure waits two seconds, then either reports a network error or
 * removes the account from the encrypted store and sends the user to login again. The back key and
 * the return button deliver a fixed result and exit. ActivityHandler runs all delayed UI steps on
 * the main thread.
 */
package cm.pass.sdk.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cm.pass.sdk.auth.AccountManagerHolder;
import cm.pass.sdk.auth.AuthResponseBuilder;
import cm.pass.sdk.account.SsoAccountStore;
import cm.pass.sdk.account.UserInfo;
import cm.pass.sdk.callback.LoginCallback;
import cm.pass.sdk.request.AuthRequest;
import cm.pass.sdk.request.base.ResponseListenerWrapper;
import cm.pass.sdk.request.base.SdkConfig;
import cm.pass.sdk.utils.AccountListSerializer;
import cm.pass.sdk.utils.AccountNameCodec;
import cm.pass.sdk.utils.AppInfoUtil;
import cm.pass.sdk.utils.AuthEncryptUtil;
import cm.pass.sdk.utils.AuthManager;
import cm.pass.sdk.utils.AuthResultCallback;
import cm.pass.sdk.utils.AuthTaskRunner;
import cm.pass.sdk.utils.DeviceIdUtil;
import cm.pass.sdk.utils.DeviceInfo;
import cm.pass.sdk.utils.LogUtil;
import cm.pass.sdk.utils.LoginNavigator;
import cm.pass.sdk.utils.NetworkUtil;
import cm.pass.sdk.utils.ResourceUtil;
import cm.pass.sdk.utils.TokenRequestCallback2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mail139.umcsdk.account.SsoAccount;

import org.json.JSONObject;

/**
 * Each path out of this screen first delivers a result through AuthManager and then calls
 * exitActivity, except account removal that empties the list, which exits and then starts a new
 * login.
 */
public class ChooseAccountActivity extends BaseActivity {
  protected static final String TAG = ChooseAccountActivity.class.getSimpleName();
  Context appContext;
  ActivityHandler handler;
  AccountListAdapter adapter;
  private ListView listView;
  private TextView exceptionText;
  private TextView titleNameText;
  private TextView titleSwitchText;
  private Button returnButton;
  private LinearLayout exceptionLayout;
  
  private String sessionId;
  String loginType;
  private LinearLayout accountLayout;
  private CheckBox accountCheckBox;
  /**
   * Starts empty and is replaced by the "key_accounts" extra; the adapter and the removal logic
   * share this same list.
   */
  private List<UserInfo> accounts = new ArrayList<UserInfo>();
  String deviceKey;
  /**
   * Set only on a successful login and read later by handler message 5.
   */
  JSONObject resultJson = null;
  String appId = "";
  String appKey = "";

  /**
   * Holds the activity weakly, so messages still queued after the activity is collected are
   * dropped instead of touching dead views.
   */
  static final class ActivityHandler extends Handler {
    WeakReference<ChooseAccountActivity> activityRef;

    ActivityHandler(ChooseAccountActivity activity) {
      this.activityRef = new WeakReference(activity);
    }

    @Override
    public final void handleMessage(Message message) {
      ChooseAccountActivity activity = this.activityRef.get();
      if (activity != null) {
        switch (message.what) {
          // Message 1 carries the UserInfo whose token failed, in obj.
          case 1:
            activity.removeAccount((UserInfo) message.obj);
            break;
          case 3:
            activity.exceptionText.setText("");
            activity.exceptionLayout.setVisibility(View.GONE);
            break;
          // Redraws the list in its success state, then delivers the result 500 ms later through
          // message 5.
          case 4:
            activity.adapter.loginSucceeded = true;
            activity.adapter.notifyDataSetChanged();
            activity.handler.sendEmptyMessageDelayed(5, 500L);
            break;
          // Delivers the stored result JSON, unregisters and finishes the activity, then releases
          // the AuthManager instance, so nothing here may use AuthManager afterwards.
          case 5:
            AuthManager.getInstance(activity.appContext).deliverResult(activity.resultJson, Integer.parseInt(activity.loginType));
            activity.exitActivity();
            AuthManager.getInstance(activity.appContext);
            AuthManager.release();
            break;
          default:
            break;
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The device key is read once and later added to every successful result.
    appContext = getApplicationContext();
    deviceKey = LoginNavigator.getDeviceKey(appContext);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.handler = new ActivityHandler(this);
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      this.accounts = ((List) extras.getSerializable("key_accounts"));
      this.appId = extras.getString("KEY_APPID");
      this.appKey = extras.getString("KEY_APPKEY");
      this.loginType = extras.getString("key_logintype");
      this.sessionId = extras.getString("key_sessionid");
    }
    // Built before initViews because initViews attaches this adapter and its click listener.
    this.adapter = new AccountListAdapter(this.appContext, this.accounts);
    initViews();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Values 2 and 1 are the landscape and portrait constants; either one reloads the layout and
    // rebinds every view and listener.
    if (super.getResources().getConfiguration().orientation == 2) {
      initViews();
    } else if (super.getResources().getConfiguration().orientation == 1) {
      initViews();
    }
  }

  /**
   * Called again on each orientation change, so all view fields and listeners are reassigned each
   * time while the adapter and account list are kept.
   */
  private void initViews() {
  
    setContentView(ResourceUtil.getLayoutId(this, "umcsdk_account"));
    titleNameText = ((TextView) findViewById(ResourceUtil.getViewId(this, "umcsdk_title_name_text")));
    titleSwitchText = ((TextView) findViewById(ResourceUtil.getViewId(this, "umcsdk_title_switch_button")));
    returnButton = ((Button) findViewById(ResourceUtil.getViewId(this, "umcsdk_title_return_button")));
    try {
      // The title is the login string followed by the host app's label; if the package lookup
      // fails, the title text is left unset.
      this.titleNameText.setText(getString(ResourceUtil.getStringId(this.appContext, "umcsdk_login")) + getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(getPackageName(), 0)));
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // Gives the same result as the back key, built with code 102121.
    this.returnButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        JSONObject result = AuthResponseBuilder.build("102121", "", "", "", "auth_code", "", "");
        AuthManager.getInstance((Context) ChooseAccountActivity.this.appContext).deliverResult(result, Integer.parseInt(ChooseAccountActivity.this.loginType));
        ChooseAccountActivity.this.exitActivity();
      }
    });
    // Opens the login page without a message and leaves this activity open.
    this.titleSwitchText.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        LoginNavigator.showLoginPage(ChooseAccountActivity.this.appContext, appId, appKey, "", Integer.parseInt(ChooseAccountActivity.this.loginType));
      }
    });
    this.listView = ((ListView) findViewById(ResourceUtil.getViewId(this, "umcsdk_account_listview")));
    this.exceptionText = ((TextView) findViewById(ResourceUtil.getViewId(this, "umcsdk_exception_text")));
    this.exceptionLayout = ((LinearLayout) findViewById(ResourceUtil.getViewId(this, "umcsdk_exception_layout")));
    this.accountLayout = ((LinearLayout) findViewById(ResourceUtil.getViewId(this, "umcsdk_account_layout")));
    this.accountCheckBox = ((CheckBox) findViewById(ResourceUtil.getViewId(this, "umcsdk_account_checkbox")));
    boolean agreementLocked = SdkConfig.agreementLocked;
    String agreementText = SdkConfig.agreementText;
    // AuthManager keeps a reference to this checkbox so code outside this class can read its
    // state.
    AuthManager.getInstance(this.appContext).checkBox = this.accountCheckBox;
    // No agreement text hides the agreement row. Text shown while locked leaves the checkbox
    // visible but not clickable and drawn as unchecked.
    if (TextUtils.isEmpty(agreementText)) {
      this.accountLayout.setVisibility(View.GONE);
    } else if ((!TextUtils.isEmpty(agreementText)) && (!agreementLocked)) {
      this.accountLayout.setVisibility(View.VISIBLE);
    } else if ((!TextUtils.isEmpty(agreementText)) && (agreementLocked)) {
      this.accountLayout.setVisibility(View.VISIBLE);
      this.accountCheckBox.setClickable(false);
      this.accountCheckBox.setBackgroundResource(ResourceUtil.getIdentifier(this.appContext, "umcsdk_checkbox_uncheck", "drawable"));
    }
    this.listView.setAdapter(this.adapter);
    this.adapter.clickListener = new AccountListAdapter.AccountClickListener() {
      @Override
      public final void onItemClick(int position) {
        try {
          final ChooseAccountActivity activity = ChooseAccountActivity.this;
          final UserInfo userInfo = accounts.get(position);
          // Offline: clears the selection and shows the error without sending any request.
          if (!NetworkUtil.isNetworkAvailable(activity.appContext)) {
            activity.adapter.setSelection(-1);
            activity.showException(activity.getString(ResourceUtil.getStringId(activity.appContext, "umcsdk_network_error")));
          } else {
            // Rows stay disabled until the callback below runs, which blocks a second tap while a
            // request is in flight.
            activity.adapter.itemsEnabled = false;
            LoginCallback callback = new LoginCallback() {
              @Override
              public final void onResult(boolean success, String resultCode, String resultDesc, String passid, String authToken, String authType, String uniqueId, String userName, String mobile, String tokenNonce, String timeStamp, String extra, String sessionKey) {
                activity.adapter.itemsEnabled = true;
                if (success) {
                  activity.resultJson = AuthResponseBuilder.build(resultCode, authToken, passid, authType, resultDesc, userName, activity.deviceKey);
                  activity.handler.sendEmptyMessage(4);
                } else {
                  // The two-second delay lets the failure show before the network is checked
                  // again; with the network up, the failure is treated as a bad stored account and
                  // message 1 removes it.
                  activity.handler.postDelayed(new Runnable() {

                    @Override
                    public final void run() {
                      if (!NetworkUtil.isNetworkAvailable(activity.appContext)) {
                        activity.showException(activity.getString(ResourceUtil.getStringId(activity.appContext, "umcsdk_network_error")));
                        activity.adapter.setSelection(-1);
                      } else {
                        Message msg = activity.handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = userInfo;
                        msg.sendToTarget();
                      }
                    }
                  }, 2000L);
                }
              }
            };
            AuthManager authManager = AuthManager.getInstance(activity.appContext);
            String appId = activity.appId;
            String appKey = activity.appKey;
            String loginType = activity.loginType;
            String sessionId = activity.sessionId;
            // Only an account with a non-empty token is sent; otherwise the callback fails with
            // code 102 at once, which leads to the same delayed removal.
            if ((userInfo != null) && (!TextUtils.isEmpty(userInfo.getAuthToken()))) {
              if (authManager.contextRef.get() != null) {
                // One timestamp is shared by both callbacks below, so they all refer to the same
                // request.
                String timestamp = "" + System.currentTimeMillis();
                String imei = DeviceInfo.getInstance(authManager.contextRef.get()).getImei();
                String imsi = DeviceInfo.getInstance(authManager.contextRef.get()).getImsi();
                String packageName = AppInfoUtil.getInstance(authManager.contextRef.get()).getPackageInfo().packageName;
                String signature = AppInfoUtil.getInstance(authManager.contextRef.get()).getAppSignature();
                int networkType = NetworkUtil.getNetworkType(authManager.contextRef.get());
                String deviceId = DeviceIdUtil.getDeviceId(authManager.contextRef.get());
                AuthResultCallback resultCallback = new AuthResultCallback(authManager, callback, userInfo, sessionId, loginType, appId, timestamp);

                // Responses go through ResponseListenerWrapper to tokenCallback, which holds
                // resultCallback and the LoginCallback, so the outcome ends up in onResult above.
                TokenRequestCallback2 tokenCallback = new TokenRequestCallback2(authManager, appId, appKey, networkType, imsi, imei, packageName, signature, resultCallback, callback, sessionId, loginType, userInfo, timestamp);
                AuthTaskRunner task = new AuthTaskRunner();
                authManager.contextRef.get();
                // The request carries the account's passid, token, nonce and timestamp together
                // with the app credentials and the device and package details gathered above.
                task.request = new AuthRequest(new ResponseListenerWrapper(tokenCallback), userInfo.getPassid(), userInfo.getAuthToken(), loginType, userInfo.getTokenNonce(), userInfo.getTimeStamp(), appId, appKey, "https://dev.example", deviceId, imei, packageName, signature);
                task.execute(task.request);
              }
            } else {
              callback.onResult(false, "102", "userinfo is null ", "", "", "", "", "", "", "", "", "", "");
            }
          }
        } catch (Exception e) {
        }
      }
    };
    // Size the list to the total height of its rows
    ListAdapter listAdapter = this.listView.getAdapter();
    if (listAdapter != null) {
      // Measures each row with no size limit and adds the heights, plus one divider between each
      // pair of rows. For example, three rows of 60 px with 2 px dividers give 180 + 2 × 2 = 184
      // px.
      int totalHeight = 0;
      for (int i = 0; i < listAdapter.getCount(); i++) {
        View view = listAdapter.getView(i, null, this.listView);
        view.measure(0, 0);
        totalHeight += view.getMeasuredHeight();
      }
      ViewGroup.LayoutParams layoutParams = this.listView.getLayoutParams();
      layoutParams.height = (totalHeight + this.listView.getDividerHeight() * (listAdapter.getCount() - 1));
      this.listView.setLayoutParams(layoutParams);
    }
  }

  /**
   * Returns true for every key, so no key reaches the default handling. Only the first back press,
   * with a repeat count of 0, delivers the result and exits.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      JSONObject result = AuthResponseBuilder.build("102121", "", "", "", "auth_code", "", "");
      AuthManager.getInstance(this.appContext).deliverResult(result, Integer.parseInt(this.loginType));
      exitActivity();
    }
    return true;
  }

  /**
   * The activity is unregistered from AuthManager before finish.
   */
  protected final void exitActivity() {
    AuthManager.getInstance(this.appContext);
    AuthManager.removeActivity(this);
    finish();
  }

  /**
   * Deletes the account from the persisted store and from the on-screen list, then starts a new
   * authentication.
   */
  protected final void removeAccount(UserInfo accountInfo) {
    AccountManagerHolder accountManager = AccountManagerHolder.getInstance(this.appContext);
    String userName = accountInfo.getUserName();
    if (!TextUtils.isEmpty(userName)) {
      SsoAccountStore store = SsoAccountStore.getInstance(accountManager.context);
      LogUtil.d("SsoAccountTools", "removeAccountByName() : [ account : " + userName + "]");
      try {
        List<SsoAccount> list = store.getAccounts();
        Iterator<SsoAccount> iterator = list.iterator();
        while (iterator.hasNext()) {
          String name = iterator.next().getName();
          // The stored name may be either the plain user name or its encoded form, so both are
          // checked. Only the first match is removed.
          if (name.equals(userName) || name.equals(AccountNameCodec.encode(userName, "0d97c416116e"))) {
            iterator.remove();
            break;
          }
        }
        // The remaining list is saved as JSON, encrypted with the current time, and encoded. Both
        // the main and the backup copy are written with that same time value, which is needed to
        // decrypt them.
        String json = AccountListSerializer.toJson(list);
        long currentTimeMillis = System.currentTimeMillis();
        byte[] bytes = json.getBytes("UTF-8");
        byte[] encrypted = AuthEncryptUtil.getInstance(store.context).aesCrypt(bytes, currentTimeMillis, 0);
        AuthEncryptUtil.getInstance(store.context);
        String encoded = AuthEncryptUtil.encode(encrypted);
        store.writeAccounts(encoded, String.valueOf(currentTimeMillis));
        store.writeBackup(encoded, String.valueOf(currentTimeMillis));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Runs even when the store update fails or the user name is empty, so the screen always drops
    // the account.
    this.accounts.remove(accountInfo);
    // Removing the last account closes this screen, but the navigation below still runs
    // afterwards.
    if (this.accounts.size() <= 0)
      exitActivity();
    else {
      this.adapter.accounts = this.accounts;
      this.adapter.selection = -1;
      this.adapter.notifyDataSetChanged();
    }
    // Silent auth types retry authentication directly. Other types open the login page with the
    // account-expired message.
    if (LoginNavigator.isSilentAuthType(accountInfo.getAuthType()))
      LoginNavigator.startAuthentication(this.appContext, this.appId, this.appKey, true, this.sessionId, Integer.parseInt(this.loginType));
    else
      LoginNavigator.showLoginPage(this.appContext, this.appId, this.appKey, getString(ResourceUtil.getStringId(this.appContext, "umcsdk_login_account_info_expire")), Integer.parseInt(this.loginType));
  }

  /**
   * The message hides itself five seconds later through handler message 3.
   */
  private void showException(String message) {
    this.exceptionText.setText(message);
    this.exceptionLayout.setVisibility(View.VISIBLE);
    this.handler.sendEmptyMessageDelayed(3, 5000L);
  }

}
