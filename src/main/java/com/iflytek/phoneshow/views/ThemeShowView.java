/*
 * Shows a caller-display theme inside a square frame: a still or GIF picture, a slideshow of
 * pictures, or a muted video, each with an optional separate audio track, and the phone number,
 * its location and a close button laid over them. Themes come from a theme.json file, found in a
 * folder or a zip, that is parsed into a Theme and dispatched by type, or from initAndPlay, which
 * builds the theme from a NetShowBean. Each play method stops and hides the other two display
 * kinds before showing its own, so one kind is visible at a time. The video player mMediaPlayer is
 * shared with the surface callbacks, which create and release it; when playVideo runs before a
 * surface exists it only marks mInitedAutoPlay, and the callback replays mCurTheme later. Callers
 * release the players through onDestroy, or they are released when the view is detached.
 */
package com.iflytek.phoneshow.views;

import com.iflytek.phoneshow.utils.CacheUtil;
import com.iflytek.phoneshow.services.ThemeHelper;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.netshow.NetShowBean;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONReader;
import com.daimajia.slider.library.Animations.BaseAnimationInterface;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderLayout.PresetIndicators;
import com.daimajia.slider.library.SliderLayout.Transformer;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.domain.Theme;
import com.iflytek.phoneshow.type.ThemeType;
import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.utils.LengthUtils;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.MathUtils;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.phoneshow.utils.ToastMaker;
import com.iflytek.phoneshow.utils.ZipUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Desc:<br>主题展示界面
 */
@SuppressWarnings("deprecation")
public class ThemeShowView extends SquareFrameLayout {

    private static final String TAG = "ThemeShowView";

    /**
     * Picks which overlays updateUIWithMode shows and whether playAudio makes any sound: audio
     * plays only in MODE_PREVIEW.
     */
    public static enum Mode {
        /**
         * 预览模式，播放主题及音频
         */
        MODE_PREVIEW,

        /**
         * 模拟来电模式 只有主题
         */
        MODE_CALL_SHOW;
    }

    /**
     * setMode only stores the value; the overlays change on the next play or show call, because
     * each of those calls updateUIWithMode first.
     */
    private Mode mMode = Mode.MODE_PREVIEW;

    /**
     * Null until the first slideshow plays, and rebuilt by initSlider on every slideshow, so every
     * use outside playMultiImage checks it for null.
     */
    SliderLayout mSliderlayout;

    /**
     * Covers the video area while a video is preparing; it is hidden again when the video starts,
     * on a player error, or when playVideo fails or defers.
     */
    View shadeView;

    /**
     * 多图模式变换动效列表
     */
    final List<Transformer> mSliderTransformerList = new ArrayList<Transformer>();

    /**
     * 图片展示控件
     */
    private GifImageView mGifImageView;

    /**
     * 播放器
     */
    MediaPlayer mMediaPlayer;

    /**
     * Set only on the SurfaceView path used below SDK 14; surfaceDestroyed uses it to release the
     * Surface.
     */
    SurfaceHolder surfaceHolder;

    /**
     * 视频播放控件
     */
    private View mVideoView;

    /**
     * 拨打的电话号码
     */
    private TextView mPhoneNumberTxv;

    /**
     * 号码归属地
     */
    private TextView mPhoneNumberLocationTxv;

    /**
     * 关闭按钮
     */
    private ImageButton mCloseBtn;

    /**
     * 边框控件
     */
    private ImageView mEdgeImageView;

    /**
     * 播放器(音频)
     */
    private MediaPlayer mAudioPlayer;

    /**
     * 当前主题信息
     */
    Theme mCurTheme;

    /**
     * 播放器就绪后是否需自动播放视频
     */
    boolean mInitedAutoPlay;

    /**
     * 视频暂停状态
     */
    boolean mVideoPaused;

    /**
     * Every constructor ends in init, which adds the child views in a fixed drawing order.
     */
    public ThemeShowView(Context context) {
        super(context);
        init(context);
    }

    public ThemeShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThemeShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Counts the reset-and-retry attempts made in the video error listener; only that listener
     * increments it and nothing in this class resets it, so at most five retries happen over the
     * view's life.
     */
    int time = 0;

    /**
     * Width the text was last scaled for; the starting -1 makes the first real layout apply the
     * scaling.
     */
    private int lastWidth = -1;

    /**
     * Every layout pass tries to rescale the number and location text, but updateWidgetUI does
     * nothing unless the width has changed.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        updateWidgetUI();
    }

    /**
     * Scales the text sizes and bottom margins by the view's width divided by the screen width.
     * Example: a 540 px wide view on a 1080 px screen gives 0.5, so the number becomes 14 sp with
     * a 24 dp margin and the location 8 sp with a 12 dp margin.
     */
    private void updateWidgetUI() {

        int layOutWidth = getWidth();

        float scaleWidth = (float) layOutWidth
                / (float) AppTools.getScreenWidth(getContext());

        // The negated test also rejects a zero width before the first layout and the NaN that a
        // zero screen width would produce.
        if (!(scaleWidth > 0) || lastWidth == layOutWidth) {
            return;
        }

        lastWidth = layOutWidth;

        mPhoneNumberTxv.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                (28 * scaleWidth));
        LayoutParams phoneNumberTxvLayoutParams = (LayoutParams) mPhoneNumberTxv
                .getLayoutParams();
        phoneNumberTxvLayoutParams.bottomMargin = AppTools.dip2px(
                getContext(), (48 * scaleWidth));
        mPhoneNumberTxv.setLayoutParams(phoneNumberTxvLayoutParams);

        mPhoneNumberLocationTxv.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                (16 * scaleWidth));
        LayoutParams phoneNumberLocationParams = (LayoutParams) mPhoneNumberLocationTxv
                .getLayoutParams();
        phoneNumberLocationParams.bottomMargin = AppTools.dip2px(getContext(),
                24 * scaleWidth);
        mPhoneNumberLocationTxv.setLayoutParams(phoneNumberLocationParams);

    }

    /**
     * Set back to true by the video retry path and set to false by setNotFirstIn; inside this
     * class it is only read through getIsFirstIN.
     */
    boolean isFirstIn = true;

    /**
     * Throws away any earlier slider and builds a new one, so slides, durations and transformer
     * from the previous slideshow do not carry over.
     */
    void initSlider() {

        if (mSliderlayout != null && mSliderlayout.getParent() != null) {
            removeView(mSliderlayout);
        }

        mSliderlayout = new SliderLayout(getContext());

        mSliderlayout.setBackgroundResource(R.drawable.preview_bg);

        LayoutParams sliderLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The slides do not follow the finger: the slider's pager takes every touch itself.
        mSliderlayout.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager)
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, android.view.MotionEvent event) {
                        return true;
                    }
                });

        // Default transition length of 1000 ms; playMultiImage replaces it with the theme's
        // animDuration when that is zero or more.
        mSliderlayout.setSliderTransformDuration(1000, null);

        // Default of 5000 ms between slides, replaced when the theme's interval is at least 500
        // ms.
        mSliderlayout.setDuration(5000L);
        mSliderlayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        mSliderlayout.setPresetTransformer(Transformer.Default);
        mSliderlayout.setPresetIndicator(PresetIndicators.Center_Bottom);

        mSliderlayout.setCustomAnimation(new BaseAnimationInterface() {

            @Override
            public void onPrepareCurrentItemLeaveScreen(View view) {

            }

            @Override
            public void onPrepareNextItemShowInScreen(View view) {

            }

            // Before each slide change a transformer is drawn from the ten in
            // mSliderTransformerList, using an index from MathUtils.random over 0 to size - 1, so
            // the transition effect can change from slide to slide.
            @Override
            public void onNextItemAppear(View view) {
                Transformer sliderTransformer = mSliderTransformerList
                        .get(MathUtils.random(0,
                                mSliderTransformerList.size() - 1));
                mSliderlayout.setPresetTransformer(sliderTransformer);
            }

            @Override
            public void onCurrentItemDisappear(View view) {

            }

        });

        // Index 0 puts the slider under every child added in init, so the number, location and
        // close button stay drawn on top of it.
        addView(mSliderlayout, 0, sliderLayoutParams);
    }

    @SuppressLint("NewApi")
    private void init(Context context) {

        // Every child is built on the application context from PhoneShowAPI; the context argument
        // of init is not used.
        Context appContext = PhoneShowAPI.getApplicationContext();

        // Created up front; playAudio creates it again when onDestroy or onDetachedFromWindow has
        // released it.
        mAudioPlayer = new MediaPlayer();

        LayoutParams mainLayParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // 创建GIF ImageView
        mGifImageView = new GifImageView(appContext);
        mGifImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.addView(mGifImageView, mainLayParams);

        // 设置动效列表
        mSliderTransformerList.add(Transformer.Accordion);
        mSliderTransformerList.add(Transformer.Default);
        mSliderTransformerList.add(Transformer.DepthPage);
        mSliderTransformerList.add(Transformer.Fade);
        mSliderTransformerList.add(Transformer.RotateDown);
        mSliderTransformerList.add(Transformer.RotateUp);
        mSliderTransformerList.add(Transformer.Stack);
        mSliderTransformerList.add(Transformer.Tablet);
        mSliderTransformerList.add(Transformer.ZoomIn);
        mSliderTransformerList.add(Transformer.ZoomOut);

        // 创建视频播放控件
        if (Build.VERSION.SDK_INT >= 14) {
            mVideoView = new TextureView(appContext);
            ((TextureView) mVideoView)
                    .setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                        // Attaches the player to the new surface, creating one if the last
                        // surface's destruction released it. If a video theme is current it is
                        // prepared again through playVideo in both branches; the second only adds
                        // a log line, so any new surface restarts the video from the start.
                        @Override
                        public void onSurfaceTextureAvailable(
                                SurfaceTexture surface, int width, int height) {
                            try {
                                if (mMediaPlayer != null) {
                                    mMediaPlayer.setSurface(new Surface(
                                            surface));
                                    // mVideoPaused is set by stopVideo and pauseVideo; here it
                                    // makes the player start again once it has a surface.
                                    if (mVideoPaused) {
                                        mMediaPlayer.start();
                                    }
                                } else {
                                    mMediaPlayer = new MediaPlayer();
                                    mMediaPlayer.setSurface(new Surface(surface));
                                }

                                if (mInitedAutoPlay && mCurTheme != null &&
                                        mCurTheme.getType() == ThemeType.VIDEO) {
                                    playVideo(
                                            mCurTheme.getInfoVideo(),
                                            mCurTheme.getAudioFile(),
                                            mCurTheme.getIsLoop());
                                } else if (mCurTheme != null &&
                                        mCurTheme.getType() == ThemeType.VIDEO) {
                                    playVideo(
                                            mCurTheme.getInfoVideo(),
                                            mCurTheme.getAudioFile(),
                                            mCurTheme.getIsLoop());
                                    LoggerEx.d(TAG, "异常情况，重新播放视频主题");
                                }

                            } catch (Throwable ignored) {
                            }

                        }

                        @Override
                        public void onSurfaceTextureSizeChanged(
                                SurfaceTexture surface, int width, int height) {
                        }

                        // Resets, releases and nulls the player so the next available surface
                        // builds a fresh one. Returning false tells TextureView that the
                        // SurfaceTexture is not to be released by it.
                        @Override
                        public boolean onSurfaceTextureDestroyed(
                                SurfaceTexture surface) {
                            if (mMediaPlayer != null) {
                                try {
                                    mMediaPlayer.reset();
                                    mMediaPlayer.release();
                                    mMediaPlayer = null;
                                    Log.e("surfaceDestroyed", "release");
                                } catch (Exception e) {
                                    Log.e("Exception", e.toString());
                                }

                            }
                            return false;
                        }

                        @Override
                        public void onSurfaceTextureUpdated(
                                SurfaceTexture surface) {
                        }
                    });
            this.addView(mVideoView, mainLayParams);
        } else {
            // Older platforms get a SurfaceView with a transparent pixel format.
            mVideoView = new SurfaceView(appContext);
            surfaceHolder = ((SurfaceView) mVideoView).getHolder();
            surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
            surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                // Same release as the TextureView path, plus releasing the holder's Surface.
                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                    if (mMediaPlayer != null) {
                        try {
                            mMediaPlayer.reset();
                            mMediaPlayer.release();
                            mMediaPlayer = null;
                            surfaceHolder.getSurface().release();
                            Log.e("surfaceDestroyed", "release");
                        } catch (Exception e) {
                            Log.e("surfaceDestroyed", e.toString());
                        }

                    }
                }

                // Same as the TextureView path except the fallback replay: without mInitedAutoPlay
                // the video is replayed only when getDuration() is zero or less, that is when
                // nothing has been prepared yet.
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    try {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.setDisplay(holder);
                            if (mVideoPaused) {
                                mMediaPlayer.start();
                            }
                        } else {
                            mMediaPlayer = new MediaPlayer();
                            mMediaPlayer.setDisplay(holder);
                        }

                        if (mInitedAutoPlay &&
                                mCurTheme != null &&
                                mCurTheme.getType() == ThemeType.VIDEO) {
                            playVideo(
                                    mCurTheme.getInfoVideo(),
                                    mCurTheme.getAudioFile(),
                                    mCurTheme.getIsLoop());
                        } else if (mMediaPlayer.getDuration() <= 0 &&
                                mCurTheme != null &&
                                mCurTheme.getType() == ThemeType.VIDEO) {
                            playVideo(
                                    mCurTheme.getInfoVideo(),
                                    mCurTheme.getAudioFile(),
                                    mCurTheme.getIsLoop());
                            LoggerEx.d(TAG, "异常情况，重新播放视频主题");
                        }

                    } catch (Throwable ignored) {
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format,
                                           int width, int height) {
                }
            });
            this.addView(mVideoView, mainLayParams);
        }

        // Inflated with no parent, so its size comes from mainLayParams passed to addView.
        shadeView = LayoutInflater.from(appContext).inflate(
                R.layout.phoneshow_video_shadow, null);
        this.addView(shadeView, mainLayParams);

        // 创建边框控件
        mEdgeImageView = new ImageView(appContext);
        mEdgeImageView
                .setBackgroundResource(R.drawable.phoneshow_phone_show_edge);
        mEdgeImageView.setVisibility(View.INVISIBLE);
        this.addView(mEdgeImageView, mainLayParams);

        // 添加手机号
        mPhoneNumberTxv = new TextView(appContext);
        mPhoneNumberTxv.setTextColor(Color.WHITE);
        mPhoneNumberTxv.setShadowLayer(2, 2, 5, Color.BLACK);
        mPhoneNumberTxv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);

        LayoutParams phoneNumberTxvLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        phoneNumberTxvLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
                | Gravity.BOTTOM;
        phoneNumberTxvLayoutParams.bottomMargin = AppTools.dip2px(appContext,
                48);
        this.addView(mPhoneNumberTxv, phoneNumberTxvLayoutParams);

        // 添加手机归属地
        mPhoneNumberLocationTxv = new TextView(appContext);
        mPhoneNumberLocationTxv.setTextColor(Color.WHITE);
        mPhoneNumberLocationTxv.setShadowLayer(2, 2, 3, Color.BLACK);
        mPhoneNumberLocationTxv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        LayoutParams phoneNumberLocationParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        phoneNumberLocationParams.gravity = Gravity.CENTER_HORIZONTAL
                | Gravity.BOTTOM;
        phoneNumberLocationParams.bottomMargin = AppTools.dip2px(appContext,
                24);
        this.addView(mPhoneNumberLocationTxv, phoneNumberLocationParams);

        // 添加关闭按钮
        mCloseBtn = new ImageButton(appContext);
        mCloseBtn.setVisibility(View.INVISIBLE);

        LayoutParams closeBtnLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mCloseBtn.setBackgroundDrawable(null);
        mCloseBtn.setImageResource(R.drawable.phoneshow_ic_fork_nomal);
        closeBtnLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

        int btnPadding = AppTools.dip2px(appContext, 12);

        mCloseBtn.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);

        this.addView(mCloseBtn, closeBtnLayoutParams);

    }

    /**
     * Runs at the start of every play and show method. Both modes show the number and location
     * text; only MODE_CALL_SHOW shows the close button.
     */
    private void updateUIWithMode() {
        switch (mMode) {
            case MODE_CALL_SHOW:
                mCloseBtn.setVisibility(View.VISIBLE);
                mEdgeImageView.setVisibility(View.GONE);
                mPhoneNumberTxv.setVisibility(View.VISIBLE);
                mPhoneNumberLocationTxv.setVisibility(View.VISIBLE);
                break;
            case MODE_PREVIEW:
                mCloseBtn.setVisibility(View.INVISIBLE);
                mEdgeImageView.setVisibility(View.GONE);
                mPhoneNumberTxv.setVisibility(View.VISIBLE);
                mPhoneNumberLocationTxv.setVisibility(View.VISIBLE);
                break;
            default:
                mCloseBtn.setVisibility(View.INVISIBLE);
                mEdgeImageView.setVisibility(View.GONE);
                mPhoneNumberTxv.setVisibility(View.GONE);
                mPhoneNumberLocationTxv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 播放单图音乐 异常返回false
     */
    private boolean playSingleImage(Theme.ThemeSingleImageInfo singleImageInfo,
                                    String audioFilePath, boolean isLoop) {
        LoggerEx.d(TAG, "playSingleImage");
        boolean isOk = false;
        // Stops and hides the video and the slider before showing the picture view, so only one
        // display kind is visible.
        updateUIWithMode();
        stopVideo();
        mVideoView.setVisibility(View.INVISIBLE);
        shadeView.setVisibility(View.GONE);
        stopMultiImage();
        if (mSliderlayout != null) {
            mSliderlayout.setVisibility(View.INVISIBLE);
        }
        mGifImageView.setVisibility(View.VISIBLE);

        if (singleImageInfo != null) {
            // For a GIF file the view holds a GifDrawable and its loop count is set: 1 plays the
            // animation once, 0 repeats it without end. Other images skip this.
            mGifImageView.setImageURI(Uri.fromFile(new File(
                    singleImageInfo.file)));
            try {
                Drawable drawable = mGifImageView.getDrawable();
                if (drawable instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) drawable;
                    if (isLoop == false) {
                        gifDrawable.setLoopCount(1);
                    } else {
                        gifDrawable.setLoopCount(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Audio is attempted only for a non-empty path; playAudio then also needs an existing
            // file and preview mode.
            if (!TextUtils.isEmpty(audioFilePath)) {
                File audio = new File(audioFilePath);
                playAudio(audio, isLoop);
            }
            // The result is false only when singleImageInfo is null; a picture that fails to load
            // still returns true.
            isOk = true;
        }
        return isOk;
    }

    /**
     * Stops any GIF animation and clears the drawable; exceptions are printed and do not escape.
     */
    private void stopSingleImage() {

        try {
            if (mGifImageView.getDrawable() instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) mGifImageView
                        .getDrawable();
                gifDrawable.stop();
            }
            mGifImageView.setImageDrawable(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放多图音乐 异常返回false
     */
    private boolean playMultiImage(
            Theme.ThemeMultiImageInfo multiImageInfo, String audioFilePath, boolean isLoop) {
        LoggerEx.d(TAG, "playMultiImage");
        boolean isOk = false;
        updateUIWithMode();
        stopVideo();
        mVideoView.setVisibility(View.INVISIBLE);
        shadeView.setVisibility(View.GONE);
        stopSingleImage();
        mGifImageView.setVisibility(View.INVISIBLE);
        // With null info the other display kinds have already been stopped and hidden, and nothing
        // new is shown.
        if (multiImageInfo != null) {
            initSlider();
            mSliderlayout.setVisibility(View.VISIBLE);
            mSliderlayout.removeAllSliders();
            for (String image : multiImageInfo.fileList) {
                BaseSliderView sliderView = new DefaultSliderView(getContext());
                File imageFile = new File(image);
                sliderView.image(imageFile).setScaleType(BaseSliderView.ScaleType.FitCenterCrop);
                mSliderlayout.addSlider(sliderView);
            }
            // Example: interval 300 keeps the 5000 ms default for both the slide duration and the
            // auto-cycle period; interval 2000 uses 2000 ms for both.
            if (multiImageInfo.animDuration >= 0) {
                mSliderlayout.setSliderTransformDuration(multiImageInfo.animDuration, null);
            }
            if (multiImageInfo.interval >= 500) {
                mSliderlayout.setDuration(multiImageInfo.interval);
            }
            // 隐藏轮播指示器
            mSliderlayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            // Auto-cycling starts only with two or more files, so one picture stays still; the
            // third argument turns on the library's auto-recover option.
            if (multiImageInfo.fileList.size() > 1) {
                long cycle = multiImageInfo.interval >= 500 ? multiImageInfo.interval : 5000L;
                mSliderlayout.startAutoCycle(cycle, cycle, true);
            }
            if (!TextUtils.isEmpty(audioFilePath)) {
                playAudio(new File(audioFilePath), isLoop);
            }
            isOk = true;
        }
        return isOk;
    }

    /**
     * Clears the slides and stops the cycle but leaves the slider in the view tree; the next
     * playMultiImage replaces it anyway.
     */
    private void stopMultiImage() {

        try {
            if (mSliderlayout != null) {
                mSliderlayout.removeAllSliders();
                mSliderlayout.stopAutoCycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放视频 失败返回false
     */
    final boolean playVideo(final Theme.ThemeVideoInfo videoInfo,
                            final String audioFilePath, final boolean isLoop) {
        LoggerEx.d(TAG, "playVideo");

        // With no player yet, because no surface exists, the call only sets mInitedAutoPlay and
        // returns true; the surface callback later replays mCurTheme. Callers must therefore set
        // mCurTheme before calling, as initAndPlay and showThemeWithConfigFile do.
        boolean isOk = true;

        updateUIWithMode();
        stopSingleImage();
        mGifImageView.setVisibility(View.INVISIBLE);
        stopMultiImage();
        if (mSliderlayout != null) {
            mSliderlayout.setVisibility(View.INVISIBLE);
        }
        mVideoView.setVisibility(View.VISIBLE);
        shadeView.setVisibility(View.VISIBLE);

        // 创建并开始播放视频
        if (mMediaPlayer == null) {
            mInitedAutoPlay = true;
            shadeView.setVisibility(View.GONE);
        } else {
            try {
                // With a player, the old video is stopped and the player is reset before the new
                // source is set.
                stopVideo();
                if (videoInfo != null) {
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(videoInfo.file);
                    mMediaPlayer.setLooping(isLoop);
                    // Zero volume mutes the video's own track; sound comes only from mAudioPlayer.
                    mMediaPlayer.setVolume(0f, 0f);
                    mMediaPlayer
                            .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {

                                    // The theme's audio starts in onPrepared, after the video, so
                                    // sound and picture begin together.
                                    mMediaPlayer.start();
                                    shadeView.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(audioFilePath)) {
                                        File audio = new File(audioFilePath);
                                        playAudio(audio, isLoop);
                                    }
                                }
                            });
                    mMediaPlayer
                            .setOnErrorListener(new MediaPlayer.OnErrorListener() {

                                @Override
                                public boolean onError(MediaPlayer mp,
                                                       int what, int extra) {

                                    // This single what/extra pair gets a reset and a new
                                    // prepareAsync while the shared counter is below five; the
                                    // counter spans all videos this view plays.
                                    if (what == 1 &&
                                            extra == Integer.MIN_VALUE &&
                                            time < 5) {
                                        isFirstIn = true;
                                        try {
                                            time++;
                                            mp.reset();
                                            mp.setDataSource(videoInfo.file);
                                            mp.setLooping(isLoop);
                                            mp.setVolume(0f, 0f);
                                            mp.prepareAsync();
                                        } catch (Exception exception) {
                                        }
                                    } else if (what == -38 && extra == 0 ||
                                            what == 1 && extra == -19) {
                                        // 这两种错误不提示
                                    } else {
                                        // Any other error shows a toast and notifies
                                        // onPlayErrListener.
                                        ToastMaker.showShortToast("视频播放失败!");
                                        if (onPlayErrListener != null) {
                                            onPlayErrListener.onPlayErr();
                                        }
                                    }

                                    shadeView.setVisibility(View.GONE);
                                    // Returning false makes MediaPlayer call its
                                    // OnCompletionListener, and none is set here.
                                    return false;
                                }
                            });
                    mMediaPlayer.prepareAsync();
                    // The prepare is now queued, so both flags are cleared; the true return means
                    // only that preparation started, and later failures arrive through onError.
                    mVideoPaused = false;
                    mInitedAutoPlay = false;
                    return isOk;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached when videoInfo is null or a setup call threw.
            isOk = false;
            shadeView.setVisibility(View.GONE);
        }
        return isOk;
    }

    /**
     * Acts only on a playing video, stopping it and setting mVideoPaused, which the surface
     * callbacks read to call start on a new surface. Exceptions are swallowed.
     */
    public void stopVideo() {

        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mVideoPaused = true;
                try {
                    mMediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Like stopVideo, but the player is paused, so it keeps its position and can be started again.
     */
    public void pauseVideo() {

        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mVideoPaused = true;
                try {
                    mMediaPlayer.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Any current audio is stopped first. A path that is not a regular file, or call-show mode,
     * leaves the audio silent; otherwise preparation is synchronous on the calling thread.
     */
    final void playAudio(File audioFile, boolean isLoop) {
        stopAudio();
        if (audioFile != null) {
            try {
                if (audioFile.isFile()) {
                    switch (mMode) {
                        case MODE_PREVIEW:
                            if (mAudioPlayer == null) {
                                mAudioPlayer = new MediaPlayer();
                            }
                            mAudioPlayer.reset();
                            mAudioPlayer.setDataSource(audioFile.getAbsolutePath());
                            mAudioPlayer.setLooping(isLoop);
                            mAudioPlayer.prepare();
                            mAudioPlayer.start();
                            break;
                        default:
                            break;
                    }
                }

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops only a playing track; a paused track stays paused.
     */
    public void stopAudio() {

        if (mAudioPlayer != null &&
                mAudioPlayer.isPlaying()
                ) {
            mAudioPlayer.stop();
        }

    }

    /**
     * Removes spaces and puts a space after index 2 and after every fourth character from there.
     * Example: "13812345678" becomes "138 1234 5678", and trim drops the trailing space added
     * after the last digit. Null or empty input is returned unchanged.
     */
    private String formatPhoneNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            number = number.replaceAll(" ", "");
            StringBuffer formetNumber = new StringBuffer();
            char[] numberChar = number.toCharArray();
            for (int i = 0, len = numberChar.length; i < len; i++) {
                formetNumber.append(numberChar[i]);
                if (i == 2 || (i - 2) % 4 == 0) {
                    formetNumber.append(" ");
                }
            }
            number = formetNumber.toString();
            number = number.trim();
        }
        return number;
    }

    /**
     * 设置拨打的电话号码
     */
    public void setPhoneNumber(String phoneNumber) {
        // Only strings that StringUtil.isNumeric accepts are regrouped; anything else is shown as
        // given.
        if (StringUtil.isNumeric(phoneNumber)) {
            phoneNumber = formatPhoneNumber(phoneNumber);
        }
        mPhoneNumberTxv.setText(phoneNumber);
    }

    /**
     * 设置手机号归属地
     */
    public void setPhoneNumberLocation(String phoneNumberLocation) {
        mPhoneNumberLocationTxv.setText(phoneNumberLocation);
    }

    /**
     * 设置关闭按钮监听器
     */
    public void setCloseBtnOnClickListener(OnClickListener listener) {
        mCloseBtn.setOnClickListener(listener);
    }

    /**
     * 初始化并播放: mode 2 is the call screen, any other the preview. Without a net show the theme
     * in use is shown; a net show plays its local files (fileName; type "1" a video, else its
     * pictures, else its poster) with its ring. False when there is nothing to show.
     */
    public boolean initAndPlay(int mode, String ringPath, NetShowBean bean, String phoneNumber,
            String location, OnClickListener closeListener) {
        // The mode is set first so that updateUIWithMode and playAudio inside the play methods
        // already see it.
        setMode(mode == 2 ? Mode.MODE_CALL_SHOW : Mode.MODE_PREVIEW);
        setPhoneNumber(phoneNumber);
        setPhoneNumberLocation(location);
        setCloseBtnOnClickListener(closeListener);
        // Without a bean the theme in use comes from ThemeHelper and its folder from CacheUtil; if
        // either is null the result is false and onPlayErrListener is not called.
        if (bean == null) {
            ThemeDetailInfo theme = ThemeHelper.getInstance().findUse();
            String themeDir = theme == null ? null : CacheUtil.checkResourceIsExist(theme.uuid);
            return themeDir != null && showThemeWithDir(themeDir);
        }
        // A non-null ringPath argument takes priority over the bean's own ring.
        String ring = ringPath != null ? ringPath : bean.ringPath;
        List<String> files = NetShowBean.splitFileName1(bean.fileName);
        // When fileName yields no files, the poster becomes the only picture; with no poster the
        // list is empty and nothing plays.
        if (files == null || files.isEmpty()) {
            files = TextUtils.isEmpty(bean.poster) ? new ArrayList<String>() : Collections.singletonList(bean.poster);
        }
        boolean ok = false;
        // A video needs exactly one file and resType "1". Example: resType "1" with two files
        // still plays as a slideshow, and one file of another type plays as a single picture.
        if (files.size() == 1 && "1".equals(bean.resType)) {
            Theme.ThemeVideoInfo video = new Theme.ThemeVideoInfo();
            video.file = files.get(0);
            // 视频界面稍后才建好时，由界面回调按 mCurTheme 再播
            mCurTheme = new Theme();
            mCurTheme.setType(ThemeType.VIDEO.ordinal());
            mCurTheme.setInfoVideo(video);
            mCurTheme.setAudioFile(ring);
            mCurTheme.setIsLoop(true);
            ok = playVideo(video, ring, true);
        } else if (files.size() > 1) {
            Theme.ThemeMultiImageInfo images = new Theme.ThemeMultiImageInfo();
            images.fileList = files;
            ok = playMultiImage(images, ring, true);
        } else if (files.size() == 1) {
            Theme.ThemeSingleImageInfo image = new Theme.ThemeSingleImageInfo();
            image.file = files.get(0);
            ok = playSingleImage(image, ring, true);
        }
        // The listener hears of a failure here too, including the empty-list case, where no branch
        // runs and ok stays false.
        if (!ok && onPlayErrListener != null) {
            onPlayErrListener.onPlayErr();
        }
        return ok;
    }

    /** 播放出错时通知 */
    public interface OnPlayErrListener {
        void onPlayErr();
    }

    private OnPlayErrListener onPlayErrListener;

    public void setOnPlayErrListener(OnPlayErrListener listener) {
        onPlayErrListener = listener;
    }

    public void pauseAudio() {
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        }
    }

    public void resumeAudio() {
        // Starts the track whenever it is not playing.
        if (mAudioPlayer != null && !mAudioPlayer.isPlaying()) {
            mAudioPlayer.start();
        }
    }

    /** 页面销毁时停止并释放播放器 */
    public void onDestroy() {
        stopVideo();
        stopSingleImage();
        stopMultiImage();
        stopAudio();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    /**
     * 显示压缩包文件主题 存在，则播放动画
     */
    public boolean showThemeWithZipFile(String zipFileAbsPath) {
        // The unzip folder is the zip's parent plus FileUtils.getFileName of the zip name. An
        // existing theme.json there is tried first; if none exists, or the first one fails to
        // play, the zip is extracted again and the search and play are tried once more.
        boolean isSuccess = false;

        // The overlays are updated here even when the zip is missing and nothing plays.
        updateUIWithMode();

        LoggerEx.d(TAG, "showThemeWithZipFile:" + zipFileAbsPath);
        File rootDir = new File(zipFileAbsPath);
        if (rootDir.isFile()) {
            String unzipPath = rootDir.getParent() + "/"
                    + FileUtils.getFileName(rootDir.getName());
            LoggerEx.d(TAG, "showThemeWithZipFile unzipDir" + unzipPath);
            File[] themeFiles = FileUtils.searchFile(new File(unzipPath), true,
                    true, "theme.json", true);
            if (themeFiles.length > 0) {
                isSuccess = showThemeWithConfigFile(themeFiles[0]
                        .getAbsolutePath());
                if (false == isSuccess) {
                    LoggerEx.d(TAG, "showThemeWithZipFile not find themetheme.json");
                    ZipUtils.unzip(rootDir.getAbsolutePath(), unzipPath);
                    themeFiles = FileUtils.searchFile(new File(unzipPath), true,
                            true, "theme.json", true);
                    if (themeFiles.length > 0) {
                        isSuccess = showThemeWithConfigFile(themeFiles[0]
                                .getAbsolutePath());
                    } else {
                        LoggerEx.d(TAG, "showThemeWithZipFile not fond theme from cache");
                    }
                } else {
                    LoggerEx.d(TAG, "showThemeWithZipFile fail from cache");
                }
            } else {
                LoggerEx.d(TAG, "showThemeWithZipFile not find themetheme.json");
                ZipUtils.unzip(rootDir.getAbsolutePath(), unzipPath);
                LoggerEx.d(TAG, "showThemeWithZipFile retry unzip " + rootDir.getAbsolutePath());
                themeFiles = FileUtils.searchFile(new File(unzipPath), true,
                        true, "theme.json", true);
                if (themeFiles.length > 0) {
                    LoggerEx.d(TAG, "showThemeWithZipFile retry success, theme file found");
                    isSuccess = showThemeWithConfigFile(themeFiles[0]
                            .getAbsolutePath());
                }
            }
        } else {
            LoggerEx.d(TAG, "showThemeWithZipFile is not file");
        }

        return isSuccess;
    }

    /**
     * 显示主题文件夹主题 存在，则播放动画
     */
    public boolean showThemeWithDir(String themeDirAbsPath) {
        // The first theme.json that FileUtils.searchFile returns is played; an empty result or any
        // exception gives false.
        boolean isSuccess = false;
        try {
            File[] themeFiles = FileUtils.searchFile(
                    new File(themeDirAbsPath), true, true, "theme.json", true);
            if (!LengthUtils.isEmpty(themeFiles)) {
                isSuccess = showThemeWithConfigFile(themeFiles[0]
                        .getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 播放theme.json文件所描述的主体 存在，则播放动画
     */
    public boolean showThemeWithConfigFile(String configFilePath) {

        // Paths in theme.json are relative to its folder and are made absolute before playing.
        // Example: /x/t/theme.json naming "v.mp4" plays /x/t/v.mp4, and a non-empty audio name
        // gets the same prefix.
        LoggerEx.d(TAG, "showThemeWithConfigFile");
        updateUIWithMode();
        if (!TextUtils.isEmpty(configFilePath)) {
            File themeCfgFile = new File(configFilePath);
            if (themeCfgFile.isFile()) {
                String curThemeDir = themeCfgFile.getParent() + "/";
                JSONReader jsonReader = null;
                try {
                    jsonReader = new JSONReader(new FileReader(
                            themeCfgFile));
                    Theme theme = JSON.parseObject(
                            jsonReader.readString(), Theme.class);
                    // A null parse result throws here, and the catch below turns it into a false
                    // result.
                    LoggerEx.d(TAG, "showThemeWithConfigFile theme type:" + theme.getType());
                    switch (theme.getType()) {
                        case VIDEO:
                            LoggerEx.d(TAG, "showThemeWithConfigFile theme type is:video");
                            Theme.ThemeVideoInfo videoInfo = theme.getInfoVideo();
                            if (videoInfo != null) {
                                File targetVideoFile = new File(curThemeDir + videoInfo.file);
                                if (targetVideoFile.exists()) {
                                    videoInfo.file = targetVideoFile.getAbsolutePath();
                                    String audioFile = theme.getAudioFile();
                                    if (!TextUtils.isEmpty(audioFile)) {
                                        theme.setAudioFile(curThemeDir + audioFile);
                                    }

                                    // mCurTheme is set before playing so that surface callbacks
                                    // can replay a deferred video, and it is cleared again when
                                    // playing fails.
                                    mCurTheme = theme;
                                    // 播放视频
                                    if (playVideo(videoInfo, theme.getAudioFile(), theme.getIsLoop())) {
                                        return true;
                                    } else {
                                        mCurTheme = null;
                                        LoggerEx.d(TAG, "showThemeWithConfigFile video play failed" + targetVideoFile.getAbsolutePath());
                                    }
                                } else {
                                    LoggerEx.d(TAG, "showThemeWithConfigFile video file not found");
                                }
                            }
                            break;
                        case MULTI_IMAGE:
                            LoggerEx.d(TAG, "showThemeWithConfigFile theme type is:multiImage");
                            Theme.ThemeMultiImageInfo infoMultiImages = theme.getInfoMultiImage();
                            if (infoMultiImages != null) {
                                List<String> fileList = new ArrayList<String>();
                                boolean isFileExist = false;
                                // Listed pictures that are missing or are not regular files are
                                // dropped; the slideshow runs with the rest and fails only when
                                // none remain.
                                for (int index = 0, size = infoMultiImages.fileList.size(); index < size; index++) {
                                    String file = infoMultiImages.fileList.get(index);
                                    File imageItemFile = new File(curThemeDir + file);
                                    if (imageItemFile.exists() && imageItemFile.isFile()) {
                                        fileList.add(imageItemFile.getAbsolutePath());
                                        isFileExist = true;
                                    }
                                }
                                if (isFileExist) {
                                    infoMultiImages.fileList = fileList;
                                    String audioFile = theme.getAudioFile();
                                    if (!TextUtils.isEmpty(audioFile)) {
                                        theme.setAudioFile(curThemeDir + audioFile);
                                    }
                                    mCurTheme = theme;
                                    // 播放多图模式
                                    if (playMultiImage(infoMultiImages, theme.getAudioFile(), theme.getIsLoop())) {
                                        return true;
                                    } else {
                                        mCurTheme = null;
                                        LoggerEx.d(TAG, "showThemeWithConfigFile multi image play failed");
                                    }
                                } else {
                                    LoggerEx.d(TAG, "showThemeWithConfigFile multi image file not found");
                                }
                            }
                            break;
                        case SIGNLE_IMAGE:
                            LoggerEx.d(TAG, "showThemeWithConfigFile theme type is:sigleImage");
                            Theme.ThemeSingleImageInfo imageInfo = theme.getInfoSingleImage();
                            if (imageInfo != null) {
                                File targetImageFile = new File(curThemeDir + imageInfo.file);
                                if (targetImageFile.exists()) {
                                    imageInfo.file = targetImageFile.getAbsolutePath();
                                    String audioFile = theme.getAudioFile();
                                    if (!TextUtils.isEmpty(audioFile)) {
                                        theme.setAudioFile(curThemeDir + audioFile);
                                    }
                                    mCurTheme = theme;
                                    // 播放单图模式
                                    if (playSingleImage(imageInfo, theme.getAudioFile(), theme.getIsLoop())) {
                                        return true;
                                    } else {
                                        mCurTheme = null;
                                        LoggerEx.d(TAG, "showThemeWithConfigFile single image play failed");
                                    }
                                } else {
                                    LoggerEx.d(TAG, "showThemeWithConfigFile single image file not found:" + targetImageFile.getAbsolutePath());
                                }
                            }
                            break;
                        default:
                            LoggerEx.d(TAG, "showThemeWithConfigFile theme type is:unknow");
                            break;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The reader is closed on every path, including the returns inside the switch.
                    if (jsonReader != null) {
                        jsonReader.close();
                    }
                }
            } else {
                LoggerEx.d(TAG, "showThemeWithConfigFile is not file:" + configFilePath);
            }
        } else {
            LoggerEx.d(TAG, "showThemeWithConfigFile file path is empty");
        }
        // Reached on every failure: empty path, missing file, unknown type, missing media, failed
        // play or an exception.
        return false;
    }

    /**
     * 获取当前主题类型
     */
    public ThemeType getCurThemeType() {
        // UNKNOW when no theme is current, including after a failed show cleared it.
        if (mCurTheme != null) {
            return mCurTheme.getType();
        } else {
            return ThemeType.UNKNOW;
        }
    }

    public Mode getMode() {
        return mMode;
    }

    /**
     * Only stores the mode; overlays and audio behaviour follow on the next play or show call.
     */
    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * Releases both players when the view leaves the window; the audio player is created again the
     * next time audio plays.
     */
    @Override
    protected void onDetachedFromWindow() {
        // The video is stopped before its player is released; the slides, GIF and audio are then
        // stopped, and the view's own detach handling runs last.
        stopVideo();
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.release();
                mMediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stopSingleImage();
        stopMultiImage();
        stopAudio();

        if (mAudioPlayer != null) {
            try {
                mAudioPlayer.release();
                mAudioPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDetachedFromWindow();
    }

    /**
     * Clears the flag that the video retry path sets back to true.
     */
    public void setNotFirstIn() {
        isFirstIn = false;
    }

    public boolean getIsFirstIN() {
        return isFirstIn;
    }

    /**
     * Reports only the video player; audio playing by itself gives false, and an exception from
     * the player also gives false.
     */
    public boolean isPlaying() {
        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike stopVideo it also releases and nulls the player, but only when it was playing; the
     * next surface callback creates a new one.
     */
    public void stopVideo1() {
        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mVideoPaused = true;
                try {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pauses the slide cycle but keeps the slides, unlike stopMultiImage, so startMultImage can
     * continue the same slideshow.
     */
    public void stopMultImage() {
        if (mSliderlayout != null) {
            mSliderlayout.stopAutoCycle();
        }
    }

    public void startMultImage() {
        if (mSliderlayout != null) {
            mSliderlayout.startAutoCycle();
        }
    }
}
