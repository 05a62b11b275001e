/*
 * Handles the two buttons of the unsubscribe confirmation shown by MVMemberCenterActivity. Each
 * button reports its own stat event through the activity, and the cancel path also asks the
 * activity's presenter to cancel the contract.
 */
package com.iflytek.ui;

import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;

final class UnregisterDialogListener implements ConfirmDialog.ConfirmDialogListener {

    final MVMemberCenterActivity activity;

    UnregisterDialogListener(MVMemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickOk() {
        activity.reportStat("", "27", activity.statInfo, activity.sourceId, "FT10020", "710");
    }

    // The cancel button of this dialog is the "unsubscribe now" action.
    @Override
    public void onClickCancel() {
        ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
        // The contract is cancelled only when a caller is bound. The stat event below is reported
        // either way.
        if (null != configInfo && configInfo.hasCaller()) {
            activity.presenter.cancelContract(configInfo.getUserExtId(), configInfo.getCaller());
        }

        activity.reportStat("", "27", activity.statInfo, activity.sourceId, "FT10021", "711");
    }
}
