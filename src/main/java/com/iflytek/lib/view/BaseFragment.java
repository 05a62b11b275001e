/*
 * Base Fragment for pages: it builds the presenter in onCreate and starts one data load per view
 * lifecycle, once the view exists and the user-visible hint is true. ViewPager hints, hide and
 * show, and pause and resume all feed onViewVisibleChanged. mViewCreated and mDataRequested are
 * the state these callbacks share: onViewCreated and setUserVisibleHint both go through
 * checkRequestOrLoadData, and onDestroyView clears both flags so a rebuilt view loads again. It
 * also owns one reusable waiting dialog, toast helpers and a main-thread Handler that is emptied
 * in onDestroy.
 */
package com.iflytek.lib.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * kuyin 页面的基础 Fragment：创建时先建 Presenter；界面每次建好且对用户可见时加载一次数据
 * （ViewPager 里的页面切到时才加载）；可见性变化、等待框、提示与主线程消息都在这里。
 *
 * @param <P> 页面的 Presenter
 */
public abstract class BaseFragment<P> extends Fragment implements BaseMVPContract.BaseView {

    protected P mPresenter;
    protected StatsLocInfo mStsLocInfo;
    /**
     * Runs on the main looper and forwards each message to handleMessage.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseFragment.this.handleMessage(msg);
        }
    };

    /**
     * Created on first show and reused afterwards; it stays bound to the activity it was first
     * created with.
     */
    private ProgressDialog mWaitingDialog;
    private boolean mViewCreated;
    private boolean mDataRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatsLocInfo parentLocInfo = null;
        // Only a parent that is itself a BaseFragment passes on its stats location, read as it
        // stands at this moment.
        if (getParentFragment() instanceof BaseFragment) {
            parentLocInfo = ((BaseFragment) getParentFragment()).mStsLocInfo;
        }
        // Runs after super.onCreate, so the presenter already exists in any code a subclass puts
        // after its own super call; savedInstanceState is null on a fresh start.
        mPresenter = createPresenter(savedInstanceState, getArguments(), parentLocInfo);
    }

    /**
     * 创建页面的 Presenter，在 onCreate 中、子类自己的 onCreate 代码之前调用
     *
     * @param bundle             页面参数
     * @param parentStatsLocInfo 外层页面的统计位置，没有时为 null
     */
    public P createPresenter(Bundle savedInstanceState, Bundle bundle, StatsLocInfo parentStatsLocInfo) {
        // The default gives no presenter, so mPresenter stays null unless a subclass overrides
        // this.
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
        checkRequestOrLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Compared before super stores the new value, since getUserVisibleHint returns the new
        // hint afterwards.
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists is only stored, and onViewCreated then does
        // the load.
        if (mViewCreated) {
            checkRequestOrLoadData();
            // Reported only while resumed, because onResume and onPause report visibility
            // themselves; e.g. a ViewPager swipe on a resumed page reports false for the old page
            // and true for the new one.
            if (changed && isResumed()) {
                onViewVisibleChanged(isVisibleToUser);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A page whose hint is false was not showing, so hiding or showing it reports nothing.
        if (mViewCreated && getUserVisibleHint()) {
            onViewVisibleChanged(!hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the current ViewPager page that is also not hidden counts as becoming visible on
        // resume.
        if (getUserVisibleHint() && !isHidden()) {
            onViewVisibleChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && !isHidden()) {
            onViewVisibleChanged(false);
        }
    }

    private void checkRequestOrLoadData() {
        // Callers reach this only once the view exists; the flag keeps it to one load per view
        // even when the hint flips many times.
        if (!mDataRequested && getUserVisibleHint()) {
            mDataRequested = true;
            requestOrLoadData();
        }
    }

    /**
     * 第一次对用户可见（界面已建好）时请求或加载数据
     */
    protected void requestOrLoadData() {
    }

    /**
     * 页面对用户可见或不可见了（切换 ViewPager 页、显示隐藏、前后台）
     */
    public void onViewVisibleChanged(boolean isVisibleToUser) {
    }

    /**
     * mHandler 收到的消息，在主线程
     */
    protected void handleMessage(Message msg) {
    }

    /**
     * 返回键：返回 true 表示页面自己处理了
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 带标题栏的页面显示的标题
     */
    public String getTitle() {
        return null;
    }

    @Override
    public boolean isViewAttached() {
        // Needs both a non-null context and isAdded, so this is false before attach and after
        // removal.
        return getContext() != null && isAdded();
    }

    @Override
    public boolean isViewDetached() {
        return isDetached();
    }

    public void toast(String msg) {
        // Skipped while there is no context, e.g. after detach.
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void toast(int resId) {
        if (getContext() != null) {
            Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showWaitingDialog() {
        showWaitingDialog(null, null);
    }

    public void showWaitingDialog(String msg) {
        showWaitingDialog(msg, null);
    }

    public void showWaitingDialog(DialogInterface.OnCancelListener cancelListener) {
        showWaitingDialog(null, cancelListener);
    }

    public void showWaitingDialog(String msg, DialogInterface.OnCancelListener cancelListener) {
        // No dialog is built for a missing or finishing activity, so calls made after the page
        // closes are ignored.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mWaitingDialog == null) {
            mWaitingDialog = new ProgressDialog(getActivity());
            mWaitingDialog.setCanceledOnTouchOutside(false);
        }
        // A null message falls back to the default waiting text.
        mWaitingDialog.setMessage(msg != null ? msg : "请稍候...");
        // Reset to true on every show, undoing an earlier setWaittingDlgCancel(false).
        mWaitingDialog.setCancelable(true);
        // Passing null clears the listener left from a previous show.
        mWaitingDialog.setOnCancelListener(cancelListener);
        // If it is already showing, only the text, cancelable flag and listener change, and no
        // second dialog appears.
        if (!mWaitingDialog.isShowing()) {
            mWaitingDialog.show();
        }
    }

    /**
     * 正在显示的等待框能否被返回键取消
     */
    public void setWaittingDlgCancel(boolean cancelable) {
        if (mWaitingDialog != null) {
            mWaitingDialog.setCancelable(cancelable);
        }
    }

    public void dismissWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        mViewCreated = false;
        // 界面重建时再请求或加载一次
        mDataRequested = false;
        // Dismissed here so the dialog does not outlive the view; the instance is kept for reuse.
        dismissWaitingDialog();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A null token removes every callback and message still pending on mHandler.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
