/*
 * Runs the VIP unsubscribe screen. The page body comes from UpgradeDiyringLvzuanEntity. A
 * right-hand button appears only when the config allows it, and tapping it asks for confirmation.
 * requestUnsubscribe sends the request, keeps its handle in requestHandle and shows a wait dialog.
 * onVolleyResponse then updates the stored DIY status and opens either the success page or the
 * failure page. The shared handle is cancelled on timeout, on dialog cancel and on destroy. A
 * RESULT_OK coming back from the failure page also closes this screen.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.cache.DiyStatusCache;
import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandle;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.unsubscribe.UnsubscribeRequest;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.UpgradeDiyringLvzuanEntity;
import com.iflytek.utility.StringUtils;

public class UpgradeDiyringLvZuanActivity extends BasePH20Activity
        implements VolleyResponseListener {
    /**
     * Null until the first request is sent. It holds only the newest request, because each call to
     * requestUnsubscribe overwrites it.
     */
    RequestHandle requestHandle;

    // Sends the unsubscribe request and shows a wait dialog while it runs
    static void requestUnsubscribe(UpgradeDiyringLvZuanActivity activity) {
        UnsubscribeRequest request = new UnsubscribeRequest();
        // The handle is stored before the wait dialog is shown, so onTimeout and onCancel of that
        // dialog can already reach it.
        activity.requestHandle = RequestSender.create(request, activity).start();
        activity.showWaitDialog(0, true, request.requestType);
    }

    @Override
    protected BaseViewEntity initViewEntity() {
        return new UpgradeDiyringLvzuanEntity(this, MyApplication.getInstance(), this);
    }

    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        AppSession appSessionContext = AppSession.getInstance();
        ConfigInfo configInfo = appSessionContext.getConfigInfo();
        QueryConfigsResult configResult = MyApplication.getInstance().getConfigs();
        // The button needs config info that marks the user as a DIY ring user. A missing remote
        // config (null) still lets it show; only an explicit isShowUnsubscribe of false hides it.
        // In every other case both right buttons are hidden.
        if (configInfo != null && configInfo.isDiyRingUser2()
                && (configResult == null || configResult.isShowUnsubscribe())) {
            setDiyBtnVisibility(true);
            mDiyView.setText("退订VIP");
        } else {
            hideRightBtns();
        }
    }

    /**
     * Unlike onCreate, this checks only the remote config and ignores the DIY-user flag. It can
     * turn the button on but never hides it.
     */
    public final void refreshUnsubscribeButton() {
        QueryConfigsResult configResult = MyApplication.getInstance().getConfigs();
        if (configResult == null || configResult.isShowUnsubscribe()) {
            setDiyBtnVisibility(true);
            mDiyView.setText("退订VIP");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        flowerCollectorPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        flowerCollectorPageEnd();
    }

    @Override
    public void onRightNav() {
        super.onRightNav();
        FlowerCollector.onEvent(UpgradeDiyringLvZuanActivity.this, "click_unsubscribe");
        // The arguments are title, body, cancel text and confirm text. The listener is handed this
        // activity, which is the type requestUnsubscribe takes.
        final ConfirmDialog3 dialog = new ConfirmDialog3((Context) UpgradeDiyringLvZuanActivity.this,
                getString(R.string.unsubscribe_title), (CharSequence) getString(R.string.unsubscribe_content),
                getString(R.string.unsubscribe_cancel), getString(R.string.unsubscribe_confirm),
                true);
        dialog.setListener(
                new UnsubscribeConfirmListener(this));
        dialog.show();
    }

    @Override
    public void onVolleyResponse(BaseResult response, int requestType, boolean hasError,
                                 StatInfo2 statInfo) {
        // The wait dialog is dismissed for every reply, whatever its request type.
        dismissWaitDialog();
        switch (requestType) {
            // Only request type 256 is handled. Success needs three things: no transport error, a
            // non-null response and requestSuccess(). Failing any one of them opens the failure
            // page.
            case 256:
                dismissWaitDialog();
                if (!hasError && null != response) {
                    if (response.requestSuccess()) {
                        ConfigInfo info = AppSession.getInstance().getConfigInfo();
                        if (info != null) {
                            // The new status "0" goes into the live config and also into
                            // DiyStatusCache under the caller number, so both places agree.
                            info.setUserDIYRingStatus2("0", true, this);
                            DiyStatusCache.saveStatus("0", info.getCaller());
                            if (MyApplication.getInstance().isLoggedIn()
                                    && MyApplication.getInstance().hasRingStatus()) {
                                // The in-memory userRingStatus changes only when all of these
                                // hold: the user is logged in, a ring status exists, and the
                                // caller is non-empty and matches the IMSI number ignoring case.
                                if (StringUtils.isNotEmpty(info.getCaller()) && info.getCaller()
                                        .equalsIgnoreCase(MyApplication.getInstance().callerByImsi.phoneno)) {
                                    MyApplication.getInstance().userRingStatus.mDiyStatus = "2";
                                }
                            }
                        }
                        Intent it = new Intent(this, UnsubscribeSucActivity.class);
                        this.startActivity(it, R.anim.alpha_in, R.anim.alpha_out);
                        // Finishing after the success page starts means Back does not return to
                        // this screen.
                        finish();
                    } else {
                        showUnsubscribeFailPage();
                    }
                } else {
                    showUnsubscribeFailPage();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onTimeout(WaitDialog dialog, int timeoutType) {
        super.onTimeout(dialog, timeoutType);
        dismissWaitDialog();
        toast(R.string.network_timeout);
        if (requestHandle != null) {
            requestHandle.cancel();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (requestHandle != null) {
            requestHandle.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestHandle != null) {
            requestHandle.cancel();
        }

    }

    /**
     * 跳转到退订失败界面
     */
    private void showUnsubscribeFailPage() {
        Intent intent = new Intent(UpgradeDiyringLvZuanActivity.this, UnsubscribeFailActivity.class);
        // Request code 200 connects this launch to onActivityResult. Only RESULT_OK with code 200
        // closes this screen; any other result leaves the user here.
        startActivityForResult(intent, 200, R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 200:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

}
