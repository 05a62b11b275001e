/*
 * Builds and shows the modal prompts of the video ringtone membership flow. Each prompt is a
 * CustomAskDialog with an empty title and a message taken from string resources. Informational
 * prompts hide the cancel button. Prompts offering a retry take an OnAskDlgListener from the
 * caller, who decides what the positive and negative buttons do. Every method shows its dialog at
 * once and keeps no reference to it, so the Context passed in must still be able to host a dialog.
 */
package com.iflytek.kuyin.bizuser.vip.mvvip;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.iflytek.kuyin.bizuser.R;
import com.iflytek.lib.view.CustomAskDialog;

public class MVVipDialogCompat {

    public static void showNotInstallWXDlg(Context context) {
        CustomAskDialog dlg = new CustomAskDialog(context, "",
                context.getString(R.string.biz_user_vip_wx_notinstall_tip), false);
        dlg.setCancelBtnGone();
        dlg.show();
    }

    public static void showWXVersionOldDlg(Context context) {
        CustomAskDialog dlg = new CustomAskDialog(context, "",
                context.getString(R.string.biz_user_vip_wx_version_old_tip), false);
        dlg.setCancelBtnGone();
        dlg.show();
    }

    /**
     * The positive button is labelled retry and the negative one cancel; the listener passed in
     * handles both, and this method attaches no handling of its own.
     */
    public static void showNetWorkErrorDlg(Context context, CustomAskDialog.OnAskDlgListener listener) {
        CustomAskDialog dlg = new CustomAskDialog(context, "",
                context.getString(R.string.lib_view_network_exception_check_network), "重试", "取消", false);
        dlg.setListener(listener);
        dlg.show();
    }

    public static void showOpenFailedDlg(Context context, CustomAskDialog.OnAskDlgListener listener) {
        String positive = "重新开通";
        String negative = "取消";
        CustomAskDialog dlg = new CustomAskDialog(context, "",
                context.getString(R.string.biz_user_vip_open_failed), positive, negative, false);
        dlg.setListener(listener);
        dlg.show();
    }

    public static void showNoGetResultDlg(Context context, CustomAskDialog.OnAskDlgListener listener) {
        CustomAskDialog dlg = new CustomAskDialog(context, "",
                context.getString(R.string.biz_user_vip_noget_openresult), "刷新结果", "取消", false);
        dlg.setListener(listener);
        dlg.show();
    }

    /**
     * Final prompt for when the opening result still could not be fetched. The cancel button is
     * hidden, so a cancel only comes through the dialog's cancel path, and that path toasts that
     * opening was canceled.
     */
    public static void showLastNoGetResultDlg(Context context) {
        CustomAskDialog dlg = new CustomAskDialog(context, "",
                context.getString(R.string.biz_user_vip_last_noget_openresult), false);
        // The anonymous listener captures the context parameter; this compiles because the
        // parameter is effectively final.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Toast.makeText(context, context.getString(R.string.biz_user_mvvip_open_canceled), Toast.LENGTH_SHORT).show();
            }
        });
        dlg.setCancelBtnGone();
        dlg.show();
    }

    /**
     * The negative label is an empty string and the cancel button is hidden, so only the
     * acknowledge button remains.
     */
    public static void showOpenSuccessDlg(Context context) {
        CustomAskDialog dlg = new CustomAskDialog(context, "",
                context.getString(R.string.biz_user_mvvip_open_success), "我知道了", "", false);
        dlg.setCancelBtnGone();
        dlg.show();
    }

}
