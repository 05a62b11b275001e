/*
 * Plays a local video, passed in the fragment arguments, muted and looping on a SurfaceView, with
 * a seek bar that shows and sets the position as a percent of its length. It also lets the user
 * set that video as a wallpaper. onCreateView reads the video, builds its wallpaper item and
 * creates the player. surfaceCreated gives the player its surface and path, and the onPrepared
 * callback starts playback and a background loop that moves the seek bar. After a wallpaper is
 * set, a share prompt is shown and the host activity finishes with a result. onPause pauses the
 * player and onDestroy releases and nulls it, which also ends the progress loop.
 */
package com.iflytek.kuyin.bizmvbase.wallpaper.local;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.iflytek.corebusiness.model.WallpaperItem;
import com.iflytek.corebusiness.model.video.LocalVideo;
import com.iflytek.corebusiness.share.KuyinShareDialog;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.wallpaper.VideoWallPaperManager;
import com.iflytek.kuyin.videoplayer.mediaplayer.OnVideoPlayListener;
import com.iflytek.kuyin.videoplayer.mediaplayer.VideoPlayer;
import com.iflytek.process.ProcessHelper;
import com.iflytek.lib.utility.CommonExecuter;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.CustomAskDialog;
import com.iflytek.lib.view.inter.IOnActivityResultAble;

import java.util.HashMap;
import java.util.Map;

public class LocalVideoPreviewFragment extends BaseFragment implements SurfaceHolder.Callback, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, OnVideoPlayListener, IOnActivityResultAble {

    /**
     * Boolean extra that finishActivityWithResult puts, set to true, in the RESULT_OK intent
     * returned to the caller.
     */
    public static final String EXTRA_FINISH_SELECT_PAGE = "finish_select_page";
    /**
     * Argument key under which a Serializable LocalVideo is read in onCreateView.
     */
    public static final String EXTRA_LOCAL_VIDEO = "local_video";
    /**
     * The seek bar runs from 0 to this value, so its progress is a percent of the video's
     * duration.
     */
    public static final int MAX_SEEKBAR_PROGRESS = 100;

    private SurfaceView mSurfaceView;
    private SeekBar mSeekBar;
    private View mBackView;
    private View mSetView;
    private LocalVideo mLocalVideo;
    /**
     * Built from mLocalVideo in onCreateView; it stays null when the arguments hold no video.
     */
    private WallpaperItem mWallpaper;
    /**
     * Created in onCreateView, released and set to null in onDestroy, so every use checks it for
     * null first.
     */
    private VideoPlayer mVideoPlayer;

    /**
     * Runs on a CommonExecuter thread and loops while the player is playing. The loop ends after
     * onPause pauses the player or onDestroy nulls it.
     */
    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            while (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
                final int progress = mVideoPlayer.getCurrentPosition();
                if (mVideoPlayer.getDuration() > 0) {
                    // Example: at 30000 ms of 120000 ms, 30000 * 100 / 120000 gives a progress of
                    // 25.
                    final int p = progress * MAX_SEEKBAR_PROGRESS / mVideoPlayer.getDuration();
                    // The SeekBar may only be changed on the UI thread, so the value is posted
                    // there from this background loop.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            mSeekBar.setProgress(p);
                        }
                    });
                    try {
                        // Limits the seek bar to about two updates per second.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.biz_mv_fragment_localvideo_preview, null);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mLocalVideo = (LocalVideo) bundle.getSerializable(EXTRA_LOCAL_VIDEO);
            if (mLocalVideo != null) {
                mWallpaper = new WallpaperItem(String.valueOf(mLocalVideo.id), mLocalVideo.path, mLocalVideo.path, 1);
            }
        }
        // The player has to exist before initView registers the surface callback, because
        // surfaceCreated uses it.
        initVideoPlayer();
        initView(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlayer != null) {
            // Pausing makes isPlaying false, which also stops the progress loop.
            mVideoPlayer.pause();
        }
    }

    private void initVideoPlayer() {
        mVideoPlayer = new VideoPlayer();
        // The fragment gets the player's callbacks, and onPrepared is what starts playback.
        mVideoPlayer.setOnVideoPlayListener(this);
    }

    private void initView(View v) {
        mSurfaceView = (SurfaceView) v.findViewById(R.id.surfaceview);
        // Playback setup waits until surfaceCreated, since the player needs a surface to draw on.
        mSurfaceView.getHolder().addCallback(this);
        mSetView = v.findViewById(R.id.fl_set_wallpaper);
        mBackView = v.findViewById(R.id.go_back);
        mSetView.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mSeekBar = (SeekBar) v.findViewById(R.id.seekbar);
        mSeekBar.setOnSeekBarChangeListener(this);
        mSeekBar.setMax(MAX_SEEKBAR_PROGRESS);
    }

    @Override
    public void onClick(View v) {
        if (v == mSetView) {
            setWallpaper();
        } else if (v == mBackView) {
            onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Finishes the activity, then logs the back event, and returns true to mark the press as
        // handled.
        getActivity().finish();
        StatsHelper.onOptEvent("FT56005", null);
        return true;
    }

    private void setWallpaper() {
        // A result of 2 takes the success path and 0 shows the unsupported toast and logs a
        // failure. Other return values are not handled here.
        int ret = VideoWallPaperManager.setWallPaper(getActivity(), mWallpaper);
        if (ret == 2) {
            onSetWallpaperSuccess();
            optWallpaperResult("0", "0");
        } else if (ret == 0) {
            toast("抱歉，此手机不支持设置视频壁纸");
            optWallpaperResult("1", "系统无预览页面，不支持设置壁纸");
        }
    }

    /**
     * Shows a share prompt. OK opens the share dialog for source page "1302", and a share that
     * succeeds or fails finishes the activity with a result. Cancel finishes at once. Both
     * branches log FT10014 with d_settype "-1" and d_clicktype "0" for OK or "1" for cancel.
     */
    private void onSetWallpaperSuccess() {
        Map<String, String> args = new HashMap<>();
        args.put("d_settype", "-1");
        // A final StringBuilder lets the anonymous listener record which button was chosen.
        final StringBuilder dialogClickType = new StringBuilder();
        VideoWallPaperManager.shareLocalWallPaper(getContext(), new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                VideoWallPaperManager.doShare(getContext(), null, "0",
                        "1302", null, new KuyinShareDialog.OnShareListener() {
                            @Override
                            public void onClickWeiXin() {
                            }

                            @Override
                            public void onClickWXCircle() {
                            }

                            @Override
                            public void onClickWeibo() {
                            }

                            @Override
                            public void onClickQQ() {
                            }

                            @Override
                            public void onClickQQZone() {
                            }

                            @Override
                            public void onCancelShare() {
                            }

                            @Override
                            public void onShareSuccess(int shareTo) {
                                finishActivityWithResult();
                            }

                            @Override
                            public void onShareFailed(int shareTo) {
                                finishActivityWithResult();
                            }
                        });
                VideoWallPaperManager.onClickShareEvent("1302", null);
                dialogClickType.append("0");
                args.put("d_clicktype", dialogClickType.toString());
                StatsHelper.onOptEvent("FT10014", args);
            }

            @Override
            public void onClickCancel() {
                finishActivityWithResult();
                dialogClickType.append("1");
                args.put("d_clicktype", dialogClickType.toString());
                StatsHelper.onOptEvent("FT10014", args);
            }
        });
    }

    /**
     * Signals the caller with RESULT_OK and EXTRA_FINISH_SELECT_PAGE set to true, then closes the
     * host activity.
     */
    private void finishActivityWithResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_FINISH_SELECT_PAGE, true);
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    /**
     * Logs FT10013 with the result code and reason for source page "1302". Success is logged as
     * "0", "0".
     */
    public void optWallpaperResult(String result, String reason) {
        Map<String, String> args = new HashMap<>();
        args.put("d_result", result);
        args.put("d_reason", reason);
        args.put("d_srcpage", "1302");
        StatsHelper.onOptEvent("FT10013", args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10 is handled, and resultCode and data are ignored. After 800 ms the
        // code checks whether VideoWallPaperService is running. If it is, the wallpaper is saved
        // and the success path runs, otherwise the attempt is logged as result "4".
        if (requestCode == 10) {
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

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mVideoPlayer != null) {
            // reset runs each time a surface is created, so a re-created surface gets the video
            // loaded again from its path. Playback then starts in onPrepared.
            mVideoPlayer.reset();
            mVideoPlayer.setDisplayer(holder);
            Logger.log().e("cyli8", "播放的地址: " + mLocalVideo.path);
            // mLocalVideo must be non-null here. Playback begins only when onPrepared calls
            // startPlay.
            mVideoPlayer.setDataSource(mLocalVideo.path);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    private void startPlay() {
        if (mVideoPlayer != null) {
            // The preview loops with both channels at zero volume.
            mVideoPlayer.getMediaPlayer().setLooping(true);
            mVideoPlayer.getMediaPlayer().setVolume(0, 0);
            mVideoPlayer.start();
            // start() has to come first, because the progress loop exits at once when isPlaying is
            // false. Each prepare launches a new loop.
            CommonExecuter.run(mProgressRunnable);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mVideoPlayer != null) {
            int state = mVideoPlayer.getPlayState();
            // Seeks only in player states 4, 5 or 7; in any other state the drag is ignored.
            if (state == 5 || state == 4 || state == 7) {
                // Example: with a duration of 60000 ms and the bar at 40, 60000 * 40 / 100 gives a
                // seek to 24000 ms.
                int time = mVideoPlayer.getDuration() * seekBar.getProgress() / MAX_SEEKBAR_PROGRESS;
                Logger.log().e("cyli8", "seek:" + time);
                mVideoPlayer.seekTo(time);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        startPlay();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returns false, so the error is not marked as handled.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoPlayer != null) {
            // Setting the field to null after release also ends the progress loop, which checks it
            // on each pass.
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }
}
