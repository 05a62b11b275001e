/*
 * Base fragment that builds its view once and reuses it. Deferred work goes through a handler that
 * holds the fragment weakly, and page data is requested the first time the page is visible.
 * onCreateView queues message 0 (onAsyncAction) only when it builds the view, and message 2
 * (loadData) on every pass; handleInitLogic queues message 1. Timers are handler messages whose
 * ids are tracked, so stopAllTimer can remove them all. The class also keeps one wait dialog and
 * one toast at a time, starts activities with a finish animation, and sends statistics reports
 * that carry the page's location fields.
 */
package com.iflytek.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.iflytek.control.WaitDialog;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.Ext;
import com.iflytek.stat.ServerInfo;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.sharehelper.ShareHelper;

import java.lang.ref.WeakReference;

/**
 * Base of the app's fragments. Work is deferred through mHandler: message 0 runs onAsyncAction,
 * 1 onHandleInitLogic, 2 loadData; ids from 11 to 100000 are timers (onTickTimeout), every other
 * id goes to handleMessage. The data of a page is requested the first time it becomes visible
 * (requestOrLoadData).
 */
public class BaseFragment extends Fragment implements DialogInterface.OnCancelListener, WaitDialog.OnTimeoutListener {

    /**
     * These bounds mirror the handler's timer range: an id above 10 and up to 100000 is a timer.
     */
    public static final int QUERY_MIN_ID = 10;
    public static final int QUERY_MAX_ID = 100000;
    /**
     * Intent extra keys for exit animations. startActivity stores the finish animation under
     * R_FINISH_ANIMATION_ID.
     */
    public static final String L_FINISH_ANIMATION_ID = "l_finish_anim_id";
    public static final String R_FINISH_ANIMATION_ID = "r_finish_anim_id";

    /**
     * Holds the fragment weakly and drops messages once mActivity is null, so no queued message
     * runs its case after onDetach.
     */
    public IFlytekHandler mHandler = new IFlytekHandler(this);
    /**
     * Set in onAttach and cleared in onDetach. Most methods below check it before they use the
     * activity.
     */
    public Activity mActivity;
    protected WaitDialog mWaitDialog;
    /**
     * Captured on the thread that constructs the fragment. runOnUiThread compares against it, so
     * the fragment must be created on the main thread.
     */
    private final Thread mUIThread = Thread.currentThread();
    public String mLoc;
    protected String mLocName;
    protected String mLocId;
    protected String mLocType;
    /**
     * Guard for handleInitLogic. It becomes true on the first call and is never reset.
     */
    protected boolean mIsActivated = false;
    /**
     * Survives onDestroyView, so a later onCreateView returns this same view instead of building a
     * new one.
     */
    protected View mView;
    protected ShareHelper mAuthorizeManager;
    /** The ids of the timers started (startTimer) and not stopped yet. */
    private final java.util.Set<Integer> mTimerIds = new java.util.HashSet<Integer>();
    /**
     * Read by SwitchAnimationListener at each callback, and may be null.
     */
    OnFragmentSwitchListener mSwitchListener;
    private SwitchAnimationListener mAnimationListener;
    private Toast mToast;
    /**
     * Makes requestOrLoadData run once per instance, whichever of onViewCreated and
     * setUserVisibleHint first sees the page visible.
     */
    private boolean mDataRequested = false;

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(activity);
    }

    public boolean isActivated() {
        return mIsActivated;
    }

    /** Runs onHandleInitLogic once per instance, after the current message. */
    public final void handleInitLogic() {
        if (!mIsActivated) {
            mIsActivated = true;
            // Message 1 is delayed by 10 ms, so onHandleInitLogic runs after the caller's current
            // work has finished.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier pass is reused and detached from its old parent.
        if (mView == null) {
            // createView, restoreState and message 0 happen only when the view is first built, so
            // onAsyncAction runs once per view.
            mView = createView(inflater, container, savedInstanceState);
            if (savedInstanceState != null) {
                restoreState(savedInstanceState);
            }
            // A delay of 0 or less sends message 0 at once. For example, 300 sends it 300 ms
            // later, after message 2.
            int time = getAsyncDelay();
            if (time <= 0) {
                mHandler.sendEmptyMessage(0);
            } else {
                mHandler.sendEmptyMessageDelayed(0, time);
            }
        } else {
            // A reused view may still sit in the container of an earlier pass. Adding a view that
            // already has a parent throws, so the view is removed first.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        // Sent on every pass. With a zero async delay the queue is first-in, first-out, so
        // onAsyncAction runs before loadData.
        mHandler.sendEmptyMessage(2);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A page that is already visible when its view is made requests its data here. Hidden
        // pages wait for setUserVisibleHint.
        if (getUserVisibleHint()) {
            requestDataOnce();
            onViewVisibleChanged(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The comparison is made before super stores the new hint; afterwards it would always be
        // equal.
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, or after detach, the hint is only recorded; onViewCreated acts
        // on it later.
        if (changed && mView != null && mActivity != null) {
            if (isVisibleToUser) {
                requestDataOnce();
            }
            onViewVisibleChanged(isVisibleToUser);
        }
    }

    /** The first show requests the page's data, also where a page overrides onViewVisibleChanged. */
    private void requestDataOnce() {
        if (!mDataRequested) {
            mDataRequested = true;
            requestOrLoadData();
        }
    }

    /** Called when the page is shown or hidden. */
    protected void onViewVisibleChanged(boolean visible) {
    }

    protected void requestOrLoadData() {
    }

    protected void restoreState(Bundle savedInstanceState) {
    }

    /**
     * Delay in ms before message 0 is handled. A subclass overrides it to defer onAsyncAction.
     */
    protected int getAsyncDelay() {
        return 0;
    }

    /**
     * The subclass returns the page's view here. It is kept in mView and built only once.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onDestroyView() {
        // The view can be destroyed while the fragment lives on, so the dialog is dismissed here
        // as well as in onDetach.
        dismissWaitDialog();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every queued message and posted runnable, which includes pending timers and
        // runnables from runOnUiThreadDelay.
        mHandler.removeCallbacksAndMessages(null);
        cancelAllRequest();
    }

    @Override
    public void onDetach() {
        dismissWaitDialog();
        hideToast();
        mActivity = null;
        super.onDetach();
    }

    /** Shows the one wait dialog; cancelCode comes back in onCancel and onTimeout. */
    public void showWaitDialog(boolean cancelable, int timeout, int cancelCode) {
        // Without an activity the call is ignored and no dialog is shown.
        if (mActivity == null) {
            return;
        }
        // While a dialog is showing, a second call only replaces its code. The timeout and
        // cancelable flag of the first call stay in force.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.requestId = cancelCode;
            return;
        }
        mWaitDialog = new WaitDialog(mActivity, timeout);
        mWaitDialog.setCancelable(cancelable);
        mWaitDialog.requestId = cancelCode;
        // The fragment itself receives cancel and timeout events. Subclasses override onCancel and
        // onTimeout to react.
        mWaitDialog.setOnCancelListener(this);
        mWaitDialog.timeoutListener = this;
        mWaitDialog.show();
    }

    /** The wait dialog of a request named by its tag (no cancel code comes back). */
    public void showWaitDialog(boolean cancelable, int timeout, String requestTag) {
        // The tag is not passed on, and the dialog gets the code -1.
        showWaitDialog(cancelable, timeout, -1);
    }

    /**
     * Same as the first overload, with timeout and cancelable given in the other order.
     */
    public void showWaitDialog(int timeout, boolean cancelable, int cancelCode) {
        showWaitDialog(cancelable, timeout, cancelCode);
    }

    public void dismissWaitDialog() {
        if (mWaitDialog != null) {
            // The field is cleared, so the next showWaitDialog builds a fresh dialog.
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onTimeout(WaitDialog dialog, int cancelCode) {
    }

    public final void toast(String message) {
        if (mActivity != null) {
            // The previous toast is cancelled first, so only one toast from this fragment is on
            // screen at a time.
            hideToast();
            mToast = Toast.makeText(mActivity, message, Toast.LENGTH_LONG);
            mToast.show();
        }
    }

    public final void toast(int resId) {
        if (mActivity != null) {
            // Nothing is shown without an activity, because the text cannot be looked up.
            toast(mActivity.getString(resId));
        }
    }

    /** The tag only names the caller in the log; the toast shows the resource text. */
    public final void toast(int resId, String tag) {
        toast(resId);
    }

    public final void toast(String message, int duration) {
        if (mActivity != null) {
            hideToast();
            mToast = Toast.makeText(mActivity, message, duration);
            mToast.show();
        }
    }

    public final void hideToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    protected final void toastNoMore() {
        toast(R.string.toast_no_more);
    }

    /** A time of 0 means 30 s; starting a timer again restarts it. */
    public void startTimer(int msgId, int time) {
        // 30 * 1000 is 30000 ms. Only exactly 0 is replaced; any other value goes to the handler
        // unchanged.
        if (time == 0) {
            time = 30 * 1000;
        }
        // Removing the pending message first means a restart never leaves two timeouts queued for
        // the same id.
        mHandler.removeMessages(msgId);
        mHandler.sendEmptyMessageDelayed(msgId, time);
        // The set keeps one entry per id. A timer that fires stays in the set until stopTimer or
        // stopAllTimer removes it.
        mTimerIds.add(msgId);
    }

    /** Stops every timer this page started. */
    public void stopAllTimer() {
        for (Integer msgId : mTimerIds) {
            mHandler.removeMessages(msgId);
        }
        mTimerIds.clear();
    }

    /** What the page hands back to the page that opened it when it closes (null: nothing). */
    public Intent getResultIntent() {
        return null;
    }

    public void startTimer(int msgId) {
        startTimer(msgId, 0);
    }

    public void stopTimer(int msgId) {
        // Removes both the pending message and the tracked id. An id that was never started
        // changes nothing.
        mHandler.removeMessages(msgId);
        mTimerIds.remove(Integer.valueOf(msgId));
    }

    protected void onTickTimeout(int msgId) {
    }

    protected void onAsyncAction() {
    }

    protected void loadData() {
    }

    public void reLoadData() {
    }

    public void runOnUiThread(Runnable runnable) {
        // On the capturing thread the runnable runs at once, synchronously. From any other thread
        // it is posted, and postEvent drops it if the fragment or its activity is gone.
        if (Thread.currentThread() == mUIThread) {
            runnable.run();
        } else {
            mHandler.postEvent(runnable);
        }
    }

    public void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        // Always posts, without the activity check. A posted runnable does not pass through
        // handleMessage, so it still runs after detach unless onDestroy has already cleared the
        // queue.
        mHandler.postDelayed(runnable, delayMillis);
    }

    public final void startActivity(Intent intent, int enterAnimRes, int finishAnimRes) {
        // The finish animation travels in the intent, so the started activity can read it under
        // R_FINISH_ANIMATION_ID. An enterAnimRes of -1 skips the enter transition.
        intent.putExtra(R_FINISH_ANIMATION_ID, finishAnimRes);
        super.startActivity(intent);
        if (enterAnimRes != -1 && mActivity != null) {
            mActivity.overridePendingTransition(enterAnimRes, R.anim.ani_none);
        }
    }

    public final void startActivityForResult(Intent intent, int requestCode, int enterAnimRes, int finishAnimRes) {
        intent.putExtra(R_FINISH_ANIMATION_ID, finishAnimRes);
        // Like startActivity but with a request code. The result comes back through the fragment's
        // onActivityResult.
        super.startActivityForResult(intent, requestCode);
        if (enterAnimRes != -1 && mActivity != null) {
            mActivity.overridePendingTransition(enterAnimRes, R.anim.ani_none);
        }
    }

    public CharSequence getTitle() {
        return null;
    }

    protected void handleMessage(Message msg) {
    }

    protected void cancelAllRequest() {
    }

    protected final void stopPlayerForce() {
        PlayerService service = MyApplication.getPlayer();
        if (service != null) {
            service.stopPlayback();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void setFragmentSwitchListener(OnFragmentSwitchListener listener) {
        mSwitchListener = listener;
    }

    public void setAuthorizeManager(ShareHelper authorizeManager) {
        mAuthorizeManager = authorizeManager;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // 0 means the transaction set no animation, so the default handling applies.
        if (nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        Animation anim = null;
        // A resource that fails to load falls back to the default rather than throwing out of the
        // transaction.
        try {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        } catch (Exception e) {
        }
        if (anim == null) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        // One listener is created on first use and reused for every animation of this fragment.
        if (mAnimationListener == null) {
            mAnimationListener = new SwitchAnimationListener(this);
        }
        anim.setAnimationListener(mAnimationListener);
        return anim;
    }

    public String getClassName() {
        return getClass().getName();
    }

    public void flowerCollectorPageStart() {
        // Start and end mirror each other: onResume then onPageStart here, and onPageEnd then
        // onPause in flowerCollectorPageEnd.
        FlowerCollector.onResume(mActivity);
        FlowerCollector.onPageStart(getClassName());
    }

    public void flowerCollectorPageEnd() {
        FlowerCollector.onPageEnd(getClassName());
        FlowerCollector.onPause(mActivity);
    }

    public void onPageStart() {
        flowerCollectorPageStart();
    }

    public void onPageEnd() {
        flowerCollectorPageEnd();
    }

    /** The location fields mLocId, mLocName and mLocType come from this fragment. */
    public void analyseUserOptStat(String optId, String pageId, String opName, String opInfo, int opStatus, Ext ext) {
        // The location fields are read at call time, so values a subclass sets later are the ones
        // reported.
        StatHelper.getInstance().report(optId, mLocId, mLocName, mLocType, pageId, opName, opInfo, opStatus, ext);
    }

    public void analyseServerStat(String ftype, String uid, String channel, String rsFlag, String rsNo,
            String failType, String loctp, ServerInfo serverInfo, int dr, Ext ext) {
        StatHelper.getInstance().report(ftype, mLocId, mLocName, mLocType, uid, channel, rsFlag, rsNo, failType,
                loctp, serverInfo, dr, ext);
    }

    /**
     * Notified around the animated switch of a fragment.
     */
    public interface OnFragmentSwitchListener {
        void onSwitchStart(BaseFragment baseFragment);

        void onSwitchEnd(BaseFragment baseFragment);
    }

    /**
     * Forwards the fragment's switch animation start and end to its switch listener, if one is set
     * when each callback fires.
     */
    static class SwitchAnimationListener implements Animation.AnimationListener
    {
      final BaseFragment fragment;

      SwitchAnimationListener(BaseFragment fragment) {
        this.fragment = fragment;
      }

      @Override
      public void onAnimationStart(Animation animation) { 
         // The listener is read at each callback, so one that is set or cleared during the
         // animation takes effect at once.
         if (fragment.mSwitchListener != null)
            fragment.mSwitchListener.onSwitchStart(fragment);
        }

       /**
        * Repeats are not reported; a listener sees one start and one end per animation.
        */
       public void onAnimationRepeat(Animation animation)
        {
        }

      public void onAnimationEnd(Animation animation) {
          if (fragment.mSwitchListener != null)
          {
            fragment.mSwitchListener.onSwitchEnd(fragment);
          }
        }
      }

    /**
     * Built in a field initializer with the default constructor, so it uses the Looper of the
     * thread that creates the fragment.
     */
    public static class IFlytekHandler extends Handler {
       /**
        * Held weakly so queued messages do not keep a destroyed fragment in memory.
        */
       private WeakReference<BaseFragment> mFragmentRef;

       public IFlytekHandler(BaseFragment fragment) {
           mFragmentRef = new WeakReference<BaseFragment>(fragment);
       }


        @Override
        public void handleMessage(Message msg) {
        	BaseFragment fragment = mFragmentRef.get();
            // Messages are dropped once the fragment is collected or has no activity, so no case below
            // runs against a detached fragment.
            if (fragment != null && fragment.mActivity != null)
    		{
    			super.handleMessage(msg);
    			switch (msg.what)
    			{
    			// 异步处理部分数据
    			case 0:
    				fragment.onAsyncAction();
    				break;

    			// 处理initView回调的逻辑
    			case 1:
    				fragment.onHandleInitLogic();
    				break;

    			// 加载网络数据
    			case 2:
    				fragment.loadData();
    				break;

    			// For example, a what of 11 or 100000 goes to onTickTimeout, while 10, 5 or 100001
    			// goes to handleMessage.
    			default:
    				// tick超时
    				if (msg.what > 10 && msg.what <= 100000)
    				{
    					fragment.onTickTimeout(msg.what);
    				}
    				else
    				{
    					fragment.handleMessage(msg);
    				}
    				break;
    			}
    		}
        }

        /**
         * Posts only while the fragment and its activity are alive; otherwise the runnable is silently
         * discarded.
         */
        public void postEvent(Runnable runnable) {
        	BaseFragment fragment = mFragmentRef.get();
            if (fragment != null && fragment.mActivity != null)
    		{
        		this.post(runnable);
    		}
        }
    }
}
