/*
 * Handles the reply to a manual version check. requestHandler and waitDialog are public and set
 * from outside. Every outcome (success, error, cancel or timeout) passes through finish, which
 * dismisses the wait dialog and drops the handler. On success the needupdate text picks the path,
 * and updateCallback is passed on to the UpgradeDialog it creates.
 */
package com.iflytek.upgrade;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.update.CheckVersionResult;

/**
 * 用户点了“检查更新”：收到检查结果后关掉等待框，有新版本（needupdate 为 1 或强制的 2）就提示升级，
 * 否则说已是最新版本。取消等待框或超时时停下请求。
 */
public class UpgradeHelper implements HttpRequestListener, DialogInterface.OnCancelListener,
        WaitDialog.OnTimeoutListener {

    public final Context context;

    private final String mApkName;

    private final String mVersion;

    private final int mMode;

    public RequestHandler requestHandler;

    public WaitDialog waitDialog;

    /** 升级下载结束、失败或取消时告诉它 */
    public DownloadDlg.UpgradeCallback updateCallback;

    public UpgradeHelper(Context context, String apkName, String version, int mode) {
        this.context = context;
        mApkName = apkName;
        mVersion = version;
        mMode = mode;
    }

    /**
     * Clears both fields without dismissing or cancelling anything, unlike finish.
     */
    public void init() {
        requestHandler = null;
        waitDialog = null;
    }

    /**
     * A second call finds waitDialog null and only clears the handler again.
     */
    private void finish() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        requestHandler = null;
    }

    @Override
    public void onHttpRequestCompleted(BaseResult result, int requestTypeId) {
        // Runs before any check, so the wait dialog closes on every reply, failures included.
        finish();
        if (!(result instanceof CheckVersionResult) || !result.requestSuccess()) {
            // Shows the server's description if it is non-empty, otherwise a generic failure text.
            // A null result or a result of the wrong type also ends here.
            Toast.makeText(context, result != null && result.getReturnDesc() != null && result.getReturnDesc().length() > 0
                    ? result.getReturnDesc() : "检查更新失败", Toast.LENGTH_SHORT).show();
            return;
        }
        CheckVersionResult r = (CheckVersionResult) result;
        int needUpdate = 0;
        try {
            // A null, blank or non-numeric value is caught and leaves needUpdate at 0, meaning no
            // update. For example, " 2 " trims to 2, a forced update.
            needUpdate = Integer.parseInt(r.getNeedUpdate().trim());
        } catch (Exception e) {
            // 不是数字：不需要升级
        }
        if (needUpdate == 1 || needUpdate == 2) {
            UpgradeDialog dialog = new UpgradeDialog(context, mApkName,
                    r.getUpdateVersion() != null ? r.getUpdateVersion() : mVersion, needUpdate);
            dialog.callback = updateCallback;
            dialog.show(r, needUpdate == 2);
        } else {
            Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestTypeId) {
        finish();
        Toast.makeText(context, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (requestHandler != null) {
            requestHandler.cancel();
        }
        finish();
    }

    @Override
    public void onTimeout(WaitDialog dialog, int requestId) {
        // A timeout is handled exactly like a user cancel: the request is stopped and the dialog
        // dismissed.
        onCancel(dialog);
    }
}
