/*
 * MV detail page. onCreate reads the MV id, list position and stats entry from the arguments,
 * locates the MV in the cached list and builds the presenter. onCreateView sets up the recycler
 * and asks the presenter to load the detail. The presenter calls back showMvDetail or
 * showLoadFailed, and the adapter created on the first success receives the pause, resume, back
 * and destroy events.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.lib.view.BaseFragment;

import java.util.ArrayList;

/**
 * MV详情页：参数bundle_arg_mv_id为MV的id，bundle_argument_sort_no为它在列表页的位置。
 * 返回时结果里的mvsimple_position为看到的MV在列表里的位置
 */
public class MvDetailFragment extends BaseFragment {
    public static final String BUNDLE_ARG_MV_ID = "bundle_arg_mv_id";
    public static final String BUNDLE_ARG_SORT_NO = "bundle_argument_sort_no";
    public static final String BUNDLE_ARG_ENTRY_STATS = "bundle_argument_entry_stats";
    public static final String RESULT_MV_POSITION = "mvsimple_position";

    private String mMvId;
    private MvDetailPresenter mPresenter;
    private MvDetailDataMgr mDataMgr;
    private MvDetailVH mDetailVH;
    private MvDetailAdapter mAdapter;
    private TextView mFailedTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Defaults to -1, so a missing argument forces the id scan in MvDetailDataMgr.
        int position = -1;
        StatsEntryInfo entryInfo = null;
        if (bundle != null) {
            mMvId = bundle.getString(BUNDLE_ARG_MV_ID);
            position = bundle.getInt(BUNDLE_ARG_SORT_NO, -1);
            entryInfo = (StatsEntryInfo) bundle.getSerializable(BUNDLE_ARG_ENTRY_STATS);
        }
        mDataMgr = new MvDetailDataMgr(mMvId, position);
        mPresenter = new MvDetailPresenter(getContext(), this, entryInfo);
        // The activity result is set only when the MV was found in the cached list, so the caller
        // gets its index as RESULT_MV_POSITION even if the page is left at once.
        if (mDataMgr.getIndex() >= 0 && getActivity() != null) {
            Intent result = new Intent();
            result.putExtra(RESULT_MV_POSITION, mDataMgr.getIndex());
            getActivity().setResult(Activity.RESULT_OK, result);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.biz_mv_detail_fragment, container, false);
        mDetailVH = new MvDetailVH(rootView);
        mDetailVH.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mFailedTv = (TextView) rootView.findViewById(R.id.tv_empty);
        // Tapping the failure text hides it and retries the request for the same id.
        mFailedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFailedTv.setVisibility(View.GONE);
                mPresenter.requestMvDetail(mMvId);
            }
        });
        // The first load starts here, after mFailedTv and mDetailVH exist, because both callbacks
        // use them.
        mPresenter.requestMvDetail(mMvId);
        return rootView;
    }

    void showMvDetail(MvDetail detail) {
        mFailedTv.setVisibility(View.GONE);
        // The adapter is built only once; later loads swap in new data and detail.
        if (mAdapter == null) {
            mAdapter = new MvDetailAdapter(getContext(), new ArrayList<>(), mPresenter, detail, null, mDataMgr, this, mDetailVH);
            //MV评论没有接口，评论列表直接显示为空
            mAdapter.setCommentShowState(-1);
            mDetailVH.mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.replaceData(new ArrayList<>(), detail);
        }
    }

    void showLoadFailed(String tip) {
        mFailedTv.setText(tip);
        mFailedTv.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isViewAttached() {
        // The presenter checks this before touching views, so responses that arrive after detach
        // are dropped.
        return getContext() != null && isAdded();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.onResume();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only when the adapter exists and handles it.
        return mAdapter != null && mAdapter.backPressed();
    }

    @Override
    public void onDestroy() {
        // Cancelling first keeps a pending response from reaching a destroyed page.
        mPresenter.cancelRequest();
        if (mAdapter != null) {
            mAdapter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public String getTitle() {
        return "MV详情";
    }
}
