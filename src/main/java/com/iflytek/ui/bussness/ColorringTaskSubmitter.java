/*
 * Sends a colour-ring task to the server and turns the answer into one listener call. submit fills
 * a SubmitColorringTaskRequest from the session's ConfigInfo and its arguments, dispatches it with
 * this object as the HTTP listener, and then shows the wait dialog. Either answer callback first
 * clears requestTask and dismisses the dialog, then tells listener. The dialog is opened through
 * the Context passed to onRequestStarted but closed through the context field, so both must be the
 * same AnimationActivity.
 */
package com.iflytek.ui.bussness;

import android.app.Activity;
import android.content.Context;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.ProtocolDispatcher;
import com.iflytek.http.protocol.RequestTask;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.submitcolorringtask.SubmitColorringTaskResult;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;

/**
 * Submits a colour-ring task: opens the ring business of the given type for the user's number and
 * sets a work as the colour ring (submit), or sends a task the page built itself (the page puts it
 * in requestTask, with this as its listener, and calls onRequestStarted). A wait dialog shows while
 * it runs; the answer goes to listener.
 */
public class ColorringTaskSubmitter implements HttpRequestListener2 {

    public ColorringSubmitListener listener;
    public Context context;
    public RequestTask requestTask;

    /** Submits the work (workId, workType) for the business of ringRegType, at the fee code. */
    public void submit(Activity activity, int ringRegType, String workId, String workType, String ringName,
            String taskType, boolean uncheck, String submitCode) {
        context = activity;
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        SubmitColorringTaskRequest request = new SubmitColorringTaskRequest();
        request.ringRegType = ringRegType;
        // Without ConfigInfo, caller and userId are sent as null.
        request.caller = info != null ? info.getCaller() : null;
        request.userId = info != null ? info.getUserId() : null;
        request.workId = workId;
        request.workType = workType;
        request.ringName = ringName;
        request.taskType = taskType;
        request.uncheck = uncheck;
        request.submitCode = submitCode;
        // requestTask is non-null while the request runs; finish sets it back to null.
        requestTask = ProtocolDispatcher.dispatch(request, this, request.getRequestType(), null);
        onRequestStarted(activity);
    }

    /** The request is on its way: a wait dialog shows on the page until the answer. */
    public void onRequestStarted(Context context) {
        if (context instanceof AnimationActivity) {
            ((AnimationActivity) context).showWaitDialog(0, false, 0);
        }
    }

    private void finish() {
        requestTask = null;
        if (context instanceof AnimationActivity) {
            ((AnimationActivity) context).dismissWaitDialog();
        }
    }

    @Override
    public void onHttpRequestCompleted(BaseResult result, int requestTypeId, StatInfo2 statInfo) {
        // Cleanup comes first, so the dialog is gone even when no listener is set.
        finish();
        if (listener == null) {
            return;
        }
        if (result != null && result.requestSuccess()) {
            // A success whose result has another type still reaches onSubmitSuccess, with an empty
            // SubmitColorringTaskResult.
            listener.onSubmitSuccess(result instanceof SubmitColorringTaskResult ? (SubmitColorringTaskResult) result
                    : new SubmitColorringTaskResult());
        } else {
            String desc = result != null ? result.getReturnDesc() : null;
            // An absent or empty return description falls back to a fixed retry message.
            listener.showMessage(desc != null && desc.length() > 0 ? desc : "提交失败，请稍后再试");
        }
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestTypeId, String errorMessage, StatInfo2 statInfo) {
        finish();
        if (listener != null) {
            // Every network failure shows one fixed message; errorCode and errorMessage are not
            // shown.
            listener.showMessage("网络不给力，请稍后再试");
        }
    }
}
