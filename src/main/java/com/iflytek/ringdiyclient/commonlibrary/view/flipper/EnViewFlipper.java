/*
 * View flipper with automatic flipping driven by delayed messages to a FlipHandler, and with
 * optional touch handling through a gesture listener. Automatic flipping runs only while three
 * flags hold together: the window is visible, startFlipping was called, and there are children.
 * updateFlipping compares that with the flipping flag and either schedules a delayed message or
 * removes pending ones. Screen-off and user-present broadcasts are received only while the view is
 * attached, on the same handler. When hand touch is enabled, the view takes each gesture from its
 * children and feeds it to a GestureDetector.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.flipper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RemoteViews;

import com.iflytek.ringdiyclient.commonlibrary.R;

/**
 * 描述：自定义viewFlipper
 */
@RemoteViews.RemoteView
public class EnViewFlipper extends FlipperBase {

    /**
     * Delay in milliseconds before the flip message is delivered; a message already queued keeps
     * the delay it was sent with.
     */
    int flipInterval = 3000;
    /**
     * Whether a flip message is meant to be pending; updateFlipping acts only when the wanted
     * state differs from this.
     */
    public boolean flipping = false;
    public boolean started = false;
    private boolean windowVisible = false;
    boolean hasChildren = true;
    private boolean handTouchEnabled = true;
    private final BroadcastReceiver receiver = new ScreenStateReceiver(this);
    /**
     * The same id is used to send and to remove, so removeMessages clears only flip messages.
     */
    private final int flipMessageId;
    public final Handler handler;
    private GestureDetector gestureDetector;

    /**
     * 刷新翻页状态（stop = true）
     */
    static void refreshFlippingStopped(EnViewFlipper flipper) {
        // Package-level entry points to the private updateFlipping; the flag is passed to
        // showChild as its second argument if flipping restarts.
        flipper.updateFlipping(true);
    }

    /**
     * 刷新翻页状态（stop = false）
     */
    static void refreshFlipping(EnViewFlipper flipper) {
        flipper.updateFlipping(false);
    }

    /**
     * 将当前显示的子view回调给点击监听
     */
    static boolean performItemClick(EnViewFlipper flipper) {
        // Returns false when the listener reference or its target is null. Otherwise it returns
        // the listener's result for the shown child and its index.
        return flipper.itemClickListener != null && flipper.itemClickListener.get() != null
                ? flipper.itemClickListener.get().onItemClick(flipper.getChildAt(flipper.displayedChild), flipper.displayedChild) : false;
    }

    public EnViewFlipper(Context context) {
        super(context);
        flipMessageId = 1;
        handler = new FlipHandler(this);
        setClickable(true);
        if (handTouchEnabled) {
            gestureDetector = new GestureDetector(context, new FlipperGestureListener(this));
        }
    }

    public EnViewFlipper(Context context, AttributeSet set) {
        super(context, set);
        flipMessageId = 1;
        handler = new FlipHandler(this);
        setClickable(true);
        TypedArray ta = getContext().obtainStyledAttributes(set, R.styleable.EnViewFlipper, 0, 0);
        if (ta != null) {
            // The en_hand_touch_event attribute can turn touch handling off; when it is absent,
            // touch handling is on, as in the one-argument constructor.
            handTouchEnabled = ta.getBoolean(R.styleable.EnViewFlipper_en_hand_touch_event, true);
            ta.recycle();
        }

        if (handTouchEnabled) {
            gestureDetector = new GestureDetector(context, new FlipperGestureListener(this));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.USER_PRESENT");
        // Passing the handler makes the receiver run on that handler's thread; detaching
        // unregisters it.
        getContext().registerReceiver(receiver, filter, null, handler);
        // startFlipping only starts flipping if windowVisible is already true; otherwise a later
        // VISIBLE change starts it.
        if (autoStart) {
            startFlipping();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing visibility makes updateFlipping see a stop and remove any pending flip message.
        windowVisible = false;
        getContext().unregisterReceiver(receiver);
        updateFlipping(true);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisible = visibility == VISIBLE;
        updateFlipping(false);
    }

    /**
     * 设置自动翻页间隔
     *
     * @param flipInterval flipInterval
     */
    public void setFlipInterval(int flipInterval) {
        this.flipInterval = flipInterval;
    }

    /**
     * 开始自动翻页
     */
    public final void startFlipping() {
        started = true;
        updateFlipping(false);
    }

    /**
     * 停止自动翻页
     */
    public final void stopFlipping() {
        started = false;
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

    private void updateFlipping(boolean stop) {
        // Example: visible, started and with children while flipping is false, it shows the
        // current child, queues one message after flipInterval and sets flipping. A repeat call
        // then does nothing, so messages are not doubled.
        boolean runAnimation = windowVisible && started && hasChildren;
        if (runAnimation != flipping) {
            if (runAnimation) {
                showChild(displayedChild, stop, false);
                Message msg = handler.obtainMessage(flipMessageId);
                handler.sendMessageDelayed(msg, flipInterval);
            } else {
                handler.removeMessages(flipMessageId);
            }
            flipping = runAnimation;
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!handTouchEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // Returning true for these actions keeps the whole gesture away from the children and
        // sends it to onTouchEvent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (handTouchEnabled && gestureDetector != null) {
            ViewParent parent = getParent();
            if (parent != null) {
                // Stops ancestors such as scrolling containers from taking the gesture midway.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Read only in onAttachedToWindow, so setting it after attach takes effect on the next attach.
     */
    private boolean autoStart = false;

    /**
     * 设置是否在onAttachedToWindow状态下自动启动
     *
     * @param autoStart autoStart
     */
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;

    }

    /** Resumes flipping (posted when the flipper's page becomes the shown one again). */
    public static class ResumeFlippingRunnable implements Runnable {

        private final EnViewFlipper flipper;

        public ResumeFlippingRunnable(EnViewFlipper flipper) {
            this.flipper = flipper;
        }

        @Override
        public void run() {
            // Forcing flipping to false makes updateFlipping treat the state as changed, so when
            // all three conditions hold it shows the current child and queues a new message. When
            // they don't, nothing more happens.
            flipper.flipping = false;
            EnViewFlipper.refreshFlipping(flipper);
        }
    }
}
