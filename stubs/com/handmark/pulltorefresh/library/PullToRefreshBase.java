package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library's base view (com.handmark.pulltorefresh.library, no
 * registry serves it): a vertical layout of a header, the wrapped refreshable view and a footer.
 * Dragging the view past its start (or end) shows the header (footer); releasing it past the
 * header size starts a refresh and calls the listener; onRefreshComplete hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private int mHeaderSize;
    private final int mTouchSlop;
    private float mInitialMotionY;
    private float mLastMotionY;
    private boolean mIsBeingDragged;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        // The real library reads ptrMode and its other ptr attributes from attrs; this stub reads
        // none, so the mode stays PULL_FROM_START until setMode is called.
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开立即刷新", "正在刷新...");
        mFooterLayout = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载...");
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context);
        setMode(mode);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Children given in a layout file go into the wrapper, beside the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableViewWrapper == null) {
            super.addView(child, index, params);
        } else {
            // The real library adds such children to the refreshable view itself, throwing when
            // that view is not a ViewGroup; this stub layers them over it in the wrapper.
            mRefreshableViewWrapper.addView(child, params);
        }
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            mCurrentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
        }
    }

    public final boolean isPullToRefreshEnabled() {
        return mMode.permitsPullToRefresh();
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** Height in pixels that the header or footer keeps while a refresh runs. */
    public void setHeaderDefaultSize(int size) {
        mHeaderSize = size;
        if (mRefreshing) {
            showLoadingLayout(mCurrentMode, size);
        }
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setSubLabel(label);
        mFooterLayout.setSubLabel(label);
    }

    public void setPullLabel(CharSequence label, Mode mode) {
        if (mode.showHeaderLoadingLayout()) mHeaderLayout.pullLabel = label;
        if (mode.showFooterLoadingLayout()) mFooterLayout.pullLabel = label;
    }

    public void setReleaseLabel(CharSequence label, Mode mode) {
        if (mode.showHeaderLoadingLayout()) mHeaderLayout.releaseLabel = label;
        if (mode.showFooterLoadingLayout()) mFooterLayout.releaseLabel = label;
    }

    public void setRefreshingLabel(CharSequence label, Mode mode) {
        if (mode.showHeaderLoadingLayout()) mHeaderLayout.refreshingLabel = label;
        if (mode.showFooterLoadingLayout()) mFooterLayout.refreshingLabel = label;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /** Starts a refresh as setRefreshing() does, showing when the list was last refreshed. */
    public final void setRefreshing(String lastUpdated) {
        setLastUpdatedLabel(lastUpdated);
        setRefreshing(true);
    }

    /**
     * Starts a refresh as if the user had pulled: shows the header (or footer) and calls the
     * listener, at once when doScroll is false, else on the next pass of the looper.
     */
    public final void setRefreshing(boolean doScroll) {
        // Where the real library animates the header in when doScroll is true and calls the
        // listener once that scroll ends, this stub sizes it at once with no animation.
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        showLoadingLayout(mCurrentMode, mHeaderSize);
        if (doScroll) {
            post(new Runnable() {
                @Override
                public void run() {
                    callRefreshListener();
                }
            });
        } else {
            callRefreshListener();
        }
    }

    public final void onRefreshComplete() {
        if (mRefreshing) {
            // The real library scrolls the header back out; here the header and the footer just
            // drop to zero height at once.
            mRefreshing = false;
            hideLoadingLayouts();
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private LoadingLayout layoutFor(Mode mode) {
        return mode == Mode.PULL_FROM_END || mode == Mode.MANUAL_REFRESH_ONLY ? mFooterLayout : mHeaderLayout;
    }

    private void showLoadingLayout(Mode mode, int height) {
        LoadingLayout layout = layoutFor(mode);
        boolean shown = layout == mHeaderLayout ? mMode.showHeaderLoadingLayout() : mMode.showFooterLoadingLayout();
        layout.setHeight(shown ? height : 0);
        layout.showLabel(mRefreshing ? layout.refreshingLabel
                : height >= mHeaderSize ? layout.releaseLabel : layout.pullLabel);
    }

    private void hideLoadingLayouts() {
        mHeaderLayout.setHeight(0);
        mFooterLayout.setHeight(0);
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullStart() || isReadyForPullEnd();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            if (isReadyForPull()) {
                mLastMotionY = mInitialMotionY = event.getY();
                mIsBeingDragged = false;
            }
        } else if (action == MotionEvent.ACTION_MOVE && !mRefreshing && isReadyForPull()) {
            float y = event.getY();
            float dy = y - mLastMotionY;
            if (Math.abs(dy) > mTouchSlop) {
                if (mMode.showHeaderLoadingLayout() && dy >= 1f && isReadyForPullStart()) {
                    mLastMotionY = y;
                    mIsBeingDragged = true;
                    mCurrentMode = Mode.PULL_FROM_START;
                } else if (mMode.showFooterLoadingLayout() && dy <= -1f && isReadyForPullEnd()) {
                    mLastMotionY = y;
                    mIsBeingDragged = true;
                    mCurrentMode = Mode.PULL_FROM_END;
                }
            }
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled() || mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    showLoadingLayout(mCurrentMode, pullDistance());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // The real library starts a refresh on release only if a refresh listener is
                    // set; this stub starts one regardless, and it lasts until onRefreshComplete.
                    if (pullDistance() >= mHeaderSize) {
                        mRefreshing = true;
                        showLoadingLayout(mCurrentMode, mHeaderSize);
                        callRefreshListener();
                    } else {
                        hideLoadingLayouts();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private int pullDistance() {
        float d = mCurrentMode == Mode.PULL_FROM_END ? mInitialMotionY - mLastMotionY
                : mLastMotionY - mInitialMotionY;
        // The drag is divided by FRICTION as in the real library, so 120 px of finger travel gives
        // 60; but there the whole view scrolls and the pull stops at half its height, while here
        // the header grows without a cap.
        return Math.round(Math.max(d, 0) / FRICTION);
    }

    /** The header or footer: a label and, when set, the last-updated label below it. */
    private static final class LoadingLayout extends LinearLayout {
        CharSequence pullLabel;
        CharSequence releaseLabel;
        CharSequence refreshingLabel;
        private final TextView mLabel;
        private final TextView mSubLabel;

        LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            pullLabel = pull;
            releaseLabel = release;
            refreshingLabel = refreshing;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            mLabel = new TextView(context);
            mLabel.setTextColor(Color.DKGRAY);
            mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mSubLabel = new TextView(context);
            mSubLabel.setTextColor(Color.GRAY);
            mSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mSubLabel.setVisibility(GONE);
            addView(mLabel);
            addView(mSubLabel);
            setVisibility(GONE);
        }

        void setHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = height;
            setLayoutParams(lp);
            setVisibility(height > 0 ? VISIBLE : GONE);
        }

        void showLabel(CharSequence label) {
            mLabel.setText(label);
        }

        void setSubLabel(CharSequence label) {
            mSubLabel.setText(label);
            mSubLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
        }
    }
}
