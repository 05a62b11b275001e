/*
 * Thin alias of UpgradeTask: show just forwards to start. The prompt, the download and the force
 * handling all happen in UpgradeTask.
 */
package com.iflytek.upgrade;

import android.content.Context;

import com.iflytek.http.protocol.update.CheckVersionResult;

/**
 * 新版本提示框（同 UpgradeTask）：show 问用户是否升级。
 */
public class UpgradeDialog extends UpgradeTask {

    public UpgradeDialog(Context context, String apkName, String version, int needUpdate) {
        super(context, apkName, version, needUpdate);
    }

    public void show(CheckVersionResult result, boolean force) {
        start(result, force);
    }
}
