/*
 * Shows one rank-top column's MV list inside a pull-to-refresh frame wrapping a load-more
 * RecyclerView, and serves as the view for MvRankTopDetailPresenterImpl. Pull or auto refresh and
 * load-more forward the column id to the presenter. The presenter answers through
 * showRankTopDetail, remindRequestFailed or showEmptyView, which become adapter updates, load-more
 * footer states, or a failure panel inflated from a ViewStub after a delay. The column, tab index
 * and stats entry arrive as arguments from createNewInstance. onCreate must run before any view
 * callback, because it builds the presenter.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.ranktop.detail;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import android.support.v7.widget.GridLayoutManager;

import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizmvring.MvBroadCastMgr;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.bizmvring.inter.IMvBroadcastInter;
import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.ringdiyclient.commonlibrary.view.divider.HorizontalDividerItemDecoration;
import com.iflytek.ringdiyclient.commonlibrary.view.divider.VerticalDividerItemDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 榜单详情fragment
 *
 */

public class MvRankTopDetailFragment extends BaseFragment
        implements View.OnClickListener, IMvBroadcastInter, MvRankTopContract.IMvRankTopDetailView,
        XRecyclerView.LoadingListener, PtrHandler {
    public static final String BUNDLE_ARGUMENTS_SUB_COL = "bundle_arguments_sub_col";
    private static final String BUNDLE_ARGUMENTS_INDEX = "bundle_arguments_index";
    /**
     * Handler message id for the delayed empty or failure panel; arg1 carries the kind.
     */
    private static final int MSG_WHAT_SHOW_EMPTY_VIEW = 100;
    private static final String TAG = "MvRankTopDetailFragment";

    /**
     * Expected non-null; onCreate finishes the activity when it is missing.
     */
    private MVColumnSimple mMvColSimple;
    private StatsEntryInfo mEntryInfo;
    private int mTabIndex;

    private View mFailedLLyt;
    private TextView mEmptyTipsTv;
    private PtrFrameLayout mFrameLayout;
    private XRecyclerView mRecyclerView;
    private ViewStub mViewStub;
    private MvRankTopDetailPresenterImpl mPresenter;
    private GridLayoutManager mLayoutManager;
    private MvRankTopDetailAdapter mAdapter;

    public static MvRankTopDetailFragment createNewInstance(MVColumnSimple mvColumnSimple,
                                                            int tabIndex, StatsEntryInfo entryInfo) {
        MvRankTopDetailFragment fragment = new MvRankTopDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_ARGUMENTS_SUB_COL, mvColumnSimple);
        bundle.putInt(BUNDLE_ARGUMENTS_INDEX, tabIndex);
        // This literal key must match the one read back in onCreate.
        bundle.putSerializable("bundle_argument_entry_stats", entryInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg == null) {
            getActivity().finish();
        } else {
            mMvColSimple = (MVColumnSimple) arg.getSerializable(BUNDLE_ARGUMENTS_SUB_COL);
            mTabIndex = arg.getInt(BUNDLE_ARGUMENTS_INDEX);
            mEntryInfo = (StatsEntryInfo) arg.getSerializable("bundle_argument_entry_stats");
            if (mMvColSimple == null) {
                getActivity().finish();
            }
        }
        // Built in onCreate, before onCreateView and any data callback, so later methods can use
        // mPresenter without a check.
        mPresenter = new MvRankTopDetailPresenterImpl(this, mMvColSimple, this, this);
        mPresenter.setEntryInfo(mEntryInfo, mTabIndex);
        if (savedInstanceState != null) {
            // On recreation the saved bundle goes to the presenter before any data is requested.
            mPresenter.saveInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.biz_mv_col_res_fragment_layout, container, false);
        mFrameLayout = (PtrFrameLayout) rootView.findViewById(R.id.ptr_frame);
        // Keeps the pull header visible until refreshComplete is called in showRankTopDetail,
        // remindRequestFailed or handleMessage.
        mFrameLayout.setKeepHeaderWhenRefresh(true);
        mFrameLayout.setPtrHandler(this);

        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.col_res_xrclv);
        //viewholder全要GridLayout
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        //在adapter的getItemViewType里面是这样设置position与type关系的，所以这样在这里设置
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header and ranked rows span both columns and grid cells take one. Before the
                // first data creates mAdapter, every position counts as span 1.
                if (mAdapter != null) {
                    switch (mAdapter.getItemViewType(position)) {
                        case MvRankTopDetailAdapter.VIEW_TYPE_HEADER:
                        case MvRankTopDetailAdapter.VIEW_TYPE_HORIZONTAL:
                            return mLayoutManager.getSpanCount();
                        case MvRankTopDetailAdapter.VIEW_TYPE_GRID:
                            return 1;
                        default:
                            return 1;
                    }
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        HorizontalDividerItemDecoration.Builder horizontalDivider = new HorizontalDividerItemDecoration.Builder(getContext());
        horizontalDivider.drawable(R.drawable.biz_mv_category_divider);
        VerticalDividerItemDecoration.Builder verticalDivider = new VerticalDividerItemDecoration.Builder(getContext());
        verticalDivider.drawable(R.drawable.biz_mv_category_divider);
        mRecyclerView.addItemDecoration(horizontalDivider.build());
        mRecyclerView.addItemDecoration(verticalDivider.build());
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);
        // Inflated lazily on the first failure message in handleMessage.
        mViewStub = (ViewStub) rootView.findViewById(R.id.vstub_query_failed);
        return rootView;
    }

    @Override
    protected void requestOrLoadData() {
        // After 400 ms, if the presenter cannot restore a previous view, autoRefresh starts a
        // refresh. That reaches onRefreshBegin with isAutoRefresh true.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mPresenter.restoreView()) {
                    mFrameLayout.autoRefresh();
                }
            }
        }, 400);
        // Sent on every load, including retries from onClick.
        mPresenter.optRankTopViewEvent();
    }

    @Override
    public void onViewVisibleChanged(boolean surface) {
        super.onViewVisibleChanged(surface);
        if (surface) {
            // Sent again each time the fragment becomes visible.
            mPresenter.optRankTopViewEvent();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_WHAT_SHOW_EMPTY_VIEW:
                // Closes the pull header whether or not the panel can be shown.
                mFrameLayout.refreshComplete();
                if (null != mViewStub && null == mFailedLLyt) {
                    mFailedLLyt = (mViewStub.inflate());
                    mEmptyTipsTv = (TextView) mFailedLLyt.findViewById(R.id.tv_empty);
                    mFailedLLyt.setOnClickListener(this);
                    // Nulling the stub makes later messages reuse mFailedLLyt instead of inflating
                    // again.
                    mViewStub = null;
                }
                if (mFailedLLyt != null) {
                    mFailedLLyt.setVisibility(View.VISIBLE);
                    mFrameLayout.setVisibility(View.GONE);
                    //arg1为0：网络异常，1：数据为空
                    if (msg.arg1 == 0) {
                        mEmptyTipsTv.setText(com.iflytek.lib.view.R.string.lib_view_net_fail_tip);
                    } else {
                        mEmptyTipsTv.setText(com.iflytek.lib.view.R.string.lib_view_res_empty_tip);
                    }
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter writes its own state into the same bundle that onCreate later passes back.
        mPresenter.saveInstanceState(outState);
    }

    @Override
    public boolean isViewAttached() {
        return getContext() != null && isAdded();
    }

    @Override
    public boolean isViewDetached() {
        return isDetached();
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void showRankTopDetail(boolean isRefresh, List<MVSimple> simpleList) {
        // Same convention as remindRequestFailed: a false isRefresh is the case that ends the pull
        // header.
        if (!isRefresh) {
            mFrameLayout.refreshComplete();
        }
        if (mFailedLLyt != null) {
            mFailedLLyt.setVisibility(View.GONE);
        }
        mFrameLayout.setVisibility(View.VISIBLE);
        //刷新或者显示
        if (mAdapter == null) {
            mAdapter = new MvRankTopDetailAdapter(getContext(), mMvColSimple, mPresenter, simpleList);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mRecyclerView.loadMoreComplete();
            mAdapter.replaceData(simpleList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void remindRequestFailed(boolean isRefresh, boolean lmfd, boolean nmd) {
        if (!isRefresh) {
            mFrameLayout.refreshComplete();
        } else if (nmd) {
            mRecyclerView.setLoadMoreState(2);
        } else {
            mRecyclerView.setLoadMoreState((lmfd ? -1 : 0));
        }
    }

    @Override
    public void showEmptyView(String str, boolean isNetError) {
        // arg1 is 0 for a network error and 1 otherwise. The 900 ms delay lets the refresh
        // animation play before the panel replaces the list. The text in str is only logged and
        // never shown.
        Message msg = mHandler.obtainMessage(MSG_WHAT_SHOW_EMPTY_VIEW, (isNetError ? 0 : 1), 0);
        mHandler.sendMessageDelayed(msg, 900);
        Logger.log().e(TAG, "showErrorView: tip:" + str);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Runs even before an adapter exists.
        mRecyclerView.setLoadMoreState(1);
    }

    @Override
    public void moveToPosition(int layoutPosition) {
        // Scrolls to one past the given position with zero offset, so 5 puts adapter position 6 at
        // the top.
        mLayoutManager.scrollToPositionWithOffset(layoutPosition + 1, 0);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the content is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The flag tells the presenter whether the refresh came from the delayed autoRefresh or
        // from a user pull.
        mPresenter.refresh(mMvColSimple.id, frame.isAutoRefresh());
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadMore(mMvColSimple.id);
    }

    @Override
    public void onClick(View v) {
        // Retry: hide the panel, show the list frame again, and rerun the delayed
        // restore-or-refresh along with the view event.
        if (v == mFailedLLyt) {
            mFailedLLyt.setVisibility(View.GONE);
            mFrameLayout.setVisibility(View.VISIBLE);
            requestOrLoadData();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests and unregisters the shared broadcast manager before the
        // fragment is torn down.
        mPresenter.cancelRequest();
        MvBroadCastMgr.getInstance().unRegisterBroadcast();
        super.onDestroy();
    }

    @Override
    public void loadMoreData() {
        onLoadMore();
        // The presenter flag is set after the load-more call has already been issued.
        mPresenter.isBroadcaseUpdate = true;
    }

    @Override
    public String getTitle() {
        // The tab title is the column name.
        return mMvColSimple.name;
    }
}
