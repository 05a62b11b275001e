/*
 * A RelativeLayout that hosts a VideoView and, when controls are requested, a
 * VideoAdViewController overlay; each configuration setter forwards to the controller and does
 * nothing if there is none. playVideoAd sets the video path, starts the per-second progress ticks
 * and wires the prepared, completion and error listeners, which read and write this view's
 * package-private fields (videoAd, seekPosition, isPrepared, hasReportedStart, eventTracker,
 * adListener). Child views are added in onAttachedToWindow and removed in onDetachedFromWindow,
 * and touches on the view are recorded into the ad and reported as clicks.
 */
package com.iflytek.voiceads.videoad;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.iflytek.voiceads.utils.AdLog;

public class VideoAdView extends RelativeLayout {
    VideoView videoView = null;
    VideoAdViewController adController = null;
    VideoAd videoAd;

    boolean isPlayPending = false;
    /**
     * Playback offset in milliseconds; VideoPreparedListener seeks to it before starting, and only
     * when it is greater than zero.
     */
    int seekPosition = 0;
    /**
     * Set to true by VideoPreparedListener once the media is ready.
     */
    boolean isPrepared = false;
   
   
    /**
     * Receives the empty message that ProgressUpdater sends on every tick, and also schedules
     * those ticks.
     */
    Handler progressHandler = new ProgressHandler(this);
    ProgressUpdater progressRunnable;
    /**
     * Makes the start report happen once per view, even if the media is prepared again.
     */
    boolean hasReportedStart = false;
   
    /* The ad listener */
    com.iflytek.voiceads.callback.VideoAdListener adListener;
    /* The tracker to report events to */
    VideoEventTracker eventTracker;
   

    /**
     * The controller exists only when isControlsVisible is true, which is why every forwarding
     * method checks it for null; no child view is added until the view is attached.
     */
    public VideoAdView(final Context context, com.iflytek.voiceads.callback.VideoAdListener adListener, VideoEventTracker eventTracker, boolean isControlsVisible) {
        super(context);
        videoView = new VideoView(context);
        if (isControlsVisible) {
            adController = new VideoAdViewController(context, adListener);
        }
        progressRunnable = new ProgressUpdater(this);
        this.adListener = adListener;
        this.eventTracker = eventTracker;
    }
    
    /**
     * 将毫秒数格式化为 mm:ss
     */
    private String formatTime(int mm) {
        // Integer division drops sub-second milliseconds. For example, 125000 ms gives 125 s, so 5
        // seconds and 2 minutes, shown as "02:05". Minutes above 99 keep all their digits, so
        // 6000000 ms gives "100:00".
        int showSec = mm/1000%60;
        int showMins = mm/1000/60;
        String showSecs = (showSec)>9?showSec+"":"0"+(showSec);
        String showMin = (showMins)>9?showMins+"":"0"+(showMins);
        return showMin +":"+ showSecs;
    }
    
    private void addVideoView() {
        // The video fills the parent; because the controller is added after it, the overlay draws
        // above the video.
        RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        clp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(videoView, clp);
    }
    
    private void addControllerView() {
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        if (adController != null) {
            addView(adController, rp);
        }
    }
    
    /**
     * 开始加载封面图片
     */
    public void loadCoverImage() {
        if (adController != null) {
            adController.loadCoverImage();
        }
    }
    
    /**
     * 设置视图封面图片资源Id
     * @param resId  视图封面图片资源Id
     */
    public void setCoverResId(int resId) {
        if (adController != null) {
            adController.setCoverResId(resId);
        }
    }
    
    /**
     * 设置图标资源Id
     * @param iconResId  图标资源Id
     * @param iconSecondaryResId  第二图标资源Id
     */
    public void setIconResIds(int iconResId, int iconSecondaryResId) {
        if (adController != null) {
            adController.setIconResIds(iconResId, iconSecondaryResId);
        }
    }

    /**
     * 设置加载视图
     * @param view  加载视图
     */
    public void setLoadingView(View view) {
        if (adController != null) {
            adController.setLoadingView(view);
        }
    }

    /**
     * Playback does not start here; VideoPreparedListener starts the video once the path has been
     * prepared.
     */
    public void playVideoAd(final VideoAd ad) {
        videoAd = ad;
        videoView.setVideoPath(ad.getVideoPath());
        // The first tick runs on a new thread. It posts the runnable back to progressHandler, so
        // every later tick runs wherever that handler dispatches.
        new Thread(progressRunnable).start();
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
    }

    /**
     * 设置视频封面URL
     * @param url 视频封面URL
     */
    public void setCoverUrl(String url) {
        if (adController != null) {
            adController.setCoverUrl(url);
        }
    }

    /**
     * 启用/禁用视频图标
     * @param enable 启用/禁用标志，true表示启用，false表示禁用
     */
    public void enableCoverView(boolean enable) {
        if (adController != null) {
            adController.enableCoverView(enable);
        }
    }

    /**
     * 启用/禁用视频标题
     * @param enable 启用/禁用标志，true表示启用，false表示禁用
     */
    public void enableTitleView(boolean enable) {
        if (adController != null) {
            adController.enableTitleView(enable);
        }
    }
    
    /**
     * @return  true表示准备完成，false表示还未准备完成
     */
    public boolean isPrepared() {
        return isPrepared;
    }

    /**
     * 启用/禁用详情图标
     * @param enable 启用/禁用标志，true表示启用，false表示禁用
     */
    public void enableDetailLink(boolean enable) {
        if (adController != null) {
            adController.enableDetailLink(enable);
        }
    }

    /**
     * @return ture表示正在播放，false表示暂停还未播放
     */
    public boolean isVideoPlaying() {
        // Depends on videoView, which release() sets to null.
        return videoView.isPlaying();
    }

    /**
     * 暂停播放
     */
    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * 启用/禁用logo
     * @param enable 启用/禁用标志，true表示启用，false表示禁用
     */
    public void enableLogoView(boolean enable) {
        if (adController != null) 
            adController.enableLogoView(enable);
    }

    /**
     * 恢复播放
     */
    public void resumeVideo() {
        // The playing check keeps start() from being called on a video that is already playing.
        if (videoView != null && !isVideoPlaying()) {
            videoView.start();
        }
    }

    /**
     * 启用/禁用进度条
     * @param enable 启用/禁用标志，true表示启用，false表示禁用
     */
    public void enableProgressBar(boolean enable) {
        if (adController != null) 
            adController.enableProgressBar(enable);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Drops the view's references so the ad and listener can be collected. The controller is
        // released before its field is cleared so that it can drop its own views.
        videoView = null;
        progressRunnable = null;
        adListener = null;
        videoAd = null;
        if (adController != null) 
            adController.release();
        adController = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addVideoView();
        addControllerView();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the children lets the next attach add them again; adding a view that still has
        // a parent throws an IllegalStateException.
        removeAllViews();
        AdLog.debug("Ad_Android_SDK", "onDetachedFromWindow,position="+seekPosition);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until an ad has been played, touches get the default handling.
        if (videoAd == null) {
            return super.onTouchEvent(event);
        }else{    
            // Each coordinate is stored as a string relative to this view, under fixed keys in the
            // ad's touchPoints map, so a later tap overwrites an earlier one.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                videoAd.touchPoints.put("ACTION_DOWN_X", event.getX()+"");          
                videoAd.touchPoints.put("ACTION_DOWN_Y", event.getY()+"");
                break;
            case MotionEvent.ACTION_UP:
                videoAd.touchPoints.put("ACTION_UP_X", event.getX()+"");          
                videoAd.touchPoints.put("ACTION_UP_Y", event.getY()+"");
                AdLog.debug("Ad_Android_SDK", "onTouchEvent:ACTION_DOWN");
                // The click is reported only on release, once both the down and up points have
                // been recorded, and tracker event 2 follows it.
                videoAd.reportClick();
                eventTracker.onEvent(2);
            }
            // Every event is consumed while an ad is set; returning true for ACTION_DOWN is what
            // lets ACTION_UP reach this method.
            return true;
        }
    }
}
