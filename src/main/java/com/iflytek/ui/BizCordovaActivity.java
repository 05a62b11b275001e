/*
 * Runs a Cordova web page that orders a business for one phone number. The business code, number
 * and charge fields come from the launching Intent. A platform token comes from a 15-minute
 * in-memory cache or from a login request, and is then passed with those fields to a JavaScript
 * function in the page. A preloaded web view is reused when its charge type matches; otherwise the
 * page is loaded here and onJsPageLoaded must follow. Page callbacks post to a Handler so their
 * work runs on the main thread, and handBizResult updates BizModel and the token cache, sets the
 * result and finishes.
 */
package com.iflytek.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.bli.AppInfo;
import com.iflytek.business.compat.PreloadManager;
import com.iflytek.business.compat.ReminderDialog;
import com.iflytek.business.compat.TokenCache;
import com.iflytek.business.model.BizModel;
import com.iflytek.config.AppConfig;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpCancelHelper;
import com.iflytek.http.loginplatform.LoginPlatformRequest;
import com.iflytek.http.loginplatform.LoginPlatformResult;
import com.iflytek.http.loginplatform.OpenBizResult;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.ServerInfo;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.WebjsExt;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.StringUtils;

import java.lang.ref.WeakReference;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;

/**
 * 类说明：通知H5开通业务
 */
public class BizCordovaActivity extends CordovaActivity
		implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, WaitDialog.OnTimeoutListener,
		RequestManager.ResponseListener {

	private static final String TAG = "BizCordovaActivity";

	/**
	 * Wait-dialog id for page loading; onTimeout matches it to finish with a timeout toast. The
	 * login step instead uses 316 as its operate code, its dialog id and the id passed to the
	 * cancel call.
	 */
	private static final int WATTING_ID_LOAD_H5 = 1000;

	/**
	 * Intent's extra: 业务代码
	 */
	public static final String EXTRA_BIZ_CODE = "com.iflytek.biz_code";
	/**
	 * Intent's extra: 手机号码
	 */
	public static final String EXTRA_PHONE_NUMBER = "com.iflytek.phone_number";
	/**
	 * Intent's extra: 计费ID.
	 */
	public static final String EXTRA_CHARGE_ID = "com.iflytek.charge_id";
	/**
	 * Intent's extra: 计费代码.
	 */
	public static final String EXTRA_CHARGE_CODE = "com.iflytek.charge_code";
	/**
	 * Intent's extra: 套餐类型.
	 */
	public static final String EXTRA_CHARGE_TYPE = "com.iflytek.charge_type";
	/**
	 * Intent's extra: 费用提示内容
	 */
	public static final String EXTRA_BIZ_FEE_TIP = "com.iflytek.biz_fee_tip";

	/**
	 * Intent's extra: 统计信息.
	 */
	public static final String EXTRA_STAT = "com.iflytek.stat";

	/**
	 * 业务代码
	 */
	private int mBizCode;
	/**
	 * 手机号码
	 */
	private String mPhoneNumber;
	/**
	 * 从彩铃平台获取的token
	 */
	private String mToken;
	/**
	 * 计费ID.
	 */
	private String mChargeID;
	/**
	 * 计费代码.
	 */
	private String mChargeCode;
	/**
	 * 套餐类型.
	 */
	private String mChargeType;
	/**
	 * 等待窗口
	 */
	private WaitDialog mWaitDialog;
	/**
	 * 提示窗口
	 */
	private ReminderDialog mTipDialog;
	/**
	 * 统计点
	 */
	private StatInfo mStatInfo;

	/**
	 * 是否已加载H5页面
	 */
	private boolean mHasLoadedH5 = false;
	/**
	 * 鉴权次数
	 */
	private int mGetTokenTimes = 0;
	/**
	 * webView是否预加载
	 */
	private boolean mHasPreloaded = false;

	/**
	 * The web view must be chosen before super.onCreate, because init with the preloaded view and
	 * destroyAppView decide whether the base class builds, and later destroys, its own view. After
	 * setup the flow splits three ways: no positive business code finishes, a cached token goes to
	 * the page or straight to the JS call, and no token starts the login request.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//---使用预加载的WebView---
		PreloadManager preloadManager = PreloadManager.getInstance();

		Intent intent = getIntent();
		mChargeType = intent.getStringExtra(EXTRA_CHARGE_TYPE);

		// TextUtils.equals treats two nulls as equal, so an Intent with no charge type matches a
		// preload made with none.
		boolean usePreloadView = false;
		if (preloadManager.hasPreloaded()) {
			//登录的chargeType与预加载的chargeType相同才可以用
			if (TextUtils.equals(mChargeType, preloadManager.preloadParams.chargeType)) {
				usePreloadView = true;
				LogUtil.log("JSPreloadManager", "预加载ChargeType和登录的chargeType匹配: ");
			} else {
				LogUtil.log("JSPreloadManager", "预加载ChargeType和登录的chargeType不匹配: ");
			}
		}

		if (usePreloadView) {
			mHasPreloaded = true;
			LogUtil.log(TAG,"onCreate: 使用预加载的webView");
			// Keeps the base class from destroying the shared preloaded view when this activity
			// ends; onDestroy only detaches it from its parent instead.
			super.destroyAppView = false;

			init(preloadManager.webView, preloadManager.cordovaInterface, preloadManager.pluginManager);
			//预加载的CordovaInterface关联到当前Activity
			if (preloadManager.cordovaInterface != null) {
				// The preloaded objects were built under another context, so they are rebound
				// here; plugin callbacks and page dialogs then use this activity.
				preloadManager.cordovaInterface.setActivity(this);
			}
			if (preloadManager.preloadedView != null) {
				//网页对话框使用当前Activity作为Context
				((SystemWebView) preloadManager.preloadedView.getView()).getChromeClient().getDialogsHelper().setContext(this);
			}

		} else {
			mHasPreloaded = false;
			super.destroyAppView = true;
		}

		super.onCreate(savedInstanceState);

		String appendUserAgent = getString(R.string.h5_useragent) + " appcode:" + AppInfo.getInstance().appCode + " kyversion:" + AppInfo.getInstance().getVersion();
		super.preferences.set("AppendUserAgent", appendUserAgent);

		// Only when no preloaded view was passed to init does the base class build a fresh one,
		// with a transparent background.
		if (super.appView == null) {
			super.preferences.set("BackgroundColor", Color.parseColor("#00000000"));
			init();
		}

		if (super.appView == null) {
			finish();
		} else {
			mBizCode = intent.getIntExtra(EXTRA_BIZ_CODE, 0);
			String bizFeeTip = intent.getStringExtra(EXTRA_BIZ_FEE_TIP);

			View cordovaView = super.appView.getView();
			View feeTipView = getChargeFeeTipView(bizFeeTip);
			// Children of a FrameLayout overlap: the tip strip is sized to its text, and the web
			// view, added last, fills the frame on top of it.
			if (feeTipView != null) {
				FrameLayout container = new FrameLayout(this);
				container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				container.addView(feeTipView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				container.addView(cordovaView);
				setContentView(container);
			} else {
				setContentView(cordovaView);
			}
			// The handler must exist before the branches below, since onJsPageLoaded posts to it.
			mHandler = new MyHandler(this);

			mPhoneNumber = intent.getStringExtra(EXTRA_PHONE_NUMBER);
			mChargeID = intent.getStringExtra(EXTRA_CHARGE_ID);
			mChargeCode = intent.getStringExtra(EXTRA_CHARGE_CODE);

			//获取缓存的token
			int cacheSurvivalTime = 15 * 60 * 1000;//15分钟
			BizModel bizModel = BizModel.getInstance();
			if (bizModel.tokenCache == null) {
				bizModel.tokenCache = new TokenCache();
			}
			TokenCache tokenCache = bizModel.tokenCache;
			String token = null;
			// The cache key is the number and charge type concatenated, e.g. "123" and "2" give
			// "1232"; both must be non-empty or the cache is skipped and login runs.
			if (!TextUtils.isEmpty(mPhoneNumber) && !TextUtils.isEmpty(mChargeType)
					&& tokenCache.tokens.containsKey(mPhoneNumber + mChargeType)) {
				String key = mPhoneNumber + mChargeType;
				TokenCache.TokenEntry entry = tokenCache.tokens.get(key);
				if (entry != null && !TextUtils.isEmpty(entry.token)) {
					// Age is measured on the elapsedRealtime clock; with a limit of 900000 ms, an
					// entry 900001 ms old is removed and mToken stays null, so login runs.
					if (SystemClock.elapsedRealtime() - entry.time <= cacheSurvivalTime) {
						token = entry.token;
					} else {
						//缓存已过期
						tokenCache.tokens.remove(key);
					}
				}
			}
			mToken = token;

			setStatInfo((StatInfo) intent.getSerializableExtra(EXTRA_STAT));

			// A missing business-code extra reads as 0, so it ends the activity here.
			if (mBizCode <= 0) {
				finish();
			} else {
				if (!TextUtils.isEmpty(mToken)) {
					// A preloaded page is already loaded, so the JS call can go out at once; a
					// fresh page must load first and report back through onJsPageLoaded.
					if (mHasPreloaded) {
						onJsPageLoaded();
					} else {
						startLoadH5();
					}
				} else {
					loginToCRPlatform();
				}
			}
		}
	}

	/**
	 * The wait dialog is shown before loading, so a page that never reports itself loaded ends the
	 * activity after the dialog's 30-second timeout. The charge type is placed in the ct query
	 * parameter without escaping.
	 */
	private void startLoadH5() {
		LogUtil.log(TAG,"开始加载js页面");
		showWaitDialog(WATTING_ID_LOAD_H5);
		String postfix = "ct=" + mChargeType;
		String url = "http://h5.example/app?" + postfix;
		super.loadUrl(url);
		if (StringUtils.hasText(url) && url.contains("webtype=cdv")) {
			CordovaWebViewImpl cordovaWebView = (CordovaWebViewImpl) super.appView;
			cordovaWebView.setKeyBackFinish(false);
		}

	}


	/**
	 * 从彩铃平台取token后执行
	 */
	private void loginToCRPlatform() {
		LogUtil.log(TAG,"获取token: ");

		LoginPlatformRequest request = new LoginPlatformRequest(mPhoneNumber,mChargeType);

		// The reply arrives in onVolleyResponse with operate 316, the same id the wait dialog
		// below carries, so cancel and timeout act on this request.
		RequestManager requestManager = RequestManager.send(request, this);

		requestManager.execute();

		showWaitDialog(316);
	}

	/**
	 * Marks the page as loaded, so a token obtained later by login goes straight to the JS call.
	 * Posting to mHandler, created in onCreate, runs startOpenBizByJS on that thread whichever
	 * thread calls this.
	 */
	public void onJsPageLoaded() {
		mHasLoadedH5 = true;
		//通过Handler在主线程调用JS
		mHandler.sendEmptyMessage(MSG_LOAD_JS_METHOD);
	}
	/**
	 * 调用JS开通业务
	 */
	private void startOpenBizByJS() {
		// Closes whichever wait dialog is showing, login or page load, before the page takes over.
		dismissWaitDialog();
		if (super.appView != null) {
			// Every value except the int business code and the fixed ringNo literal passes through
			// jsEscape, so none can close the single-quoted JS strings.
			final String str = "javascript:KuYin.ine.orderBizAndRing('" + jsEscape(mPhoneNumber) + "','" + jsEscape(mToken) + "','"
					+ jsEscape(String.valueOf(AppConfig.clientId)) + "','" + jsEscape(mChargeID) + "','"
					+ jsEscape(mChargeCode) + "','ringNo','" + String.valueOf(mBizCode) + "','" + jsEscape(mChargeType) + "')";
			super.appView.loadUrl(str);
			LogUtil.log(TAG,"开始开通业务");
		}
	}

	/**
	 * 将文本转为JS单引号字符串内容，字母数字以外的字符使用\\uXXXX表示
	 */
	private static String jsEscape(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	public void onOpenBizResult(OpenBizResult result) {
		// Posted rather than handled directly, so handBizResult runs on the handler's thread,
		// where it touches dialogs and finishes the activity.
		mHandler.obtainMessage(MSG_ON_BIZ_RESULT, result).sendToTarget();
	}

	private Handler mHandler;
	private static final int MSG_LOAD_JS_METHOD = 1024;
	private static final int MSG_ON_BIZ_RESULT = 1025;
	private static final int MSG_ON_EVENT_ANALYSE = 1026;

	/**
	 * Holds the activity only weakly, so queued messages do not keep a finished activity alive; a
	 * message that arrives after it has been collected is dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<BizCordovaActivity> weakReference;

		private MyHandler(BizCordovaActivity weakReference) {
			this.weakReference = new WeakReference<BizCordovaActivity>(weakReference);
		}

		@Override
		public void handleMessage(Message msg) {
			if (weakReference != null && weakReference.get() != null) {
				switch (msg.what) {
					case MSG_LOAD_JS_METHOD:
						weakReference.get().startOpenBizByJS();
						break;
					case MSG_ON_BIZ_RESULT:
						weakReference.get().handBizResult((OpenBizResult) msg.obj);
						break;
					case MSG_ON_EVENT_ANALYSE:
						//统计与H5交互
						weakReference.get().analyseEvent((WebjsExt) msg.obj);
						break;
				}
			}
		}
	}

	/**
	 * Only code 0 caches the token, updates BizModel, may mark the preloaded view reusable and
	 * returns RESULT_OK with the complete marker. Each other known code shows a toast. Every path
	 * ends with finish except the reminder-dialog case, which finishes through onDismiss, and the
	 * first -4, which retries login.
	 */
	private void handBizResult(OpenBizResult result) {
		if (result.mOpenResultCode == 0) {
			//更新本地token缓存
			BizModel bizModel = BizModel.getInstance();
			if (bizModel.tokenCache == null) {
				bizModel.tokenCache = new TokenCache();
			}
			TokenCache tokenCache = bizModel.tokenCache;
			if (!TextUtils.isEmpty(mPhoneNumber) && !TextUtils.isEmpty(mChargeType) && !TextUtils.isEmpty(mToken)) {
				String key = mPhoneNumber + mChargeType;
				// The token is kept with the time it was got, replacing an older one of the number.
				tokenCache.tokens.put(key, tokenCache.new TokenEntry(mToken));
			}
			//---------
			if ((result.mOperateCode & 1) == 1) {
				BizModel.getInstance().setStatus("1");
			}
			if ((result.mOperateCode & 2) == 2) {
				BizModel.getInstance().setState("1",true);
			}
			if ((result.mOperateCode & 4) == 4) {
				BizModel.getInstance().setState("1",false);
			}

			//---------重用preloadView---------
			PreloadManager preloadManager = PreloadManager.getInstance();
			boolean canPayOpened = BizModel.getInstance().isPayOpened();
			boolean canMonthlyOpened = BizModel.getInstance().isMonthlyOpened();
			String bizType = mChargeType;
			// Reuse is allowed when both pay and monthly are open, or when pay is open and the
			// charge type is neither "1" nor "8"; otherwise the flag is left unchanged.
			if (canPayOpened && canMonthlyOpened) {
				preloadManager.setCanReuse(true);
			} else if (canPayOpened &&
					!TextUtils.equals(bizType, "1") &&
					!TextUtils.equals(bizType, "8")) {
				preloadManager.setCanReuse(true);
			}
			//---------------------------------

			Intent intent = new Intent();
			intent.putExtra("extra_params_open_biz_result", "open_biz_result_complete");
			setResult(RESULT_OK, intent);
		} else if (result.mOpenResultCode == -8) {
			Toast.makeText(MyApplication.getContext(), R.string.open_base_cr_failed, Toast.LENGTH_SHORT).show();
		} else if (result.mOpenResultCode == -16 ||
				result.mOpenResultCode == -32) {
			//显示引导手动设置彩铃
			boolean set_mon_cr_success = "H1000".equals(result.mCmmRetCode);
			// When the return code equals the literal checked here, any showing reminder is
			// replaced and the method returns without finishing. Closing the new dialog reaches
			// onDismiss, which finishes.
			if(set_mon_cr_success){

				if (mTipDialog != null && mTipDialog.isShowing()) {
					mTipDialog.dismiss();
					mTipDialog = null;
				}
				mTipDialog = new ReminderDialog(this, getString(R.string.submit_cr_set_success), getString(R.string.submit_cr_set_detail));
				mTipDialog.setOnDismissListener(this);

				mTipDialog.show();

				return;
			}
			//---------------
			if ((result.mOperateCode & 1) == 1) {
				BizModel.getInstance().setStatus("1");

				Intent intent = new Intent();
				intent.putExtra("extra_params_open_biz_result", "open_biz_result_interrupt");
				setResult(RESULT_OK, intent);

				Toast.makeText(MyApplication.getContext(), R.string.open_pay_monthly_failed, Toast.LENGTH_SHORT).show();
			} else {

				Toast.makeText(MyApplication.getContext(), R.string.open_pay_monthly_failed, Toast.LENGTH_SHORT).show();
			}

		} else if (result.mOpenResultCode == -64) {
			Toast.makeText(MyApplication.getContext(), R.string.order_cr_failed, Toast.LENGTH_SHORT).show();
		} else if (result.mOpenResultCode == -2) {
			Toast.makeText(MyApplication.getContext(), R.string.login_migu_failed, Toast.LENGTH_SHORT).show();
		} else if (result.mOpenResultCode == -1) {
			Toast.makeText(MyApplication.getContext(), R.string.error_params, Toast.LENGTH_SHORT).show();
		} else if (result.mOpenResultCode == -4) {

			// The counter starts at 0, so the first -4 starts one fresh login and any later -4
			// shows the server's description and finishes. The new token goes straight to
			// startOpenBizByJS, because mHasLoadedH5 or mHasPreloaded is already true.
			if (mGetTokenTimes <= 0) {
				loginToCRPlatform();
				mGetTokenTimes++;

				return;
			}
			Toast.makeText(MyApplication.getContext(), result.mCmmRetDesc, Toast.LENGTH_SHORT).show();
		}

		// A code not listed above, e.g. -3, finishes with no toast and no result set.
		finish();
	}

	/**
	 * 统计
	 *
	 * @param ext 统计信息
	 */
	public void onEventAnalyse(WebjsExt ext) {
		// Posted to the handler like onOpenBizResult, so the stat update runs on the handler's
		// thread.
		mHandler.obtainMessage(MSG_ON_EVENT_ANALYSE, ext).sendToTarget();
	}

	/**
	 * 统计
	 *
	 * @param ext 统计信息
	 */
	private void analyseEvent(final WebjsExt ext) {
		// The page's ext replaces any earlier one on the shared StatInfo and is then recorded with
		// operation "131"; without stat info nothing is recorded.
		if (mStatInfo != null) {
			mStatInfo.ext = ext;
		}
		analyseUserOptStat("131");
	}

	/**
	 * 设置统计数据
	 *
	 * @param statInfo 统计数据
	 */
	public void setStatInfo(final StatInfo statInfo) {
		// Null is ignored and earlier stat info is kept. Each call appends the suffix again, so
		// calling twice with the same object leaves two suffixes in loc.
		if (statInfo != null) {
			mStatInfo = statInfo;
			mStatInfo.loc = mStatInfo.loc + "|web-js页面";
		}
	}

	/**
	 * 记录用户操作统计
	 *
	 * @param typeId 操作代码
	 */
	private void analyseUserOptStat(final String typeId) {
		if (mStatInfo != null) {
			StatHelper.getInstance().record(mStatInfo.loc, mStatInfo.locId, mStatInfo.locName, mStatInfo.locType,
					mStatInfo.obj, mStatInfo.objtype, typeId, mStatInfo.pos, mStatInfo.ext);
		}
	}

	/**
	 * 显示等待旋转框
	 *
	 * @param what 操作对应的数值
	 */
	protected void showWaitDialog(int what) {
		// Only one wait dialog is kept at a time; the previous one is dismissed first. requestId
		// lets onTimeout tell a login timeout from a page-load timeout.
		dismissWaitDialog();

		mWaitDialog = new WaitDialog(this);
		mWaitDialog.requestId = what;
		mWaitDialog.setCancelable(true);
		mWaitDialog.setCanceledOnTouchOutside(false);
		mWaitDialog.timeout = 30 * 1000;
		mWaitDialog.setOnCancelListener(this);
		mWaitDialog.timeoutListener = this;
		mWaitDialog.show();
	}

	/**
	 * 销毁等待旋转框
	 */
	protected void dismissWaitDialog() {
		// A dialog that exists but is not showing stays referenced rather than set to null.
		if (mWaitDialog != null && mWaitDialog.isShowing()) {
			mWaitDialog.dismiss();
			mWaitDialog = null;
		}
	}

	@Override
	public void onVolleyResponse(BaseResult response, int operate, boolean isParseError, ServerInfo server) {
		// Only operate 316, the token login, is handled. A parse error, a null response or an
		// unsuccessful one goes to the failure path with the cast response, which may be null.
		switch (operate) {
			case 316:
				dismissWaitDialog();
				if (isParseError || response == null || !response.requestSuccess()) {
					onLoginCRPlatformFailed(isParseError, (LoginPlatformResult) response);
				} else {
					onLoginCRPlatformSuccess((LoginPlatformResult) response);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 登录彩铃平台成功
	 *
	 * @param response 获取token完整结果
	 */
	private void onLoginCRPlatformSuccess(LoginPlatformResult response) {
		LoginPlatformResult loginPlatformResult = response;

		// A successful reply with an empty token counts as failure with a null result, so the user
		// sees the network-timeout toast.
		if (TextUtils.isEmpty(loginPlatformResult.mPlatformToken)) {
			onLoginCRPlatformFailed(false, null);
		} else {
			mToken = loginPlatformResult.mPlatformToken;

			if (mHasPreloaded || mHasLoadedH5) {
				startOpenBizByJS();
			} else {
				startLoadH5();
			}
		}
	}

	/**
	 * 登录彩铃平台失败
	 *
	 * @param isParseError 是否解析出错
	 * @param result       错误信息
	 */
	private void onLoginCRPlatformFailed(boolean isParseError, LoginPlatformResult result) {
		LogUtil.log(TAG,"获取token失败: ");
		// With no result object, there is no server message to show, so the generic
		// network-timeout text is used.
		if (result != null) {
			Toast.makeText(MyApplication.getContext(), result.getReturnDesc(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(MyApplication.getContext(), R.string.network_timeout, Toast.LENGTH_SHORT).show();
		}

		finish();
	}

	/**
	 * Registered only on the reminder dialog, so closing it ends the activity; the wait dialog
	 * reports only cancel and timeout.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancels request id 316 whichever dialog was cancelled, then finishes.
		HttpCancelHelper.errorLogger.cancel(316);
		finish();
	}

	@Override
	public void onTimeout(WaitDialog dialog, int messageId) {
		// Both known ids show the same timeout toast and finish; any other id is ignored.
		switch (messageId) {
			case 316:
				Toast.makeText(MyApplication.getContext(), R.string.network_timeout, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case WATTING_ID_LOAD_H5:
				Toast.makeText(MyApplication.getContext(), R.string.network_timeout, Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		dismissWaitDialog();

		//移除preloadView
		if (mHasPreloaded) {
			PreloadManager preloadManager = PreloadManager.getInstance();
			if (preloadManager.webView != null) {
				View preloadView = preloadManager.webView.getView();
				if (preloadView != null) {
					ViewGroup parent = (ViewGroup) preloadManager.webView.getView()
							.getParent();

					if (parent != null) {
						parent.removeView(preloadView);
					}
				}
			}
		}

		//清除Cookie
		clearCookies();
		super.onDestroy();
	}

	/**
	 * 清除缓存的cookies
	 */
	@SuppressWarnings("deprecation")
	private void clearCookies() {
		// createInstance must precede getInstance. removeAllCookie clears every WebView cookie of
		// the app, not only this page's, and sync writes the removal out.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 获取费用提示view
	 */
	private View getChargeFeeTipView(String message) {
		TextView v = null;

		// A null or empty message yields null, and onCreate then shows the web view alone. Padding
		// is 12 dp on the left, top and bottom, with none on the right.
		if (!TextUtils.isEmpty(message)) {
			int padding = DensityUtils.dpToPx(12.0F, this);

			v = new TextView(this);
			v.setBackgroundColor(Color.parseColor("#99000000"));
			v.setPadding(padding, padding, 0, padding);
			v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			v.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			v.setTextColor(Color.WHITE);
			v.setText(message);
		}

		return v;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private void test() {
		OpenBizResult openBizResult = new OpenBizResult();
		openBizResult.mOperateCode = mBizCode;
		openBizResult.mOpenResultCode = 0;
		handBizResult(openBizResult);
	}
}
