/*
 * Turns a press on the mic button into a spoken ring search and shows each stage of it. The mic's
 * touch handler calls startRecoginer, which posts MSG_IAT. The handler then configures the
 * recognizer and starts listening. The recognizer's callbacks repost their events through
 * mHandler, so onBeginningOfSpeech, onEndOfSpeech, onResults and onError update the views on the
 * handler's thread. mCurState goes from idle to recording, then waiting_result, then has_result
 * and back to idle, and it decides what the next tap does. A recognized result is parsed as XML
 * into a SearchRingResult and handed to the SpeechSearchListener, which also hears when the cancel
 * button is pressed.
 */
package com.iflytek.ui.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.deviceinfo.BusinessLogicalProtocol;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.http.protocol.searchringandsuit.SearchRingParser;
import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.NetworkUtils3;
import com.iflytek.utility.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Combines the widget with its own click and touch handling, so the cancel button and the mic
 * button report straight back to this instance.
 */
@SuppressWarnings("deprecation")
@TargetApi(8)
public class HumSpeechView extends LinearLayout implements View.OnClickListener, View.OnTouchListener
    {
        /**
         * Codes posted to mHandler. MSG_VolumeChanged has an empty case because onVolumeChanged
         * applies the volume directly.
         */
        private static final int MSG_VolumeChanged = 0;
        private static final int MSG_Results = 1;
        private static final int MSG_Error = 2;
        private static final int MSG_Wait = 3;
        private static final int MSG_StartRe = 4;
        private static final int MSG_RECOVER_ALL_STATUS = 7;
        private static final int MSG_IAT = 8;
        private static final int MSG_TIME_OUT = 10;

        private static final String TAG = "HumSpeechView";

        private SpeechRecognizer mIat;

        public long last_click_time = 0;

        Context mContext;

        /**
         * States of one recognition session as tracked in mCurState.
         */
        public enum SpeakState {
            idle, init, recording, waiting_result, has_result
        }

        public interface SpeechSearchListener {
            public void onSpeechSearchResult(SearchRingResult result);

            public void onCancelSearch();
        };

        private SpeechSearchListener mSpeechSearchListener;

        private ImageButton mMic;
        RecordSurfaceView mOutSideCircle;
        ImageView mWaiting;

        private TextView mTextView;
        private TextView mSubTextView;
        private View mRetryTip;

        private View mCancelBtn;

        private Animation mRotateAnimationOut;// 动画

        /**
         * Read by startRecoginer to decide whether a tap starts a session, stops one or is
         * ignored.
         */
        private SpeakState mCurState;
        /**
         * Set from outside through setStartRecord. It must be true for a tap in idle to start
         * recognition and for end, result and error callbacks to be forwarded.
         */
        private boolean isStartRecord;
        /**
         * While true, end, result and error callbacks are dropped. Each new press on the mic
         * clears it.
         */
        private boolean isBackPress;

        /**
         * Built with the no-argument constructor, so it runs on the looper of the thread that
         * creates the view. Recognizer callbacks are reposted here so that view changes happen on
         * that thread.
         */
        Handler mHandler = new Handler()
        {

            public void handleMessage(android.os.Message msg)
            {
                switch (msg.what)
                {
                      case MSG_VolumeChanged:
                      {
                      }
                      break;
                      case MSG_Results:
                      {
                            String sResult = (String) msg.obj;
                            onResults(sResult);
                      }
                      break;
                      case MSG_Error:
                      {
                            int nCode = (Integer) msg.obj;
                            onError(nCode);
                      }
                      break;
                      case MSG_Wait:
                      {
                            onEndOfSpeech();
                      }
                      break;
                      case MSG_StartRe:
                      {
                            onBeginningOfSpeech();
                      }
                      break;

                      // Unlike ResetAllStatus, this leaves mCurState unchanged and shows the
                      // waiting image instead of hiding it.
                      case MSG_RECOVER_ALL_STATUS:
                      {
                            clearSurfview();
                            stopOutRotationAnimation(mWaiting);
                            mWaiting.setVisibility(View.VISIBLE);
                            resetTitle();
                      }
                      break;
                      case MSG_IAT:
                      {
                            sendSpeechMessage();
                      }
                      break;
                      case MSG_TIME_OUT:
                      {
                            onTimeOut();
                      }
                      break;
                }
            }
        };

        /**
         * Called once the recognizer created in initData has initialized. Any code other than
         * SUCCESS shows the generic error text, but mCurState is left as it is.
         */
        private InitListener mInitListener = new InitListener()
        {
            @Override
            public void onInit(int code)
            {
                LogUtils.info(TAG, "SpeechRecognizer init() code = " + code);
                if (code != ErrorCode.SUCCESS)
                {
                    // 初始化失败
                    setErrorStatus(mContext.getString(R.string.voice_search_other_error));
                }
            }
        };

        private RecognizerListener mRecognizerListener = new RecognizerListener()
        {
            @Override
            public void onVolumeChanged(int volume)
            {
                // 音量
                LogUtils.debug("hum_debug", "volume = " + volume);
                // Integer division scales the raw volume down, e.g. 24 gives a target of 3 and 7
                // gives 0. This is called directly rather than through mHandler.
                mOutSideCircle.setTarget(volume / 8);
            }

            @Override
            public void onBeginOfSpeech()
            {
                // Unlike the later callbacks, the start of speech is forwarded without checking
                // isStartRecord or the back-press flag.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_StartRe));
            }

            @Override
            public void onEndOfSpeech()
            {
                if (isStartRecord() && !isBackPress())
                {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_Wait));
                }
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast)
            {
                String search = results.getResultString();
                LogUtils.debug("hum_debug", "search text = " + search);
                // The timeout is removed before the guard, so a late result stops the 30-second
                // timer even when the result itself is then dropped.
                mHandler.removeMessages(MSG_TIME_OUT);
                if (isStartRecord() && !isBackPress())
                {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_Results, search));
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj)
            {
                // 记录与云端的会话id
                LogUtils.debug("hum_debug", "onEvent sid = " + obj.getString("session_id"));
            }

            @Override
            public void onError(SpeechError error)
            {
                LogUtils.debug("hum_debug", "SpeechError = " + error.getErrorCode());
                mHandler.removeMessages(MSG_TIME_OUT);
                if (isStartRecord() && !isBackPress())
                {
                    // The error code is boxed as msg.obj, and handleMessage unboxes it as an
                    // Integer.
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_Error, error.getErrorCode()));
                }
            }
        };

        /**
         * Delegates to the two-argument constructor, so the views and the recognizer are built as
         * well.
         */
        public HumSpeechView(Context context)
        {
            this(context, null);
        }

        /**
         * Builds the child views first, then sets the state to idle and creates the recognizer.
         * Both must be done before startRecoginer or any callback can touch the views or mIat.
         */
        public HumSpeechView(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            mContext = context;
            initView();
            initData();
        }

        private void initData()
        {
            setCurState(SpeakState.idle);
            mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
        }

        public void setListener(SpeechSearchListener listener)
        {
            mSpeechSearchListener = listener;
        }

        private void initView()
        {
            // Inflated without a parent, so the layout's own root parameters are dropped and
            // replaced by the WRAP_CONTENT parameters below.
            RelativeLayout _view = (RelativeLayout) LayoutInflater.from(MyApplication.getInstance()).inflate(
                    R.layout.hum_speech_view, null);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(_view, param);

            mMic = (ImageButton) this.findViewById(R.id.mic_bg);
            mMic.setOnTouchListener(this);
            mOutSideCircle = (RecordSurfaceView) this.findViewById(R.id.mic_out_circle_surfaceview);
            mWaiting = (ImageView) this.findViewById(R.id.mic_waiting);

            mTextView = (TextView) this.findViewById(R.id.hum_speech_tip);
            mSubTextView = (TextView) this.findViewById(R.id.hum_speech_subtip);
            mRetryTip = (View) this.findViewById(R.id.retry_tip);

            mCancelBtn = this.findViewById(R.id.cancel_record);
            mCancelBtn.setOnClickListener(this);

            // A full turn around the image's centre. Duration, repeat count and interpolator are
            // set each time in startRotationAnimation.
            mRotateAnimationOut = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            // Starts with no spinner, no retry tip and no sub-tip until a session changes them.
            mWaiting.setVisibility(View.GONE);
            mRetryTip.setVisibility(View.GONE);
            mSubTextView.setVisibility(View.GONE);
        }

        /**
         * Checks the network first, then the storage where setParam saves audio, and only then the
         * state. In idle with isStartRecord false, or in init, a tap does nothing. Example: a tap
         * while recording stops the recognizer and moves straight to the waiting view with its
         * 30-second timeout.
         */
        public void startRecoginer()
        {
            if (!NetworkUtils3.isNetworkAvailable(mContext))
            {
                setErrorStatus(mContext.getString(R.string.voice_search_network_error));
            } else if (!NetworkUtils.isSdCardAvailable())
            {
                setErrorStatus(mContext.getString(R.string.voice_search_sdcard_error));
            } else
            {
                SpeakState state = getCurState();
                if (state == SpeakState.waiting_result || state == SpeakState.has_result)
                {
                    // 等待结果时忽略本次点击
                } else if (state == SpeakState.idle && isStartRecord)
                {
                    // 空闲且允许录音时开始识别
                    mHandler.sendEmptyMessage(MSG_IAT);
                } else if (state == SpeakState.recording)
                {
                    mIat.stopListening();
                    onEndOfSpeech();
                }
            }
        }

        /**
         * Shared error view: it shows the message and the retry tip, hides the spinner and stops
         * the wave circle. It leaves mCurState unchanged, so onError and onTimeOut set idle
         * themselves.
         */
        final void setErrorStatus(String errorResoultText)
        {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(errorResoultText);
            mSubTextView.setVisibility(View.GONE);
            stopOutRotationAnimation(mWaiting);
            mWaiting.setVisibility(View.GONE);
            mRetryTip.setVisibility(View.VISIBLE);
            mOutSideCircle.setmOutSideAnimation(false);
            mOutSideCircle.clearSurface();
            mOutSideCircle.setBackgroundColor(Color.parseColor("#00000000"));
            mMic.setBackgroundResource(R.drawable.record_bg);
        }

        /**
         * Runs from MSG_IAT. Parameters are applied again before every session. If the start
         * fails, the generic error is shown and mCurState stays idle.
         */
        final void sendSpeechMessage()
        {
            if (mIat != null)
            {
                setParam();
                int ret = mIat.startListening(mRecognizerListener);
                if (ret != ErrorCode.SUCCESS)
                {
                    // 开始识别失败
                    setErrorStatus(mContext.getString(R.string.voice_search_other_error));
                }
            }
        }

        /**
         * Stops capture when the recognizer is listening or a result is still awaited.
         * interruptStatus then clears every pending message, including the timeout.
         */
        public void InterruptEngine()
        {
            if (mIat.isListening() || mCurState == SpeakState.waiting_result)
            {
                mIat.stopListening();
            }
            interruptStatus();
        }

        /**
         * Cancels any running session before destroying the recognizer.
         */
        public void destoryEngine()
        {
            if (mIat != null)
            {
                mIat.cancel();
                mIat.destroy();
            }
        }

        /**
         * Returns to idle with no retry tip. It removes every queued message, so pending results
         * and the timeout are discarded too. The tip text is left as it was.
         */
        public void ResetAllStatus()
        {
            setCurState(SpeakState.idle);
            mHandler.removeCallbacksAndMessages(null);
            clearSurfview();
            stopOutRotationAnimation(mWaiting);
            mWaiting.setVisibility(View.GONE);
            mMic.setBackgroundResource(R.drawable.record_bg);
            mOutSideCircle.setBackgroundColor(Color.parseColor("#00000000"));
            mRetryTip.setVisibility(View.GONE);
        }

        /**
         * Same reset as ResetAllStatus, except that it shows the interrupt text and makes the
         * retry tip visible.
         */
        public void interruptStatus()
        {
            setCurState(SpeakState.idle);
            mTextView.setText(R.string.voice_search_interrupt);
            mSubTextView.setVisibility(View.GONE);
            mHandler.removeCallbacksAndMessages(null);
            clearSurfview();
            stopOutRotationAnimation(mWaiting);
            mWaiting.setVisibility(View.GONE);
            mMic.setBackgroundResource(R.drawable.record_bg);
            mOutSideCircle.setBackgroundColor(Color.parseColor("#00000000"));
            mRetryTip.setVisibility(View.VISIBLE);
        }

        public void resetTitle()
        {
            mTextView.setVisibility(View.VISIBLE);
            mSubTextView.setVisibility(View.GONE);
            mTextView.setText("");
            mSubTextView.setText("");
        }


        /**
         * Code 20007 maps to the voice_search_no_speech text, 20001 to 20003 map to the network
         * error text, and every other code maps to the generic error text.
         */
        public void onError(int errorCode)
        {
            mCurState = SpeakState.idle;
            if (errorCode == 20007)
            {
                setErrorStatus(mContext.getString(R.string.voice_search_no_speech));
            } else if (errorCode == 20001
                    || errorCode == 20002
                    || errorCode == 20003)
            {
                setErrorStatus(mContext.getString(R.string.voice_search_network_error));
            } else
            {
                setErrorStatus(mContext.getString(R.string.voice_search_other_error));
            }
        }

        /**
         * Runs when the recognizer reports that speech has begun. prepareForRecording is called on
         * every session start.
         */
        public void onBeginningOfSpeech()
        {
            mCurState = SpeakState.recording;
            mTextView.setText(R.string.voice_search_recording);
            mSubTextView.setVisibility(View.GONE);
            MyApplication.getInstance().prepareForRecording();
            String spokenText = null;
            if (StringUtils.isEmpty((CharSequence)spokenText))
            {
                spokenText = mContext.getString(R.string.voice_search_recording_sub);
            }
            mSubTextView.setText(spokenText);
            mOutSideCircle.setBackgroundResource(R.drawable.record_wave_bg);
            stopOutRotationAnimation(mWaiting);
            mWaiting.setVisibility(View.GONE);
            // Resets the wave level before the circle animation starts, so the level from a
            // previous session does not show.
            mOutSideCircle.setTarget(0);
            // The circle is centred in the surface view, with its radius given by
            // DensityUtils.dip2px(75).
            mOutSideCircle.drawOutCircleAnination(mOutSideCircle.getWidth() / 2,
                    mOutSideCircle.getHeight() / 2,
                    DensityUtils.dip2px(75.0f, mContext));
            mRetryTip.setVisibility(View.GONE);
        }

        /**
         * Switches to the waiting view and arms a 30000 ms timeout. The result and error callbacks
         * cancel it, and ResetAllStatus, interruptStatus and Release clear it.
         */
        public void onEndOfSpeech()
        {

            mCurState = SpeakState.waiting_result;
            mTextView.setText(R.string.voice_search_searching);
            mSubTextView.setVisibility(View.GONE);
            mOutSideCircle.setmOutSideAnimation(false);
            mOutSideCircle.clearSurface();
            mOutSideCircle.setBackgroundColor(Color.parseColor("#00000000"));
            startRotationAnimation(mWaiting);
            mMic.setBackgroundResource(R.drawable.record_pressed_bg);
            mRetryTip.setVisibility(View.GONE);
            mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, 30000);
        }

        /**
         * Stops the recognizer if it is still listening or a result is pending, returns to idle
         * and shows the timeout text.
         */
        final void onTimeOut()
        {
            if (mIat.isListening() || mCurState == SpeakState.waiting_result)
            {
                mIat.stopListening();
            }
            mCurState = SpeakState.idle;
            setErrorStatus(mContext.getString(R.string.network_timeout));
        }

        /**
         * has_result lasts only until FilterResult starts and sets idle, so a parse failure also
         * ends in idle with the no-result text.
         */
        public void onResults(String result)
        {
            mCurState = SpeakState.has_result;
            try
            {
                FilterResult(result);
            } catch (XmlPullParserException e)
            {
                e.printStackTrace();
                setErrorStatus(mContext.getString(R.string.voice_search_no_result));
            } catch (IOException e)
            {
                e.printStackTrace();
                setErrorStatus(mContext.getString(R.string.voice_search_no_result));
            }
        }

        private void FilterResult(String result) throws IOException,
                XmlPullParserException
        {
            // Set before parsing, so every outcome below, including a thrown exception, leaves the
            // view ready for the next tap.
            mCurState = SpeakState.idle;
            if (StringUtils.isNotEmpty(result))
            {
                // The result string is encoded with the platform default charset before
                // SearchRingParser reads it as XML.
                ByteArrayInputStream is = new ByteArrayInputStream(result.getBytes());
                SearchRingParser parser = new SearchRingParser();
                SearchRingResult ringSearch = (SearchRingResult) parser.parse(is);
                // Both a success flag and at least one ring are needed. For example, a successful
                // response with zero rings shows voice_search_no_result.
                if (ringSearch.requestSuccess() && ringSearch.ringSize() > 0)
                {
                    // With no listener set, a good result is silently dropped and the view stays
                    // idle.
                    if (mSpeechSearchListener != null)
                    {
                        mSpeechSearchListener.onSpeechSearchResult(ringSearch);
                    }
                } else
                {
                    setErrorStatus(mContext.getString(R.string.voice_search_no_result));
                }
            } else
            {
                setErrorStatus(mContext.getString(R.string.voice_search_no_result));
            }
        }

        public void startRotationAnimation(ImageView image_out)
        {
            if (image_out != null)
            {
                image_out.setVisibility(View.VISIBLE);
                // One turn every 1200 ms. A repeat count of -1 is Animation.INFINITE, and the
                // linear interpolator keeps the speed constant.
                mRotateAnimationOut.setDuration(1200);
                mRotateAnimationOut.setRepeatCount(-1);
                mRotateAnimationOut.setInterpolator(new LinearInterpolator());
                image_out.setAnimation(mRotateAnimationOut);
                mRotateAnimationOut.startNow();
            }
        }

        /**
         * Cancels the shared animation and clears it from the image. image_out must not be null.
         */
        public void stopOutRotationAnimation(ImageView image_out)
        {
            if (mRotateAnimationOut != null)
            {
                mRotateAnimationOut.cancel();
                image_out.clearAnimation();
            }
        }

        public SpeakState getCurState()
        {
            return mCurState;
        }

        public void setCurState(SpeakState mCurState)
        {
            this.mCurState = mCurState;
        }

        public Handler getmHandler()
        {
            return mHandler;
        }

        /**
         * The recognizer callbacks read this field at each call, so a replacement receives later
         * messages. Messages already queued on the old handler stay there.
         */
        public void setmHandler(Handler mHandler)
        {
            this.mHandler = mHandler;
        }

        /**
         * Drops all pending messages, including the timeout, but leaves the recognizer running.
         */
        public void Release()
        {
            mHandler.removeCallbacksAndMessages(null);
        }

        public boolean isStartRecord()
        {
            return isStartRecord;
        }

        public void setStartRecord(boolean isStartRecord)
        {
            this.isStartRecord = isStartRecord;
        }

        public void clearSurfview()
        {
            mOutSideCircle.setmOutSideAnimation(false);
            mOutSideCircle.clearSurface();
        }

        public boolean isBackPress()
        {
            return isBackPress;
        }

        public void setBackPress(boolean isBackPress)
        {
            this.isBackPress = isBackPress;
        }

        /**
             * 参数设置
             */
        private void setParam()
        {
            String lag = "zh_cn";

            // setParameter takes only strings, so numeric settings are passed as text.
            mIat.setParameter(SpeechConstant.LANGUAGE, lag);
            mIat.setParameter(SpeechConstant.VAD_BOS, "4000");
            mIat.setParameter(SpeechConstant.VAD_EOS, "3000");
            mIat.setParameter(SpeechConstant.ASR_PTT, "1");
            // Audio is written to a fixed path on external storage, which is why startRecoginer
            // checks isSdCardAvailable first.
            mIat.setParameter("asr_audio_path", "/sdcard/iflytek/wavaudio.pcm");

            mIat.setParameter(SpeechConstant.SUBJECT, "src");
            // The cloud grammar is rebuilt from BusinessLogicalProtocol on each session.
            mIat.setParameter(SpeechConstant.CLOUD_GRAMMAR, BusinessLogicalProtocol.buildJsonBaseRequestV2());
            mIat.setParameter(SpeechConstant.REQUEST_AUDIO_FOCUS, "0");
        }

        @Override
        public void onClick(View v)
        {
            // Cancel destroys the engine and notifies the listener. The views and mCurState are
            // left unchanged.
            if (v == mCancelBtn)
            {
                destoryEngine();
                if (mSpeechSearchListener != null)
                {
                    mSpeechSearchListener.onCancelSearch();
                }
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if (v == mMic)
            {
                // Press down clears the back-press flag so that callbacks from the coming session
                // are forwarded, and highlights the mic.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    setBackPress(false);
                    mMic.setBackgroundResource(R.drawable.record_pressed_bg);
                } else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    startRecoginer();
                    mMic.setBackgroundResource(R.drawable.record_bg);
                }
            }

            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs.
            return false;
        }
    }
