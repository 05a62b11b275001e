/*
 * Adds three overlay views to KYVideoPlayer: a cover, a download progress bar along the bottom and
 * a central play label. It passes playback start and stop to an optional ShowInterface. startVideo
 * hides all the overlays. A tap on the player or the label switches between pause and resume
 * through the static KYVideoPlayer calls, decided by KYMediaManager's shared playing state.
 */
package com.iflytek.lib.view.phoneshow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.kuyin.videoplayer.KYMediaManager;
import com.iflytek.kuyin.videoplayer.KYVideoPlayer;

/**
 * 视频 MV 的播放控件：在 KYVideoPlayer 上加三个控件（播放键、下载进度、封面），点一下暂停或继续
 */
public class KuyinMvVideoPlayer extends KYVideoPlayer implements View.OnClickListener {

    private TextView mStartView;
    private ProgressBar mProgressBar;
    private ImageView mCoverView;
    private ShowInterface mShowInterface;
    private OnViewSizeChangeListener mSizeChangeListener;
    private boolean mIsUgcSource;

    public KuyinMvVideoPlayer(Context context) {
        super(context);
        initControllers(context);
    }

    public KuyinMvVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControllers(context);
    }

    private void initControllers(Context context) {
        mCoverView = new ImageView(context);
        mCoverView.setBackgroundColor(Color.BLACK);
        // Added in the order cover, progress bar, label, so later views draw on top and the label
        // sits above the cover.
        addView(mCoverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A max of 100 makes updateProgress take a percentage; e.g. 35 fills about a third of the
        // bar.
        mProgressBar.setMax(100);
        LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        addView(mProgressBar, progressParams);

        mStartView = new TextView(context);
        mStartView.setText("播放");
        mStartView.setTextColor(Color.WHITE);
        mStartView.setBackgroundColor(0x99000000);
        // The padding values are raw pixels.
        mStartView.setPadding(24, 12, 24, 12);
        addView(mStartView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mStartView.setOnClickListener(this);
        // The player itself handles clicks too, so a tap anywhere on it switches playback.
        setOnClickListener(this);
    }

    public void setShowInterface(ShowInterface showInterface) {
        mShowInterface = showInterface;
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        mSizeChangeListener = listener;
    }

    /**
     * 三个控件的可见性：播放键、下载进度、封面
     */
    public void setControllersVisibility(int startVisibility, int progressVisibility, int coverVisibility) {
        mStartView.setVisibility(startVisibility);
        mProgressBar.setVisibility(progressVisibility);
        mCoverView.setVisibility(coverVisibility);
    }

    public void updateProgress(int percent) {
        mProgressBar.setProgress(percent);
    }

    public void setIsUgcSource(boolean isUgcSource) {
        mIsUgcSource = isUgcSource;
    }

    public boolean isUgcSource() {
        return mIsUgcSource;
    }

    @Override
    public void startVideo() {
        super.startVideo();
        // 开始播放后封面、进度与播放键都收起
        setControllersVisibility(View.GONE, View.GONE, View.GONE);
        if (mShowInterface != null) {
            mShowInterface.onShowStart();
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Reported after the base stop, whatever caused the stop.
        if (mShowInterface != null) {
            mShowInterface.onShowStop();
        }
    }

    /**
     * 返回键：这个控件没有全屏，不处理
     */
    public boolean backPress() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while mUrl is null, because there is nothing to pause or resume.
        if (mUrl == null) {
            return;
        }
        // The shared media manager's state decides the branch, and the pause and resume calls are
        // static, so they are not tied to this instance.
        if (KYMediaManager.instance().isPlaying()) {
            KYVideoPlayer.onPause();
            // The play label shows while paused and is hidden again on resume.
            mStartView.setVisibility(View.VISIBLE);
            if (mShowInterface != null) {
                mShowInterface.onShowStop();
            }
        } else {
            KYVideoPlayer.onResume();
            mStartView.setVisibility(View.GONE);
            if (mShowInterface != null) {
                mShowInterface.onShowStart();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Lets the owner adjust layout to the new player size.
        if (mSizeChangeListener != null) {
            mSizeChangeListener.onViewSizeChanged(this, w, h);
        }
    }
}
