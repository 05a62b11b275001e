/*
 * Runs a voice search screen as a custom ViewGroup: a central mic button over a background ring, a
 * ripple surface, a rotating wait spinner, a cancel text and six text labels placed on two circles
 * around the center. Mic touches go to startRecoginer, which starts listening only when idle with
 * the start-record flag set, or stops a recording in progress. SpeechRecognizer callbacks then
 * move mCurState through idle, recording, waiting_result and has_result and update the views.
 * Recognized text or parsed results become SearchRingRequest2 calls whose responses end in
 * onSearchRingResult. One Handler carries the breathing and label-change loops and the record,
 * result and recovery timeouts, so every reset path clears its messages before re-arming the
 * loops. Outcomes reach the host through CircleMoveViewListener, with error texts taken from the
 * app configs where present.
 */
package com.iflytek.ui.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.deviceinfo.ApnUtil;
import com.iflytek.deviceinfo.BusinessLogicalProtocol;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult$VoiceError;
import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;
import com.iflytek.http.protocol.searchringandsuit.SearchRingParser;
import com.iflytek.http.protocol.searchringandsuit.SearchRingRequest2;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.SimpleRequest2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.NetworkUtils3;
import com.iflytek.utility.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * All label arrays are sized from mLabels.length, so the view shows one TextView per slot of
 * mLabels. Child views are created in init and placed by hand in onLayout and initLayout; no
 * measure pass sizes them.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class CircleMoveView extends ViewGroup implements View.OnClickListener, View.OnTouchListener {

    /**
     * 带文字按钮数据相关
     */
    private List<String> mTotalLabelList;
    /**
     * Labels of at most three characters, capped at about a third of the total list; they fill
     * slots 0 and 1, the inner circle.
     */
    private List<String> mShortLabelList = new ArrayList<String>();
    /**
     * Every other non-null label, filling slots 2 to 5 on the outer circle.
     */
    private List<String> mLongLabelList = new ArrayList<String>();
    /**
     * The text now assigned to each slot; setLabelList may swap in a new six-element array of
     * default strings.
     */
    private String[] mLabels = new String[6];
    /**
     * Cyclic cursors into the short and long lists. They persist between initLabels calls, so each
     * call shows the next batch and wraps to 0 at the end of a list.
     */
    private int mShortLabelIndex;
    private int mLongLabelIndex;


    /**
     * 坐标相关
     */
    private int mCenterX;
    private int mCenterY;
    private int mWidth;
    private int mHeight;
    /**
     * label绘制画笔和空间左右间距
     */
    private Paint mLabelPaint;
    /**
     * Added on both sides of the measured text in countLabelWidth.
     */
    private int mLabelPaddingLeft;
    /**
     * 三圈半径
     */
    private int mRadius1;
    /**
     * mRadius1 (78 dp) is the circle for labels 0 and 1, mRadius2 (122 dp) the one for labels 2 to
     * 5, and mRadius3 (165 dp) is half the side of the background view.
     */
    private int mRadius2;
    private int mRadius3;
    /**
     * 每个带文字按钮对应的x,y坐标,以及label宽度
     */
    private int[] mLabelXs;
    /**
     * Label centers computed by update and handed to initLayout.
     */
    private int[] mLabelYs;
    /**
     * Label box widths from countLabelWidth; they take effect only when initLayout runs again.
     */
    private int[] mLabelWidths;
    /**
     * 每个带文字按钮对应的角度
     */
    private float[] mLabelAngle;

    /**
     * 带文字按钮的高度
     */
    private int mLabelHeight;
    /**
     * One inflated label view per slot; view i always shows mLabels[i].
     */
    private TextView[] mLabelTvs;
    private Random mRandom;
    /**
     * Taken lazily from the first label view, so measured widths use that view's font.
     */
    private Paint mTextPaint;

    /**
     * 按钮转圈动画
     */
    private Animation mRotateAnimationOut;


    /**
     * 背景圈的视图
     */
    private View mViewBg;

    /**
     * 波纹效果的view
     */
    RecordSurfaceView mOutSideCircle;

    /**
     * 中央按钮背景
     */
    private View mMicBg;

    /**
     * 中央按钮前景
     */
    ImageView mMicImgIV;

    /**
     * 按钮提示文字TextView
     */
    private TextView mTipTv;

    /**
     * 取消识别文字
     */
    private TextView mCancelView;

    /**
     * 结果等待View
     */
    private ImageView mWaiting;

    /**
     * 计算停止录音的时间点
     */
    long mSearch_StartSearchTime;

    /**
     * 识别按钮按下时间点
     */
    long mSearch_ClickTime;

    /**
     * 在线听写对象
     */
    private SpeechRecognizer mIat;

    /**
     * 是否开始了录音
     */
    private boolean isStartRecord;

    /**
     * 滑动前的标签文字
     */
    private String[] mLastLabels;

    /**
     * Handler消息
     */
    private static final int MSG_Error = 12;
    private static final int MSG_VolumeChanged = 10;
    private static final int MSG_Results = 11;
    private static final int MSG_StartRe = 14;
    private static final int MSG_TIME_OUT = 15;
    private static final int MSG_STOP_RECORD = 16;
    private static final int MSG_RECOVER_ALL_STATUS = 17;
    private static final int MSG_Wait = 13;
    private static final int MSG_IAT = 18;
    private static final int MSG_RECORD_TIME_OUT = 19;
    private static final int MSG_RECOVER_RECORD_IMG = 20;

    /**
     * 只听写模式下累积的听写结果
     */
    private String mOnlyQaBuilder;

    /**
     * 是否开启只听写模式
     */
    private boolean mIsOnlyQa = false;

    /**
     * 语音识别状态
     */

    HumSpeechView.SpeakState mCurState;

    /**
     * 正在切换下一批标签的标志
     */
    boolean mChangingNext = false;

    /**
     * 切换下一批标签的动画时长
     */
    int mChangeNextDuration = 1000;

    /**
     * 按钮按下标志
     */
    boolean mPullDown = false;

    /**
     * 是否为长按按钮识别
     */
    boolean mIsLongTouch = false;


    Context mContext;

    private CircleMoveViewListener mListener;

    private ArrayList<String> mSubTitles = null;

    /**
     * The plain codes 0 and 1 drive the breathing and label-change loops; the named codes carry
     * recognition timeouts and state recovery. Replacing this object through setmHandler sends all
     * of them to another handler instead.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Breathing restarts every 30 s, on top of the self-repeating start/back chain, in
                // case another animation replaced it on mMicBg.
                case 0:
                    startBreathe();
                    removeMessages(0);
                    sendEmptyMessageDelayed(0, 30000);
                    break;
                // changeNext may post code 1 at 5 s, but the removeMessages just after drops that
                // message, so in this loop the next change comes 30 s later.
                case 1:
                    changeNext();
                    removeMessages(1);
                    sendEmptyMessageDelayed(1, 30000);
                    break;
                // Posted right after the dictation-only search request is sent; onResultStatus
                // clears every pending message and schedules the mic image recovery.
                case MSG_Wait:
                    onResultStatus();
                    break;
                // Starts a listening session and clears the start-record flag in one step.
                case MSG_IAT:
                    sendSpeechMessage();
                    setStartRecord(false);
                    break;
                // Armed for 30 s by onEndOfSpeech and by the parsed-result request; it fires only
                // if no result or response cleared it first.
                case MSG_TIME_OUT:
                    removeMessages(MSG_TIME_OUT);
                    onTimeOut();
                    break;
                // Posted 500 ms after a long-touch release while recording, which gives
                // onEndOfSpeech time to update the views before listening stops.
                case MSG_STOP_RECORD:
                    removeMessages(MSG_STOP_RECORD);
                    stopRecord();
                    break;
                // The 20 s no-speech timer armed in onBeginningOfSpeech ends in the "no speech"
                // error text.
                case MSG_RECORD_TIME_OUT:
                    setErrorStatus(errorDesc(2));
                    removeMessages(MSG_RECORD_TIME_OUT);
                    break;
                // Posted 2 s after a result is shown; restores the idle mic image and restarts the
                // breathing and label loops.
                case MSG_RECOVER_RECORD_IMG:
                    setStartRecord(false);
                    mMicImgIV.setBackgroundResource(R.drawable.record_img_start);
                    startAnimation();
                    removeMessages(MSG_RECOVER_RECORD_IMG);
                    break;
            }

        }

        ;
    };



    /**
     * Each constructor stores the context before init, because init reads strings, colors and
     * sizes through mContext.
     */
    public CircleMoveView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        mContext = context;
        init();
    }

    public CircleMoveView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        init();
    }

    public CircleMoveView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Replaces the pool of subtitles; a null or empty list makes getSubTitleRandom fall back to
     * the first default subtitle string.
     */
    public void setSubTitle(ArrayList<String> value) {
        mSubTitles = null;
        mSubTitles = value;
    }

    /**
     * Picks a uniformly random entry with a fresh Random; with the default eight entries each has
     * a one in eight chance.
     */
    public String getSubTitleRandom() {
        String title;
        if (mSubTitles != null && mSubTitles.size() > 0) {
            Random random = new Random();
            int index = random.nextInt(mSubTitles.size());
            title = mSubTitles.get(index);
        } else {
            title = mContext.getString(R.string.voice_search_sub_title0);
        }
        return title;
    }


    /**
     * Builds the whole view tree once. The addView order sets drawing order, since later children
     * of a ViewGroup draw on top: background ring, ripple, labels, spinner, mic background, mic
     * image, cancel text, tip text.
     */
    private void init() {
        mSubTitles = new ArrayList<String>();
        mSubTitles.add(mContext.getString(R.string.voice_search_sub_title0));
        mSubTitles.add(mContext.getString(R.string.voice_search_sub_title1));
        mSubTitles.add(mContext.getString(R.string.voice_search_sub_title2));
        mSubTitles.add(mContext.getString(R.string.voice_search_sub_title3));
        mSubTitles.add(mContext.getString(R.string.voice_search_sub_title4));
        mSubTitles.add(mContext.getString(R.string.voice_search_sub_title5));
        mSubTitles.add(mContext.getString(R.string.voice_search_sub_title6));
        mSubTitles.add(mContext.getString(R.string.voice_search_sub_title7));

        mLabelPaint = new Paint();
        mLabelPaint.setColor(getResources().getColor(R.color.white));
        mLabelPaint.setStyle(Paint.Style.STROKE);
        mLabelPaint.setStrokeWidth(2);

        // Sizes are given in dp and converted to pixels so the layout scales with screen density.
        mLabelPaddingLeft = DensityUtils.dip2px(10, mContext);

        // The per-label arrays are sized from the six-slot mLabels; setLabelList keeps six slots,
        // so these indices stay valid.
        mLabelWidths = new int[mLabels.length];
        mLabelHeight = DensityUtils.dip2px(28, mContext);
        mRadius1 = DensityUtils.dip2px(78, mContext);
        mRadius2 = DensityUtils.dip2px(122, mContext);
        mRadius3 = DensityUtils.dip2px(165, mContext);
        mLabelXs = new int[mLabels.length];
        mLabelYs = new int[mLabels.length];
        mLabelAngle = new float[mLabels.length];
        mLabelTvs = new TextView[mLabels.length];
        mRandom = new Random();

        // Rotates about the view's own center; this single instance is shared by
        // startRotationAnimation and stopOutRotationAnimation.
        mRotateAnimationOut = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        mViewBg = new View(mContext);
        mViewBg.setBackgroundResource(R.drawable.voice_search_bg);
        addView(mViewBg);

        mOutSideCircle = new RecordSurfaceView(mContext);
        mOutSideCircle.setBackgroundResource(R.drawable.transparent_background);
        addView(mOutSideCircle);

        mLastLabels = new String[mLabels.length];
        // Inflated with no parent, so the layout roots are attached only through addView here.
        LayoutInflater tempInflate = LayoutInflater.from(MyApplication.getInstance());
        for (int i = 0; i < mLabelTvs.length; i++) {
            mLabelTvs[i] = (TextView) tempInflate.inflate(R.layout.voice_search_label, null);
            // Label touches reach onTouch, which hands them to touchLabel.
            mLabelTvs[i].setOnTouchListener(this);
            addView(mLabelTvs[i]);
        }
        mWaiting = new ImageView(mContext);
        mWaiting.setImageResource(R.drawable.record_waiting_progress);
        mWaiting.setVisibility(View.GONE);
        addView(mWaiting);

        mMicBg = new View(mContext);
        mMicBg.setBackgroundResource(R.drawable.record_bg);
        addView(mMicBg);

        mMicImgIV = new ImageView(mContext);
        mMicImgIV.setBackgroundResource(R.drawable.record_img_start);
        addView(mMicImgIV);
        // Mic touches are handled in the mic branch of onTouch; this is what starts and stops
        // recording.
        mMicImgIV.setOnTouchListener(this);

        mCancelView = (TextView) tempInflate.inflate(R.layout.voice_search_record_cancel_text, null);
        addView(mCancelView);
        // The cancel text is the only view here with a click listener, so onClick sees it for
        // cancellation.
        mCancelView.setOnClickListener(this);

        mTipTv = new TextView(mContext);
        mTipTv.setGravity(Gravity.CENTER);
        addView(mTipTv);

        // Touches on the view itself fall through to the swipe branch of onTouch, where a swipe
        // brings the next label batch.
        setOnTouchListener(this);


        setCurState(HumSpeechView.SpeakState.idle);

        // mInitListener and mRecognizerListener are field initializers, which Java runs before the
        // constructor body, so both are already set when init runs.
        mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
    }

    public void setListener(CircleMoveViewListener listener) {
        mListener = listener;
    }

    /**
     * Sorts labels into short and long pools, picks a batch, then shows and places the six label
     * views. Example with nine labels of at most three characters: total/3 is 3, and the short
     * list accepts while its size is 0, 1, 2 or 3, so four go to the short pool and five to the
     * long pool.
     */
    public void setLabelList(List<String> labelList) {

        // A null or empty list shows six fixed string resources and leaves mTotalLabelList as it
        // was; with no earlier list, changeNext then has nothing to rotate.
        if (labelList == null || labelList.isEmpty()) {
            mLabels = new String[]{mContext.getString(R.string.voice_search_label0),
                    mContext.getString(R.string.voice_search_label1), mContext.getString(R.string.voice_search_label2),
                    mContext.getString(R.string.voice_search_label3), mContext.getString(R.string.voice_search_label4),
                    mContext.getString(R.string.voice_search_label5)};
        } else {
            // 根据文案长度以及列表长度进行分割
            mTotalLabelList = labelList;
            // Null entries are dropped; they enter neither pool.
            for (String text : mTotalLabelList) {
                if (text != null) {
                    if (text.length() <= 3 && mShortLabelList.size() <= mTotalLabelList.size() / 3) {
                        mShortLabelList.add(text);
                    } else {
                        mLongLabelList.add(text);
                    }
                }
            }
            // 短标签只有一个时并入长标签
            if (mShortLabelList.size() == 1) {
                // With one short label, initLabels skips slots 0 and 1, which keep their earlier
                // text (null on first use, so those views become invisible), and the lone label is
                // shown first among the long ones.
                mLongLabelList.add(0, mShortLabelList.get(0));
                mShortLabelList.clear();
            }

            initLabels();
        }

        // Blank or null slots are hidden with INVISIBLE, so they keep their layout place but take
        // no touches.
        for (int i = 0; i < mLabelTvs.length; i++) {
            String curLabel = mLabels[i];
            if (curLabel != null && !curLabel.trim().equals("")) {
                mLabelTvs[i].setText(curLabel);
                mLabelTvs[i].measure(0, mLabelHeight);
                // The box width comes from countLabelWidth, not from the measure call above it.
                mLabelWidths[i] = countLabelWidth(curLabel);
                mLabelTvs[i].setVisibility(View.VISIBLE);
            } else {
                mLabelTvs[i].setVisibility(View.INVISIBLE);
            }
        }
        // Lays out all labels at once; it also advances each angle by 0.1 degrees.
        updateLabel();
    }

    /**
     * Fills slots 0 and 1 from the short pool and slots 2 to 5 from the long pool. Example with a
     * long pool of five: the first call fills slots 2 to 5 with indices 0 to 3 and leaves the
     * cursor at 4; the next call gives 4, 0, 1, 2. An empty pool leaves its slots unchanged.
     */
    private void initLabels() {
        if (mShortLabelList != null && !mShortLabelList.isEmpty()) {
            for (int i = 0; i < 2; i++) {
                if (mShortLabelIndex < mShortLabelList.size()) {
                    String label = mShortLabelList.get(mShortLabelIndex);
                    mLabels[i] = label;
                    mShortLabelIndex++;
                    if (mShortLabelIndex >= mShortLabelList.size()) {
                        mShortLabelIndex = 0;
                    }
                }
            }
        }

        if (mLongLabelList != null && !mLongLabelList.isEmpty()) {
            for (int i = 2; i < mLabels.length; i++) {
                if (mLongLabelIndex < mLongLabelList.size()) {
                    String label = mLongLabelList.get(mLongLabelIndex);
                    mLabels[i] = label;
                    mLongLabelIndex++;
                    if (mLongLabelIndex >= mLongLabelList.size()) {
                        mLongLabelIndex = 0;
                    }
                }
            }
        }
    }

    // 计算每个标签的宽度
    private int countLabelWidth(String labelName) {
        if (mTextPaint == null) {
            mTextPaint = mLabelTvs[0].getPaint();
        }
        return (int) mTextPaint.measureText(labelName, 0, labelName.length()) + mLabelPaddingLeft * 2;
    }

    /**
     * Runs only when there are more labels than the six slots. It snapshots the shown text into
     * mLastLabels, fades out the visible labels and advances mLabels at once with initLabels; the
     * new text is shown when the fade-out ends.
     */
    final void changeNext() {
        if (mTotalLabelList != null && !mTotalLabelList.isEmpty() && mTotalLabelList.size() > mLabelTvs.length) {
            mChangingNext = true;
            boolean hasAddListener = false;
            for (int i = 0; i < mLabelTvs.length; i++) {
                // The snapshot lets touchLabel report the text still on screen while mLabels
                // already holds the next batch.
                mLastLabels[i] = mLabels[i];
                if (mLabelTvs[i].getVisibility() == View.VISIBLE) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(mChangeNextDuration);
                    // Only the first fade-out gets a listener, so updateNextLabel runs once; all
                    // fades share one duration and finish together.
                    if (!hasAddListener) {
                        hasAddListener = true;
                        alphaAnimation.setAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                updateNextLabel();
                                // A swipe sets a 300 ms duration; resetting it here makes
                                // timer-driven changes use 1000 ms again.
                                mChangeNextDuration = 1000;
                            }
                        });
                    }
                    mLabelTvs[i].startAnimation(alphaAnimation);
                }
            }
            initLabels();
            mHandler.removeMessages(1);
            // Called from the handler's code 1 case, this message is removed there and replaced by
            // the 30 s one; on a swipe it schedules the next automatic change 5 s later.
            mHandler.sendEmptyMessageDelayed(1, 5 * 1000);
        }
    }

    /**
     * Applies the batch chosen by changeNext: new text, new widths and a fade-in for each
     * non-blank slot. mChangingNext is cleared when a fade-in ends, and no fade-in starts for
     * blank slots.
     */
    final void updateNextLabel() {
        for (int i = 0; i < mLabelTvs.length; i++) {
            String curLabel = mLabels[i];
            if (curLabel != null && !curLabel.trim().equals("")) {
                mLabelTvs[i].setText(curLabel);
                mLabelTvs[i].measure(0, mLabelHeight);
                mLabelWidths[i] = countLabelWidth(curLabel);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(mChangeNextDuration);
                alphaAnimation.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {


                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mChangingNext = false;

                    }
                });
                mLabelTvs[i].startAnimation(alphaAnimation);
                mLabelTvs[i].setVisibility(View.VISIBLE);
            } else {
                mLabelTvs[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Work happens only when the size or position changed. Label 0 gets a random angle, label 1
     * sits opposite on the inner circle, and the outer labels are offset in steps of 360/6 = 60
     * degrees. With angle 30: label 1 at 210, labels 2 to 5 at 90, 150, 270 and 330.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            mCenterX = (r - l) / 2;
            mCenterY = (b - t) / 2;
            for (int i = 0; i < mLabels.length; i++) {
                int[] xy = null;
                if (i == 0) {
                    mLabelAngle[0] = mRandom.nextInt(360);
                    xy = update(mLabelAngle[i], mRadius1);
                } else if (i == 1) {
                    mLabelAngle[1] = mLabelAngle[0] + 180;
                    xy = update(mLabelAngle[i], mRadius1);
                } else {
                    if (i == 2 || i == 3) {
                        // Slots 2 and 3 take offsets of 60 and 120 degrees, slots 4 and 5 offsets
                        // of 240 and 300, so the outer pair groups sit on either side of the inner
                        // axis.
                        mLabelAngle[i] = mLabelAngle[0] + (i - 1) * (360 / mLabels.length);
                    } else {
                        mLabelAngle[i] = mLabelAngle[0] + (360 / mLabels.length) * i;
                    }
                    xy = update(mLabelAngle[i], mRadius2);
                }
                mLabelXs[i] = xy[0];
                mLabelYs[i] = xy[1];
                initLayout(mLabelXs[i], mLabelYs[i], i);
            }
            /**
             * 波纹视图的位置
             */
            int x_out = DensityUtils.dip2px(140, mContext);
            mOutSideCircle.layout(mCenterX - x_out, mCenterY - x_out, mCenterX + x_out, mCenterY + x_out);

            // The mic background and image share the same 80 dp square, so the image covers the
            // background exactly.
            int x = DensityUtils.dip2px(40, mContext);
            mMicBg.layout(mCenterX - x, mCenterY - x, mCenterX + x, mCenterY + x);

            mMicImgIV.layout(mCenterX - x, mCenterY - x, mCenterX + x, mCenterY + x);

            mViewBg.layout(mCenterX - mRadius3, mCenterY - mRadius3, mCenterX + mRadius3, mCenterY
                    + mRadius3);

            // The tip text box is 600 px wide and 120 px tall in raw pixels, with its top 110 dp
            // above the center.
            int px = DensityUtils.dip2px(110, mContext);
            mTipTv.layout(mCenterX - 300, mCenterY - px, mCenterX + 300, mCenterY - px + 120);

            int px_wait = DensityUtils.dip2px(75, mContext);
            mWaiting.layout(mCenterX - px_wait, mCenterY - px_wait, mCenterX + px_wait, mCenterY + px_wait);

            int px_cancel = DensityUtils.dip2px(48, mContext);
            int px_distance = DensityUtils.dip2px(150, mContext);
            int modleSizeHeight = MyApplication.getInstance().displayInfo.screenHeight;
            // 屏幕较矮时缩短取消按钮与中心的距离
            if (modleSizeHeight <= 854) {
                px_distance = DensityUtils.dip2px(130, mContext);

                if (modleSizeHeight <= 800) {
                    px_distance = DensityUtils.dip2px(120, mContext);
                }
            }

            mCancelView.layout(mCenterX - px_cancel / 2, mCenterY + px_distance, mCenterX + px_cancel / 2, mCenterY
                    + px_distance + px_cancel);
        }
    }

    /**
     * Grows mMicBg to 110% over 2 s; its end starts backBreathe, which shrinks it back and starts
     * this again. The ping-pong runs until another animation replaces mMicBg's.
     */
    final void startBreathe() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(2000);
        scaleAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                backBreathe();
            }
        });
        mMicBg.startAnimation(scaleAnimation);
    }

    /**
     * Second half of the breathing loop; it mirrors startBreathe from 1.1 back to 1.
     */
    final void backBreathe() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f, 1, 1.1f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(2000);
        scaleAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startBreathe();
            }
        });
        mMicBg.startAnimation(scaleAnimation);
    }

    /**
     * Records the current size on every draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mWidth = getWidth();
        mHeight = getHeight();
    }

    /**
     * Converts a polar angle and radius around the center to pixel coordinates. Y grows downward
     * on screen, so larger angles turn clockwise. Example: center (300, 400), r 100, angle 90
     * gives (300, 500), straight below the center.
     */
    private int[] update(float angle, int r) {
        int[] result = new int[2];
        double hd = Math.toRadians(angle);
        result[0] = (int) (mCenterX + r * Math.cos(hd));
        result[1] = (int) (mCenterY + Math.sin(hd) * r);
        return result;
    }

    /**
     * Centers the label box on (x, y). Example: width 100, height 56, x 300, y 500 gives left 250,
     * top 472, right 350, bottom 528.
     */
    private void initLayout(float x, float y, int index) {
        int left = (int) (x - mLabelWidths[index] / 2);
        int top = (int) (y - mLabelHeight / 2);
        mLabelTvs[index].layout(left, top, left + mLabelWidths[index], top + mLabelHeight);
    }

    /**
     * Moves every label 0.1 degrees clockwise on its circle and lays it out again; labels 0 and 1
     * stay on the inner radius.
     */
    final void updateLabel() {
        for (int i = 0; i < mLabelTvs.length; i++) {
            mLabelAngle[i] = (float) (mLabelAngle[i] + 0.1);
            int radius = i == 0 || i == 1 ? mRadius1 : mRadius2;
            int[] result = update(mLabelAngle[i], radius);
            mLabelXs[i] = result[0];
            mLabelYs[i] = result[1];
            initLayout(mLabelXs[i], mLabelYs[i], i);
        }
    }

    /**
     * Cancel stops the recognizer without a result, tells the host and resets the views to idle;
     * any other view is looked up among the label views.
     */
    @Override
    public void onClick(View v) {
        if (v == mCancelView) {
            if (mIat != null) {
                mIat.cancel();
            }
            if (mListener != null) {
                mListener.onCancelSearch();
            }
            cancelStatus();
        } else {
            clickLabel(v);
        }
    }

    /**
     * Finds the index of the clicked view among the label views and passes that slot's text to the
     * host.
     */
    private void clickLabel(View v) {
        if (v != null) {
            int index = 0;
            while (index < mLabelTvs.length) {
                if (v == mLabelTvs[index]) {
                    break;
                }
                index++;
            }
            if (mListener != null) {
                mListener.onClickLabelTv(mLabels[index]);
            }
        }
    }

    /**
     * 散开动画
     */
    final void spreadAnimation() {
        AlphaAnimation alpAnimation = new AlphaAnimation(1, 0);
        alpAnimation.setDuration(500);
        alpAnimation.setFillAfter(true);

        for (int i = 0; i < mLabelTvs.length; i++) {
            mLabelTvs[i].startAnimation(alpAnimation);
        }

        AlphaAnimation btAnimation = new AlphaAnimation(1, 1);
        btAnimation.setDuration(500);
        btAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        mMicBg.startAnimation(btAnimation);
        mViewBg.startAnimation(alpAnimation);

        // This class's clearAnimation stops the timer-driven breathing and label loops.
        clearAnimation();
    }

    /**
     * Overrides View.clearAnimation: instead of clearing this view's own animation it removes
     * handler messages 0 and 1, which stops the breathing restart and label-change loops.
     */
    @Override
    public void clearAnimation() {
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler.removeMessages(1);
        }
    }

    /**
     * A separate no-argument method, not View.startAnimation(Animation). It starts breathing now,
     * repeats the breathing kick after 1 s and a label change after 5 s, removes fade-outs left by
     * spreadAnimation and hides the cancel text.
     */
    public void startAnimation() {
        startBreathe();
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(0, 1000);
            mHandler.sendEmptyMessageDelayed(1, 5 * 1000);
        }
        for (int i = 0; i < mLabelTvs.length; i++) {
            mLabelTvs[i].clearAnimation();
        }
        mViewBg.clearAnimation();
        mCancelView.setVisibility(View.GONE);
    }

    // 按下的屏幕坐标
    private float mDownX;
    private float mDownY;

    /**
     * Three cases: the mic image, the label views (through touchLabel) and everything else, which
     * is swipe handling. Returning true consumes each gesture, so the later UP or CANCEL events
     * reach this listener too.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mMicImgIV) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Shows the pressed look at once and tells the host before startRecoginer
                    // decides whether to start or stop recording.
                    mMicImgIV.setBackgroundResource(R.drawable.record_img);
                    mMicBg.setBackgroundResource(R.drawable.record_pressed_bg);
                    mPullDown = true;
                    mIsLongTouch = false;

                    if (mListener != null) {
                        mListener.onClickCenterBtn();
                    }

                    startRecoginer();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mMicBg.setBackgroundResource(R.drawable.record_bg);
                    mPullDown = false;
                    // Only a long touch released while recording ends speech here; a normal tap
                    // leaves recording to end through the recognizer or a second press.
                    if (mIsLongTouch && getCurState() == HumSpeechView.SpeakState.recording) {
                        onEndOfSpeech();
                        mHandler.sendEmptyMessageDelayed(MSG_STOP_RECORD, 500);
                    }

                    mIsLongTouch = false;
                    break;
                default:
                    break;
            }
        } else if (!touchLabel(v, event)) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float endX = event.getX();
                    float endY = event.getY();
                    // A move of 20 px or more counts as a swipe. Since && binds before ||, a
                    // vertical swipe changes labels even while a change is running, and a
                    // horizontal one only when none is. Example: dx 30, dy 5 mid-change does
                    // nothing; dx 0, dy 25 triggers a change.
                    boolean isScrollH = Math.abs(endX - mDownX) >= 20;
                    boolean isScrollV = Math.abs(endY - mDownY) >= 20;
                    if (mCurState != HumSpeechView.SpeakState.recording
                            && mCurState != HumSpeechView.SpeakState.waiting_result
                            && (!mChangingNext && isScrollH || isScrollV)) {
                        // Swipes use a faster 300 ms fade; the fade-out's end resets it to 1000.
                        mChangeNextDuration = 300;
                        changeNext();
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Returns true when v is a label view and no recording or result wait is in progress. In that
     * case it shows the pressed look on DOWN and reports the tapped text on UP. In the other
     * states a label touch falls through to the swipe branch, which ignores those states too.
     */
    private boolean touchLabel(View v, MotionEvent event) {
        boolean touchLabel = false;
        if (mCurState != HumSpeechView.SpeakState.recording
                && mCurState != HumSpeechView.SpeakState.waiting_result) {
            int index = 0;
            while (index < mLabelTvs.length) {
                if (v == mLabelTvs[index]) {
                    touchLabel = true;
                    break;
                }
                index++;
            }
            if (touchLabel) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mLabelTvs[index].setBackgroundResource(R.drawable.voice_search_label_bg_select);
                        mLabelTvs[index].setTextColor(mContext.getResources().getColor(R.color.search_label_textcolor_sel));
                        break;
                    case MotionEvent.ACTION_UP:
                        mLabelTvs[index].setBackgroundResource(R.drawable.voice_search_label_bg_normal);
                        mLabelTvs[index].setTextColor(mContext.getResources().getColor(R.color.search_label_textcolor_nor));
                        if (mListener != null) {
                            // Mid-change, mLabels already holds the next batch, so the text still
                            // on screen is taken from mLastLabels.
                            if (mChangingNext) {
                                mListener.onClickLabelTv(mLastLabels[index]);
                            } else {
                                mListener.onClickLabelTv(mLabelTvs[index].getText().toString());
                            }
                        }
                        break;
                }
            }
        }
        return touchLabel;
    }


    /**
     * Network is checked before storage, so with both missing only the network error shows.
     * Presses are ignored while a result is awaited or shown, and an idle press without the
     * start-record flag does nothing.
     */
    public void startRecoginer() {
        if (!NetworkUtils3.isNetworkAvailable(mContext)) {
            setErrorStatus(errorDesc(3));
        } else if (!NetworkUtils.isSdcardAvailable()) {
            setErrorStatus(mContext.getString(R.string.voice_search_sdcard_error));
        } else {
            HumSpeechView.SpeakState state = getCurState();
            if (state != HumSpeechView.SpeakState.waiting_result && state != HumSpeechView.SpeakState.has_result) {
                if (state == HumSpeechView.SpeakState.idle && isStartRecord) {
                    // Listening is started once, right away, and isStartRecord is cleared as the
                    // MSG_IAT handler would do.
                    setStartRecord(false);
                    sendSpeechMessage();
                } else if (state == HumSpeechView.SpeakState.recording) {
                    // A second press while recording ends it: listening stops, the state moves to
                    // waiting_result and the searching views show.
                    mIat.stopListening();
                    mCurState = HumSpeechView.SpeakState.waiting_result;
                    onEndOfSpeech();
                    // This stamp starts the search-time measure in analyse, which reports only
                    // once it is set.
                    mSearch_StartSearchTime = System.currentTimeMillis();

                }
            }
        }
    }

    /**
     * Resets to idle, shows the error through the listener title, and returns every view to the
     * idle look. Pending result and record timeouts are removed here.
     */
    final void setErrorStatus(String errorDesc) {
        mCurState = HumSpeechView.SpeakState.idle;
        mHandler.removeMessages(MSG_TIME_OUT);
        mHandler.removeMessages(MSG_RECORD_TIME_OUT);
        mTipTv.setVisibility(View.GONE);
        if (mListener != null) {
            mListener.onChangeTitleStatus(errorDesc, null, false, true);
        }

        stopOutRotationAnimation(mWaiting);
        mWaiting.setVisibility(View.GONE);
        mOutSideCircle.setmOutSideAnimation(false);
        mOutSideCircle.clearSurface();
        mOutSideCircle.setBackgroundColor(Color.parseColor("#00000000"));
        mMicBg.setBackgroundResource(R.drawable.record_bg);
        mMicImgIV.setBackgroundResource(R.drawable.record_img_start);
        // startAnimation restarts the breathing and label loops and hides the cancel text,
        // returning the idle screen.
        startAnimation();

    }

    /**
     * setParam runs before each start because it also decides mIsOnlyQa for this session. A failed
     * start shows the start-failure text.
     */
    private void sendSpeechMessage() {

        if (null != mIat) {
            setParam();

            int ret = mIat.startListening(mRecognizerListener);
            if (ret != ErrorCode.SUCCESS) {
                setErrorStatus(errorDesc(1));
            }
            // Starts accumulation at an empty string, so the concatenation in
            // parseResultOnQnlyQAMode never begins from null.
            mOnlyQaBuilder = "";
        }
    }

    /**
     * Because && binds before ||, listening stops when the recognizer is listening while
     * recording, or when a result is awaited. The pending search request is cancelled in every
     * case.
     */
    public void InterruptEngine() {
        if (mIat.isListening() && mCurState == HumSpeechView.SpeakState.recording || mCurState == HumSpeechView.SpeakState.waiting_result) {
            mIat.stopListening();
            interruptStatus();
        }
        cancelRequest();
    }

    /**
     * Cancels and destroys the recognizer; on API 14 and later it also releases the ripple
     * surface.
     */
    public void destoryEngine() {
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }

        if (mOutSideCircle != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mOutSideCircle.getHolder().getSurface().release();
        }
    }


    /**
     * Every pending message is removed before startAnimation re-arms the loops; in the reverse
     * order the new loop messages would be removed too.
     */
    public void cancelStatus() {

        setCurState(HumSpeechView.SpeakState.idle);

        mTipTv.setVisibility(GONE);
        if (mListener != null) {
            mListener.onChangeTitleStatus(getSubTitleRandom(), null, false, false);
        }


        mHandler.removeCallbacksAndMessages(null);

        clearSurfview();
        stopOutRotationAnimation(mWaiting);
        mWaiting.setVisibility(GONE);
        mMicBg.setBackgroundResource(R.drawable.record_bg);
        mMicImgIV.setBackgroundResource(R.drawable.record_img_start);

        mOutSideCircle.setBackgroundColor(Color.parseColor("#00000000"));
        startAnimation();
    }

    /**
     * Like cancelStatus, but the title shows the interrupt text and the host is asked to show a
     * subtitle.
     */
    public void interruptStatus() {

        setCurState(HumSpeechView.SpeakState.idle);

        mTipTv.setVisibility(GONE);
        if (mListener != null) {
            mListener.onChangeTitleStatus(mContext.getString(R.string.voice_search_interrupt), null, false, true);
        }
        mHandler.removeCallbacksAndMessages(null);

        clearSurfview();
        stopOutRotationAnimation(mWaiting);
        mWaiting.setVisibility(GONE);
        mMicBg.setBackgroundResource(R.drawable.record_bg);

        mOutSideCircle.setBackgroundColor(Color.parseColor("#00000000"));
        mMicImgIV.setBackgroundResource(R.drawable.record_img_start);

        startAnimation();
    }

    /**
     * Error code:
     * 0:其他错误 1:听写启动失败 2:没有说话
     * 3:网络不可用或网络连接失败 4:没有搜索结果 5:超时 6:录音失败
     */
    public void onError(int code) {
        mCurState = HumSpeechView.SpeakState.idle;
        if (code == 20007) {
            setErrorStatus(errorDesc(2));
        } else if (code == 20001 || code == 20002 || code == 20003) {
            setErrorStatus(errorDesc(3));
        } else if (code == 10114) {
            setErrorStatus(errorDesc(5));
        }  else if (code == 20006) {
            setErrorStatus(errorDesc(6));
        } else {
            setErrorStatus(errorDesc(0));
        }
    }


    /**
     * The tip text depends on whether the press is a long touch; the title shows the listening
     * subtitle with animation. The ripple restarts at target 0 with a 60 dp radius, and the cancel
     * text shows only for tap mode.
     */
    public void onBeginningOfSpeech() {
        mCurState = HumSpeechView.SpeakState.recording;
        String str = null;
        if (mIsLongTouch) {
            str = mContext.getString(R.string.voice_search_recording_long_touch_sub);
        } else {
            str = mContext.getString(R.string.voice_search_recording_sub);
        }
        mTipTv.setVisibility(View.VISIBLE);
        mTipTv.setText(str);
        if (mListener != null) {
            mListener.onChangeTitleStatus("", "倾听中...", true, false);
        }
        stopOutRotationAnimation(mWaiting);
        mWaiting.setVisibility(View.GONE);
        mOutSideCircle.setTarget(0);
        int x_out = DensityUtils.dip2px(60, mContext);
        mOutSideCircle.drawOutCircleAnination(mOutSideCircle.getWidth() / 2, mOutSideCircle.getHeight() / 2, x_out);
        if (!mIsLongTouch) {
            mCancelView.setVisibility(View.VISIBLE);
        }
        mHandler.removeMessages(MSG_RECORD_TIME_OUT);
        // Re-arms the 20 s no-speech timer. It is removed only by setErrorStatus or a later
        // removeCallbacksAndMessages, so a recording that stays in progress ends with the "no
        // speech" error.
        mHandler.sendEmptyMessageDelayed(MSG_RECORD_TIME_OUT, 20 * 1000);
    }

    /**
     * Reached from the recognizer callback, from a second press in startRecoginer and from a
     * long-touch release. It swaps the ripple for the spinner and re-arms one 30 s result timeout;
     * removing it first keeps only one pending.
     */
    public void onEndOfSpeech() {

        mTipTv.setVisibility(GONE);
        if (mListener != null) {
            mListener.onChangeTitleStatus(mContext.getString(R.string.voice_search_searching), null, false, false);
        }
        mOutSideCircle.setmOutSideAnimation(false);
        mOutSideCircle.clearSurface();
        mOutSideCircle.setBackgroundColor(Color.parseColor("#00000000"));
        startRotationAnimation(mWaiting);
        mMicBg.setBackgroundResource(R.drawable.record_pressed_bg);
        mHandler.removeMessages(MSG_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, 30 * 1000);

        mCancelView.setVisibility(View.VISIBLE);

    }

    /**
     * Stops the recognizer if it is still listening, shows the timeout text and cancels the
     * pending search request.
     */
    final void onTimeOut() {
        mCurState = HumSpeechView.SpeakState.idle;
        if (mIat.isListening() || mCurState == HumSpeechView.SpeakState.waiting_result) {
            mIat.stopListening();
        }
        setErrorStatus(errorDesc(5));
        cancelRequest();
    }

    /**
     * Stops listening only while recording; the search start time is stamped in every case,
     * overwriting any earlier stamp.
     */
    final void stopRecord() {
        if (getCurState() == HumSpeechView.SpeakState.recording) {
            if (mIat != null) {
                mIat.stopListening();
            }
            mCurState = HumSpeechView.SpeakState.waiting_result;
        }
        mSearch_StartSearchTime = System.currentTimeMillis();
    }

    /**
     * Clears all pending messages before scheduling the 2 s image recovery, so the recovery
     * message is not removed with the rest. The null title lets the host decide what to show.
     */
    private void onResultStatus() {
        mCurState = HumSpeechView.SpeakState.idle;
        mHandler.removeCallbacksAndMessages(null);
        mTipTv.setVisibility(GONE);
        if (mListener != null) {
            mListener.onChangeTitleStatus(null, null, false, false);
        }
        clearSurfview();
        stopOutRotationAnimation(mWaiting);
        mWaiting.setVisibility(GONE);
        mMicBg.setBackgroundResource(R.drawable.record_bg);
        mHandler.sendEmptyMessageDelayed(MSG_RECOVER_RECORD_IMG, 2000);
        mOutSideCircle.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * 处理识别结果
     */
    final void FilterResult(String results, boolean isLast) {
        try {
            if (mIsOnlyQa) {
                parseResultOnQnlyQAMode(results, isLast);
            } else {
                mHandler.removeMessages(MSG_TIME_OUT);
                mCurState = HumSpeechView.SpeakState.has_result;
                parseResultOnAllMode(results);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setErrorStatus(errorDesc(4));
        }
    }

    /**
     * 解析只听写模式的结果，最后一段到达后用累积的文字搜索
     */
    private void parseResultOnQnlyQAMode(String results, boolean isLast) {
        if (StringUtils.isNotEmpty(results)) {
            try {
                JSONObject json = JSONObject.parseObject(results);
                StringBuilder ret = new StringBuilder();
                if (null != json) {
                    if (json.containsKey("ws")) {
                        JSONArray words = json.getJSONArray("ws");
                        if (null != words) {
                            for (Object word : words) {
                                if (((JSONObject) word).containsKey("cw")) {
                                    JSONArray cws = ((JSONObject) word).getJSONArray("cw");
                                    Iterator<Object> it = cws.iterator();
                                    if (null != cws) {
                                        if (it.hasNext()) {
                                            JSONObject wsobj = (JSONObject) it.next();
                                            if (wsobj.containsKey("w")) {
                                                ret.append(wsobj.getString("w"));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    String curResult = ret.toString();

                    if (StringUtils.isEmpty(curResult)) {
                        if (StringUtils.isEmpty(mOnlyQaBuilder)) {
                            setErrorStatus(errorDesc(4));
                        }
                    } else {
                        mOnlyQaBuilder = mOnlyQaBuilder + curResult;
                    }
                }
            } catch (Exception e) {
                if (StringUtils.isEmpty(mOnlyQaBuilder)) {
                    setErrorStatus(errorDesc(4));
                }
            }
        } else {
            if (StringUtils.isEmpty(mOnlyQaBuilder)) {
                setErrorStatus(errorDesc(4));
            }
        }

        // On the last part the collected text is sent as a keyword search with search type "2".
        // MSG_Wait then resets the views, while the response arrives later through
        // mOnlyYuYiRequestListener.
        if (isLast) {
            mHandler.removeMessages(MSG_TIME_OUT);
            if (StringUtils.isNotEmpty(mOnlyQaBuilder)) {
                requestRing(mOnlyQaBuilder, null, null);
                mHandler.sendMessage(mHandler.obtainMessage(MSG_Wait));
            } else {
                setErrorStatus(errorDesc(4));
            }
        }
    }

    /**
     * 解析所有类型数据
     */
    private void parseResultOnAllMode(String results) {

        if (StringUtils.isNotEmpty(results)) {
            // Reports timing before parsing, using the times stamped at speech start and search
            // start.
            this.analyse("voice_search_all");
            SearchRingResult ret = (SearchRingResult) new SearchRingParser().parse(results);
            if (null != ret && ret.requestSuccess() && ret.ringSize() > 0) {
                onResultStatus();

                if (mListener != null) {
                    mListener.onSpeechSearchResult(ret);
                }
            } else if (null != ret && !ret.requestSuccess()
                    && "0001".equals(ret.getReturnCode())
                    && (StringUtils.isNotEmpty(ret.mKeyWord) || StringUtils.isNotEmpty(ret.mSinger)
                    || StringUtils.isNotEmpty(ret.mSong) || StringUtils.isNotEmpty(ret.mVslog))) {
                requestRing(ret, ret.mSearchType, ret.mVssid, ret.mVslog);
            } else {
                setErrorStatus(errorDesc(4));
            }
        } else {
            setErrorStatus(errorDesc(4));
        }
    }

    /**
     * 开始动画
     */
    public void startRotationAnimation(ImageView imageView) {
        if (null != imageView) {
            imageView.setVisibility(View.VISIBLE);
            mRotateAnimationOut.setDuration(1200);
            mRotateAnimationOut.setRepeatCount(Animation.INFINITE);
            mRotateAnimationOut.setInterpolator(new LinearInterpolator());
            imageView.setAnimation(mRotateAnimationOut);
            mRotateAnimationOut.startNow();
        }
    }

    /**
     * 结束动画
     */
    public void stopOutRotationAnimation(ImageView imageView) {
        if (null != mRotateAnimationOut) {
            mRotateAnimationOut.cancel();
            imageView.clearAnimation();
        }
    }

    public HumSpeechView.SpeakState getCurState() {
        return mCurState;
    }

    public void setCurState(HumSpeechView.SpeakState curState) {
        this.mCurState = curState;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    /**
     * Replacing the handler sends the breathing and label loops and all timeouts to the new
     * handler's handleMessage instead of the one defined above.
     */
    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Removes every pending message, which stops the loops and timeouts; the recognizer is left as
     * it is.
     */
    public void Release() {

        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean isStartRecord() {
        return isStartRecord;
    }

    /**
     * startRecoginer starts listening from idle only while this flag is true, and clears it when
     * it does.
     */
    public void setStartRecord(boolean isStartRecord) {
        this.isStartRecord = isStartRecord;
    }


    /**
     * 清除动画
     */
    public void clearSurfview() {
        mOutSideCircle.setmOutSideAnimation(false);
        mOutSideCircle.clearSurface();
    }

    /**
     * 设置参数
     */
    private void setParam() {
        // 语音类型为1时只听写
        mIsOnlyQa = MyApplication.getInstance().getConfigs().mVoiceType.equalsIgnoreCase("1");
        // 识别领域
        mIat.setParameter(SpeechConstant.DOMAIN, "entrancemusic");
        // 设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置前端点:静默时间，合理值(0-10000)
        mIat.setParameter(SpeechConstant.VAD_BOS, "4000");
        // 设置后端点:后端点静音检测时间，合理值(0-10000)
        mIat.setParameter(SpeechConstant.VAD_EOS, "3000");
        // 不返回标点
        mIat.setParameter("asr_ptt", "0");
        // 设置音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, "/sdcard/iflytek/wavaudio.pcm");
        // Dictation-only mode sends the extra "sch", NLP version and "iat" subject parameters;
        // full mode asks for subject "src", whose results parseResultOnAllMode reads as search
        // results.
        if (mIsOnlyQa) {
            mIat.setParameter("sch", "1");
            mIat.setParameter(SpeechConstant.NLP_VERSION, "2.0");
            mIat.setParameter(SpeechConstant.SUBJECT, "iat");
        } else {
            // 只听写不需要此参数
            mIat.setParameter(SpeechConstant.SUBJECT, "src");
        }

        new BusinessLogicalProtocol();
        // The cloud grammar string is rebuilt and logged for every session.
        String cloud_grammar = BusinessLogicalProtocol.buildJsonBaseRequestV2();
        LogUtils.log("VoiceSearch", cloud_grammar);
        mIat.setParameter(SpeechConstant.CLOUD_GRAMMAR, cloud_grammar);

        // 不请求音频焦点
        mIat.setParameter(SpeechConstant.REQUEST_AUDIO_FOCUS, "0");

        mIat.setParameter("vad_speech_tail", "25000");
    }

    /**
     * 回调监听器
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
        }
    };

    /**
     * 结果回调监听器
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            onBeginningOfSpeech();
            // Set after the UI update; analyse measures total and record time from this stamp.
            mSearch_ClickTime = System.currentTimeMillis();
        }

        @Override
        public void onEndOfSpeech() {
            CircleMoveView.this.onEndOfSpeech();
        }

        @Override
        public void onResult(RecognizerResult results, boolean islast) {
            String result = results.getResultString();
            FilterResult(result, islast);
        }

        @Override
        public void onError(SpeechError error) {
            int errorcode = error.getErrorCode();
            CircleMoveView.this.onError(errorcode);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] arg1) {
            // Volume drives the ripple only while it is visible; the API check matches the class's
            // TargetApi level.
            if (mOutSideCircle.getVisibility() == View.VISIBLE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    mOutSideCircle.setmOutSideAnimation(true);
                    // 计算音量
                    mOutSideCircle.calaulateVolume(volume);
                }
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * 拉取铃声请求回调监听器
     */
    private VolleyResponseListener mRequestListener = new VolleyResponseListener() {

        @Override
        public void onResponse(int requestCode, Object httpResult) {
            mHandler.removeCallbacksAndMessages(null);
            if (httpResult instanceof SearchRingResult) {
                onSearchRingResult((SearchRingResult) httpResult);
            } else {
                setErrorStatus(errorDesc(4));
            }
        }

        @Override
        public void onErrorResponse(SimpleRequest2 arg0, int arg1, String arg2) {

            mHandler.removeCallbacksAndMessages(null);
            setErrorStatus(errorDesc(3));
        }
    };

    /**
     * 只听写请求回调监听器
     */
    private VolleyResponseListener mOnlyYuYiRequestListener = new VolleyResponseListener() {

        @Override
        public void onResponse(int requestCode, Object httpResult) {
            mHandler.removeCallbacksAndMessages(null);
            if (httpResult instanceof SearchRingResult) {
                onSearchRingResult((SearchRingResult) httpResult);
            } else {
                setErrorStatus(errorDesc(4));
            }
        }

        @Override
        public void onErrorResponse(SimpleRequest2 arg0, int arg1, String arg2) {

            mHandler.removeCallbacksAndMessages(null);
            setErrorStatus(errorDesc(3));
        }
    };

    /**
     * 请求铃声接口
     */
    private void requestRing(SearchRingResult result, String searchType, String vssid, String vslog) {
        SearchRingRequest2 request = new SearchRingRequest2(result.mKeyWord, result.mSinger, result.mSong, searchType,
                null, false, null, null, true);
        request.vssid = vssid;
        request.vslog = vslog;
        RequestSender2.create(request, mRequestListener).start();
        mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, 30 * 1000);
    }

    /**
     * 用只听写模式累积的文字搜索
     */
    private void requestRing(String keyword, String singer, String song) {
        SearchRingRequest2 ringRequest = new SearchRingRequest2(keyword, singer, song, "2",
                null, false, null, null, true);
        RequestSender2.create(ringRequest, mOnlyYuYiRequestListener).start();
    }

    /**
     * Shows the results only when the request succeeded with at least one ring; otherwise the
     * no-result text.
     */
    final void onSearchRingResult(SearchRingResult result) {
        // 刷新列表
        if (result.requestSuccess() && result.ringSize() > 0) {
            onResultStatus();
            if (mListener != null) {
                mListener.onSpeechSearchResult(result);
            }
        } else {
            setErrorStatus(errorDesc(4));
        }
    }

    /**
     * Cancels through the shared HttpManager2 instance by a fixed request id.
     */
    private void cancelRequest() {
        Integer requestId = 196;
        HttpManager2.sInstance.cancel(requestId);
    }

    /**
     * For categories 1, 2 and 4, getErrorDescFromServer falls back to the configs' default text
     * when no exact type matches. Categories 3, 5 and 6 accept only an exact type match. Example:
     * configs with no type "4" entry and default text X give X for 4 but the network resource
     * string for 3.
     */
    final String errorDesc(int code) {
        String errorDesc = null;
        QueryConfigsResult configsResult = MyApplication.getInstance().getConfigs();
        switch (code) {
            case 1:
                errorDesc = getErrorDescFromServer(configsResult, String.valueOf(code));
                if (StringUtils.isEmpty(errorDesc)) {
                    errorDesc = mContext.getString(R.string.voice_search_start_failed);
                }
                break;
            case 2:
                errorDesc = getErrorDescFromServer(configsResult, String.valueOf(code));
                if (StringUtils.isEmpty(errorDesc)) {
                    errorDesc = mContext.getString(R.string.voice_search_no_speech);
                }
                break;
            case 3:
                if (null != configsResult && null != configsResult.mVoiceErrors
                        && !configsResult.mVoiceErrors.isEmpty()) {
                    for (QueryConfigsResult$VoiceError error : configsResult.mVoiceErrors) {
                        if (null != error && "3".equals(error.type)) {
                            if (StringUtils.isNotEmpty(error.text)) {
                                errorDesc = error.text;
                                break;
                            }
                        }
                    }
                }
                if (StringUtils.isEmpty(errorDesc)) {
                    errorDesc = mContext.getString(R.string.voice_search_network_error);
                }
                break;
            case 4:
                errorDesc = getErrorDescFromServer(configsResult, String.valueOf(code));
                if (StringUtils.isEmpty(errorDesc)) {
                    errorDesc = mContext.getString(R.string.voice_search_no_result);
                }
                break;
            case 5:
                if (null != configsResult && null != configsResult.mVoiceErrors
                        && !configsResult.mVoiceErrors.isEmpty()) {
                    for (QueryConfigsResult$VoiceError error : configsResult.mVoiceErrors) {
                        if (null != error && "5".equals(error.type)) {
                            if (StringUtils.isNotEmpty(error.text)) {
                                errorDesc = error.text;
                                break;
                            }
                        }
                    }
                }
                if (StringUtils.isEmpty(errorDesc)) {
                    errorDesc = mContext.getString(R.string.network_timeout);
                }
                break;
            case 6:
                if (null != configsResult && null != configsResult.mVoiceErrors
                        && !configsResult.mVoiceErrors.isEmpty()) {
                    for (QueryConfigsResult$VoiceError error : configsResult.mVoiceErrors) {
                        if (null != error && "6".equals(error.type)) {
                            if (StringUtils.isNotEmpty(error.text)) {
                                errorDesc = error.text;
                                break;
                            }
                        }
                    }
                }
                if (StringUtils.isEmpty(errorDesc)) {
                    errorDesc = mContext.getString(R.string.voice_search_record_error);
                }
                break;
            default:
                if (null != configsResult && StringUtils.isNotEmpty(configsResult.mVoiceDerError)) {
                    errorDesc = configsResult.mVoiceDerError;
                }
                if (StringUtils.isEmpty(errorDesc)) {
                    errorDesc = mContext.getString(R.string.voice_search_other_error);
                }
                break;
        }
        return errorDesc;
    }

    /**
     * Returns null when configs are missing, the code is empty, or there are neither typed errors
     * nor a default text. Otherwise it returns the first matching type with non-empty text, or the
     * default text, which may itself be empty.
     */
    public String getErrorDescFromServer(QueryConfigsResult configsResult, String errorCode) {

        String errorDesc = null;

        if (null != configsResult
                && ((null != configsResult.mVoiceErrors && !configsResult.mVoiceErrors.isEmpty()) || !StringUtils
                .isEmpty(configsResult.mVoiceDerError)) && !StringUtils.isEmpty(errorCode)) {

            if (null != configsResult.mVoiceErrors && !configsResult.mVoiceErrors.isEmpty()) {
                for (QueryConfigsResult$VoiceError error : configsResult.mVoiceErrors) {
                    if (null != error && errorCode.equals(error.type)) {
                        if (StringUtils.isNotEmpty(error.text)) {
                            errorDesc = error.text;
                            break;
                        }
                    }
                }
                // 没有对应类型的错误文案时使用默认错误文案
                if (errorDesc == null) {
                    errorDesc = configsResult.mVoiceDerError;
                }
            } else {
                errorDesc = configsResult.mVoiceDerError;
            }
        }
        return errorDesc;
    }

    /**
     * Example: click at 1000 ms, search start at 4000, now 5500 gives total 4500, search 1500 and
     * record 3000, sent with the APN name through FlowerCollector.onEvent.
     */
    final void analyse(String eventType) {

        if (mSearch_StartSearchTime > 0) {
            long startAnDAthorize = System.currentTimeMillis();
            HashMap<String, String> map = new HashMap<String, String>();

            String totaltime = String.valueOf(startAnDAthorize - mSearch_ClickTime);
            String searchTime = String.valueOf(startAnDAthorize - mSearch_StartSearchTime);
            String recordTime = String.valueOf(mSearch_StartSearchTime - mSearch_ClickTime);
            String apn = ApnUtil.getApnName(MyApplication.getInstance());

            Log.e("VoiceSearch", "resultTime = " + startAnDAthorize + " clickTime = " + mSearch_ClickTime
                    + " startTime = " + mSearch_StartSearchTime);
            Log.e("VoiceSearch", "totalTime = " + totaltime + " searchTime = " + searchTime + " recordTime = " + recordTime);
            Log.e("VoiceSearch", "apn = " + apn);
            map.put("totaltime", totaltime);
            map.put("searchtime", searchTime);
            map.put("recordtime", recordTime);
            map.put("apn", apn);

            FlowerCollector.onEvent(mContext, eventType, map);
        }
    }

    /**
     * Callbacks to the host screen. onChangeTitleStatus gets a null title after results, an empty
     * title with the listening subtitle while recording, and isNeedSubTitle true for errors and
     * interruptions.
     */
    public interface CircleMoveViewListener {
        void onClickCenterBtn();

        void onClickLabelTv(String labelString);

        void onSpeechSearchResult(SearchRingResult result);

        void onChangeTitleStatus(String title, String subTitle, boolean isAnim, boolean isNeedSubTitle);

        void onCancelSearch();
    }
}
