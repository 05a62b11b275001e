/*
 * Handles the reply to the free-ring claim by choosing between a success path that finishes the
 * page and a failure path that keeps it, with a long toast either way.
 */
package com.iflytek.ui;

import android.widget.Toast;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.utility.StringUtils;

/**
 * Takes the server's answer to the free-ring offer on the UI thread: closes the wait dialog, then on
 * success says the ring was taken and closes the offer; on failure shows the server's reason and
 * leaves the offer open so the user can try again or cancel.
 */
class ResultRunnable2 implements Runnable {

    private final TakeShortFreeDiyringActivity activity;
    private final BaseResult result;

    ResultRunnable2(TakeShortFreeDiyringActivity activity, BaseResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        // A reply that arrives after the page began closing is dropped, so no dialog or toast
        // touches a closing page.
        if (activity.isFinishing()) {
            return;
        }
        TakeShortFreeDiyringActivity.closeWaitDialog(activity);
        // The description is read before the branch so both outcomes can prefer the server's own
        // wording over the built-in success or failure text.
        String desc = result.getReturnDesc();
        if (result.requestSuccess()) {
            // The offer is used up, so it is not shown again in this run.
            BroadcastActions.freeDiyRingActivityInfo = null;
            Toast.makeText(activity, StringUtils.isEmpty(desc) ? "领取成功" : desc, Toast.LENGTH_LONG).show();
            activity.finish();
        } else {
            Toast.makeText(activity, StringUtils.isEmpty(desc) ? "领取失败，请稍后重试" : desc, Toast.LENGTH_LONG).show();
        }
    }
}
