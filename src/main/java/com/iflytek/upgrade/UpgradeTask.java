/*
 * Runs one upgrade. start either shows a ConfirmDialog or goes straight to download, and download
 * shows a DownloadDlg progress dialog and passes the result's URL to KuRingManagerService.
 * DownloadDlg outcomes are relayed to the optional callback. The force flag shapes both steps: the
 * prompt cannot be dismissed and offers an exit button, and refusing the prompt or cancelling the
 * download finishes the host activity.
 */
package com.iflytek.upgrade;

import android.app.Activity;
import android.content.Context;

import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.http.protocol.update.CheckVersionResult;
import com.iflytek.ui.KuRingManagerService;

/**
 * 升级到新版本：先问用户（showTip 为 false 时不问），再由 KuRingManagerService 下载安装包，
 * 下载进度显示在 DownloadDlg 里。强制升级时用户不升级就关掉界面。
 */
public class UpgradeTask {

    protected final Context context;

    protected final String apkName;

    protected final String version;

    protected final int needUpdate;

    /** 下载前先问用户 */
    public boolean showTip = true;

    /** 下载结束、失败或取消时告诉它 */
    public DownloadDlg.UpgradeCallback callback;

    public UpgradeTask(Context context, String apkName, String version, int needUpdate) {
        this.context = context;
        this.apkName = apkName;
        this.version = version;
        this.needUpdate = needUpdate;
    }

    public void start(final CheckVersionResult result, final boolean force) {
        if (!showTip) {
            download(result, force);
            return;
        }
        // Uses the update info and falls back to the description. If both are null the body is
        // empty.
        String info = result.getUpdateInfo() != null ? result.getUpdateInfo() : result.getDescInfo();
        ConfirmDialog dialog = new ConfirmDialog(context, "发现新版本 " + (version != null ? version : ""),
                info != null ? info : "", "立即升级", force ? "退出" : "以后再说");
        // A forced prompt ignores back and outside taps, so the user has to press one of its
        // buttons.
        dialog.setCancelable(!force);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onClickOk() {
                download(result, force);
            }

            @Override
            public void onClickCancel() {
                // Without force, cancelling only closes the prompt.
                if (force) {
                    exit();
                }
            }
        });
        dialog.show();
    }

    private void exit() {
        // Only an Activity context can be finished. Any other context makes exit do nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    void download(CheckVersionResult result, final boolean force) {
        DownloadDlg dlg = new DownloadDlg(context, true);
        // Wraps the outer callback so that it may be null, and so that cancelling a forced
        // download also exits.
        dlg.callback = new DownloadDlg.UpgradeCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            public void onCancel2() {
                if (callback != null) {
                    callback.onCancel2();
                }
                if (force) {
                    exit();
                }
            }
        };
        // The progress dialog is shown before upgradeApp is called with the download URL.
        dlg.progressDialog.show();
        KuRingManagerService.upgradeApp(context, result.getDownloadUrl());
    }
}
