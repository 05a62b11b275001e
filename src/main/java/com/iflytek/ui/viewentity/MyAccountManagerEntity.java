/*
 * Shows the signed-in user's profile (avatar, nickname, gender, signature, phone name) and the
 * five bind rows for phone, Tencent Weibo, Sina Weibo, QQ and WeChat, and lets the user edit or
 * bind each one. createView inflates the layout, initView finds the views, initSettings paints the
 * bind rows and loadUserInfoUI paints the profile, all from the ConfigInfo held by AppSession.
 * Edits return through onActivityResult, the gender change through onVolleyResponse, the avatar
 * upload through onHttpPostResult, and unbinding through onHttpRequestCompleted. Each path writes
 * into that shared ConfigInfo and then repaints. The wait dialog's request id ties cancel and
 * timeout to the right pending work.
 */
package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.cache.CacheHelper;
import com.iflytek.config.AppConfig;
import com.iflytek.config.ConfigHelper;
import com.iflytek.config.ConfigStore;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.ChoiceDialog;
import com.iflytek.control.dialog.ChoiceListener;
import com.iflytek.control.dialog.ConfirmDialog2;
import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.control.dialog.OperationListener;
import com.iflytek.control.dialog.PhoneCallerDialog;
import com.iflytek.control.dialog.PhoneLoginListener;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.HttpPostListener;
import com.iflytek.http.UploadTask;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.ServerConfig;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.bindaccount.BindAccountRequest;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.loadconfig.UserBussnessInfo;
import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.http.protocol.m_usr.UserInfoRequest;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.http.protocol.querymainpage.QueryMainPageResult;
import com.iflytek.http.protocol.update.CheckVersionResult;
import com.iflytek.http.protocol.uploadusericon.UploadUserIconParser;
import com.iflytek.http.protocol.uploadusericon.UploadUserIconResult;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.ModifyNickNameActivity;
import com.iflytek.ui.ModifyPhoneNameActivity;
import com.iflytek.ui.ModifySignActivity;
import com.iflytek.ui.helper.ViewHelper;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.sharehelper.ShareHelper;
import com.iflytek.utility.Base64Util;
import com.iflytek.utility.BroadcastUtils;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.FileNameUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.PhoneInfoMgr;
import com.iflytek.utility.StringUtils;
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
 * Implements four callback interfaces: View clicks for the profile rows, HttpPostListener for the
 * avatar UploadTask, HttpRequestListener2 for unbind requests sent through RequestSender, and
 * VolleyResponseListener for the gender request sent through RequestSender2.
 */
public class MyAccountManagerEntity extends BaseBLIViewEntity implements View.OnClickListener, HttpPostListener, HttpRequestListener2, VolleyResponseListener {

    private View mHeadView;
    /**
     * The avatar view. Filled by loadUserIcon from the session's head picture URL, or with a null
     * URL when nobody is signed in.
     */
    SimpleDraweeView mHeadImg;
    private View mNickView;
    private TextView mNickName;
    private View mGenderView;
    /**
     * Shows the gender text. Its tag also carries the gender value of a pending request from
     * getGenderCallBack until onVolleyResponse applies it.
     */
    TextView mGender;
    private View mSignView;
    private TextView mSign;

    private View mPhoneView;
    private TextView mPhoneTv;
    /**
     * New-message dot on the phone-name row. It is visible until the "entered_editinfo" flag in
     * the "ring_config" store is true.
     */
    private View mPhoneNewMsg;

    private View mBindTencentLayout;
    private TextView mTencentNickNameTV;
    /**
     * Each bind row has a label view that setTextSytle turns into a button or a plain label. The
     * touch listener compares the touched view against these fields to pick the bind action.
     */
    TextView mBindTencentTV;

    private View mBindSinaLayout;
    private TextView mSinaNickNameTV;
    TextView mBindSinaTV;

    //微信
    private View mBindWxLayout;
    /**
     * WeChat row: the nickname and its bind label, painted by initSettings like the other four
     * rows.
     */
    private TextView mWxNickNameTv;
    TextView mBindWxTv;

    private View mBindQQLayout;
    private TextView mQQNickNameTV;
    TextView mBindQQTV;

    private View mBindCallerLayout;
    private TextView mCallerNickNameTV;
    TextView mBindCallerTV;

    public static final String BROADCAST_LOGIN = "broadcast_login";
    public static final String BROADCAST_LOGOUT = "broadcast_logout";

    /**
     * Button sizes in pixels, computed in createView from dp values. The "_2" pair fits
     * two-character labels and the "_4" pair fits four-character labels, as chosen in
     * setTextSytle.
     */
    private int mBtnWidth_2;
    private int mBtnHeight_2;
    private int mBtnWidth_4;
    private int mBtnHeight_4;

    /**
     * Built on the first avatar click and reused afterwards. onActivityResult forwards request
     * codes 501, 502 and 503 to it.
     */
    private SelectCamaraOrPicBrowserDialog mSelectPicDialog;
    /**
     * Request code used for every edit activity. A RESULT_OK with this code reloads the profile
     * views.
     */
    public static final int MODIFY_REQUESTCODE = 5;
    /**
     * Non-null only while an avatar upload is running. Cancel, timeout, error and success paths
     * set it back to null, and onHttpPostResult ignores results that arrive after that.
     */
    UploadTask mHttpPost;
    /**
     * Handle of the pending unbind request, kept so cancelReq can abort it.
     */
    RequestHandler mReqHandler;
    /**
     * The last successful avatar upload result, read in the same UI runnable that stores it.
     */
    UploadUserIconResult mUserResult;

    /**
     * Request type ids for the unbind request, chosen in unBindAccount from the bound account's
     * type and dispatched in onHttpRequestCompleted. The value -3 is also the wait-dialog id of
     * the avatar upload, so onTimeout and onCancel route both through the same branch. That branch
     * acts only while mHttpPost is non-null.
     */
    private final static int REQUEST_UNBIND_CALLER = -1;
    private final static int REQUEST_UNBIND_TENCENT = -2;
    private final static int REQUEST_UNBIND_SINA = -3;
    private final static int REQUEST_UNBIND_QQ = -4;

    private final static int REQUEST_UNBIND_WX = -5;

    /**
     * Lowest value of getWXAppSupportAPI that startWxAuthorize accepts before it sends the auth
     * request.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x22000001;
    /**
     * Created on the first missing-or-old WeChat check and reused afterwards. It is shown only if
     * it is not already showing.
     */
    private ConfirmDialog2 mInstallWXDialog;
    /**
     * Receives the WeChat auth code broadcast. Registration is tracked by mWxRegister so it is
     * registered once and unregistered once in onDestroy.
     */
    private WXLoginReceiver mWxLoginReceiver;
    private boolean mWxRegister = false;

    /**
     * Static mirror of the dot's state, set in initView. onClick reads it to decide whether
     * tapping the phone row should hide the dot and call ConfigHelper.clear.
     */
    public static boolean mShowNewMsg = false;

    /**
     * Builds the statistics location by appending this page's name to the caller's path. For
     * example, a loc of "A|B" becomes "A|B|编辑资料".
     */
    public MyAccountManagerEntity(Context context, Application application, AnimationActivity activity, String loc) {
        super(context, application, activity);
        mLoc = loc + "|编辑资料";
        mLocName = "编辑资料";
        mLocType = NewStat.LOCTYPE_EDITINFO;
    }

    @Override
    public CharSequence getTitle() {
        return "编辑资料";
    }

    /**
     * Timeout handling: id -3 cancels a running avatar upload and repaints the profile from
     * config, so the old avatar returns. Id 269 cancels queued work of that type in HttpManager2.
     * Every timeout then shows a toast and cancels any pending unbind request.
     */
    @Override
    public void onTimeout(WaitDialog dialog, int requestTypeId) {
        if (requestTypeId == -3) {
            if (mHttpPost != null) {
                mHttpPost.cancel();
                mHttpPost = null;
                loadUserInfoUI();
            }
        } else if (requestTypeId == 269) {
            HttpManager2.logHelper.cancelByType(269);
        }
        toast(mContext.getString(R.string.network_timeout));
        cancelReq();
    }

    /**
     * Same cleanup as onTimeout but without a toast. The request id is read only when the dialog
     * is a WaitDialog; other dialogs just cancel the unbind request.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (dialog instanceof WaitDialog) {
            WaitDialog wdlg = (WaitDialog) dialog;
            int resId = wdlg.requestId;
            switch (resId) {
                case -3:
                    if (mHttpPost != null) {
                        mHttpPost.cancel();
                        mHttpPost = null;
                        loadUserInfoUI();
                    }
                    break;
                case 269:
                    HttpManager2.logHelper.cancelByType(269);
                    break;
            }
        }
        cancelReq();
    }

    /**
     * The order is required. initView must find the views before anything writes to them, and the
     * button sizes must be set before initSettings, because setTextSytle copies them into layout
     * params; without them the sizes would be zero.
     */
    @Override
    protected View createView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.my_account_manager_layout, null);
        initView(v);

        mBtnWidth_2 = DensityUtils.dpToPx(50, mContext);
        mBtnHeight_2 = DensityUtils.dpToPx(26, mContext);
        mBtnWidth_4 = DensityUtils.dpToPx(65, mContext);
        mBtnHeight_4 = DensityUtils.dpToPx(30, mContext);
        initSettings();
        loadUserInfoUI();
        return v;
    }

    /**
     * This page plays no audio, so the player hooks return null or false and do nothing.
     */
    @Override
    protected PlayableItem createPlayableItem(Object data, String loc) {
        return null;
    }

    @Override
    protected String formatAudioCacheFileName(Object data) {
        return null;
    }

    @Override
    protected boolean isTheSamePlayableItem(PlayableItem item, PlayableItem cur, int displayPos, int itemPos) {
        return false;
    }

    @Override
    public void notifySetColorRingAdapter() {
    }

    /**
     * Cancels type-269 work and any unbind request. The WeChat receiver is unregistered only if it
     * was registered, because unregisterReceiver throws IllegalArgumentException for a receiver
     * that is not registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpManager2.logHelper.cancelByType(269);
        cancelReq();
        if (mWxLoginReceiver != null && mWxRegister) {
            mActivity.unregisterReceiver(mWxLoginReceiver);
            mWxRegister = false;
        }
    }

    /**
     * Only the five profile rows get click listeners here. The bind labels get touch listeners
     * later, in setTextSytle.
     */
    private void initView(View rootView) {
        //三行资料
        mHeadView = rootView.findViewById(R.id.headimg_layout);
        mNickView = rootView.findViewById(R.id.nickname_layout);
        mGenderView = rootView.findViewById(R.id.gengder_layout);
        mSignView = rootView.findViewById(R.id.sign_layout);
        mHeadImg = (SimpleDraweeView) rootView.findViewById(R.id.headimg);
        mNickName = (TextView) rootView.findViewById(R.id.nickname);
        mGender = (TextView) rootView.findViewById(R.id.gender);
        mSign = (TextView) rootView.findViewById(R.id.sign);

        //我的手机名称
        mPhoneView = rootView.findViewById(R.id.phone_layout);
        mPhoneTv = (TextView) rootView.findViewById(R.id.phone);
        mPhoneNewMsg = rootView.findViewById(R.id.phone_tip_newmsg);

        mBindTencentLayout = rootView.findViewById(R.id.bind_tencent_layout);
        mTencentNickNameTV = (TextView) rootView.findViewById(R.id.bind_tencent_nickname);
        mBindTencentTV = (TextView) rootView.findViewById(R.id.bind_tencent_tag);

        mBindWxLayout = rootView.findViewById(R.id.bind_wx_layout);
        mWxNickNameTv = (TextView) rootView.findViewById(R.id.bind_wx_nickname);
        mBindWxTv = (TextView) rootView.findViewById(R.id.bind_wx_tag);

        mBindCallerLayout = rootView.findViewById(R.id.bind_caller_layout);
        mCallerNickNameTV = (TextView) rootView.findViewById(R.id.bind_caller_nickname);
        mBindCallerTV = (TextView) rootView.findViewById(R.id.bind_caller_tag);

        mBindSinaLayout = rootView.findViewById(R.id.bind_sina_layout);
        mSinaNickNameTV = (TextView) rootView.findViewById(R.id.bind_sina_nickname);
        mBindSinaTV = (TextView) rootView.findViewById(R.id.bind_sina_tag);

        mBindQQLayout = rootView.findViewById(R.id.bind_qq_layout);
        mQQNickNameTV = (TextView) rootView.findViewById(R.id.bind_qq_nickname);
        mBindQQTV = (TextView) rootView.findViewById(R.id.bind_qq_tag);

        mHeadView.setOnClickListener(this);
        mNickView.setOnClickListener(this);
        mSignView.setOnClickListener(this);
        mGenderView.setOnClickListener(this);
        mPhoneView.setOnClickListener(this);

        // The store is opened, read and closed right away. A missing flag counts as false, so the
        // dot shows on the first visit.
        ConfigStore cfgStore = new ConfigStore();
        cfgStore.open("ring_config");
        boolean entered = cfgStore.getBoolean("entered_editinfo", false);
        cfgStore.close();
        if (!entered) {
            mPhoneNewMsg.setVisibility(View.VISIBLE);
            mShowNewMsg = true;
        } else {
            mPhoneNewMsg.setVisibility(View.INVISIBLE);
            mShowNewMsg = false;
        }
    }

    /**
     * When signed in, each row shows the bound account's name and one of three labels: "主账号" as a
     * plain label if that type is the main account, "解除绑定" as a button if it is bound, or "（无）"
     * with a "绑定" button if it is not bound. An empty name clears the text. When signed out, the
     * names are hidden and every label becomes a "登录" button.
     */
    final void initSettings() {
        ConfigInfo cfg = AppSession.getInstance().getConfigInfo();
        if (cfg != null && cfg.isLogin()) {
            AccountInfo accountInfo = cfg.getAccountInfo();
            mTencentNickNameTV.setVisibility(View.VISIBLE);
            mCallerNickNameTV.setVisibility(View.VISIBLE);
            mSinaNickNameTV.setVisibility(View.VISIBLE);
            mQQNickNameTV.setVisibility(View.VISIBLE);
            mWxNickNameTv.setVisibility(View.VISIBLE);
            BindInfo tencentInfo = accountInfo.getTencentInfo();
            if (tencentInfo != null) {
                String nickname = tencentInfo.mNickName;
                if (StringUtils.isNotEmpty(nickname)) {
                    mTencentNickNameTV.setText(nickname);
                } else {
                    mTencentNickNameTV.setText(null);
                }
                if (accountInfo.isTencent()) {
                    setTextSytle(mBindTencentTV, "主账号", false);
                } else {
                    setTextSytle(mBindTencentTV, "解除绑定", true);
                }
            } else {
                mTencentNickNameTV.setText("（无）");
                setTextSytle(mBindTencentTV, "绑定", true);
            }

            // The phone row shows the bound account string, mAccount, where the other four rows
            // show mNickName.
            BindInfo callerInfo = accountInfo.getCallerInfo();
            if (callerInfo != null) {
                String nickname = callerInfo.mAccount;
                if (StringUtils.isNotEmpty(nickname)) {
                    mCallerNickNameTV.setText(nickname);
                } else {
                    mCallerNickNameTV.setText(null);
                }
                if (accountInfo.isPhoneNumber()) {
                    setTextSytle(mBindCallerTV, "主账号", false);
                } else {
                    setTextSytle(mBindCallerTV, "解除绑定", true);
                }
            } else {
                mCallerNickNameTV.setText("（无）");
                setTextSytle(mBindCallerTV, "绑定", true);
            }

            BindInfo sinaInfo = accountInfo.getSinaInfo();
            if (sinaInfo != null) {
                String nickname = sinaInfo.mNickName;
                if (StringUtils.isNotEmpty(nickname)) {
                    mSinaNickNameTV.setText(nickname);
                } else {
                    mSinaNickNameTV.setText(null);
                }
                if (accountInfo.isSina()) {
                    setTextSytle(mBindSinaTV, "主账号", false);
                } else {
                    setTextSytle(mBindSinaTV, "解除绑定", true);
                }
            } else {
                mSinaNickNameTV.setText("（无）");
                setTextSytle(mBindSinaTV, "绑定", true);
            }

            BindInfo qqInfo = accountInfo.getQQInfo();
            if (qqInfo != null) {
                String nickName = qqInfo.mNickName;
                if (StringUtils.isNotEmpty(nickName)) {
                    mQQNickNameTV.setText(nickName);
                } else {
                    mQQNickNameTV.setText(null);
                }
                if (accountInfo.isQQ()) {
                    setTextSytle(mBindQQTV, "主账号", false);
                } else {
                    setTextSytle(mBindQQTV, "解除绑定", true);
                }
            } else {
                mQQNickNameTV.setText("（无）");
                setTextSytle(mBindQQTV, "绑定", true);
            }

            BindInfo wxInfo = accountInfo.getWxInfo();
            if (wxInfo != null) {
                String nickName = wxInfo.mNickName;
                if (StringUtils.isNotEmpty(nickName)) {
                    mWxNickNameTv.setText(nickName);
                } else {
                    mWxNickNameTv.setText(null);
                }
                if (accountInfo.isWx()) {
                    setTextSytle(mBindWxTv, "主账号", false);
                } else {
                    setTextSytle(mBindWxTv, "解除绑定", true);
                }
            } else {
                mWxNickNameTv.setText("（无）");
                setTextSytle(mBindWxTv, "绑定", true);
            }
        } else {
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
     * Button style means the button background, 12sp text, the touch listener, and a size picked
     * by label length. "绑定" has 2 characters and gets 50x26dp; "解除绑定" has 4 and gets 65x30dp; any
     * other length keeps the current layout size. Plain style means a transparent background, 14sp
     * gray text and the 50x26dp size, so the 3-character "主账号" uses the small size.
     */
    private void setTextSytle(TextView tv, String text, boolean isButtonStyle) {
        tv.setText(text);
        ViewGroup.LayoutParams lp = tv.getLayoutParams();
        if (isButtonStyle) {
            tv.setBackgroundResource(R.drawable.cur_ring_set_bg);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            setOnTouchEventListener(tv);
            int len = text.length();
            if (len == 2) {
                lp.width = mBtnWidth_2;
                lp.height = mBtnHeight_2;
            } else if (len == 4) {
                lp.width = mBtnWidth_4;
                lp.height = mBtnHeight_4;
            }
        } else {
            tv.setBackgroundResource(R.drawable.transparent_background);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(mContext.getResources().getColor(R.color.sgray));
            lp.width = mBtnWidth_2;
            lp.height = mBtnHeight_2;
        }
        tv.setLayoutParams(lp);
    }

    private void setOnTouchEventListener(TextView tv) {
        // The action runs only on an ACTION_UP inside the view; ACTION_CANCEL just resets the
        // style. Returning true consumes every event, so no OnClickListener on these views would
        // ever fire.
        tv.setOnTouchListener(new View.OnTouchListener() {

            // Down and move events paint the pressed colours. Up and cancel events restore the
            // normal colours before the inside check, so the look resets even when no action runs.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        ((TextView) v).setTextColor(Color.parseColor("#ff5ca0"));
                        v.setBackgroundResource(R.drawable.cur_ring_set_bg_sel);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ((TextView) v).setTextColor(Color.parseColor("#5f646e"));
                        v.setBackgroundResource(R.drawable.cur_ring_set_bg_nor);
                        // The coordinates are relative to the view. For example, on a 150px-wide
                        // label an up event at x=160 fails the x < width check, and the
                        // finger-slide-off is ignored.
                        boolean inside = event.getAction() == MotionEvent.ACTION_UP
                                && event.getX() >= 0 && event.getY() >= 0
                                && event.getX() < v.getWidth() && event.getY() < v.getHeight();
                        if (!inside) {
                            break;
                        }
                        if (v == mBindCallerTV) {
                            bindOrUnBindCaller();
                        } else if (v == mBindQQTV) {
                            bindOrUnBindQQAccount();
                        } else if (v == mBindSinaTV) {
                            bindOrUnBindSinaAccount();
                        } else if (v == mBindTencentTV) {
                            bindOrUnBindTencentAccount();
                        } else if (v == mBindWxTv) {
                            bindOrUnBindWxAccount();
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
     * Does nothing for null. An empty signature shows "暂无", and the gender text comes from the
     * Gender enum returned by the account.
     */
    private void setGenderAndSign(AccountInfo userinfo) {
        if (userinfo != null) {
            String sign = userinfo.getSign();
            if (StringUtils.isEmpty(sign)) {
                sign = "暂无";
            }
            mSign.setText(sign);

            ViewHelper.Gender gender = userinfo.getGender();
            mGender.setText(gender.text);
        }
    }

    /**
     * When ModifyPhoneNameActivity.isRingOn() is true, the label joins the custom description and
     * the real model with no separator. Otherwise it reads "关闭".
     */
    private void setPhoneName(AccountInfo userinfo) {
        if (userinfo != null) {
            String phoneName;
            if (ModifyPhoneNameActivity.isRingOn()) {
                phoneName = userinfo.mDiyPhoneDesc + userinfo.getRealPhoneModel();
            } else {
                phoneName = "关闭";
            }
            mPhoneTv.setText(phoneName);
        }
    }

    /**
     * Uses !isNotLogin() while most of the file uses isLogin(). When signed out, only the avatar
     * is reset and the text views keep what they showed before.
     */
    final void loadUserInfoUI() {
        ConfigInfo cfg = AppSession.getInstance().getConfigInfo();
        if (cfg != null && !cfg.isNotLogin()) {
            mNickName.setText(cfg.getNickName());
            setGenderAndSign(cfg.getAccountInfo());
            setPhoneName(cfg.getAccountInfo());
            String url = cfg.getAccountInfo().mHeadPicUrl;
            loadUserIcon(mHeadImg, url);
        } else {
            loadUserIcon(mHeadImg, null);
        }
    }

    private void loadUserIcon(SimpleDraweeView image, String url) {
        ImageLoader.load(image, url);
    }

    /**
     * Every result goes to mAuthorizeManager first, whatever the result code, so third-party login
     * flows see cancels too. Only RESULT_OK results then reach the picture dialog or trigger a
     * profile reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mAuthorizeManager != null) {
            mAuthorizeManager.handleActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 501 || requestCode == 503 || requestCode == 502) {
                if (mSelectPicDialog != null) {
                    mSelectPicDialog.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == MODIFY_REQUESTCODE) {
                loadUserInfoUI();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mHeadView) {
            // The text passed here becomes the picture dialog's title, but only when the dialog is
            // first created.
            onGetNewPicture("更换头像");
        } else if (v == mNickView) {
            gotoModifyNickName();
        } else if (v == mSignView) {
            gotoModifySign();
        } else if (v == mGenderView) {
            String[] items = new String[] { "男", "女" };
            // The same array is passed as labels and as item data. The callback uses only the
            // position.
            ChoiceDialog.show(items, "取消", getGenderCallBack(), items);
        } else if (v == mPhoneView) {
            gotoModifyPhoneName();
            if (mShowNewMsg) {
                mPhoneNewMsg.setVisibility(View.INVISIBLE);
                ConfigHelper.clear();
            }
        }
    }

    /**
     * Only positions 0 and 1 act, and a request is sent only when the choice differs from the
     * current gender. For example, if the current gender is Male, tapping position 0 sends
     * nothing. The chosen value is parked in mGender's tag so onVolleyResponse can apply it after
     * the server accepts.
     */
    private ChoiceListener getGenderCallBack() {
        return new ChoiceListener() {

            @Override
            public void onClickItem(View view, int position, Object item) {
                if (position == 0 || position == 1) {
                    ConfigInfo cfg = AppSession.getInstance().getConfigInfo();
                    if (cfg != null && !cfg.isNotLogin()) {
                        AccountInfo accout = cfg.getAccountInfo();
                        ViewHelper.Gender currGender = accout.getGender();

                        UserInfoRequest request = null;
                        if (position == 0 && currGender != ViewHelper.Gender.Male) {
                            request = new UserInfoRequest(ViewHelper.Gender.Male.value, null);
                        } else if (position == 1 && currGender != ViewHelper.Gender.Female) {
                            request = new UserInfoRequest(ViewHelper.Gender.Female.value, null);
                        }
                        if (request != null) {
                            // The wait dialog carries the request's type id, which lets onCancel
                            // and onTimeout identify the request.
                            showWaitDialog(-1, true, request.requestTypeId);
                            mGender.setTag(request.value);
                            RequestSender2.create(request, MyAccountManagerEntity.this).execute();
                        }
                    }
                }

            }
        };
    }

    /**
     * The three edit screens open only when signed in. Each uses MODIFY_REQUESTCODE, so a
     * RESULT_OK return reloads the profile views.
     */
    private void gotoModifyNickName() {
        ConfigInfo cfg = AppSession.getInstance().getConfigInfo();
        if (cfg != null && cfg.isLogin()) {
            Intent intent = new Intent(mActivity, ModifyNickNameActivity.class);
            mActivity.startActivityForResult(intent, MODIFY_REQUESTCODE, R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    private void gotoModifyPhoneName() {
        ConfigInfo cfg = AppSession.getInstance().getConfigInfo();
        if (cfg != null && cfg.isLogin()) {
            Intent intent = new Intent(mActivity, ModifyPhoneNameActivity.class);
            // Forwards this page's statistics location to the phone-name screen.
            intent.putExtra("tag_loc", mLoc);
            mActivity.startActivityForResult(intent, MODIFY_REQUESTCODE, R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    private void gotoModifySign() {
        ConfigInfo cfg = AppSession.getInstance().getConfigInfo();
        if (cfg != null && cfg.isLogin()) {
            Intent intent = new Intent(mActivity, ModifySignActivity.class);
            mActivity.startActivityForResult(intent, MODIFY_REQUESTCODE, R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    /**
     * A no-op when signed out. The 100, 100 size arguments apply only on first creation, while the
     * listener is replaced on every call.
     */
    private void onGetNewPicture(String fileter) {
        ConfigInfo cfg = AppSession.getInstance().getConfigInfo();
        if (cfg != null && cfg.isLogin()) {
            if (mSelectPicDialog == null) {
                mSelectPicDialog = new SelectCamaraOrPicBrowserDialog(mActivity, fileter, 100, 100);
            }
            mSelectPicDialog.setListener(new SelectCamaraOrPicBrowserDialog.OnSelectListener() {

                @Override
                public void onSelectPicSuccess(Bitmap pic, String fileName) {
                    onUserIconImage(pic, fileName, true);
                }
            });
            mSelectPicDialog.show();
        }
    }

    /**
     * Saves the picked bitmap as a JPEG at quality 90 to the fixed userid.jpg path, replacing any
     * older file, then starts the upload. I/O exceptions while writing are only printed, and the
     * upload call follows either way. Nothing happens when pic is null or success is false.
     */
    final void onUserIconImage(Bitmap pic, String fileName, boolean success) {
        if (pic != null && success) {
            try {
                String path = getUserImgPath(null);
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fos = new FileOutputStream(file);
                pic.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            uploadUserIcon();
        }
    }

    /**
     * A null or blank name gives <iconDir><userid>.jpg. Otherwise FileNameUtils.getFileName
     * supplies a stem: if it returns "abc" for user "42", the path is <iconDir>42_abc.png. If it
     * returns null, the .jpg form is used. StoragePathHelper.init() runs first so the icon
     * directory is set up before it is read.
     */
    final String getUserImgPath(String fileName) {
        ConfigInfo cfg = AppSession.getInstance().getConfigInfo();
        String userid = cfg.getUserId();
        StoragePathHelper.init();
        String path = null;
        if (fileName != null && !"".equals(fileName.trim())) {

            String fileFix = FileNameUtils.getFileName(fileName);
            if (fileFix != null) {
                fileFix += ".png";
            }

            if (fileFix == null) {
                path = StoragePathHelper.getUserIconDir() + userid + ".jpg";
            } else {
                path = StoragePathHelper.getUserIconDir() + userid + "_" + fileFix;
            }
        } else {
            path = StoragePathHelper.getUserIconDir() + userid + ".jpg";
        }
        return path;

    }

    /**
     * Builds the upload URL from the server base URL plus appid, sid, uid, userid, type=0 and a
     * generated token. It opens a POST connection sending image/jpeg, points the task at the saved
     * JPEG and starts it. Nothing is sent when AppSession has no server config. Any exception is
     * printed and swallowed.
     */
    private void uploadUserIcon() {
        try {
            String baseUrl = null;
            boolean useDefaultProxy = true;
            String token = Base64Util.generateToken();
            if (AppSession.getInstance().getServerConfig() != null) {
                ServerConfig serverCfg = AppSession.getInstance().getServerConfig();
                AnimationActivity activity = mActivity;
                ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
                if (configInfo != null && activity != null) {
                    String appId = AppConfig.getAppId();
                    String sid = configInfo.getSid();
                    String uid = configInfo.getUid();
                    String userId = configInfo.getUserId();
                    baseUrl = serverCfg.getBaseUrl() + "uploadusericon.aspx?" + "appid=" + appId + "&sid=" + sid + "&uid=" + uid
                            + "&userid=" + userId + "&type=0" + "&t=" + token;
                }
                mHttpPost = new UploadTask(mActivity);
                mHttpPost.listener = this;
                UploadTask task = mHttpPost;
                try {
                    URL url = new URL(baseUrl);
                    // connect directly unless the access point is a WAP one or unknown
                    if (task.context != null) {
                        String apnName = NetworkUtils.getApnName(task.context);
                        if (apnName != null) {
                            // A name containing "wap" in any case, such as "mywap", keeps the
                            // default proxy; any other known name connects without a proxy.
                            useDefaultProxy = apnName.toLowerCase().contains("wap");
                        }
                    }
                    if (useDefaultProxy) {
                        task.connection = (HttpURLConnection) url.openConnection();
                    } else {
                        task.connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
                    }
                    task.connection.setDoOutput(true);
                    task.connection.setDoInput(true);
                    task.connection.setRequestMethod("POST");
                    task.connection.setDefaultUseCaches(false);
                    // Redirects are not followed and caching is off. Both timeouts are 300000 ms,
                    // which is five minutes.
                    task.connection.setInstanceFollowRedirects(false);
                    task.connection.setConnectTimeout(300000);
                    task.connection.setReadTimeout(300000);
                    task.connection.setRequestProperty("Accept", "image/jpeg");
                    task.connection.setRequestProperty("Content-type", "image/jpeg");
                    task.connection.setRequestProperty("Connection", "Keep-Alive");
                } catch (IOException e) {
                    task.disconnect();
                    e.printStackTrace();
                }
                mHttpPost.filePath = getUserImgPath(null);
                mHttpPost.start();

                // The wait dialog uses id -3, which routes its cancel and timeout to the upload
                // branch of onCancel and onTimeout.
                showWaitDialog(-1, true, -3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The wait dialog is dismissed first. A result that arrives after mHttpPost was cleared by
     * cancel or timeout is dropped. The body is read byte by byte into memory and parsed as XML;
     * any read or parse failure goes to onHttpPostError, which repaints the old avatar.
     */
    @Override
    public void onHttpPostResult(InputStream in) {
        dismissWaitDialog();
        if (mHttpPost != null) {
            if (in == null) {
                onHttpPostError(-1);
            } else {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int ch;
                UploadUserIconResult result;
                try {
                    while ((ch = in.read()) != -1) {
                        bos.write(ch);
                    }
                    LogUtils.log("图片上传result", "result -->" + bos.toString());
                    UploadUserIconParser parser = new UploadUserIconParser();
                    result = (UploadUserIconResult) parser.parse(bos);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    onHttpPostError(-1);
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    onHttpPostError(-1);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    onHttpPostError(-1);
                    return;
                }
                // Session and view updates are posted to the UI thread, and mHttpPost is cleared
                // there so a late duplicate result is ignored.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mHttpPost = null;
                            if (result != null) {
                                if (result.requestSuccess()) {
                                    // The two ring-status strings are read from the session before
                                    // setUserInfo replaces the user info. They are then copied
                                    // onto the account info the server returned.
                                    ConfigInfo cfgInfo = AppSession.getInstance().getConfigInfo();
                                    String diyStr = cfgInfo.getUserDiyRingStatus2();
                                    String oldStr = cfgInfo.getUserRingStatus2();
                                    mUserResult = result;
                                    AccountInfo accountInfo = mUserResult.getAccountInfo();
                                    if (accountInfo != null) {
                                        accountInfo.setUserDIYRingStatus2(diyStr, true, mActivity);
                                        accountInfo.setUserRingStatus2(oldStr, true);
                                    }
                                    cfgInfo.setUserInfo(mUserResult.getUserInfo());
                                    // Only the head picture URL is copied into the session's
                                    // account, and the config is saved before the local file is
                                    // touched.
                                    cfgInfo.getAccountInfo().mHeadPicUrl = mUserResult.getAccountInfo().mHeadPicUrl;
                                    ConfigInfo.save(mActivity, cfgInfo);
                                    File file = new File(getUserImgPath(null));
                                    String url = accountInfo.mHeadPicUrl;
                                    // Renames the uploaded userid.jpg to the name derived from the
                                    // new URL, so getUserImgPath(url) and the saved file line up.
                                    file.renameTo(new File(getUserImgPath(url)));
                                    updateUserIcon(accountInfo);
                                    ImageLoader.load(mHeadImg, url);
                                } else {
                                    toast(result.getReturnDesc());
                                    loadUserInfoUI();
                                }
                            } else {
                                onHttpPostError(-1);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            onHttpPostError(-1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onHttpPostError(-1);
                        }

                    }
                });

            }
        }

    }

    /**
     * Patches the head picture URL inside the cached main-page result for this user and saves it
     * back. If there is no cached page or no account in it, nothing changes.
     */
    final void updateUserIcon(AccountInfo accountInfo) {
        if (accountInfo != null) {
            String userid = accountInfo.mId;
            QueryMainPageResult result = CacheHelper.loadMainPage(userid);
            if (result != null) {
                AccountInfo tempAcc = result.mAccountInfo;
                if (tempAcc != null) {
                    tempAcc.mHeadPicUrl = accountInfo.mHeadPicUrl;
                    CacheHelper.saveMainPage(result, userid);
                }
            }
        }
    }

    @Override
    public void onHttpPostProgress(long total, long cur) {
    }

    /**
     * Runs on the UI thread because the upload reports errors from outside the view code.
     * Repainting from config puts the previous avatar back.
     */
    @Override
    public void onHttpPostError(int error) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismissWaitDialog();
                loadUserInfoUI();
            }
        });
    }

    /**
     * The five bind methods follow the same three-way rule. Signed out starts a third-party login.
     * Signed in and already bound asks to unbind. Signed in and not bound starts the authorization
     * to bind. When this type is the main account, the tap does nothing. A statistics event is
     * recorded before each action.
     */
    final void bindOrUnBindTencentAccount() {
        ConfigInfo cfgInfo = AppSession.getInstance().getConfigInfo();
        if (cfgInfo == null || cfgInfo.isNotLogin()) {
            // Not login now
            StatHelper.getInstance().recordEvent("9", "点击腾讯微博登录", "设置");
            authorizeTencentWeibo();
        } else {
            // Have been login
            AccountInfo accountInfo = cfgInfo.getAccountInfo();
            if (accountInfo != null && !accountInfo.isTencent()) {
                // Not main account
                BindInfo bindInfo = accountInfo.getTencentInfo();
                if (bindInfo != null) {
                    // Have bind
                    StatHelper.getInstance().recordEvent("9", "点击解绑腾讯微博", "设置");
                    unBindAccount(accountInfo.mId, bindInfo);
                } else {
                    // Not bind
                    StatHelper.getInstance().recordEvent("9", "点击绑定腾讯微博", "设置");
                    authorizeTencentWeibo();
                }
            }
        }
    }

    /**
     * Same rule as the Tencent method, using the Sina checks and Sina authorization.
     */
    final void bindOrUnBindSinaAccount() {
        ConfigInfo cfgInfo = AppSession.getInstance().getConfigInfo();
        if (cfgInfo == null || cfgInfo.isNotLogin()) {
            // Not login now
            StatHelper.getInstance().recordEvent("9", "点击新浪微博登录", "设置");
            authorizeSinaWeibo();
        } else {
            // Have been login
            AccountInfo accountInfo = cfgInfo.getAccountInfo();
            if (accountInfo != null && !accountInfo.isSina()) {
                // Not main account
                BindInfo bindInfo = accountInfo.getSinaInfo();
                if (bindInfo != null) {
                    // Have bind
                    StatHelper.getInstance().recordEvent("9", "点击解绑新浪微博", "设置");
                    unBindAccount(accountInfo.mId, bindInfo);
                } else {
                    // Not bind
                    StatHelper.getInstance().recordEvent("9", "点击绑定新浪微博", "设置");
                    authorizeSinaWeibo();
                }
            }
        }
    }

    /**
     * Registers the app id, then checks that WeChat is installed and that its supported API level
     * reaches TIMELINE_SUPPORTED_VERSION. Otherwise it shows the install dialog. The auth code
     * does not come back through this call; it arrives later as a broadcast that WXLoginReceiver
     * handles.
     */
    private void startWxAuthorize() {
        String appId = mActivity.getString(R.string.share_WEIXIN_APP_ID);
        final IWXAPI api = WXAPIFactory.createWXAPI(mActivity, appId, true);
        api.registerApp(appId);

        if (!api.isWXAppInstalled()) {
            //未安装
            if (mInstallWXDialog == null) {
                String message = mActivity.getString(R.string.share_weixin_uninstall);
                mInstallWXDialog = new ConfirmDialog2(mActivity, "", message, "安装", "取消");
            }
            if (!mInstallWXDialog.isShowing()) {
                mInstallWXDialog.show();
            }
        } else if (api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
            //版本号过低
            if (mInstallWXDialog == null) {
                String message = mActivity.getString(R.string.share_weixin_version_limit);
                mInstallWXDialog = new ConfirmDialog2(mActivity, "", message, "安装", "取消");
            }
            if (!mInstallWXDialog.isShowing()) {
                mInstallWXDialog.show();
            }
        } else {
            // Requests the user-info scope. The state string is set on the request before it is
            // sent.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            api.sendReq(req);
            // The receiver is registered on the first successful request and kept until onDestroy
            // unregisters it.
            if (!mWxRegister) {
                mWxLoginReceiver = new WXLoginReceiver();
                BroadcastUtils.registerReceiver(mActivity, mWxLoginReceiver, LoginAndBindActivity.wxAuthorizeAction);
                mWxRegister = true;
            }
        }
    }

    /**
     * Same rule as the other bind methods but records no statistics event. Both login and bind go
     * through startWxAuthorize.
     */
    final void bindOrUnBindWxAccount() {
        ConfigInfo cfgInfo = AppSession.getInstance().getConfigInfo();
        if (cfgInfo == null || cfgInfo.isNotLogin()) {
            // Not login now
            startWxAuthorize();
        } else {
            // Have been login
            AccountInfo accountInfo = cfgInfo.getAccountInfo();
            if (accountInfo != null && !accountInfo.isWx()) {
                // Not main account
                BindInfo bindInfo = accountInfo.getWxInfo();
                if (bindInfo != null) {
                    // Have bind
                    unBindAccount(accountInfo.mId, bindInfo);
                } else {
                    // Not bind
                    startWxAuthorize();
                }
            }
        }
    }

    /**
     * Same rule as the Tencent method, using QQ checks and authorizeQQ.
     */
    final void bindOrUnBindQQAccount() {
        ConfigInfo cfgInfo = AppSession.getInstance().getConfigInfo();
        if (cfgInfo == null || cfgInfo.isNotLogin()) {
            // Not login now
            StatHelper.getInstance().recordEvent("9", "点击QQ号登录", "设置");
            authorizeQQ();
        } else {
            // Have been login
            AccountInfo accountInfo = cfgInfo.getAccountInfo();
            if (accountInfo != null && !accountInfo.isQQ()) {
                // Not main account
                BindInfo bindInfo = accountInfo.getQQInfo();
                if (bindInfo != null) {
                    // Have bind
                    StatHelper.getInstance().recordEvent("9", "点击解绑QQ号", "设置");
                    unBindAccount(accountInfo.mId, bindInfo);
                } else {
                    // Not bind
                    StatHelper.getInstance().recordEvent("9", "点击绑定QQ号", "设置");
                    authorizeQQ();
                }
            }
        }
    }

    /**
     * Phone accounts use a dialog instead of a third-party SDK. loginCaller handles the signed-out
     * case and bindCaller handles binding, while unbinding goes through the same confirm path as
     * the others.
     */
    final void bindOrUnBindCaller() {
        ConfigInfo cfgInfo = AppSession.getInstance().getConfigInfo();
        if (cfgInfo == null || cfgInfo.isNotLogin()) {
            // Not login now
            StatHelper.getInstance().recordEvent("9", "点击手机号登录", "设置");
            loginCaller();
        } else {
            // Have been login
            AccountInfo accountInfo = cfgInfo.getAccountInfo();
            if (accountInfo != null && !accountInfo.isPhoneNumber()) {
                // Not main account
                BindInfo bindInfo = accountInfo.getCallerInfo();
                if (bindInfo != null) {
                    // Have bind
                    StatHelper.getInstance().recordEvent("9", "点击解绑手机号", "设置");
                    unBindAccount(accountInfo.mId, bindInfo);
                } else {
                    // Not bind
                    StatHelper.getInstance().recordEvent("9", "点击绑定手机号", "设置");
                    bindCaller(accountInfo.mId);
                }
            }
        }
    }

    /**
     * Nothing is sent until the user confirms. The request carries the account type, the account
     * and the operation "3". The type string picks the request id; for example, "4" gives
     * REQUEST_UNBIND_QQ, -4. Any other type keeps the request's own id. The returned handle is
     * stored so cancelReq can abort it.
     */
    private void unBindAccount(String userid, final BindInfo bindInfo) {
        ConfirmDialog3 dlg = new ConfirmDialog3(mContext, "你确定要解除绑定吗?", null, "确定", null, false);
        dlg.setListener(new ConfirmListener() {
            @Override
            public void onClickOk() {
                BindAccountRequest request = new BindAccountRequest(userid, bindInfo.mAccType, bindInfo.mAccount, "3");
                if ("1".equalsIgnoreCase(bindInfo.mAccType)) {
                    request.requestTypeId = REQUEST_UNBIND_CALLER;
                } else if ("3".equalsIgnoreCase(bindInfo.mAccType)) {
                    request.requestTypeId = REQUEST_UNBIND_SINA;
                } else if ("2".equalsIgnoreCase(bindInfo.mAccType)) {
                    request.requestTypeId = REQUEST_UNBIND_TENCENT;
                } else if ("4".equalsIgnoreCase(bindInfo.mAccType)) {
                    request.requestTypeId = REQUEST_UNBIND_QQ;
                } else if ("5".equalsIgnoreCase(bindInfo.mAccType)) {
                    request.requestTypeId = REQUEST_UNBIND_WX;
                }
                String sURL = request.getParamString();
                mReqHandler = RequestSender.send(request, MyAccountManagerEntity.this, sURL);
                showWaitDialog(0, true, request.requestTypeId);
            }

            @Override
            public void onClickCancel() {
            }
        });
        dlg.show();
    }

    /**
     * Results are posted to the UI handler before views change. A null result only toasts. Each
     * unbind id, and 138, applies the returned LoginResult. Sina, Tencent and QQ unbinds also
     * clear that service's stored data through SettingsViewEntity. Id 164 only records the update
     * flag and leaves the wait dialog alone. A failed result dismisses the dialog and shows the
     * server's message.
     */
    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, StatInfo2 s) {
        mUIHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    toast(R.string.network_exception_retry_later, "1");
                } else if (result.requestSuccess()) {
                    switch (requestTypeId) {
                        case REQUEST_UNBIND_CALLER:
                            dismissWaitDialog();
                            onBindOrUnBindOK((LoginResult) result, requestTypeId);
                            break;
                        case REQUEST_UNBIND_SINA:
                            dismissWaitDialog();
                            onBindOrUnBindOK((LoginResult) result, requestTypeId);
                            SettingsViewEntity.clearSinaData();
                            break;
                        case REQUEST_UNBIND_TENCENT:
                            dismissWaitDialog();
                            onBindOrUnBindOK((LoginResult) result, requestTypeId);
                            SettingsViewEntity.clearTencentData();
                            break;
                        case REQUEST_UNBIND_QQ:
                            dismissWaitDialog();
                            onBindOrUnBindOK((LoginResult) result, requestTypeId);
                            SettingsViewEntity.clearQQData();
                            break;
                        case REQUEST_UNBIND_WX:
                            dismissWaitDialog();
                            onBindOrUnBindOK((LoginResult) result, requestTypeId);
                            break;
                        case 138:
                            dismissWaitDialog();
                            onBindOrUnBindOK((LoginResult) result, requestTypeId);
                            break;
                        case 164: {
                            CheckVersionResult versionResult = (CheckVersionResult) result;
                            ConfigInfo cfgInfo = AppSession.getInstance().getConfigInfo();
                            if (cfgInfo != null) {
                                cfgInfo.setNeedupdate(versionResult.getNeedUpdate());
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    dismissWaitDialog();
                    toast(result.getReturnDesc());
                }
            }
        });
    }

    /* Update bind account info */
    final void onBindOrUnBindOK(LoginResult userInfoResult, int requestType) {
        AccountInfo accountInfo = userInfoResult.mAccountInfo;
        UserBussnessInfo userBussnessInfo = userInfoResult.mUserBussnessInfo;
        ConfigInfo cfgInfo = AppSession.getInstance().getConfigInfo();
        if (cfgInfo != null) {
            if (cfgInfo.getAccountInfo() != null) {
                cfgInfo.getAccountInfo().mBindList = accountInfo.mBindList;
            } else {
                cfgInfo.setAccountInfo(accountInfo);
            }
            cfgInfo.setUserBussnessInfo(userBussnessInfo);
            if (requestType == REQUEST_UNBIND_CALLER) {
                cfgInfo.getAccountInfo().clearUserStatus();

                KuRingManagerService.cancelQueryBusinessStatus(mContext);
                AppStateManager.getInstance();
                AppStateManager.reset();
                AppStateManager.getInstance().cachedItem = null;
            }
            try {
                ConfigInfo.save(mContext, cfgInfo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        initSettings();
    }

    /**
     * Dismisses the wait dialog for every failed request. The error toast is skipped only for type
     * 163.
     */
    @Override
    public void onHttpRequestError(int error, final int requestTypeId, String bindId, StatInfo2 s) {
        mUIHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                dismissWaitDialog();
                if (requestTypeId != 163) {
                    toast(R.string.network_exception_retry_later, "2");
                }
            }
        });
    }

    /**
     * Safe to call repeatedly: the handle is cancelled once and then set to null.
     */
    private void cancelReq() {
        if (mReqHandler != null) {
            mReqHandler.cancel();
            mReqHandler = null;
        }
    }

    /**
     * Dialog type 2 is used, or 5 when the config reports SMS uplink support for the SIM's
     * subscriber id. The outcome reaches mPhoneLoginStatusListener.
     */
    private void loginCaller() {
        PhoneInfoMgr phoneinfo = PhoneInfoMgr.getInstance();
        String simId = phoneinfo.getSubscriberId();
        int loginType = 2;
        // getConfigInfo() is dereferenced here without a null check.
        if (AppSession.getInstance().getConfigInfo().isSupportSMSUpLink(simId)) {
            loginType = 5;
        }

        PhoneCallerDialog loginDialog = new PhoneCallerDialog(mActivity, loginType, mPhoneLoginStatusListener);
        loginDialog.show();
    }

    /**
     * Dialog type 1 is used, or 4 with an extra tip when SMS uplink is supported. The login
     * listener is null here; the outcome comes back through bindStatusListener instead.
     */
    private void bindCaller(String userId) {
        PhoneInfoMgr phoneinfo = PhoneInfoMgr.getInstance();
        String simId = phoneinfo.getSubscriberId();

        int loginType = 1;
        if (AppSession.getInstance().getConfigInfo().isSupportSMSUpLink(simId)) {
            loginType = 4;
        }

        PhoneCallerDialog loginDialog = new PhoneCallerDialog(mActivity, loginType, null);
        if (loginType == 4) {
            loginDialog.setTipText(mContext.getString(R.string.phone_login_changetype_normal_settip));
        }
        loginDialog.bindStatusListener = mPhoneBindStatusListener;
        loginDialog.show();
    }

    /**
     * Handles phone login results. Success repaints the bind rows. Failure shows the server's
     * description when there is one, or a generic login-failed message.
     */
    private PhoneLoginListener mPhoneLoginStatusListener = new PhoneLoginListener() {

        public void onSkip() {
        }

        @Override
        public void onSuccess() {
            toast(R.string.login_success, "4");
            initSettings();
        }

        @Override
        public void onFailed(LoginResult result) {
            String msg = null;
            if (result != null) {
                msg = result.getReturnDesc();
            }
            if (msg != null) {
                toast(msg);
            } else {
                toast(R.string.login_failed, "5");
            }
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Handles phone bind results. Its callbacks post to the UI handler before touching views; a
     * successful bind and a changed phone number both repaint the bind rows.
     */
    private OperationListener mPhoneBindStatusListener = new OperationListener() {

        @Override
        public void onSuccess() {
            mUIHandler.postEvent(new Runnable() {
                @Override
                public void run() {
                    toast(R.string.bind_success, "3");
                    initSettings();
                }
            });
        }

        public void onCallerChanged() {
            mUIHandler.postEvent(new Runnable() {
                @Override
                public void run() {
                    initSettings();
                }
            });

        }

        @Override
        public void onFailed() {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Called after a third-party login completes. The rows are repainted from the session config,
     * which by then reflects the login.
     */
    @Override
    public void onWbLoginSuccess(String token) {
        toast(R.string.login_success, "6");
        initSettings();
    }

    @Override
    public void onWbBindSuccess(String token) {
        toast(R.string.bind_success, "7");
        initSettings();
    }

    /**
     * Handles the gender request's response. On timeout it shows a toast and nothing changes. On
     * success, the value parked in mGender's tag is written into the session account and the
     * gender and signature are repainted. A non-string tag is ignored. Failures show the server's
     * description.
     */
    @Override
    public void onVolleyResponse(BaseResult result, int action, boolean isTimeout, StatInfo2 s) {
        dismissWaitDialog();
        if (isTimeout) {
            Toast.makeText(mContext, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
        } else if (result.requestSuccess()) {
            Object obj = mGender.getTag();
            if (obj instanceof String) {
                String gender = (String) obj;
                AppSession.getInstance().getConfigInfo().getAccountInfo().setGender(gender);
                setGenderAndSign(AppSession.getInstance().getConfigInfo().getAccountInfo());
            }
        } else {
            Toast.makeText(mContext, result.getReturnDesc(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes the "wx_code" extra from the WeChat auth broadcast. An empty code is ignored.
     * Otherwise the code goes to mAuthorizeManager, which is created as a ShareHelper if missing,
     * with this entity as the listener.
     */
    class WXLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String code = intent.getStringExtra("wx_code");
                if (StringUtils.isNotEmpty(code)) {
                    if (mAuthorizeManager == null) {
                        mAuthorizeManager = new ShareHelper();
                    }
                    mAuthorizeManager.handleWxCode(code, mActivity, MyAccountManagerEntity.this);
                }
            }
        }
    }

}
