/*
 * Adds timed and touch-driven page turning to EnViewAnimator. Automatic flipping runs only while
 * the window is visible, flipping has been requested and the screen has not been turned off.
 * updateFlipping combines those three flags and starts or stops a self-repeating FlipHandler
 * message that calls showNext every flipInterval milliseconds. A screen broadcast receiver, window
 * attach and detach, and window visibility changes feed the flags. Touches are taken from the
 * children and fed to a gesture detector, where a mostly horizontal scroll turns one page per
 * gesture and restarts the timer, and a tap clicks the current page or asks the callback.
 */
package com.iflytek.ringdiyclient.common.view.flipper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RemoteViews;

import com.iflytek.ringdiyclient.common.R;

import java.lang.ref.WeakReference;

@RemoteViews.RemoteView
public class EnViewFlipper extends EnViewAnimator {

    /**
     * Delay in milliseconds between automatic turns, and also before the first scheduled turn
     * after flipping starts; the default is three seconds.
     */
    private int flipInterval = 3000;

    private boolean autoStart = false;

    /**
     * Whether the repeating flip message is meant to be running; updateFlipping acts only when the
     * computed state differs from it.
     */
    public boolean isFlipping = false;

    public boolean flipRequested = false;

    public boolean windowVisible = false;

    /**
     * Cleared when the screen turns off and set again only on ACTION_USER_PRESENT, once the user
     * is past the lock screen, not merely when the screen turns on.
     */
    private boolean screenOn = true;
    
    /**
     * 窗口可见时是否自动翻页
     */
    public boolean flipWhenVisible = true;

    /**
     * 是否允许用户翻动导致翻页
     */
    private boolean handTouchEnabled = true;

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenOn = false;
                // Screen off makes the computed state false, so the pending flip message is
                // removed; the argument matters only on the start path.
                updateFlipping(true);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                screenOn = true;
                // Unlocking resumes flipping only if the window is visible and flipping was
                // requested.
                updateFlipping(false);
            }
        }
    };

    /**
     * Also passed as the scheduler for screenReceiver, so broadcasts are handled on this handler's
     * thread alongside the flip messages.
     */
    public final Handler flipHandler = new FlipHandler(this);
    private GestureDetector gestureDetector;

    // 定时消息，在isFlipping的情况下定时翻页
    private static final class FlipHandler extends Handler {

        private final static int FLIP_MSG = 1;

        /**
         * A weak reference lets a detached flipper be collected even while a delayed message for
         * it is still queued.
         */
        private final WeakReference<EnViewFlipper> flipperRef;

        public FlipHandler(EnViewFlipper flipper) {
            flipperRef = new WeakReference<EnViewFlipper>(flipper);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (msg.what != FLIP_MSG) {
                return;
            }
            EnViewFlipper flipper = flipperRef.get();
            // Messages left over after flipping stopped are dropped here, which also ends the
            // repeat chain.
            if (flipper == null || !flipper.isFlipping) {
                return;
            }
            flipper.showNext();
            // Each handled message schedules the next, so a single queued message keeps flipping
            // going at the current flipInterval.
            sendMessageDelayed(obtainMessage(FLIP_MSG), flipper.flipInterval);
        }
    }

    public EnViewFlipper(Context context) {
        super(context);
        this.setClickable(true);
        if (handTouchEnabled) {
            // Views built in code keep touch handling on, since handTouchEnabled defaults to true
            // and no attribute is read.
            gestureDetector = new GestureDetector(context, new FlipGestureListener());
        }
    }

    public EnViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setClickable(true);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EnViewFlipper, 0, 0);
        if (a != null) {
            // en_hand_touch_event can switch swipes and taps off. Without a gesture detector,
            // onTouchEvent and onInterceptTouchEvent fall back to the FrameLayout behaviour.
            handTouchEnabled = a.getBoolean(R.styleable.EnViewFlipper_en_hand_touch_event, true);
            a.recycle();
        }
        if (handTouchEnabled) {
            gestureDetector = new GestureDetector(context, new FlipGestureListener());
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registration here is paired with unregisterReceiver in onDetachedFromWindow. autoStart
        // only records the request; flipping begins once windowVisible is also true.
        getContext().registerReceiver(screenReceiver, filter, null, flipHandler);
        if (autoStart) {
            startFlipping();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing windowVisible before updateFlipping makes the computed state false, which
        // removes the pending flip message.
        windowVisible = false;
        getContext().unregisterReceiver(screenReceiver);
        updateFlipping(true);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisible = (visibility == View.VISIBLE);
        if (windowVisible && flipWhenVisible) {
            // Pending flips and any earlier delayed restart are cleared, and isFlipping is forced
            // false so that the updateFlipping call one second later sees a change and schedules a
            // fresh message. When flipWhenVisible is false, a visible window only stops flipping
            // and nothing here restarts it.
            flipHandler.removeCallbacksAndMessages(null);
            isFlipping = false;
            flipHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
                    updateFlipping(false);
				}
            }, 1000);
            
        } else {
            flipHandler.removeCallbacksAndMessages(null);
            isFlipping = false;
        }
    }

    public void setFlipInterval(int milliseconds) {
        // Takes effect from the next scheduled message; one already queued keeps its old delay.
        flipInterval = milliseconds;
    }

    public final void startFlipping() {
        flipRequested = true;
        updateFlipping(false);
    }

    public final void stopFlipping() {
        flipRequested = false;
        updateFlipping(true);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(EnViewFlipper.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(EnViewFlipper.class.getName());
    }

    private void updateFlipping(boolean flip) {
        // All three flags must hold: with windowVisible and flipRequested true but screenOn false,
        // flipping stays off.
        final boolean status = (windowVisible && flipRequested && screenOn);
        if (status != isFlipping) {
            if (status) {
                // On start, the displayed page is passed to animateToChild with flip as its
                // animate flag. When that page is the visible one, animateToChild moves on through
                // showNext, so starting turns a page at once and the next turn comes after
                // flipInterval.
                animateToChild(displayedChild, flip, false);
                // 开始按间隔时间发送消息
                Message message = flipHandler.obtainMessage(FlipHandler.FLIP_MSG);
                flipHandler.sendMessageDelayed(message, flipInterval);
            } else {
                flipHandler.removeMessages(FlipHandler.FLIP_MSG);
            }
            isFlipping = status;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result;
        if (handTouchEnabled) {
            // For down, move, up and cancel, the flipper takes the events from its children so the
            // gesture detector sees whole swipes. The exception is a current page whose first
            // child has the ad view class named below, which keeps its own touches.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    View focusView = this.getCurrentView();
                    if (focusView != null && focusView instanceof ViewGroup) {
                        View nativeAdView = ((ViewGroup) focusView).getChildAt(0);
                        if (nativeAdView != null
                                && "com.google.android.gms.ads.NativeExpressAdView"
                                        .equals(nativeAdView.getClass().getName())) {
                            // 如果第一个子view是广告，则不拦截，交给广告处理
                            result = false;
                        } else {
                            result = true;
                        }
                    } else {
                        result = true;
                    }
                    break;
                }
                default: {
                    result = super.onInterceptTouchEvent(ev);
                    break;
                }
            }
        } else {
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (handTouchEnabled && gestureDetector != null) {
            // 阻止父类拦截
            ViewParent parent = this.getParent();
            if (parent != null) {
                // Stops ancestors from intercepting the rest of this gesture once this view is
                // handling it.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            // onDown returns true, so the detector claims the gesture from ACTION_DOWN onward.
            result = gestureDetector.onTouchEvent(event);
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        
        return super.dispatchTouchEvent(event);
    }
    
    private final class FlipGestureListener implements GestureDetector.OnGestureListener {
        /**
         * Lets each gesture turn at most one page.
         */
        private boolean scrolled = false;
        /**
         * Set by a show-press or long press so the tap-up that follows is not treated as a quick
         * tap.
         */
        private boolean pressed = false;

        @Override
        public final boolean onDown(MotionEvent e) {
            scrolled = false;
            pressed = false;
            return true;
        }

        @Override
        public final void onShowPress(MotionEvent e) {
            pressed = true;
            Log.e("FlipperDebug", "onShowPress");
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            Log.e("FlipperDebug", "onSingleTapUp");
            boolean result;
            // A quick tap first tries the current page's own click handling. If performClick
            // returns false, the callback's onDisplayTapped decides the result, which is false
            // when there is no callback; with no current page the tap counts as handled.
            if (!pressed) {
                View currentView = getChildAt(displayedChild);
                if (currentView != null && !currentView.performClick()) {
                    result = false;
                    if (listener != null) {
                        final FlipperCallback callback = listener.get();
                        if (callback != null) {
                            result = callback.onDisplayTapped(
                                    getChildAt(displayedChild), displayedChild);
                        }
                    }   
                } else {
                    result = true;
                }
            } else {
                result = false;
            }
            return result;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            return false;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            boolean result;
            // After the first page turn of a gesture, further scroll events are consumed without
            // turning again.
            if (scrolled) {
                result = true;
            } else {
                // 计算滑动距离
                float deltaX = e2.getX() - e1.getX();
                float deltaY = e2.getY() - e1.getY();
                // 判断滑动是竖滑还是横滑
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    if (deltaX > 0) {
                        setDisplayedChild(displayedChild - 1, true);
                    } else {
                        showNext();
                    }
                    // A manual turn restarts the countdown, so the next automatic turn comes a
                    // full flipInterval after the swipe.
                    if (isFlipping) {
                        flipHandler.removeMessages(FlipHandler.FLIP_MSG);
                        Message message = flipHandler.obtainMessage(FlipHandler.FLIP_MSG);
                        flipHandler.sendMessageDelayed(message, flipInterval);
                    }
                    scrolled = true;
                    result = true;
                } else {
                    // Mostly vertical movement is not consumed, and since scrolled stays false, a
                    // later scroll event in the same gesture can still turn a page if it becomes
                    // horizontal.
                    result = false;
                }
            }
            return result;
            
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            pressed = true;
            Log.e("FlipperDebug", "onLongPress");
        }
    }
    
    

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAutoStart(boolean autoStart) {
        // Read only in onAttachedToWindow, so it takes effect only when set before the view is
        // attached.
        this.autoStart = autoStart;
    }
}
