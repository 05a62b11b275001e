/*
 * Drives a ShowDownloadPresenter for one call-show card and moves its worker-thread callbacks onto
 * the main thread through a Handler. Progress and the final result therefore reach the Listener on
 * the UI thread, while onDownloadStart is called directly on setLocalShow's caller thread.
 */
package com.iflytek.smartcall.detail.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.phoneshow.module.res.SmartCallInfo;
import com.iflytek.smartcall.detail.model.MVOrderInfoResult;
import com.iflytek.ui.helper.StoragePathHelper;

import java.io.File;
import java.util.List;

/**
 * 设为本地来电秀：先把卡片的资源下载到缓存（进度交给 listener），下完报告结果（在界面线程）。
 */
public class LocalShowPresenter {

    /**
     * 下载和设置的进度。
     */
    public interface Listener {
        void onDownloadStart(LocalShowPresenter presenter);

        void onDownloadProgress(int progress);

        void onDownloadComplete();

        void onLocalShowResult(boolean phoneNumUnnormal, boolean downloadSuc, boolean requestSuc,
                MVOrderInfoResult orderResult, boolean isShowToast);
    }

    /**
     * 缓存文件名：地址的 MD5 加原来的扩展名。
     */
    public static String getFileName(String url) {
        // ShowDownloadPresenter uses this for the names of the cached poster and show files.
        return StoragePathHelper.formatCacheFileName(url, "");
    }

    private final Context context;
    private final Listener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ShowDownloadPresenter downloader = new ShowDownloadPresenter();

    public LocalShowPresenter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setLocalShow(SmartCallInfo info, final MVOrderInfoResult orderResult, final boolean showToast) {
        listener.onDownloadStart(this);
        // Each call replaces the downloader's listener, so only the latest setLocalShow gets
        // results.
        downloader.listener = new ShowDownloadPresenter.Listener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(final int percent) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadProgress(percent);
                    }
                });
            }

            @Override
            public void onFinish(ShowDownloadPresenter presenter, final boolean allSuccess, List<String> showPaths,
                    File posterFile, File ringFile) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadComplete();
                        // The phone-number flag is always false here. Request success comes from
                        // the order result passed in and is false when that is null; the download
                        // outcome is allSuccess.
                        listener.onLocalShowResult(false, allSuccess, orderResult != null && orderResult.requestSuc(),
                                orderResult, showToast);
                    }
                });
            }
        };
        downloader.download(info, context);
    }

    public void cancelDownload() {
        // Stops the worker before its next file and suppresses onFinish; progress already posted
        // to the main thread still arrives.
        downloader.cancel();
    }
}
