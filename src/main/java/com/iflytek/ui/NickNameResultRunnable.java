/*
 * Handles the nickname reply after the wait dialog is dismissed. Success writes the name into the
 * cached account and closes the page with RESULT_OK. Anything else leaves the page open and shows
 * a toast.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.widget.Toast;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.StringUtils;

/**
 * The server answered the new nickname: taken, the account shows it and the page closes; refused,
 * the server's words are shown.
 */
class NickNameResultRunnable implements Runnable {

    private final ModifyNickNameActivity activity;
    private final BaseResult result;

    NickNameResultRunnable(ModifyNickNameActivity activity, BaseResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.dismissWaitDialog();
        if (result != null && result.requestSuccess()) {
            ConfigInfo info = AppSession.getInstance().getConfigInfo();
            if (info != null && info.getAccountInfo() != null) {
                // The name is read again from the edit box and trimmed, so "  Tom " is stored as
                // "Tom". If the session has no config or account, nothing is saved, but the page
                // still closes with RESULT_OK.
                info.getAccountInfo().mNickName = activity.nickNameEdit.getText().toString().trim();
                ConfigInfo.saveSilent(activity, info);
            }
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            String desc = result != null ? result.getReturnDesc() : null;
            // A null result or an empty description falls back to the retry-later string.
            Toast.makeText(activity, StringUtils.isNotEmpty(desc) ? desc
                    : activity.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
        }
    }
}
