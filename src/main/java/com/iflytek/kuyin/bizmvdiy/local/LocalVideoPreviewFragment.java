/*
 * Previews a local video and offers to set it as a video wallpaper or to send it to the release
 * screen for upload. The video arrives as a serialized LocalVideo in the fragment arguments, and
 * onCreateView builds the matching WallpaperItem and the VideoPlayer. When the TextureView's
 * surface becomes available, the player is reset, given the surface and the path, and onPrepared
 * then starts looping playback. Upload first makes sure the user is logged in with a bound phone
 * number, then grabs a frame on a background executor, saves it as a JPEG thumbnail and opens
 * ReleaseMvActivity. Successful paths set an OK result carrying finish_select_page on the host
 * activity, and wallpaper outcomes are logged as stats events.
 */
package com.iflytek.kuyin.bizmvdiy.local;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.audioPlayer.PlayerController;
import com.iflytek.corebusiness.model.WallpaperItem;
import com.iflytek.corebusiness.model.video.LocalVideo;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.share.KuyinShareDialog;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.wallpaper.VideoWallPaperManager;
import com.iflytek.kuyin.bizmvdiy.release.ReleaseMvActivity;
import com.iflytek.kuyin.videoplayer.KYResizeTextureView;
import com.iflytek.kuyin.videoplayer.mediaplayer.OnVideoPlayListener;
import com.iflytek.kuyin.videoplayer.mediaplayer.VideoPlayer;
import com.iflytek.corebusiness.file.FolderMgr;
import com.iflytek.process.ProcessHelper;
import com.iflytek.lib.utility.CommonExecuter;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.CustomAlertDialog;
import com.iflytek.lib.view.CustomAskDialog;
import com.iflytek.lib.view.inter.IOnActivityResultAble;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LocalVideoPreviewFragment extends BaseFragment implements MediaPlayer.OnVideoSizeChangedListener,
        TextureView.SurfaceTextureListener, View.OnClickListener, OnVideoPlayListener, IOnActivityResultAble {

    /**
     * Argument key under which onCreateView reads the LocalVideo with getSerializable.
     */
    public static final String EXTRA_LOCAL_VIDEO = "local_video";
    private KYResizeTextureView mResizeTextureView;
    private VideoPlayer mVideoPlayer;
    private View mWallPaperView;
    private View mUploadView;
    private View mBackView;
    private LocalVideo mLocalVideo;
    private WallpaperItem mWallpaper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.biz_mv_fragment_localvideo_preview, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLocalVideo = (LocalVideo) bundle.getSerializable(EXTRA_LOCAL_VIDEO);
            if (mLocalVideo != null) {
                // The wallpaper item uses the video path for both of its path arguments and a type
                // of 1. It exists only when the arguments carry a video.
                mWallpaper = new WallpaperItem(mLocalVideo.id, mLocalVideo.path, mLocalVideo.path, 1);
            }
        }
        initVideoPlayer();
        initView(rootView);
        // Stops the shared audio player, so its sound does not play over the preview.
        PlayerController.getInstance().forceStopPlayer();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is only paused here; the player is released in onDestroy.
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    private void initVideoPlayer() {
        mVideoPlayer = new VideoPlayer();
        mVideoPlayer.setOnVideoPlayListener(this);
        // Size reports come from the underlying MediaPlayer, and onVideoSizeChanged passes them on
        // to the texture view.
        mVideoPlayer.getMediaPlayer().setOnVideoSizeChangedListener(this);
    }

    private void initView(View rootView) {
        mResizeTextureView = (KYResizeTextureView) rootView.findViewById(R.id.textureview);
        mResizeTextureView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Surface callbacks to this fragment drive player setup once the texture is ready.
        mResizeTextureView.setSurfaceTextureListener(this);
        mWallPaperView = rootView.findViewById(R.id.set_wallpaper_tv);
        mUploadView = rootView.findViewById(R.id.upload_tv);
        mBackView = rootView.findViewById(R.id.go_back);
        mWallPaperView.setOnClickListener(this);
        mUploadView.setOnClickListener(this);
        mBackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mWallPaperView) {
            setWallpaper();
        } else if (v == mUploadView) {
            // Upload needs a bound phone number. A user without one goes to login if not logged
            // in, otherwise to phone binding. uploadVideo runs only when that screen returns
            // RESULT_OK, and nothing happens if the router has no user implementation.
            if (!UserMgr.getInstance().hasPhoneNumber()) {
                if (!UserMgr.getInstance().isLogin()) {
                    if (Router.getInstance().getUserImpl() != null) {
                        Router.getInstance().getUserImpl().goLogin((BaseActivity) ContextHelper.converseActivityContext(
                                        getContext()), true, 1,
                                (resultCode, data) -> {
                                    if (resultCode == Activity.RESULT_OK) {
                                        uploadVideo();
                                    }
                                });
                    }
                } else {
                    if (Router.getInstance().getUserImpl() != null) {
                        Router.getInstance().getUserImpl().goBindPhone(
                                (BaseActivity) ContextHelper.converseActivityContext(getContext()),
                                false, false, 2,
                                (resultCode, data) -> {
                                    if (resultCode == Activity.RESULT_OK) {
                                        uploadVideo();
                                    }
                                });
                    }
                }
            } else {
                uploadVideo();
            }
        } else if (v == mBackView) {
            onBackPressed();
        }
    }

    private void showSizeInvalidDialog() {
        if (getContext() != null) {
            CustomAlertDialog dialog = new CustomAlertDialog(getContext(),
                    getString(R.string.biz_mv_tip_localvideo_extract_invalid));
            dialog.show();
        }
    }

    private void uploadVideo() {
        // The same validity check that gates setting a wallpaper also gates upload. An invalid
        // video only gets a dialog, with no thumbnail work.
        if (!mLocalVideo.isWallpaperValid()) {
            showSizeInvalidDialog();
            return;
        }

        // Whenever an activity is still attached, the waiting dialog is dismissed on both the
        // frame-failure path and the success path.
        showWaitingDialog();
        // 后台生成缩略图
        CommonExecuter.run(() -> {
            // Runs off the UI thread. A RuntimeException from the retriever ends the task after
            // the dialog is dismissed, and no release screen opens.
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            Bitmap bitmap;
            try {
                media.setDataSource(mLocalVideo.path);
                // With no time argument, the retriever returns a frame of its own choosing, not
                // necessarily the first one.
                bitmap = media.getFrameAtTime();
            } catch (RuntimeException e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> dismissWaitingDialog());
                }
                return;
            }
            final String path = FolderMgr.getInstance().getMvDiyThumbPath();
            File file = new File(path);
            // Any old file at the thumbnail path is deleted, so the new JPEG replaces it.
            if (file.exists()) {
                file.delete();
            }
            saveBitmap(bitmap, path);
            if (getActivity() != null) {
                // Starting the activity and finishing must happen on the main thread. The extras
                // give ReleaseMvActivity the video path, the thumbnail path, the duration and a
                // diy type of 2.
                getActivity().runOnUiThread(() -> {
                    dismissWaitingDialog();
                    Intent intent = new Intent(getContext(), ReleaseMvActivity.class);
                    intent.putExtra("key_muxed_video_path", mLocalVideo.path);
                    intent.putExtra("key_thumb_path", path);
                    intent.putExtra("key_video_duration", mLocalVideo.duration);
                    intent.putExtra("key_diy_type", 2);
                    // Brings an existing ReleaseMvActivity instance to the front instead of
                    // stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    if (getActivity() != null) {
                        // The OK result is set before finish, so the caller receives
                        // finish_select_page when this activity closes.
                        syncFinishSelectPageResult();
                        getActivity().finish();
                    }
                });
            }
        });

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 and creates the file first if needed. Any
     * exception, including one from a null bitmap, is printed and swallowed, so the caller
     * continues either way.
     */
    public void saveBitmap(Bitmap b, String strFileName) {
        FileOutputStream fos = null;
        try {
            File tempFile = new File(strFileName);
            tempFile.createNewFile();
            fos = new FileOutputStream(tempFile);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally, so the stream is closed even when compress or flush
            // throws.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true to report the back press as handled. The stats event is logged even when no
        // activity is attached.
        if (getActivity() != null) {
            getActivity().finish();
        }
        StatsHelper.onOptEvent("FT56005", null);
        return true;
    }

    private void setWallpaper() {
        if (mLocalVideo.isWallpaperValid()) {
            // A result of 2 counts as success, which offers sharing and logs result 0. A result of
            // 0 means the phone cannot set video wallpapers. Any other value does nothing here.
            int result = VideoWallPaperManager.setWallPaper(getActivity(), mWallpaper);
            if (result == 2) {
                onSetWallpaperSuccess();
                optWallpaperResult("0", "0");
            } else if (result == 0) {
                toast("抱歉，此手机不支持设置视频壁纸");
                optWallpaperResult("1", "系统无预览页面，不支持设置壁纸");
            }
        } else {
            VideoWallPaperManager.showLocalVideoInvalidDialog(getContext());
        }
    }

    private void onSetWallpaperSuccess() {
        Map<String, String> map = new HashMap<>();
        map.put("d_settype", "-1");
        // Locals captured by the anonymous listener must be effectively final, so the click type
        // is built in a StringBuilder and the map is filled later.
        StringBuilder clickType = new StringBuilder();
        // Asks whether to share the new wallpaper. OK opens the share dialog and logs d_clicktype
        // 0; cancel sets the finish result at once and logs 1. Both log FT10014 with d_settype -1.
        VideoWallPaperManager.shareLocalWallPaper(getContext(), new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                VideoWallPaperManager.doShare(getContext(), null, "0", "1302",
                        null, new KuyinShareDialog.OnShareListener() {
                            @Override
                            public void onClickWeiXin() {
                            }

                            @Override
                            public void onClickWXCircle() {
                            }

                            @Override
                            public void onClickQQ() {
                            }

                            @Override
                            public void onClickQQZone() {
                            }

                            @Override
                            public void onClickWeibo() {
                            }

                            @Override
                            public void onCancelShare() {
                            }

                            @Override
                            public void onShareSuccess(int shareType) {
                                // Share success and share failure both set the finish result; the
                                // per-platform click callbacks above do nothing.
                                syncFinishSelectPageResult();
                            }

                            @Override
                            public void onShareFailed(int shareType) {
                                syncFinishSelectPageResult();
                            }
                        });
                VideoWallPaperManager.onClickShareEvent("1302", null);
                clickType.append("0");
                map.put("d_clicktype", clickType.toString());
                StatsHelper.onOptEvent("FT10014", map);
            }

            @Override
            public void onClickCancel() {
                syncFinishSelectPageResult();
                clickType.append("1");
                map.put("d_clicktype", clickType.toString());
                StatsHelper.onOptEvent("FT10014", map);
            }
        });
    }

    private void syncFinishSelectPageResult() {
        Intent intent = new Intent();
        intent.putExtra("finish_select_page", true);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    public void optWallpaperResult(String result, String reason) {
        Map<String, String> map = new HashMap<>();
        map.put("d_result", result);
        map.put("d_reason", reason);
        // Every wallpaper result event carries the same source page, 1302, alongside the caller's
        // result code and reason.
        map.put("d_srcpage", "1302");
        StatsHelper.onOptEvent("FT10013", map);
    }

    @Override
    public void onActivityResult(int requestCode, int arg1, Intent data) {
        if (requestCode == 1000) {
            // After an 800 ms delay, a running wallpaper service counts as success: the wallpaper
            // is saved, sharing is offered and result 0 is logged. Otherwise result 4 is logged
            // with the user-cancelled reason.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProcessHelper.isServiceRunning(getContext(),
                            "com.iflytek.kuyin.bizmvbase.wallpaper.VideoWallPaperService")) {
                        VideoWallPaperManager.saveUsingWallpaper(getContext(), mWallpaper);
                        onSetWallpaperSuccess();
                        optWallpaperResult("0", "0");
                    } else {
                        optWallpaperResult("4", "用户取消");
                    }
                }
            }, 800);
        }
    }

    private void startPlay() {
        if (mVideoPlayer != null) {
            // Looping is set each time the player is prepared, so the preview repeats until it is
            // paused or released.
            mVideoPlayer.getMediaPlayer().setLooping(true);
            mVideoPlayer.start();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as the data source set in onSurfaceTextureAvailable finishes
        // preparing.
        startPlay();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            // Cleared after release, so the null checks in the surface and pause paths skip the
            // released player.
            mVideoPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mVideoPlayer != null) {
            // Resetting first lets the player take a new surface and data source each time the
            // texture becomes available again.
            mVideoPlayer.reset();
            mVideoPlayer.setSurface(new Surface(surface));
            mVideoPlayer.setDataSource(mLocalVideo.path);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // MediaPlayer reports zero sizes when the size is unknown. These are ignored, so the view
        // keeps its previous dimensions.
        if (width > 0 && height > 0) {
            mResizeTextureView.setVideoSize(new Point(width, height));
        }
    }
}
