/*
 * Shows and plays a video MV on its detail page. On the first refresh it plays the local video
 * file, and the audio file too when the detail has an audio URL, if those files already exist with
 * content. Otherwise it downloads them through FileLoadAPI, with this holder as listener, shows
 * download progress, and starts playback in onDownloadComplete. mDownloading and mIsDownloadError
 * track the download and drive hasDownloadCompleted and the retry in onClick. mAudioPath and
 * mPausedByUser carry state from playback into onPause and onResume, which set the shared
 * KYMediaManager singleton.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.view.View;
import android.widget.Toast;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.videoplayer.KYMediaManager;
import com.iflytek.kuyin.videoplayer.KYVideoPlayer;
import com.iflytek.lib.http.fileload.FileLoadAPI;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.fileload.MultiFileDownloader;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.utility.NetWorkUtil;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.phoneshow.KuyinMvVideoPlayer;

import java.io.File;

public class MvVideoDetailViewHolder extends AbsMvDetailViewHolder implements OnDownloadListener {
    public static int LAYOUT_ID = R.layout.biz_mv_detail_header;

    private KuyinMvVideoPlayer mVideoPlayer;

    private MultiFileDownloader mFileDownloader;
    private MvDownloadItem mDownloadItem;
    private MvRingDownloadItem mRingDownloadItem;
    private String mAudioPath;
    /**
     * Counts progress callbacks so the player's progress bar is redrawn only on every fifth one;
     * it goes back to 0 each time the bar is redrawn.
     */
    private int mUpdateCount = 0;
    private boolean mPausedByUser = false; // 是否是用户主动暂停播放

    public MvVideoDetailViewHolder(View contentView, MvDetailPresenter presenter, MvDetailFragment mvDetailFragment) {
        super(contentView, presenter, mvDetailFragment);
        mVideoPlayer = (KuyinMvVideoPlayer) contentView.findViewById(R.id.video_player);
        mVideoPlayer.setShowInterface(presenter);
        mVideoPlayer.setControllersVisibility(View.GONE, View.GONE, View.VISIBLE);
        mVideoPlayer.setOnViewSizeChangeListener(presenter);
    }

    @Override
    public void refreshView(Object data, int groupPostion, int type) {
        super.refreshView(data, groupPostion, type);
        // refreshView calls playView on every refresh, but the mSetuped guard lets only the first
        // call do any work.
        playView();
    }

    @Override
    public boolean hasDownloadCompleted() {
        // Also true before any download has started, because both flags start false; false while a
        // download runs, and after a video error until a retry clears the flag.
        return !mIsDownloadError && !mDownloading;
    }

    /**
     * Set on the first playView and never reset here, so later refreshes cannot restart playback
     * or start a second download.
     */
    private boolean mSetuped;
    private boolean mIsDownloadError;
    private boolean mDownloading;
    private String mVideoPath;

    @Override
    public void playView() {

        if (mSetuped) {
            return;
        }
        mSetuped = true;

        // The download item is built even when the files already exist; a retry in onClick builds
        // a new one.
        mDownloadItem = new MvDownloadItem(mDetail.id, mDetail.url);
        // mHasVol is true only for videoType 2. The same mapping is repeated in onDownloadComplete
        // and onResume so the shared singleton holds this detail's value whenever playback starts
        // or resumes.
        if (mDetail.videoType == 2) {
            KYMediaManager.instance().mHasVol = true;
        } else {
            KYMediaManager.instance().mHasVol = false;
        }
        if (!mDownloading) {
            mVideoPath = mDetail.getVideoPath();
            File videoFile = new File(mVideoPath);
            if (StringUtil.isEmptyOrWhiteBlack(mDetail.audiourl)) {
                // A zero-length file counts as missing and is downloaded again.
                if (videoFile.exists() && videoFile.length() > 0) {
                    mVideoPlayer.setUp(mVideoPath, 0, "");
                    mVideoPlayer.startVideo();
                    mPagePresenter.showPhoeShwoTips(mFragment);
                } else {
                    // The downloader is kept so destroy can cancel it; progress, error and
                    // completion come back to this holder's listener methods.
                    mFileDownloader = FileLoadAPI.getInstance().downLoad(mDetail.id, this, mDownloadItem);
                    mVideoPlayer.setControllersVisibility(View.GONE, View.VISIBLE, View.VISIBLE);
                    mDownloading = true;
                    // Once AppConfig.TOAST_WIFI_MV is set, later downloads skip this toast while
                    // the flag stays true.
                    if (!AppConfig.TOAST_WIFI_MV && NetWorkUtil.getNetWorkType(mVideoPlayer.getContext()) == 0) {
                        Toast.makeText(mVideoPlayer.getContext(), "\u6b63\u5728\u4f7f\u7528\u6570\u636e\u6d41\u91cf\u89c2\u770b", Toast.LENGTH_SHORT).show();
                        AppConfig.TOAST_WIFI_MV = true;
                    }
                    // Records whether the network type is 1 at download start; onDownloadProgress
                    // uses this to show the toast once if the type later reads 0.
                    mStartWithWifi = NetWorkUtil.getNetWorkType(mVideoPlayer.getContext()) == 1;
                }
            } else {
                mRingDownloadItem = new MvRingDownloadItem(mDetail.audiourl);
                // Built by joining the item's save path and save name, the same way
                // onDownloadComplete builds the path from items[1].
                String audioPath = mRingDownloadItem.getDestFileSavePath() + mRingDownloadItem.getDestFileSaveName();
                File audioFile = new File(audioPath);
                // Both files must exist and be non-empty. If either is missing, video and audio
                // are downloaded again together, with the ring item second.
                if (videoFile.exists() && videoFile.length() > 0 && audioFile.exists() && audioFile.length() > 0) {
                    // Kept so onResume can hand it to KYMediaManager.curAudioUrl.
                    mAudioPath = audioPath;
                    mVideoPlayer.setAudioUrl(mAudioPath);
                    mVideoPlayer.setUp(mVideoPath, 0, "");
                    mVideoPlayer.startVideo();
                    mPagePresenter.showPhoeShwoTips(mFragment);
                } else {
                    mFileDownloader = FileLoadAPI.getInstance().downLoad(mDetail.id, this, mDownloadItem, mRingDownloadItem);
                    mVideoPlayer.setControllersVisibility(View.GONE, View.VISIBLE, View.VISIBLE);
                    mDownloading = true;
                    if (!AppConfig.TOAST_WIFI_MV && NetWorkUtil.getNetWorkType(mVideoPlayer.getContext()) == 0) {
                        Toast.makeText(mVideoPlayer.getContext(), "\u6b63\u5728\u4f7f\u7528\u6570\u636e\u6d41\u91cf\u89c2\u770b", Toast.LENGTH_SHORT).show();
                        AppConfig.TOAST_WIFI_MV = true;
                    }
                    mStartWithWifi = NetWorkUtil.getNetWorkType(mVideoPlayer.getContext()) == 1;
                }
            }
        }
    }

    private boolean mStartWithWifi;

    @Override
    public void onDownloadProgress(String downloadId, long downloadSize, long totalSize, long speed, IDownloadItem... items) {
        Logger.log().e("mv", "download pro:" + downloadSize);
        // The counter grows on every callback, including when the player is null or the total size
        // is unknown.
        mUpdateCount++;
        if (mVideoPlayer != null) {
            if (totalSize > 0) {
                if (mUpdateCount >= 5) {
                    mUpdateCount = 0;
                    // Example: 3000 of 4000 bytes gives 0.75 * 100 = 75. The cap keeps the bar at
                    // 99 at most until completion hides the controllers.
                    int percent = (int) (downloadSize * 1f / totalSize * 100);
                    if (percent > 99) {
                        percent = 99;
                    }
                    mVideoPlayer.updateProgress(percent);
                    // Clearing mStartWithWifi limits this toast to once per download start.
                    if (mStartWithWifi && NetWorkUtil.getNetWorkType(mVideoPlayer.getContext()) == 0) {
                        mStartWithWifi = false;
                        Toast.makeText(mVideoPlayer.getContext(), "\u6b63\u5728\u4f7f\u7528\u6570\u636e\u6d41\u91cf\u89c2\u770b", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // With an unknown total the bar shows 0 on every callback, with no throttling.
                mVideoPlayer.updateProgress(0);
            }
        }
    }

    @Override
    public void onDownloadError(String downloadId, int errorCode, IDownloadItem... items) {
        boolean isVideoErr = false;
        // isVideoErr is assigned rather than combined, so its value comes from the last non-ring
        // item. Ring item states are ignored, so when only the audio fails the flow goes on to
        // onDownloadComplete and the video plays.
        for (IDownloadItem item : items) {
        	if (!(item instanceof MvRingDownloadItem)) {
        		isVideoErr = item.getFileLoadState() == -2;
			}
        }
        if (isVideoErr) {
            // The empty view's mEmptyTv is what onClick uses to start a retry.
            showEmptyView(true);
            mDownloading = false;
            mIsDownloadError = true;
            mPagePresenter.onMvDetailLoadResultEvent("1",
                    "\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25 errorCode:" + errorCode);
        } else {
            onDownloadComplete(downloadId, items);
        }
    }

    @Override
    public void onDownloadComplete(String downloadId, IDownloadItem... items) {
        mVideoPlayer.setControllersVisibility(View.GONE, View.GONE, View.GONE);
        // The second item is used as audio only when there is more than one item and videoType is
        // not 2. playView and onClick always pass the ring item second.
        if (items.length > 1 && mDetail.videoType != 2) {
            mAudioPath = items[1].getDestFileSavePath() + items[1].getDestFileSaveName();
            mVideoPlayer.setAudioUrl(mAudioPath);
        }
        if (mDetail.videoType == 2) {
            KYMediaManager.instance().mHasVol = true;
        } else {
            KYMediaManager.instance().mHasVol = false;
        }

        // Plays the path from mDetail.getVideoPath(), the same path playView checks, not a path
        // read from the items.
        mVideoPath = mDetail.getVideoPath();
        mVideoPlayer.setUp(mVideoPath, 0, "");
        mVideoPlayer.startVideo();
        mDownloading = false;
        mIsDownloadError = false;

        // Video MVs have no play result code, so every completion is reported as result "0".
        mPagePresenter.onMvDetailLoadResultEvent("0",
                "\u89c6\u9891\u7c7b\u578b\u7684mv\u6ca1\u6709\u64ad\u653e\u8fd4\u56de\u7801,\u5168\u90e8\u5f53\u505a\u64ad\u653e\u6210\u529f");
        mPagePresenter.showPhoeShwoTips(mFragment);
    }

    @Override
    public boolean backPressed() {
        // With no player the back press counts as handled; otherwise the player decides.
        return mVideoPlayer == null || mVideoPlayer.backPress();
    }

    @Override
    public void destroy() {
        mVideoPlayer.stop();
        // mFileDownloader stays assigned after cancel.
        if (mFileDownloader != null) {
            mFileDownloader.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Retry after a download error: new items are built each time, with audio included only
        // when audiourl is not empty.
        if (v == mEmptyTv) {
            showEmptyView(false);
            mDownloadItem = new MvDownloadItem(mDetail.id, mDetail.url);
            if (StringUtil.isNotEmpty(mDetail.audiourl)) {
                mRingDownloadItem = new MvRingDownloadItem(mDetail.audiourl);
                mFileDownloader = FileLoadAPI.getInstance().downLoad(mDetail.id, this, mDownloadItem, mRingDownloadItem);
                mVideoPlayer.setControllersVisibility(View.GONE, View.VISIBLE, View.VISIBLE);
                mDownloading = true;
            } else {
                mFileDownloader = FileLoadAPI.getInstance().downLoad(mDetail.id, this, mDownloadItem);
                mVideoPlayer.setControllersVisibility(View.GONE, View.VISIBLE, View.VISIBLE);
                mDownloading = true;
            }
            // hasDownloadCompleted still returns false here, because mDownloading was just set.
            mIsDownloadError = false;
        } else if (v == mFlowerCountTv) {
            mPagePresenter.sendPresenter(mDetail, this);
        }
    }

    @Override
    public void onPause() {
        // If nothing is playing at pause time, the pause is treated as the user's own, so onResume
        // will not restart the video.
        if (KYMediaManager.instance().isPlaying()) {
            KYVideoPlayer.onPause();
            mPausedByUser = false;
        } else {
            mPausedByUser = true;
        }
    }

    @Override
    public void onResume() {
        if (mDetail.videoType == 2) {
            KYMediaManager.instance().mHasVol = true;
        } else {
            KYMediaManager.instance().mHasVol = false;
        }

        // Null when this detail has no audio or its audio has not been downloaded yet.
        KYMediaManager.instance().curAudioUrl = mAudioPath;
        if (!mPausedByUser) {
            KYVideoPlayer.onResume();
        }
    }

    @Override
    public void setIsUgcSource(boolean isAtUser) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setIsUgcSource(isAtUser);
        }
    }
}
