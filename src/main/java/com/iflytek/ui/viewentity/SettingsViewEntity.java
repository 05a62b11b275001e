/*
 * Builds and drives a settings screen: it inflates the layout, shows the saved ClientSettings
 * toggles (earpiece mode, push notices, start-up sound) as switch icons, and writes each toggle
 * back when it is tapped. One onClick dispatcher sends each tap to a toggle, to another activity,
 * to sharing, to cache cleanup, to a recommended-app download or to logout. Network work starts in
 * onAsyncAction: the cached app list is drawn first, then a fresh list and a client-update check
 * are requested. Their results come back through onHttpRequestCompleted, which is posted to the UI
 * handler before it touches any view. Logout clears tokens, cookies, session account data and app
 * state, then finishes the activity.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.deviceinfo.BliConfig;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.config.AppConfig;
import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.control.dialog.OperationListener;
import com.iflytek.control.dialog.ShareDialog2;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.loadconfig.UserBussnessInfo;
import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.queryapplist.AppItem;
import com.iflytek.http.protocol.queryapplist.QueryAppListRequest;
import com.iflytek.http.protocol.queryapplist.QueryAppListResult;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.update.CheckVersionResult;
import com.iflytek.http.protocol.updateclient.UpdateClientRequest;
import com.iflytek.http.protocol.deluserchannel.DelUserChannelRequest;
import com.iflytek.http.releaseringshow.ReleaseRingShowHelper;
import com.iflytek.player.PlayableItem;
import com.iflytek.push.BaiduUserInfo;
import com.iflytek.ringdiyclient.cordova.plugin.UserInfoHelper;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AboutContentActivity;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.FeedbackActivity;
import com.iflytek.ui.GoodAppActivity;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.OpenUnicomFreeFlowDiyRingActivity;
import com.iflytek.ui.ReadColorringRuleActivity;
import com.iflytek.ui.data.ClientSettings;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.AppFeatures;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.ScreenUtils;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.IOException;

/**
 * @ClassName: SettingsViewEntity
 * @Description: 设置
 */
public class SettingsViewEntity extends BaseBLIViewEntity implements View.OnClickListener,
		OperationListener, HttpRequestListener2 {
	/**
	 * Request type ids for the unbind results handled in onHttpRequestCompleted. The negative
	 * values keep them apart from the positive ids 138, 163 and 164 tested in the same switch.
	 */
	private static final int REQUEST_UNBIND_CALLER = -1;
	private static final int REQUEST_UNBIND_TENCENT = -2;
	private static final int REQUEST_UNBIND_SINA = -3;
	private static final int REQUEST_UNBIND_QQ = -4;
	
	/**
	 * Broadcast action names end with the channel id, so each channel build gets its own action.
	 * clearUserData sends the logout action.
	 */
	public static final String BROADCAST_LOGIN = "broadcast_login_" + BliConfig.getInstance().channelId;
	public static final String BROADCAST_LOGOUT = "broadcast_logout_" + BliConfig.getInstance().channelId;
	private static final String YINGYONGBAO_APPID = "0100009978MSC";
	
	private View mTieBa;
	private View mUnicomFree;
	
	private View mPlayStartAuidoLayout;
	private View mHandsetLayout;
	private ImageView mHandsetIV;
	private View mPushInfoSetLayout;
	private ImageView mPushInfoSetIv;
	private ImageView mPlasyStatAudioSetIv;
	private View mFeedBackLayout;
	private View mAboutLayout;
	private View mReadColorringRuleLayout;
	private View mLogout;
	
	private ConfirmDialog3 mLogoutDlg;
		
	/**
	 * Current earpiece-mode state. mHeadsetRun reads it when it runs on the background thread, so
	 * it must hold the latest toggle value before message 100 fires.
	 */
	boolean mIsHeadSet = false;
	
	private TextView mAppRecommendTv;
	
	private RequestHandler mReqHandler;
	
	private Tencent mTencent;
	
	/**
	 * These two flags are never read or written anywhere else in this class.
	 */
	private boolean mShowCallin = false;
	private boolean mShowCallout = false;
	
	TextView mCleanCache;
	
	/**
	 * Slots 0-3 show recommended app names and slot 4 is the "more" entry. The icon array holds
	 * only four views because the "more" slot has no icon.
	 */
	private TextView[] mAppTVArr = new TextView[5];
	private View[] mAppLayoutArr = new View[5];
	private SimpleDraweeView[] mAppIVArr = new SimpleDraweeView[4];
	
	/**
	 * Handle for the app-list request (type 163), kept so that onDestroy can cancel it.
	 */
	private RequestHandler mAppReqHandler;
	/**
	 * The app list currently shown. It comes first from the permanent cache, then from the network
	 * response. onClickApp and initAppsLayout index into it.
	 */
	QueryAppListResult mResult;
	
	View mAppRecomLayout;
	
	/**
	 * Handle for the client-update request (type 164). onTimeout cancels it separately from
	 * mReqHandler.
	 */
	private RequestHandler mUpdaetHandler;
	
	private View mShareAppLayout;
	
	public SettingsViewEntity(Context context, Application application,
                              AnimationActivity activity) {
		super(context, application, activity);
	}

	// --- life cycle --- ///
	@Override
	public void onDestroy() {
		// Both pending requests are cancelled here so their callbacks no longer reach views of a
		// destroyed screen.
		super.onDestroy();
		cancelQueryAppList();
		cancelReq();
	}
	
	@Override
	public void onTimeout(WaitDialog wd, int requestTypeId) {
		// On an update-check timeout only the update handler is dropped. Any other timeout cancels
		// the general request.
		if (requestTypeId == 164) {
			if (mUpdaetHandler != null) {
				mUpdaetHandler.cancel();
				mUpdaetHandler = null;
			}
			return;
		}
		cancelReq();
	}
	
	@Override
	public void onCancel(DialogInterface di) {
		cancelReq();
	}
	
	@Override
	protected View createView() {
		// initView must run before initSettings, because initSettings uses the view fields that
		// initView looks up.
		View v = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.settings, null);
		initView(v);
		initSettings();
		// These stat location values are later combined into the StatInfo built in goToShareApp.
		mLoc = "我的|设置";
		mLocName = "设置";
		mLocType = NewStat.LOCTYPE_SETTING;
		return v;
	}
	
	@Override
	protected void handleOtherUIMessage(Message msg) {
		super.handleOtherUIMessage(msg);
		switch (msg.what) {
		// Message 100 is the debounced earpiece-mode write posted by setHandsetMode. It applies
		// the audio mode and saves it off the UI thread.
		case 100:
			CacheForEverHelper.runAsync(mHeadsetRun);
			break;
		default:
			break;
		}
	}
	
	private void initView(View v) {
		mHandsetLayout = v.findViewById(R.id.handeset_setting_layout);
		mHandsetIV = (ImageView)v.findViewById(R.id.handset_image);
		mFeedBackLayout = v.findViewById(R.id.feedback_layout);
		mAboutLayout = v.findViewById(R.id.about_layout);
		mReadColorringRuleLayout = v.findViewById(R.id.check_cr_rule);
		// 应用推荐
		mAppRecomLayout = v.findViewById(R.id.app_recommend_layout);
		mAppRecommendTv = (TextView) v.findViewById(R.id.apprecommend_tip);
		// 推送通知
		mPushInfoSetLayout = v.findViewById(R.id.pushinfo_setting_layout);
		mPushInfoSetIv = (ImageView)v.findViewById(R.id.pushinfo_image);
		mPlayStartAuidoLayout = v.findViewById(R.id.start_audio_layout);
		mPlasyStatAudioSetIv = (ImageView) v.findViewById(R.id.start_audio_switch);
		mCleanCache = (TextView) v.findViewById(R.id.clean_cache_layout);
		
		mAppTVArr[0] = (TextView) v.findViewById(R.id.app0);
		mAppTVArr[1] = (TextView) v.findViewById(R.id.app1);
		mAppTVArr[2] = (TextView) v.findViewById(R.id.app2);
		mAppTVArr[3] = (TextView) v.findViewById(R.id.app3);
		mAppTVArr[4] = (TextView) v.findViewById(R.id.app_more);
		
		mAppLayoutArr[0] = v.findViewById(R.id.app0_layout);
		mAppLayoutArr[1] = v.findViewById(R.id.app1_layout);
		mAppLayoutArr[2] = v.findViewById(R.id.app2_layout);
		mAppLayoutArr[3] = v.findViewById(R.id.app3_layout);
		mAppLayoutArr[4] = v.findViewById(R.id.app_more_layout);
		
		mAppIVArr[0] = (SimpleDraweeView)v.findViewById(R.id.app0_image);
		mAppIVArr[1] = (SimpleDraweeView)v.findViewById(R.id.app1_image);
		mAppIVArr[2] = (SimpleDraweeView)v.findViewById(R.id.app2_image);
		mAppIVArr[3] = (SimpleDraweeView)v.findViewById(R.id.app3_image);
		
		// All five app rows, including "more", share this listener. onClickApps tells them apart
		// by array index.
		for (int i = 0; i < mAppLayoutArr.length; i++) {
			mAppLayoutArr[i].setOnClickListener(this);
		}
		
		mShareAppLayout = v.findViewById(R.id.shareapp_layout);
		mShareAppLayout.setOnClickListener(this);
		
		initAppRecommend();
		//贴吧
		mTieBa = v.findViewById(R.id.tieba);
		// The bar entry is shown only when the configured app id matches this constant, compared
		// without regard to case. Otherwise it is hidden and gets no listener.
		if(YINGYONGBAO_APPID.equalsIgnoreCase(AppConfig.getAppId())){
			mTieBa.setOnClickListener(this);
			mTieBa.setVisibility(View.VISIBLE);
		}else{
			mTieBa.setVisibility(View.GONE);
		}
		//联通流量
		mUnicomFree = v.findViewById(R.id.unicom_free);
		ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
		// The free-flow entry needs operator code 2 plus all four ConfigInfo flags. onResume
		// checks the same condition again so the entry follows config changes.
		if (getUserOperatorInfo(configInfo) == 2 && configInfo.isCanOpenDiyRing()
				&& configInfo.isUserDiyRingStatusValid() && !configInfo.isDiyRingUser2()
				&& configInfo.isSupportFreeFlowFee()) {
			mUnicomFree.setVisibility(View.VISIBLE);
			mUnicomFree.setOnClickListener(this);
		} else {
			mUnicomFree.setVisibility(View.GONE);
		}
		//登出
		mLogout = v.findViewById(R.id.log_out);
		// When not logged in, the logout row is hidden and gets no click listener.
		if(configInfo.isLogin()){
			mLogout.setOnClickListener(this);
		}else{
			mLogout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns 0 when the config is null, the user is not logged in, or no caller number is bound.
	 * Otherwise it returns the operator code stored in the config.
	 */
	private int getUserOperatorInfo(ConfigInfo configInfo) {
		int customerOperator = 0;
		if (null != configInfo && !configInfo.isNotLogin()) {
            customerOperator = configInfo.hasCaller()?configInfo.getOperator():0;
        }
		return customerOperator;
	}
	
	private void initAppRecommend() {
		// 是否屏蔽"应用推荐"
		if(AppFeatures.isRecommendEnabled()) {
			mAppRecomLayout.setVisibility(View.VISIBLE);

			boolean freeflowRecommend = AppFeatures.isFreeFlowRecommend(mContext);
			if (freeflowRecommend) {
				// Converts 14dp to pixels with rounding. For example, at density 3.0 this gives
				// 14*3+0.5 = 42.5, which truncates to 42 px.
				int fontSize = (int)(14.0f * ScreenUtils.getDensity(mContext) + 0.5f);
				SpannableString spanString = new SpannableString(mContext.getString(R.string.app_recommend_with_freeflow_tip));
				// Only the characters from index 7 to the end get the smaller absolute size. The
				// first seven keep the TextView's own size, so the string resource needs at least
				// seven characters.
				spanString.setSpan(new AbsoluteSizeSpan(fontSize), 7, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mAppRecommendTv.setText(spanString);
			} else {
				mAppRecommendTv.setText(mContext.getString(R.string.app_recommend_tip));
			}
		} else {
			mAppRecomLayout.setVisibility(View.GONE);
		}
	}
	// --- customize method --- ///
	final void initSettings() {
		// Settings are read from storage again on every call, so this method can be called
		// repeatedly (from onResume and after bind/unbind) to match the icons to the saved state.
		final ClientSettings settings = ClientSettings.loadSettings(mContext);
		// On these two device models the earpiece row is hidden, so mIsHeadSet keeps its last
		// value and is not loaded from settings.
		if ("HUAWEI P6-T00".equals(Build.MODEL) || "GT-B9120".equals(Build.MODEL)) {
			mHandsetLayout.setVisibility(View.GONE);
		} else {
			mHandsetLayout.setVisibility(View.VISIBLE);
			// 听筒模式
			if (settings.isHandsetOpen()) {
				mIsHeadSet = true;
				mHandsetIV.setImageResource(R.drawable.handset_open);
			} else {
				mHandsetIV.setImageResource(R.drawable.handset_close);
				mIsHeadSet = false;
			}
		}
		// 推送通知
		if (settings.isPushInfoOpen()) {
			mPushInfoSetIv.setImageResource(R.drawable.handset_open);
		} else {
			mPushInfoSetIv.setImageResource(R.drawable.handset_close);
		}
		
		// 启动音效
		if (settings.isPlayStartAudio()) {
			mPlasyStatAudioSetIv.setImageResource(R.drawable.handset_open);
		} else {
			mPlasyStatAudioSetIv.setImageResource(R.drawable.handset_close);
		}
		
		
		
		// Listeners are attached again on every call. This is harmless because setOnClickListener
		// replaces the previous listener.
		mHandsetLayout.setOnClickListener(this);
		mFeedBackLayout.setOnClickListener(this);
		mAboutLayout.setOnClickListener(this);
		mReadColorringRuleLayout.setOnClickListener(this);
		mAppRecomLayout.setOnClickListener(this);
		mPushInfoSetLayout.setOnClickListener(this);
		mPlayStartAuidoLayout.setOnClickListener(this);
		mCleanCache.setOnClickListener(this);
		
		// Redraws the app rows from mResult, which is still null until onAsyncAction or a network
		// result fills it in.
		initAppsLayout();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		initSettings();
		// Null only if the view has not been created yet. In that case there is nothing to update.
		if (mUnicomFree != null) {
			ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
			if (getUserOperatorInfo(configInfo) == 2 && configInfo.isCanOpenDiyRing()
					&& configInfo.isUserDiyRingStatusValid() && !configInfo.isDiyRingUser2() && configInfo.isSupportFreeFlowFee()) {
						mUnicomFree.setVisibility(View.VISIBLE);
						mUnicomFree.setOnClickListener(this);
				} else {
				mUnicomFree.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public CharSequence getTitle() {
		return "设置";
	}

	@Override
	public String getMenuTip() {
		return null;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed to the authorize manager from the base class, if one exists. This
		// class does no other request-code handling.
		if (mAuthorizeManager != null) {
			mAuthorizeManager.handleResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mHandsetLayout) {
			setHandsetMode();
		}  else if (v == mFeedBackLayout) {
			feedback();
		} else if (v == mAppRecomLayout) {
			goToAppRecommend();
		} else if (v == mAboutLayout) {
			about();
		} else if (v == mPushInfoSetLayout) {
			setPushInfo();
		} else if (onClickApps(v)) {
			
		} else if(v == mPlayStartAuidoLayout){
			setIsplayStartAudio();
		} else if (v == mCleanCache) {
			cleanCache();
		} else if (v == mReadColorringRuleLayout) {
			ReadColorringRule();
		} else if (v == mTieBa) {
			gotoAppBar();
			FlowerCollector.onEvent(mActivity, "click_appbar_atmytab");
		} else if (v == mUnicomFree) {
			gotoUnicomFreeFeePage();
			FlowerCollector.onEvent(mActivity, "click_unicomfreefee_atmytab");
		} else if (v == mLogout) {
			onClickLogout();
		} else if (v == mShareAppLayout) {
			goToShareApp();
		}
	}

	private void goToShareApp(){
		 String title;		//分享标题
		 String desc;		//分享描述
		 String thumbPic;	//分享的缩略图url
		 String shareUrl;	//分享的链接url
		 String sinaContent;//新浪微博分享内容
		 
		 final QueryConfigsResult configs = MyApplication.getInstance().getConfigs();
		 // Share text comes from the server configs when mShareAppInfo is present, and from string
		 // resources otherwise.
		 if (configs.mShareAppInfo == null) {
			 title = MyApplication.getInstance().getString(R.string.share_app_to_friend_title);
			 desc = MyApplication.getInstance().getString(R.string.share_app_to_friend_desc);
			 thumbPic = MyApplication.getInstance().getString(R.string.share_app_to_friend_thumbpic);
			 shareUrl = MyApplication.getInstance().getString(R.string.share_app_to_friend_shareurl);
			 sinaContent = MyApplication.getInstance().getString(R.string.share_app_to_friend_sinacontent);
		 } else {
			 title = configs.mShareAppInfo.mTitle;
			 desc = configs.mShareAppInfo.mDesc;
			 thumbPic = configs.mShareAppInfo.mThumbPic;
			 shareUrl = configs.mShareAppInfo.mLinkUrl;
			 sinaContent = configs.mShareAppInfo.mSinaContent;
		 }
		
		ShareDialog2 shareDialog = new ShareDialog2(mActivity, null, shareUrl, title, desc, thumbPic);
		shareDialog.init();
		// sinaContent is set after init(), directly on the dialog's public field.
		shareDialog.sinaContent = sinaContent;
		
		StatInfo statInfo = new StatInfo(mLoc + "|推荐给朋友", "", "推荐给朋友", 
				NewStat.LOCTYPE_SHARE_APP, "", NewStat.OBJTYPE_SHARE_APP, 0);
		
		shareDialog.setStatInfo(statInfo);
		shareDialog.show();
	}
	
	private void ReadColorringRule(){
		Intent i = new Intent(mActivity, ReadColorringRuleActivity.class);
		// Uses the slide animations only when the activity is an AnimationActivity; otherwise it
		// falls back to a plain start.
		if(mActivity instanceof AnimationActivity){
			mActivity.startActivity(i, R.anim.push_left_in, R.anim.push_right_out);
		}else{
			mActivity.startActivity(i);
		}
	}
	private boolean onClickApps(View v) {
		boolean handle = false;
		for (int i = 0; i < mAppLayoutArr.length; i++) {
			if (v == mAppLayoutArr[i]) {
				// Index 4 is the "more" row, which opens the full recommendation screen instead of
				// one app.
				if (i < 4) {
					onClickApp(i);
				} else {
					onClickMoreApp();
				}
				handle = true;
				break;
			}
		}
		return handle;
	}
	
	private void onClickApp(int pos) {
		// Does nothing if the list is missing, empty, or shorter than pos. For example, with 2
		// apps a tap on row 3 is ignored.
		if (mResult == null || mResult.getAppList() == null || mResult.getAppList().size() <= 0
				|| pos >= mResult.getAppList().size())
			return;
		// Without a network connection the tap silently does nothing. No message is shown.
		if (NetworkUtils.isNetworkAvailable(mContext)) {
			// 如果网络可用则显示添加下载的对话框
			StatHelper.getInstance().recordEvent("9", "点击一个推荐app下载", "设置");
			// The list is cast element by element to AppItem, so it must only contain AppItem
			// objects.
			final AppItem item = (AppItem) mResult.getAppList().get(pos);
			if (item == null || StringUtils.isEmpty(item.mLinkUrl))
				return;
			ConfirmDialog3 dd = new ConfirmDialog3(mContext, item.mAppName, "是否确定下载？", false);
			ConfirmListener listener = new ConfirmListener() {

				@Override
				public void onClickOk() {
					
					addDownloadTask(item);
				}

				@Override
				public void onClickCancel() {

				}
			};
			dd.setListener(listener);
			dd.show();
		} 
	}
	
	final void addDownloadTask(AppItem item) {
		// The download is queued through the service. The toast confirms it was queued, not that
		// it finished.
		KuRingManagerService.addDownloadTask(mContext, item);
		toast("该应用已加入下载队列");
	
	}
	private void onClickMoreApp() {
		goToAppRecommend();
	}
	
	private void goToAppRecommend() {
		StatHelper.getInstance().recordEvent("9", "点击应用推荐", "设置");
		Intent intent = new Intent(mContext, GoodAppActivity.class);
		mActivity.startActivity(intent,
				R.anim.push_left_in, R.anim.push_right_out);
	}
	
	private void cancelReq() {
		if (mReqHandler != null) {
			mReqHandler.cancel();
			mReqHandler = null;
		}
	}
	
	private void setHandsetMode() {
		boolean handsetMode;
		// Flips the current state. The icon is updated at once, but the actual audio-mode change
		// is deferred.
		if (!mIsHeadSet) {
			handsetMode = true;
		} else {
			handsetMode = false;
		}

		if (handsetMode) {
			mHandsetIV.setImageResource(R.drawable.handset_open);
		} else {
			mHandsetIV.setImageResource(R.drawable.handset_close);
		}
		mIsHeadSet = handsetMode;
		// Removing any pending message 100 before posting a new one means rapid taps within 100 ms
		// lead to a single write of the final state.
		mUIHandler.removeMessages(100);
		mUIHandler.sendEmptyMessageDelayed(100, 100);
	}
	
	/**
	 * Does nothing if the context, the settings, or the AudioManager is null. Otherwise it
	 * switches the system audio mode between MODE_IN_CALL and MODE_NORMAL and saves the choice.
	 */
	public static void setHandset(Context ctx, ClientSettings settings, boolean handsetMode) {
		if (ctx == null || settings == null) {
			return;
		}
		AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager == null) {
			return;
		}
		
		if (handsetMode) {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		} else {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		}
		
		settings.setHandsetMode(handsetMode);
		settings.save(ctx);
	}

	private Runnable mHeadsetRun = new Runnable() {
		@Override
		public void run() {
			// Loads a fresh settings copy so the save does not overwrite changes made elsewhere
			// with stale values.
			ClientSettings settings = ClientSettings.loadSettings(mContext);
			setHandset(mActivity, settings, mIsHeadSet);
			settings.save(mContext);
			
			if (mIsHeadSet) {
				StatHelper.getInstance().recordEvent("9", "打开听筒模式", "设置");
			} else {
				StatHelper.getInstance().recordEvent("9", "关闭听筒模式", "设置");
			}
		}};
	
	private void setPushInfo() {
		final ClientSettings settings = ClientSettings.loadSettings(mContext);
		// Flips the saved push flag and saves it before refreshing, so initSettings reads the new
		// value.
		settings.setPushInfoStatus(!settings.isPushInfoOpen());
		settings.save(mContext);
		initSettings();
		if (settings.isPushInfoOpen()) {
			FlowerCollector.onEvent(mContext, "open_pushinfo");
			mPushInfoSetIv.setImageResource(R.drawable.handset_open);
		} else {
			FlowerCollector.onEvent(mContext, "close_pushinfo");
			mPushInfoSetIv.setImageResource(R.drawable.handset_close);
		}
	}
	
	private void setIsplayStartAudio() {
		final ClientSettings settings = ClientSettings.loadSettings(mContext);
		// The flag is flipped and saved first; the icon and stat event below are chosen by the new
		// value.
		settings.setIsPlayStartAudio(!settings.isPlayStartAudio());
		settings.save(mContext);
		// 发送统计事件
		if (settings.isPlayStartAudio()) {
			StatHelper.getInstance().recordEvent("9", "打开启动音效", "设置");
			mPlasyStatAudioSetIv.setImageResource(R.drawable.handset_open);
		} else {
			StatHelper.getInstance().recordEvent("9", "关闭启动音效", "设置");
			mPlasyStatAudioSetIv.setImageResource(R.drawable.handset_close);
		}

	}
	
	private void feedback() {
		StatHelper.getInstance().recordEvent("9", "点击意见反馈", "设置");
		Intent intent = new Intent(mContext, FeedbackActivity.class);
		mActivity.startActivity(intent, R.anim.push_left_in,
				R.anim.push_right_out);
	}
	
	private void about() {
		StatHelper.getInstance().recordEvent("9", "点击关于", "设置");
		Intent intent = new Intent(mContext, AboutContentActivity.class);
		mActivity.startActivity(intent, R.anim.push_left_in,
				R.anim.push_right_out);
	}
	
	public static void clearTencentData() {
	}
	
	public static void clearSinaData() {
	}
	
	public static void clearQQData() {
	}
	
	@Override
	public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, StatInfo2 stat) {
		// Network callbacks are reposted to the UI handler so the dialog and view updates below
		// run on the main thread.
		mUIHandler.postEvent(new Runnable() {

			@Override
			public void run() {
				// A null result shows the retry toast and returns early, so a null app-list result
				// never reaches onQueryAppListResult.
				if (result == null) {
					toast(R.string.network_exception_retry_later, "SettingsViewEntity::1");
					return;
				}

				// The success cases handle bind/unbind results and the update check. The app list
				// (163) is handled after the switch whatever its success flag.
				if (result.requestSuccess()) {
					switch (requestTypeId) {
					case REQUEST_UNBIND_QQ:
						dismissWaitDialog();
						onBindOrUnBindOK((LoginResult) result, requestTypeId);
						clearQQData();
						break;
					case REQUEST_UNBIND_SINA:
						dismissWaitDialog();
						onBindOrUnBindOK((LoginResult) result, requestTypeId);
						clearSinaData();
						break;
					case REQUEST_UNBIND_TENCENT:
						dismissWaitDialog();
						onBindOrUnBindOK((LoginResult) result, requestTypeId);
						clearTencentData();
						break;
					case REQUEST_UNBIND_CALLER:
						dismissWaitDialog();
						onBindOrUnBindOK((LoginResult) result, requestTypeId);
						break;
					case 138:
						dismissWaitDialog();
						onBindOrUnBindOK((LoginResult) result, requestTypeId);
						break;
					case 164:
						// Only the needUpdate flag is copied into the session config; nothing is
						// shown from here.
						CheckVersionResult updateResult = (CheckVersionResult) result;
						ConfigInfo cinfo = AppSession.getInstance().getConfigInfo();
						if (cinfo != null) {
							cinfo.setNeedupdate(updateResult.getNeedUpdate());
						}
						break;
					default:
						break;
					}
				} else {
					// The app-list request runs in the background without a wait dialog, so only
					// other failed requests dismiss one.
					if (requestTypeId != 163)
						dismissWaitDialog();
				}
				if (requestTypeId == 163) {
					onQueryAppListResult((QueryAppListResult) result);
				}
			}

		});
	}

	/**
	 * Copies the account and business info returned by the server into the session config and
	 * saves it.
	 */
	final void onBindOrUnBindOK(LoginResult result, int requestTypeId) {
		AccountInfo ai = result.mAccountInfo;
		UserBussnessInfo ub = result.mUserBussnessInfo;
		ConfigInfo cinfo = AppSession.getInstance().getConfigInfo();
		if (cinfo != null) {
			cinfo.setAccountInfo(ai);
			cinfo.setUserBussnessInfo(ub);
			// Unbinding the caller also stops the service's status polling and clears the cached
			// user state.
			if (requestTypeId == REQUEST_UNBIND_CALLER) {
				KuRingManagerService.cancelQueryBusinessStatus(mContext);	//停止状态查询
				AppStateManager.getInstance().reset();
				AppStateManager.getInstance().cachedUserInfo = null;
			}
			try {
				ConfigInfo.save(mContext, cinfo);
			} catch (IOException e) {
				// A failed save is only printed. The in-memory config keeps the new values even
				// when the saved copy does not.
				e.printStackTrace();
			}
		}
		// Refreshes the toggles so the screen reflects the new account state.
		initSettings();
	}
	
	@Override
	public void onHttpRequestError(int errorCode, final int requestTypeId, String errorDesc, StatInfo2 stat) {
		mUIHandler.postEvent(new Runnable() {

			@Override
			public void run() {
				// Every error dismisses any wait dialog, including for requests that never showed
				// one.
				dismissWaitDialog();
				if (requestTypeId != 163 && (mResult == null || mResult.isEmpty())) {
					mAppRecomLayout.setVisibility(View.GONE);
				}
			}

		});

	}

	@Override
	public void onSuccess() {
		mUIHandler.postEvent(new Runnable() {

			@Override
			public void run() {
				toast(R.string.bind_success, "SettingsViewEntity::3");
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
	
	public void onCallerChanged() {
		mUIHandler.postEvent(new Runnable() {

			@Override
			public void run() {
				initSettings();
			}

		});
	}

	@Override
	protected String formatAudioCacheFileName(Object ringId) {
		return null;
	}

	@Override
	protected final PlayableItem createPlayableItem(Object tag, String ringId) {
		return null;
	}

	@Override
	protected final boolean isTheSamePlayableItem(PlayableItem playing,
			PlayableItem top, int playingRingType, int itemRingType) {
		return false;
	}
	
	@Override
	public void onWbLoginSuccess(String openId) {
		toast(R.string.login_success, "SettingsViewEntity::6");
		initSettings();
	}
	
	@Override
	public void onWbBindSuccess(String openId) {
		toast(R.string.bind_success, "SettingsViewEntity::7");
		initSettings();
	}

	@Override
	protected void onAsyncAction() {
		super.onAsyncAction();
		if (AppFeatures.isRecommendEnabled()) {
			// The cached list is drawn first so the rows show right away. requestAppList then
			// replaces it when the response arrives.
			mResult = CacheForEverHelper.getAppList();
			if (mResult != null) {
				initAppsLayout();
			}
			requestAppList();
		}
		calcCacheSizeinBg();
		requestUpdateClient();
	}
	
	private void requestUpdateClient() {
		UpdateClientRequest request = new UpdateClientRequest(AppConfig.getChannel());
		// The handler is stored so onTimeout can cancel this request. startTimer uses the
		// request's own timer id.
		mUpdaetHandler = RequestSender.send(request, this, request.getRequestType());
		startTimer(request.timerId, 0);
	}
	
	private void initAppsLayout() {
		// An empty or missing list hides the whole recommendation block.
		if (mResult == null || mResult.isEmpty()) {
			mAppRecomLayout.setVisibility(View.GONE);
		} else {
			mAppRecomLayout.setVisibility(View.VISIBLE);
			
			int appCount = mResult.getAppList().size();
			// With fewer than four apps, only those names are shown and the "more" entry is
			// hidden. For example, with 2 apps slots 0-1 are shown and slots 2-4 are hidden. With
			// four or more apps, all five slots are shown and the first four are named.
			if (appCount < 4) {
				for (int i = 0; i < mAppTVArr.length; i++) {
					if (i < appCount) {
						mAppTVArr[i].setVisibility(View.VISIBLE);
						mAppTVArr[i].setText(((AppItem) mResult.getAppList().get(i)).mAppName);
					} else {
						mAppTVArr[i].setVisibility(View.GONE);
					}
				}
			} else {
				for (int i = 0; i < mAppTVArr.length; i++)
					mAppTVArr[i].setVisibility(View.VISIBLE);
				for (int i = 0; i < 4; i++) {
					mAppTVArr[i].setText(((AppItem) mResult.getAppList().get(i)).mAppName);
				}
			}
			
			// At most four icons are loaded, one per icon view. Empty icon URLs are skipped, and
			// that view keeps whatever image it had.
			int loadImageCount = appCount > 4 ? 4 : appCount;
			for (int i = 0; i < loadImageCount; i++) {
				String iconUrl = ((AppItem) mResult.getAppList().get(i)).mAppIcon;
				if (!StringUtils.isEmpty(iconUrl)) {
					ImageLoader.displayImage(mAppIVArr[i], iconUrl);
				}
			}
		}
	}
	
	private void requestAppList() {
		if (AppFeatures.isRecommendEnabled()) {
			QueryAppListRequest request = new QueryAppListRequest();
			mAppReqHandler = RequestSender.send(request, this, request.getRequestType());
		}
	}
	
	private void cancelQueryAppList() {
		if (mAppReqHandler != null) {
			mAppReqHandler.cancel();
			mAppReqHandler = null;
		}
	}
	
	final void onQueryAppListResult(QueryAppListResult result) {
		if (result != null) {
			// A fresh list replaces the current one, is drawn, and is cached together with the
			// refresh time. A null result hides the block instead.
			mResult = result;
			initAppsLayout();
			CacheForEverHelper.saveAppList(mResult);
			CacheForEverHelper.saveAppsRef(formatRefreshTime());
		}else{
			mAppRecomLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void notifySetColorRingAdapter(){
	}
	
	private void cleanCache() {
		StatHelper.getInstance().recordEvent("9", "清理缓存", "设置");
		// Clearing the image cache and deleting the cache folder run off the UI thread. Only the
		// toast and the label reset are posted back to the UI handler.
		CacheForEverHelper.runAsync(new Runnable() {
			
			@Override
			public void run() {
				ImageLoader.clearCache();
				File cacheRoot = new File(StoragePathHelper.getCachePath());
				StoragePathHelper.getInstance().deleteFolder(cacheRoot);
				mUIHandler.postEvent(new Runnable() {
					
					@Override
					public void run() {
						toast(R.string.clear_cache_complete, "");
						mCleanCache.setText(R.string.clear_cache_empty_format);
					}
				});
			}
		});
	}
	
	private void calcCacheSizeinBg() {
		CacheForEverHelper.runAsync(new Runnable() {
			
			@Override
			public void run() {
				// Adds the size of the cache folder to the image-loader cache size. The label
				// format depends on the total.
				final float totalSize = StoragePathHelper.getInstance().getSize(new File(StoragePathHelper.getCachePath())) +
						ImageLoader.getCacheSize();
				mUIHandler.postEvent(new Runnable() {

					@Override
					public void run() {
						String leftSize;
						// Below 100 the empty label is shown. Below 1024*1024 the total is shown
						// divided by 1024, so 524288 shows as 512.0 in the K format. Larger totals
						// are divided by 1048576, so 3145728 shows as 3.0 in the M format.
						if (totalSize < 100) {
							leftSize = mContext.getString(R.string.clear_cache_empty_format);
						} else if (totalSize < 1024 * 1024) {
							float inK = totalSize / 1024.0f;
							leftSize = mContext.getString(R.string.clear_cache_in_k_format, inK);
						} else {
							float inM = totalSize / (1024.0f * 1024.0f);
							leftSize = mContext.getString(R.string.clear_cache_in_m_format, inM);
						}
						mCleanCache.setText(leftSize);
					}
				});
				
			}
		});
	}
	
	final void logout() {
		// Order matters here. The user id is read before the account info is cleared, because
		// onBaiduLogout needs it to unregister the push channel.
		ReleaseRingShowHelper.getInstance().reset();
		clearUserData();
		ConfigInfo cinfo = AppSession.getInstance().getConfigInfo();
		String userId = cinfo.getUserId();
		if (cinfo != null) {
			cinfo.setAccountInfo(null);
			cinfo.setUserBussnessInfo(null);
			try {
				ConfigInfo.save(mActivity, cinfo);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// Stops the service's background status and purchase-download queries, which would
		// otherwise keep running for the logged-out user.
		KuRingManagerService.cancelQueryBusinessStatus(mActivity);//停止状态查询
		KuRingManagerService.cancelUserDownloadStatus(mActivity);//停止查询购买下载状态
		MyApplication application = MyApplication.getInstance();
		if (application.selectedIds != null) {
			application.selectedIds.clear();
			application.selectedIds = null;
		}
		
		onBaiduLogout(userId);
		// Resets the cached login type and service flags to their logged-out defaults, then closes
		// the activity.
		AppStateManager.getInstance().lastLoginType = 0;
		AppStateManager appMan = AppStateManager.getInstance();
		appMan.openColorRing = false;
		appMan.openDiyRing = false;
		appMan.openUnicomFree = false;
		appMan.openAskRing = false;
		appMan.pendingCount = 0;
		appMan.pendingType = 0;
		mActivity.finish();
	}
	
	private void onClickLogout() {
		StatHelper.getInstance().recordEvent("9", "点击退出登录", "设置");
		// While a release task is running, a different confirmation dialog is shown instead of the
		// logout prompt.
		if (!showHasTaskDialog()) {
			// The logout dialog is created once and reused. The isShowing check stops a second
			// show on repeated taps.
			if (mLogoutDlg == null)
				mLogoutDlg = new ConfirmDialog3(mActivity, "你确定要退出登录吗？", null, "退出", null, false);
			
			ConfirmListener l = new ConfirmListener() {
				
				@Override
				public void onClickOk() {
					logout();
				}
				
				@Override
				public void onClickCancel() {
					
				}
			};
			mLogoutDlg.setListener(l);
			if (!mLogoutDlg.isShowing())
				mLogoutDlg.show();
		}
	}
	
	private boolean showHasTaskDialog() {
		if (ReleaseRingShowHelper.getInstance().hasTaskRunning()) {
			ConfirmDialog3 hasTaskDialog = new ConfirmDialog3(mContext, "您还有铃声MV正在发布，是否退出", null, "取消", "确定", false);
			ConfirmListener listener = new ConfirmListener() {
				@Override
				public void onClickOk() {
					ReleaseRingShowHelper.getInstance().cancelTask();
				}

				@Override
				public void onClickCancel() {
					logout();
				}
			};
			hasTaskDialog.setListener(listener);
			hasTaskDialog.show();
			return true;
		}
		return false;
	}
	
	private void onBaiduLogout(String userId) {
		RequestQueue queue = MyApplication.getInstance().getThreadPool();
		BaiduUserInfo info = CacheForEverHelper.getBaiduAccount();
		// The push unbind request is queued only when a push account is cached. It runs on the
		// application's thread pool.
		if (null != info)
			queue.addRequest(new DelUserChannelRequest(info.mBaiduUserID, info.mBaiduChannelID, userId));
	}
	
	private void clearUserData() {
		clearTencentData();
		clearSinaData();
		UserInfoHelper.saveToken(mContext, null);
		// Clears the stored token and sets its expiry to 0, then removes WebView cookies and tells
		// listeners through the logout broadcast.
		UserInfoHelper.saveExpireTime(mContext, 0L);
		clearCookies();
		Intent intent = new Intent(BROADCAST_LOGOUT);
		mActivity.sendBroadcast(intent);
	}
	
	private void clearCookies() {
		// CookieSyncManager.getInstance requires createInstance to have been called first, so this
		// call must come before the sync.
		CookieSyncManager.createInstance(mContext);
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}
	
	private void gotoAppBar(){
		// The Tencent instance is created on first use and reused for later taps.
		if(mTencent == null){
			mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", mActivity);
		}
		mTencent.startAppbar(mActivity, "siteIndex");		
	}
	private void gotoUnicomFreeFeePage(){
		Intent intent = new Intent(mActivity, OpenUnicomFreeFlowDiyRingActivity.class);
		mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
	}
}
