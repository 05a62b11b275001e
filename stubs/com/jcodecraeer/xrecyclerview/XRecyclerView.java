package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview, no registry serves it),
 * as this app's copy of it works: a RecyclerView with header views above the adapter's items and
 * a load-more footer below them. When the list comes to rest on its last item, the footer shows
 * "loading" and the LoadingListener is asked for more; the app then tells the outcome with
 * loadMoreComplete, noMoreLoading or setLoadMoreState (a failed load can be retried by a tap).
 * As in the library, the adapter's own change notices are handed on without the header offset.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        default void onRefresh() {
        }

        void onLoadMore();
    }

    /** setLoadMoreState: the server could not answer. */
    public static final int STATE_FAILED = 0;
    /** setLoadMoreState: the page loaded. */
    public static final int STATE_COMPLETE = 1;
    /** setLoadMoreState: there is nothing more to load. */
    public static final int STATE_NO_MORE = 2;
    /** setLoadMoreState: the network failed. */
    public static final int STATE_NETWORK_ERROR = -1;

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE + 1;

    private final List<View> mHeaderViews = new ArrayList<View>();
    private final TextView mFootView;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean mLoadingMoreEnabled = true;
    private boolean mIsLoadingData;
    private boolean mIsNoMore;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The footer here is a plain TextView whose text tells the loading state, whereas the
        // library's footer is its own view with a progress indicator.
        mFootView = new TextView(context);
        mFootView.setGravity(Gravity.CENTER);
        mFootView.setTextColor(Color.GRAY);
        mFootView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mFootView.setPadding(0, pad, 0, pad);
        mFootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mFootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsLoadingData && !mIsNoMore && mLoadingListener != null) {
                    startLoadMore();
                }
            }
        });
        mFootView.setVisibility(GONE);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (!enabled) {
            mFootView.setVisibility(GONE);
        }
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (view != null && mHeaderViews.remove(view) && mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public List<View> getHeaderViews() {
        return mHeaderViews;
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    /** The page asked for has come: the footer hides until the next one is asked for. */
    public void loadMoreComplete() {
        mIsLoadingData = false;
        mIsNoMore = false;
        mFootView.setVisibility(GONE);
    }

    /** There is nothing more: the footer says so and no more pages are asked for. */
    public void noMoreLoading() {
        mIsLoadingData = false;
        mIsNoMore = true;
        showFooter("没有更多了");
    }

    /** The outcome of a load-more request: one of the STATE_ values. */
    public void setLoadMoreState(int state) {
        switch (state) {
            case STATE_COMPLETE:
                loadMoreComplete();
                break;
            case STATE_NO_MORE:
                noMoreLoading();
                break;
            case STATE_NETWORK_ERROR:
                mIsLoadingData = false;
                showFooter("网络不给力，点击重试");
                break;
            default:
                mIsLoadingData = false;
                showFooter("加载失败，点击重试");
                break;
        }
    }

    /** The largest of the given positions (the last one a staggered grid shows). */
    public static int findMax(int[] positions) {
        int max = positions.length == 0 ? 0 : positions[0];
        for (int value : positions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new DataObserver());
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mWrapAdapter != null && mWrapAdapter.isHeaderOrFooter(position)) {
                        return grid.getSpanCount();
                    }
                    return inner.getSpanSize(position - getHeadersCount());
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || mIsLoadingData || mIsNoMore
                || !mLoadingMoreEnabled || mWrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            lastVisible = findMax(staggered.findLastVisibleItemPositions(new int[staggered.getSpanCount()]));
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            return;
        }
        if (layoutManager.getChildCount() > 0 && lastVisible >= layoutManager.getItemCount() - 2
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        mIsLoadingData = true;
        showFooter("正在加载...");
        mLoadingListener.onLoadMore();
    }

    private void showFooter(String text) {
        mFootView.setText(text);
        mFootView.setVisibility(mLoadingMoreEnabled ? VISIBLE : GONE);
    }

    private final class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

    /** The headers, then the app's adapter, then the footer. */
    private final class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        boolean isHeaderOrFooter(int position) {
            return position < mHeaderViews.size() || position >= mHeaderViews.size() + adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int headers = mHeaderViews.size();
            if (position < headers) {
                return TYPE_HEADER_BASE + position;
            }
            if (position >= headers + adapter.getItemCount()) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - headers);
        }

        @Override
        public long getItemId(int position) {
            int headers = mHeaderViews.size();
            if (isHeaderOrFooter(position)) {
                return NO_ID;
            }
            return adapter.getItemId(position - headers);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return fixed(mFootView);
            }
            int header = viewType - TYPE_HEADER_BASE;
            if (header >= 0 && header < mHeaderViews.size()) {
                return fixed(mHeaderViews.get(header));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isHeaderOrFooter(position)) {
                adapter.onBindViewHolder(holder, position - mHeaderViews.size());
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isHeaderOrFooter(position)) {
                adapter.onBindViewHolder(holder, position - mHeaderViews.size(), payloads);
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams && holder instanceof SimpleViewHolder) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }

        /** A holder of a header or the footer: never recycled, since each type is one view. */
        private ViewHolder fixed(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ViewHolder holder = new SimpleViewHolder(view);
            holder.setIsRecyclable(false);
            return holder;
        }
    }

    private static final class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
