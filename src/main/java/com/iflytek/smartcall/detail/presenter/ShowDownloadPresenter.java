/*
 * Builds one ordered list of URLs and target files (poster, then show images or video, then ring)
 * and fetches them one after another on a new thread. A download is tied to the thread stored in
 * worker. When cancel or a newer download replaces that field, the old thread stops before its
 * next file and never calls onFinish. Results are also stored in the public fields just before
 * onFinish.
 */
package com.iflytek.smartcall.detail.presenter;

import android.content.Context;

import com.iflytek.download.DownloadManager;
import com.iflytek.phoneshow.module.res.SmartCallInfo;
import com.iflytek.smartcall.helper.ShowCacheDir;
import com.iflytek.ui.helper.AppStorageDir;
import com.iflytek.utility.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载一个来电秀卡片的资源（海报、每张配图或视频、铃声）到缓存：已在的跳过，其余在后台线程逐个下载，
 * 报告总进度；全部完成（或有一个失败）时报告结果。配图和海报存在 ShowCacheDir 下（文件名见
 * LocalShowPresenter.getFileName），铃声存在音频目录下。
 */
public class ShowDownloadPresenter {

    /**
     * 下载的进度和结果（在后台线程）。
     */
    public interface Listener {
        void onStart();

        void onProgress(int percent);

        void onFinish(ShowDownloadPresenter presenter, boolean allSuccess, List<String> showPaths, File posterFile,
                File ringFile);
    }

    /**
     * Last reported percent, written by the worker thread.
     */
    public int progress;
    public Listener listener;
    public List<File> showFiles;
    public File posterFile;
    public File ringFile;
    /**
     * Volatile so the worker thread sees cancel and replacement from other threads.
     */
    private volatile boolean cancelled;
    private volatile Thread worker;

    public void cancel() {
        cancelled = true;
        worker = null;
    }

    public void download(final SmartCallInfo info, Context context) {
        cancel();
        cancelled = false;
        // The listener is captured now, so setting listener during a download affects only the
        // next one.
        final Listener l = listener;
        if (l != null) {
            l.onStart();
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                String dir = ShowCacheDir.get();
                List<String> urls = new ArrayList<String>();
                List<File> targets = new ArrayList<File>();
                File poster = null;
                if (StringUtils.isNotEmpty((CharSequence) info.thumbnail)) {
                    poster = new File(dir, LocalShowPresenter.getFileName(info.thumbnail));
                    urls.add(info.thumbnail);
                    targets.add(poster);
                }
                List<File> shows = new ArrayList<File>();
                if (info.rsurl != null) {
                    // For type "1", only the first URL is fetched; for example, three video URLs
                    // give one show file.
                    List<String> list = "1".equals(info.type) && !info.rsurl.isEmpty()
                            ? info.rsurl.subList(0, 1) : info.rsurl;
                    for (String url : list) {
                        File f = new File(dir, LocalShowPresenter.getFileName(url));
                        shows.add(f);
                        urls.add(url);
                        targets.add(f);
                    }
                }
                File ring = null;
                if (StringUtils.isNotEmpty((CharSequence) info.ringurl)) {
                    ring = AppStorageDir.getAudioFile(info.ringurl);
                    urls.add(info.ringurl);
                    targets.add(ring);
                }
                // With nothing to fetch, ok stays true and onFinish reports empty paths.
                boolean ok = true;
                // The loop stops at the first failed file, so files after it are not fetched and
                // progress stays below 100 unless the last file failed.
                for (int i = 0; i < urls.size() && ok && !cancelled && worker == Thread.currentThread(); i++) {
                    File target = targets.get(i);
                    // A non-empty file already in place is kept and still counts toward progress.
                    if (!(target.exists() && target.length() > 0)) {
                        try {
                            // No progress callback is passed, so a cancel takes effect only
                            // between files.
                            ok = DownloadManager.fetch(urls.get(i), target, null);
                        } catch (IOException e) {
                            ok = false;
                        }
                    }
                    // Percent of files handled, not bytes: with four files, the second gives 2 *
                    // 100 / 4 = 50.
                    progress = (i + 1) * 100 / urls.size();
                    if (l != null && !cancelled && worker == Thread.currentThread()) {
                        l.onProgress(progress);
                    }
                }
                if (cancelled || worker != Thread.currentThread()) {
                    return;
                }
                // Stored before onFinish, so the fields are set when the listener runs.
                showFiles = shows;
                posterFile = poster;
                ringFile = ring;
                List<String> paths = new ArrayList<String>();
                for (File f : shows) {
                    paths.add(f.getAbsolutePath());
                }
                if (l != null) {
                    l.onFinish(ShowDownloadPresenter.this, ok, paths, poster, ring);
                }
            }
        });
        worker.start();
    }
}
