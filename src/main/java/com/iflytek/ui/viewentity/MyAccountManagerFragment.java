/*
 * Shows and edits the signed-in user's profile (avatar, nickname, gender, signature, phone-name
 * display) and one row per external account, labelled to bind, unbind, log in, or mark the main
 * account. All of it is read from UserManager2's ConfigInfo: initSettings draws the account rows,
 * loadUserInfoUI draws the profile, and each finished operation redraws through one of them. Text
 * fields open editor activities whose OK result reloads the profile. Gender goes through
 * RequestManager to onVolleyResponse, the avatar through an HttpPostTask to onHttpPostResult, and
 * unbinding through HttpRequestManager to onHttpRequestCompleted. mHttpPost and mReqHandler hold
 * the in-flight work so timeouts, cancels and onDestroy can stop it.
 */
package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.business.compat.PreloadManager;
import com.iflytek.business.model.BizModel;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.cache.MainPageCache;
import com.iflytek.config.AppConfig;
import com.iflytek.config.ConfigStore;
import com.iflytek.config.MemberPrefs;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.ListDialog;
import com.iflytek.control.dialog.MessageDialog;
import com.iflytek.control.dialog.adapter.StringItemAdapter;
import com.iflytek.http.HttpCancelHelper;
import com.iflytek.http.HttpPostTask;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.HttpRequestManager;
import com.iflytek.http.protocol.RequestHandle;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.bindaccount.BindAccountRequest;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.loadconfig.UserBussnessInfo;
import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.http.protocol.m_usr.ModifyGenderRequest;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.http.protocol.querymainpage.QueryMainPageResult;
import com.iflytek.http.protocol.uploadusericon.UploadUserIconParser;
import com.iflytek.http.protocol.uploadusericon.UploadUserIconResult;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.ModifyNickNameActivity;
import com.iflytek.ui.ModifyPhoneNameActivity;
import com.iflytek.ui.ModifySignActivity;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.base.ColorRingAdapterListener;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.helper.AppStorageDir;
import com.iflytek.ui.helper.RingLikeState;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.ViewHelper;
import com.iflytek.ui.login.contract.LoginContract;
import com.iflytek.ui.login.impl.LoginPresenterImpl;
import com.iflytek.ui.login.impl.LoginView;
import com.iflytek.ui.login.loginhelper.LoginHelper;
import com.iflytek.ui.sharehelper.ShareHelper;
import com.iflytek.utility.BroadcastUtils;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.DeviceUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.NameUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TokenUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as its own listener for all three request paths it uses: HttpPostTask for the avatar
 * upload, RequestManager for the gender change and HttpRequestManager for unbinding. It also
 * receives the wait-dialog timeout and cancel callbacks.
 */
public class MyAccountManagerFragment extends BaseBLIVFragment implements View.OnClickListener, HttpPostTask.Listener, HttpRequestListener, RequestManager.ResponseListener,ColorRingAdapterListener
{
	public static final String BROADCAST_LOGOUT = "broadcast_logout";

	public static final String BROADCAST_LOGIN = "broadcast_login";

	private View mHeadView;

	private View mNickView;

	private View mGenderView;

	private View mSignView;

	private View mPhoneView;

	private SimpleDraweeView mHeadImg;

	private TextView mNickName;

	private TextView mGender;

	private TextView mSign;

	private TextView mPhoneTv;

	private TextView mXiaomiNickNameTV;

	// 绑定小米按钮
	private View mBindXiaomiLayout;

	private View mBindXiaomiDivider;

	private TextView mBindXiaomiTV;

	private TextView mTencentNickNameTV;

	// 绑定腾讯按钮
	private View mBindTencentLayout;

	private View mBindWxLayout;

	private TextView mBindTencentTV;

	private TextView mWxNickNameTv;

	private TextView mBindWxTv;

	private TextView mCallerNickNameTV;

	private TextView mBindCallerTV;

	private View mBindCallerLayout;

	private TextView mSinaNickNameTV;

	// 绑定新浪微博按钮
	private View mBindSinaLayout;

	private TextView mBindSinaTV;

	private TextView mQQNickNameTV;

	private View mBindQQLayout;

	private TextView mBindQQTV;

	/**
	 * Created by onGetNewPicture on the first avatar tap and reused after that. onActivityResult
	 * hands it request codes 501, 502 and 503, and skips that step while it is still null.
	 */
	private SelectCamaraOrPicBrowserDialog mSelectPicDialog;

	/**
	 * The avatar upload in progress, or null. It is set in uploadUserIcon and cleared when the
	 * parsed result is applied on the UI thread, or when the wait dialog with request id -3 times
	 * out or is cancelled. onHttpPostResult drops any response that arrives while it is null.
	 */
	private HttpPostTask mHttpPost;

	/**
	 * Pixel sizes for the bind-row labels, computed in createView before initSettings runs,
	 * because setTextSytle copies them into the labels' layout params. The _2 pair is used for
	 * two-character labels and plain text, and the _4 pair for four-character buttons.
	 */
	private int mBtnWidth_2, mBtnHeight_2, mBtnWidth_4, mBtnHeight_4;

	/**
	 * Handle of the pending unbind request from unBindAccount. cancelReq cancels and clears it on
	 * timeout, on dialog cancel and in onDestroy.
	 */
	private RequestHandle mReqHandler;

	/**
	 * elapsedRealtime of the last onActivityResult that was processed; a second delivery within 50
	 * ms of it is dropped.
	 */
	private long lastTime;

	/**
	 * 绑定微信
	 */

	private static final int TIMELINE_SUPPORTED_VERSION = 570425345;

	/**
	 * True while mWxLoginReceiver is registered. startWxAuthorize registers only while it is
	 * false, so repeated taps reuse one receiver. onDestroy unregisters only while it is true,
	 * since unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	private boolean mWxRegister = false;

	private WXLoginReceiver mWxLoginReceiver;

	/**
	 * Last successful upload result, kept after onHttpPostResult copies its user info and avatar
	 * URL into ConfigInfo.
	 */
	private UploadUserIconResult mUserResult;

	/**
	 * Negative request type ids that unBindAccount puts on unbind requests, one per mAccType code,
	 * so onHttpRequestCompleted can tell them apart from request type 138. All six currently take
	 * the same success path.
	 */
	private static final int REQUEST_UNBIND_CALLER = -1;

	private static final int REQUEST_UNBIND_TENCENT = -2;

	private static final int REQUEST_UNBIND_SINA = -3;

	private static final int REQUEST_UNBIND_QQ = -4;

	private static final int REQUEST_UNBIND_WX = -5;

	private static final int REQUEST_UNBIND_XIAOMI = -6;

	private View mPhoneNewMsg;

	/**
	 * Built once in startWxAuthorize with the message of the first case that needs it, then reused
	 * without changing its text.
	 */
	private MessageDialog mInstallWXDialog;

	/**
	 * Static, so every instance shares it. initView sets it to true when the "entered_editinfo"
	 * flag in the "ring_config" store reads false. While it is true, both the phone-row tap and
	 * onDestroy call MemberPrefs.markPhoneTipSeen.
	 */
	public static boolean mShowNewMsg;

	private LoginContract.Presenter loginPresenter;

	/**
	 * Request code for the nickname, phone-name and signature editors. An OK result carrying it
	 * makes onActivityResult reload the profile rows from ConfigInfo.
	 */
	public static final int MODIFY_REQUESTCODE = 5;

	/**
	 * Result of the ModifyGenderRequest sent from the gender list. On success it applies the value
	 * stashed in mGender's tag to the in-memory AccountInfo and redraws gender and signature. A
	 * failed request shows the server's description, and a transport error shows a generic retry
	 * message.
	 */
	@Override
	public void onVolleyResponse(BaseResult result, int requestTypeId, boolean isError, ServerInfo svrInfo)
	{
		// Dismissed first so the wait dialog closes on all three outcomes.
		dismissWaitDialog();
		if (isError)
		{
			Toast.makeText(mActivity, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
		}
		else
		{
			if (result.requestSuccess())
			{

				// The tag holds the gender value stored just before the request was sent; the
				// instanceof check also skips the update when no String was stored.
				Object tag=mGender.getTag();
				if(tag instanceof String){
					UserManager2.getInstance().getConfigInfo().getAccountInfo().setGender((String)tag);
					setGenderAndSign(UserManager2.getInstance().getConfigInfo().getAccountInfo());
				}
			}
			else
			{
				Toast.makeText(mActivity, result.getReturnDesc(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Use this instead of the constructor: onCreate reads "tag_loc" from the arguments and would
	 * throw on a fragment created without them.
	 */
	public static MyAccountManagerFragment getInstance(String loc)
	{
		MyAccountManagerFragment fragment = new MyAccountManagerFragment();

		Bundle args = new Bundle();
		args.putString("tag_loc", loc);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The stat location is the caller's location plus this page's name, e.g. loc "set" gives
		// "set|编辑资料"; a null loc becomes the text "null".
		mLoc = getArguments().getString("tag_loc") + "|" + "编辑资料";
		mLocName = "编辑资料";
		mLocType = NewStat.LOCTYPE_EDITINFO;
	}

	/**
	 * Called when a wait dialog times out. Request id -3 is the one uploadUserIcon shows, so the
	 * upload is cancelled and the previous avatar is redrawn; 269 is only reported to
	 * HttpCancelHelper. Every timeout then shows a toast and cancels any pending unbind request.
	 */
	@Override
	public void onTimeout(WaitDialog dialog, int reqId) {

		if(reqId == -3)
		{
			if(mHttpPost != null)
			{
				mHttpPost.cancel();
				// Nulled so that a late onHttpPostResult for this upload is ignored.
				mHttpPost = null;
				loadUserInfoUI();					//显示原先的图片
			}
		}
		else if(reqId == 269)
		{
			HttpCancelHelper.errorLogger.report(269);
		}
		toast(getResources().getString(R.string.network_timeout));

		cancelReq();
	}

	/**
	 * Same handling as onTimeout when the user cancels a wait dialog, but with no toast. Other
	 * dialog types only cancel the unbind request.
	 */
	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (dialog instanceof WaitDialog)
		{
			WaitDialog dialog2 = (WaitDialog) dialog;
			switch (dialog2.requestId)
			{
			case -3:
				if (mHttpPost != null)
				{
					mHttpPost.cancel();
					mHttpPost = null;
					loadUserInfoUI(); // 显示原先的图片
				}
				break;

			case 269:
				HttpCancelHelper.errorLogger.report(269);
				break;
			}
		}

		cancelReq();
	}

	/**
	 * Order matters here. initView binds the views, the button sizes must be set before
	 * initSettings passes labels to setTextSytle, and loadUserInfoUI then fills the profile rows.
	 * The page-view stat uses the account id, or an empty string when there is no AccountInfo.
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.my_account_manager_layout, null);
		initView(view);
		mBtnWidth_2 = DensityUtils.dipToPx(50.0F, mActivity);
		mBtnHeight_2 = DensityUtils.dipToPx(26.0F, mActivity);
		mBtnWidth_4 = DensityUtils.dipToPx(65.0F, mActivity);
		mBtnHeight_4 = DensityUtils.dipToPx(30.0F, mActivity);
		initSettings();
		loadUserInfoUI();
		analyseUserOptStat(mLoc, UserManager2.getInstance().getConfigInfo().getAccountInfo() != null ? UserManager2.getInstance().getConfigInfo().getAccountInfo().mId : "",
				NewStat.OBJTYPE_USER, "1", 0, null);
		return view;
	}

	@Override
	public CharSequence getTitle()
	{
		return "编辑资料";
	}

	/**
	 * Marks the phone tip as seen if it was shown, reports 269, cancels a pending unbind and
	 * unregisters the WX login receiver.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if(mShowNewMsg){
			MemberPrefs.markPhoneTipSeen();
		}

		HttpCancelHelper.errorLogger.report(269);
		cancelReq();

		// Both checks are needed: the receiver exists only after startWxAuthorize, and mWxRegister
		// prevents a second unregister.
		if (mWxLoginReceiver != null && mWxRegister)
		{
			mActivity.unregisterReceiver(mWxLoginReceiver);
			mWxRegister = false;
		}
	}
	/**
	 * 初始化数据
	 */

	private void initView(View view)
	{

		// Looks up every view once. The five profile rows get this fragment as their click
		// listener, while the bind labels get touch listeners later from setTextSytle.
		mHeadView = view.findViewById(R.id.headimg_layout);
		mNickView = view.findViewById(R.id.nickname_layout);
		mGenderView = view.findViewById(R.id.gengder_layout);
		mSignView = view.findViewById(R.id.sign_layout);
		mHeadImg = (SimpleDraweeView) view.findViewById(R.id.headimg);
		mNickName = (TextView) view.findViewById(R.id.nickname);
		mGender = (TextView) view.findViewById(R.id.gender);
		mSign = (TextView) view.findViewById(R.id.sign);
		mPhoneView=view.findViewById(R.id.phone_layout);
		mPhoneTv=(TextView)view.findViewById(R.id.phone);
		mPhoneNewMsg=view.findViewById(R.id.phone_tip_newmsg);

		mBindXiaomiLayout = view.findViewById(R.id.bind_xiaomi_layout);
		mBindXiaomiDivider= view.findViewById(R.id.bind_xiaomi_divider);
		mXiaomiNickNameTV = (TextView) view.findViewById(R.id.bind_xiaomi_nickname);
		mBindXiaomiTV = (TextView) view.findViewById(R.id.bind_xiaomi_tag);

		// The mBindXiaomiLayout row and its divider show only where DeviceUtils.isXiaomi is true;
		// the mBindTencentLayout row below is always hidden.
		if(DeviceUtils.isXiaomi()){
			mBindXiaomiLayout.setVisibility(View.VISIBLE);
			mBindXiaomiDivider.setVisibility(View.VISIBLE);
		}else{
			mBindXiaomiLayout.setVisibility(View.GONE);
			mBindXiaomiDivider.setVisibility(View.GONE);
		}

		mBindTencentLayout = view.findViewById(R.id.bind_tencent_layout);
		mBindTencentLayout.setVisibility(View.GONE);
		mTencentNickNameTV = (TextView) view.findViewById(R.id.bind_tencent_nickname);
		mBindTencentTV = (TextView) view.findViewById(R.id.bind_tencent_tag);

		mBindWxLayout = view.findViewById(R.id.bind_wx_layout);
		mWxNickNameTv = (TextView) view.findViewById(R.id.bind_wx_nickname);
		mBindWxTv = (TextView) view.findViewById(R.id.bind_wx_tag);

		mBindCallerLayout = view.findViewById(R.id.bind_caller_layout);
		mCallerNickNameTV = (TextView) view.findViewById(R.id.bind_caller_nickname);
		mBindCallerTV = (TextView) view.findViewById(R.id.bind_caller_tag);

		mBindSinaLayout = view.findViewById(R.id.bind_sina_layout);
		mSinaNickNameTV = (TextView) view.findViewById(R.id.bind_sina_nickname);
		mBindSinaTV = (TextView) view.findViewById(R.id.bind_sina_tag);
		mBindQQLayout = view.findViewById(R.id.bind_qq_layout);
		mQQNickNameTV = (TextView) view.findViewById(R.id.bind_qq_nickname);
		mBindQQTV = (TextView) view.findViewById(R.id.bind_qq_tag);

		mHeadView.setOnClickListener(this);
		mNickView.setOnClickListener(this);
		mSignView.setOnClickListener(this);
		mGenderView.setOnClickListener(this);
		mPhoneView.setOnClickListener(this);

		// Reads the "entered_editinfo" flag from the "ring_config" store, defaulting to false, and
		// releases the store right after this single read.
		ConfigStore configStore = ConfigStore.getInstance();
		configStore.useFile("ring_config");
		boolean hasEntered=configStore.getBoolean("entered_editinfo",false);
		ConfigStore.release();

		// When the flag is false, the red dot on the phone row shows and mShowNewMsg is set, so
		// the tap handler and onDestroy record that the tip was seen.
		if(!hasEntered){
			mPhoneNewMsg.setVisibility(View.VISIBLE);
			mShowNewMsg=true;
		}else{
			mPhoneNewMsg.setVisibility(View.INVISIBLE);
			mShowNewMsg=false;
		}
	}

	/**
	 * 初始化设置
	 */

	private void initSettings()
	{
		// Redraws every bind row from ConfigInfo. When logged in, each row shows the bound
		// nickname, or "（无）" when nothing is bound. Its label reads 主账号 for the account type used
		// to log in, 解除绑定 for any other bound type, and 绑定 when unbound. When logged out, the
		// names hide and every label reads 登录. It runs again after each login, bind and unbind.
		ConfigInfo userInfo = UserManager2.getInstance().getConfigInfo();
		if (userInfo != null && userInfo.isLogin())
		{
			AccountInfo accountInfo = userInfo.getAccountInfo();
			mXiaomiNickNameTV.setVisibility(View.VISIBLE);
			mTencentNickNameTV.setVisibility(View.VISIBLE);
			mCallerNickNameTV.setVisibility(View.VISIBLE);
			mSinaNickNameTV.setVisibility(View.VISIBLE);
			mQQNickNameTV.setVisibility(View.VISIBLE);
			mWxNickNameTv.setVisibility(View.VISIBLE);
			BindInfo bindInfo = accountInfo.getXiaomiInfo();
			if (bindInfo != null)
			{
				String text = bindInfo.mNickName;
				if (StringUtils.isNotEmpty(text))
				{
					mXiaomiNickNameTV.setText(text);
				}
				else
				{
					// An empty nickname clears the earlier text instead of leaving a stale value.
					mXiaomiNickNameTV.setText(null);
				}
				if (accountInfo.isXiaomi())
				{
					// The login account type is styled as plain text; the bind handlers also leave
					// the main account alone.
					setTextSytle(mBindXiaomiTV, "主账号", false);
				}
				else
				{
					setTextSytle(mBindXiaomiTV, "解除绑定", true);
				}
			}
			else
			{
				mXiaomiNickNameTV.setText("（无）");
				setTextSytle(mBindXiaomiTV, "绑定", true);
			}

			bindInfo = accountInfo.getTencentInfo();
			if (bindInfo != null)
			{
				String text = bindInfo.mNickName;
				if (StringUtils.isNotEmpty(text))
				{
					mTencentNickNameTV.setText(text);
				}
				else
				{
					mTencentNickNameTV.setText(null);
				}
				if (accountInfo.isTencent())
				{
					setTextSytle(mBindTencentTV, "主账号", false);
				}
				else
				{
					setTextSytle(mBindTencentTV, "解除绑定", true);
				}
			}
			else
			{
				mTencentNickNameTV.setText("（无）");
				setTextSytle(mBindTencentTV, "绑定", true);
			}

			bindInfo = accountInfo.getCallerInfo();
			if (bindInfo != null)
			{
				// The caller row shows the bound account value, not a nickname.
				String text = bindInfo.mAccount;
				if (StringUtils.isNotEmpty(text))
				{
					mCallerNickNameTV.setText(text);
				}
				else
				{
					mCallerNickNameTV.setText(null);
				}
				if (accountInfo.isPhoneNumber())
				{
					setTextSytle(mBindCallerTV, "主账号", false);
				}
				else
				{
					setTextSytle(mBindCallerTV, "解除绑定", true);
				}
			}
			else
			{
				mCallerNickNameTV.setText("（无）");
				setTextSytle(mBindCallerTV, "绑定", true);
			}

			bindInfo = accountInfo.getSinaInfo();
			if (bindInfo != null)
			{
				String text = bindInfo.mNickName;
				if (StringUtils.isNotEmpty(text))
				{
					mSinaNickNameTV.setText(text);
				}
				else
				{
					mSinaNickNameTV.setText(null);
				}
				if (accountInfo.isSina())
				{
					setTextSytle(mBindSinaTV, "主账号", false);
				}
				else
				{
					setTextSytle(mBindSinaTV, "解除绑定", true);
				}
			}
			else
			{
				mSinaNickNameTV.setText("（无）");
				setTextSytle(mBindSinaTV, "绑定", true);
			}

			bindInfo = accountInfo.getQQInfo();
			if (bindInfo != null)
			{
				String text = bindInfo.mNickName;
				if (StringUtils.isNotEmpty(text))
				{
					mQQNickNameTV.setText(text);
				}
				else
				{
					mQQNickNameTV.setText(null);
				}
				if (accountInfo.isQQ())
				{
					setTextSytle(mBindQQTV, "主账号", false);
				}
				else
				{
					setTextSytle(mBindQQTV, "解除绑定", true);
				}
			}
			else
			{
				mQQNickNameTV.setText("（无）");
				setTextSytle(mBindQQTV, "绑定", true);
			}

			bindInfo = accountInfo.getWxInfo();
			if (bindInfo != null)
			{
				String text = bindInfo.mNickName;
				if (StringUtils.isNotEmpty(text))
				{
					mWxNickNameTv.setText(text);
				}
				else
				{
					mWxNickNameTv.setText(null);
				}
				if (accountInfo.isWx())
				{
					setTextSytle(mBindWxTv, "主账号", false);
				}
				else
				{
					setTextSytle(mBindWxTv, "解除绑定", true);
				}
			}
			else
			{
				mWxNickNameTv.setText("（无）");
				setTextSytle(mBindWxTv, "绑定", true);
			}

		}
		else
		{
			// Logged out: every label becomes a two-character 登录 button, and tapping it starts
			// that row's login path.
			mXiaomiNickNameTV.setVisibility(View.GONE);
			setTextSytle(mBindXiaomiTV, "登录", true);

			mTencentNickNameTV.setVisibility(View.GONE);
			setTextSytle(mBindTencentTV, "登录", true);

			mCallerNickNameTV.setVisibility(View.GONE);
			setTextSytle(mBindCallerTV, "登录", true);

			mSinaNickNameTV.setVisibility(View.GONE);
			setTextSytle(mBindSinaTV, "登录", true);

			mQQNickNameTV.setVisibility(View.GONE);
			setTextSytle(mBindQQTV, "登录", true);

			mWxNickNameTv.setVisibility(View.GONE);
			setTextSytle(mBindWxTv, "登录", true);
		}

	}

	/**
	 * Styles a bind label as a button or as plain text. Buttons get the button background, 12sp
	 * text and the touch handler. A two-character label such as 绑定 takes the small size and a
	 * four-character one such as 解除绑定 the large size; other lengths keep their current size. Plain
	 * text, used for the three-character 主账号, gets 14sp gray text and always the small size.
	 */
	private void setTextSytle(TextView view, String text, boolean isButton)
	{
		view.setText(text);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (isButton)
		{
			view.setBackgroundResource(R.drawable.cur_ring_set_bg);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			// Each call sets a new touch listener that replaces the view's previous one.
			setOnTouchEventListener(view);
			int leng = text.length();
			if (leng == 2)
			{
				params.width = mBtnWidth_2;
				params.height = mBtnHeight_2;
			}
			else if (leng == 4)
			{
				params.width = mBtnWidth_4;
				params.height = mBtnHeight_4;
			}
		}
		else
		{
			view.setBackgroundResource(R.drawable.transparent_background);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			view.setTextColor(getResources().getColor(R.color.sgray));
			params.width = mBtnWidth_2;
			params.height = mBtnHeight_2;
		}
		view.setLayoutParams(params);
	}

	/**
	 * Handles taps on a bind label. Press and move show the pressed colors, and release or cancel
	 * restores them. Only a release inside the view's bounds runs the bind action matching the
	 * view. Every event returns true, so the view never gets a normal click.
	 */
	private void setOnTouchEventListener(final TextView view)
	{
		view.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int what = event.getAction();
				switch (what)
				{
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					((TextView) v).setTextColor(Color.parseColor("#ff5ca0"));
					v.setBackgroundResource(R.drawable.cur_ring_set_bg_sel);
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					((TextView) v).setTextColor(Color.parseColor("#5f646e"));
					v.setBackgroundResource(R.drawable.cur_ring_set_bg_nor);
					// Skips the action for a cancel or for a release outside the view, e.g. a
					// finger lifted at x = -5 or at x equal to the view's width.
					if (what != MotionEvent.ACTION_UP || event.getX() < 0 || event.getY() < 0
							|| event.getX() >= v.getWidth() || event.getY() >= v.getHeight())
					{
						break;
					}

					// Dispatches by identity against the label fields, so a new bind row needs its
					// own branch here.
					if (v == mBindCallerTV)
					{
						bindOrUnBindCaller();
					}
					else if (v == mBindQQTV)
					{
						bindOrUnBindQQAccount();
					}
					else if (v == mBindSinaTV)
					{
						bindOrUnBindSinaAccount();
					}
					else if (v == mBindTencentTV)
					{
						bindOrUnBindTencentAccount();
					}
					else if (v == mBindWxTv)
					{
						bindOrUnBindWxAccount();
					}
					else if (v == mBindXiaomiTV)
					{
						bindOrUnBindXiaomiAccount();
					}
					break;

				default:
					break;
				}
				return true;
			}
		});
	}


	/**
	 * Playback hooks of the base fragment. This page has no playable items, so they return null or
	 * false.
	 */
	@Override
	protected String formatAudioCacheFileName(Object shapedItemObj)
	{
		return null;
	}

	@Override
	protected PlayableItem createPlayableItem(Object shapedItemObj, String category_id)
	{
		return null;
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem shapedItemObj, PlayableItem orignalItem, int playType, int itemPos)
	{
		return false;
	}

	@Override
	public void notifySetColorRingAdapter()
	{

	}

	/**
	 * Shows the signature, or 暂无 when it is null or empty, plus the gender text from
	 * AccountInfo.getGender. A null AccountInfo leaves both rows untouched.
	 */
	private void setGenderAndSign(AccountInfo accountInfo){
		if(accountInfo!=null) {
			String sign = accountInfo.getSign();
			if (StringUtils.isEmpty(sign)) {
				sign = "暂无";
			}
			mSign.setText(sign);

			ViewHelper.Gender gender = accountInfo.getGender();
			mGender.setText(gender.text);
		}
	}


	/**
	 * Shows 关闭 unless ModifyPhoneNameActivity reports the feature enabled. When enabled, it joins
	 * mDiyPhoneDesc and the real phone model, e.g. "My " and "X1" give "My X1".
	 */
	private void setPhoneName(AccountInfo accountInfo){
		if(accountInfo!=null){
			String phone="关闭";
			if(ModifyPhoneNameActivity.isPhoneNameEnabled()){
				phone=accountInfo.mDiyPhoneDesc+accountInfo.getRealPhoneModel();
			}
			mPhoneTv.setText(phone);
		}
	}

	/**
	 * 加载UI
	 */

	private void loadUserInfoUI()
	{
		// When logged in, draws the profile rows from ConfigInfo and loads the saved avatar URL.
		// When logged out, only the avatar is reset through a null URL, and the text rows keep
		// what they held. Also used to bring back the previous avatar after a failed or cancelled
		// upload.
		UserManager2 userM = UserManager2.getInstance();
		ConfigInfo configInfo = userM.getConfigInfo();
		if (configInfo != null && !configInfo.isNotLogin())
		{
			mNickName.setText(configInfo.getNickName());
			setGenderAndSign(configInfo.getAccountInfo());
			setPhoneName(configInfo.getAccountInfo());

			String imgPath = configInfo.getAccountInfo().mHeadPicUrl;
			loadUserIcon(mHeadImg, imgPath);
		}
		else
		{
			loadUserIcon(mHeadImg, null);
		}
	}

	private void loadUserIcon(SimpleDraweeView head_img, String imgUrl)
	{
		ImageLoader.load(head_img, imgUrl);
	}


	/**
	 * 在选择图片后，展示在图片view中
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// 超过50ms才接受这个事件
		if (SystemClock.elapsedRealtime() - lastTime < 50)
		{
			// Drops a result that arrives within 50 ms of the last accepted one, e.g. one at
			// 10,020 ms after one at 10,000 ms. elapsedRealtime is monotonic, so wall-clock
			// changes do not affect this.
			return;
		}
		lastTime = SystemClock.elapsedRealtime();

		if (mAuthorizeManager != null)
		{
			// Forwarded before the result-code check, so the authorize manager also sees cancelled
			// and failed results.
			mAuthorizeManager.onActivityResult(requestCode, resultCode, data);
		}

		if (resultCode == Activity.RESULT_OK)
		{
			// Codes 501, 502 and 503 go back to the picture dialog when it exists.
			if ((requestCode == 501) || (requestCode == 503)
					|| (requestCode == 502))
			{
				/**
				 * 裁剪图片
				 */
				if(mSelectPicDialog!=null){
					mSelectPicDialog.onActivityResult(requestCode, resultCode, data);
				}
			}else if(requestCode==MODIFY_REQUESTCODE){
				loadUserInfoUI();
			}
		}
	}


	/**
	 * Routes taps on the five profile rows. Gender is edited in place: the two-item list (男, 女)
	 * sends a ModifyGenderRequest only when the chosen item differs from the current gender. For
	 * example, choosing 女 while already Female sends nothing and just closes the list.
	 */
	@Override
	public void onClick(final View v)
	{
		if (v == mHeadView)
		{
			onGetNewPicture("更换头像");

		}
		else if (v == mNickView)
		{
			gotoModifyNickName();

		}
		else if (v == mSignView)
		{
			gotoModifySign();

		}
		else if (v == mGenderView)
		{
			String gender[]={"男","女"};
			StringItemAdapter adapter=new StringItemAdapter(getContext(),gender);
			adapter.listener=new StringItemAdapter.StringItemListener() {
				@Override
				public void onClickStringItem(int position, Dialog parent) {
					// Positions other than 0 and 1 only close the list. A logged-out user returns
					// here without the list being dismissed.
					if(position==0||position==1){
						ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
						if (configInfo == null || configInfo.isNotLogin()) {
							return;
						}
						ModifyGenderRequest request=null;
						ViewHelper.Gender gender=configInfo.getAccountInfo().getGender();
						if(position==0&&gender!= ViewHelper.Gender.Male){
							request=new ModifyGenderRequest(ViewHelper.Gender.Male.value,null);
						}else if(position==1&&gender!= ViewHelper.Gender.Female){
							request=new ModifyGenderRequest(ViewHelper.Gender.Female.value,null);
						}
						if(request!=null){
							// The wait dialog carries the request's type id. The chosen value is
							// stored in mGender's tag so onVolleyResponse can apply it once the
							// server accepts it.
							showWaitDialog(true, -1, request.getRequestTypeId());
							//将当前要设置的值，保存一下
							mGender.setTag(request.genderValue);
							RequestManager.request(request,MyAccountManagerFragment.this).execute();
						}
					}
					parent.dismiss();
				}
			};
			ListDialog dialog=new ListDialog(getContext(),adapter);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.getDialog().show();
		}
		else if(v==mPhoneView){
			gotoModifyPhoneName();
			// The red dot hides at once and the tip is recorded as seen.
			if(mShowNewMsg){
				mPhoneNewMsg.setVisibility(View.INVISIBLE);
				MemberPrefs.markPhoneTipSeen();
			}

		}
	}



	/**
	 * 修改昵称
	 */

	private void gotoModifyNickName()
	{
		// Each editor opens only for a logged-in user and returns with MODIFY_REQUESTCODE, which
		// reloads the profile on an OK result; the phone-name editor also receives the stat
		// location.
		ConfigInfo userInfo = UserManager2.getInstance().getConfigInfo();
		if (userInfo != null && userInfo.isLogin())
		{
			Intent intent = new Intent(mActivity, ModifyNickNameActivity.class);
			startActivityForResult(intent, MODIFY_REQUESTCODE, R.anim.push_left_in,R.anim.push_right_out);
		}
	}

	private void gotoModifyPhoneName(){
		ConfigInfo userInfo = UserManager2.getInstance().getConfigInfo();
		if (userInfo != null && userInfo.isLogin())
		{
			Intent intent = new Intent(mActivity, ModifyPhoneNameActivity.class);
			intent.putExtra("tag_loc",mLoc);

			startActivityForResult(intent, MODIFY_REQUESTCODE, R.anim.push_left_in,R.anim.push_right_out);
		}
	}

	private void gotoModifySign(){
		ConfigInfo userInfo = UserManager2.getInstance().getConfigInfo();
		if (userInfo != null && userInfo.isLogin())
		{
			Intent intent = new Intent(mActivity, ModifySignActivity.class);
			startActivityForResult(intent, MODIFY_REQUESTCODE,R.anim.push_left_in,R.anim.push_right_out);
		}
	}


	

	private void onGetNewPicture(String tag)
	{
		// Only for a logged-in user. The dialog is created on first use, and its listener is set
		// again on each tap, passing the chosen bitmap on with isCaredBitmap true.
		ConfigInfo userInfo = UserManager2.getInstance().getConfigInfo();
		if (userInfo != null && userInfo.isLogin())
		{
			if (mSelectPicDialog == null)
			{
				mSelectPicDialog = new SelectCamaraOrPicBrowserDialog(mActivity, tag,100,100);
			}

			mSelectPicDialog.setListener(new SelectCamaraOrPicBrowserDialog.OnSelectListener()
			{

				@Override
				public void onSelectPicSuccess(Bitmap bitmap, String filename)
				{
					onUserIconImage(bitmap, filename, true);
				}
			});
			mSelectPicDialog.show();
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 90 to the path from getUserImgPath(null), deleting any
	 * file already there, then starts the upload, which sends that same file. A null bitmap or a
	 * false flag does nothing.
	 */
	private void onUserIconImage(Bitmap bitmap, String imagePath, boolean isCaredBitmap)
	{

		if (bitmap != null && isCaredBitmap)
		{
			try
			{

				String path = getUserImgPath(null);
				// 如果存在则删除
				File savefile = new File(path);
				// 删除
				if (savefile.exists())
				{
					savefile.delete();
				}

				FileOutputStream out = new FileOutputStream(savefile);

				// bitmap压缩
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			uploadUserIcon();
		}
	}

	/**
	 * Builds the local avatar path in the pic directory from the user id. With no URL or a blank
	 * one, the name is <userid>.jpg. With a URL it is <userid>_<encoded URL>.png, falling back to
	 * <userid>.jpg when NameUtils.encode returns null. For example, user id 42 and no URL give
	 * <picdir>42.jpg. ConfigInfo must exist.
	 */
	private String getUserImgPath(String urlPath)
	{
		UserManager2 userM = UserManager2.getInstance();
		ConfigInfo configInfo = userM.getConfigInfo();
		String userid = configInfo.getUserId();

		AppStorageDir.init();
		String headPath;
		if (urlPath != null && !"".equals(urlPath.trim()))
		{
			String urlName = NameUtils.encode(urlPath);
			if (urlName != null)
			{
				urlName = urlName + ".png";
			}
			if (urlName == null)
			{
				headPath = AppStorageDir.getPicDir() + userid + ".jpg";
			}
			else
			{
				headPath = AppStorageDir.getPicDir() + userid + "_" + urlName;
			}
		}
		else
		{
			headPath = AppStorageDir.getPicDir() + userid + ".jpg";
		}

		return headPath;
	}

	/**
	 * Builds the upload URL from the session's sid, uid and user id plus a TokenUtils timestamp
	 * parameter. It then configures a POST connection on a new HttpPostTask with this fragment as
	 * listener, points the task at the saved JPEG and starts it. Nothing happens without session
	 * info, and any exception is only printed.
	 */
	private void uploadUserIcon()
	{
		try
		{
			String url = null;
			// Starts true, so the default proxy selection is used when no APN name can be read.
			// Otherwise it is true only for APN names containing "wap" in any case, and every
			// other network bypasses proxies with Proxy.NO_PROXY.
			boolean isCmwap = true;
			// 添加时间戳
			String t = TokenUtils.token();
			String timePart = "&t=" + t;

			if (UserManager2.getInstance().getSessionInfo() != null)
			{
				UserManager2.getInstance().getSessionInfo();
				Activity context = mActivity;
				ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
				if (configInfo != null && context != null)
					url = AppConfig.serverAddress("http://upload.ringproxy.example/DiyRing31ClientProxyService" + "/uploadusericon.aspx" + "?appid=" + AppConfig.appId + "&sid=" + configInfo.getSid()
							+ "&uid=" + configInfo.getUid() + "&userid=" + configInfo.getUserId() + "&type=0" + timePart);

				// A fresh task per upload; its context feeds the APN lookup below.
				mHttpPost = new HttpPostTask(mActivity);
				mHttpPost.listener = this;

				try
				{
					URL urll = new URL(url);
					if (mHttpPost.context != null)
					{
						String apn = NetworkUtils.getApnName(mHttpPost.context);
						if (apn != null)
						{
							isCmwap = apn.toLowerCase().contains("wap");
						}
					}
					if (isCmwap)
					{
						mHttpPost.connection = (HttpURLConnection) urll.openConnection();

					}
					else
					{
						mHttpPost.connection = (HttpURLConnection) urll.openConnection(Proxy.NO_PROXY);
					}
					mHttpPost.connection.setDoOutput(true);
					mHttpPost.connection.setDoInput(true);
					mHttpPost.connection.setRequestMethod("POST");
					mHttpPost.connection.setDefaultUseCaches(false);
					mHttpPost.connection.setInstanceFollowRedirects(false);
					// Connect and read timeouts are 300,000 ms each, five minutes.
					mHttpPost.connection.setConnectTimeout(300000);
					mHttpPost.connection.setReadTimeout(300000);
					mHttpPost.connection.setRequestProperty("Accept", "image/jpeg");
					mHttpPost.connection.setRequestProperty("Content-type", "image/jpeg");
					mHttpPost.connection.setRequestProperty("Connection", "Keep-Alive");
				}
				catch (IOException e)
				{
					mHttpPost.close();
					e.printStackTrace();
				}

				// The same path onUserIconImage wrote the JPEG to.
				mHttpPost.filePath = getUserImgPath(null);
				mHttpPost.start();
				// Request id -3 links this wait dialog to the upload branch in onTimeout and
				// onCancel.
				showWaitDialog(true, -1, -3);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onHttpPostProgress(long totalLength, long realWriteLength)
	{

	}

	/**
	 * Posts its work to the UI thread and does nothing once the activity is gone or finishing. The
	 * work closes the wait dialog and redraws the previous avatar.
	 */
	@Override
	public void onHttpPostError(int arg0)
	{
		Activity activity = getActivity();
		// not attached to a context.
		if (activity != null && !activity.isFinishing())
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					dismissWaitDialog();
					loadUserInfoUI(); // 显示原先的图片
				}
			});
		}

	}

	/**
	 * Reads the whole response into memory, parses it with UploadUserIconParser and applies it on
	 * the UI thread. A null stream, a read or parse failure, or a null result goes to
	 * onHttpPostError. Nothing is applied if a timeout or cancel has already cleared mHttpPost.
	 */
	@Override
	public void onHttpPostResult(InputStream inputStream)
	{
		dismissWaitDialog();

		if (mHttpPost != null)
		{
			if (inputStream == null)
			{
				onHttpPostError(-1);
			}
			else
			{
				int ch;
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				final UploadUserIconResult result;
				try
				{

					// Reads one byte at a time until end of stream, so the full response is
					// buffered before parsing starts.
					while ((ch = inputStream.read()) != -1)
					{
						bs.write(ch);
					}

					LogUtil.print("图片上传result", "result -->" + bs.toString());
					result = (UploadUserIconResult) (new UploadUserIconParser()).parse(bs);

				}
				catch (XmlPullParserException e)
				{
					e.printStackTrace();
					onHttpPostError(-1);
					return;
				}
				catch (IOException ioe)
				{
					ioe.printStackTrace();
					onHttpPostError(-1);
					return;
				}
				catch (Exception ioe)
				{
					ioe.printStackTrace();
					onHttpPostError(-1);
					return;

				}

				// Applying the result touches ConfigInfo and views, so it runs on the UI thread.
				mActivity.runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						try
						{
							// Cleared first so no later callback treats this upload as pending.
							mHttpPost = null;
							if (result != null)
							{
								// On success, the user info and new avatar URL are written to
								// ConfigInfo and saved, and the local JPEG is renamed to its
								// URL-based name. The cached main-page copy then gets the new URL
								// and the avatar view loads it. On failure, the server message is
								// shown and the previous avatar is restored.
								if (result.requestSuccess())
								{
									ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
									// 上传成功
									mUserResult = result;
									AccountInfo accountInfo = mUserResult.getAccountInfo();
									configInfo.setUserInfo(mUserResult.getUserInfo());
									configInfo.getAccountInfo().mHeadPicUrl = mUserResult.getAccountInfo().mHeadPicUrl;
									ConfigInfo.save(configInfo);

									File file = new File(getUserImgPath(null));
									String url = accountInfo.mHeadPicUrl;
									File dst = new File(getUserImgPath(url));
									// E.g. <picdir>42.jpg becomes <picdir>42_<encoded url>.png, so
									// the next upload writes a fresh 42.jpg.
									file.renameTo(dst);

									updateUserIcon(accountInfo);
									loadUserIcon(mHeadImg, url);

								}
								else
								{
									toast(result.getReturnDesc());
									loadUserInfoUI(); // 显示原先的图片
								}
							}
							else
							{
								onHttpPostError(-1);
								return;
							}
						}
						catch (IOException e)
						{
							e.printStackTrace();
							onHttpPostError(-1);
							return;
						}
						catch (Exception e)
						{
							e.printStackTrace();
							onHttpPostError(-1);
							return;
						}
					}
				});

			}

		}

	}

	/**
	 * Keeps the MainPageCache entry for this account id in step with the new avatar URL. Nothing
	 * is written when no entry, or no account info inside it, is cached.
	 */
	private void updateUserIcon(AccountInfo accountInfo)
	{
		if (accountInfo != null)
		{
			String id = accountInfo.mId;
			QueryMainPageResult result = MainPageCache.get(id);
			if (result != null && result.mAccountInfo != null)
			{
				result.mAccountInfo.mHeadPicUrl = accountInfo.mHeadPicUrl;
				MainPageCache.save(result, id);
			}
		}
	}

	// 绑定小米账号
	private void bindOrUnBindXiaomiAccount()
	{
		// The bind handlers share one rule. When logged out, they start that row's login. For a
		// bound type that is not the main account, they ask to unbind. For an unbound type, they
		// start binding. The main account is left alone. Here login and binding both go through
		// LoginHelper, and each branch records a stat first.
		UserManager2 userMgr = UserManager2.getInstance();
		ConfigInfo userInfo = userMgr.getConfigInfo();
		if (userInfo == null || userInfo.isNotLogin())
		{
			StatHelper.getInstance().record("9", "点击小米登录", "设置");
			// 登录
			LoginHelper.getInstance().start(mActivity,this);
		}
		else
		{
			AccountInfo accountInfo = userInfo.getAccountInfo();
			if (accountInfo != null && !accountInfo.isXiaomi())
			{
				BindInfo xiaomiInfo = accountInfo.getXiaomiInfo();
				if (xiaomiInfo != null)
				{
					StatHelper.getInstance().record("9", "点击解绑小米", "设置");
					// 已经绑定 解绑
					unBindAccount(accountInfo.mId, xiaomiInfo);
				}
				else
				{
					StatHelper.getInstance().record("9", "点击绑定小米", "设置");
					// 没有绑定，绑定
					LoginHelper.getInstance().start(mActivity,this);
				}
			}
		}
	}

	// 绑定腾讯账号
	private void bindOrUnBindTencentAccount()
	{
		// Unbinding a bound, non-main account is the only request made here; the other branches
		// record a stat.
		UserManager2 userMgr = UserManager2.getInstance();
		ConfigInfo userInfo = userMgr.getConfigInfo();
		if (userInfo == null || userInfo.isNotLogin())
		{
			StatHelper.getInstance().record("9", "点击腾讯微博登录", "设置");
		}
		else
		{
			AccountInfo accountInfo = userInfo.getAccountInfo();
			if (accountInfo != null && !accountInfo.isTencent())
			{
				BindInfo tencentInfo = accountInfo.getTencentInfo();
				if (tencentInfo != null)
				{
					StatHelper.getInstance().record("9", "点击解绑腾讯微博", "设置");
					// 已经绑定 解绑
					unBindAccount(accountInfo.mId, tencentInfo);
				}
				else
				{
					StatHelper.getInstance().record("9", "点击绑定腾讯微博", "设置");
				}
			}
		}

	}

	// 绑定新浪微博账号
	private void bindOrUnBindSinaAccount()
	{
		// Same rule, with authorizeSinaWeibo used for both login and binding.
		UserManager2 userMgr = UserManager2.getInstance();
		ConfigInfo userInfo = userMgr.getConfigInfo();
		if (userInfo == null || userInfo.isNotLogin())
		{
			StatHelper.getInstance().record("9", "点击新浪微博登录", "设置");
			// 登录
			authorizeSinaWeibo();
		}
		else
		{
			AccountInfo accountInfo = userInfo.getAccountInfo();
			if (accountInfo != null && !accountInfo.isSina())
			{
				BindInfo sinaInfo = accountInfo.getSinaInfo();
				if (sinaInfo != null)
				{
					StatHelper.getInstance().record("9", "点击解绑新浪微博", "设置");
					// 已经绑定 解绑
					unBindAccount(accountInfo.mId, sinaInfo);
				}
				else
				{
					StatHelper.getInstance().record("9", "点击绑定新浪微博", "设置");
					// 没有绑定，绑定
					authorizeSinaWeibo();
				}

			}
		}
	}

	// 绑定微信

	private class WXLoginReceiver extends BroadcastReceiver
	{

		/**
		 * Takes the auth code from the "wx_code" extra and hands a non-empty one to the authorize
		 * manager, creating a ShareHelper when none exists yet, with this fragment as the target
		 * of the result.
		 */
		@Override
		public void onReceive(Context context, Intent data)
		{
			if (data != null)
			{
				String wx_code = data.getStringExtra("wx_code");
				if (StringUtils.isNotEmpty(wx_code))
				{
					if (mAuthorizeManager == null)
					{
						mAuthorizeManager = new ShareHelper();
					}
					mAuthorizeManager.handleWxCode(wx_code, mActivity, MyAccountManagerFragment.this);
				}
			}
		}
	}

	private void startWxAuthorize()
	{

		// Sends a SendAuth request with scope snsapi_userinfo only when the WX app is installed
		// and new enough, then registers the receiver that gets the code. Otherwise it shows the
		// install dialog.
		String appId = mActivity.getString(R.string.share_WEIXIN_APP_ID);
		IWXAPI api = WXAPIFactory.createWXAPI(mActivity, appId, true);
		api.registerApp(appId);

		if (!api.isWXAppInstalled())
		{
			if (mInstallWXDialog == null)
			{
				mInstallWXDialog = new MessageDialog(mActivity, "", mActivity.getString(R.string.share_weixin_uninstall), "安装", "取消");
			}

			if (!mInstallWXDialog.isShowing())
			{
				mInstallWXDialog.show();
			}

		}
		else if (api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION)
		{
			// An app reporting a support API below TIMELINE_SUPPORTED_VERSION gets the dialog
			// instead of an auth request.
			if (mInstallWXDialog == null)
			{
				mInstallWXDialog = new MessageDialog(mActivity, "", mActivity.getString(R.string.share_weixin_version_limit), "安装", "取消");
			}

			if (!mInstallWXDialog.isShowing())
			{
				mInstallWXDialog.show();
			}

		}
		else
		{


			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo";
			api.sendReq(req);

			// Registered after sendReq, and only once per fragment. It stays registered until
			// onDestroy, so codes from later attempts reach the same receiver.
			if (!mWxRegister)
			{
				mWxLoginReceiver = new WXLoginReceiver();
				BroadcastUtils.registerReceiver(mActivity, mWxLoginReceiver, LoginAndBindActivity.ACTION_WX_LOGIN);
				mWxRegister = true;
			}
		}
	}

	// 绑定微信账号
	private void bindOrUnBindWxAccount()
	{
		// Same rule as the other bind handlers. Login and binding both start WX authorization, and
		// no stat is recorded.
		UserManager2 userMgr = UserManager2.getInstance();
		ConfigInfo userInfo = userMgr.getConfigInfo();
		if (userInfo == null || userInfo.isNotLogin())
		{
			// 登录
			startWxAuthorize();
		}
		else
		{
			AccountInfo accountInfo = userInfo.getAccountInfo();
			if (accountInfo != null && !accountInfo.isWx())
			{
				BindInfo wxInfo = accountInfo.getWxInfo();
				if (wxInfo != null)
				{
					// 已经绑定 解绑
					unBindAccount(accountInfo.mId, wxInfo);
				}
				else
				{
					// 没有绑定，绑定
					startWxAuthorize();
				}

			}
		}
	}

	// 绑定QQ账号
	private void bindOrUnBindQQAccount()
	{
		// Same rule, using authorizeQQ for both login and binding.
		UserManager2 userMgr = UserManager2.getInstance();
		ConfigInfo userInfo = userMgr.getConfigInfo();
		if (userInfo == null || userInfo.isNotLogin())
		{
			StatHelper.getInstance().record("9", "点击QQ号登录", "设置");
			// 登录
			authorizeQQ();
		}
		else
		{
			AccountInfo accountInfo = userInfo.getAccountInfo();
			if (accountInfo != null && !accountInfo.isQQ())
			{
				BindInfo qqInfo = accountInfo.getQQInfo();
				if (qqInfo != null)
				{
					StatHelper.getInstance().record("9", "点击解绑QQ号", "设置");
					// 已经绑定 解绑
					unBindAccount(accountInfo.mId, qqInfo);
				}
				else
				{
					StatHelper.getInstance().record("9", "点击绑定QQ号", "设置");
					// 没有绑定，绑定
					authorizeQQ();
				}
			}
		}
	}

	private void bindOrUnBindCaller()
	{
		// Same rule for the phone number. Login goes through loginCaller and binding through
		// bindCaller, and their outcome reaches onLoginListener.
		UserManager2 userMgr = UserManager2.getInstance();
		ConfigInfo userInfo = userMgr.getConfigInfo();
		if (userInfo == null || userInfo.isNotLogin())
		{
			StatHelper.getInstance().record("9", "点击手机号登录", "设置");
			// 登录
			loginCaller();
		}
		else
		{
			AccountInfo accountInfo = userInfo.getAccountInfo();
			if (accountInfo != null && !accountInfo.isPhoneNumber())
			{
				BindInfo callerInfo = accountInfo.getCallerInfo();
				if (callerInfo != null)
				{
					StatHelper.getInstance().record("9", "点击解绑手机号", "设置");
					// 已经绑定 解绑
					unBindAccount(accountInfo.mId, callerInfo);
				}
				else
				{
					StatHelper.getInstance().record("9", "点击绑定手机号", "设置");
					// 没有绑定，绑定
					bindCaller(accountInfo.mId);
				}
			}
		}
	}

	/**
	 * Asks for confirmation, then sends a BindAccountRequest for the bound account with "3" as its
	 * last argument. The request is tagged with the REQUEST_UNBIND id matching mAccType. The
	 * handle goes to mReqHandler, and the wait dialog shows the same type id.
	 */
	private void unBindAccount(final String userId, final BindInfo bindinfo)
	{

		ConfirmDialog dialog = new ConfirmDialog(mActivity, "你确定要解除绑定吗?", null, "确定", null, false);
		dialog.setListener(new com.iflytek.control.dialog.ConfirmListener()
		{
			@Override
			public void onClickOk()
			{
				// 解绑 与手机绑定相同的协议
				BindAccountRequest request = new BindAccountRequest(userId, bindinfo.mAccType, bindinfo.mAccount, "3");
				// The id chosen here is what onHttpRequestCompleted switches on; an mAccType
				// outside "1" to "6" keeps the request's own type id.
				if ("1".equalsIgnoreCase(bindinfo.mAccType))
				{
					// 手机
					request.setRequestTypeId(REQUEST_UNBIND_CALLER);
				}
				else if ("3".equalsIgnoreCase(bindinfo.mAccType))
				{
					// 新浪
					request.setRequestTypeId(REQUEST_UNBIND_SINA);
				}
				else if ("2".equalsIgnoreCase(bindinfo.mAccType))
				{
					// 腾讯
					request.setRequestTypeId(REQUEST_UNBIND_TENCENT);
				}
				else if ("4".equalsIgnoreCase(bindinfo.mAccType))
				{
					// QQ
					request.setRequestTypeId(REQUEST_UNBIND_QQ);
				}
				else if ("5".equalsIgnoreCase(bindinfo.mAccType))
				{
					// 微信
					request.setRequestTypeId(REQUEST_UNBIND_WX);
				}
				else if ("6".equalsIgnoreCase(bindinfo.mAccType))
				{
					// 小米
					request.setRequestTypeId(REQUEST_UNBIND_XIAOMI);
				}
				String url = request.getUrl();
				mReqHandler = HttpRequestManager.send(request, MyAccountManagerFragment.this, url);
				showWaitDialog(true, 0, request.getRequestTypeId());
			}

			@Override
			public void onClickCancel()
			{

			}
		});

		dialog.show();
	}

	/**
	 * Cancels only the unbind request; the avatar upload is stopped separately through mHttpPost.
	 */
	private void cancelReq()
	{
		if (mReqHandler != null)
		{
			mReqHandler.cancel();
			mReqHandler = null;
		}
	}

	/**
	 * 手机号登录
	 */
	private void loginCaller()
	{
		// Each call builds a new presenter that replaces any earlier one. Mode 1 logs in with a
		// titled LoginView; bindCaller uses mode 2 with an untitled one.
		loginPresenter=new LoginPresenterImpl(getContext(),new LoginView(getContext(),"登录"),onLoginListener);
		loginPresenter.setMode(1);
		loginPresenter.start();
	}

	private void bindCaller(String userId)
	{
		loginPresenter=new LoginPresenterImpl(getContext(),new LoginView(getContext(),null),onLoginListener);
		loginPresenter.setMode(2);
		loginPresenter.start();
	}

	/**
	 * Posts to mHandler before touching views. A null result shows a retry toast. A failure closes
	 * the wait dialog and shows the server text. A success with type id 138 or any REQUEST_UNBIND
	 * id closes the dialog and applies the result through onBindOrUnBindOK, which casts it to
	 * LoginResult.
	 */
	@Override
	public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, ServerInfo svrInfo)
	{
		mHandler.postEvent(new Runnable()
		{
			@Override
			public void run()
			{
				if (result == null)
				{
					toast(R.string.network_exception_retry_later, "1");
				}
				else if (result.requestSuccess())
				{
					switch (requestTypeId)
					{
					case 138:
						dismissWaitDialog();
						onBindOrUnBindOK((LoginResult) result, requestTypeId);
						break;

					case REQUEST_UNBIND_CALLER:
						dismissWaitDialog();
						onBindOrUnBindOK((LoginResult) result, requestTypeId);
						break;

					case REQUEST_UNBIND_SINA:
						dismissWaitDialog();
						onBindOrUnBindOK((LoginResult) result, requestTypeId);
						break;

					case REQUEST_UNBIND_TENCENT:
						dismissWaitDialog();
						onBindOrUnBindOK((LoginResult) result, requestTypeId);
						break;

					case REQUEST_UNBIND_QQ:
						dismissWaitDialog();
						onBindOrUnBindOK((LoginResult) result, requestTypeId);
						break;

					case REQUEST_UNBIND_WX:
						dismissWaitDialog();
						onBindOrUnBindOK((LoginResult) result, requestTypeId);
						break;
					case REQUEST_UNBIND_XIAOMI:
						dismissWaitDialog();
						onBindOrUnBindOK((LoginResult) result, requestTypeId);
						break;
					}
				}
				else
				{
					dismissWaitDialog();
					toast(result.getReturnDesc());
				}

			}
		});

	}

	/**
	 * Copies the returned bind list into the cached AccountInfo, or adopts the whole returned
	 * account when none is cached, and replaces the business info. Unbinding the caller also
	 * clears the user status, notifies KuRingManagerService of a logout and drops the current
	 * liked item. With no caller left, the matrix user, its biz info, the token and their two
	 * cache entries are removed, preloading is enabled and BizModel cleared. Otherwise the
	 * preloader gets the caller.
	 */
	private void onBindOrUnBindOK(LoginResult loginResult, int rid)
	{
		AccountInfo accountInfo = loginResult.mAccountInfo;
		UserBussnessInfo userBussnessData = loginResult.mUserBussnessInfo;

		// 保存配置信息
		UserManager2 userManager = UserManager2.getInstance();
		ConfigInfo configInfo = userManager.getConfigInfo();
		if (configInfo != null)
		{
			if (configInfo.getAccountInfo() != null)
			{
				configInfo.getAccountInfo().mBindList = accountInfo.mBindList;
			}
			else
			{
				configInfo.setAccountInfo(accountInfo);
			}

			configInfo.setUserBussnessInfo(userBussnessData);

			if (rid == REQUEST_UNBIND_CALLER)
			{
				configInfo.getAccountInfo().clearUserStatus();

				//断开了，绑定解绑都有可能导致手机号为空
				KuRingManagerService.notifyLogout(mActivity);
				RingLikeState.getInstance().currentItem = null;
			}

			if (!configInfo.hasCaller())
			{
				configInfo.matrixUser = null;
				configInfo.matrixUserBizInfo = null;
				configInfo.token = null;

				CacheForEverHelper.remove("key_haibao_user_info");
				CacheForEverHelper.remove("key_haibao_user_bizinfo");
			}
			if (!configInfo.hasCaller())
			{
				PreloadManager.getInstance().setEnabled(true);

				BizModel.getInstance().clear();
			}
			else
			{
				PreloadManager.getInstance().setCaller(configInfo.getCaller());
			}

			// The save error is only printed; the in-memory ConfigInfo already holds the changes
			// and the rows still redraw.
			try
			{
				ConfigInfo.save(configInfo);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		// Also runs when ConfigInfo is null, and the rows then show the logged-out state.
		initSettings();

	}

	/**
	 * Always closes the wait dialog on the handler; the retry toast is skipped for request type
	 * 163.
	 */
	@Override
	public void onHttpRequestError(int errcode, final int requestTypeId, String errString, ServerInfo svrInfo)
	{
		mHandler.postEvent(new Runnable()
		{

			@Override
			public void run()
			{
				dismissWaitDialog();
				if (requestTypeId != 163)
				{
					toast(R.string.network_exception_retry_later, "2");
				}
			}
		});
	}


	/**
	 * Request code 1 is handled as a login and 2 as a bind. Both redraw the rows with a matching
	 * toast. Failures are reported only for code 1, using the returned message when there is one.
	 */
	private LoginContract.Listener onLoginListener=new LoginContract.Listener() {
		@Override
		public void onLoginSuccess(int requestCode, String userId) {
			if(requestCode== 1){
				toast(R.string.login_success,"4");
				initSettings();
			}else if(requestCode==2){
				toast(R.string.bind_success,"3");
				initSettings();
			}
		}

		@Override
		public void onLoginFailed(int requestCode, String message) {
			if(requestCode== 1){
				if(message!=null)
				{
					toast(message);
				}
				else
				{
					toast(R.string.login_failed,"5");
				}
			}
		}

		@Override
		public void onCancel(int requestCode) {

		}
	};

	/**
	 * Both callbacks redraw the bind rows so the new login or binding shows at once.
	 */
	@Override
	public void onWbLoginSuccess(final String arg0)
	{
		toast(R.string.login_success,"6");
		initSettings();
	}

	@Override
	public void onWbBindSuccess(String message) {
		toast(R.string.bind_success,"7");
		initSettings();
	}

}
