/*
 * Runs the crop screen's UI updates on the given looper, chosen by message code.
 */
package com.iflytek.crop;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The crop screen's messages: 257 the picture is decoded, 258 show a progress text, 259 the crop
 * is saved.
 */
public class CropHandler extends Handler {
    final CropImageActivity activity;

    public CropHandler(CropImageActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 257:
                // Skipped while finishing, so a late decode does not touch a closing view.
                if (!activity.isFinishing()) {
                    activity.cropView.setBitmapAndResetBase(activity.bitmap, true);
                }
                break;
            case 258:
                if (!activity.isFinishing()) {
                    // The dialog is made once, cannot be cancelled by the user, and is reused for
                    // later texts. msg.obj must be a CharSequence.
                    if (activity.circleProgressDialog == null) {
                        activity.circleProgressDialog = new ProgressDialog(activity);
                        activity.circleProgressDialog.setCancelable(false);
                    }
                    activity.circleProgressDialog.setMessage((CharSequence) msg.obj);
                    activity.circleProgressDialog.show();
                }
                break;
            case 259:
                // Dismisses even while finishing, so the dialog is not left showing. A 259 before
                // any 258 does nothing.
                if (activity.circleProgressDialog != null) {
                    activity.circleProgressDialog.dismiss();
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
