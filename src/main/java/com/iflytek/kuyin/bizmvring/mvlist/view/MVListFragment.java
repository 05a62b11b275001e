/*
 * Base screen for MV lists, with pull-to-refresh and a load-more footer. It reads the page and
 * user arguments, lets the subclass create the presenter, builds the list with an empty adapter,
 * and forwards refresh and load-more gestures to the presenter. The presenter calls back
 * onRefreshData, onLoadMoreData and onRequestFailed to update the adapter, the empty tip and the
 * footer state. Any pending request is cancelled when the screen is destroyed.
 */
package com.iflytek.kuyin.bizmvring.mvlist.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.bizmvring.inter.IMvBroadcastInter;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.AbstractMVListPresenter;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.BaseListAdapter;
import com.iflytek.lib.view.inter.IRefreshParentChecker;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * MV作品列表页：下拉刷新、上拉加载更多。参数：bundle_argument_from_page 所在页面，bundle_argument_user_id 查看的用户
 */
public abstract class MVListFragment extends BaseFragment<AbstractMVListPresenter>
        implements PtrHandler, XRecyclerView.LoadingListener, IMvBroadcastInter {
    public static final String BUNDLE_ARG_FROM_PAGE = "bundle_argument_from_page";
    public static final String BUNDLE_ARG_USER_ID = "bundle_argument_user_id";

    protected int mFromPage;
    protected String mQueryedUserId;
    protected PtrFrameLayout mPtrFrameLayout;
    protected XRecyclerView mRecyclerView;
    protected BaseListAdapter mAdapter;
    private TextView mEmptyTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before initPresenter, so a subclass can build its presenter from
        // mFromPage and mQueryedUserId. Missing arguments leave them at 0 and null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFromPage = bundle.getInt(BUNDLE_ARG_FROM_PAGE);
            mQueryedUserId = bundle.getString(BUNDLE_ARG_USER_ID);
        }
        initPresenter(mStsLocInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.biz_mv_list_fragment, container, false);
        initView(rootView);
        return rootView;
    }

    protected void initView(View rootView) {
        mPtrFrameLayout = (PtrFrameLayout) rootView.findViewById(R.id.ptr_frame);
        mPtrFrameLayout.setPtrHandler(this);
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.col_res_xrclv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Load more is enabled from the start; the presenter ignores calls made before the first
        // page arrives.
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);
        mEmptyTv = (TextView) rootView.findViewById(R.id.tv_empty);
        // The adapter starts with no data; onRefreshData replaces its data once the first page
        // arrives.
        mAdapter = createAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
    }

    protected abstract void initPresenter(StatsLocInfo locInfo);

    public abstract BaseListAdapter createAdapter(List<?> vDatas);

    public abstract void setRefreshParentChecker(IRefreshParentChecker checker);

    @Override
    protected void requestOrLoadData() {
        // The first load goes through refresh, so it fetches page 0.
        mPresenter.refresh();
    }

    public void onRefreshData(List<?> data, boolean hasMore) {
        // Stops the pull-to-refresh animation whether or not data came back.
        mPtrFrameLayout.refreshComplete();
        mAdapter.replaceData(data);
        // The empty tip shows only when the new data leaves the adapter empty, for example for a
        // user with no works.
        mEmptyTv.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        mEmptyTv.setText(R.string.lib_view_res_empty_tip);
        // When there are no more pages, the footer shows its no-more state instead of loading
        // again.
        mRecyclerView.setLoadMoreState(hasMore ? XRecyclerView.STATE_COMPLETE : XRecyclerView.STATE_NO_MORE);
    }

    /**
     * 加载更多的结果：新的一页已并入列表（适配器持有的同一个列表），data为null时表示没有更多了
     */
    public void onLoadMoreData(List<?> data, boolean preOk) {
        // The presenter already merged the page into the list this adapter holds, so a redraw is
        // enough and data is not read.
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setLoadMoreState(preOk ? XRecyclerView.STATE_COMPLETE : XRecyclerView.STATE_NO_MORE);
    }

    public void onRequestFailed(boolean isRefresh, String tip) {
        if (isRefresh) {
            mPtrFrameLayout.refreshComplete();
            // A failed refresh over an existing list keeps the old items and shows no tip. Only an
            // empty list shows the failure tip, with a default text when tip is null.
            if (mAdapter.getItemCount() == 0) {
                mEmptyTv.setVisibility(View.VISIBLE);
                mEmptyTv.setText(tip != null ? tip : getString(R.string.lib_view_load_fail_tip));
            }
        } else {
            // A load-more failure only switches the footer to its failed state.
            mRecyclerView.setLoadMoreState(XRecyclerView.STATE_FAILED);
        }
    }

    /**
     * 删掉一个作品后
     */
    public void onRemoveItem(int position) {
        // Redraws the whole list; position is not used here.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        mPresenter.refresh();
    }

    @Override
    public void onLoadMore() {
        // Both load-more entry points go to the presenter, which drops a call made while another
        // page is loading.
        mPresenter.loadMore();
    }

    @Override
    public void loadMoreData() {
        mPresenter.loadMore();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Drops any pending page request before the fragment ends. mPresenter may be null if
            // the subclass never created one.
            mPresenter.cancelRequest();
        }
        super.onDestroy();
    }
}
