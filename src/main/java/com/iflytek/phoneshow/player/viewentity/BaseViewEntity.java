/*
 * Base for a screen-like entity hosted by an AnimationActivity: it builds its view lazily, keeps
 * an active flag through the pause, resume and destroy callbacks, and routes work through two
 * Handlers. getView creates the view once, marks the entity active and queues message 50 so
 * onAsyncAction runs on a later pass of the Looper. Timer messages come back as onTimeout calls
 * carrying the message id, and toasts appear only while the entity is active. onDestroy clears the
 * flag, the timers, the queued UI messages and the wait dialog.
 */
package com.iflytek.phoneshow.player.viewentity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.player.AnalyseEventPlatformManager;
import com.iflytek.phoneshow.player.ClientSettings;
import com.iflytek.phoneshow.player.Ext;
import com.iflytek.phoneshow.player.FriendsDymInfo;
import com.iflytek.phoneshow.player.PlayerHelper;
import com.iflytek.phoneshow.player.PlayerService;
import com.iflytek.phoneshow.player.activity.AnimationActivity;
import com.iflytek.phoneshow.player.http.ServerInfo;
import com.iflytek.phoneshow.player.utilty.TimeUtil;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.phoneshow.views.dialog.CustomProgressDialog;
import com.iflytek.phoneshow.views.dialog.CustomProgressDialog;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.lib.utility.system.FolderMgr;

import java.lang.ref.WeakReference;

public abstract class BaseViewEntity implements DialogInterface.OnCancelListener, CustomProgressDialog.OnTimeoutListener {
	protected static final int QUERY_MAX_ID = 1500;
	/**
	 * 喜爱新手提示：TiP, value of 1510
	 */
	public static final int MSGID_LOVE_RING_TOAST = 1510;
	/**
	 * 自动加载更多区域的视图
	 */
	private View mGetMoreView;
	private final BaseViewEntity.TimerHandler mTimer = new BaseViewEntity.TimerHandler(this);
	protected View mView;
	public final Context mContext;
	public final AnimationActivity mActivity;
	protected final Context mApplication;

	/**
	 * Public so callers can post runnables or messages to it; the no-argument Handler constructor
	 * binds it to the Looper of the thread that constructs the entity.
	 */
	public final BaseViewEntity.UIHandler mUIHandler = new BaseViewEntity.UIHandler(this);
	protected CustomProgressDialog mWaitDialog = null;

	public BaseViewEntity(Context context, Context application, AnimationActivity activity) {
		mContext = context;
		mApplication = application;
		mActivity = activity;
	}

	private int mEntityId = -1;

	public void setEntityId(int id) {
		mEntityId = id;
	}

	public int getEntityId() {
		return mEntityId;
	}

	public boolean mIsActive = false;

	public abstract View createView();

	/**
	 * Later calls return the cached view without running onCreate or queuing onAsyncAction again.
	 */
	public final View getView() {
		if (mView == null) {
			mView = createView();
			onCreate();
			// 50 triggers onAsyncAction on the UI handler
			mUIHandler.sendEmptyMessage(50);
		}
		return mView;
	}

	protected void onCreate() {
		mIsActive = true;
	}

	public void onAsyncAction() {

	}

	/**
	 * Clearing the flag suppresses toasts, and all pending timers are cancelled; onResume does not
	 * restart them.
	 */
	public void onPause() {
		mIsActive = false;
		stopAllTimer();
	}

	public void onResume() {
		mIsActive = true;
	}

	public void onStop() {

	}

	public String getClassName(){
		return getClass().getName();
	}
	/**
	 * Removing all UI messages also discards a message 50 that is still queued, so onAsyncAction
	 * cannot run after destroy.
	 */
	public void onDestroy() {
		mIsActive = false;
		stopAllTimer();
		mUIHandler.removeCallbacksAndMessages(null);
		dismissWaitDialog();
	}

	public abstract CharSequence getTitle();

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public final boolean isActive() {
		return mIsActive;
	}

	public static final String getFormatTime(FriendsDymInfo info) {
		String mTimeStr = null;
		if (info != null && !StringUtil.isEmptyOrWhiteBlack(info.mTime)) {
			mTimeStr = info.mTime;
			// Fallback label, kept if the gap is over 600 or parsing throws: the last three
			// characters, such as a ":ss" seconds part, are dropped.
			mTimeStr = mTimeStr.substring(0, mTimeStr.length() - 3);
			try {
				// The full untrimmed string is parsed here, with a pattern that includes seconds.
				long timeGap = TimeUtil.minuteNow("yyyy-MM-dd HH:mm:ss", info.mTime);
				// The gap is read as minutes: 0 or 1 gives 刚刚, 45 gives 45分钟前, 130 gives 130/60 =
				// 2 and so 2小时前, and 601 keeps the fallback.
				if (timeGap <= 1) {
					mTimeStr = "刚刚";
				} else if (timeGap < 60) {
					mTimeStr = String.format("%s分钟前", (timeGap / 1) + "");
				} else if (timeGap <= 600) {
					mTimeStr = String.format("%s小时前", (timeGap / 60) + "");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mTimeStr;
	}

	/**
	 * Same labels as the FriendsDymInfo overload, but here the trimmed string is parsed with a
	 * minutes-only pattern; blank input returns null.
	 */
	public static final String getFormatTime(String mTime) {
		String mTimeStr = null;
		if (StringUtil.isEmptyOrWhiteBlack(mTime)) {
			return null;
		}
		mTimeStr = mTime.substring(0, mTime.length() - 3);
		try {
			long timeGap = TimeUtil.minuteNow("yyyy-MM-dd HH:mm", mTimeStr);
			if (timeGap <= 1) {
				mTimeStr = "刚刚";
			} else if (timeGap < 60) {
				mTimeStr = String.format("%s分钟前", (timeGap / 1) + "");
			} else if (timeGap <= 600) {
				mTimeStr = String.format("%s小时前", (timeGap / 60) + "");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mTimeStr;
	}

	public String getMenuTip() {
		return null;
	}

	public int getTitlePos() {
		return 0;
	}

	/**
	 * Does nothing while a dialog is already showing; otherwise it replaces mWaitDialog with a new
	 * dialog whose cancel and timeout callbacks go to this entity.
	 */
	public final void showWaitDialog(int backResId,boolean cancelable, int dialogId) {
		if (mWaitDialog == null || !mWaitDialog.isShowing()) {
			mWaitDialog = new CustomProgressDialog(mContext, backResId);
			mWaitDialog.setCancelable(cancelable);
			mWaitDialog.setDialogId(dialogId);
			mWaitDialog.setOnCancelListener(this);
			mWaitDialog.setOnTimeoutListener(this);
			mWaitDialog.show();
		}
	}

	public boolean showTipMenu() {
		return false;
	}

	public final void dismissWaitDialog() {
		if (mWaitDialog != null) {
			mWaitDialog.dismiss();
			mWaitDialog = null;
		}
	}

	public static final int MSGID_DISMISS_DLG = 1515;

	/**
	 * A delay of 0 means 30 seconds. A pending message with the same id is removed first, so
	 * calling again restarts that timer instead of adding a second one.
	 */
	public final void startTimer(int msgId, int delay) {
		if (delay == 0)
			delay = 1000 * 30;
		mTimer.removeMessages(msgId);
		mTimer.sendEmptyMessageDelayed(msgId, delay);
		LoggerEx.e("toast", "添加TIMER" + msgId);
	}

	public final void stopTimer(int msgId) {
		mTimer.removeMessages(msgId);
		LoggerEx.e("toast", "删除TIMER" + msgId);
	}

	public final void stopAllTimer() {
		mTimer.removeCallbacksAndMessages(null);
	}

	/**
	 * Message 0 is queued only when ClientSettings reports isPostWeiBoOpen as true.
	 */
	protected final void postWeiBoAsync(String content) {
		if (ClientSettings.loadSettings(mContext).isPostWeiBoOpen()) {
			Message msg = mUIHandler.obtainMessage();
			// 0: weibo post request
			msg.what = 0;
			msg.obj = content;
			mUIHandler.sendMessage(msg);
		}

	}

	public boolean onFlingOpen() {
		return true;
	}

	public Intent getResultIntent() {
		return null;
	}

	/**
	 * The toast helpers forward to the activity only while the entity is active, so a toast raised
	 * after onPause is dropped.
	 */
	public final void toast(String msg) {
		if (mIsActive) {
			mActivity.toast(msg);
		}
	}

	protected final void toast(String msg, int duration) {
		if (mIsActive) {
			mActivity.toast(msg, duration);
		}
	}

	public final void toast(int id){
		if(mIsActive){
			mActivity.toast(id);
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	protected final void toast(int id, int duration) {
		if (mIsActive) {
			mActivity.toast(id, duration);
		}
	}

	/**
	 * The log line is written even when the toast is suppressed.
	 */
	public final void toast(int id, String log) {
		if (mIsActive) {
			mActivity.toast(id);
		}
		LoggerEx.e("toast", log);
	}

	public final void toastNoMore() {
	}

	/**
	 * Unlike toast, customToast does not check the active flag.
	 */
	protected final void customToast(String msg) {
		mActivity.customToast(msg);
	}

	protected final void customToast(int id) {
		mActivity.customToast(id);
	}

	/**
	 * Returns null only when both ring name and singer are blank; otherwise it returns the ring
	 * base directory followed by BaseBLIViewEntity.getRingTitle.
	 */
	public static final String getRingPath(String ringname, String singername, String ringcommanid) {
		if (StringUtil.isEmptyOrWhiteBlack(ringname) && StringUtil.isEmptyOrWhiteBlack(singername)) {
			return null;
		}
		StringBuilder ringpath = new StringBuilder(FolderMgr.getInstance().getRingringBaseDir());
		ringpath.append(BaseBLIViewEntity.getRingTitle(ringname, singername, ringcommanid));
		return ringpath.toString();
	}

	/**
	 * Both loading helpers do nothing while mGetMoreView is null.
	 */
	protected final void addLoadingLayout() {
		if (mGetMoreView != null) {
			mGetMoreView.setVisibility(View.VISIBLE);
		}
	}

	protected final void removeLoadingLayout() {
		if (mGetMoreView != null) {
			mGetMoreView.setVisibility(View.GONE);
		}
	}

	/**
	 * Receives every UI message whose what is neither 0 nor 50; subclasses override it to handle
	 * their own ids.
	 */
	public void handleOtherUIMessage(Message msg) {
	}

	public final void stopPlayerForce() {
		// The player is looked up through HomeActivity's application context, not through
		// mContext.
		PlayerService player = PlayerHelper.getPlayer(HomeActivity.getInstance().getContext().getApplicationContext());
		if (player != null) {
			player.stop();
		}
	}

	public void flowerCollectorPageStart(){
		FlowerCollector.onResume(mActivity);
		FlowerCollector.onPageStart(getClassName());
	}

	public void flowerCollectorPageEnd(){
		FlowerCollector.onPageEnd(getClassName());
		FlowerCollector.onPause(mActivity);
	}

	/**
	 * Both stat helpers pass mLocId, mLocName and mLocType as they are at call time, which is null
	 * if they were never assigned.
	 */
	protected void analyseUserOptStat(String category,String serverStatic, String serverAction,String preJumpInfo,int operationSn,Ext ext) {
		AnalyseEventPlatformManager.getInstance().addUserOptStat(category, mLocId, mLocName, mLocType, serverStatic, serverAction,
				preJumpInfo, operationSn, ext);
	}

	protected void analyseServerStat(String category,String operationType, String subOperationType,String functionType,String listType,
									 String listId, String itemList, ServerInfo sinfo,int retCode, Ext ext) {
		AnalyseEventPlatformManager.getInstance().addServerClientStat(category, mLocId, mLocName, mLocType, operationType,
				subOperationType, functionType, listType, listId, itemList,sinfo,retCode,ext);
	}

	protected String mLoc,mLocType,mLocName,mLocId;

	/**
	 * Holds the entity weakly so queued timers do not keep it reachable; a timer that fires after
	 * the entity is collected is dropped.
	 */
	public static class TimerHandler extends Handler {
		private WeakReference<BaseViewEntity> mEntityRef;

		public TimerHandler(BaseViewEntity entity) {
			mEntityRef = new WeakReference<BaseViewEntity>(entity);
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseViewEntity entity = mEntityRef.get();
			if (entity != null) {
				// The dialog argument is null because this timeout comes from a timer, not from
				// CustomProgressDialog.
				entity.onTimeout(null, msg.what);
			}
		}
	}

	public static class UIHandler extends Handler {

		private final WeakReference<BaseViewEntity> mEntityRef;

		public UIHandler(BaseViewEntity entity) {
			mEntityRef = new WeakReference<BaseViewEntity>(entity);
		}

		public final void postEvent(Runnable runnable) {
			BaseViewEntity entity = mEntityRef.get();
			if (entity != null) {
				post(runnable);
			}
		}

		@Override
		public final void handleMessage(Message msg) {
			BaseViewEntity entity = mEntityRef.get();
			if (entity != null) {
				switch (msg.what) {
					case 0:
						// weibo post request: nothing is sent
						Object content = msg.obj;
						break;
					case 50:
						entity.onAsyncAction();
						break;
					default:
						entity.handleOtherUIMessage(msg);
						break;
				}
			}
		}
	}
}
