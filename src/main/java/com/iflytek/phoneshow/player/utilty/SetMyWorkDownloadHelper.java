/*
 * Runs one music download on a background thread through WebMusicDownload and turns its callbacks
 * into UI changes: a wait dialog while the total size is unknown, then the popup's progress, pause
 * and completion layouts, and Toast messages on failure. Download callbacks arrive on the worker
 * thread, so each one posts its UI work through mUIHandler. mWebDownload and mDownloadThread
 * together form the running state: non-null while a download runs, cleared when it is paused or
 * cancelled. Set the popup, completion command and set type before calling start, because start
 * and the later callbacks read them.
 */
package com.iflytek.phoneshow.player.utilty;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import com.iflytek.http.WebMusicItem;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.player.http.WebMusicDownload;
import com.iflytek.phoneshow.player.view.SetMyWorkPopupWindow;
import com.iflytek.phoneshow.player.view.SetMyWorkPopupWindow.OnDownProgressControlListener;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.views.dialog.CustomProgressDialog;

public class SetMyWorkDownloadHelper
    implements DialogInterface.OnCancelListener,
    WebMusicDownload.DownloadInfoListener,
    OnDownProgressControlListener {
    /**
     * Run once per finished download with the downloaded item; skipped when no command is set.
     */
    OnDownloadCompleteCommand mCmd;
    Context mContext;
    Thread mDownloadThread;
    private CustomProgressDialog mWaitDialog;
    /**
     * The item handed to the current WebMusicDownload; it is cleared on error or completion, after
     * which queued progress and completion work does nothing for it.
     */
    WebMusicItem mItem;
    SetMyWorkPopupWindow mPopupWindow;
    /**
     * When false, onProgressMax leaves the wait dialog up and never switches the popup to its
     * progress layout.
     */
    boolean mIsShowProgress = true;//是否显示下载进度

    /**
     * Created without a Looper argument, so it posts to the thread that built this helper;
     * construct the helper on the UI thread.
     */
    private Handler mUIHandler = new Handler();
    private String mBaseDir;
    private WebMusicDownload mWebDownload;
    /**
     * Snapshot taken at start; resume builds every restarted download from it.
     */
    private WebMusicItem mCopyItem;
    /**
     * Chooses the completion outcome: true shows the popup's completed layout, false dismisses the
     * popup.
     */
    boolean mFlag = false;
    boolean mDismissOnError = false;//出现错误时是否关闭弹窗
    private String mSetType = null;

    public interface OnDownloadCompleteCommand {
        void execute(WebMusicItem item);
    }

    public SetMyWorkDownloadHelper(Context context, String baseDir, SetMyWorkPopupWindow popupWindow, boolean flag) {
        // The popup variant always enables progress display; the popup is stored after chaining
        // because the other constructor does not take one.
        this(context, baseDir, true, flag);
        this.mPopupWindow = popupWindow;
    }

    public SetMyWorkDownloadHelper(Context context, String baseDir, boolean isShowProgress, boolean flag) {
        mContext = context;
        mBaseDir = baseDir;
        mIsShowProgress = isShowProgress;
        this.mFlag = flag;
    }

    public void setDismissOnError(boolean dismiss) {
        this.mDismissOnError = dismiss;
    }

    public void setFlag(boolean flag) {
        this.mFlag = flag;
    }

    public void setSetType(String type) {
        this.mSetType = type;
    }

    /**
     * 使用外部传入的等待框开始下载。
     *
     * @param item
     * @param dialog
     */
    public void start(WebMusicItem item, CustomProgressDialog dialog) {
        // The dialog is not shown here, only its cancel is wired to onCancel, so the caller shows
        // it; it must not be null.
        mItem = item;
        // Separate copy kept so resume can restart without reusing the item the first run worked
        // on.
        mCopyItem = new WebMusicItem(item);
        if (mPopupWindow != null) {
            mPopupWindow.setMusicItem(mItem);
        }
        mWebDownload = new WebMusicDownload(mItem, mContext, mBaseDir, true);
        mWebDownload.setDownloadInfoListener(this);
        mWaitDialog = dialog;
        mWaitDialog.setOnCancelListener(this);
        mDownloadThread = new Thread(mWebDownload);
        mDownloadThread.setDaemon(false);
        mDownloadThread.start();
    }

    /**
     * Same sequence as the two-argument start, except it creates and shows its own cancelable wait
     * dialog, passing theme -1 to CustomProgressDialog.
     */
    public void start(WebMusicItem item) {
        mItem = item;
        mCopyItem = new WebMusicItem(item);
        if (mPopupWindow != null) {
            mPopupWindow.setMusicItem(mItem);
        }
        mWebDownload = new WebMusicDownload(mItem, mContext, mBaseDir, true);
        mWebDownload.setDownloadInfoListener(this);
        showWaitDialog(true, -1);
        mDownloadThread = new Thread(mWebDownload);
        mDownloadThread.setDaemon(false);
        mDownloadThread.start();
    }

    public void setOnDownloadCompleteCmd(OnDownloadCompleteCommand cmd) {
        mCmd = cmd;
    }

    public void setPopupWindow(SetMyWorkPopupWindow popupWindow) {
        this.mPopupWindow = popupWindow;
    }

    @Override
    public void onDownloadStarted(WebMusicItem item) {
    }

    /**
     * Reads sizes from mItem rather than from the callback argument; once mItem is cleared after
     * an error or completion, queued updates are dropped.
     */
    @Override
    public void onProgress(WebMusicItem item) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPopupWindow != null && mItem != null) {
                    mPopupWindow.onProgressChanged(mItem.getCurrentDownloadingSize(), mItem.getFileLength());
                }
            }
        });
    }

    /**
     * isConnection picks the message: true shows the system-busy text, false the network-disabled
     * text. The teardown matches the two SD card handlers: the wait dialog closes, mItem is
     * cleared and the popup returns to its selection layout with controls off.
     */
    @Override
    public void onError(final boolean isConnection) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissWaitDialog();
                if (mItem != null) {
                    mItem = null;
                }
                if (mPopupWindow != null) {
                    mPopupWindow.setControlBtnStatus(false);
                    mPopupWindow.showSelectLayout();
                    // The worker thread is interrupted and dropped only when a popup is attached.
                    if (mDownloadThread != null) {
                        mDownloadThread.interrupt();
                        mDownloadThread = null;
                    }
                    if (mDismissOnError) {
                        mPopupWindow.dismiss();
                    }
                }
                if (isConnection) {
                    String tip = mContext.getString(R.string.system_busy);
                    Toast.makeText(mContext, tip, Toast.LENGTH_LONG).show();
                } else {
                    String tip = mContext.getString(R.string.network_disable_please_check_it);
                    Toast.makeText(mContext, tip, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Same teardown as onError, followed by a short no-storage message.
     */
    @Override
    public void onSdcardSpaceError() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissWaitDialog();
                if (mItem != null) {
                    mItem = null;
                }
                if (mPopupWindow != null) {
                    mPopupWindow.setControlBtnStatus(false);
                    mPopupWindow.showSelectLayout();
                    if (mDownloadThread != null) {
                        mDownloadThread.interrupt();
                        mDownloadThread = null;
                    }
                    if (mDismissOnError) {
                        mPopupWindow.dismiss();
                    }
                }
                Toast.makeText(mContext, mContext.getString(R.string.sd_no_storage_tips),
                    Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same teardown again, with a short message asking the user to check the SD card.
     */
    @Override
    public void onSdcardInvalid() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissWaitDialog();
                if (mItem != null) {
                    mItem = null;
                }
                if (mPopupWindow != null) {
                    mPopupWindow.setControlBtnStatus(false);
                    mPopupWindow.showSelectLayout();
                    if (mDownloadThread != null) {
                        mDownloadThread.interrupt();
                        mDownloadThread = null;
                    }
                    if (mDismissOnError) {
                        mPopupWindow.dismiss();
                    }
                }
                Toast.makeText(mContext, mContext.getString(R.string.please_check_sd),
                    Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Swaps the indeterminate wait dialog for the popup's progress layout, then sets the bar
     * maximum to mItem's file length so later onProgress values share its scale.
     */
    @Override
    public void onProgressMax() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                LoggerEx.e("somusic", "onProgressMax");
                if (mIsShowProgress) {//显示等待框的时候才会dismiss等待框，
                    dismissWaitDialog();
                    showDownloadProgressDlg();
                }
                if (mItem != null && mPopupWindow != null) {
                    LoggerEx.e("devlog", "下载文件总大小更新" + mItem.getFileLength());
                    mPopupWindow.setProgressBarMax(mItem.getFileLength());
                }
            }
        });
    }

    /**
     * Closes the wait dialog, then shows the completed layout or dismisses the popup according to
     * mFlag, and hands mItem to mCmd once.
     */
    @Override
    public void onDownloadCompleted() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissWaitDialog();
                if (mPopupWindow != null && mFlag) {
                    mPopupWindow.showDownloadCompleteLayout();
                } else if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                if (mItem != null) {
                    if (mCmd != null) {
                        mCmd.execute(mItem);
                    }
                    // With mItem cleared, a repeated completion or a late progress update has
                    // nothing left to act on.
                    mItem = null;
                }
            }
        });
    }

    /**
     * Cancelling this dialog calls onCancel, which stops the download; the theme is passed to
     * CustomProgressDialog unchanged.
     */
    public void showWaitDialog(boolean cancelable, int theme) {
        mWaitDialog = new CustomProgressDialog(mContext, theme);
        mWaitDialog.setCancelable(cancelable);
        mWaitDialog.setOnCancelListener(this);
        mWaitDialog.show();
    }

    /**
     * Does nothing when no dialog is open, so every callback can call it unconditionally.
     */
    public void dismissWaitDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
    }

    /**
     * Registers this helper for the popup's pause and cancel buttons, then shows the download
     * layout for mSetType (null unless setSetType was called) with the control button in its
     * running state.
     */
    final void showDownloadProgressDlg() {
        if (mPopupWindow != null) {
            mPopupWindow.setDownLoadListener(this);
            mPopupWindow.showDownLoadLayout(mSetType);
            mPopupWindow.setControlBtnStatus(true);
        }
    }

    /**
     * Stops the transfer and interrupts the worker; with both references cleared, a later pause
     * toggle takes the resume branch.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (mWebDownload != null) {
            mWebDownload.stopDownload();
            mWebDownload = null;
        }
        if (mDownloadThread != null) {
            mDownloadThread.interrupt();
            mDownloadThread = null;
        }
    }

    /**
     * Acts as a toggle keyed on mWebDownload: non-null means running, so it stops and clears the
     * references; null means paused, so resume starts a new download.
     */
    @Override
    public void onDownLoadPause() {
        if (mWebDownload != null) {//暂停下载
            if (mWebDownload != null) {
                mWebDownload.stopDownload();
            }
            mWebDownload = null;
            // On pause the thread is only dropped, not interrupted; the stop request goes through
            // stopDownload.
            mDownloadThread = null;
            if (mPopupWindow != null) {
                mPopupWindow.setControlBtnStatus(false);
            }
        } else {//继续下载
            resume();
            if (mPopupWindow != null) {
                mPopupWindow.setControlBtnStatus(true);
            }
        }
    }

    /**
     * Same stop as onCancel, but the popup's layout is left as it is.
     */
    @Override
    public void onDownLoadCancel() {
        if (mWebDownload != null) {
            mWebDownload.stopDownload();
            mWebDownload = null;
        }
        if (mDownloadThread != null) {
            mDownloadThread.interrupt();
            mDownloadThread = null;
        }
    }

    /**
     * Does nothing before the first start, since mCopyItem is only set there. Each call builds a
     * new WebMusicItem from mCopyItem, points the popup at it and starts a fresh worker thread, so
     * mCopyItem itself is never handed to a download.
     */
    public void resume() {
        if (mCopyItem != null) {
            mItem = new WebMusicItem(mCopyItem);
            mWebDownload = new WebMusicDownload(mItem, mContext, mBaseDir, true);
            if (mPopupWindow != null) {
                mPopupWindow.setMusicItem(mItem);
            }
            mWebDownload.setDownloadInfoListener(this);
            mDownloadThread = new Thread(mWebDownload);
            mDownloadThread.setDaemon(false);
            mDownloadThread.start();
        }
    }
}
