/*
 * Shows one parent entry's rank and column lists as swipeable pull-to-refresh pages, with a
 * horizontal tab strip when there is more than one list, and lets the user play, open, download,
 * set, share or comment on each ring. The tab list comes from the fragment arguments or, failing
 * that, from a network request whose result is filtered and capped before the pages are built.
 * Each page first shows a persisted cached copy of its rings, then fetches fresh data with request
 * 254 and further pages with REQUESTID_QUERY_MORERES. All results are kept in mResourceMap, keyed
 * by tab index, and the playback labels and adapters read from that map. Downloads run through one
 * WebDownloader at a time, and its callbacks find their row through mOpeningColres.
 */
package com.iflytek.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.HorizontalListView;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.SetRingResultListener;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandle;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryhomeresv6.FirstPageResResult;
import com.iflytek.http.protocol.queryhomeresv6.ColresListRequest;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.rankorcolumnres.QueryRankOrColumnResResult;
import com.iflytek.http.protocol.rankorcolumnres.RankOrColumnRequest;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.MyPagerAdapter;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.fragment.adapter.ColresTabAdapter;
import com.iflytek.ui.fragment.adapter.TabClickListener;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.DownloadChecker;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.search.TextSearchActivity;
import com.iflytek.ui.viewentity.adapter.RingResListAdapter;
import com.iflytek.ui.viewentity.adapter.RingItemListener;
import com.iflytek.ui.viewentity.adapter.RingDownloadListener;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.ScreenInfo;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 快捷方式的列表界面，即榜单和排行榜三级列表界面
 */
public class ShortCutDetailFragment extends BaseBLIVFragment implements OnPageChangeListener,
        View.OnClickListener, OnRefreshListener2<ListView>, DialogCancelListener, DownloadInfoListener, VolleyResponseListener,
        TabClickListener, RingItemListener, RingDownloadListener {
    /**
     * Handled in handleMessage, where arg1 is the tab whose spinner is closed. Sending it through
     * the handler lets the spinner close after the refresh callback that failed to start a request
     * has returned.
     */
    private static final int MSG_REFRESH_COMPLETE = 100001;
    /**
     * Posted by LoadCacheTask once a cached result is in mResourceMap, with arg1 as the tab index,
     * so that the adapter is built in handleMessage.
     */
    private static final int MSG_LOAD_PAGE_CACHE_COMPLETE = 100007;

    /** 请求更多榜单资源 */
    private final static int REQUESTID_QUERY_MORERES = 1011;

    /**
     * Modulus for mProgressTick, so the tick only takes the values 0 to 4.
     */
    public static final int PROGRESS_STEP = 5;
    private View mBackBtn;
    /**
     * The parent entry read from the "colres" argument. Its id drives the tab-list request, and
     * its id and name feed the stats location fields.
     */
    private Colres mColres;
    /** 榜单和排行榜列表 */
    List<Colres> mColresList;
    private LayoutInflater mLayoutInflater;
    private MyPagerAdapter mViewPagerAdapter;
    private ViewPager mViewPager;
    private View mTitleContentLayout;// 标题栏显示区域
    private TextView mTitleTv;

    private HorizontalListView mHorizontalListView;
    ColresTabAdapter mTabAdapter;
    /**
     * These per-page arrays are all sized to the tab count in initView. One index means the same
     * tab across all of them, and is also its position in mColresList and its key in mResourceMap.
     */
    private PullToRefreshListView[] mRefreshViewPagers;
    /**
     * Each slot stays null until that page first fails. It is then inflated from the matching
     * entry in mEmptyViewStubs.
     */
    private TextView[] mReqFailedImagePagers;
    /**
     * Allows only one next-page request at a time. The response, the timeout and a page change all
     * clear it.
     */
    private boolean mRequestingMore;
    private TextView mEmptyTipTv;
    /**
     * Whole-screen empty view stub, inflated at most once. After inflation it is set to null and
     * mEmptyLayout takes its place.
     */
    private ViewStub mEmptyStub;
    private View mEmptyLayout;
    private ViewStub[] mEmptyViewStubs;
    private View[] mTabPagers;
    /**
     * The previously selected tab, kept so that onPageSelected can close that tab's spinner.
     */
    private int mCurPageIndex;

    /**
     * Key:列表在mColresList列表中的索引值<br>
     * Value:列表详情
     */
    SparseArray<QueryRankOrColumnResResult> mResourceMap = new SparseArray<>();
    /**
     * 记录当前播放铃声所属的列表
     */
    private Colres mPlayingColres;
    /** 当前打开选项菜单的列表 */
    Colres mOpeningColres;
    /**
     * Created once a full (not download-only) download finishes. It is dismissed on a failed set,
     * and onActivityResult with code 102 passes it the chosen contact.
     */
    SetLocalRingDialog mSetLocalRingDlg;
    /**
     * The single active downloader. stopDownload stops it and sets it to null before any new
     * download starts.
     */
    private WebDownloader mWebDownload;
    /**
     * startDownload resets it to 0, and each progress update advances it modulo PROGRESS_STEP. For
     * example, after 7 updates it is 7 % 5 = 2.
     */
    int mProgressTick = 0;// 模拟进度，5次变化一次
    /**
     * Set to false when the arguments already supply at least one usable tab, so that
     * onAsyncAction does not request the tab list.
     */
    private boolean mNeedRequestColList = true;
    // 分析代码
    /** loc第三级之前包括第三级的父级层次 */
    private String mLocParent;
    /** loc第三级之前包括第三级的父级的节目ID层次 */
    private String mLocIdParent;
    /** loc第三级之前包括第三级的父级的名称层次 */
    private String mLocNameParent;
    /**
     * Filled by analyseDetailEvt with the parent id and the program object type. Every
     * tab-selection stat and the exit stat in onDestroy reuse them.
     */
    private String mObj;
    private String mObjType;
    /** 是否已统计详情事件 */
    private boolean mHasAnalyse = false;

    /**
     * Turns a PlayableItemLabel (tab index plus row) into a PlayableItem through the tab's result
     * in mResourceMap. It returns null when the label is null, when the tab has no stored result
     * (for example after an empty refresh removed it), or when the row is out of range. For
     * instance, label (1, 12) against a tab holding 10 rings gives null.
     */
    @Override
    protected PlayableItem createPlayableItem(Object positionIndex, String semanticId) {
        PlayableItem item = null;
        PlayableItemLabel indexLabel = (PlayableItemLabel) positionIndex;
        if (null == indexLabel) {
            return null;
        }
        QueryRankOrColumnResResult catItem = mResourceMap.get(indexLabel.mColresIndex);
        if (catItem == null) {
            //播放数据不存在了
            return null;
        }
        if (indexLabel.mIndex < 0 || indexLabel.mIndex >= catItem.size()) {
            return null;
        }
        RingResItem ringItem = catItem.getItem(indexLabel.mIndex);
        item = createPlayableItemByRingItem(ringItem, semanticId);
        return item;
    }

    /**
     * Items match only when they are the same object and musicIndex equals mCurPlayIndex. Once a
     * list has been played, the tab at catIndex must also be that same Colres object, so the same
     * row number in another tab does not count as playing.
     */
    @Override
    protected boolean isTheSamePlayableItem(PlayableItem leftItem, PlayableItem rightItem,
                                            int catIndex, int musicIndex) {
        if (null == mPlayingColres) {
            return (leftItem == rightItem) && (musicIndex == mCurPlayIndex);
        }
        return (mColresList.get(catIndex) == mPlayingColres) && (leftItem == rightItem)
                && (musicIndex == mCurPlayIndex);
    }

    /**
     * Uses the same label lookup as createPlayableItem, plus a null check on the ring. The cache
     * file name comes from formatPlayCacheFileByRingItem.
     */
    @Override
    protected String formatAudioCacheFileName(Object positionIndex) {
        PlayableItemLabel indexLabel = (PlayableItemLabel) positionIndex;

        if (null == indexLabel) {
            return null;
        }

        QueryRankOrColumnResResult catItem = mResourceMap.get(indexLabel.mColresIndex);

        if (null == catItem) {
            return null;
        }

        if (indexLabel.mIndex < 0 || indexLabel.mIndex >= catItem.size()) {
            return null;
        }

        RingResItem ringItem = catItem.getItem(indexLabel.mIndex);

        if (null == ringItem) {
            return null;
        }

        return formatPlayCacheFileByRingItem(ringItem);
    }

    /**
     * Refreshes only the visible page's adapter. getAdapter returns the HeaderViewListAdapter
     * wrapper, so the cast and the unwrap are needed to reach the adapter that was set. Any cast
     * failure is caught and printed.
     */
    @Override
    public void notifySetColorRingAdapter() {
        if (null == mRefreshViewPagers[getTabIndex()]) {
            return;
        }
        try {
            HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) mRefreshViewPagers[getTabIndex()]
                    .getAdapter();
            if (null == headerAdapter) {
                return;
            }
            BaseAdapter adapter = (BaseAdapter) headerAdapter.getWrappedAdapter();

            if (null == adapter) {
                return;
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPlayerStarted() {
        super.onPlayerStarted();
        // Row states are refreshed 250 ms after the player starts, not at once.
        runOnUiThreadDelay(new Runnable() {

            @Override
            public void run() {
                notifyAllAdapters();
            }
        }, 250);

    }

    @Override
    protected void onPlayerStopped() {
        super.onPlayerStopped();
        notifyAllAdapters();
    }

    @Override
    protected void onPlayerError(String error) {
        super.onPlayerError(error);
        // On a player error every list's play index is cleared, instead of just redrawing rows.
        notifyAllAdaptersNonePlay();
    }

    /**
     * Hides the empty view first, then requests the tab list for mColres.id starting at 0. The
     * wait dialog carries the request code, so cancelling or timing out the dialog can cancel this
     * request by that code.
     */
    private void requestColresList() {
        setEmptyViewVisibility(false, true);
        ColresListRequest request = new ColresListRequest(mColres.id, 0, "");// mColresList指排行榜列表还是榜单列表
        RequestHandle handle = RequestSender2.sendRequest(request, this);
        handle.start();
        showWaitDialog(true, 0, request.requestCode);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = LayoutInflater.from(mActivity);
        View layout = mLayoutInflater.inflate(R.layout.short_cut_column_detail_layout, null);
        mBackBtn = layout.findViewById(R.id.go_back);
        mBackBtn.setOnClickListener(this);
        mTitleContentLayout = layout.findViewById(R.id.title_content_layout);
        mTitleContentLayout.setOnClickListener(this);
        mTitleTv = (TextView) layout.findViewById(R.id.title);
        mHorizontalListView = (HorizontalListView) layout.findViewById(R.id.title_lv);
        mViewPager = (ViewPager) layout.findViewById(R.id.homepage_viewpager);
        mEmptyStub = (ViewStub) layout.findViewById(R.id.emptyview_stub);

        // 初始化数据
        Bundle b = getArguments();
        // "tag_loc" is the stats parent location. When "colres" carries embedded lists, they are
        // used directly, and filtering removes entries from that same list object. If nothing
        // survives the filter, mNeedRequestColList stays true and onAsyncAction fetches the tabs
        // instead.
        if (null != b) {
            mLocParent = b.getString("tag_loc");
            mColres = (Colres) b.getSerializable("colres");
            if (null != mColres && null != mColres.cols && mColres.cols.size() > 0) {
                mColresList = mColres.cols;
                if (filterColresList()) {
                    initView(mColres);
                    mNeedRequestColList = false;
                    analyseDetailEvt();
                }
            }
        }
        return layout;
    }

    /**
     * Filters mColresList in place and returns whether at least one list is left.
     */
    private boolean filterColresList() {
        boolean atLeastOne = false;
        for (int i = 0; i < mColresList.size(); ++i) {
            Colres cat = mColresList.get(i);
            // Drops null entries, entries that are neither rank nor column, and entries with an
            // empty targetid. Decrementing i makes the loop revisit the slot that the next element
            // shifted into.
            if (null == cat || !(cat.isRank() || cat.isColumn()) || StringUtils.isEmpty(cat.targetid)) {
                mColresList.remove(i);
                --i;
            }
        }

        if (!mColresList.isEmpty()) {
            atLeastOne = true;
            // Caps the tabs at 10 by removing index 10 repeatedly. For example, 13 surviving lists
            // lose three entries and leave 10.
            while (mColresList.size() > 10) {
                mColresList.remove(10);
            }
        }
        return atLeastOne;
    }

    /**
     * The tab strip is shown only for two or more lists, and a single list is shown without tabs.
     * The per-page arrays are allocated here, before initViewPager fills them.
     */
    private void initView(Colres colres) {
        // 更新ColresTab
        if (mColresList.size() > 1) {
            mHorizontalListView.setVisibility(View.VISIBLE);
            mTabAdapter = new ColresTabAdapter(mActivity, mColresList, this);
            mHorizontalListView.setAdapter(mTabAdapter);
        } else {
            mHorizontalListView.setVisibility(View.GONE);
        }

        final int tabCount = mColresList.size();

        // 初始化ViewPager
        mTabPagers = new View[tabCount];
        mReqFailedImagePagers = new TextView[tabCount];
        mEmptyViewStubs = new ViewStub[tabCount];
        mRefreshViewPagers = new PullToRefreshListView[tabCount];
        initViewPager();
    }

    /**
     * Builds the pages only while mViewPagerAdapter is null, so the pages are created once, from
     * the array sizes in place at that moment.
     */
    private void initViewPager() {
        if (null == mViewPagerAdapter) {
            List<View> pagerViews = new ArrayList<View>();
            for (int i = 0; i < mTabPagers.length; ++i) {
                // Each page inflates its own refresh_listview holding a list and a failure-view
                // stub, and its refresh listener is this fragment.
                mTabPagers[i] = (View) mLayoutInflater.inflate(R.layout.refresh_listview, null);
                mEmptyViewStubs[i] = (ViewStub) mTabPagers[i].findViewById(R.id.view_stub);
                mRefreshViewPagers[i] = (PullToRefreshListView) mTabPagers[i].findViewById(R.id.list_view);
                mRefreshViewPagers[i].setClickBackTopListener(new ClickBackTopListener() {

                    @Override
                    public void onClickBackTop() {
                        FlowerCollector.onEvent(mActivity, "back_top");
                    }
                });
                ListView listView = mRefreshViewPagers[i].getRefreshableView();
                listView.setFastScrollEnabled(false);
                pagerViews.add(mTabPagers[i]);
                // Sets the header size to 50 dp, converted to pixels for the current density.
                mRefreshViewPagers[i].setHeaderDefaultSize(DensityUtils.dip2px(50, mActivity));
                mRefreshViewPagers[i].setOnRefreshListener(this);
            }
            mViewPagerAdapter = new MyPagerAdapter(pagerViews);
            mViewPager.setAdapter(mViewPagerAdapter);
            mViewPager.addOnPageChangeListener(this);
            // ViewPager raises offscreen limits below 1 to 1, so neighbouring pages are still
            // kept.
            mViewPager.setOffscreenPageLimit(0);
            mViewPager.setCurrentItem(0);
            // Opening the first page in the refreshing state starts its load. onPageSelected and
            // the failure-image click use the same call to load other pages.
            mRefreshViewPagers[0].setRefreshing(true);
        }
    }

    @Override
    protected void onAsyncAction() {
        super.onAsyncAction();
        if (mNeedRequestColList) {
            requestColresList();
        }
    }

    /**
     * Applies a cached result only if its tab is still the visible one. Otherwise nothing is
     * drawn, but the data stays in mResourceMap for later use.
     */
    private void initListViewWithCache(int index) {
        if (null == mColresList || mColresList.isEmpty() || index < 0 || index >= mColresList.size()) {
            return;
        }

        if (index != getTabIndex()) {
            return;
        }
        Colres cat = mColresList.get(index);
        if (null == cat) {
            return;
        }
        QueryRankOrColumnResResult colresItemResult = mResourceMap.get(index);
        PullToRefreshListView listView = mRefreshViewPagers[index];
        if (null == colresItemResult || colresItemResult.isEmpty()) {
            return;
        }
        RingResListAdapter adapter = new RingResListAdapter(colresItemResult.mResItems, mActivity,
                (ListView) listView.getRefreshableView(), this, this, cat, "0");
        adapter.downloadOnly = MyApplication.getInstance().isDownloadOnlyApp(mActivity);
        listView.setAdapter(adapter);
        // When more pages exist, both pull directions are enabled. Otherwise only pull-down
        // refresh remains, and the no-more footer is shown.
        if (colresItemResult.hasMore()) {
            listView.setMode(Mode.BOTH);
        } else {
            listView.setMode(Mode.PULL_FROM_START);// 下拉刷新
            listView.showNoMoreFooter();
        }
        if (null != mReqFailedImagePagers[index]) {
            mReqFailedImagePagers[index].setVisibility(View.GONE);
        }
        mRefreshViewPagers[index].setVisibility(View.VISIBLE);
    }

    private int getTabIndex() {
        // Returns 0 until the ViewPager exists.
        int tabIndex = null == mViewPager ? 0 : mViewPager.getCurrentItem();
        return tabIndex;
    }

    /**
     * 根据列表目录获取列表索引值
     */
    final int getCategoryIndex(Colres cat) {
        // indexOf matches by equals. It returns -1 when the list or the argument is null or the
        // entry is no longer listed, and download callbacks use -1 to drop stale events.
        return (null == mColresList || null == cat) ? -1 : mColresList.indexOf(cat);
    }

    /**
     * 根据索引值获取对应列表的Adapter
     */
    final RingResListAdapter getAdapterByIndex(int index) {
        // Returns null for a negative index, a page with no adapter yet, or a wrapped adapter that
        // is not a RingResListAdapter. Callers pass indexes obtained from getCategoryIndex.
        if (index < 0) {
            return null;
        }

        ListAdapter adapter = mRefreshViewPagers[index].getAdapter();
        if (adapter == null) {
            return null;
        }
        ListAdapter wrappedAdapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        if (null == wrappedAdapter || !(wrappedAdapter instanceof RingResListAdapter)) {
            return null;
        }
        RingResListAdapter ringAdapter000 = (RingResListAdapter) wrappedAdapter;
        return ringAdapter000;
    }

    @Override
    public void onResume() {
        super.onResume();
        flowerCollectorPageStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        flowerCollectorPageEnd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends the exit stat (operation "15") for the parent, cancels the timers of all three
        // request codes, and marks the play notification as leaving this second-level page.
        analyseUserOptStat(mLocParent, mObj, mObjType, "15", 0, null);
        HttpManager2.cancelTimers(REQUESTID_QUERY_MORERES, 254, 303);
        setPlayNotifiExitSecPgFlag();
    }

    /**
     * Passing true inflates the empty layout on first use, hides the pager and picks the
     * network-failure or no-resource text. Passing false shows the pager and hides the empty
     * layout if it exists.
     */
    private void setEmptyViewVisibility(boolean needshow, boolean isNetFailed) {
        if (needshow) {
            if (null == mEmptyLayout) {
                mEmptyLayout = mEmptyStub.inflate();
                mEmptyTipTv = (TextView) mEmptyLayout.findViewById(R.id.empty_image);
                mEmptyStub = null;// 加载完不再需要，设置为null，垃圾收集即可回收
                // Clicking the empty layout goes through onClick, which requests the tab list
                // again.
                mEmptyLayout.setOnClickListener(this);
            }
            mEmptyLayout.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            if (isNetFailed) {
                mEmptyTipTv.setText(getString(R.string.net_fail_tip));

            } else {
                mEmptyTipTv.setText(getString(R.string.no_resource_try_click_again));
            }

        } else {
            mViewPager.setVisibility(View.VISIBLE);
            if (null != mEmptyLayout) {
                mEmptyLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClickTab(Colres category, int position) {
        // Skips the call when the pager is already on that tab, so that a page change and a tab
        // click do not trigger each other in a loop.
        if (getTabIndex() != position) {// 避免相互触发
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view that is not the back button, the title or the empty layout is treated as a page
        // failure image.
        if (v == mBackBtn) {
            mActivity.finish();
        } else if (v == mTitleContentLayout) {
            goToSearch();
        } else if (v == mEmptyLayout) {
            requestColresList();
        } else {
            onClickLoadingFailedImage(v);
        }
    }

    private void goToSearch() {
        // The search source is set to "1" both in StatHelper and in the bundle's key_psrc that
        // goes to the search activity.
        StatHelper.getInstance().setSearchSource("1");
        Intent intent = new Intent(mActivity, TextSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_psrc", "1");
        intent.putExtra(TextSearchActivity.SETRINGTONE_SEARCHKEY, bundle);
        startActivity(intent, R.anim.push_down_in, R.anim.push_up_out);
    }

    /**
     * Finds the clicked failure view by identity and restarts that page's refresh. It returns
     * false when the view belongs to no page.
     */
    private boolean onClickLoadingFailedImage(View v) {
        boolean isEvent = false;
        for (int i = 0; i < mReqFailedImagePagers.length; ++i) {
            if (mReqFailedImagePagers[i] == v) {
                mRefreshViewPagers[i].setRefreshing(true);
                isEvent = true;
                break;
            }
        }

        return isEvent;
    }

    /**
     * Makes the page's list visible before any request, so that a later failure can swap in the
     * failure image. When the tab has no data in memory, LoadCacheTask is handed to
     * CacheForEverHelper.runAsync and reports back through MSG_LOAD_PAGE_CACHE_COMPLETE.
     */
    private void showListViewWithCache(int index) {
        if (index < 0 || index >= mReqFailedImagePagers.length) {
            return;
        }

        if (mResourceMap.get(index) == null) {
            // 如果数据不存在，则从缓存中读取数据
            CacheForEverHelper.runAsync(new LoadCacheTask(index));
        }
        // 无论数据是否存在，都先显示ListView，然后出错可以显示失败图片
        if (null != mReqFailedImagePagers[index]) {
            mReqFailedImagePagers[index].setVisibility(View.GONE);
        }
        mRefreshViewPagers[index].setVisibility(View.VISIBLE);
    }

    /**
     * 更新所有Adapter
     */
    final void notifyAllAdapters() {
        // Pages without an adapter are skipped. Each page has its own try, so one page failing
        // does not stop the rest from redrawing.
        for (int i = 0; i < mRefreshViewPagers.length; ++i) {
            try {
                HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) mRefreshViewPagers[i].getAdapter();
                if (null == headerAdapter) {
                    continue;
                }
                BaseAdapter adapter = (BaseAdapter) headerAdapter.getWrappedAdapter();
                if (null == adapter) {
                    continue;
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the play marker (index -1) in every RingResListAdapter instead of only redrawing.
     */
    private void notifyAllAdaptersNonePlay() {
        for (int i = 0; i < mRefreshViewPagers.length; ++i) {
            try {
                HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) mRefreshViewPagers[i].getAdapter();
                if (null == headerAdapter) {
                    continue;
                }
                BaseAdapter adapter = (BaseAdapter) headerAdapter.getWrappedAdapter();
                if (null == adapter || !(adapter instanceof RingResListAdapter)) {
                    continue;
                }
                RingResListAdapter ringAdapter = (RingResListAdapter) adapter;
                ringAdapter.setPlayIndex(-1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_REFRESH_COMPLETE:
                mRefreshViewPagers[msg.arg1].onRefreshComplete();
                break;
            case MSG_LOAD_PAGE_CACHE_COMPLETE: {
                initListViewWithCache(msg.arg1);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        int category = getTabIndex();
        if (!refreshRingList(category)) {
            mHandler.obtainMessage(MSG_REFRESH_COMPLETE, category, 0).sendToTarget();
        }
    }

    /**
     * Shows the page, starting a cache load if the tab has no data, and then sends a full refresh.
     * It returns false when the index or the list entry is invalid, and the caller then closes the
     * spinner.
     */
    private boolean refreshRingList(int index) {
        showListViewWithCache(index);

        if (null == mColresList || mColresList.isEmpty() || index < 0 || index >= mColresList.size()) {
            return false;
        }

        Colres category = mColresList.get(index);
        if (null == category) {
            return false;
        }
        RankOrColumnRequest request = getRequest(category);
        if (null == request) {
            return false;
        }
        // Every full refresh shares code 254, so onPageSelected, the timeout and the response
        // handler can find it by that code alone.
        request.requestCode = 254;
        RequestHandle handle = RequestSender2.sendRequest(request, this);
        // The tab index goes on the handle so that the result can be matched to its tab.
        handle.setTag(Integer.valueOf(index));
        handle.start();
        // Starts a 30 000 ms timer. If no response stops it first, onTickTimeout handles the
        // timeout.
        startTimer(request.requestCode,30*1000);
        return true;
    }

    /**
     * Column lists use type 2 and rank lists type 1, and anything else also falls back to 1. The
     * method returns null only for a null category.
     */
    private RankOrColumnRequest getRequest(Colres category) {
        RankOrColumnRequest request = null;
        if (null != category) {
            String id = category.targetid;
            int type = 1;
            if (category.isColumn()) {
                type = 2;
            } else if (category.isRank()) {
                type = 1;
            }
            request = new RankOrColumnRequest(id, type);
        }
        return request;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        final int pageIndex = getTabIndex();
        if (!requestMoreRes(pageIndex)) {
            if (!mRequestingMore) {
                mHandler.obtainMessage(MSG_REFRESH_COMPLETE, pageIndex, 0).sendToTarget();
            }
        }
    }

    /**
     * Sends a next-page request only when the tab already has data that reports more pages. The
     * new request asks for the stored page index plus one, with the stored page id; for example,
     * stored page 2 makes it ask for page 3.
     */
    private boolean requestMoreRes(int pageIndex) {
        if (mRequestingMore) {
            return false;
        }

        if (null == mColresList || mColresList.isEmpty() || pageIndex < 0 || pageIndex >= mColresList.size()) {
            return false;
        }
        Colres colres = mColresList.get(pageIndex);
        if (null == colres) {
            return false;
        }

        QueryRankOrColumnResResult colresItemResult = mResourceMap.get(pageIndex);
        if (null == colresItemResult) {
            return false;
        }

        if (!colresItemResult.hasMore()) {
            return false;
        }

        RankOrColumnRequest request = getRequest(colres);
        request.setPageIndex(colresItemResult.getPageIndex() + 1);
        request.setPageId(colresItemResult.getPageId());
        request.requestCode = REQUESTID_QUERY_MORERES;
        RequestHandle handle = RequestSender2.sendRequest(request, this);
        handle.setTag(Integer.valueOf(pageIndex));
        handle.start();
        startTimer(request.requestCode,30*1000);
        // Set only after the request has been sent. All early returns leave the flag unchanged.
        mRequestingMore = true;
        return true;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * @param stringId 若小于等于0，则不显示类似内容
     */
    private void showNetworkFailedImage(int stringId) {
        // Always acts on the visible tab, not on the tab the failed request was for. The failure
        // TextView is inflated once from its stub, the stub reference is dropped because a
        // ViewStub inflates only once, and the list is made invisible. A stringId of 0 or less
        // keeps the text the view already shows.
        int currentIndex = getTabIndex();
        if (currentIndex < 0 || currentIndex >= mReqFailedImagePagers.length) {
            return;
        }

        if (null == mReqFailedImagePagers[currentIndex] && null != mEmptyViewStubs[currentIndex]) {
            mReqFailedImagePagers[currentIndex] = (TextView) mEmptyViewStubs[currentIndex].inflate();
            mEmptyViewStubs[currentIndex] = null;
            mReqFailedImagePagers[currentIndex].setOnClickListener(this);
        }

        mReqFailedImagePagers[currentIndex].setVisibility(View.VISIBLE);
        if (stringId > 0) {
            mReqFailedImagePagers[currentIndex].setText(stringId);
        }
        mRefreshViewPagers[currentIndex].setVisibility(View.INVISIBLE);
    }

    /**
     * When the user changes page, pending loads for the old page are stopped, its spinner is
     * closed, and the new page's first load starts if it has no adapter yet. The tab strip then
     * scrolls to the new tab and its highlight updates.
     */
    @Override
    public void onPageSelected(final int position) {
        analyseTabSel(position);
        if (position < 0 || position >= mRefreshViewPagers.length) {
            return;
        }

        // Stops both timers and cancels any queued full refresh, so that a late result is not
        // drawn into the newly visible tab.
        stopTimer(254);
        stopTimer(REQUESTID_QUERY_MORERES);
        HttpManager2.requestQueue.cancelAll(254);

        if (mCurPageIndex >= 0 && mCurPageIndex < mRefreshViewPagers.length) {
            mRefreshViewPagers[mCurPageIndex].onRefreshComplete();
        }
        // Cleared here because the old tab's next-page request can no longer close its spinner.
        mRequestingMore = false;

        if (null != mColresList && !mColresList.isEmpty() && position >= 0 && position < mColresList.size()) {
            // A page with no adapter has never loaded, so selecting it starts a refresh.
            if (null == mRefreshViewPagers[position].getAdapter()) {
                mRefreshViewPagers[position].setRefreshing(true);
            }
        }

        mCurPageIndex = position;

        if (null != mColresList && mColresList.size() > 1) {
            // The first two tabs scroll the strip back to 0, and later tabs centre the selected
            // tab on screen.
            if (position > 1) {
                View firstView = mHorizontalListView.getChildAt(0);
                if (null != firstView) {
                    int tabWidth = firstView.getWidth();
                    ScreenInfo info = MyApplication.getInstance().displayInfo;
                    // 设置标题要显示在中间
                    int scrollValue = tabWidth * position + tabWidth / 2 - info.widthPixels / 2;
                    mHorizontalListView.scrollToOffset(scrollValue);
                }
            } else {
                mHorizontalListView.scrollToOffset(0);
            }
        }

        // The tab adapter's selected index is updated 100 ms later rather than immediately.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (null != mTabAdapter) {
                    mTabAdapter.selectedIndex = position;
                    mTabAdapter.notifyDataSetChanged();
                }
            }
        }, 100);
    }

    public Object getOpenningCategoryTag() {
        return mOpeningColres;
    }

    /**
     * Remembers the clicked ring and adapter so that notification replay and the set-ring dialog
     * can use them, then plays within the visible tab.
     */
    @Override
    public void onClickPlay(RingResListAdapter adapter, int position, RingResItem ringItem, Object category) {
        mCurPlayRingResItem = ringItem;
        mCurPlayAdapter = adapter;
        playRing(adapter, getTabIndex(), position, ringItem, (Colres) category);
    }

    /**
     * The adapter of the most recently played row. Notification replay, the dialog callbacks and
     * the download stat position read it.
     */
    RingResListAdapter mCurPlayAdapter;

    /**
     * Playback is keyed by a PlayableItemLabel of tab and row. When playOrStop returns 1, the
     * method records the playing and opening list, moves the play marker, posts the notification
     * and logs stat "2". A return of 0 only logs stat "3", and any other value does nothing.
     */
    private void playRing(RingResListAdapter adapter, int cat, int position, RingResItem ringItem, Colres colres) {
        PlayableItemLabel label = new PlayableItemLabel(cat, position);
        int playOrStop = playOrStop(label, cat, position);
        if (playOrStop == 1) {
            mPlayingColres = colres;
            Colres oldItem = mOpeningColres;
            mOpeningColres = colres;
            int oldPos = adapter.playIndex;
            adapter.setPlayIndex(position);
            // Switching to a different row or list stops any running download and resets the
            // download state. Replaying the same row leaves its download alone.
            if (oldPos != position || (colres != oldItem)) {
                stopDownload();
                adapter.setDownloadState(0);
            }
            adapter.playingItem = mCurPlayItem;
            // The notification item is keyed by the opening list's targetid and the ring id.
            mCurNotificationRingItem = new NotificationRingItem(mOpeningColres.targetid, ringItem.getId(),
                    ringItem.getTitle(), ringItem.mSinger, ringItem);
            RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
            analyseRingOptStat(ringItem, "2", position);
        } else if (playOrStop == 0) {
            analyseRingOptStat(ringItem, "3", position);
        }
    }

    @Override
    public void onClickNotificationPlay() {
        // Does nothing until a ring has been played here, because it needs the adapter, the ring
        // and the list from that play.
        if (null == mCurPlayAdapter || null == mCurPlayRingResItem || null == mPlayingColres) {
            return;
        }
        playRing(mCurPlayAdapter, mCurPlayCategory, mCurPlayIndex, mCurPlayRingResItem, mPlayingColres);
    }

    /**
     * Clicking a ring row behaves exactly like clicking its play control.
     */
    public void onClickRingItem(RingResListAdapter adapter, int position, RingResItem ringItem, Object tag) {
        onClickPlay(adapter, position, ringItem, tag);
    }

    /**
     * Opening a row in a different list resets every other list, opens the row and warns if the
     * ring cannot be set. In the same list, any row other than the playing one opens. Clicking the
     * playing row closes the menu and clears mOpeningColres.
     */
    @Override
    public void onClickOpen(RingResListAdapter adapter, int position, RingResItem ringItem, Object tag) {
        // 先停止下载当前的项目
        stopDownload();
        Colres newItem = (Colres) tag;
        if (mOpeningColres != newItem) {
            mOpeningColres = newItem;
            adapter.setDownloadState(0);
            adapter.setOpenIndex(position);
            // 其他列表关闭
            resetOpenningIndexExcept(-1, adapter);
            notifyAllAdapters();
            notSetLocalAndColorringTip(ringItem);
        } else {// 两者的TITLE一样，看铃声项是否一样
            if (adapter.playIndex != position) {
                // 铃声PLAY的位置不一样，则可以打开该铃声的选择项菜单
                mOpeningColres = newItem;
                adapter.setDownloadState(0);
                adapter.setOpenIndex(position);
                notSetLocalAndColorringTip(ringItem);
            } else {
                mOpeningColres = null;// 没有选项打开
                adapter.setDownloadState(0);
                adapter.setOpenIndex(-1);
            }
        }
    }

    /**
     * The operator stays 0 unless the config has a logged-in caller. The invalid-ring tip is shown
     * only when the ring can be set neither as a local ring nor as a colour ring.
     */
    private void notSetLocalAndColorringTip(RingResItem item) {
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        int operator = (null != info && info.hasCaller() && info.isLogin()) ? info.getOperator() : 0;
        if (!item.isCanSetLocal() && !item.isCanSetColorRing(operator)) {
            toast(MyApplication.getInstance().getConfigs().mInvalidRingTip);
        }
    }

    /**
     * Every adapter except leave has its download state, reset flag and play marker cleared and is
     * redrawn. Pages without an adapter are skipped.
     */
    private void resetOpenningIndexExcept(int index, ListAdapter leave) {
        for (int i = 0; i < mRefreshViewPagers.length; ++i) {
            ListAdapter adapter = mRefreshViewPagers[i].getAdapter();
            if (adapter == null) {
                continue;
            }
            ListAdapter wrappedAdapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            if (null == wrappedAdapter || wrappedAdapter == leave) {
                continue;
            }
            RingResListAdapter ringAdapter000 = (RingResListAdapter) wrappedAdapter;
            ringAdapter000.setDownloadState(0);
            ringAdapter000.needsReset = false;
            ringAdapter000.playIndex = -1;
            ringAdapter000.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickSetColorRing(RingResListAdapter adapter, int position, RingResItem ringItem, Object tag) {
        this.setColorRing(ringItem, false, position);
    }

    /**
     * The ring picked by the last download click. startDownload, the set-ring dialog and its stats
     * all read it.
     */
    RingResItem mDownloadingItem;
    WebMusicItem mMusicItem;
    /**
     * 如果==true，则只是下载结束后不设置铃声，只是下载文件，否则下载后就把文件设置成个性铃声
     */
    boolean mOnlyDown;

    /**
     * With mOnlyDown false, a finished download opens the set-ring dialog. Any earlier download is
     * stopped first, and without a network the click ends there. The download is started through
     * setLocalRing with "4", and stat "101" is logged.
     */
    @Override
    public void onClickDownload(RingResListAdapter adapter, int position, RingResItem ringItem, Object tag) {
        mOnlyDown = false;
        stopDownload();
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            return;
        }
        mDownloadingItem = ringItem;
        setLocalRing("4", ringItem, position);
        analyseRingOptStat(mDownloadingItem, "101", position);
    }

    @Override
    public void onClickOnlyDownload(RingResListAdapter adapter, int position, RingResItem ringItem, Object tag) {
        // Same flow as onClickDownload, but a finished file is only saved and reported, and stat
        // "110" is logged.
        mOnlyDown = true;
        stopDownload();
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            return;
        }
        mDownloadingItem = ringItem;
        setLocalRing("4", ringItem, position);
        analyseRingOptStat(mDownloadingItem, "110", position);
    }

    /**
     * Runs on the UI thread and is ignored once the opening list is no longer listed. A blank URL
     * shows the set-failed toast. Otherwise startDownload builds its own URL from
     * mDownloadingItem, so this argument only decides between failure and start.
     */
    @Override
    public void onDownloadRingring(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getCategoryIndex(mOpeningColres) < 0) {
                    return;
                }
                if (null == url || "".equals(url.trim())) {
                    toast(R.string.set_failed);
                } else {
                    if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                        return;
                    }
                    startDownload();
                }
            }
        });
    }

    /**
     * Does nothing when no URL can be built for mDownloadingItem. It does not stop an earlier
     * downloader, so callers run stopDownload first.
     */
    final void startDownload() {
        String url = getDownloadUrl(mDownloadingItem);
        if (null != url) {
            String title = getRingTitle(mDownloadingItem, url);
            mMusicItem = new WebMusicItem();
            mMusicItem.setFileDownloadUrl(url);
            mMusicItem.setFileName(title);

            mWebDownload = new WebDownloader(mMusicItem, mActivity, StoragePathHelper.getInstance()
                    .getRingDir(), true);
            mWebDownload.setDownloadInfoListener(this);
            mWebDownload.startAsync();
            mProgressTick = 0;// 进度清零
        }
    }

    /**
     * Stopping also drops the reference, so later callbacks cannot reach this downloader through
     * the field.
     */
    private void stopDownload() {
        if (null != mWebDownload) {
            mWebDownload.stopDownload();
            mWebDownload = null;
        }
    }

    @Override
    public void onClickShare(RingResListAdapter adapter, int position, RingResItem ringItem, Object tag) {
        // The share stat takes the current tab's location fields and the ring position, plus the
        // ring's name and audio URL.
        StatInfo mStatInfo = new StatInfo(mLoc, mLocId, mLocName, mLocType, ringItem.getId(), NewStat.OBJTYPE_RING, position);
        RingResExt ext = new RingResExt();
        ext.ringname = ringItem.getTitle();
        ext.audiourl = ringItem.getAudioUrl();

        mStatInfo.ext = ext;
        shareRingItem(ringItem, mStatInfo, null);
    }

    public void onShareRing(RingResItem ringItem) {
    }

    /**
     * Download state 1 means downloading and 2 means paused. Pausing stops the downloader, and any
     * other state starts a new one for mDownloadingItem.
     */
    @Override
    public void onClickDownloadCtrl(RingResListAdapter adapter, int position, RingResItem item, Object tag) {
        // 如果正在下载，则暂停，否则，继续
        if (adapter.downloadState == 1) {// 正在下载，则暂停
            stopDownload();
            adapter.setDownloadState(2);
        } else {// 否则，就开始下载
            startDownload();
            adapter.setDownloadState(1);
        }
    }

    @Override
    public void onClickComment(RingResListAdapter adapter, int position, RingResItem ringItem, Object tag) {
        // Needs an open list. The playback detail is saved so that onActivityResult with code 101
        // can restore it, and the list type is passed as "rank" or "column", with "column" as the
        // fallback.
        if (mOpeningColres == null) {
            return;
        }
        StatInfo mStatInfo = new StatInfo(mLoc, mLocId, mLocName, mLocType, null, NewStat.OBJTYPE_RING, position);
        mCurPlayDetailData = new ShortCutDetailPlayDetailData(getTabIndex(), position, adapter,
                new NotificationRingItem(mOpeningColres.targetid, ringItem.getId(), ringItem.getTitle(),
                        ringItem.mSinger, ringItem), (Colres) tag, ringItem);
        String t = "column";
        if (mOpeningColres.isColumn()) {
            t = "column";
        } else if (mOpeningColres.isRank()) {
            t = "rank";
        }
        gotoRingDetailActivity(ringItem, getTabIndex(), position, true, t, mOpeningColres.targetid, mOpeningColres.name,
                "15", mStatInfo);
    }

    /**
     * Ignores indexes outside the page array and pages that have no list.
     */
    private void refreshComplete(int pageIndex) {
        if (pageIndex >= 0 && pageIndex < mRefreshViewPagers.length) {
            PullToRefreshListView listView = mRefreshViewPagers[pageIndex];
            if (null != listView) {
                listView.onRefreshComplete();
            }
        }
    }

    /**
     * Stops the request's timer, then handles the result against the visible tab rather than the
     * handle tag. A full refresh closes its spinner before applying data, and a next page applies
     * data before closing the spinner. Code 303 carries the tab list.
     */
    @Override
    public void onVolleyResponse(BaseResult result, int requestId, boolean isError, StatInfo2 info) {
        stopTimer(requestId);
        int index = getTabIndex();
        switch (requestId) {
            case 254:
                refreshComplete(index);
                onQueryDetailComplete(result, isError, index);
                break;
            case REQUESTID_QUERY_MORERES:
                onQueryMoreDetailComplete(result, isError, index);
                refreshComplete(index);
                break;
            case 303:
                onRequestColresListComplete((FirstPageResResult) result, isError, info);
            default:
                break;
        }
    }

    /**
     * @param index 标志当前显示的分组索引值，不能等同于tag
     */
    private boolean onQueryMoreDetailComplete(BaseResult result, boolean isError, int index) {
        // The flag is cleared first, so the user can pull again whatever the outcome. Network
        // errors and failed returns show a toast, and an empty page changes nothing.
        mRequestingMore = false;
        if (isError || result == null) {
            toast(R.string.network_exception_retry_later);
            return false;
        } else {
            if (result.requestSuccess()) {
                QueryRankOrColumnResResult tempResult = (QueryRankOrColumnResResult) result;
                if (tempResult.isEmpty()) {
                } else {
                    // A page whose tag differs from the visible tab is discarded, and true is
                    // returned.
                    int oldIndex = (Integer) tempResult.getTag();
                    if (oldIndex != index) {
                        return true;
                    }

                    if (index < 0 || index >= mRefreshViewPagers.length) {
                        return false;
                    }

                    // 拿到分组中的铃声数据items
                    QueryRankOrColumnResResult colresItemResult = mResourceMap.get(index);
                    if (null == colresItemResult || colresItemResult.isEmpty()) {
                        return false;
                    }
                    // The adapter was built on this result's mResItems, so notifying it shows
                    // whatever merge added. The pull mode then follows hasMore on the merged
                    // result.
                    colresItemResult.merge(tempResult);
                    PullToRefreshListView listView = mRefreshViewPagers[index];
                    HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) listView.getAdapter();
                    RingResListAdapter adapter = null;
                    adapter = (RingResListAdapter) headerAdapter.getWrappedAdapter();

                    // 更新adapter
                    adapter.notifyDataSetChanged();
                    if (colresItemResult.hasMore()) {
                        listView.setMode(Mode.BOTH);
                    } else {
                        listView.setMode(Mode.PULL_FROM_START);// 下拉刷新
                        listView.showNoMoreFooter();
                    }
                    mResourceMap.put(index, colresItemResult);
                }
            } else {
                toast(result.getReturnDesc());
            }
        }
        return false;
    }

    /**
     * Handles a full refresh for the visible tab. An error shows the failure image only when the
     * tab has no data, and otherwise a toast leaves the old list in place.
     */
    private boolean onQueryDetailComplete(BaseResult result, boolean isError, int index) {
        if (isError || result == null) {
            // 判断当前列表是否有内容，没有显示失败图
            QueryRankOrColumnResResult colresItemResult = mResourceMap.get(index);
            if (null == colresItemResult || colresItemResult.isEmpty()) {
                showNetworkFailedImage(R.string.net_fail_tip);
            } else {
                toast(R.string.network_exception_retry_later);
            }
        } else {
            if (result.requestSuccess()) {
                QueryRankOrColumnResResult colresItemResult = (QueryRankOrColumnResResult) result;
                // An empty list is still cached under the tab's key via putForDays with 7. The map
                // entry is removed, so playback labels for this tab now resolve to null, and the
                // no-resource tip is shown.
                if (colresItemResult.isEmpty()) {
                    if (index < 0 || index >= mRefreshViewPagers.length) {
                        return false;
                    }
                    Colres cat = mColresList.get(index);
                    CacheForEverHelper.putForDays(String.format("key_shortcutdetail_colres_%s", cat.targetid), colresItemResult, 7);
                    mResourceMap.remove(index);
                    // 彩铃返回为空的时候，要显示失败图，显示：暂时没有该分类铃声提示
                    showNetworkFailedImage(R.string.no_category_res_tip);
                } else {
                    // The result is ignored if the user has switched tabs since the request was
                    // sent.
                    int oldIndex = (Integer) colresItemResult.getTag();
                    if (oldIndex != index) {
                        return true;
                    }

                    if (index < 0 || index >= mRefreshViewPagers.length) {
                        return false;
                    }
                    String id = mColresList.get(index).targetid;

                    PullToRefreshListView listView = mRefreshViewPagers[oldIndex];
                    // A new adapter replaces the old one, so open, play and download markers start
                    // fresh. The result is then stored in memory and persisted by id.
                    RingResListAdapter adapter = new RingResListAdapter(colresItemResult.mResItems, mActivity,
                            (ListView) listView.getRefreshableView(), this, this, mColresList.get(index),
                            "0");
                    adapter.downloadOnly = MyApplication.getInstance().isDownloadOnlyApp(mActivity);
                    listView.setAdapter(adapter);
                    if (colresItemResult.hasMore()) {
                        listView.setMode(Mode.BOTH);
                    } else {
                        listView.setMode(Mode.PULL_FROM_START);// 下拉刷新
                        listView.showNoMoreFooter();
                    }
                    mResourceMap.put(index, colresItemResult);
                    CacheForEverHelper.saveShortcutDetailColRes(colresItemResult, id);
                    // Stops playback when this tab holds the playing ring, because its row labels
                    // now point into the new data.
                    if (index == mCurPlayCategory) {
                        stopPlayer();
                        setPlayNotifiExitSecPgFlag();
                    }
                }
            } else {
                toast(result.getReturnDesc());
            }
        }
        return false;
    }

    /**
     * A non-empty list that survives filtering builds the pages and sends the detail stats. A
     * filtered-out or empty list shows the no-resource view, and any failure shows the network
     * view. The wait dialog is dismissed in every case.
     */
    private void onRequestColresListComplete(FirstPageResResult result, boolean isError, StatInfo2 info) {
        if (result != null && result.requestSuccess() && !isError
                && (null != result.mColres && !result.mColres.isEmpty())) {
            // 拿到相关数据，并绑定
            mColresList = result.mColres;
            if (filterColresList()) {
                initView(mColres);
                analyseDetailEvt();
            } else {
                setEmptyViewVisibility(true, false);
            }
        } else if (result != null && result.requestSuccess() && !isError) {
            // 这里显示数据为空UI
            setEmptyViewVisibility(true, false);
        } else {
            // 这里显示网络不可用UI
            setEmptyViewVisibility(true, true);
        }
        dismissWaitDialog();
    }

    @Override
    protected void onTickTimeout(int requestId) {
        super.onTickTimeout(requestId);
        int index = getTabIndex();
        HttpManager2.requestQueue.cancelAll(requestId);
        switch (requestId) {
            case 254: {
                refreshComplete(index);
                // 判断当前列表是否有内容，没有显示失败图
                QueryRankOrColumnResResult colresItemResult = mResourceMap.get(index);
                if (null == colresItemResult || colresItemResult.isEmpty()) {
                    showNetworkFailedImage(R.string.net_fail_tip);
                } else {
                    toast(R.string.network_timeout);
                }
            }
            break;
            case REQUESTID_QUERY_MORERES: {
                mRequestingMore = false;
                refreshComplete(index);
                toast(R.string.network_timeout);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onTimeout(WaitDialog dialog, int type) {
        super.onTimeout(dialog, type);
        HttpManager2.requestQueue.cancelAll(type);
        switch (type) {
            case 303: {
                onRequestColresListComplete(null, true, null);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if(dialog != null && dialog instanceof WaitDialog)
        {
            WaitDialog wdialog = (WaitDialog)dialog;
            HttpManager2.requestQueue.cancelAll(wdialog.requestId);
        }
        super.onCancel(dialog);
    }

    @Override
    public void onDownloadStarted(WebMusicItem item) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final int categoryIndex = getCategoryIndex(mOpeningColres);
                if (categoryIndex < 0) {// 列表不存在，返回
                    return;
                }
                RingResListAdapter adapter = getAdapterByIndex(categoryIndex);
                if (adapter == null) {
                    return;
                }
                adapter.setProgress(0, 0);
                adapter.setDownloadState(1);
            }
        });
    }

    @Override
    public void onProgress(WebMusicItem item) {// 下载过程中进度条

        if ((item != null) && (mActivity != null)) {
            final int currentDownloadingSize = item.getCurrentDownloadingSize();
            final int fileLength = item.getFileLength();
            LogUtils.log("XXXXX", "进度：" + currentDownloadingSize + "/" + fileLength);
            RingResListAdapter adatper = getDownloadAdapter();
            if (null == adatper) {
                return;
            }
            final RingResListAdapter downloadAdapter = adatper;
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (downloadAdapter.downloadState == 2) {
                        return;
                    }
                    LogUtils.log("ringdebug", "下载进度：" + currentDownloadingSize + "/" + fileLength);
                    downloadAdapter.setProgress(currentDownloadingSize, fileLength);
                    mProgressTick = (mProgressTick + 1) % PROGRESS_STEP;
                }
            });
        }
    }

    /**
     * Download callbacks reach rows through mOpeningColres. Opening another list's menu therefore
     * sends later callbacks to that list's adapter, and a list no longer present gives null.
     */
    public RingResListAdapter getDownloadAdapter() {
        return getAdapterByCategoryItem(mOpeningColres);
    }

    public RingResListAdapter getAdapterByCategoryItem(Colres cat) {
        int index = getCategoryIndex(cat);
        return (index < 0 ? null : getAdapterByIndex(index));
    }

    public void onProgressMax() {
    }

    @Override
    public void onError(final boolean isConnection) {
        final RingResListAdapter downloadAdapter = getDownloadAdapter();
        if (null == downloadAdapter || null == mActivity) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                downloadAdapter.setProgress(0, 0);
                LogUtils.log("XXXXX", "onError设置为DOWNLOAD_SELECT");
                downloadAdapter.setDownloadState(0);
                if (isConnection) {
                    toast(R.string.system_busy, "TaoRingTabFragment::6");
                } else {
                    toast(R.string.network_disable_please_check_it, "TaoRingTabFragment::8");
                }
            }
        });
    }

    @Override
    public void onSdcardSpaceError() {
        final RingResListAdapter downloadAdapter = getDownloadAdapter();
        if (null == downloadAdapter) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                downloadAdapter.setProgress(0, 0);
                LogUtils.log("XXXXX", "onSdcardSpaceError设置为DOWNLOAD_SELECT");
                downloadAdapter.setDownloadState(0);
                toast(R.string.sd_no_storage_tips, "TaoRingTabFragment::5");
            }
        });
    }

    @Override
    public void onSdcardInvalid() {
        final RingResListAdapter downloadAdapter = getDownloadAdapter();
        if (null == downloadAdapter) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                downloadAdapter.setProgress(0, 0);
                LogUtils.log("XXXXX", "onSdcardInvalid设置为DOWNLOAD_SELECT");
                downloadAdapter.setDownloadState(0);
                toast(R.string.please_check_sd, "TaoRingTabFragment::7");
            }
        });
    }

    @Override
    public void onDownloadCompleted() {
        final RingResListAdapter downloadAdapter = getDownloadAdapter();
        if (null == downloadAdapter || null == mMusicItem || null == mActivity) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                downloadAdapter.setDownloadState(0);
                downloadAdapter.notifyDataSetChanged();
                String pathString = mMusicItem.getFileName();
                // The full path is the ring directory string followed by the downloaded file name.
                String fileFullName = StoragePathHelper.getInstance().getRingDir() + pathString;
                if (mOnlyDown) {
                    updateDownloadTimes(mCurPlayRingResItem);
                    // 提示下载成功即可
                    toast(R.string.download_success_tips);
                    DownloadChecker checker = new DownloadChecker();
                    checker.check(mActivity, fileFullName);
                    AppStateManager.getInstance().pendingSetRing = true;
                    analyseRingOptStat(mCurPlayRingResItem, "111", mCurPlayIndex);

                } else {
                    File f = new File(fileFullName);
                    if (f.exists()) {
                        // The dialog gets request code 102, which onActivityResult uses to return
                        // a chosen contact to this dialog.
                        mSetLocalRingDlg = new SetLocalRingDialog(mActivity, ShortCutDetailFragment.this,
                                102, mDownloadingItem, fileFullName, pathString, mHandler, ShortCutDetailFragment.this);
                        mSetLocalRingDlg.resultListener = new SetRingResultListener() {

                            @Override
                            public void onSetSuccess(int type) {

                            }

                            @Override
                            public void onSetFailed(int type) {
                                hintSetLocalRingFaild(type);
                            }

                            @Override
                            public void onCancelSet() {

                            }

                        };
                        // The stat position comes from the last played adapter's play index, not
                        // from the download row.
                        StatInfo mStatInfo = new StatInfo(mLoc, mLocId, mLocName, mLocType, mDownloadingItem.getId(), NewStat.OBJTYPE_RING, mCurPlayAdapter.playIndex);
                        RingResExt ext = new RingResExt();
                        ext.ringname = mDownloadingItem.getTitle();
                        ext.audiourl = mDownloadingItem.getAudioUrl();

                        mStatInfo.ext = ext;
                        mSetLocalRingDlg.setStatInfo(mStatInfo);
                        mSetLocalRingDlg.show();

                    } else {
                        LogUtils.log("ringdebug", "不应该到这里，这是一个BUG");
                    }
                }
            }

        });

    }

    /**
     * Closes and resets the dialog first. Type 1 is ring, 2 alarm and 3 SMS, and other types only
     * close the dialog.
     */
    final void hintSetLocalRingFaild(int type) {
        if (mSetLocalRingDlg != null) {
            mSetLocalRingDlg.dismiss();
            mSetLocalRingDlg.resetState();
        }
        switch (type) {
            case 1:
                toast(R.string.set_local_ring_failed_tip);
                break;
            case 2:
                toast(R.string.set_local_alarm_failed_tip);
                break;
            case 3:
                toast(R.string.set_local_sms_failed_tip);
                break;
        }
    }

    @Override
    public void onDialogPlayStart() {
        if (mCurPlayAdapter != null) {
            mCurPlayAdapter.playingItem = null;
            mCurPlayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (101 == requestCode && resultCode == Activity.RESULT_OK) {
            // Only when the detail page reports its own playback does this restore state from
            // mCurPlayDetailData.
            boolean hasNotification = data.getBooleanExtra("detailplay", false);
            if (hasNotification) {
                PlayState currentState = getPlayer().playbackEngine.getPlayState();
                PlayableItem currentItem = getPlayer().currentItem;
                if (null == mCurPlayDetailData) {
                    return;
                }

                ShortCutDetailPlayDetailData detailData = (ShortCutDetailPlayDetailData) mCurPlayDetailData;
                mCurNotificationRingItem = detailData.mPlayNotiItem;
                // If the player still holds this fragment's item, rows are only redrawn. Otherwise
                // the play fields are taken from the detail data.
                if (currentItem == mCurPlayItem && null != mCurPlayItem) {
                    // 无须更改直接刷新Notification即可
                    notifyAllAdapters();
                } else {
                    mCurPlayIndex = detailData.mCurPlayIndex;
                    mCurPlayAdapter = (RingResListAdapter) detailData.mCurPlayAdatper;
                    mCurPlayCategory = detailData.mCurPlayCat;
                    mPlayingColres = detailData.mCatItem;
                    mCurPlayRingResItem = detailData.mRingItem;
                    // The list marker moves to the player's item only while it is playing and the
                    // notification still shows the detail page's ring.
                    if (currentState == PlayState.PLAYING && RingPlayAtNotificationManager.getInstance().isCurrent(
                            mCurNotificationRingItem)) {
                        // 播放的铃声已经变化了
                        mCurPlayItem = currentItem;
                        // 设置新的播放铃声项
                        if (null != mCurPlayAdapter) {
                            mCurPlayAdapter.playingItem = currentItem;
                            mCurPlayAdapter.setPlayIndex(mCurPlayIndex);
                        }
                        notifyAllAdapters();
                    }
                }

                RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);

            }

        } else if (102 == requestCode && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                if (mSetLocalRingDlg != null) {
                    Bundle indata = data.getBundleExtra("extra_intent_name");
                    // A null contact leaves the dialog unchanged.
                    ContactInfo info = (ContactInfo) indata.getSerializable("extra_bundle_name");
                    if (null != info) {
                        mSetLocalRingDlg.setContact(info);
                        mSetLocalRingDlg.resetState();
                    }
                }
            } else if (resultCode == 1) {
                toast("对不起，由于某种原因设置联系人来电失败了");
            }
        }

    }

    /**
     * Runs once per fragment. It appends the parent name to the location, for example "a" with
     * name "Hot" becomes "a|Hot". It then fixes the parent ids, sends the parent stat and logs the
     * first tab.
     */
    private void analyseDetailEvt() {
        if (null == mColres || mHasAnalyse) {
            return;
        }

        mHasAnalyse = true;
        mLocParent += "|" + mColres.name;
        mLocIdParent = mColres.id;
        mLocNameParent = mColres.name;
        mLocType = NewStat.LOCTYPE_PROG;
        mObj = mColres.id;
        mObjType = NewStat.OBJTYPE_PROG;
        analyseUserOptStat(mLocParent, mObj, mObjType, "1", 0, null);
        analyseTabSel(0);
    }

    /**
     * An invalid page only restores the parent location fields and sends no stat. A valid page
     * sets its location to the parent plus "|" plus the tab name before sending.
     */
    private void analyseTabSel(int pageIndex) {
        if (null == mColresList || mColresList.isEmpty() || pageIndex < 0 || pageIndex >= mColresList.size()
                || (null == mColresList.get(pageIndex))) {
            mLoc = mLocParent;
            mLocId = mLocIdParent;
            mLocName = mLocNameParent;
            return;
        }

        mLoc = mLocParent + "|" + mColresList.get(pageIndex).name;
        mLocId = mColresList.get(pageIndex).id;
        mLocName = mColresList.get(pageIndex).name;

        analyseUserOptStat(mLoc, mObj, mObjType, "1", 0, null);
    }

    /**
     * 从缓存中读取指定列表的数据
     */
    class LoadCacheTask implements Runnable {
        /**
         * The tab index to load, checked again in run because the tab list may have changed since
         * the task was queued.
         */
        private int mLoadIndex = 0;

        public LoadCacheTask(int loadIndex) {
            this.mLoadIndex = loadIndex;
        }

        /**
         * Reads the persisted result stored under the same key the empty-refresh branch writes.
         * Only a non-empty result of the right type is put into the map, and only then is the
         * handler told.
         */
        @Override
        public void run() {
            if (null == mColresList || mColresList.isEmpty() || mLoadIndex < 0
                    || mLoadIndex >= mColresList.size()) {
                return;
            }
            Colres cat = mColresList.get(mLoadIndex);
            if (null == cat) {
                return;
            }

            Object object = CacheForEverHelper.get(String.format("key_shortcutdetail_colres_%s", cat.targetid));
            QueryRankOrColumnResResult colresItemResult = null;
            if (null == object || (!(object instanceof QueryRankOrColumnResResult))) {
                colresItemResult = null;
            } else {
                colresItemResult = (QueryRankOrColumnResResult) object;
            }

            if (null != colresItemResult && !colresItemResult.isEmpty()) {
                mResourceMap.put(mLoadIndex, colresItemResult);
                mHandler.obtainMessage(MSG_LOAD_PAGE_CACHE_COMPLETE, mLoadIndex, 0)
                        .sendToTarget();
            }
        }

    }

    /**
     * 保存分类和单铃声的索引值，以便通过分类和单铃声获取本App中PlayableItem
     */
    static class PlayableItemLabel {
        /**
         * Holds a tab index and a row, which createPlayableItem and formatAudioCacheFileName
         * resolve through mResourceMap.
         */
        public PlayableItemLabel(int mColresIndex, int mIndex) {
            super();
            this.mColresIndex = mColresIndex;
            this.mIndex = mIndex;
        }
        /**
         * The tab index, which is the key into mResourceMap.
         */
        public int mColresIndex;
        /**Adapter缓存的ArrayList的索引值*/
        public int mIndex;
    }

    /**
     * Adds the list and the ring to the base playback detail data, so that onActivityResult can
     * restore both after the detail page.
     */
    public class ShortCutDetailPlayDetailData extends PlayDetailData {

        public ShortCutDetailPlayDetailData(int cat, int index, BaseAdapter adatper,
                NotificationRingItem notiItem, Colres catRes, RingResItem sonRes) {
            super(cat, index, adatper, notiItem);
            this.mCatItem = catRes;
            this.mRingItem = sonRes;
        }

        public Colres mCatItem;
        public RingResItem mRingItem;

    }
}
