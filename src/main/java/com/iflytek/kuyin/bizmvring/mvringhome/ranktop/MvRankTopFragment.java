/*
 * Shows rank-top categories as tabbed pages fed by MvRankTopPresenterImpl. onCreate reads the
 * entry stats and creates the presenter; onCreateView finds the content layout, tab strip, pager
 * and a not-yet-inflated empty-view stub. requestOrLoadData shows a waiting dialog and requests
 * the configured rank-top id. The presenter answers through showRankTop, which builds one detail
 * page per item, or through showEmptyView. showEmptyView swaps the content for an empty or error
 * layout, and tapping that layout retries. onDestroy cancels the pending request.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.ranktop;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.model.mv.IMvResourceItem;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.kuyin.bizmvring.mvringhome.ranktop.detail.MvRankTopDetailFragment;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MvRankTopFragment extends BaseFragment implements View.OnClickListener,
        RankTopContract.IMvRankTopView {

    /**
     * Passed to every detail page; stays null when the fragment has no arguments or no value under
     * the key.
     */
    private StatsEntryInfo mEntryInfo;
    /**
     * Set to null after its first inflate, from then on mEmptyLayout holds the inflated view.
     */
    private ViewStub mEmptyVS;
    private View mEmptyLayout;
    private TextView mEmptyHintTV;
    private View mContentLayout;
    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    private RankTopContract.IMvRankTopPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mEntryInfo = (StatsEntryInfo) bundle.getSerializable("bundle_argument_entry_stats");
        }
        // Created in onCreate so the presenter exists before requestOrLoadData,
        // onViewVisibleChanged and onDestroy use it.
        mPresenter = new MvRankTopPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.biz_mv_rank_top_fragment_layout, container, false);
        // 初始化界面View
        mContentLayout = rootView.findViewById(R.id.content_layout);
        mSlidingTabLayout = rootView.findViewById(R.id.biz_mv_rank_top_pager_indicator);
        mSlidingTabLayout.setTabPadding(15f);
        mViewPager = rootView.findViewById(R.id.biz_mv_rank_top_view_pager);

        mEmptyVS = rootView.findViewById(R.id.vstub_query_failed);
        return rootView;
    }

    @Override
    protected void requestOrLoadData() {
        showWaitingDialog();
        mPresenter.requestRankTops(GlobalConfigCenter.getInstance().getMvRanktopId(getContext()));
    }

    @Override
    public void showEmptyView(String showTip, String showType) {
        dismissWaitingDialog();
        // 初始化空布局
        if (mEmptyLayout == null && mEmptyVS != null) {
            mEmptyLayout = mEmptyVS.inflate();
            mEmptyLayout.setOnClickListener(this);
            mEmptyHintTV = mEmptyLayout.findViewById(R.id.tv_empty);
            mEmptyVS = null;
        }
        // Returns without changing anything if the stub was never found and no layout exists.
        if (mEmptyLayout == null) {
            return;
        }
        mEmptyLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
        Drawable errDrawable;
        // "type_return_empty" selects the empty-data icon and text and "type_net_error" the
        // network ones. Any other type, such as "type_loading_failed", falls to the load-failed
        // icon and text.
        if ("type_return_empty".equals(showType)) {
            errDrawable = getResources().getDrawable(R.mipmap.lib_view_icon_empty_data);
            mEmptyHintTV.setText(R.string.lib_view_res_empty_tip);
        } else if ("type_net_error".equals(showType)) {
            errDrawable = getResources().getDrawable(R.mipmap.lib_view_icon_network_error);
            mEmptyHintTV.setText(R.string.lib_view_net_fail_tip);
        } else {
            errDrawable = getResources().getDrawable(R.mipmap.lib_view_icon_load_failed);
            mEmptyHintTV.setText(R.string.lib_view_load_fail_tip);
        }
        // A non-empty tip replaces the default text chosen above; a null or empty tip keeps it.
        if (!TextUtils.isEmpty(showTip) && mEmptyLayout != null) {
            mEmptyHintTV.setText(showTip);
        }
        // Places the chosen icon above the hint text.
        mEmptyHintTV.setCompoundDrawablesWithIntrinsicBounds(null, errDrawable, null, null);
    }

    @Override
    public void showRankTop(List<IMvResourceItem> rankTopList) {
        dismissWaitingDialog();
        // Content is hidden only after showEmptyView, so the empty layout is hidden only when
        // switching back from it.
        if (mContentLayout.getVisibility() != View.VISIBLE) {
            mContentLayout.setVisibility(View.VISIBLE);
            if (mEmptyLayout != null) {
                mEmptyLayout.setVisibility(View.GONE);
            }
        }
        int size = rankTopList.size();
        List<Fragment> fragmentList = new ArrayList<>(size);
        String[] titles = new String[size];
        for (int i = 0; i < size; i++) {
            // Each item must be an MVColumnSimple; its position i goes to the detail page and its
            // name becomes the tab title at the same index.
            MVColumnSimple columnSimple = (MVColumnSimple) rankTopList.get(i);
            Fragment fragment = MvRankTopDetailFragment.createNewInstance(columnSimple, i, mEntryInfo);
            fragmentList.add(fragment);
            titles[i] = columnSimple.name;
        }
        // Uses the child fragment manager because the pages live inside this fragment; every call
        // builds a new adapter that replaces the previous one.
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        adapter.setTitles(Arrays.asList(titles));
        mViewPager.setAdapter(adapter);
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @Override
    public boolean isViewAttached() {
        // The view counts as attached only when a context exists and the fragment is added.
        return !(getContext() == null || !isAdded());
    }

    @Override
    public boolean isViewDetached() {
        return isDetached();
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty layout hides it, shows the content and requests again.
        if (v == mEmptyLayout) {
            mEmptyLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
            requestOrLoadData();
        }
    }

    @Override
    public void onViewVisibleChanged(boolean isVisibleToUser) {
        // While visible the dialog follows the presenter's pending state; when hidden it is always
        // dismissed.
        if (isVisibleToUser) {
            if (mPresenter.isRequesting()) {
                showWaitingDialog();
            } else {
                dismissWaitingDialog();
            }
        } else {
            dismissWaitingDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels before the fragment is destroyed; callbacks that still arrive are dropped by the
        // presenter's attach check.
        mPresenter.cancelRequest();
        super.onDestroy();
    }

}
