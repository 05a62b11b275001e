/*
 * Tracks an app-package download driven by KuRingManagerService and reports the outcome through
 * UpgradeCallback. When progress display is on, the constructor creates a DownloadProgressDialog
 * and registers this object for the download broadcast actions. onReceive updates the bar on
 * progress, and on complete, cancel, failure, install failure or low storage it closes the dialogs
 * and stops the service. stopService is guarded by a flag so the service stop is sent once per
 * instance. Dismissing the progress dialog unregisters the receiver, and showConfirmDialog lets
 * the user confirm cancelling.
 */
package com.iflytek.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.http.appdownload.DownloadBroadcastActions;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.KuRingManagerService;

public class DownloadDlg extends BroadcastReceiver implements DownloadProgressDialog.Listener
{

    /**
     * Set only by showConfirmDialog. Every terminal broadcast dismisses it and clears it.
     */
    private ConfirmDialog confirmDialog;

    public interface UpgradeCallback
    {
        void    onSuccess();
        void    onError(String msg);
        void    onCancel2();
    }

    DownloadProgressDialog  progressDialog = null;
    Context                 context = null;
    /**
     * Every use checks for null. Without a callback, terminal broadcasts still stop the service,
     * but they leave the progress dialog open.
     */
    UpgradeCallback         callback = null;
    /**
     * Once true, later stopService calls do nothing.
     */
    private boolean         handled = false;
    boolean showProgress=true;

    /**
     * @param context the context to show
     *
     * @param showProgress whether show download progress
     */
    public  DownloadDlg(final Context context, boolean showProgress)
    {
        // The receiver is registered only when progress is shown. Without it, no broadcasts reach
        // onReceive and no dialog exists.
        this.showProgress = showProgress;
        this.context = context;

        if(showProgress)
        {
            progressDialog = new DownloadProgressDialog(context, context.getString(R.string.app_name), "正在下载安装包...");
            // The dialog cannot be dismissed by Back. Cancelling goes through the listener
            // interface, which leads to showConfirmDialog.
            progressDialog.setCancelable(false);
            progressDialog.listener = this;
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public final void onCancel(DialogInterface dialog)
                {
                    stopService();
                    if(callback!=null)
                        callback.onCancel2();

                }
            });
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public final void onDismiss(DialogInterface dialog)
                {
                    // Registration and unregistration are tied to the dialog's lifetime.
                    // Dismissing the dialog twice would unregister twice.
                    context.unregisterReceiver(DownloadDlg.this);
                    stopService();
                }
            });
            IntentFilter    intentFilter = new IntentFilter(DownloadBroadcastActions.PROGRESS);
            intentFilter.addAction(DownloadBroadcastActions.COMPLETE);
            intentFilter.addAction(DownloadBroadcastActions.CANCEL);
            intentFilter.addAction(DownloadBroadcastActions.FAILED);
            intentFilter.addAction(DownloadBroadcastActions.FAILED_INSTALL);
            intentFilter.addAction(DownloadBroadcastActions.NO_SPACE);
            context.registerReceiver(this, intentFilter);
        }
        handled = false;
    }

    public final void stopService()
    {
        if(!handled)
        {
            KuRingManagerService.stopDownload(context);
            handled = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if(action.equalsIgnoreCase(DownloadBroadcastActions.PROGRESS))
        {
            if(progressDialog!=null)
            {
                // A missing extra counts as 0. For example, a value of 42 shows "42%" and
                // "42/100".
                int	progress = intent.getIntExtra("progress", 0);
                DownloadProgressDialog dialog = progressDialog;
                dialog.progressBar.setProgress(progress);
                String percent = progress + "%";
                String count = progress + "/100";
                dialog.percentText.setText(percent);
                dialog.progressText.setText(count);
            }
        }
        else if(action.equalsIgnoreCase(DownloadBroadcastActions.COMPLETE))
        {
            if (confirmDialog != null)
            {
                confirmDialog.dismiss();
                confirmDialog = null;
            }
            if(callback!=null)
            {
                // Dismissing here runs the onDismiss listener, which unregisters the receiver and
                // calls stopService first. The stopService call after onSuccess then finds the
                // flag set and does nothing.
                if(progressDialog!=null)
                {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                callback.onSuccess();
            }
            stopService();
        }
        else if(action.equalsIgnoreCase(DownloadBroadcastActions.CANCEL))
        {
            // The stop is sent before the dialogs close, so the dismiss listener's own stopService
            // call becomes a no-op.
            stopService();

            if (confirmDialog != null)
            {
                confirmDialog.dismiss();
                confirmDialog = null;
            }

            if(callback!=null)
            {
                if(progressDialog!=null)
                {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                callback.onCancel2();
            }
        }
        else if(action.equalsIgnoreCase(DownloadBroadcastActions.FAILED))
        {
            stopService();

            if (confirmDialog != null)
            {
                confirmDialog.dismiss();
                confirmDialog = null;
            }

            if(callback!=null)
            {
                if(progressDialog!=null)
                {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                callback.onError(null);
            }
        }
        else if (action.equalsIgnoreCase(DownloadBroadcastActions.FAILED_INSTALL))
        {
            stopService();

            if (confirmDialog != null)
            {
                confirmDialog.dismiss();
                confirmDialog = null;
            }

            if(callback!=null)
            {
                if(progressDialog!=null)
                {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                callback.onError(null);
            }
        }
        else if(action.equalsIgnoreCase(DownloadBroadcastActions.NO_SPACE))
        {
            stopService();

            if (confirmDialog != null)
            {
                confirmDialog.dismiss();
                confirmDialog = null;
            }

            if(callback!=null)
            {
                if(progressDialog!=null)
                {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // Low storage is the only failure that passes a message to onError. The other
                // failure actions pass null.
                callback.onError("存储空间不足，升级失败");
            }
        }

    }

    /**
     * Called through DownloadProgressDialog.Listener. OK dismisses a showing progress dialog,
     * notifies onCancel2 and stops the service. The progressDialog field is not cleared on this
     * path.
     */
    @Override
    public final void showConfirmDialog()
    {
        confirmDialog = new ConfirmDialog(context, context.getString(R.string.app_name), "是否取消", true);
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener()
        {
            @Override
            public final void onClickOk()
            {
                if (progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                if (callback != null)
                {
                    callback.onCancel2();
                }
                stopService();
            }

            @Override
            public final void onClickCancel()
            {
            }
        });
        confirmDialog.show();
    }
}
