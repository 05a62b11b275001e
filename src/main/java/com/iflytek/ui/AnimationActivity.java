/*
 * Base activity that keeps itself on the shared ActivityStack from onCreate until onDestroy, and
 * adds page-switch animations, toasts, a wait dialog, statistics and login lookups on top of
 * FragmentActivity. Animations travel as intent extras: the starting page stores an exit animation
 * id on the intent, and the started page reads it back in finish. A result from
 * startActivityForResult can be bound to a BaseTask keyed by request code, which onActivityResult
 * runs once and then drops. onStop and onResume together detect a return from the background, and
 * onResume/onPause bracket each visit as a FlowerCollector page named by getPageName.
 */
package com.iflytek.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.widget.Toast;

import com.iflytek.ads.AdFactory;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.Ext;
import com.iflytek.stat.ServerInfo;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.base.BaseTask;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.ClientStat;
import com.iflytek.utility.DisplayInfo;
import com.tencent.tauth.Tencent;

import java.lang.reflect.InvocationTargetException;

/**
 * 此类可以指定activity切换动画
 */
public class AnimationActivity extends FragmentActivity implements DialogInterface.OnCancelListener,
        WaitDialog.OnTimeoutListener {
    
    /**
     * The two values mCurClientStatus can hold.
     */
    private static final int CLIENTSTATUS_BACKGROUND = 2;
    private static final int CLIENTSTATUS_FOREGROUND = 1;

    /**
     * 指定当前页面左边退出时的动画 取值为R.anim资源值
     */
    public static final String L_FINISH_ANIMATION_ID = "l_finish_anim_id";

    /**
     * 指定当前页面右边退出时的动画 取值为R.anim资源值
     */
    public static final String R_FINISH_ANIMATION_ID = "r_finish_anim_id";
    /** 页面名称， 用于统计 */
    public static final String KEY_PAGE_NAME = "key_page_name";

    public String mLoc;
    protected String mLocName;
    protected String mLocId;
    protected String mLocType;

    private Toast mToast = null;
    private Toast mCusToast = null;

    protected WaitDialog mWaitDlg = null;
    /**
     * Starts at foreground, so a freshly created page never counts as a return from the
     * background. onStop sets it to background only while the application reports being in the
     * background, and onResume resets it, so the return event fires once per trip.
     */
    private int mCurClientStatus = CLIENTSTATUS_FOREGROUND;

    /**
     * Pending result callbacks keyed by request code; the first call that registers a task creates
     * the map, so it stays null for pages that never use one.
     */
    private SparseArray<BaseTask> taskMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication app = MyApplication.getInstance();
        // Display info is measured here only if it is missing or was recorded with zero width.
        if (app.displayInfo == null || app.displayInfo.width == 0) {
            app.displayInfo = DisplayInfo.getInfo(this);
        }
        // Every created page is pushed here and removed again in onDestroy, so the stack matches
        // the live pages.
        addToStack();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    protected void addToStack() {
        ActivityStack.getInstance().activities.push(this);
    }

    /**
     * A message in the middle of the screen (the custom toast), replacing any toast shown.
     */
    public final void customToast(String caption) {
        // Both toasts are cancelled and a new centred one is built on every call, unlike toast(),
        // which reuses a single instance.
        if (mToast != null) {
            mToast.cancel();
        }
        if (mCusToast != null) {
            mCusToast.cancel();
        }
        mCusToast = Toast.makeText(this, caption, Toast.LENGTH_SHORT);
        mCusToast.setGravity(android.view.Gravity.CENTER, 0, 0);
        mCusToast.show();
    }

    public final void customToast(int captionId) {
        customToast(getString(captionId));
    }

    /**
     * Reuses one long toast for the life of the page by swapping its text, and cancels any centred
     * toast so only one message shows.
     */
    public final void toast(String s) {
        if (mToast == null) {
            mToast = Toast.makeText(this, " ", Toast.LENGTH_LONG);
        }
        if (mCusToast != null) {
            mCusToast.cancel();
            mCusToast = null;
        }
        mToast.setText(s);
        mToast.show();
    }

    public final void toast(int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(this, " ", Toast.LENGTH_LONG);
        }
        if (mCusToast != null) {
            mCusToast.cancel();
            mCusToast = null;
        }
        final String s = getResources().getString(resId);
        mToast.setText(s);
        mToast.show();
    }

    public final void toast(String s, int duration) {
        // The duration applies only when the toast is first built; once mToast exists, later calls
        // keep its first duration whatever value is passed.
        if (mToast == null) {
            mToast = Toast.makeText(this, " ", duration);
        }
        if (mCusToast != null) {
            mCusToast.cancel();
            mCusToast = null;
        }
        mToast.setText(s);
        mToast.show();
    }

    public final void toast(int resId, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(this, " ", duration);
        }
        if (mCusToast != null) {
            mCusToast.cancel();
            mCusToast = null;
        }
        final String s = getResources().getString(resId);
        mToast.setText(s);
        mToast.show();
    }

    public final void hideToast() {
        if (mToast != null) {
            try {
                // Calls a method named hide, declared on the toast's runtime class, by reflection;
                // if that method is absent or the call throws, the error is dropped and the toast
                // stays as it was.
                mToast.getClass().getDeclaredMethod("hide", new Class<?>[0]).invoke(mToast, new Object[0]);
            } catch (SecurityException ex) {
            } catch (NoSuchMethodException ex) {
            } catch (IllegalArgumentException ex) {
            } catch (IllegalAccessException ex) {
            } catch (InvocationTargetException ex) {
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Both extras default to -1, which means not set.
        int finishAnimID_L = getIntent().getIntExtra(L_FINISH_ANIMATION_ID, -1);
        int finishAnimID_R = getIntent().getIntExtra(R_FINISH_ANIMATION_ID, -1);
        // The transition is overridden only when at least one id is set, and a missing side falls
        // back to ani_none. For example, with only the right id set to animation A, the call
        // becomes (ani_none, A).
        if (finishAnimID_L != -1 || finishAnimID_R != -1) {
            overridePendingTransition(finishAnimID_L == -1 ? R.anim.ani_none : finishAnimID_L,
                    finishAnimID_R == -1 ? R.anim.ani_none : finishAnimID_R);
        }
    }

    public final void startActivity(Intent intent, int enterAnimID, int finishAnimID) {
        // The finish animation rides on the intent under the right-side key, so a started
        // AnimationActivity applies it in finish; an enterAnimID of -1 keeps the default entry
        // transition.
        intent.putExtra(R_FINISH_ANIMATION_ID, finishAnimID);
        super.startActivity(intent);
        if (enterAnimID != -1) {
            overridePendingTransition(enterAnimID, R.anim.ani_none);
        }
    }

    public final void startActivityForResult(Intent intent, int requestCode, int enterAnimID, int finishAnimID) {
        intent.putExtra(R_FINISH_ANIMATION_ID, finishAnimID);
        startActivityForResult(intent, requestCode);
        if (enterAnimID != -1) {
            overridePendingTransition(enterAnimID, R.anim.ani_none);
        }
    }

    public final void startActivityForResult(Intent intent, BaseTask task, int requestCode, int enterAnimID,
            int finishAnimID) {
        intent.putExtra(R_FINISH_ANIMATION_ID, finishAnimID);
        if (taskMap == null) {
            taskMap = new SparseArray<BaseTask>();
        }
        // Registering a second task under the same request code replaces the earlier one.
        taskMap.put(requestCode, task);
        startActivityForResult(intent, requestCode);
        if (enterAnimID != -1) {
            overridePendingTransition(enterAnimID, R.anim.ani_none);
        }
    }

    public final void startActivityForResult(Intent intent, int requestCode, BaseTask task) {
        if (taskMap == null) {
            taskMap = new SparseArray<BaseTask>(1);
        }
        taskMap.put(requestCode, task);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication app = MyApplication.getInstance();
        if (app.resumedFromBackground) {
            // The return event needs both conditions: the application reports a return, and this
            // page last recorded itself as being in the background.
            if (mCurClientStatus != CLIENTSTATUS_FOREGROUND) {
                mCurClientStatus = CLIENTSTATUS_FOREGROUND;
                // 从后台到前台的重启动
                AdFactory.onResumeFromBackground(this);
                ClientStat.onEvent(this, "kyls.client.start.up.from.background");
            }
        }
        flowerCollectorPageStart();
    }

    @Override
    protected void onStop() {
        MyApplication app = MyApplication.getInstance();
        if (app.inBackground) {
            // This is read before super.onStop; if the flag is not yet set when the page stops,
            // the page stays marked as foreground and no return event fires later.
            mCurClientStatus = CLIENTSTATUS_BACKGROUND;
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        flowerCollectorPageEnd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Toasts are hidden and released before the page leaves the stack, so none outlives it.
        hideToast();
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        ActivityStack.getInstance().activities.remove(this);
    }

    public void showWaitDialog(int timeout, boolean cancelable, int cancelCode) {
        // A dialog already on screen is reused: only its request id is replaced and its timer
        // restarted, so the timeout and cancelable arguments are ignored in that case.
        if (mWaitDlg != null && mWaitDlg.isShowing()) {
            mWaitDlg.requestId = cancelCode;
            mWaitDlg.restartTimer();
            return;
        }
        mWaitDlg = new WaitDialog(this, timeout);
        mWaitDlg.setCancelable(cancelable);
        mWaitDlg.requestId = cancelCode;
        mWaitDlg.setOnCancelListener(this);
        // Both cancel and timeout come back to this activity; subclasses override onCancel(int)
        // and onTimeout to react.
        mWaitDlg.timeoutListener = this;
        mWaitDlg.show();
    }

    public void dismissWaitDialog() {
        if (mWaitDlg != null) {
            mWaitDlg.dismiss();
            mWaitDlg = null;
        }
    }

    @Override
    public void onTimeout(WaitDialog dialog, int cancelCode) {

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The cast assumes a WaitDialog; this listener is attached only in showWaitDialog.
        WaitDialog waitDialog = (WaitDialog) dialog;
        onCancel(waitDialog.requestId);
    }

    protected void onCancel(int cancelCode) {

    }

    /** Plays a short notice (the start sound of the splash screen) through the player. */
    protected void playNotify(String url) {
        PlayerService player = MyApplication.getPlayer();
        if (player != null) {
            player.playUrl(url);
        }
    }

    /** Whether the page closes with a swipe from its left edge; the home page does not. */
    protected boolean enableSwipeBack() {
        return true;
    }

    protected ConfigInfo getConfig() {
        return UserManager2.getInstance().getConfigInfo();
    }

    protected boolean isLogin() {
        ConfigInfo configInfo = getConfig();
        // Having no config counts as logged out, and getUserID likewise returns null.
        boolean isLogin = configInfo != null ? configInfo.isLogin() : false;
        return isLogin;
    }

    protected String getUserID() {
        ConfigInfo configInfo = getConfig();
        String userId = configInfo != null ? configInfo.getUserId() : null;
        return userId;
    }

    public String getPageName() {
        String pageName = getIntent().getStringExtra(KEY_PAGE_NAME);
        // Without a name extra the full class name is used, so onResume and onPause report the
        // same page name.
        return pageName == null ? getClass().getName() : pageName;
    }

    protected void flowerCollectorPageStart() {
        FlowerCollector.onResume(this);
        FlowerCollector.onPageStart(getPageName());
    }

    protected void flowerCollectorPageEnd() {
        FlowerCollector.onPageEnd(getPageName());
        FlowerCollector.onPause(this);
    }

    public void analyseUserOptStat(String optId, String pageId, String opName, String opInfo, int opStatus, Ext ext) {
        // The location fields come from this page and stay null unless a subclass fills them in.
        StatHelper.getInstance().report(optId, mLocId, mLocName, mLocType, pageId, opName, opInfo, opStatus, ext);
    }

    public void analyseServerStat1(String ftype, String uid, String channel, String rsFlag, String rsNo,
            String failType, String loctp, ServerInfo serverInfo, int dr, Ext ext) {
        StatHelper.getInstance().report(ftype, mLocId, mLocName, mLocType, uid, channel, rsFlag, rsNo, failType,
                loctp, serverInfo, dr, ext);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // 防止字体尺寸随系统而变
        try {
            // This runs on every call: a default configuration is applied to the resources, which
            // keeps the system font scale from resizing text. Any failure is ignored, and the
            // resources are returned as they are.
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception e) {

        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Tencent SDK first; the fixed request and result codes below
        // pick the cases that are also passed to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, null);
            }
        }

        if (taskMap != null) {
            BaseTask task = taskMap.get(requestCode);
            if (task != null) {
                // The task is removed before it runs, so each one fires at most once, and a task
                // that registers the same code again inside execute keeps that new registration.
                taskMap.remove(requestCode);
                task.execute(resultCode, data);
            }
        }

    }

}
