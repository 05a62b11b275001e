/*
 * Base fragment that funnels its lifecycle through one weakly held Handler. onCreateView and
 * handleInitLogic post message codes 0, 1 and 2, which call the overridable hooks onAsyncAction,
 * onHandleInitLogic and loadData. Other codes above 10 and up to 100000 act as timers delivered to
 * onTickTimeout, and any remaining code reaches handleMessage. The view is built once and cached,
 * so later onCreateView calls reuse it. The Activity held in mActivity from onAttach to onDetach
 * gates toasts, dialogs and message delivery, and onDestroy clears pending messages and calls
 * cancelAllRequest.
 */
package com.iflytek.phoneshow.player.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.AnalyseEventPlatformManager;
import com.iflytek.phoneshow.player.Ext;
import com.iflytek.phoneshow.player.PlayerHelper;
import com.iflytek.phoneshow.player.PlayerService;
import com.iflytek.phoneshow.player.http.ServerInfo;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.views.dialog.CustomProgressDialog;
import com.iflytek.sunflower.FlowerCollector;

import java.lang.ref.WeakReference;

public class BaseFragment extends Fragment implements DialogInterface.OnCancelListener,CustomProgressDialog.OnTimeoutListener{

	/**
	 * Both 100015 and 100010 exceed QUERY_MAX_ID, so these messages skip onTickTimeout and are
	 * routed to handleMessage.
	 */
	public static final int MSGID_DISMISS_DLG = 100015;
	
	public static final int MSGID_LOVE_RING_TOAST = 100010;
	/**
	 * Message codes above QUERY_MIN_ID and up to QUERY_MAX_ID are treated as timers:
	 * startTimer(50) ends in onTickTimeout(50), while code 10 itself goes to handleMessage.
	 */
	public static final int QUERY_MIN_ID = 10;
	public static final int QUERY_MAX_ID = 100000;
	/**
	 * Intent extra keys under which the launch helpers store finish animation resource ids.
	 */
	public static final String L_FINISH_ANIMATION_ID ="l_finish_anim_id";
	public static final String R_FINISH_ANIMATION_ID ="r_finish_anim_id";
	/**
	 * Holds this fragment only weakly, so a queued message does not keep a destroyed fragment
	 * reachable.
	 */
	protected IFlytekHandler mHandler = new IFlytekHandler(this);
	protected Activity mActivity;
	protected CustomProgressDialog mWaitDialog;
	/**
	 * Captured when the fragment object is constructed; runOnUiThread compares the current thread
	 * against it to decide whether to run inline.
	 */
	private Thread mUIThread = Thread.currentThread();
	protected String mLocType;
	protected String mLocName;
	protected String mLocId;
	protected String mLoc;
	/**
	 * Set once by handleInitLogic and never reset here, so the init message is posted at most once
	 * per instance.
	 */
	protected boolean mIsActivated = false;
	/**
	 * Cached root view, kept across onDestroyView so onCreateView can hand back the same view
	 * instead of building it again.
	 */
	protected View mView;
	private String mClassName = this.getClass().getSimpleName();
	OnFragmentSwitchListener mSwitchListener;
	/**
	 * Created lazily and shared by every custom animation returned from onCreateAnimation.
	 */
	private AnimationListener mAnimationListener;

	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}

	public boolean isActivated() {
		return mIsActivated;
	}

	/**
	 * Posts code 1 after 10 ms, so onHandleInitLogic runs later through the handler; repeat calls
	 * do nothing once activated.
	 */
	public final void handleInitLogic() {
		if (!mIsActivated) {
			mIsActivated = true;
			mHandler.sendEmptyMessageDelayed(1, 10);
		}
	}

	protected void onHandleInitLogic() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// First creation: build the view, restore saved state, then schedule onAsyncAction after
		// getAsyncDelay milliseconds.
		if (mView == null) {
			// retry up to three times when inflating runs out of memory
			for (int i = 0; i < 3; i++) {
				try {
					mView = createView(inflater, container, savedInstanceState);
					// A null view posts code 99, which lies in the timer range and so reaches
					// onTickTimeout(99); the loop still stops because no OutOfMemoryError was
					// thrown.
					if (mView == null) {
						mHandler.sendEmptyMessage(99);
					}
					break;
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					// Requests a collection before the next attempt; after three failures mView
					// stays null and null is returned.
					System.gc();
				}
			}
			if (savedInstanceState != null) {
				restoreState(savedInstanceState);
			}
			// With the default delay of 0, codes 0 and 2 are both queued without delay, so
			// onAsyncAction runs before loadData.
			int time = getAsyncDelay();
			if (time <= 0) {
				mHandler.sendEmptyMessage(0);
			} else {
				mHandler.sendEmptyMessageDelayed(0, time);
			}
		} else {
			// Reused view: a view can have only one parent, so it is detached from the old
			// container before the fragment manager adds it again.
			ViewGroup p = (ViewGroup) mView.getParent();
			if (p != null) {
				p.removeView(mView);
			}			
		}
		// loadData is requested on every onCreateView, including when the cached view is reused.
		mHandler.sendEmptyMessage(2);	
		
		return mView;
	}
	
	protected void restoreState(Bundle savedInstanceState) {
			
	}

	protected int getAsyncDelay() {
		return 0;
	}

	/**
	 * Subclasses override this to build their layout; the default returns the support Fragment
	 * result.
	 */
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		dismissWaitDialog();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued init, load and timer messages so none of them fire after destroy.
		mHandler.removeCallbacksAndMessages(null);
		cancelAllRequest();
	}

	@Override
	public void onDetach() {
		dismissWaitDialog();
		hideToast();
		// With mActivity cleared, the handler ignores later messages and the toast helpers do
		// nothing.
		mActivity = null;
		super.onDetach();
	}

	/**
	 * Replaces any open wait dialog; cancel and timeout callbacks come back to this fragment's
	 * onCancel and onTimeout, with msgId as the dialog id.
	 */
	protected void showWaitDialog(boolean cancelable, int delayTimeout,
			int msgId) {
		dismissWaitDialog();
		mWaitDialog = new CustomProgressDialog(mActivity);
		mWaitDialog.setDialogId(msgId);
		mWaitDialog.setCancelable(cancelable);
		mWaitDialog.setTimeout(delayTimeout);
		mWaitDialog.setOnCancelListener(this);
		mWaitDialog.setOnTimeoutListener(this);
		mWaitDialog.show();
	}

	protected void dismissWaitDialog() {
		if (mWaitDialog != null) {
			mWaitDialog.dismiss();
			mWaitDialog = null;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void onTimeout(CustomProgressDialog dialog, int id) {
	}

	public final void toast(String message) {
		if (mActivity != null) {
			Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
		}
	}

	public final void toast(int resentId) {
		if (mActivity != null) {
			Toast.makeText(mActivity, resentId, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Displays only the resource text; message is written to the log under the tag toast.
	 */
	public final void toast(int resentId, String message) {
		if (mActivity != null) {
			Toast.makeText(mActivity, resentId, Toast.LENGTH_LONG).show();
		}
		LoggerEx.e("toast", message);
	}

	/**
	 * Pins the toast to the top, stretched across the width, y pixels down.
	 */
	public final void toast(String message, int y) {
		if (mActivity != null) {
			Toast toast = Toast.makeText(mActivity, message, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, y);
			toast.show();
		}
	}

	public final void toast(int resentId, int y) {
		if (mActivity != null) {
			Toast toast = Toast.makeText(mActivity, resentId, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, y);
			toast.show();
		}
	}

	public final void hideToast() {
	}

	protected final void toastNoMore(){
		toast(R.string.toast_no_more);
	}
	
	/**
	 * A time of 0 becomes 30000 ms. Removing first keeps at most one pending message per id, so
	 * calling startTimer(20, 5000) twice restarts the countdown instead of firing twice.
	 */
	public void startTimer(int msgId, int time) {
		LoggerEx.e("toast", "添加TIMER: " + msgId);
		if (time == 0) {
			time = 30 * 1000;
		}
		mHandler.removeMessages(msgId);
		mHandler.sendEmptyMessageDelayed(msgId, time);
	}

	public void startTimer(int msgId) {
		startTimer(msgId, 0);
	}

	public void stopTimer(int msgId) {
		mHandler.removeMessages(msgId);
		LoggerEx.e("toast", "删除TIMER: " + msgId);
	}
	
	protected void onTickTimeout(int msgId) {

	}

	// 异步
	protected void onAsyncAction() {

	}

	protected void loadData() {
		
	}

	public void reLoadData(){
		
	}



	/**
	 * Runs inline on the capturing thread; otherwise posts through the handler, which drops the
	 * runnable if the fragment is gone or detached.
	 */
	public void runOnUiThread(Runnable runnable) {
		if (Thread.currentThread() == mUIThread) {
			runnable.run();
		} else {
			mHandler.postEvent(runnable);
		}
	}

	/**
	 * On the capturing thread the runnable runs at once and delayMillis is not applied; from other
	 * threads it is posted with the delay.
	 */
	public void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
		if (Thread.currentThread() == mUIThread) {
			runnable.run();
		} else {
			mHandler.postDelayed(runnable, delayMillis);
		}
	}
	
	/**
	 * Stores finishAnimRes under R_FINISH_ANIMATION_ID and starts the activity. Unless
	 * enterAnimRes is -1, it then plays enterAnimRes as the enter animation with ani_none as the
	 * exit; mActivity must still be attached.
	 */
	public final void startActivity(Intent intent,int enterAnimRes,int finishAnimRes,String requestTag){
		intent.putExtra(R_FINISH_ANIMATION_ID, finishAnimRes);
		super.startActivity(intent);
		if(enterAnimRes !=-1){
			mActivity.overridePendingTransition(enterAnimRes, R.anim.ani_none);
		}
	}
	
	public final void startActivity(Intent intent,int enterAnimRes,int finishAnimRes){
		startActivity(intent,enterAnimRes,finishAnimRes,null);
	}
	
	
	public final void startActivityForResult(Intent intent,int requestCode,int enterAnimRes,int finishAnimRes,String requestTag){
		intent.putExtra(R_FINISH_ANIMATION_ID, finishAnimRes);
		super.startActivityForResult(intent, requestCode);
		if(enterAnimRes !=-1){
			mActivity.overridePendingTransition(enterAnimRes, R.anim.ani_none);
		}
	}
	
	public final void startActivityForResult(Intent intent,int requestCode,int enterAnimRes,int finishAnimRes){
		startActivityForResult(intent,requestCode,enterAnimRes,finishAnimRes,null);
	}
	
	public final void startActivity(Intent intent,int enterAnimRes,int exitAnimRes,int leftFinishAnimRes,int rightFinishAnimRes,String requestTag){
		intent.putExtra(L_FINISH_ANIMATION_ID, leftFinishAnimRes);
		intent.putExtra(L_FINISH_ANIMATION_ID, leftFinishAnimRes);
		super.startActivity(intent);
		// A value of -1 means no animation was given for that side; the pending transition is
		// overridden only when at least one side is given.
		if(enterAnimRes!=-1||exitAnimRes!=-1){
			if(enterAnimRes ==-1) {
				enterAnimRes = R.anim.ani_none;
			}
			if(exitAnimRes==-1){
				enterAnimRes = R.anim.ani_none;
			}
			mActivity.overridePendingTransition(enterAnimRes,exitAnimRes);
		}
	}
	
	public final void startActivity(Intent intent,int enterAnimRes,int exitAnimRes,int leftFinishAnimRes,int rightFinishAnimRes){
		startActivity(intent,enterAnimRes,exitAnimRes,leftFinishAnimRes,rightFinishAnimRes,null);
	}
	
	public final void startActivityForResult(Intent intent,int requestCode,int enterAnimRes,int exitAnimRes,int leftFinishAnimRes,int rightFinishAnimRes,String requestTag){
		intent.putExtra(L_FINISH_ANIMATION_ID, leftFinishAnimRes);
		intent.putExtra(R_FINISH_ANIMATION_ID, rightFinishAnimRes);
		super.startActivityForResult(intent, requestCode);
		if(enterAnimRes!=-1||exitAnimRes!=-1){
			if(enterAnimRes ==-1) {
				enterAnimRes = R.anim.ani_none;
			}
			if(exitAnimRes==-1){
				enterAnimRes = R.anim.ani_none;
			}
			mActivity.overridePendingTransition(exitAnimRes,enterAnimRes);
		}
	}
	
	public final void startActivityForResult(Intent intent,int requestCode,int enterAnimRes,int exitAnimRes,int leftFinishAnimRes,int rightFinishAnimRes){
		startActivityForResult(intent,requestCode,enterAnimRes,exitAnimRes,leftFinishAnimRes,rightFinishAnimRes,null);
	}

	public CharSequence getTitle() {
		return null;
	}

	/**
	 * Pushes getTitle into the host activity's title; the default getTitle returns null.
	 */
	public void refreshTitle() {
		if (mActivity != null) {
			mActivity.setTitle(getTitle());
		}
	}

	// Handler Message
	protected void handleMessage(Message msg) {

	}

	protected void cancelAllRequest() {

	}

	public final String printLogInfo(String msg) {

		return mClassName + ": " + msg;
	}
	
	/**
	 * Stops the player service only if PlayerHelper returns one for the application context.
	 */
	protected final void stopPlayerForce(){
		PlayerService service = PlayerHelper.getPlayer(PhoneShowAPI.getApplicationContext());
		if(service != null){
			service.stop();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return false;
	}
	
	public void setFragmentSwitchListener( OnFragmentSwitchListener listener){
		mSwitchListener = listener;
	}
	
	@Override
	public Animation onCreateAnimation(int transit, boolean enter,
			int nextAnim) {
		// A nextAnim of 0 means no custom animation was requested, so the default handling
		// applies.
		if (nextAnim == 0) {
			return super.onCreateAnimation(transit, enter, nextAnim);
		}

		Animation anim = null;
		// A failed load is swallowed and falls back to the default animation below.
		try {
			anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
		} catch (Exception e) { }
		
		if(anim == null){
			anim = super.onCreateAnimation(transit, enter, nextAnim);
		}else{
			// Every custom transition is forced to 100 ms, and the shared listener reports its
			// start and end to mSwitchListener when one is set.
			anim.setDuration(100);
			if(mAnimationListener == null){
				mAnimationListener = new AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
						if(mSwitchListener != null){
							mSwitchListener.onSwitchStart(BaseFragment.this);
						}
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation arg0) {
						if(mSwitchListener != null){
							mSwitchListener.onSwitchEnd(BaseFragment.this);
						}
					}
				};
			}
			anim.setAnimationListener(mAnimationListener);
		}
		return anim;
	}
	
	/**
	 * The fully qualified class name serves as the page name for FlowerCollector.
	 */
	public String getClassName() {
		return this.getClass().getName();
	}
	
	/**
	 * Pair with flowerCollectorPageEnd, which ends the page before pausing, the reverse of the
	 * start order.
	 */
	public void flowerCollectorPageStart(){
		FlowerCollector.onResume(mActivity);
		FlowerCollector.onPageStart(getClassName());
	}
	
	public void flowerCollectorPageEnd(){
		FlowerCollector.onPageEnd(getClassName());
		FlowerCollector.onPause(mActivity);
	}
	
	public void onPageStart(){
		flowerCollectorPageStart();
	}
	
	public void onPageEnd(){
		flowerCollectorPageEnd();
	}
	public boolean needRefresh(String ps){
		return false;
	}
	
	/**
	 * Adds mLocId, mLocName and mLocType to the record; this class never assigns them, so they
	 * stay null unless a subclass does.
	 */
	protected void analyseUserOptStat(String opt_type, String oprt_name, String pos1, String pos2,int success,Ext rftt){
		AnalyseEventPlatformManager.getInstance().addUserOptStat(opt_type,mLocId,mLocName,mLocType, oprt_name, pos1,pos2, success, rftt);
	}
	
	protected void analyseServerStat(String data_type,String data_id, String data_name, String data_typetext, String server_id, String domain, String interface_type, ServerInfo statistiscData,int all, Ext ext){
		AnalyseEventPlatformManager.getInstance().addServerClientStat(data_type, mLocId, mLocName, mLocType, data_id,data_name, data_typetext, server_id,domain,interface_type, statistiscData,all,ext);
	}
	
	public interface OnFragmentSwitchListener {
		public void onSwitchStart(BaseFragment fragment);
		public void onSwitchEnd(BaseFragment fragment);
	}

	public static class IFlytekHandler extends Handler {

		private WeakReference<BaseFragment> mFragmentRef;

		public IFlytekHandler(BaseFragment pActivity) {
			mFragmentRef = new WeakReference<BaseFragment>(pActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages are dropped once the fragment has been collected or detached.
			BaseFragment fragment = mFragmentRef.get();
			if (fragment == null || fragment.mActivity == null) {
				return;
			}
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				fragment.onAsyncAction();
				break;
			case 1:
				fragment.onHandleInitLogic();
				break;
			case 2:
				fragment.loadData();
				break;
			default:
				// Examples of the range test: 99 and 100000 go to onTickTimeout, while 10, 100010
				// and 100015 go to handleMessage.
				if (msg.what <= QUERY_MAX_ID
						&& msg.what > QUERY_MIN_ID) {
					fragment.onTickTimeout(msg.what);
				} else {
					fragment.handleMessage(msg);
				}
				break;
			}
		}

		public void postEvent(Runnable r) {
			BaseFragment fragment = mFragmentRef.get();
			if (fragment != null && fragment.mActivity != null) {
				post(r);
			} 
		}

	}
	
}
