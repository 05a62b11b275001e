/*
 * Base activity that most screens share. It closes at once when a system property marks an
 * emulator, and otherwise registers itself in the shared ActivityStack until onDestroy. It keeps
 * at most one plain or one custom toast alive. Its start and finish helpers carry exit animation
 * ids through intent extras, so the started screen's finish() plays the transition chosen by its
 * caller. onResume and onPause post handler messages that track whether the app moved to the
 * background or back, and further helpers cover wait dialogs, login state and analytics.
 */
package com.iflytek.phoneshow.player.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.widget.Toast;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.ActivityStack;
import com.iflytek.phoneshow.player.AnalyseEventPlatformManager;
import com.iflytek.phoneshow.player.Ext;
import com.iflytek.phoneshow.player.NumberUtil;
import com.iflytek.phoneshow.player.PlayerService;
import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.ConfigInfo;
import com.iflytek.phoneshow.player.http.ServerInfo;
import com.iflytek.phoneshow.player.utilty.CustomToast;
import com.iflytek.phoneshow.player.utilty.DataRecoverHelper;
import com.iflytek.phoneshow.player.utilty.NotifyManager;
import com.iflytek.phoneshow.player.view.SwipeBackLayout;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.phoneshow.views.dialog.CustomProgressDialog;
import com.iflytek.sunflower.FlowerCollector;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class AnimationActivity extends FragmentActivity
		implements DialogInterface.OnCancelListener,CustomProgressDialog.OnTimeoutListener{
	private static final String LIFECYCLE_TAG = "LIFECYCLE";
	private static final boolean LIFECYCLE_LOG = false;

	public static final String L_FINISH_ANIMATION_ID = "l_finish_anim_id";
	public static final String R_FINISH_ANIMATION_ID = "r_finish_anim_id";
	
	private Toast mToast = null;
	private Toast mCusToast = null;
	
	protected CustomProgressDialog mWaitDlg = null;
	private final int edgeFlag = 1;
	private SwipeBackLayout mSwipeBackLayout;
	protected GestureDetector mDetector;
	private float xThreshold, yThreshold;

    protected String mLoc;
    protected String mLocId;
    protected String mLocName;
    protected String mLocType;
	
	/**
	 * On an emulator the activity finishes before super.onCreate, so nothing is registered in the
	 * stack and no swipe setup runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//模拟器上不能运行
		if (isRunningInEmulator2()) {
            finish();
    	} else {
			super.onCreate(savedInstanceState);
			addToStack();
			//如果activity可以响应右滑关闭事件
			if (mSwipeBackLayout != null) {
				mSwipeBackLayout.setEdgeTrackingEnabled(edgeFlag);
				mSwipeBackLayout.setEnableGesture(enableSwipeBack());
			}
    	}

	}

    protected boolean enableSwipeBack() {
        return true;
    }
	/**
	 * 将当前activity添加到堆栈中
	 */
	protected void addToStack() {
		ActivityStack.getInstance().pushActivity(this);
	}
	
	/**
	 * The plain toast is built once and then reused by setting new text on it, so only one
	 * instance is ever shown; any custom toast is cancelled first so the two never overlap.
	 */
	public final void toast(String txt) {
		if(mToast == null){
			mToast = Toast.makeText(this, " ", Toast.LENGTH_LONG);
		}
		if(mCusToast != null){
			mCusToast.cancel();
			mCusToast = null;
		}
		mToast.setText(txt);
		mToast.show();
	}
	
	public final void toast(int strId) {
		if(mToast == null){
			mToast = Toast.makeText(this, " ", Toast.LENGTH_LONG);
		}
		if(mCusToast != null){
			mCusToast.cancel();
			mCusToast = null;
		}
		String txt = getResources().getString(strId);
		mToast.setText(txt);
		mToast.show();
	}
	
	/**
	 * The duration only counts when this call creates the toast, because later calls reuse the
	 * existing one and keep its first duration.
	 */
	public final void toast(String txt, int duration) {
		if(mToast == null){
			mToast = Toast.makeText(this, " ", duration);
		}
		if(mCusToast != null){
			mCusToast.cancel();
			mCusToast = null;
		}
		mToast.setText(txt);
		mToast.show();
	}
	
	public final void toast(int strId, int duration) {
		if(mToast == null){
			mToast = Toast.makeText(this, " ", duration);
		}
		if(mCusToast != null){
			mCusToast.cancel();
			mCusToast = null;
		}
		String txt = getResources().getString(strId);
		mToast.setText(txt);
		mToast.show();
	}
	
	/**
	 * Hides the plain toast by calling its declared "hide" method through reflection; any
	 * reflection failure is swallowed, so the call may do nothing.
	 */
	public final void hideToast(){
		if(mToast != null){
			try {
				mToast.getClass().getDeclaredMethod("hide").invoke(mToast);
			} catch (SecurityException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {

			}
		}
	}
	
	/**
	 * Both toasts are cancelled and a fresh custom toast is built on every call, so there is never
	 * more than one toast showing.
	 */
	public final void customToast(String txt) {
		if(mToast != null){
			mToast.cancel();
			mToast = null;
		}
		if(mCusToast != null){
			mCusToast.cancel();
			mCusToast = null;
		}
		mCusToast = CustomToast.makeText(this, txt, 1);
		mCusToast.show();
	}
	
	public final void customToast(int strId) {
		if(mToast != null){
			mToast.cancel();
			mToast = null;
		}
		if(mCusToast != null){
			mCusToast.cancel();
			mCusToast = null;
		}
		mCusToast = CustomToast.makeText(this, strId);
		mCusToast.show();
	}
	
	
	/**
	 * The extras are read after super.finish() so the override applies to this closing transition.
	 * -1 means unset; if only one side is set, the other falls back to ani_none. For example, lid
	 * -1 and rid X gives overridePendingTransition(ani_none, X).
	 */
	@Override
	public void finish() {
		super.finish();
		int lid = getIntent().getIntExtra(L_FINISH_ANIMATION_ID, -1);
		int rid = getIntent().getIntExtra(R_FINISH_ANIMATION_ID, -1);
		
		if(lid != -1 || rid != -1){
			if(lid == -1){lid = R.anim.ani_none;}
			if(rid == -1){rid = R.anim.ani_none;}
			overridePendingTransition(lid, rid);
		}
		
	}
	
	/**
	 * rid is stored as the target's R_FINISH extra and becomes its exit animation when it
	 * finishes; lid is the enter animation used now, paired with ani_none. The override has to
	 * follow the start call to take effect.
	 */
	public final void startActivity(Intent intent, int lid, int rid, String soundname) {
		if(StringUtil.isNotEmpty(soundname)){
			playNotify(soundname);
		}
		
		intent.putExtra(R_FINISH_ANIMATION_ID, rid);
		super.startActivity(intent);
		
		if(lid != -1 ){
			overridePendingTransition(lid, R.anim.ani_none);
		}
	}
	public final void startActivity(Intent intent, int lid, int rid) {
		startActivity(intent, lid, rid, null);
	}
	public final void startActivityForResult(Intent intent, int requestCode, int lid, int rid, String soundname) {
		
		if(StringUtil.isNotEmpty(soundname)){
			playNotify(soundname);
		}
		
		intent.putExtra(R_FINISH_ANIMATION_ID, rid);
		startActivityForResult(intent, requestCode);
		
		if(lid != -1 ){
			overridePendingTransition(lid, R.anim.ani_none);
		}
	}
	public final void startActivityForResult(Intent intent, int requestCode, int lid, int rid) {
		startActivityForResult(intent, requestCode, lid, rid, null);
	}
	
	/**
	 * lfl and rfl animate this launch, while lfr and rfr are saved in the intent for the target's
	 * later finish(); -1 on one side becomes ani_none.
	 */
	public final void startActivity(Intent intent, int lfl, int rfl, int lfr, int rfr, String soundname) {
		if(StringUtil.isNotEmpty(soundname)){
			playNotify(soundname);
		}
		
		intent.putExtra(L_FINISH_ANIMATION_ID, lfr);
		intent.putExtra(R_FINISH_ANIMATION_ID, rfr);
		
		startActivity(intent);
		
		if(lfl != -1 || rfl != -1){
			if(lfl == -1){lfl = R.anim.ani_none;}
			if(rfl == -1){rfl = R.anim.ani_none;}
			overridePendingTransition(lfl, rfl);
		}
	}
	
	public final void startActivity(Intent intent, int lfl, int rfl, int lfr, int rfr) {
		startActivity(intent, lfl, rfl, lfr, rfr, null);
	}
	
	public final void startActivityForResult(Intent intent, int requestCode, int lfl, int rfl, int lfr, int rfr, String soundname) {
		if(StringUtil.isNotEmpty(soundname)){
			playNotify(soundname);
		}
		
		intent.putExtra(L_FINISH_ANIMATION_ID, lfr);
		intent.putExtra(R_FINISH_ANIMATION_ID, rfr);
		
		super.startActivityForResult(intent, requestCode);
		
		if(lfl != -1 || rfl != -1){
			if(lfl == -1){lfl = R.anim.ani_none;}
			if(rfl == -1){rfl = R.anim.ani_none;}
			overridePendingTransition(lfl, rfl);
		}
		
	}
	
	public final void startActivityForResult(Intent intent, int requestCode, int lfl, int rfl, int lfr, int rfr) {
		startActivityForResult(intent, requestCode, lfl, rfl, lfr, rfr, null);
	}
	/**
	 * Message 0 runs the foreground check at once. Any pending background check (1) is removed
	 * first, so a pause followed by a resume within a second never counts as leaving the app.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// 0: 切入前台检查, 1: 切入后台检查
		mHandler.removeMessages(1);
		mHandler.removeMessages(0);
		mHandler
				.sendEmptyMessage(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The background check is delayed by 1000 ms so that moving to another activity of the
		// app, which resumes before then, cancels it.
		mHandler.removeMessages(1);
		mHandler.removeMessages(0);
		mHandler
				.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        hideToast();
		if(mToast != null){
			mToast.cancel();
			mToast = null;
		}
		
		ActivityStack.getInstance().removeActivity(this);
		
		// Pending checks are cleared before the handler is dropped, so no delayed message reaches
		// a destroyed activity.
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	/**
	 * The sound plays through the player service obtained from HomeActivity; nothing happens when
	 * that service is null.
	 */
	protected void playNotify(String soundName) {
		if (soundName != null) {
			PlayerService mService = HomeActivity.getInstance()
					.getPlayer(PhoneShowAPI.getApplicationContext());
			if (mService != null) {
				LoggerEx.e("NotifyPlayer", "AnimationActivity::playNotify");
				mService.playNotify(soundName);
			}
		}
	}	
	
	/**
	 * A dialog that is already showing is kept as is, so its text, id and cancelable flag are not
	 * updated. A new dialog is created only when there is none or the old one is hidden.
	 */
	protected void showWaitDialog(int pretext, boolean cancelable, int dialogId) {
		if (mWaitDlg == null || (mWaitDlg!=null && mWaitDlg.isShowing() == false)) {
			mWaitDlg = new CustomProgressDialog(this, pretext);
			mWaitDlg.setCancelable(cancelable);
			mWaitDlg.setDialogId(dialogId);
			mWaitDlg.setOnCancelListener(this);
			mWaitDlg.setOnTimeoutListener(this);
			mWaitDlg.show();
		}
	}

    protected void dismissWaitDialog() {
        if (mWaitDlg != null) {
            mWaitDlg.dismiss();
            mWaitDlg = null;
        }
    }
	
	
	@Override
    public void onTimeout(CustomProgressDialog dialog, int what) {}

	/**
	 * The cast holds for dialogs built in showWaitDialog, the only place this listener is
	 * registered; the dialog's id goes to the onCancel(int) hook.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		onCancel(((CustomProgressDialog)dialog).getDialogId());
	}
	
    protected void onCancel(int what) {}

    protected ConfigInfo getConfig() {
        return App.getInstance().getConfig();
    }

    /**
     * A null config counts as not logged in, and getUserID returns null in that case.
     */
    protected boolean isLogin() {
        ConfigInfo info = getConfig();
        if (info != null && info.isLogin()) {
            return true;
        } else {
            return false;
        }
    }

    protected String getUserID() {
        ConfigInfo info = getConfig();
        if (info != null) {
            return info.getUserId();
        } else {
            return null;
        }
    }
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	public String getSimpleClassName(){
		return getClass().getSimpleName();
	}
	
	public String getClassName(){
		return getClass().getName();
	}
	
	/**
	 * 页面统计开始
	 */
	public void flowerCollectorPageStart(){
		// Page statistics are keyed by the full class name, and flowerCollectorPageEnd undoes the
		// two calls in reverse order.
		FlowerCollector.onResume(this);
		FlowerCollector.onPageStart(getClassName());
	}
	
	/**
	 * 页面统计结束
	 */
	public void flowerCollectorPageEnd(){
		FlowerCollector.onPageEnd(getClassName());
		FlowerCollector.onPause(this);
	}
	
	
	// =============== 客户端是否切入后台 判断起始

    int mCurClientStatus = CLIENTSTATUS_FOREGROUND; //当前客户端状态 （1 切入前台 ，2 切入后台
	/**
	 * Each activity keeps its own status, which starts as foreground. So optAfterSwitchFore runs
	 * only after this instance has seen a background check (1) find the app not in the foreground,
	 * followed by a foreground check (0) that finds it back.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {			
			switch (msg.what) {
			case 0:
			  	if(isAppOnForeground() && mCurClientStatus != CLIENTSTATUS_FOREGROUND){
			  		mCurClientStatus = CLIENTSTATUS_FOREGROUND;
			  		optAfterSwitchFore();
			  	}
		        break;	
			case 1:	  				  	
			  	if(!isAppOnForeground()){
			  		mCurClientStatus = CLIENTSTATUS_BACKGROUND;
			  		optAfterSwitchBack();
			  	}
				break;
			}
		}
	};
    
	private static final int CLIENTSTATUS_FOREGROUND = 1;
	private static final int CLIENTSTATUS_BACKGROUND = 2;
	final void optAfterSwitchBack(){
    }

    /**
     * Runs once per return to the foreground: it clears notification 4 and calls
     * DataRecoverHelper.initApp with this activity.
     */
    final void optAfterSwitchFore(){
    	NotifyManager.cancelNotify(this, 4);
		DataRecoverHelper.initApp(this);
    }
    
    /**
     * The app counts as foreground only if a running process named exactly like the package has
     * IMPORTANCE_FOREGROUND; a null process list gives false.
     */
    public boolean isAppOnForeground() {
        String packageName = this.getPackageName();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo ai : appProcesses) {
            if (ai.processName.equals(packageName) && ai.importance ==  ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                return true;
        }
        return false;
    }
	// =============== 客户端是否切入后台 判断结束

    protected void analyseUserOptStat(String actionType, String oprstype, String otherpage, String page, int optime, Ext ext) {
        // The stored location fields mLocId, mLocName and mLocType are sent along with each event,
        // so they should be set before these helpers are called.
        AnalyseEventPlatformManager.getInstance().addUserOptStat(actionType, mLocId, mLocName, mLocType, oprstype, otherpage, page, optime, ext);
    }
    protected void analyseServerStat1(String from, String loc, String locname, String loctype, String resname, String restype, String lgaction, ServerInfo sinfo, int loadtime, Ext ext) {
        AnalyseEventPlatformManager.getInstance().addServerClientStat(from, mLocId, mLocName, mLocType, loc, locname, loctype, resname, restype, lgaction, sinfo, loadtime, ext);
    }
    
    /**
     * Each call resets the resources to a default Configuration, for example font scale 1, so text
     * and layouts ignore the user's system settings. This runs on every access.
     */
    @Override
    public Resources getResources(){
		Resources res = super.getResources();     
		Configuration config = new Configuration();     
		config.setToDefaults();     
		res.updateConfiguration(config,res.getDisplayMetrics() );     
		return res;
	}
    
    /**
	 * 是否运行在模拟器上
	 * @return true表示当前是运行在模拟器上
	 */
    public static boolean isRunningInEmulator2() {
        // The device counts as an emulator only when the property parses to 1; any other value, or
        // a default of 0, means a real device.
        return NumberUtil.parseInt(System.getProperty("ro.kernel.qemu"), 0) == 1;
    }
}
