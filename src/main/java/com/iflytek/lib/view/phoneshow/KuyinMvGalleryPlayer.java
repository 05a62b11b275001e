/*
 * Plays an image slideshow with optional looping background audio, inside a frame of two stacked
 * ImageViews and a progress label. initAndPlay keeps only image files that exist, falls back to
 * the cover, prepares the audio, shows the first picture and calls resume. resume schedules
 * showNextImage every three seconds. Each change decodes the next picture into the back view and
 * animates the front view away with the next animator in mAnimIds. It then moves the picture to
 * the front and resets its transform. pause, stopPlay and onDestroy undo this step by step, and
 * leaving the window stops playback unless that is turned off.
 */
package com.iflytek.lib.view.phoneshow;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片 MV 的播放控件：配乐循环播放，图片一张张轮换，换下的那张按给定的属性动画依次离场
 */
public class KuyinMvGalleryPlayer extends FrameLayout {

    /** 每张图片停留的时间 */
    private static final long IMAGE_DURATION = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageView mBackView;
    /**
     * The front view sits above the back view because it is added later; the back view holds the
     * incoming picture during the exit animation.
     */
    private ImageView mFrontView;
    private TextView mProgressTv;

    /**
     * Empty means no animation, so pictures are swapped at once.
     */
    private int[] mAnimIds = new int[0];
    /**
     * Index of the animator for the next change, cycling through mAnimIds.
     */
    private int mAnimIndex;
    private final List<String> mImages = new ArrayList<>();
    /**
     * Index in mImages of the picture shown in front.
     */
    private int mImageIndex;
    private MediaPlayer mAudioPlayer;
    /**
     * Kept so stopPlay can cancel an exit animation that is still running.
     */
    private Animator mRunningAnimator;
    /**
     * True between resume and pause; showNextImage checks it so a stale scheduled run does
     * nothing.
     */
    private boolean mPlaying;
    /**
     * True by default, so leaving the window stops playback and releases the audio.
     */
    private boolean mStopWhenDetach = true;
    private boolean mIsUgcSource;
    private ShowInterface mShowInterface;
    private OnViewSizeChangeListener mSizeChangeListener;

    private final Runnable mNextImageTask = new Runnable() {
        @Override
        public void run() {
            showNextImage();
        }
    };

    public KuyinMvGalleryPlayer(Context context) {
        super(context);
        init(context);
    }

    public KuyinMvGalleryPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        mBackView = new ImageView(context);
        mBackView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mBackView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFrontView = new ImageView(context);
        mFrontView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mFrontView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgressTv = new TextView(context);
        mProgressTv.setTextColor(Color.WHITE);
        mProgressTv.setVisibility(View.GONE);
        addView(mProgressTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * 图片离场用的属性动画（animator 资源），按顺序轮流使用
     */
    public void setAminIds(int... animIds) {
        // The array is kept as given; null becomes an empty array, so later length checks never
        // see null.
        mAnimIds = animIds == null ? new int[0] : animIds;
    }

    public void stopPlayWhenDetach(boolean stop) {
        mStopWhenDetach = stop;
    }

    public void setShowInterface(ShowInterface showInterface) {
        mShowInterface = showInterface;
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        mSizeChangeListener = listener;
    }

    public void setIsUgcSource(boolean isUgcSource) {
        mIsUgcSource = isUgcSource;
    }

    public boolean isUgcSource() {
        return mIsUgcSource;
    }

    /**
     * 下载中显示的进度文字（如 "35%"），开始播放时收起
     */
    public void updateProgress(String progress) {
        mProgressTv.setText(progress);
        // Made visible on every update; initAndPlay hides it once playback can start.
        mProgressTv.setVisibility(View.VISIBLE);
    }

    /**
     * 用本地的配乐与图片开始播放
     *
     * @param audioPath 配乐文件，没有时只放图片
     * @param coverPath 封面，图片都不在时不能播放
     * @param images    图片文件
     * @return 有可放的图片并已开始播放
     */
    public boolean initAndPlay(String audioPath, String coverPath, String[] images) {
        // Stops any earlier playback first, so its audio and animation never overlap the new one.
        stopPlay();
        mImages.clear();
        if (images != null) {
            for (String image : images) {
                // Empty or missing paths are dropped; e.g. three paths with one absent file leave
                // two images.
                if (!TextUtils.isEmpty(image) && new File(image).isFile()) {
                    mImages.add(image);
                }
            }
        }
        // The cover is used only when no image is left, which gives a one-picture show with no
        // timer.
        if (mImages.isEmpty() && !TextUtils.isEmpty(coverPath) && new File(coverPath).isFile()) {
            mImages.add(coverPath);
        }
        if (mImages.isEmpty()) {
            return false;
        }
        mProgressTv.setVisibility(View.GONE);
        // Audio is optional: a failure to set up releases the player, and the pictures play
        // silently.
        if (!TextUtils.isEmpty(audioPath) && new File(audioPath).isFile()) {
            try {
                mAudioPlayer = new MediaPlayer();
                mAudioPlayer.setDataSource(audioPath);
                mAudioPlayer.setLooping(true);
                mAudioPlayer.prepare();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                releaseAudio();
            }
        }
        // Both indices restart, so the first picture and the first animator come first.
        mImageIndex = 0;
        mAnimIndex = 0;
        mFrontView.setImageBitmap(decode(mImages.get(0)));
        // resume starts the audio, schedules the first change and reports onShowStart.
        resume();
        return true;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void pause() {
        // Repeated calls are ignored, so onShowStop is reported once per pause.
        if (!mPlaying) {
            return;
        }
        mPlaying = false;
        // Removing the pending change stops the slideshow; an exit animation already running still
        // finishes.
        mHandler.removeCallbacks(mNextImageTask);
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        }
        if (mShowInterface != null) {
            mShowInterface.onShowStop();
        }
    }

    public void resume() {
        // Nothing can resume before initAndPlay or after onDestroy, since the list is empty then.
        if (mPlaying || mImages.isEmpty()) {
            return;
        }
        mPlaying = true;
        if (mAudioPlayer != null) {
            // A prepared or paused MediaPlayer continues from where it stopped.
            mAudioPlayer.start();
        }
        // A single picture is shown with no timer.
        if (mImages.size() > 1) {
            mHandler.postDelayed(mNextImageTask, IMAGE_DURATION);
        }
        if (mShowInterface != null) {
            mShowInterface.onShowStart();
        }
    }

    public void onDestroy() {
        // Also clears the list and both bitmaps, so resume does nothing until initAndPlay runs
        // again.
        stopPlay();
        mImages.clear();
        mFrontView.setImageBitmap(null);
        mBackView.setImageBitmap(null);
    }

    private void stopPlay() {
        // pause comes first, so the timer is cleared and onShowStop is reported before the
        // animator and audio are released.
        pause();
        if (mRunningAnimator != null) {
            // Cancelling an Animator also ends it, so the end listener still calls
            // bringNextToFront and the front view is reset.
            mRunningAnimator.cancel();
            mRunningAnimator = null;
        }
        releaseAudio();
    }

    private void releaseAudio() {
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            // Set to null so that later pause and resume calls skip the audio.
            mAudioPlayer = null;
        }
    }

    private void showNextImage() {
        // Ignores stale runs after pause and lists with fewer than two pictures.
        if (!mPlaying || mImages.size() < 2) {
            return;
        }
        // Wraps around; e.g. with 3 images the index goes 0, 1, 2, 0.
        mImageIndex = (mImageIndex + 1) % mImages.size();
        final Bitmap next = decode(mImages.get(mImageIndex));
        // The next picture goes behind the front view first, so it shows through as the animator
        // moves the front one away.
        mBackView.setImageBitmap(next);
        if (mAnimIds.length > 0) {
            Animator animator = AnimatorInflater.loadAnimator(getContext(), mAnimIds[mAnimIndex]);
            // e.g. with two animators, the changes use them in the order 0, 1, 0, 1.
            mAnimIndex = (mAnimIndex + 1) % mAnimIds.length;
            // The target is the front view, whose alpha, scale, rotation and translation
            // bringNextToFront resets later.
            animator.setTarget(mFrontView);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    bringNextToFront(next);
                }
            });
            mRunningAnimator = animator;
            animator.start();
        } else {
            bringNextToFront(next);
        }
        // The next change is timed from the start of this one, not from the end of its animation.
        mHandler.postDelayed(mNextImageTask, IMAGE_DURATION);
    }

    /**
     * 离场动画结束：前面那张换成新图并复原
     */
    private void bringNextToFront(Bitmap next) {
        // Every property an animator may change is reset, so the front view looks unmoved and
        // shows the picture that was behind it.
        mRunningAnimator = null;
        mFrontView.setImageBitmap(next);
        mFrontView.setAlpha(1f);
        mFrontView.setScaleX(1f);
        mFrontView.setScaleY(1f);
        mFrontView.setRotation(0f);
        mFrontView.setRotationX(0f);
        mFrontView.setRotationY(0f);
        mFrontView.setTranslationX(0f);
        mFrontView.setTranslationY(0f);
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int max = Math.max(options.outWidth, options.outHeight);
        // The target is the view's longer side, or the screen width while the view has no size
        // yet.
        int target = Math.max(getWidth(), getHeight());
        if (target <= 0) {
            target = getResources().getDisplayMetrics().widthPixels;
        }
        int sample = 1;
        // Doubles the sample while the halved side still reaches the target; e.g. side 4000 and
        // target 1080 give sample 2 (2000), and stop at 4 because 1000 < 1080. An unreadable file
        // gives a size of -1, sample 1 and a null bitmap.
        while (max / (sample * 2) >= target) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Lets the owner adjust layout to the new player size.
        if (mSizeChangeListener != null) {
            mSizeChangeListener.onViewSizeChanged(this, w, h);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With the flag off, playback goes on while detached, and only pause, initAndPlay or
        // onDestroy halt it.
        if (mStopWhenDetach) {
            stopPlay();
        }
    }
}
