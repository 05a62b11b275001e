/*
 * Fragment for the home-page MV list with date grouping. It builds a DiyMVListPresenter and a
 * MainPageMVListAdapter, then asks the adapter to regroup after a removal and before load-more
 * data is handled. The work-count listener is handed to the presenter only in initPresenter.
 * Pull-to-refresh needs both the optional parent checker and the content's own pull-down check to
 * agree.
 */
package com.iflytek.kuyin.bizmvring.mvlist.view.mainpage;

import android.view.View;

import com.iflytek.corebusiness.inter.ringres.IWorkCountChangeListener;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.DiyMVListPresenter;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.view.BaseListAdapter;
import com.iflytek.lib.view.inter.IRefreshParentChecker;
import com.iflytek.lib.view.stats.StatsLocInfo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 移动端首页展示视频铃声fragment
 */
public class MainPageMVListFragment extends MVListFragment {

    /**
     * Reaches the presenter only inside initPresenter. Setting it after that only updates this
     * field.
     */
    private IWorkCountChangeListener mDiyCountChangeListener;
    private IRefreshParentChecker mParentChecker;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Ten dp converted to pixels and applied as left padding only.
        int padding = DisplayUtil.dip2px(10, getContext());
        mRecyclerView.setPadding(padding, 0, 0, 0);
    }

    @Override
    protected void initPresenter(StatsLocInfo locInfo) {
        mPresenter = new DiyMVListPresenter(getContext(), this, locInfo, mFromPage, mQueryedUserId, this, this);
        mPresenter.setOnWorkCountChangeListener(mDiyCountChangeListener);
    }

    @Override
    public void onRemoveItem(int position) {
        if (mAdapter != null) {
            //删除后重新进行日期分组
            ((MainPageMVListAdapter) mAdapter).sortMvGroupByDate();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public BaseListAdapter createAdapter(List<?> vDatas) {
        return new MainPageMVListAdapter(getContext(), vDatas, mPresenter, mFromPage);
    }

    public void setOnWorkCountChangeListener(IWorkCountChangeListener listener) {
        mDiyCountChangeListener = listener;
    }

    @Override
    public void setRefreshParentChecker(IRefreshParentChecker checker) {
        mParentChecker = checker;
    }

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        if (mParentChecker != null) {
            // With a checker, both conditions must hold. Without one, only the content check
            // decides.
            return (mParentChecker.canDoRefresh() && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header));
        } else {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }
    }

    @Override
    public void onLoadMoreData(List<?> data, boolean preOk) {
        //加载更多的时候重新排序
        ((MainPageMVListAdapter) mAdapter).sortMvGroupByDate();

        super.onLoadMoreData(data, preOk);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDiyCountChangeListener != null) {
            // Drops the listener reference when the fragment is destroyed.
            mDiyCountChangeListener = null;
        }
    }
}
