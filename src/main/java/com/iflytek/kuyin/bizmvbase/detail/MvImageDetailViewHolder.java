/*
 * Player header for an image-type MV that downloads the picture files and the audio file through
 * FileLoadAPI, shows percentage progress, and then plays them in a KuyinMvGalleryPlayer. A bind
 * calls playView, which starts downloadItem unless the files are done or the player is already
 * playing. Progress, error and completion callbacks then arrive on this listener. mFileState holds
 * the download state and blocks a second start while one runs. mIsActive, mHasInit and
 * mIsPlayingWhenPause link completion to onPause and onResume, so a download that finishes while
 * paused is started on resume. Tapping the empty view retries the download.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.lib.http.fileload.FileLoadAPI;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.fileload.MultiFileDownloader;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.NetWorkUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.phoneshow.KuyinMvGalleryPlayer;

import java.io.File;

/**
 * 图片类型mv详情头部的ViewHolder
 */
public class MvImageDetailViewHolder extends AbsMvDetailViewHolder implements OnDownloadListener {

    public static final int LAYOUT_ID = R.layout.biz_mv_image_mv_detail_header;
    private KuyinMvGalleryPlayer mThemeShowView;
    private static final String TAG = "MvImageDetailViewHolder";

    /**
     * Kept so that destroy can cancel a running download.
     */
    private MultiFileDownloader mFileDownloader;

    /**
     * False between onPause and onResume. A completion that arrives then does not play, and
     * onResume does the setup instead.
     */
    private boolean mIsActive = true;
    private boolean mIsPlayingWhenPause = false;
    // -1: 未下载, 0: 下载中, 1: 下载完成, -2: 下载失败
    private int mFileState = -1;
    /**
     * Set after initAndPlay so that onResume resumes the player rather than setting it up again.
     */
    private boolean mHasInit = false;


    public MvImageDetailViewHolder(View itemView, MvDetailPresenter presenter, MvDetailFragment fragment) {
        super(itemView, presenter, fragment);

        mThemeShowView = (KuyinMvGalleryPlayer) itemView.findViewById(R.id.theme_show_view);

        mThemeShowView.setAminIds(
                R.animator.biz_mv_property_top_left_scale_rotate,
                R.animator.biz_mv_property_scalexy_rotationy,
                R.animator.biz_mv_property_scale_set,
                R.animator.biz_mv_property_scalex_invert, //3
                R.animator.biz_mv_property_trans_scalexy_rotatex,
                R.animator.biz_mv_property_scale_center, //5
                R.animator.biz_mv_property_top_right_rotate, //6
                R.animator.biz_mv_property_fade_out_to_right_bottom, //7
                R.animator.biz_mv_property_rotationy,
                R.animator.biz_mv_property_fade_out_rotate,
                R.animator.biz_mv_property_fade_out_to_right_top,
                R.animator.biz_mv_property_fade_out_center, // 11
                R.animator.biz_mv_property_fade_out_to_top, // 12
                R.animator.biz_mv_property_fade_out_post, // 13
                R.animator.biz_mv_property_rotation_invert);
        mThemeShowView.stopPlayWhenDetach(false);
        mThemeShowView.setShowInterface(presenter);
        mThemeShowView.setOnViewSizeChangeListener(presenter);

    }

    @Override
    public boolean backPressed() {
        // Never consumes the back press.
        return false;
    }

    @Override
    public void refreshView(Object object, int position, int total) {
        super.refreshView(object, position, total);
        // Every bind tries to start playback, which means starting the download when the files are
        // not complete.
        playView();
    }

    private void downloadItem() {
        // Returns while a download is running (state 0). From any other state, including a failed
        // -2, it marks the state as running before starting.
        if (mFileState == 0) {
            return;
        } else {
            mFileState = 0;
        }
        // Becomes true if any target file is missing locally. Only then is the mobile-data toast
        // considered.
        boolean needShowDownload = false;
        // srcType 0: 图片类型, 1: 视频类型
        if (mDetail.srcType == 0) {
            if (!ListUtils.isEmpty(mDetail.picUrls)) {
                //这里的总数，需要加上音乐文件
                IDownloadItem[] downloadItems = null;
                if (!TextUtils.isEmpty(mDetail.audiourl)) {
                    // The audio takes the last slot, so 4 pictures plus audio give an array of 5
                    // with the audio at index 4.
                    downloadItems = new IDownloadItem[mDetail.picUrls.size() + 1];

                    IDownloadItem ringItem = new MvRingDownloadItem(mDetail.audiourl);
                    downloadItems[mDetail.picUrls.size()] = ringItem;
                    File ringLocal = new File(downloadItems[mDetail.picUrls.size()].getDestFileSavePath(),
                            downloadItems[mDetail.picUrls.size()].getDestFileSaveName());
                    needShowDownload = !ringLocal.exists();
                } else {
                    downloadItems = new IDownloadItem[mDetail.picUrls.size()];
                }
                for (int i = 0; i < mDetail.picUrls.size(); i++) {
                    IDownloadItem downloadItem = new ImageMvDownloadItem(mDetail.id, mDetail.picUrls.get(i));
                    downloadItems[i] = downloadItem;
                    // Once one missing file has been found, the remaining existence checks are
                    // skipped, but every item is still added.
                    if (!needShowDownload) {
                        File localFile = new File(downloadItems[i].getDestFileSavePath(),
                                downloadItems[i].getDestFileSaveName());
                        needShowDownload = !localFile.exists();
                    }
                }
                mFileDownloader = FileLoadAPI.getInstance().downLoad(mDetail.id, this, downloadItems);
            } else {
                Logger.log().e(TAG, "刷新: 图片地址列表为空");
            }
        } else if (mDetail.srcType == 1) {
            // The srcType 1 branch requests the video file and the audio file as one two-item
            // task.
            IDownloadItem downloadItem = new MvDownloadItem(mDetail.id, mDetail.url);
            File localFile = new File(downloadItem.getDestFileSavePath(), downloadItem.getDestFileSaveName());
            needShowDownload = !localFile.exists();
            IDownloadItem ringItem = new MvRingDownloadItem(mDetail.audiourl);
            if (!needShowDownload) {
                localFile = new File(ringItem.getDestFileSavePath(), ringItem.getDestFileSaveName());
                needShowDownload = !localFile.exists();
            }
            mFileDownloader = FileLoadAPI.getInstance().downLoad(mDetail.id, this, new IDownloadItem[]{downloadItem, ringItem});
        }
        if (needShowDownload) {
            // Shown at most once while the AppConfig flag stays set, and only when the reported
            // network type is 0.
            if (!AppConfig.TOAST_WIFI_MV && NetWorkUtil.getNetWorkType(mThemeShowView.getContext()) == 0) {
                Toast.makeText(mThemeShowView.getContext(), "正在使用数据流量观看", Toast.LENGTH_SHORT).show();
                AppConfig.TOAST_WIFI_MV = true;
            }
        }
    }

    @Override
    public void destroy() {
        // Stops any pending download and releases the player.
        if (mFileDownloader != null) {
            mFileDownloader.cancel();
        }
        if (mThemeShowView != null) {
            mThemeShowView.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Hides the empty view and retries the download, which is allowed after a failure because
        // the state is then -2.
        if (v == mEmptyTv) {
            showEmptyView(false);
            downloadItem();
        } else if (v == mFlowerCountTv) {
            mPagePresenter.sendPresenter(mDetail, this);
        }
    }

    @Override
    public void onDownloadProgress(String taskId, long currentLen, long totalLen, long speed, IDownloadItem... downloadItems) {
        // A non-positive total is treated as 1 to avoid dividing by zero.
        if (totalLen <= 0) {
            totalLen = 1;
        }

        // For example, 512 of 1024 bytes gives 50%. The value is capped at 99, so the progress
        // text never shows 100%.
        int p = (int) (currentLen * 1.0f / totalLen * 100);
        if (p > 99) {
            p = 99;
        }
        String progress = p + "%";
        mThemeShowView.updateProgress(progress);
    }

    @Override
    public void onDownloadError(String taskId, int errorCode, IDownloadItem... downloadItems) {
        // Ends true only if the first picture item found with state -2 stops the loop. Ring items
        // never set it.
        boolean error = false;
        // Ring audio items are skipped. Any non-ring item with a state of -2 means the
        // download failed.
        for (IDownloadItem item : downloadItems) {
            if (item instanceof MvRingDownloadItem) {
                continue;
            } else {
                if (item.getFileLoadState() == -2) {
                    error = true;
                    break;
                } else {
                    error = false;
                }
            }
        }
        // When no picture item failed, the call is handled as a completion, so playback setup
        // still runs.
        if (error) {
            showEmptyView(true);
            Logger.log().e(TAG, "onDownloadError: ");
            mPagePresenter.onMvDetailLoadResultEvent("1", "文件下载失败 errorCode:" + errorCode);
            // The -2 state lets a later downloadItem start a new download.
            mFileState = -2;
        } else {
            onDownloadComplete(taskId, downloadItems);
        }
    }

    @Override
    public void onDownloadComplete(String taskId, IDownloadItem... downloadItems) {
        // Playback is set up only while active and when pictures exist. The state still becomes 1
        // either way, so onResume can set up the player later.
        if (mIsActive && !ListUtils.isEmpty(mDetail.picUrls)) {
            // Local paths are built in the same order as picUrls.
            String[] images = new String[mDetail.picUrls.size()];
            for (int i = 0; i < images.length; i++) {
                String url = mDetail.picUrls.get(i);
                images[i] = mDetail.getPicLocalPath(url);
            }
            boolean isPlay = mThemeShowView.initAndPlay(mDetail.getAudioLocalPath(), mDetail.simg, images);
            mHasInit = true;
            if (isPlay) {
                mPagePresenter.onMvDetailLoadResultEvent("0", "图片类型的mv播放成功");
                mPagePresenter.showPhoeShwoTips(mFragment);
            } else {
                mPagePresenter.onMvDetailLoadResultEvent("1", "图片类型的mv播放失败");
            }
        }
        mFileState = 1;
    }

    @Override
    public boolean hasDownloadCompleted() {
        // True only after onDownloadComplete has run.
        return mFileState == 1;
    }

    @Override
    public void onPause() {
        mIsActive = false;
        if (mThemeShowView != null) {
            // Records whether the player was playing, so onResume restarts it only in that case.
            mIsPlayingWhenPause = mThemeShowView.isPlaying();
            mThemeShowView.pause();
        } else {
            mIsPlayingWhenPause = false;
        }
    }

    @Override
    public void onResume() {
        mIsActive = true;
        // When the download finished while paused, mHasInit is still false, so the player is set
        // up and started here.
        if (mFileState == 1) {
            if (mHasInit && mThemeShowView != null) {
                if (mIsPlayingWhenPause) {
                    mThemeShowView.resume();
                }
            } else {
                if (!ListUtils.isEmpty(mDetail.picUrls)) {
                    String[] images = new String[mDetail.picUrls.size()];
                    for (int i = 0; i < images.length; i++) {
                        String url = mDetail.picUrls.get(i);
                        images[i] = mDetail.getPicLocalPath(url);
                    }
                    mThemeShowView.initAndPlay(mDetail.getAudioLocalPath(), mDetail.simg, images);
                    mHasInit = true;
                }
            }
        }
    }

    @Override
    public void playView() {
        if (!hasDownloadCompleted()) {
            // Skips the download when the player is already playing.
            if (!mThemeShowView.isPlaying()) {
                downloadItem();
            }
        }
    }

    @Override
    public void setIsUgcSource(boolean isUgcSource) {
        // Passes the flag to the player, if it exists.
        if (null != mThemeShowView) {
            mThemeShowView.setIsUgcSource(isUgcSource);
        }
    }
}
