package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library's list base (see PullToRefreshBase): wraps an
 * AbsListView, is ready to pull when its first (last) item shows whole, and hands the scroll
 * events on to the listener set here. This app's copy of the library adds a "no more" footer to
 * lists (showNoMoreFooter).
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    private AbsListView.OnScrollListener mOnScrollListener;
    private TextView mNoMoreFooter;
    private boolean mNoMoreShown;

    public PullToRefreshAdapterViewBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode) {
        this(context);
        setMode(mode);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) getRefreshableView()).setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return getRefreshableView().getAdapter();
    }

    /** Adds a "no more" line below the last item of a list, once. */
    public void showNoMoreFooter() {
        if (mNoMoreShown || !(getRefreshableView() instanceof ListView)) {
            return;
        }
        if (mNoMoreFooter == null) {
            mNoMoreFooter = new TextView(getContext());
            mNoMoreFooter.setText("没有更多了");
            mNoMoreFooter.setTextColor(Color.GRAY);
            mNoMoreFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mNoMoreFooter.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            mNoMoreFooter.setPadding(0, pad, 0, pad);
        }
        ((ListView) getRefreshableView()).addFooterView(mNoMoreFooter, null, false);
        mNoMoreShown = true;
    }

    public void hideNoMoreFooter() {
        if (mNoMoreShown) {
            ((ListView) getRefreshableView()).removeFooterView(mNoMoreFooter);
            mNoMoreShown = false;
        }
    }

    public boolean isNoMoreFooterShown() {
        return mNoMoreShown;
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * Only forwards; in the real library these scroll calls also drive its
     * OnLastItemVisibleListener, which this stub lacks.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        T list = getRefreshableView();
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T list = getRefreshableView();
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        int last = list.getCount() - 1;
        View lastChild = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() >= last
                && lastChild.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
