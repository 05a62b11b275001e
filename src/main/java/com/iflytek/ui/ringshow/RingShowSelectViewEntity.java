/*
 * Backs a ring picker screen: a ViewPager of category columns, optional activity rings, the user's
 * works, favourites and local audio, with a RadioGroup tab strip above it that is sized and
 * scrolled to match. Pages load on demand: onAsyncAction handles the first shown page,
 * onPageSelected and later onResume calls fetch only pages still empty, and replies arrive through
 * the listener fields and the base class's wait dialog and timer callbacks keyed by request codes.
 * Playback goes through PlayItemData and the base player hooks, with playingTab recording which
 * list owns the highlighted row. Picking an item, here or in a column child screen, ends the
 * activity with a result intent describing the choice.
 */
package com.iflytek.ui.ringshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.AudioInfoCache;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryreccolres.QueryColResRequest;
import com.iflytek.http.protocol.queryreccolres.QueryColResResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;
import com.iflytek.http.protocol.queryringworks.UserMakeWorkRequest;
import com.iflytek.http.protocol.queryuserlikeringworks.UserLikeRingWorksRequest;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.MyPagerAdapter;
import com.iflytek.ui.helper.FilterResultListener;
import com.iflytek.ui.helper.LocalAudioFilter;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;
import com.iflytek.ui.viewentity.SelectMusicAdapter;
import com.iflytek.ui.viewentity.adapter.RingListAdapter3;
import com.iflytek.utility.AudioInfo;
import com.iflytek.utility.AudioInfoData;
import com.iflytek.utility.LocalAudioScanListener;
import com.iflytek.utility.LocalAudioScanner;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RingShowSelectViewEntity extends BaseBLIViewEntity implements ViewPager.OnPageChangeListener, View.OnClickListener, com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>,
        DownloadInfoListener, FilterResultListener<AudioInfo>, ColumnOpenListener, SelectMusicAdapter.OnPlayItemListener, LocalAudioScanListener
{
    /**
     * Page positions in the ViewPager; these defaults assume the activity page is present, and
     * createView rewrites them (activity -1, works 1, favourites 2, local 3) when it is not, so
     * code must compare against these fields, not literals.
     */
    public int                   categoryTabIndex     = 0;

    public int                   activityTabIndex     = 1;

    public int                   worksTabIndex        = 2;

    public int                   favoritesTabIndex    = 3;

    public int                   localTabIndex        = 4;

    ViewPager                    viewPager;

    ColumnAdapter                columnAdapter;

    RingListAdapter3             worksRingAdapter;

    RingListAdapter3             favoritesRingAdapter;

    SelectMusicAdapter           localAudioAdapter;

    private RingListAdapter3     activityRingAdapter;

    /**
     * Latest works page returned by the server, read by paging (hasMore, page index, page id),
     * empty checks and onPlayItem/onSetItem lookups by row index.
     */
    RingWorksResult              worksResult;

    RingWorksResult              favoritesResult;

    QueryColResResult            columnResult;

    LocalAudioFilter             filterHelper;

    /**
     * Full, unfiltered local audio list; LocalAudioFilter searches this one, and message 400
     * copies it back into localAudioList when the search is cleared.
     */
    ArrayList<AudioInfo>         allLocalAudios       = new ArrayList<AudioInfo>();

    /**
     * Rows the local adapter actually shows, either the full list or the latest search result, so
     * row indexes from the adapter refer to this list.
     */
    ArrayList<AudioInfo>         localAudioList       = new ArrayList<AudioInfo>();

    /**
     * ViewPager page index of the visible page, compared with the *TabIndex fields; it is set in
     * createView and updated at the end of onPageSelected.
     */
    private int                  currentTab           = 0;

    /**
     * Running local scan, kept so cancelling the -1000 wait dialog can flag it as cancelled.
     */
    private LocalAudioScanner    audioFilterTask      = null;

    private RequestHandler       worksRequest         = null;

    private HttpRequestListener2 worksListener        = new WorksResponseListener(this);

    private RequestHandler       favoritesRequest     = null;

    private HttpRequestListener2 favoritesListener    = new FavoritesResponseListener(this);

    private VolleyResponseListener   columnListener       = new CompleteClickListener(this);

    private HorizontalScrollView tabScrollView;

    private RadioGroup           tabGroup;

    PullToRefreshListView        columnListView;

    private PullToRefreshListView activityListView;

    PullToRefreshListView        worksListView;

    PullToRefreshListView        favoritesListView;

    ListView                     localListView;

    private ViewStub             activityEmptyStub;

    private View                 activityEmptyLayout;

    private ViewStub             worksEmptyStub;

    private View                 worksEmptyLayout;

    private TextView             worksEmptyTipText;

    private TextView             worksCreateText;

    private ViewStub             favoritesEmptyStub;

    private View                 favoritesEmptyLayout;

    private TextView             favoritesEmptyTipText;

    private TextView             favoritesCreateText;

    private View                 worksEmptyView;

    private View                 favoritesEmptyView;

    private View                 columnEmptyView;

    private TextView             emptyImageText;

    private ViewStub             columnEmptyStub;

    View                         searchEmptyView;

    private View                 searchEmptyStubView;

    private View                 restartScanView;

    /**
     * Adapter tab id of the list that owns the current playback (0 activity, 1 works, 2
     * favourites, 3 local), not a page index; -1 means nothing is playing.
     */
    private int                  playingTab           = -1;

    /**
     * True only when the constructor got a non-empty list; decides in createView whether the
     * activity page and its title are added at all.
     */
    final private boolean        hasActivityRings;

    private final ArrayList<RingResItem>      activityRings;

    private TextWatcher          searchTextWatcher    = new UiMessageCallback(this);

    private EditText             searchEdit;

    View                         clearEditView;

    /**
     * Lets onResume skip its reload on the first resume, since createView and onAsyncAction
     * already handle the initial page.
     */
    private boolean              firstResume          = true;

    @Override
    public void onDownloadStarted(WebMusicItem item)
    {
    }

    @Override
    public void onProgress(WebMusicItem item)
    {
    }

    @Override
    public void onError(boolean error)
    {
    }

    @Override
    public void onSdcardSpaceError()
    {
    }

    @Override
    public void onSdcardInvalid()
    {
    }

    @Override
    public void onDownloadCompleted()
    {
    }

    /**
     * Opens a column's ring list in a child activity with request code 100; onActivityResult
     * watches for that code to pass the child's choice straight back as this screen's result. A
     * null column is ignored.
     */
    @Override
    public final void openColumn(Colres colres)
    {
        if (colres != null)
        {
            Intent intent = new Intent(mActivity, RingShowColumnSelectRingActivity.class);
            intent.putExtra("colres", colres);
            intent.putExtra("tag_loc", mLoc);
            mActivity.startActivityForResult(intent, 100, R.anim.push_left_in, R.anim.push_right_out);
        }
    }
    
    /**
     * 
     * <p>
     * 构造函数。
     * </p>
     * 
     * @param activityRings
     *            空表示没有推荐的活动铃声
     */
    public RingShowSelectViewEntity(Context context, Application application, AnimationActivity activity, ArrayList<RingResItem> activityRings, String loc)
    {
        super(context, application, activity);
        // A null or empty list is stored as null with the flag false, so later code may treat a
        // non-null activityRings as non-empty.
        if (activityRings == null || activityRings.isEmpty())
        {
            hasActivityRings = false;
            this.activityRings = null;
        }
        else
        {
            hasActivityRings = true;
            this.activityRings = activityRings;
        }
        mLoc = loc;
        // Location tag and location type carried into the analyseUserOptStat calls made on
        // selection and on destroy.
        mLocType = NewStat.LOCTYPE_RELEASERINGSHOW_SELECT_RING;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createView()
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.ringshow_choose_and_set_ring_layout, null);
        tabScrollView = (HorizontalScrollView) contentView.findViewById(R.id.tab_scroll);
        tabGroup = (RadioGroup) contentView.findViewById(R.id.tab_group);
        // 滑动窗口
        viewPager = (ViewPager) contentView.findViewById(R.id.list_pager);
        List<View> viewList = new ArrayList<View>();
        // 先分类
        View columnView = inflater.inflate(R.layout.ringshow_choose_column_list, null);
        columnListView = (PullToRefreshListView) columnView.findViewById(R.id.column_list);
        columnEmptyStub = (ViewStub) columnView.findViewById(R.id.view_stub);
        // 我的作品
        View workView = inflater.inflate(R.layout.choose_and_set_ring_list, null);
        worksListView = (PullToRefreshListView) workView.findViewById(R.id.ring_list);
        this.worksListView.setClickBackTopListener(new ShowTipClickListener(this));
        this.worksEmptyStub = (ViewStub) workView.findViewById(R.id.view_stub);
        worksEmptyLayout = workView.findViewById(R.id.empty_layout);
        worksEmptyTipText = (TextView) workView.findViewById(R.id.empty_tip_text);
        worksCreateText = (TextView) workView.findViewById(R.id.create_work_textview);
        // 活动铃声
        View activityView = inflater.inflate(R.layout.choose_and_set_ring_list, null);
        activityListView = (PullToRefreshListView) activityView.findViewById(R.id.ring_list);
        this.activityListView.setClickBackTopListener(new TipDialogListener(this));
        // The activity list comes whole from the constructor, so pulling to refresh or page is
        // turned off for it.
        this.activityListView.setMode(PullToRefreshBase.Mode.DISABLED);
        this.activityEmptyStub = (ViewStub) activityView.findViewById(R.id.view_stub);
        this.activityEmptyLayout = activityView.findViewById(R.id.empty_layout);
        this.activityEmptyLayout.setVisibility(View.GONE);
        // 我的收藏
        View favoritesView = inflater.inflate(R.layout.choose_and_set_ring_list, null);
        favoritesListView = (PullToRefreshListView) favoritesView.findViewById(R.id.ring_list);
        this.favoritesListView.setClickBackTopListener(new CropListenerImpl(this));
        this.favoritesEmptyStub = (ViewStub) favoritesView.findViewById(R.id.view_stub);
        this.favoritesEmptyLayout = favoritesView.findViewById(R.id.empty_layout);
        this.favoritesEmptyTipText = (TextView) favoritesView.findViewById(R.id.empty_tip_text);
        this.favoritesCreateText = (TextView) favoritesView.findViewById(R.id.create_work_textview);
        // 本地上传
        View localSongView = inflater.inflate(R.layout.choose_and_set_localring_list_serach, null);
        clearEditView = localSongView.findViewById(R.id.clear_edit);
        searchEdit = (EditText) localSongView.findViewById(R.id.edit);
        clearEditView.setOnClickListener(this);
        searchEdit.addTextChangedListener(searchTextWatcher);
        // The filter works on allLocalAudios by reference, so refilling that list in
        // loadLocalAudios is enough for later searches to see the new data without a new filter.
        filterHelper = new LocalAudioFilter(allLocalAudios, this);
        localListView = (ListView) localSongView.findViewById(R.id.ring_list);
        searchEmptyView = localSongView.findViewById(R.id.search_result_empty_tv);
        restartScanView = localSongView.findViewById(R.id.restart_scan);
        restartScanView.setOnClickListener(this);
        columnListView.setOnRefreshListener(this);
        worksListView.setOnRefreshListener(this);
        favoritesListView.setOnRefreshListener(this);
        activityListView.setOnRefreshListener(this);
        ArrayList<String> titleNames = new ArrayList<String>();
        titleNames.add("分类");
        viewList.add(columnView);
        // Titles and pages are appended in lockstep; setupTabs gives each tab view its list
        // position as id and click target, which must equal the page index.
        if (hasActivityRings)
        {
            viewList.add(activityView);
            titleNames.add("活动铃声");
        }
        else
        {
            activityTabIndex = -1;
            worksTabIndex = 1;
            favoritesTabIndex = 2;
            localTabIndex = 3;
        }
        viewList.add(workView);
        titleNames.add("我的作品");
        viewList.add(favoritesView);
        titleNames.add("我的收藏");
        viewList.add(localSongView);
        titleNames.add("本地上传");
        setupTabs(titleNames);
        this.viewPager.setAdapter(new MyPagerAdapter(viewList));
        this.viewPager.setOnPageChangeListener(this);

        // 更换默认显示的页面
        this.columnResult = CacheForEverHelper.getColResResult(ReleaseRingShowActivity.getRingColRootId());
        if (this.columnResult == null || this.columnResult.isEmpty())
        {
            this.currentTab = 1;
        }
        else
        {
            this.currentTab = 0;
        }
        this.viewPager.setCurrentItem(currentTab);
        highlightTab(currentTab);
        return contentView;
    }

    /**
     * Builds one tab view per title, measuring every title with the tab's own paint and padding.
     * When the titles together fit the screen each tab is widened in proportion to its natural
     * width; otherwise all tabs stay WRAP_CONTENT and the strip scrolls. An empty list leaves the
     * existing tabs untouched.
     */
    private void setupTabs(ArrayList<String> roleList)
    {
        if (roleList.isEmpty())
        {
            return;
        }
        this.tabGroup.removeAllViews();

        // A throwaway instance of the tab layout, inflated only to read the padding and text paint
        // used for measuring.
        View sampleView = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.ringshow_selectring_title_item, null);
        TextView tabTextView = (TextView) sampleView.findViewById(R.id.tv);

        int paddingLeft = tabTextView.getPaddingLeft();
        int paddingRight = tabTextView.getPaddingRight();
        TextPaint paint = tabTextView.getPaint();

        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        int tabCount = roleList.size();
        float[] tabWidths = new float[tabCount];
        float totalTabsWidth = 0;
        // Natural width of each tab is its text width plus left and right padding, summed for the
        // fit test below.
        for (int i = 0; i < tabCount; i++)
        {
            tabWidths[i] = paint.measureText(roleList.get(i)) + paddingLeft + paddingRight;
            totalTabsWidth += tabWidths[i];
        }

        int tabWidth = RadioGroup.LayoutParams.WRAP_CONTENT;
        for (int i = 0; i < tabCount; i++)
        {
            View item =LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.ringshow_selectring_title_item, null);
            item.setId(i);
            item.setOnClickListener(new PhotoSelectListener(this,i));
            TextView tv = (TextView) item.findViewById(R.id.tv);
            tv.setText(roleList.get(i));

            // Because totalTabsWidth never changes inside the loop, either every tab is scaled or
            // none is. Example: screen 1080 px, natural widths 100, 150, 200, 150 (total 600): the
            // first tab gets 100 / 600 * 1080 = 180 px and the widths add up to the screen.
            if (totalTabsWidth <= screenWidth)
            {
                // 总宽度还不够屏幕宽，每个指标按比例增加宽度放大填充屏幕
                tabWidth = (int) (tabWidths[i] / totalTabsWidth * screenWidth);
            }
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(tabWidth, RadioGroup.LayoutParams.MATCH_PARENT);
            this.tabGroup.addView(item, params);
        }
    }

    /**
     * Colours the chosen tab's text, shows its indicator and hides the others, then scrolls the
     * strip to centre it. Indexes outside the current tab views, a missing activity or tab group
     * do nothing.
     */
    private void highlightTab(int index)
    {
        if (mActivity == null || (tabGroup == null) || index < 0 || index >= tabGroup.getChildCount())
        {
            return;
        }
        int textColor = mContext.getResources().getColor(R.color.localsearchfilebg);
        int textSelectColor = mContext.getResources().getColor(R.color.bottom_tab_textcolor_select);
        View selectedTab = null;
        for (int i = 0; i < tabGroup.getChildCount(); i++)
        {
            View tab = tabGroup.getChildAt(i);
            TextView tv = (TextView) tab.findViewById(R.id.tv);
            View iv = tab.findViewById(R.id.iv);
            if (i == index)
            {
                selectedTab = tab;
                tv.setTextColor(textSelectColor);
                iv.setVisibility(View.VISIBLE);
            }
            else
            {
                tv.setTextColor(textColor);
                iv.setVisibility(View.GONE);
            }
        }

        if (selectedTab != null)
        {
            // 如果有被选中的项，则滚动到正好居中
            int offsetX = selectedTab.getLeft();
            int tabWidth = selectedTab.getMeasuredWidth();

            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;

            // 居中的偏移量（希望最终的x）
            offsetX = offsetX + (tabWidth / 2) - (screenWidth / 2);
            tabScrollView.smoothScrollTo(offsetX, 0);
        }
    }

    /**
     * First load for the page chosen in createView: a cached column list is bound and pull-up
     * paging is allowed only while the result reports more pages; the activity page gets its
     * adapter built from the constructor's list. Other pages are left to onResume or
     * onPageSelected.
     */
    @Override
    protected void onAsyncAction()
    {
        super.onAsyncAction();
        if (currentTab == categoryTabIndex)
        {
            if (columnResult != null && !columnResult.isEmpty())
            {
                refreshColumnTab();
                if (columnResult.hasMore())
                {
                    this.columnListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
                else
                {
                    this.columnListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    columnListView.showNoMoreFooter();
                }
            }
        }
        else if (currentTab == activityTabIndex)
        {
            activityRingAdapter = new RingListAdapter3(mContext, activityRings, this, 0, 1, activityListView.getRefreshableView(), false);
            activityListView.setAdapter(activityRingAdapter);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (firstResume)
        {
            firstResume = false;
            return;
        }
        if (currentTab == categoryTabIndex)
        {
            if (columnResult == null || columnResult.isEmpty())
            {
                // 请求服务端
                requestColumns(true, true);
            }
        }
        else if (currentTab == localTabIndex && (localAudioList == null || localAudioList.isEmpty()))
        {
            loadLocalAudios();
        }
        else
        {
            ConfigInfo info = AppSession.getInstance().getConfigInfo();
            if (currentTab == worksTabIndex)
            {
                if (info != null && info.isLogin() && ((worksResult == null) || worksResult.isEmpty()))
                {
                    // 请求服务端
                    requestWorks(true, true);
                }
            }
            else if (currentTab == favoritesTabIndex)
            {
                // 我的收藏
                if (info != null && info.isLogin() && ((favoritesResult == null) || favoritesResult.isEmpty()))
                {
                    // 请求服务端
                    requestFavorites(true, true);
                }
            }
        }
    }
    
    /**
     * Prefers the cached local audio data; both lists get their own copy of it so filtering can
     * later shrink localAudioList without losing the full set. With no cached data it falls back
     * to a full scan.
     */
    private void loadLocalAudios() {
        // 加载本地数据
        AudioInfoData data = AudioInfoCache.getLocalAudioData(true);
        if (data != null && data.hasData())
        {
            // 直接显示缓存中的本地歌曲列表
            localAudioList.clear();
            localAudioList.addAll(data.getList());
            // 用于文本过滤
            allLocalAudios.clear();
            allLocalAudios.addAll(data.getList());
            // The adapter is built with tab id 3, which is the id onPlayItem and onSetItem receive
            // for local rows.
            localAudioAdapter = new SelectMusicAdapter(mContext, localAudioList, this, 3, 1, localListView);
            localListView.setAdapter(localAudioAdapter);
        }
        else
        {
            // 没有缓存数据，重新扫描
            scanLocalAudio();
        }
    }

    /**
     * Called with works data in hand: hides the retry view, then shows either the empty prompt or
     * the list. The tab id 1 passed to setTabLoading is the works id, not a page index.
     */
    final void refreshWorksTab()
    {
        setTabLoading(false, 1);
        // The empty prompt shows the no-works tip while hiding the create button, unlike the
        // logged-out prompt set in requestWorks.
        if (worksResult == null || worksResult.isEmpty())
        {
            worksCreateText.setOnClickListener(this);
            worksCreateText.setText("创作");
            worksCreateText.setVisibility(View.GONE);
            worksEmptyTipText.setText(R.string.select_work_no_work_tip);
            worksEmptyTipText.setVisibility(View.VISIBLE);
            worksEmptyLayout.setVisibility(View.VISIBLE);
            if (worksListView != null)
            {
                worksListView.setVisibility(View.GONE);
            }
        }
        else
        {
            worksEmptyLayout.setVisibility(View.GONE);
            if (worksListView != null)
            {
                worksListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same as refreshWorksTab for the favourites list, tab id 2.
     */
    final void refreshFavoritesTab()
    {
        setTabLoading(false, 2);
        if (favoritesResult == null || favoritesResult.isEmpty())
        {
            this.favoritesEmptyTipText.setText("你收藏的铃声会在这里");
            this.favoritesCreateText.setVisibility(View.GONE);
            this.favoritesEmptyTipText.setVisibility(View.VISIBLE);
            this.favoritesEmptyLayout.setVisibility(View.VISIBLE);
            if (favoritesListView != null)
            {
                favoritesListView.setVisibility(View.GONE);
            }
        }
        else
        {
            this.favoritesEmptyLayout.setVisibility(View.GONE);
            if (favoritesListView != null)
            {
                favoritesListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows (reload true) or hides the tap-to-retry view for tab id 0, 1 or 2. Each retry view is
     * inflated from its ViewStub on first need and the stub reference dropped, because a ViewStub
     * can be inflated only once; later calls just toggle visibility. Other ids do nothing.
     */
    private void setTabLoading(boolean reload, int tabIndex)
    {
        if (reload)
        {
            switch (tabIndex)
            {
                case 0:
                    if (columnEmptyView == null)
                    {
                        // Tab id 0 takes its retry view from the activity page's stub and hides
                        // the activity list and empty layout.
                        columnEmptyView = activityEmptyStub.inflate();
                        activityEmptyStub = null;
                        columnEmptyView.setOnClickListener(this);
                    }
                    columnEmptyView.setVisibility(View.VISIBLE);
                    activityEmptyLayout.setVisibility(View.GONE);
                    activityListView.setVisibility(View.GONE);
                    break;

                case 1:
                    if (worksEmptyView == null)
                    {
                        worksEmptyView = worksEmptyStub.inflate();
                        worksEmptyStub = null;
                        worksEmptyView.setOnClickListener(this);
                    }
                    worksEmptyView.setVisibility(View.VISIBLE);
                    worksEmptyLayout.setVisibility(View.GONE);
                    worksListView.setVisibility(View.GONE);
                    break;
                case 2:
                    if (favoritesEmptyView == null)
                    {
                        favoritesEmptyView = favoritesEmptyStub.inflate();
                        favoritesEmptyStub = null;
                        favoritesEmptyView.setOnClickListener(this);
                    }
                    favoritesEmptyView.setVisibility(View.VISIBLE);
                    favoritesEmptyLayout.setVisibility(View.GONE);
                    favoritesListView.setVisibility(View.GONE);
                    break;
            }
        }
        else
        {
            // 隐藏重新加载提示
            switch (tabIndex)
            {
                case 0:
                    if (columnEmptyView != null)
                    {
                        columnEmptyView.setVisibility(View.GONE);
                    }
                    break;

                case 1:
                    if (worksEmptyView != null)
                    {
                        worksEmptyView.setVisibility(View.GONE);
                    }
                    break;

                case 2:
                    if (favoritesEmptyView != null)
                    {
                        favoritesEmptyView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Swaps the column list for a tip view when empty, inflating the column stub the first time
     * and keeping the default text when no tip is given. The adapter's columns are cleared too, so
     * a later refresh starts from an empty list.
     */
    private void showColumnEmptyTip(boolean empty, String emptyTipStr)
    {
        if (empty)
        {
            if (searchEmptyStubView == null)
            {
                searchEmptyStubView = columnEmptyStub.inflate();
                columnEmptyStub = null;
                emptyImageText = (TextView) searchEmptyStubView.findViewById(R.id.empty_image);
                searchEmptyStubView.setOnClickListener(this);
            }
            searchEmptyStubView.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(emptyTipStr))
            {
                emptyImageText.setText(emptyTipStr);
            }
            columnListView.setVisibility(View.GONE);
            if (columnAdapter != null)
            {
                columnAdapter.setColumns(null);
            }
        }
        else
        {
            columnListView.setVisibility(View.VISIBLE);
            if (searchEmptyStubView != null)
            {
                searchEmptyStubView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Drops the works request handle after cancelling it, so a later cancel is a no-op, and
     * removes the loading layout.
     */
    final void cancelWorksRequest()
    {
        if (this.worksRequest != null)
        {
            this.worksRequest.cancel();
            this.worksRequest = null;
        }
        removeLoadingLayout();
    }

    final void cancelFavoritesRequest()
    {
        if (this.favoritesRequest != null)
        {
            this.favoritesRequest.cancel();
            this.favoritesRequest = null;
        }
    }

    /**
     * Routes clicks by view identity: prompt texts start login with codes 20 or 21 (handled in
     * handleOtherCommand) only when logged out, retry views hide themselves and refetch, and the
     * rescan button clears the search before scanning. Each branch returns so one view triggers
     * one action.
     */
    @Override
    public void onClick(View v)
    {
        if (v == worksCreateText || v == worksEmptyTipText)
        {
            ConfigInfo info = AppSession.getInstance().getConfigInfo();
            if (info == null || info.isNotLogin())
            {
                login(20);
            }
            return;
        }
        if (v == favoritesEmptyTipText || v == favoritesCreateText)
        {
            ConfigInfo info = AppSession.getInstance().getConfigInfo();
            if (info == null || info.isNotLogin())
            {
                login(21);
            }
            return;
        }
        if (v == restartScanView)
        {
            if (searchEdit != null)
            {
                // Clearing the search text first means the text watcher can restore the full list
                // before the rescan replaces it.
                searchEdit.setText("");
            }
            if (searchEmptyView != null)
            {
                searchEmptyView.setVisibility(View.GONE);
            }
            scanLocalAudio();
            return;
        }
        if (v == worksEmptyView)
        {
            setTabLoading(false, 1);
            requestWorks(true, true);
            return;
        }
        if (v == favoritesEmptyView)
        {
            setTabLoading(false, 2);
            requestFavorites(true, true);
            return;
        }
        if (v == clearEditView)
        {
            searchEdit.setText("");
            return;
        }
        if (v == searchEmptyStubView)
        {
            // 重新加载分类列表
            showColumnEmptyTip(false, null);
            requestColumns(true, true);
            return;
        }
    }

    /**
     * Fetches the user's works; returns false when nothing was sent. Logged out, it turns the
     * empty layout into a login prompt. A refresh asks for the first page with request code -200;
     * paging needs a previous result that hasMore and sends the next page index plus the stored
     * page id. The request code keys the wait dialog or timer, so onCancel and onTimeout can find
     * this request again.
     */
    private boolean requestWorks(boolean refresh, boolean showLoading)
    {
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (info == null || info.isNotLogin())
        {
            this.worksCreateText.setOnClickListener(this);
            this.worksCreateText.setText("登录");
            this.worksEmptyTipText.setText("登录后才能查看哦");
            this.worksCreateText.setVisibility(View.VISIBLE);
            this.worksEmptyTipText.setVisibility(View.VISIBLE);
            this.worksEmptyLayout.setVisibility(View.VISIBLE);
            if (worksListView != null)
            {
                worksListView.setVisibility(View.GONE);
            }
            return false;
        }
        this.worksEmptyLayout.setVisibility(View.GONE);
        String userId = info.getUserId();
        UserMakeWorkRequest request = new UserMakeWorkRequest(userId);
        if (refresh)
        {
            request.requestCode = -200;
        }
        else
        {
            // Example: with worksResult at page index 2 and hasMore true, the next request asks
            // for page "3" with the same page id; with hasMore false nothing is sent and the
            // caller gets false.
            if (this.worksResult == null || !this.worksResult.hasMore())
            {
                return false;
            }
            request.setPageIndex(String.valueOf(worksResult.getPageIndex() + 1));
            request.setPageId(worksResult.getPageId());
        }
        String cacheKey = request.getCacheKey();
        worksRequest = RequestSender.send(request, worksListener, cacheKey);
        // A visible wait dialog is used for user-driven loads; pull-up paging only starts a
        // timeout timer so the pull spinner stays the sole indicator.
        if (showLoading)
        {
            showWaitDialog(0, true, request.requestCode);
        }
        else
        {
            startTimer(request.requestCode, 0);
        }
        return true;
    }

    /**
     * Same flow as requestWorks for favourites, with refresh code -300, the favourites listener
     * and handle.
     */
    private boolean requestFavorites(boolean refresh, boolean showLoading)
    {
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (info == null || info.isNotLogin())
        {
            this.favoritesCreateText.setText("登录");
            this.favoritesCreateText.setOnClickListener(this);
            this.favoritesEmptyTipText.setText("登录后才能查看哦");
            this.favoritesEmptyTipText.setVisibility(View.VISIBLE);
            this.favoritesCreateText.setVisibility(View.VISIBLE);
            this.favoritesEmptyLayout.setVisibility(View.VISIBLE);
            if (favoritesListView != null)
            {
                favoritesListView.setVisibility(View.GONE);
            }
            return false;
        }
        this.favoritesEmptyLayout.setVisibility(View.GONE);
        String userId = info.getUserId();
        UserLikeRingWorksRequest request = new UserLikeRingWorksRequest(userId);
        if (refresh)
        {
            request.requestCode = -300;
        }
        else
        {
            if (this.favoritesResult == null || !this.favoritesResult.hasMore())
            {
                return false;
            }
            request.setPageIndex(String.valueOf(favoritesResult.getPageIndex() + 1));
            request.setPageId(favoritesResult.getPageId());
        }
        String cacheKey = request.getCacheKey();
        favoritesRequest = RequestSender.send(request, favoritesListener, cacheKey);
        if (showLoading)
        {
            showWaitDialog(0, true, request.requestCode);
        }
        else
        {
            startTimer(request.requestCode, 0);
        }
        return true;
    }

    /**
     * Runs when the wait dialog is dismissed by the user and stops the matching work by the
     * dialog's request id: -1000 flags the local scan as cancelled, the works and favourites codes
     * cancel their requests, and 252 only logs an error. The cast comes first, so the null check
     * covers a null dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        // 取消网络请求
        WaitDialog waitDialog = (WaitDialog) dialog;
        if (waitDialog == null)
        {
            return;
        }
        super.onCancel(dialog);
        switch (waitDialog.requestId)
        {
            case 252:
                HttpManager2.logError(-1, 252);
                break;
            case -1000:
                if (audioFilterTask != null)
                {
                    audioFilterTask.cancelled = true;
                    audioFilterTask = null;
                }
                break;
            case -200:
            case 250:
                cancelWorksRequest();
                break;

            case -300:
            case 251:
                cancelFavoritesRequest();
                break;
            default:
                break;
        }
    }

    /**
     * Starts a background local audio scan with a cancellable wait dialog (id -1000), but only
     * when the network check passes. If local audio is playing it is stopped first, since the list
     * and its indexes will change.
     */
    private void scanLocalAudio()
    {
        if (playingTab == 3)
        {
            stopPlayer();
        }
        if (NetworkUtils.isNetworkAvailable(mContext, true))
        {
            audioFilterTask = new LocalAudioScanner();
            audioFilterTask.start(mContext, this, true);
            showWaitDialog(-1, true, -1000);
        }
    }

    /**
     * Handles a timed-out request by code: stops the matching pull spinner, cancels the request,
     * toasts, and for works or favourites shows the retry view only when no data is on screen, so
     * a failed page load keeps existing rows. Code -1 is the column paging code set in
     * requestColumns; 252 replaces the column list with a timeout tip.
     */
    @Override
    public void onTimeout(WaitDialog waitDialog, int requestCode)
    {
        super.onTimeout(waitDialog, requestCode);
        switch (requestCode)
        {
            case -1:
                this.columnListView.onRefreshComplete();
                // 请求超时
                HttpManager2.logError(-1, -1);
                toast(R.string.network_timeout);
                break;

            case -200:
            case 250:
                worksListView.onRefreshComplete();
                cancelWorksRequest();
                if (requestCode == -200)
                {
                    toast(R.string.network_timeout);
                }
                else
                {
                    toast(R.string.network_timeout, "SelectRingViewEntity::5");
                }
                if (worksResult == null || worksResult.isEmpty())
                {
                    setTabLoading(true, 1);
                }
                break;

            case -300:
            case 251:
                favoritesListView.onRefreshComplete();
                cancelFavoritesRequest();
                if (requestCode == -300)
                {
                    toast(R.string.network_timeout);
                }
                else
                {
                    toast(R.string.network_timeout, "SelectRingViewEntity::8");
                }
                if (favoritesResult == null || favoritesResult.isEmpty())
                {
                    setTabLoading(true, 2);
                }
                break;

            case 252:
                HttpManager2.logError(-1, 252);
                String title = MyApplication.getInstance().getString(R.string.network_timeout);
                showColumnEmptyTip(true, title);
                break;
            default:
                break;
        }
    }

    /**
     * Cache name for a play item, checked in order: a local audio's own path, then the dym item,
     * then the ring item; anything else, including a non-PlayItemData, gives null.
     */
    @Override
    protected String formatAudioCacheFileName(Object data)
    {
        if (data instanceof PlayItemData)
        {
            if (((PlayItemData) data).audioInfo != null)
            {
                return ((PlayItemData) data).audioInfo.mPath;
            }
            else
            {
                if (((PlayItemData) data).dymItem != null)
                {
                    return formatPlayCacheFileByDym(((PlayItemData) data).dymItem);
                }
                else
                {
                    if (((PlayItemData) data).ringItem != null)
                    {
                        return formatPlayCacheFileByRingItem(((PlayItemData) data).ringItem);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Turns PlayItemData into a player item by its type: ring types (0, 1, 2 and 4) go through the
     * ring helper with the cache path, anything else is played from the local file path.
     * playingTab is updated only when an item was actually built.
     */
    @Override
    protected PlayableItem createPlayableItem(Object data, String theCacheFilePath)
    {
        PlayItemData playItem = (PlayItemData) data;

        PlayableItem audioPlayItem = null;
        switch (playItem.type)
        {
            case 0:// 活动铃声
            case 1:// 我的作品
            case 2:// 我的收藏
            case 4:
                RingResItem resItem = ((PlayItemData) data).ringItem;
                if (resItem != null)
                {
                    audioPlayItem = createPlayableItemByRingItem(resItem, theCacheFilePath);
                    playingTab = playItem.type;
                }
                break;
            default:
                AudioInfo audioInfo = ((PlayItemData) data).audioInfo;
                if (audioInfo != null && audioInfo.mPath != null)
                {
                    audioPlayItem = new LocalPlayableItem(audioInfo.mPath);
                    playingTab = playItem.type;
                }
                break;
        }
        return audioPlayItem;
    }

    /**
     * Decides whether a play request targets the item already playing, so the base class can stop
     * it instead of restarting. For local playback the page index is first mapped to a tab id, and
     * a match needs the local page to be visible plus the same item object and row index. For
     * other lists the category, item object and index must all match. A null willPlayItem never
     * matches.
     */
    @Override
    protected boolean isTheSamePlayableItem(PlayableItem lastPlayItem, PlayableItem willPlayItem, int category, int willIndex)
    {
        boolean sameItem = false;
        if (willPlayItem != null)
        {
            if (playingTab == 3)
            { // 播放本地歌曲
                if (lastPlayItem == willPlayItem && willIndex == mCurPlayIndex)
                {
                    int curPlayingTab = -1;
                    if (currentTab == activityTabIndex)
                    {
                        curPlayingTab = 0;
                    }
                    else if (currentTab == worksTabIndex)
                    {
                        curPlayingTab = 1;
                    }
                    else if (currentTab == favoritesTabIndex)
                    {
                        curPlayingTab = 2;
                    }
                    else if (currentTab == localTabIndex)
                    {
                        curPlayingTab = 3;
                    }
                    if (3 == curPlayingTab)
                    {
                        sameItem = true;
                    }
                }
            }
            else if (category == mCurPlayCategory && lastPlayItem == willPlayItem && willIndex == mCurPlayIndex)
            {
                sameItem = true;
            }
        }
        return sameItem;
    }

    @Override
    protected void onPlayerStarted()
    {
        super.onPlayerStarted();
        updatePlayIndexes();
    }

    /**
     * Highlights the playing row only in the adapter matching playingTab and clears every other
     * adapter; ids 4 and unknown values clear all, so no more than one list ever shows a playing
     * row.
     */
    private void updatePlayIndexes()
    {
        switch (playingTab)
        {
            case 0://活动
                if (worksRingAdapter != null)
                {
                    worksRingAdapter.setPlayIndex(-1);
                }
                if (activityRingAdapter != null)
                {
                    activityRingAdapter.setPlayIndex(mCurPlayIndex);
                }
                if (favoritesRingAdapter != null)
                {
                    favoritesRingAdapter.setPlayIndex(-1);
                }
                if (localAudioAdapter != null)
                {
                    localAudioAdapter.setPlayIndex(-1);
                }
                break;
            case 1://作品
                if (worksRingAdapter != null)
                {
                    worksRingAdapter.setPlayIndex(mCurPlayIndex);
                }
                if (activityRingAdapter != null)
                {
                    activityRingAdapter.setPlayIndex(-1);
                }
                if (favoritesRingAdapter != null)
                {
                    favoritesRingAdapter.setPlayIndex(-1);
                }
                if (localAudioAdapter != null)
                {
                    localAudioAdapter.setPlayIndex(-1);
                }
                break;
            case 2://收藏
                if (worksRingAdapter != null)
                {
                    worksRingAdapter.setPlayIndex(-1);
                }
                if (activityRingAdapter != null)
                {
                    activityRingAdapter.setPlayIndex(-1);
                }
                if (favoritesRingAdapter != null)
                {
                    favoritesRingAdapter.setPlayIndex(mCurPlayIndex);
                }
                if (localAudioAdapter != null)
                {
                    localAudioAdapter.setPlayIndex(-1);
                }
                break;
            case 3://本地
                if (worksRingAdapter != null)
                {
                    worksRingAdapter.setPlayIndex(-1);
                }
                if (activityRingAdapter != null)
                {
                    activityRingAdapter.setPlayIndex(-1);
                }
                if (favoritesRingAdapter != null)
                {
                    favoritesRingAdapter.setPlayIndex(-1);
                }
                if (localAudioAdapter != null)
                {
                    localAudioAdapter.setPlayIndex(mCurPlayIndex);
                }
                break;
            case 4:
                if (worksRingAdapter != null)
                {
                    worksRingAdapter.setPlayIndex(-1);
                }
                if (activityRingAdapter != null)
                {
                    activityRingAdapter.setPlayIndex(-1);
                }
                if (favoritesRingAdapter != null)
                {
                    favoritesRingAdapter.setPlayIndex(-1);
                }
                if (localAudioAdapter != null)
                {
                    localAudioAdapter.setPlayIndex(-1);
                }
                break;
            default:
                if (worksRingAdapter != null)
                {
                    worksRingAdapter.setPlayIndex(-1);
                }
                if (activityRingAdapter != null)
                {
                    activityRingAdapter.setPlayIndex(-1);
                }
                if (favoritesRingAdapter != null)
                {
                    favoritesRingAdapter.setPlayIndex(-1);
                }
                if (localAudioAdapter != null)
                {
                    localAudioAdapter.setPlayIndex(-1);
                }
                break;
        }
    }

    /**
     * Playback ended: forgets the owning list and clears highlights in every adapter.
     */
    @Override
    protected void onPlayerStopped()
    {
        super.onPlayerStopped();
        playingTab = -1;
        if (this.worksRingAdapter != null)
        {
            this.worksRingAdapter.setPlayIndex(-1);
        }
        if (this.activityRingAdapter != null)
        {
            this.activityRingAdapter.setPlayIndex(-1);
        }
        if (this.favoritesRingAdapter != null)
        {
            this.favoritesRingAdapter.setPlayIndex(-1);
        }
        if (this.localAudioAdapter != null)
        {
            this.localAudioAdapter.setPlayIndex(-1);
        }
        if (this.localAudioAdapter != null)
        {
            this.localAudioAdapter.setPlayIndex(-1);
        }
    }

    /**
     * For local audio only a toast is shown and the base handling and highlight reset are skipped;
     * other lists get the base error handling and all highlights cleared.
     */
    @Override
    protected void onPlayerError(String msg)
    {
        if (playingTab == 3)
        {
            toast("歌曲无法播放，格式不支持或者文件不存在");
        }
        else
        {
            super.onPlayerError(msg);
            playingTab = -1;
            if (this.worksRingAdapter != null)
            {
                this.worksRingAdapter.setPlayIndex(-1);
            }
            if (this.activityRingAdapter != null)
            {
                this.activityRingAdapter.setPlayIndex(-1);
            }
            if (this.favoritesRingAdapter != null)
            {
                this.favoritesRingAdapter.setPlayIndex(-1);
            }
            if (this.localAudioAdapter != null)
            {
                this.localAudioAdapter.setPlayIndex(-1);
            }
            if (this.localAudioAdapter != null)
            {
                this.localAudioAdapter.setPlayIndex(-1);
            }
        }
    }

    @Override
    public CharSequence getTitle()
    {
        return "";
    }

    /**
     * Sorts a non-empty scan result, first asking the JDK for its legacy merge sort, then posts
     * the list to mUIHandler so the UI-side LocalAudioSortRunnable applies it. A null or empty
     * result is posted unsorted.
     */
    @Override
    public void onLoadLocalAudioComplete(ArrayList<AudioInfo> result)
    {
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        if (result != null && result.size() > 0)
        {
            Collections.sort(result);
        }
        mUIHandler.post(new LocalAudioSortRunnable(this, result));
    }

    /**
     * Plays or stops row index of the list given by tabIndex (0 activity, 1 works, 2 favourites, 3
     * local). All highlights are cleared first and recomputed at the end, so an early break, such
     * as a missing local file, leaves no row highlighted. The index is used directly on the list,
     * so it must be within the list the adapter shows.
     */
    @Override
    public void onPlayItem(int index, int tabIndex)
    {
        if (worksRingAdapter != null)
        {
            worksRingAdapter.setPlayIndex(-1);
        }
        if (activityRingAdapter != null)
        {
            activityRingAdapter.setPlayIndex(-1);
        }
        if (favoritesRingAdapter != null)
        {
            favoritesRingAdapter.setPlayIndex(-1);
        }
        if (localAudioAdapter != null)
        {
            localAudioAdapter.setPlayIndex(-1);
        }
        switch (tabIndex)
        {
            case 0:
                // 直接播放铃声
                if (this.activityRings != null && !this.activityRings.isEmpty())
                {
                    RingResItem item = this.activityRings.get(index);
                    // PlayItemData carries the source type that createPlayableItem and
                    // isTheSamePlayableItem later switch on; it matches tabIndex here.
                    PlayItemData playItem = new PlayItemData(null, item, 0);
                    playOrStop(playItem, tabIndex, index);
                    playingTab = 0;
                }
                break;
            case 1:
                // 直接播放铃声
                if ((worksResult != null) && !worksResult.isEmpty())
                {
                    RingResItem item = worksResult.mResItems.get(index);
                    PlayItemData playItem = new PlayItemData(null, item, 1);
                    playOrStop(playItem, tabIndex, index);
                    playingTab = 1;
                }
                break;
            case 2:
                // 直接播放铃声
                if ((favoritesResult != null) && !favoritesResult.isEmpty())
                {
                    RingResItem item = favoritesResult.mResItems.get(index);
                    PlayItemData playItem = new PlayItemData(null, item, 2);
                    playOrStop(playItem, tabIndex, index);
                    playingTab = 2;
                }
                break;
            case 3:
                if (localAudioList != null)
                {
                    AudioInfo item = localAudioList.get(index);
                    File file = new File(item.mPath);
                    if (!file.exists())
                    {
                        toast("歌曲无法播放，格式不支持或者文件不存在");
                        break;
                    }
                    PlayItemData playItem = new PlayItemData(item, null, 3);
                    playOrStop(playItem, tabIndex, index);
                    playingTab = 3;
                }
                break;
        }
        updatePlayIndexes();
    }

    /**
     * Returns the chosen item to the caller. Each source records a statistic and a source code for
     * the result: works "5", activity "9", favourites "7", local "6". Local files are checked
     * first and, if the path is null or gone, the user is told and the screen stays open. Any
     * other tabIndex still finishes, with no item and an empty code.
     */
    @Override
    public void onSetItem(int index, int tabIndex)
    {
        AudioInfo audioItem = null;
        RingResItem item = null;
        String wksrc = "";
        if (tabIndex == 1)
        {
            item = worksResult.mResItems.get(index);
            mLocName = "我的作品";
            analyseUserOptStat(mLoc,item.getTitle(), NewStat.OBJTYPE_RING, "16",index, null);
            wksrc = "5";
        }
        else if (tabIndex == 0)
        {
            item = this.activityRings.get(index);
            mLocName = "活动铃声";
            analyseUserOptStat(mLoc,item.getTitle(), NewStat.OBJTYPE_RING, "16",index, null);
            wksrc = "9";
        }
        else if (tabIndex == 2)
        {
            item = this.favoritesResult.mResItems.get(index);
            mLocName = "我的收藏";
            analyseUserOptStat(mLoc,item.getTitle(), NewStat.OBJTYPE_RING, "16", index,null);
            wksrc = "7";
        }
        else if (tabIndex == 3)
        {
            audioItem = localAudioList.get(index);
            String path = audioItem.mPath;
            if (path == null)
            {
                audioItem = null;
                toast("文件已被删除!");
            }
            else
            {
                File file = new File(path);
                if (!file.exists())
                {
                    audioItem = null;
                    toast("文件已被删除!");
                }
            }
            if (audioItem == null)
            {
                return;
            }
            mLocName = "本地上传";
            analyseUserOptStat(mLoc,audioItem.getTitle(), NewStat.OBJTYPE_RING, "16",index, null);
            wksrc = "6";
        }
        finishWithResult(item, audioItem, tabIndex,wksrc);
    }

    /**
     * Packs the choice into the result intent (ring under "ring_res" or audio under "audioinfo",
     * plus "type" and "wksrc"), returns RESULT_OK and closes the activity; absent items are simply
     * left out.
     */
    private void finishWithResult(RingResItem ringResItem, AudioInfo audioItem, int tabIndex,String wksrc)
    {
        Intent intent = new Intent();
        intent.putExtra("wksrc", wksrc);
        if (ringResItem != null)
        {
            intent.putExtra("ring_res", ringResItem);
        }
        if (audioItem != null)
        {
            intent.putExtra("audioinfo", audioItem);
        }
        intent.putExtra("type", tabIndex);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    @Override
    public void onClickDownloadCtl(int index, int tabIndex)
    {

    }

    @Override
    protected void createDownloadHelper(boolean webDownload)
    {

    }

    @Override
    public void onDownloadRingring(String url)
    {

    }

    /**
     * Records the leave statistic and stops any playback so audio does not continue after the
     * screen is gone.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        analyseUserOptStat(mLoc, "", "", "15", 0,null);
        PlayerService playerService = getPlayer();
        if (playerService != null) {
            playerService.stopPlayback();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    /**
     * Loads the newly shown page if needed, then records it as current and highlights its tab.
     * Columns and local audio are fetched only when empty; the activity adapter is built once;
     * works and favourites redraw from held data or fetch from the server, which shows the login
     * prompt when logged out.
     */
    @Override
    public void onPageSelected(int index)
    {
        if (index == categoryTabIndex)
        {
            if (this.columnResult == null || this.columnResult.isEmpty())
            {
                requestColumns(true, true);
            }
        }
        else if (index == activityTabIndex)
        {
            if (this.activityRingAdapter == null)
            {
                activityRingAdapter = new RingListAdapter3(mContext, activityRings, this, 0, 1, this.activityListView.getRefreshableView(), false);
                this.activityListView.setAdapter(activityRingAdapter);
            }
        }
        else if (index == worksTabIndex)
        {
            if ((worksResult != null) && !worksResult.isEmpty())
            {
                refreshWorksTab();
            }
            else
            {
                requestWorks(true, true);
            }
        }
        else if (index == favoritesTabIndex)
        {
            if ((favoritesResult != null) && !favoritesResult.isEmpty())
            {
                refreshFavoritesTab();
            }
            else
            {
                requestFavorites(true, true);
            }
        }
        else if (index == localTabIndex && (localAudioList == null || localAudioList.isEmpty()))
        {// 本地上传
            loadLocalAudios();
        }
        currentTab = index;
        highlightTab(index);
    }

    /**
     * Codes 20 and 21 are the ones onClick passes to login from the works and favourites prompts;
     * each refreshes its list with a wait dialog.
     */
    @Override
    protected void handleOtherCommand(int reqNo)
    {
        super.handleOtherCommand(reqNo);
        switch (reqNo)
        {
            case 20:
                requestWorks(true, true);
                break;
            case 21:
                requestFavorites(true, true);
                break;
        }
    }

    @Override
    public void onClickItem(int index, int tabIndex)
    {
        onPlayItem(index, tabIndex);
    }

    @Override
    public void notifySetColorRingAdapter()
    {
        if (this.worksRingAdapter != null)
        {
            this.worksRingAdapter.notifyDataSetChanged();
        }
        if (favoritesRingAdapter != null)
        {
            favoritesRingAdapter.notifyDataSetChanged();
        }
        if (activityRingAdapter != null)
        {
            activityRingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    /**
     * Pull-up paging for the three pageable lists; when no request goes out (no more pages, or
     * logged out) a UI message ends the pull spinner, since no reply or timeout will do it.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView == worksListView) {
            if (!requestWorks(false, false)) {
                mUIHandler.sendEmptyMessage(100);
            }
        } else if (refreshView == favoritesListView) {
            if (!requestFavorites(false, false)) {
                mUIHandler.sendEmptyMessage(200);
            }
        } else if (refreshView == columnListView) {
            if (!requestColumns(false, false)) {
                mUIHandler.sendEmptyMessage(300);
            }
        }
    }

    /**
     * UI-thread messages: 100, 200 and 300 end the pull spinner of works, favourites and columns;
     * 400 restores the unfiltered local list; 500 applies a search result.
     */
    @Override
    protected void handleOtherUIMessage(Message msg) {
        super.handleOtherUIMessage(msg);
        switch (msg.what) {
            case 100: // 作品加载结束
                worksListView.onRefreshComplete();
                break;
            case 200: // 收藏加载结束
                favoritesListView.onRefreshComplete();
                break;
            case 300:
                this.columnListView.onRefreshComplete();
                break;
            case 400: // 取消搜索过滤，显示全部列表
                // Restores from allLocalAudios when it has data, else from the audio cache, else
                // starts a scan; the adapter keeps its reference to localAudioList, so refilling
                // that list and notifying is enough.
                if (allLocalAudios != null && !allLocalAudios.isEmpty()) {
                    localAudioList.clear();
                    localAudioList.addAll(allLocalAudios);
                    if (localAudioAdapter != null) {
                        localAudioAdapter.notifyDataSetChanged();
                        localListView.setSelection(0);
                    }
                } else {
                    // 重新加载本地数据
                    AudioInfoData data = AudioInfoCache.getLocalAudioData(true);
                    if (data != null && data.hasData()) {
                        localAudioList.clear();
                        localAudioList.addAll(data.getList());

                        if (localAudioAdapter != null) {
                            localAudioAdapter.notifyDataSetChanged();
                            localListView.setSelection(0);
                        }
                    } else {
                        // 重新扫描本地歌曲
                        scanLocalAudio();
                    }
                }

                localListView.setVisibility(View.VISIBLE);
                searchEmptyView.setVisibility(View.GONE);
                if (clearEditView != null) {
                    clearEditView.setVisibility(View.GONE);
                }
                break;
            case 500: // 显示搜索结果
                // An empty result only swaps in the empty view and keeps the old rows. A non-empty
                // one stops playback first, because replacing the rows changes what each index
                // points to.
                ArrayList<AudioInfo> filterSet = (ArrayList<AudioInfo>) msg.obj;
                if (filterSet.isEmpty()) {
                    localListView.setVisibility(View.GONE);
                    searchEmptyView.setVisibility(View.VISIBLE);
                } else {
                    stopPlayer();
                    localListView.setVisibility(View.VISIBLE);
                    searchEmptyView.setVisibility(View.GONE);

                    localAudioList.clear();
                    localAudioList.addAll(filterSet);
                    localAudioAdapter.notifyDataSetChanged();
                    localListView.setSelection(0);
                }
                break;
        }
    }

    /**
     * Drops any pending result before queueing the new one, so only the latest filter output
     * reaches the list.
     */
    @Override
    public void onFilterResult(List<AudioInfo> audiolist) {
        mUIHandler.removeMessages(500);
        mUIHandler.sendMessage(mUIHandler.obtainMessage(500, audiolist));
    }

    /**
     * Queries one page of columns under the ring column root id on channel "18". A refresh keeps
     * the request's own code; paging needs a result with more pages and uses code -1, which
     * onTimeout maps to ending the column pull spinner. Returns false when no request was sent.
     */
    private boolean requestColumns(boolean refresh, boolean showLoading)
    {
        // 接口查询
        QueryColResRequest request = new QueryColResRequest(ReleaseRingShowActivity.getRingColRootId());
        if (!refresh)
        {
            if (columnResult == null || !columnResult.hasMore())
            {
                return false;
            }
            request.setPageIndex(String.valueOf(columnResult.getPageIndex() + 1));
            request.setPageId(columnResult.getPageId());
            request.requestCode = -1;
        }
        request.setChannel("18");
        RequestSender2.send(request, columnListener).execute();
        if (showLoading)
        {
            showWaitDialog(0, true, request.requestCode);
        }
        else
        {
            startTimer(request.requestCode, 0);
        }
        return true;
    }

    /**
     * Binds columnResult to the list, building the adapter only once and reusing it later, or
     * shows the no-columns tip when the result is null or empty.
     */
    final void refreshColumnTab()
    {
        if (columnResult == null || columnResult.isEmpty())
        {
            if (columnAdapter != null)
            {
                columnAdapter.setColumns(null);
            }
            String noColString = MyApplication.getInstance().getString(R.string.ringshow_column_no_res);
            showColumnEmptyTip(true, noColString);
        }
        else
        {
            showColumnEmptyTip(false, null);
            if (columnAdapter != null)
            {
                columnAdapter.setColumns(columnResult.mColres.cols);
            }
            else
            {
                columnAdapter = new ColumnAdapter(mContext, columnResult.mColres.cols, this);
                columnListView.setAdapter(columnAdapter);
            }
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
    	if (resultCode == Activity.RESULT_OK
    			&& requestCode == 100) {
    		RingResItem ringResItem = (RingResItem) data.getSerializableExtra("ring_res");
    		int type = data.getIntExtra("type", -1);
    		String wksrc = data.getStringExtra("wksrc");
    		
    		finishWithResult(ringResItem, null, type,wksrc);
    	}
	}
}
