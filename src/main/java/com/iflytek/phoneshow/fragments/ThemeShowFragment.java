/*
 * Previews one call-show theme: it finds the theme's unpacked resource folder, or unzips a cached
 * archive, or downloads the archive, and then hands the folder to ThemeShowView for rendering.
 * onResume calls onVisible, which either shows an existing folder or raises the progress overlay
 * and calls loadTheme. The download callback unzips the archive and calls showPhonView. Failures
 * switch the overlay to retry mode and call finish, which deletes the theme folder. Download
 * progress reaches the screen through titleView's tag, which runUI reads on the UI thread.
 */
package com.iflytek.phoneshow.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.phoneshow.BaseFragment;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.api.PhoneShowAPI.EventStatistics;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.http.CommonHttp;
import com.iflytek.phoneshow.services.EventBusManager;
import com.iflytek.phoneshow.services.ThemeDownloadUtil;
import com.iflytek.phoneshow.services.ThemeResDownload;
import com.iflytek.phoneshow.utils.CacheUtil;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.utils.ZipUtils;
import com.iflytek.phoneshow.views.RoundImageView;
import com.iflytek.phoneshow.views.ThemeShowView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ThemeShowFragment extends BaseFragment {
    /**
     * Read from the arguments in onInit1Views; loadTheme, refreshUI and the download callbacks
     * dereference data.uuid without a null check, so those paths need a non-null theme.
     */
    ThemeDetailInfo data;
    @ViewInject(R.id.showView)
    public ThemeShowView showView;
    @ViewInject(R.id.phoneIndicator)
    private RoundImageView phoneIndicator;
    @ViewInject(R.id.titleView)
    TextView titleView;
    @ViewInject(R.id.msg)
    TextView msg;
    @ViewInject(R.id.retryBtn)
    private View retryBtn;
    @ViewInject(R.id.phoneWindowBg)
    private View phoneWindowBg;
    @ViewInject(R.id.phoneWindow)
    private View phoneWindow;
    @ViewInject(R.id.progressLayout)
    private View progressLayout;

    @ViewInject(R.id.progressDialog)
    View progressDialog;
    ThemeResDownload resDownload;
    private boolean isNeedCheckPath;
    /**
     * Set to false when loadTheme starts a network download, and set to true once showPhonView
     * runs with a live showView; hasDownloaded exposes it.
     */
    private boolean mDownloaded;
    private View activityBg;

    /**
     * Stores the theme under the "themeDetailInfo" key that onInit1Views reads back, so it has to
     * be called before the views are initialised. It returns this so creation and setup can be
     * chained.
     */
    public ThemeShowFragment setTheme(ThemeDetailInfo data, View activityBg) {
        Bundle b = new Bundle();
        b.putSerializable("themeDetailInfo", data);
        this.activityBg = activityBg;
        this.setArguments(b);
        return this;
    }

    /**
     * Shares titleView's tag as the progress value written by onLoading; for example, a tag of 42
     * shows 加载中42%.
     */
    Runnable runUI = new Runnable() {
        @Override
        public void run() {
            msg.setText("加载中" + titleView.getTag() + "%");
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        onVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (showView != null) {
            // Clearing the tag means a runUI still queued afterwards prints no stale percentage.
            titleView.setTag("");
            showView.stopVideo1();
        }
    }

    @Override
    public void onDestroy() {
        // Dropping showView makes showPhonView and onVisible skip rendering if a download callback
        // arrives after destruction.
        if (showView != null) {
            showView.removeAllViews();
            showView = null;
        }
        super.onDestroy();
    }

    @Override
    protected int onGetLayoutId() {
        return R.layout.phoneshow_theme_resource_item;
    }

    @Override
    protected void onInit1Views() {
        data = (ThemeDetailInfo) getArguments().get("themeDetailInfo");
        // Kept hidden until showPhonView has a folder to render.
        showView.setVisibility(View.INVISIBLE);
        if (data != null && data.name != null) {
            titleView.setText(data.name);
        }
    }

    @Override
    protected void onInit2Params() {
    }

    @Override
    protected void onInit3Listeners() {
        // Retry switches the overlay back to progress mode before starting the same load chain
        // again.
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRefreshView(1);
                loadTheme();
            }
        });
    }

    /**
     * 在线主题下载回调
     */
    private RequestCallBack<File> getThemeResCallBack() {
        // Callback for the ThemeResDownload started by refreshUI. On success it re-checks the
        // theme folder and shows it; both outcomes clear resDownload.
        return new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {

                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (progressDialog.isShown()) {
                        try {
                            progressDialog.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                    }
                    showPhonView(CacheUtil.checkResourceIsExist(data.uuid));
                    resDownload = null;
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    resDownload = null;
                    if (progressDialog.isShown()) {
                        try {
                            progressDialog.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                    }
                    Toast.makeText(getActivity(), "资源包下载失败!", Toast.LENGTH_SHORT).show();
                    // finish deletes the partially prepared theme folder, so the next attempt
                    // starts from scratch.
                    finish();
                }
            }
        };
    }

    /**
     * 获取资源包回掉类
     */
    private RequestCallBack<File> getRequestCallBack() {
        // Callback for the archive download started by loadTheme. A successful file is unzipped
        // into the theme folder, and any failure ends in retry mode.
        return new RequestCallBack<File>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressDialog.setVisibility(View.GONE);
                    setRefreshView(2);
                    finish();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> arg0) {

                // The title is restored here because onPause may have run while the download was
                // in progress.
                if (data != null && data.name != null) {
                    titleView.setText(data.name);
                }

                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressDialog.setVisibility(View.GONE);
                    File file = arg0.result;
                    // A zero-length download is removed straight away; the unzip below then runs
                    // on the same path.
                    if (file.length() <= 0) {
                        file.delete();
                    }
                    // The archive is deleted whether unzip succeeds or fails, so loadTheme never
                    // reuses a bad or already-extracted zip.
                    boolean unzip = ZipUtils.unzip(file.getAbsolutePath(), CacheUtil.getThemePath(data.uuid));
                    if (unzip) {
                        if (file.exists()) {
                            file.delete();
                        }
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            showPhonView(CacheUtil.getThemePath(data.uuid));
                        }
                    } else {
                        if (file.exists()) {
                            file.delete();
                        }
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            setRefreshView(2);
                            Toast.makeText(getActivity(), "主题包已被损坏,请重试!", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

                if (getActivity() != null && !getActivity().isFinishing()) {
                    // The product is computed in long arithmetic, so large files do not overflow;
                    // for example, current 2,500,000 of total 10,000,000 gives 250,000,000 /
                    // 10,000,000 = 25. A total of 0 reports 0 instead of dividing by zero.
                    int progress = total == 0 ? 0 : (int) ((current * 100) / total);
                    titleView.setTag(progress);
                    // The view update is posted through runOnUiThread and the shared runUI, so
                    // this callback never touches the TextView directly.
                    getActivity().runOnUiThread(runUI);
                }

            }

        };

    }

    public boolean hasDownloaded() {
        return mDownloaded;
    }

    /**
     * Tries three sources in order: an existing unpacked folder, then a cached zip with a non-zero
     * length, then a network download. The cheaper local options are therefore always used before
     * a download.
     */
    final void loadTheme() {
        String dirPath = CacheUtil.checkResourceIsExist(data.uuid);
        if (dirPath != null) {
            showPhonView(dirPath);
        } else {
            File file = new File(CacheUtil.getResourceZipPath(data.uuid));
            if (file.exists() && file.length() > 0) {
                boolean unzip = ZipUtils.unzip(file.getAbsolutePath(), CacheUtil.getThemePath(data.uuid));
                if (unzip) {
                    if (file.exists()) {
                        file.delete();
                    }
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        showPhonView(CacheUtil.getThemePath(data.uuid));
                    }
                } else {
                    if (file.exists()) {
                        file.delete();
                    }
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        setRefreshView(2);
                        finish();
                    }

                }
            } else {
                // A missing or empty zip is marked for deletion at JVM exit, and then a fresh
                // download replaces it through getRequestCallBack.
                file.deleteOnExit();
                mDownloaded = false;
                ThemeDownloadUtil.getInstance().download(data, getRequestCallBack());
            }
        }
    }

    /**
     * Fills the preview with a fixed placeholder number and location, marks the theme as
     * downloaded, hides the overlay and asks showView to render dirPath. If rendering fails, the
     * folder's contents and the folder itself are removed so that the next load unpacks again. A
     * success posts a preview statistics event on the event bus.
     */
    final void showPhonView(final String dirPath) {

        if (showView != null) {
            showView.setVisibility(View.VISIBLE);
            showView.setPhoneNumber("134 **** 6188");
            showView.setPhoneNumberLocation("归属地");
            mDownloaded = true;
            progressDialog.setVisibility(View.GONE);
            boolean showTheme = showView.showThemeWithDir(dirPath);
            if (!showTheme) {
                setRefreshView(2);
                Toast.makeText(getActivity(), "主题预览失败!", Toast.LENGTH_SHORT).show();
                File dir = new File(dirPath);
                FileUtils.delAllFile(dir.getPath());
                if (dir.exists()) {
                    dir.delete();
                }
                finish();
            } else {
                if (data != null) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("extra_theme_name", data.name);
                    map.put("extra_theme_uuid", data.uuid);
                    map.put("set_theme_loc", data.fromWhere);
                    // Theme type is 2 when isCustom equals STATE_TRUE and 1 for every other value.
                    map.put("extra_theme_type", data.isCustom != ThemeDetailInfo.STATE_TRUE ? 1 : 2);
                    EventStatistics event = new EventStatistics("action_phone_show_preview_theme", map);
                    EventBusManager.getEventBusInstance().post(event);
                }
            }
        }

    }

    /**
     * Only removes the theme's unpacked folder on disk; it does not close the screen.
     */
    public void finish() {
        if (data != null) {
            FileUtils.delFolder(CacheUtil.getThemePath(data.uuid));
        }
    }

    /**
     * Like onVisible, but when a folder already exists and isNeedCheckPath is set, it fetches the
     * resources again through ThemeResDownload instead of showing the folder. Every call ends by
     * reporting the theme's uuid through CommonHttp.getCallShowShow.
     */
    private void refreshUI() {
        String dirPath = CacheUtil.checkResourceIsExist(data.uuid);

        if (dirPath == null) {
            msg.setText("加载中...");
            progressDialog.setVisibility(View.VISIBLE);
            loadTheme();
        } else {
            if (isNeedCheckPath) {
                msg.setText("加载中...");
                progressDialog.setVisibility(View.VISIBLE);
                resDownload = new ThemeResDownload();
                resDownload.download(data, getThemeResCallBack());
            } else {
                showPhonView(dirPath);
            }
        }
        CommonHttp.getCallShowShow(data.uuid);
    }

    /**
     * Runs from onResume. A missing folder raises the progress overlay and starts loadTheme; an
     * existing folder is shown at once if the view still exists.
     */
    protected void onVisible() {
        if (data != null && data.uuid != null) {
            String dirPath = CacheUtil.checkResourceIsExist(data.uuid);

            if (dirPath == null) {
                msg.setText("加载中...");
                progressDialog.setVisibility(View.VISIBLE);
                setRefreshView(1);
                loadTheme();
            } else {
                if (showView != null) {
                    showPhonView(dirPath);
                }
            }
        }

    }

    protected void onInvisible() {
    }

    public void setDefaultTheme() {
        ThemeDetailInfo info = new ThemeDetailInfo();
        info.name = "默认主题";
        info.uuid = "default_theme";
        info.description = "";
        info.zipUrl = "";
        // The poster points at res/raw/1.jpg inside the default theme's folder.
        info.poster = CacheUtil.getThemePath("default_theme") + File.separator + "res" + File.separator + "raw" + File.separator + "1.jpg";
        info.isUse = 0;
        info.useCount = 0l;
        info.isHistory = 0;
        info.cornerTag = "";
        info.isCustom = 0;
        titleView.setText("默认主题");
    }

    /**
     * The overlay is always made visible. State 1 shows the progress layout; any other value shows
     * the retry button instead.
     */
    final void setRefreshView(int state) {
        progressDialog.setVisibility(View.VISIBLE);
        if (1 == state) {
            retryBtn.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            retryBtn.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

}
