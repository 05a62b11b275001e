/*
 * Hosts VIPPrivilegeFragment and offers VIP unsubscription from the title bar's right button. The
 * button shows only for VIP users, and only when the server configs are absent or allow
 * unsubscribing. Pressing it opens a confirm dialog. The confirming choice sends an
 * UnsubscribeRequest under a wait dialog, and onVolleyResponse then opens UnsubscribeFailActivity,
 * or updates the VIP state and moves to UnsubscribeSucActivity. The pending request is cancelled
 * on timeout, on dialog cancel and on destroy, and a fail page returning RESULT_OK closes this
 * screen too.
 */
package com.iflytek.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.business.compat.PreloadManager;
import com.iflytek.business.model.BizModel;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.RequestTask;
import com.iflytek.http.protocol.unsubscribe.UnsubscribeRequest;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.viewentity.VIPPrivilegeFragment;
import com.iflytek.utility.StatUtil;

public class VIPPrivilegeActivity extends BaseTitleFragmentActivity implements RequestManager.ResponseListener {
    /**
     * Handle of the in-flight unsubscribe request, kept so timeout, cancel and destroy can cancel
     * it.
     */
    private RequestTask unsubscribeRequest;

    @Override
    protected BaseFragment getFragment(Intent intent) {
        return VIPPrivilegeFragment.getInstance();
    }

    @Override
    public final String getTitleText() {
        // The title is the hosted fragment's own title, cast to String.
        return (String) mFragment.getTitle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QueryConfigsResult result = MyApplication.getInstance()
                .getQueryConfigs();

        if (BizModel.getInstance().isVip() && (result == null || result.isShowUnsubscribe())) {
            showRightButton("退订VIP");
        } else {
            hideRightButton();
        }

        // The statistic location is prefixed with the caller's "tag_loc" extra when an intent
        // exists.
        mLoc = getIntent() != null ? getIntent().getStringExtra("tag_loc") + "|查看酷音VIP特权" : "查看酷音VIP特权";
        mLocName = "查看酷音VIP特权";
        analyseUserOptStat(mLoc, mLocName, "", "1", 0, null);
    }

    @Override
    public final void onRightButtonClick() {
        super.onRightButtonClick();

        StatUtil.onEvent(this, "click_unsubscribe");
        ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.unsubscribe_title),
                getString(R.string.unsubscribe_content), getString(R.string.unsubscribe_cancel),
                getString(R.string.unsubscribe_confirm));
        // onClickOk only records the keep-subscription events (click_unsubscribe_cancel and code
        // 417). The request is sent from onClickCancel, which records the
        // click_unsubscribe_confirm event.
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public final void onClickOk() {
                StatUtil.onEvent(VIPPrivilegeActivity.this, "click_unsubscribe_cancel");
                analyseUserOptStat(mLoc, UserManager2.getInstance().getConfigInfo().getUserId(), NewStat.OBJTYPE_USER, "417",
                        0, null);
            }

            @Override
            public final void onClickCancel() {
                final UnsubscribeRequest request = new UnsubscribeRequest();
                // The handle is stored before the wait dialog appears, so a timeout or cancel of
                // that dialog can cancel this request.
                unsubscribeRequest = RequestManager.create(request, VIPPrivilegeActivity.this)
                        .start();
                showWaitDialog(0, true, request.getRequestType());
                StatUtil.onEvent(VIPPrivilegeActivity.this, "click_unsubscribe_confirm");
                analyseUserOptStat(mLoc, UserManager2.getInstance().getConfigInfo().getUserId(), NewStat.OBJTYPE_USER, "416",
                        0, null);
            }
        });
        dialog.show();
        // Recorded when the dialog is shown, before either choice is made.
        analyseUserOptStat(mLoc, UserManager2.getInstance().getConfigInfo().getUserId(), NewStat.OBJTYPE_USER, "415", 0, null);
    }

    @Override
    public void onVolleyResponse(BaseResult result, int responseWhat, boolean isCanceled, ServerInfo serverInfo) {
        dismissWaitDialog();
        // Only responseWhat 256 is handled. Other values just close the wait dialog.
        switch (responseWhat) {
            case 256:
                dismissWaitDialog();

                // A cancelled request, a null result and an unsuccessful result all go to the fail
                // page and record code 418 with status "0".
                if (isCanceled || result == null) {
                    showUnsubscribeFailPage();
                    analyseServerStat1(mLoc, UserManager2.getInstance().getConfigInfo().getUserId(), NewStat.OBJTYPE_USER,
                            "418", "0", "退订失败", "", serverInfo, 0, null);
                } else {
                    if (!result.requestSuccess()) {
                        showUnsubscribeFailPage();
                        analyseServerStat1(mLoc, UserManager2.getInstance().getConfigInfo().getUserId(), NewStat.OBJTYPE_USER,
                                "418", "0", "退订失败", "", serverInfo, 0, null);
                    } else {
                        ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
                        // On success the local VIP status is set to "0" and PreloadManager is
                        // notified with the caller number. Then the success page opens and this
                        // screen finishes.
                        BizModel.getInstance().updateVipStatus("0", false);
                        if (configInfo != null) {
                            PreloadManager.getInstance().onUnsubscribe(configInfo.getCaller());
                        }

                        startActivity(new Intent(this, UnsubscribeSucActivity.class), R.anim.alpha_in, R.anim.alpha_out);
                        finish();
                        analyseServerStat1(mLoc, UserManager2.getInstance().getConfigInfo().getUserId(), NewStat.OBJTYPE_USER,
                                "418", "1", "退订成功", "", serverInfo, 0, null);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTimeout(WaitDialog dialog, int requestType) {
        super.onTimeout(dialog, requestType);
        dismissWaitDialog();
        toast(R.string.network_timeout);

        if (unsubscribeRequest != null) {
            unsubscribeRequest.cancel();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (unsubscribeRequest != null) {
            unsubscribeRequest.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unsubscribeRequest != null) {
            unsubscribeRequest.cancel();
        }
    }

    private void showUnsubscribeFailPage() {
        // Request code 200 ties this launch to onActivityResult, which finishes this screen when
        // the fail page returns RESULT_OK.
        startActivityForResult(new Intent(this, UnsubscribeFailActivity.class), 200, R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                finish();
            }
        }
    }
}
