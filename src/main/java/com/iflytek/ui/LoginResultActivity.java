/*
 * Second login step: it reads the phone number and login type from the previous screen, asks the
 * server to text a verification code, and lets the user type the code or have it filled in, then
 * log in. A 60-second Timer ticks on a background thread while the resend link stays hidden, with
 * ticks posted back through handler, and stopCountdown restores the link. In onCreate,
 * RandomCodeHelper is cleared and given this activity as listener, so an incoming code lands in
 * the input; onDestroy removes that listener. The screen also offers Tencent, Sina, QQ and WeChat
 * login, which report back through ShareCallback, onActivityResult or a broadcast receiver.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.ConfirmDialog2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.http.protocol.randomcode.RandomCodeRequest;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.helper.RandomCodeHelper;
import com.iflytek.ui.helper.RandomCodeListener;
import com.iflytek.ui.login.LoginHelper;
import com.iflytek.ui.sharehelper.ShareCallback;
import com.iflytek.ui.sharehelper.ShareHelper;
import com.iflytek.utility.ActivityHelper;
import com.iflytek.utility.ActivityTracker;
import com.iflytek.utility.BroadcastUtils;
import com.iflytek.utility.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录结果界面，输入短信验证码
 *
 */
public class LoginResultActivity extends AnimationActivity implements
        View.OnClickListener, HttpRequestListener2, RandomCodeListener, ShareCallback {

    private View backView;

    /**
     * 输入的验证码
     */
    protected String randomCode = null;
    /**
     * 手机号码
     */
    String caller = null;

    /**
     * Timer runs its tasks on its own background thread, not the UI thread, so any view change
     * made from a tick has to be posted back, as postCountdownTick does.
     */
    protected Timer countdownTimer;
    /**
     * Scheduled on countdownTimer and cancelled together with it in stopCountdown.
     */
    private TimerTask countdownTask;

    // ------------------- view ------------------------

    /**
     * 验证码输入框
     */
    private EditText randomCodeEdit;
    View clearButton;
    /**
     * 登录按钮
     */
    private View loginButton;
    private TextView hintTextView;
    private View resendCodeView;
    TextView timeTextView;

    // ----------------- view end-----------------

    /**
     * 倒计时
     */
    int countdownSeconds = 60;

    /**
     * Created while the activity object is constructed, which Android does on the main thread, so
     * Runnables posted to it run on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * 服务端的请求handler
     */
    private RequestHandler request = null;

    // 登录对象类型
    private int loginType = -1;

    /**
     * Replaced with a new instance on each login tap for login types 0 and 2.
     */
    private LoginHelper loginHelper;

    /**
     * Third-party login entries; onCreate wires each one to onClick, and only the WeChat entry is
     * forced visible there.
     */
    private View bindTxView;
    private View bindSinaView;
    private View bindQqView;
    private View bindWxView;

    /**
     * Created at the end of onCreate; it starts the Tencent, Sina and QQ logins and also receives
     * every onActivityResult.
     */
    ShareHelper shareHelper;

    // 在主线程上刷新倒计时
    static void postCountdownTick(LoginResultActivity activity) {
        // Wraps the tick in a CountdownTickRunnable and queues it on handler, so it runs on the UI
        // thread after the current message rather than on the calling thread.
        activity.handler.post(new CountdownTickRunnable(activity));
    }

    // 在UI线程处理登录结果
    static void showLoginResult(LoginResultActivity activity, LoginResult result) {
        // runOnUiThread runs the Runnable immediately when already on the UI thread and otherwise
        // queues it there.
        activity.runOnUiThread(new LoginResultRunnable(activity, result));
    }

    /**
     * Timer.cancel discards every task still scheduled on that timer, which stops the ticks; a
     * null timer, meaning no countdown has started, is skipped.
     */
    static void cancelCountdownTimer(LoginResultActivity activity) {
        if (activity.countdownTimer != null) {
            activity.countdownTimer.cancel();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ActivityHelper.init(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_result_layout);

        // 从上个界面获取手机号码和登录类型
        Intent intent = getIntent();
        // Both extras are required: a missing phone number or a type of -1 calls finish(), which
        // only schedules the close, so the rest of onCreate still runs.
        caller = intent.getStringExtra("loginingCaller");
        loginType = intent.getIntExtra("loginingType", -1);
        if (StringUtils.isEmpty((CharSequence) caller) || loginType == -1) {
            finish();
        }

        bindTxView = findViewById(R.id.login_bind_tx_tx);
        bindSinaView = findViewById(R.id.login_bind_sina_tx);
        bindQqView = findViewById(R.id.login_bind_qq_tx);
        bindWxView = findViewById(R.id.login_bind_wx);

        // WeChat login is shown regardless of layout defaults; the other three entries keep the
        // visibility their layout gives them.
        bindWxView.setVisibility(View.VISIBLE);

        hintTextView = (TextView) findViewById(R.id.hint_number_textview);

        clearButton = findViewById(R.id.clear_edit);
        loginButton = findViewById(R.id.login_btn);
        randomCodeEdit = (EditText) findViewById(R.id.randomcode_editview);
        // textWatcher is set by an instance-field initializer, and those run before onCreate, so
        // it is already non-null here even though it is declared further down.
        randomCodeEdit.addTextChangedListener(textWatcher);
        randomCodeEdit.requestFocus();

        timeTextView = (TextView) findViewById(R.id.time_textview);
        resendCodeView = findViewById(R.id.get_randomcode_again_tv);

        backView = findViewById(R.id.mp_back);

        // HintString初始化
        String hint = getResources()
                .getString(R.string.randomcode_sended_hint);
        // The resource's format placeholder receives caller.
        hint = String.format(hint, caller);

        SpannableStringBuilder style = new SpannableStringBuilder(hint);
        // Indices 0 to 6 of the formatted hint get the lighter grey and index 7 to the end the
        // darker colour; for a 20-character hint, 0–6 are grey and 7–19 dark. A hint shorter than
        // 7 characters would make setSpan throw.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0,
                7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#1a1a1a")), 7,
                hint.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        hintTextView.setText(style);

        clearButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        resendCodeView.setOnClickListener(this);
        bindTxView.setOnClickListener(this);
        bindSinaView.setOnClickListener(this);
        bindQqView.setOnClickListener(this);
        bindWxView.setOnClickListener(this);

        backView.setOnClickListener(this);

        // 清除已有的验证码信息
        RandomCodeHelper.getInstance().clear();
        // 注册验证码回调
        RandomCodeHelper.getInstance().setListener(this);

        // Starting the countdown also sends the first code request, so the SMS is requested as
        // soon as the screen opens.
        startCountdown();

        shareHelper = new ShareHelper();

    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onActivityResumed(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消验证码回调
        RandomCodeHelper.getInstance().setListener((RandomCodeListener) null);
    }

    /**
     * Holds a reference to this activity; onCreate attaches it to randomCodeEdit.
     */
    private TextWatcher textWatcher = new RandomCodeTextWatcher(this);

    /**
     * 开始倒计时并请求验证码
     */
    private void startCountdown() {

        // 清空验证码输入框
        randomCodeEdit.setText("");

        // Reset to 60 on every start, resends included, so each request gets a full minute.
        countdownSeconds = 60;
        countdownTimer = new Timer();
        countdownTask = new CountdownTimerTask(this);
        // Delay 0 and period 1000 ms: the first run happens at once, then once per second.
        countdownTimer.schedule(countdownTask, 0, 1000);

        // While counting, the resend link is disabled and hidden, so no second code request can
        // start mid-countdown; only stopCountdown enables and shows it again.
        resendCodeView.setEnabled(false);
        timeTextView.setVisibility(View.VISIBLE);
        resendCodeView.setVisibility(View.INVISIBLE);

        RandomCodeHelper.getInstance().register(this);
        RandomCodeHelper.getInstance().start();

        RandomCodeRequest senderInfo = new RandomCodeRequest();
        senderInfo.caller = caller;
        senderInfo.type = "login";
        senderInfo.operation = "getsm";
        // Sends a login-type code request for caller. The handle is kept in request so onCancel
        // can abort it, and the reply arrives through this activity's HttpRequestListener2
        // methods.
        request = RequestSender.send(senderInfo, this, senderInfo.getRequestBody());
        // The first argument is 30 000 ms, i.e. 30 seconds; the timeout and cancellation of this
        // wait dialog are handled by onTimeout and onCancel below.
        showWaitDialog(1000 * 30, true, 0);
    }

    @Override
    public void onTimeout(WaitDialog waitDialog, int requestCode) {
        super.onTimeout(waitDialog, requestCode);
        // Closes the wait dialog and reports a network timeout to the user.
        dismissWaitDialog();
        toast(R.string.network_timeout);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // request is null only before any code request has been sent; otherwise, cancelling the
        // wait dialog aborts the pending request.
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Puts the screen back into the resend state and stops both task and timer; the null checks
     * cover a call made before any countdown started.
     */
    protected final void stopCountdown() {
        resendCodeView.setEnabled(true);
        resendCodeView.setVisibility(View.VISIBLE);
        timeTextView.setVisibility(View.GONE);
        if (countdownTask != null)
            countdownTask.cancel();
        if (countdownTimer != null)
            countdownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            randomCodeEdit.setText("");
        } else if (v == loginButton) {

            // getText().toString() does not return null, so the real check below is for an empty
            // string; trim() makes a code of only spaces count as empty.
            randomCode = randomCodeEdit.getText().toString().trim();

            // The phone number must be exactly 11 characters; anything else stops here, before any
            // login call.
            if (caller == null || caller.length() != 11) {
                Toast.makeText(this, R.string.please_input_correct_phonenum,
                        Toast.LENGTH_LONG).show();
                return;
            }

            if (randomCode == null || "".equalsIgnoreCase(randomCode)) {
                Toast.makeText(this,
                        String.format(getString(R.string.please_input_correct_randomcode)),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            {
                ConfigInfo userInfo = AppSession.getInstance().getConfigInfo();
                // Logging in again with the number already signed in is refused, and the toast
                // masks that number: the first three characters, four asterisks, then everything
                // from index 7, so 12345678901 becomes 123****8901.
                if (userInfo.isLogin() && caller.equals(userInfo.getCaller())) {
                    String hint = getResources()
                            .getString(R.string.login_with_the_same_phone_no);
                    String loginedCaller = AppSession.getInstance().getConfigInfo().getCaller();
                    Toast.makeText(
                            this,
                            String.format(
                                    hint,
                                    loginedCaller.substring(0, 3)
                                            + "****"
                                            + loginedCaller.substring(7)), Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                // Only login types 0 and 2 start a LoginHelper login; any other type reaches this
                // point and does nothing. The outcome goes to a LoginSuccessErrorListener bound to
                // this activity.
                if (loginType == 0 || loginType == 2) {
                    loginHelper = new LoginHelper();
                    loginHelper.login(this,
                            "1", caller, null,
                            null, randomCode, new LoginSuccessErrorListener(this, (byte) 0));
                }
            }

        } else if (v == bindTxView) {
            // These logins run inside ShareHelper with this activity as both context and
            // ShareCallback, so they can report back through onWbLoginSuccess or onWbBindSuccess.
            shareHelper.loginTencent(this, this);
        } else if (v == bindSinaView) {
            shareHelper.loginSina(this, this);

        } else if (v == bindQqView) {
            shareHelper.loginQq(this, this);

        } else if (v == backView) {
            finish();
        } else if (v == resendCodeView) {

            // Resending restarts the countdown, which clears the input and sends a fresh code
            // request.
            startCountdown();

        } else if (v == bindWxView) {
            IWXAPI weixinAPI;
            final String WEIXIN_APP_ID = getString(R.string.share_WEIXIN_APP_ID);
            // Every tap creates a new API object and registers it with the app ID taken from
            // resources.
            weixinAPI = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
            weixinAPI.registerApp(WEIXIN_APP_ID);
            // 检测是否安装微信
            if (!weixinAPI.isWXAppInstalled()) {
                // weixinDialog is created on first need and then reused; the isShowing check keeps
                // repeated taps from showing it twice.
                if (weixinDialog == null)
                    weixinDialog = new ConfirmDialog2(this, "",
                            getString(R.string.share_weixin_uninstall), "安装",
                            "取消");
                if (!weixinDialog.isShowing())
                    weixinDialog.show();
                return;
            }

            // 检测微信版本，判断是否支持微信登陆
            else if (weixinAPI.getWXAppSupportAPI() < 0x22000001) {
                // Reached when WeChat is installed but reports a support API value below
                // 0x22000001; the user sees the version-limit message and no login request is
                // sent.
                if (weixinDialog == null)
                    weixinDialog = new ConfirmDialog2(this, "",
                            getString(R.string.share_weixin_version_limit),
                            "安装", "取消");
                if (!weixinDialog.isShowing())
                    weixinDialog.show();
                return;
            }

            else {
                // 发送获取登录Request
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo";
                // Hands the authorisation request to the WeChat app; the receiver registered below
                // listens for the "wx_authorize" broadcast.
                weixinAPI.sendReq(req);

                // The receiver is registered on the first successful tap only; this class never
                // unregisters it.
                if (wxAuthReceiver == null) {
                    wxAuthReceiver = new WxAuthroizeBroadCastReceiver(this, (byte) 0);
                    BroadcastUtils.registerReceiver(this, wxAuthReceiver, "wx_authorize");
                }
            }

        }
    }

    /**
     * Shared by the not-installed branch and the version-too-old branch.
     */
    private ConfirmDialog2 weixinDialog;
    /**
     * Becomes non-null once a WeChat auth request has been sent, which keeps later taps from
     * registering a second receiver.
     */
    private WxAuthroizeBroadCastReceiver wxAuthReceiver;

    @Override
    public void onHttpRequestCompleted(BaseResult info, int requestType,
                                       StatInfo2 statInfo) {
        // Every completed request reported to this listener is treated as the code-request
        // response and handled on the UI thread by a RandomCodeResultRunnable.
        runOnUiThread(new RandomCodeResultRunnable(this,
                info));
    }

    @Override
    public void onHttpRequestError(int requestCode, int errorCode,
                                   String errorMsg, StatInfo2 statInfo) {
        // Errors also move to the UI thread, but the error code and message are not passed on.
        runOnUiThread(new RandomCodeErrorRunnable(this));
    }

    /**
     * Setting the text fires textWatcher exactly as typed input would.
     */
    @Override
    public final void onRandomCodeReceived(String number) {
        // 自动填充验证码
        randomCodeEdit.setText(number);
    }

    @Override
    public void onWbLoginSuccess(String openId) {

        // 登录成功
        setResult(Activity.RESULT_OK);
        // RESULT_OK tells the screen that started this one that the login succeeded before it
        // closes.
        Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onWbBindSuccess(String openId) {
        // 绑定成功
        setResult(Activity.RESULT_OK);
        Toast.makeText(this, R.string.bind_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is handed to ShareHelper, the object the Tencent, Sina and QQ
        // logins in onClick were started through.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }
}
