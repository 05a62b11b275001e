/*
 * Drives the ring-show activity detail screen: a cover and description header over a two-page
 * ViewPager whose pull-to-refresh lists show the hot ranking (tab type "3") and the newest ranking
 * (tab type "4"). Loading starts in onAsyncAction and continues through messages 1503 to 1508 on
 * mUIHandler and through requests whose replies reach onVolleyResponse or onTimeout by request
 * code: 281 and 295 for the activity, 275 for a first ranking page, -1 for a further page. Shared
 * state holds the activity, hotActResult with hotRanking wrapped around the same list, newRanking,
 * and pendingItem, a locally released MV kept at the top of the newest list. The header floats
 * over both lists; spacer header rows and onScroll's translation keep them aligned. Results from
 * the release and detail screens come back through onActivityResult under request codes 10 and 11.
 */
package com.iflytek.ui.ringshow;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.ActDescDelayedTask;
import com.iflytek.control.dialog.ActDescDialog;
import com.iflytek.control.dialog.ActDescUrlSpan;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.ringshow.request.Q_RingShow_Act_Req;
import com.iflytek.http.protocol.ringshow.request.RingShowAct;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.http.protocol.ringshow.request.RingShowRankRequest;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Act_Result;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Ranking_Result;
import com.iflytek.http.releaseringshow.ReleaseRingShowAction;
import com.iflytek.http.releaseringshow.RingShowReleaseItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.KuRingCordovaActivity;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.MyPagerAdapter;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.utility.ClickableColorSpan;
import com.iflytek.utility.ClickableLinkMovement;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.ScreenInfo;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TimeUtils;

import java.util.ArrayList;

/**
 * 彩铃秀活动详情页
 */
public class RingShowActDetailViewEntity1 extends BaseViewEntity implements
        OnPageChangeListener,
        View.OnClickListener,
        AbsListView.OnScrollListener,
        com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>,
        VolleyResponseListener,
        RingShowClickListener {

    /**
     * API level 11 is where View.setTranslationY appears; setHeaderTranslation checks this flag
     * and, below that level, posts a TranslationRunnable instead of calling it directly.
     */
    public static final boolean isPreHoneycomb = (Build.VERSION.SDK_INT < 11);

    private LayoutInflater inflater;

    /* 总控件 */
    private View backButton;        // 返回按键
    private View resLayout;         // 封面资源布局
    private SimpleDraweeView coverImage;     // 封面背景
    private TextView descText;      // 描述内容
    private ProgressBar progressBar;
    View topLayout;
    private ViewStub mainEmptyStub;
    private View mainEmptyView;
    private TextView mainEmptyText;

    /* Tab相关 */
    private View hotLayout;
    private TextView hotTab;
    private View newLayout;
    private TextView newTab;
    private View hotLine;
    private View newLine;
    private View createLayout;      // 发布MV按键

    /* 分页相关 */
    private ViewPager viewPager;

    /* 第一页相关 */
    private PullToRefreshListView hotList;
    private RingShowAdapter hotAdapter;
    private View hotHeaderView;
    private ViewStub hotEmptyStub;
    private View hotEmptyView;
    private TextView hotEmptyText;

    /* 第二页相关 */
    private PullToRefreshListView newList;
    RingShowAdapter newAdapter;
    private View newHeaderView;
    private ViewStub newEmptyStub;
    private View newEmptyView;
    private TextView newEmptyText;
    private final int maxItems = 5;

    /**
     * Holds the last activity result, either from message 1503 or from a 281/295 reply; a 275 hot
     * reply writes its list into it, creating an empty result when none exists, so the result
     * saved to cache always carries the current hot list.
     */
    Q_RingShow_Act_Result hotActResult;     // 热门活动(包括活动，热门排行结果)
    /**
     * Newest-tab data; it stays null until message 1504 finds a cached copy, a 275 reply for tab
     * "4" succeeds, or onActivityResult builds one around a pending item, and load-more merges
     * further pages into it.
     */
    Q_RingShow_Ranking_Result newRanking;   // 最新结果
    /**
     * Built from hotActResult's paging fields with the same mRingShowList reference, or replaced
     * by a 275 reply; its page index and page id feed the next load-more request and its hasMore
     * decides the hot list's pull mode.
     */
    private Q_RingShow_Ranking_Result hotRanking;

    /* 重点是活动Id */
    RingShowAct act;
    /**
     * Id passed in by the caller; used for requests and statistics whenever act is null or has an
     * empty id.
     */
    String actId;

    /* 配置属性 */
    private String fallbackTitle;
    /**
     * Passed as the refresh flag of the detail request sent after cached data is shown (message
     * 1506).
     */
    private boolean autoRefresh;
    private String sourceTag;
    private String locPrefix;

    /**
     * Set once the page-view statistic has been sent, so later rebinds of the header do not count
     * the visit again.
     */
    private boolean statSent = false;
    private boolean isLoading = false;

    /* 相关辅助变量 */
    private boolean firstResume = true;

    /**
     * Local MV still being released; while it is set, each fresh newest ranking gets a copy of it
     * inserted at index 0, and a ranking timeout for tab "4" clears it.
     */
    RingShowItem pendingItem;                                    // 本地发布中的MV
    /**
     * Cover height in pixels, screen width times 150/360; also used to place empty views before
     * resetHeaders has measured the header.
     */
    private int coverHeight;                                     // 封面高度
    /**
     * Item last opened from either list; the result of the detail screen (request code 11) removes
     * or updates this exact object in the current page's list.
     */
    private RingShowItem selectedItem;
    /**
     * Tab type of the most recent ranking request, "3" or "4"; replies and timeouts for codes 275
     * and -1 carry no tab, so they are routed by this value.
     */
    private String currentTabType;
    /**
     * Height of the spacer header rows, header height plus title height; zero until resetHeaders
     * runs, and onScroll adds it when rows above the first visible one have scrolled away.
     */
    private int contentTopMargin;
    /**
     * Last translation applied to topLayout; onPageSelected adds it to the header height to find
     * where the other list should put its first row.
     */
    private int scrollOffset = 0;
    private ActReleaseReceiver actReleaseReceiver;
    /**
     * Measured height of resLayout, taken in resetHeaders.
     */
    private int headerHeight;
    private int titleHeight;
    /**
     * Negative header height: the furthest the header may be shifted up, and the lower bound
     * onScroll clamps to.
     */
    private int headerTopOffset;
    private ActDescDialog descPopup;

    /**
     * 清除本地发布中的MV
     */
    static RingShowItem clearPendingItem(RingShowActDetailViewEntity1 entity) {
        // Always returns null after clearing the field, so callers can clear and reset their own
        // reference in one expression.
        entity.pendingItem = null;
        return null;
    }

    /**
     * 重新请求排行(不显示等待框)
     */
    static void reloadRanking(RingShowActDetailViewEntity1 entity, String tabType) {
        // Reloads a tab's first page with a timer instead of a wait dialog; tabType must be "3" or
        // "4" for the reply to be routed.
        entity.requestRanking(tabType, false);
    }

    /**
     * 打开活动描述中的链接
     */
    static void openDescLink(RingShowActDetailViewEntity1 entity, String url) {
        // Opens a link from the description in a web page activity titled with the activity name;
        // act must be non-null here, since its name is read without a check.
        Intent intent = new Intent(entity.mActivity, KuRingCordovaActivity.class);
        intent.putExtra("title", entity.act.name);
        intent.putExtra("link_url", url);
        intent.putExtra("tag_loc", entity.mLoc);
        entity.mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * 显示活动描述弹窗
     */
    static void showDescPopupFor(RingShowActDetailViewEntity1 entity, String desc) {
        entity.showDescPopup(desc);
    }

    /**
     * 构造函数
     */
    public RingShowActDetailViewEntity1(Context context, Application application,
                                        AnimationActivity activity,
                                        RingShowAct act,
                                        String actId,
                                        String fallbackTitle,
                                        boolean autoRefresh,
                                        String sourceTag, String locPrefix) {
        // Only stores configuration; views are built later in createView and data loading starts
        // in onAsyncAction.
        super(context, application, activity);
        // 活动对象
        this.act = act;
        // 活动Id
        this.actId = actId;
        // 如果活动对象为null或者活动名称为空，则使用fallbackTitle
        this.fallbackTitle = fallbackTitle;
        // 请求活动详情时是否刷新
        this.autoRefresh = autoRefresh;
        // 来源标记
        this.sourceTag = sourceTag;
        // 统计位置前缀
        this.locPrefix = locPrefix;

        // Statistics use the activity id as location id even before the activity object itself is
        // loaded.
        mLocId = actId;
        mLocType = NewStat.LOCTYPE_RINGSHOWACT;
    }

    @Override
    public void onTimeout(WaitDialog dialog, int requestCode) {
        // Every timeout hands its request code to HttpManager2.HttpLogHelper.record, the same call
        // onPageSelected makes for the requests it abandons.
        HttpManager2.HttpLogHelper.record(Integer.valueOf(requestCode));
        switch (requestCode) {
            /* 加载更多超时 */
            case -1:
                // A load-more timeout only has to stop the spinner of the tab that asked, found
                // through currentTabType.
                if ("3".equals(currentTabType)) {
                    hotList.onRefreshComplete();
                    toast(R.string.network_timeout);
                    break;
                }
                if ("4".equals(currentTabType)) {
                    newList.onRefreshComplete();
                    toast(R.string.network_timeout);
                }
                break;
            /* 排行请求超时 */
            case 275:
                // When the tab already shows rows a toast is enough; otherwise the whole page is
                // replaced by the retry view, whose click re-requests the ranking.
                if ("3".equals(currentTabType)) {
                    if (hotRanking != null && hotRanking.size() > 0) {
                        toast(R.string.network_timeout);
                        break;
                    }
                    showHotEmpty(true, mContext.getString(R.string.net_fail_tip));
                    break;
                }
                if ("4".equals(currentTabType)) {
                    // A failed newest-ranking load drops the pending item, so later newest results
                    // are no longer prefixed with its copy.
                    pendingItem = null;
                    if (newRanking != null && newRanking.size() > 0) {
                        toast(R.string.network_timeout);
                        break;
                    }
                    showNewEmpty(true, mContext.getString(R.string.net_fail_tip));
                }
                break;
            /* 活动详情请求超时 */
            case 281:
            case 295:
                // The detail request can fail whether or not cached data was shown first; the
                // full-screen retry view is used only when neither a list nor an activity is held.
                progressBar.setVisibility(View.GONE);
                if (hotActResult != null && (hotActResult.size() > 0 || hotActResult.mAct != null)) {
                    toast(R.string.network_timeout);
                    break;
                }
                showMainEmpty(true, mContext.getString(R.string.net_fail_tip));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancelled wait dialog passes its request id to the same log call that timeouts use.
        HttpManager2.HttpLogHelper.record(Integer.valueOf(((WaitDialog) dialog).requestId));
    }

    /**
     * 创建界面
     */
    @Override
    protected View createView() {
        // Views are inflated from the application context.
        inflater = LayoutInflater.from(MyApplication.getInstance());

        View rootView = inflater.inflate(R.layout.ringshow_actdetail1, null);
        backButton = rootView.findViewById(R.id.mp_back);
        backButton.setOnClickListener(this);

        mainEmptyStub = (ViewStub) rootView.findViewById(R.id.view_stub);
        topLayout = rootView.findViewById(R.id.top_layout);
        resLayout = rootView.findViewById(R.id.res_layout);     // 封面资源布局

        // 图片封面控件
        coverImage = (SimpleDraweeView) rootView.findViewById(R.id.image);
        coverImage.setOnClickListener(this);
        ScreenInfo screenInfo = MyApplication.getInstance().displayInfo;
        // Fixes the cover at a 360:150 ratio of the screen width; a 1080-pixel-wide screen gives
        // 1080 * 150 / 360 = 450 pixels.
        coverHeight = screenInfo.width * 150 / 360; // 封面比例初始化
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        params.height = coverHeight;
        params.width = screenInfo.width;

        // 描述控件
        descText = (TextView) rootView.findViewById(R.id.desc);
        descText.setOnClickListener(this);

        // 加载进度
        progressBar = (ProgressBar) rootView.findViewById(R.id.loadres_progress);

        hotLayout = rootView.findViewById(R.id.hot_layout);
        hotTab = (TextView) rootView.findViewById(R.id.hot_tab);
        newLayout = rootView.findViewById(R.id.new_layout);
        newTab = (TextView) rootView.findViewById(R.id.new_tab);
        hotLine = rootView.findViewById(R.id.hotline);
        newLine = rootView.findViewById(R.id.newline);

        /** 鲜花排行入口暂时不提供 */
        rootView.findViewById(R.id.flower_rank).setVisibility(View.GONE);

        hotLayout.setOnClickListener(this);
        hotTab.setOnClickListener(this);
        newLayout.setOnClickListener(this);
        newTab.setOnClickListener(this);

        viewPager = (ViewPager) rootView.findViewById(R.id.pager);

        createLayout = rootView.findViewById(R.id.create_layout);
        createLayout.setOnClickListener(this);

        // Title bar height, added to the header height for the list spacers and to the cover
        // height for early empty views.
        titleHeight = mContext.getResources().getDimensionPixelSize(R.dimen.title_height);

        // 封装两页列表
        ArrayList<View> viewList = new ArrayList<View>();
        View hotPage = inflater.inflate(R.layout.ringshow_listview_layout, null);
        hotList = (PullToRefreshListView) hotPage.findViewById(R.id.listview);
        hotEmptyStub = (ViewStub) hotPage.findViewById(R.id.view_stub);
        View newPage = inflater.inflate(R.layout.ringshow_listview_layout, null);
        newList = (PullToRefreshListView) newPage.findViewById(R.id.listview);
        newEmptyStub = (ViewStub) newPage.findViewById(R.id.view_stub);

        /* 滚动监听 */
        hotList.setOnScrollListener(this);
        newList.setOnScrollListener(this);
        /* 刷新事件监听 */
        hotList.setOnRefreshListener(this);
        newList.setOnRefreshListener(this);
        hotList.setNeedBack2TopBtn(false);
        newList.setNeedBack2TopBtn(false);
        viewList.add(hotPage);
        viewList.add(newPage);

        // 设置ViewPager适配器
        MyPagerAdapter adapter = new MyPagerAdapter(viewList);
        // Both pages are kept by setting the offscreen limit to the page count, so both lists and
        // their spacer headers exist while the other page is showing.
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // 预加载2页
        viewPager.setOffscreenPageLimit(viewList.size());

        // 初次默认进入首页
        updateTabs(0);

        // 绑定活动详情及加载背景图附属功能
        if (act != null) {
            bindActHeader(act, false);
            loadBackground(act);
        }

        /** 广播 */
        if (actReleaseReceiver == null) {
            // Registered only while no receiver exists and removed in onDestroy; the receiver gets
            // this entity and listens for release success, release failure and "rm_ringshow_uuid".
            IntentFilter thirdPartFilter = new IntentFilter();
            thirdPartFilter.addAction(ReleaseRingShowAction.ACTION_RELEASE_SUCCESS);
            thirdPartFilter.addAction(ReleaseRingShowAction.ACTION_RELEASE_FAILURE);
            thirdPartFilter.addAction("rm_ringshow_uuid");
            actReleaseReceiver = new ActReleaseReceiver(this);
            mActivity.registerReceiver(actReleaseReceiver, thirdPartFilter);
        }

        return rootView;
    }

    /**
     * 异步操作
     */
    @Override
    protected void onAsyncAction() {
        // Runs the activity loading once the base class asks for asynchronous work.
        loadActivity();
    }

    /**
     * 界面销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from createView and drops the reference, so a second onDestroy
        // does nothing.
        if (actReleaseReceiver != null) {
            mActivity.unregisterReceiver(actReleaseReceiver);
            actReleaseReceiver = null;
        }
    }

    /**
     * 加载图片资源
     */
    private void loadBackground(RingShowAct act) {
        // Shows the cover only when the activity has a non-empty background image; the image is
        // read from the field act, which each caller has just set to the same object.
        if (act != null && StringUtils.isNotEmpty(act.bgimg)) {
            ImageLoader.display(coverImage, this.act.bgimg);
        }
    }

    /**
     * 点击彩铃秀，进入详情页
     */
    @Override
    public void onClickRingShow(RingShowItem item, int position) {
        if (item != null) {
            // Local items open only after their release status is 2; items still being released or
            // failed stay on this screen, where retry is offered through onClickRingShowRetry.
            if (!item.mIsLoc || (item.mIsLoc && item.mReleaseStatus == 2)) {
                selectedItem = item;
                String mLoc1 = mLoc;
                // The statistic location gets "|最热" or "|最新" from the page the tap came from;
                // "fromtype" is "2" for the hot page and "3" otherwise.
                if (viewPager.getCurrentItem() == 0) {
                    mLoc1 += "|最热";
                } else if (viewPager.getCurrentItem() == 1) {
                    mLoc1 += "|最新";
                }
                Intent detailIntent = new Intent(mActivity, RingshowDetailActivity.class);
                detailIntent.putExtra("ringshow_id", item.id);
                detailIntent.putExtra("ringshow_item", item);
                // Prefers the loaded activity id, falling back to the one passed in when the
                // activity is not yet loaded.
                detailIntent.putExtra("actid", act != null ? act.id : actId);
                detailIntent.putExtra("fromtype", viewPager.getCurrentItem() == 0 ? "2" : "3");
                detailIntent.putExtra("tag_loc", mLoc1);
                // Request code 11 routes the detail screen's delete, flower and privacy results
                // back into onActivityResult.
                mActivity.startActivityForResult(detailIntent, 11, R.anim.push_left_in, R.anim.push_right_out);
            }
        }
    }

    @Override
    public void onClickRingShowRetry(RingShowItem item) {
        if (item != null) {
            // Pending item and tapped item can be different objects, because lists hold copies
            // made by copyPendingItem, so both statuses go back to 0.
            if (pendingItem != null) {
                pendingItem.mReleaseStatus = 0;
            }
            item.mReleaseStatus = 0;
            if (newAdapter != null) {
                newAdapter.notifyDataSetChanged();
            }
            // After the status reset and adapter refresh the retry is started through
            // KuRingManagerService using the item id.
            KuRingManagerService.retryRingShow(mContext, item.id);
        }
    }

    /**
     * 绑定活动头部信息(名称统计、描述、发布入口)
     */
    @TargetApi(16)
    private void bindActHeader(RingShowAct act, boolean reanalyse) {
        if (act != null) {
            // Statistic location becomes "<locPrefix>|<activity name>", and every later statistic
            // on this screen reuses it.
            mLoc = locPrefix + "|" + act.name;
            mLocName = act.name;
            // The page statistic is sent once per entity and only when the name is non-empty; an
            // empty name leaves statSent false so the next bind can still send it.
            if (!statSent) {
                if (StringUtils.isNotEmpty(act.name)) {
                    analyseUserOptStat(mLoc, act.name, NewStat.OBJTYPE_RINGSHOWACT, "1", 0,
                            null);
                    statSent = true;
                }
            }
        }
        /* 活动描述处理，超过5行时截断并增加展开按键 */
        if (act != null && StringUtils.isNotEmpty(act.desc)) {
            // Works on the plain text of the HTML description, since only the text width is needed
            // for the five-line test.
            String desc = Html.fromHtml(act.desc).toString();
            Paint paint = descText.getPaint();
            // Available line width is the screen width minus both side margins and 10 pixels; five
            // such widths are taken as the room for five lines.
            int width = ScreenUtils.getScreenWidth(mActivity) - mActivity.getResources().getDimensionPixelSize(R.dimen.ringshow_act_desc_margin) * 2 - 10;
            float descWidth = paint.measureText(desc);
            // When the whole text measures less than five line widths it is shown in full with
            // links; otherwise it is cut down and "...展开" appended.
            if (width > 0 && !(descWidth < width * 5)) {
                String moreString = "...展开";
                float moreWidth = paint.measureText(moreString);
                // Drops one trailing character at a time until the text plus the "...展开" suffix
                // fits in five line widths; the length check keeps at least one character.
                while (descWidth >= width * 5 - moreWidth && desc.length() > 1) {
                    desc = desc.substring(0, desc.length() - 1);
                    descWidth = paint.measureText(desc);
                }

                // Span start is the length minus the suffix length plus 3, so only the last two
                // characters are colored, sized and clickable; a 100-character cut text gives 105
                // characters and a span from 103 to 105.
                desc = desc + moreString;
                SpannableString ss = new SpannableString(desc);
                // 只有"展开"两字可点击
                int clickStart = desc.length() - moreString.length() + 3;
                int clickEnd = desc.length();
                DescExpandClickListener clickLinstener = new DescExpandClickListener(this, act);
                ss = new SpannableString(desc);
                ss.setSpan(
                        new ForegroundColorSpan(mActivity.getResources().getColor(R.color.open_kuyin_vip_phonenum_color)),
                        clickStart, clickEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(15, true), clickStart, clickEnd,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ss.setSpan(new ClickableColorSpan(clickLinstener, descText, "#00000000", "#00000000"),
                        clickStart, clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // In this cut-text case the view keeps this entity as click listener, so tapping
                // the description outside the span opens the popup through onClick.
                descText.setClickable(true);
                descText.setMovementMethod(new ClickableLinkMovement());
                descText.setOnClickListener(this);
                descText.setText(ss);
            } else {
                // Short text: HTML rendered directly with links active, and the click listener
                // removed so tapping the text does not open the popup.
                descText.setText(Html.fromHtml(act.desc));
                descText.setMovementMethod(LinkMovementMethod.getInstance());
                // Reads back what the TextView holds, since setText may wrap the Spanned into
                // another Spannable.
                descText.setOnClickListener(null);
                CharSequence text = descText.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) descText.getText();
                    URLSpan[] urls = sp
                            .getSpans(0, end, URLSpan.class);
                    // clearSpans removes every span from the copy, including HTML styling; only
                    // the URL ranges are rebuilt, each with a LinkSpanClickListener that opens the
                    // link through openDescLink's route.
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.clearSpans();
                    for (URLSpan span : urls) {
                        LinkSpanClickListener clickLinstener = new LinkSpanClickListener(this, span.getURL());
                        style.setSpan(clickLinstener, sp.getSpanStart(span), sp.getSpanEnd(span),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    descText.setText(style);
                }
            }
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }

        // Only callers with fresh activity data pass true; then the release button is hidden when
        // mIsJoin is "0" and shown otherwise.
        if (reanalyse) {
            if (act != null && "0".equals(act.mIsJoin)) {
                createLayout.setVisibility(View.GONE);
            } else {
                createLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示活动描述弹窗
     */
    private void showDescPopup(String desc) {
        // No popup while either list is refreshing.
        if (hotList.isRefreshing() || newList.isRefreshing()) {
            return;
        }
        // Returns early if the previous popup is still on screen, so one tap cannot stack two
        // windows.
        if (descPopup != null) {
            ActDescDialog shownPopup = descPopup;
            if (shownPopup.popupWindow != null ? shownPopup.popupWindow.isShowing() : false) {
                return;
            }
        }
        // A new ActDescDialog is built on each show, with the height below the description's top
        // edge in the window.
        descPopup = null;
        int[] coors = new int[2];
        descText.getLocationInWindow(coors);
        // Example: a 1920-pixel screen with the description at window y 600 gives a popup height
        // of 1320.
        int itemHeight = MyApplication.getInstance().displayInfo.height - coors[1];
        descPopup = new ActDescDialog(mActivity, act.name, desc, itemHeight, mLoc);
        ActDescDialog popup = descPopup;
        int popupY = coors[1];
        /* 初次显示时创建弹窗内容 */
        if (popup.popupWindow == null) {
            View popupView = LayoutInflater.from(MyApplication.getInstance())
                    .inflate(R.layout.ringshow_actdesc_layout, null);
            int popupWidth = MyApplication.getInstance().displayInfo.width;
            // The window spans the full screen width; its height comes from the dialog, with -2
            // passed when that height is not positive.
            popup.popupWindow = new PopupWindow(popupView, popupWidth, popup.height <= 0 ? -2 : popup.height);
            popup.popupWindow.setBackgroundDrawable(popup.context.getResources()
                    .getDrawable(R.drawable.transparent_background));
            popup.popupWindow.setFocusable(true);
            popup.popupWindow.setTouchable(true);
            popup.popupWindow.setOutsideTouchable(false);
            popup.descView = (TextView) popupView.findViewById(R.id.desc);
            popup.spaceView = popupView.findViewById(R.id.spaceview);
            popup.spaceView.setOnClickListener(popup);
            popup.descView.setText(Html.fromHtml(popup.desc));
            popup.descView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = popup.descView.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) popup.descView.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();
                // Rebuilds the links as ActDescUrlSpan objects tied to the dialog; the span for
                // the last URL in the array is flagged through markLast.
                for (int index = 0; index < urls.length; index++) {
                    URLSpan span = urls[index];
                    if (span != null) {
                        ActDescUrlSpan urlSpan = new ActDescUrlSpan(popup, span.getURL());
                        if (index == urls.length - 1) {
                            ActDescUrlSpan.markLast(urlSpan);
                        }
                        style.setSpan(urlSpan, sp.getSpanStart(span), sp.getSpanEnd(span),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                popup.descView.setText(style);
            }
            // ActDescDelayedTask is posted on a new Handler 500 ms after the window is built.
            new Handler().postDelayed(new ActDescDelayedTask(popup), 500L);
        }
        // Shown at the description's own window y, so the popup's top lines up with the
        // description text.
        popup.popupWindow.showAtLocation(descText, 51, 0, popupY);
        analyseUserOptStat(mLoc, "活动描述", "", "33", 0, null);
    }

    /* 加载活动内容 */
    private void loadActivity() {
        // The runnable is handed to CacheForEverHelper.runAsync; when that refuses it, the
        // runnable runs on the calling thread instead, and either way the progress bar is shown.
        Runnable runnable = new LoadActRunnable(this);
        if (!CacheForEverHelper.runAsync(runnable)) {
            runnable.run();
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 0. 用户操作消息处理
     */
    @Override
    protected void handleOtherUIMessage(Message msg) {
        switch (msg.what) {
            /* 1. 显示缓存数据 */
            case 1503:
                // Message 1503 acts on whatever hotActResult holds when it arrives; the hot list
                // is bound 500 ms later through message 1506, which measures the header and then
                // sends the detail request.
                if (null != hotActResult && (hotActResult.size() > 0 || hotActResult.mAct != null)) {
                    showMainEmpty(false, null);
                    if (hotActResult.mAct != null) {
                        act = hotActResult.mAct;
                        bindActHeader(act, true);
                        loadBackground(act);
                    }
                    /* 排行结果更换为HotRanking类型 */
                    if (hotActResult.size() > 0) {
                        // Wraps the activity result's paging data in a ranking object sharing the
                        // same list, so load-more merges and deletions change the list the adapter
                        // shows.
                        hotRanking = new Q_RingShow_Ranking_Result();
                        hotRanking.setHasMore(hotActResult.getHasMore());
                        hotRanking.setTotal(hotActResult.getTotal());
                        hotRanking.setPageCount(hotActResult.getPageCount());
                        hotRanking.setPageIndex(hotActResult.getPageIndex());
                        hotRanking.setPageSize(hotActResult.getPageSize());
                        hotRanking.setPageId(hotActResult.getPageId());
                        hotRanking.mRingShowList = hotActResult.mRingShowList;
                    }
                }
                // 延迟500毫秒后绑定列表
                mUIHandler.sendEmptyMessageDelayed(1506, 500L);
                break;

            /* 2. 显示最新排行缓存 */
            case 1504:
                if (act != null) {
                    // Newest results are cached per activity under "key_ringshow_actnewres_" plus
                    // the activity id; a value of any other type counts as no cache.
                    String key = String.format("key_ringshow_actnewres_%s", act.id);
                    Object value = CacheForEverHelper.get(key);
                    newRanking = (value != null && value instanceof Q_RingShow_Ranking_Result) ? (Q_RingShow_Ranking_Result) value : null;
                    if (newRanking != null && newRanking.size() > 0) {
                        // Cached rows get a fresh copy of the pending item at the top, so the MV
                        // being released stays visible above them.
                        if (pendingItem != null) {
                            RingShowItem newItem = copyPendingItem();
                            if (newItem != null) {
                                newRanking.addRingShow(newItem, 0);
                            }
                        }
                        bindNewList(newRanking.mRingShowList);
                    }
                }
                // 隐藏最新排行的Empty
                showNewEmpty(false, null);
                // 请求最新排行数据
                requestRanking("4", true);
                break;

            /* 3. 热门列表结束刷新 */
            case 1505:
                hotList.onRefreshComplete();
                break;

            /* 4. 活动详情和热门排行结果都返回 */
            case 1506:
                // 1. 添加Header
                resetHeaders();
                // 2. 接着统一绑定列表
                if (hotActResult != null) {
                    // Binds the hot rows, or shows the hot empty view when the list is null or
                    // empty.
                    bindHotList(hotActResult.mRingShowList);
                }
                // 3. 是否有更多，屏蔽上拉
                if (hotRanking != null) {
                    // Pull-up stays on only while the server reports more pages; otherwise it is
                    // disabled and the no-more footer shown.
                    if (hotRanking.hasMore()) {
                        hotList.setMode(Mode.PULL_FROM_END);
                    } else {
                        hotList.setMode(Mode.DISABLED);
                        hotList.showNoMoreFooter();
                    }
                }
                // 4. 请求活动详情
                requestActDetail(false, autoRefresh);
            // Case 1506 has no break, so after sending the detail request it runs this block too,
            // rebuilding the headers and rebinding the hot list once more.
            case 1508:
                // 1. 添加Header
                resetHeaders();
                // 2. 接着统一绑定列表
                if (hotActResult != null) {
                    bindHotList(hotActResult.mRingShowList);
                }
                // 3. 是否有更多，屏蔽上拉
                if (hotRanking != null) {
                    if (hotRanking.hasMore()) {
                        hotList.setMode(Mode.PULL_FROM_END);
                    } else {
                        hotList.setMode(Mode.DISABLED);
                        hotList.showNoMoreFooter();
                    }
                }
                // Message 1508 is sent 500 ms after a successful 281 or 295 reply, after
                // bindActHeader has changed the header, so resetHeaders measures the new height.
                break;

            /* 5. 最新列表结束刷新 */
            case 1507:
                newList.onRefreshComplete();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped; later ones reload only if no activity result has been
        // stored yet.
        if (firstResume) {
            firstResume = false;
        } else {
            // Reloading when hotActResult is null covers a first load that failed or timed out
            // before the user left the screen.
            if (hotActResult == null) {
                loadActivity();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 更新tab文字颜色及下划线显示
     *
     * @param position
     */
    private void updateTabs(int position) {
        // Positions other than 0 and 1 leave the tabs as they are.
        if (position == 0) {
            hotTab.setTextColor(mContext.getResources().getColor(R.color.ringshowsquare_tab_color_sel));
            hotLine.setVisibility(View.VISIBLE);
            newTab.setTextColor(mContext.getResources().getColor(R.color.ringshowsquare_tab_color_nor));
            newLine.setVisibility(View.GONE);
        } else if (position == 1) {
            hotTab.setTextColor(mContext.getResources().getColor(R.color.ringshowsquare_tab_color_nor));
            hotLine.setVisibility(View.GONE);
            newTab.setTextColor(mContext.getResources().getColor(R.color.ringshowsquare_tab_color_sel));
            newLine.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 重置Header
     */
    private void resetHeaders() {
        // Old spacer views are removed before new ones are added, so repeated calls never stack
        // headers.
        if (hotHeaderView != null) {
            ((ListView) hotList.getRefreshableView()).removeHeaderView(hotHeaderView);
        }
        if (newHeaderView != null) {
            ((ListView) newList.getRefreshableView()).removeHeaderView(newHeaderView);
        }
        // Example: a header 600 pixels high with a 144-pixel title gives contentTopMargin 744 and
        // headerTopOffset -600.
        headerHeight = resLayout.getHeight();
        contentTopMargin = headerHeight + titleHeight;
        headerTopOffset = -headerHeight;
        // A blank view per list, as tall as header plus title, pushes the first real row below the
        // header that floats over the list.
        hotHeaderView = new View(mContext);
        newHeaderView = new View(mContext);
        /* 生成与顶部布局等高的占位Header */
        AbsListView.LayoutParams layoutParam = new AbsListView.LayoutParams(MyApplication.getInstance().displayInfo.width, contentTopMargin);
        // Both spacers share one LayoutParams object with the screen width and the new margin.
        hotHeaderView.setLayoutParams(layoutParam);
        newHeaderView.setLayoutParams(layoutParam);

        ((ListView) hotList.getRefreshableView()).addHeaderView(hotHeaderView);
        ((ListView) newList.getRefreshableView()).addHeaderView(newHeaderView);

        // 重置Empty或者错误背景图
        if (hotEmptyText != null) {
            // Empty views already inflated are moved down to the same margin so their text is not
            // hidden behind the header.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hotEmptyText.getLayoutParams();
            params.setMargins(0, contentTopMargin, 0, 0);
            hotEmptyText.setLayoutParams(params);
        }
        if (newEmptyText != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) newEmptyText.getLayoutParams();
            params.setMargins(0, contentTopMargin, 0, 0);
            newEmptyText.setLayoutParams(params);
        }
    }

    /**
     * 绑定热门排行列表
     */
    private void bindHotList(ArrayList<RingShowItem> ringShowList) {
        // Reuses the adapter when it exists; setItems then carries the new list.
        if (ringShowList != null && !ringShowList.isEmpty()) {
            // 有数据则去除Empty
            showHotEmpty(false, null);
            if (hotAdapter != null) {
                hotAdapter.setItems(ringShowList);
            } else {
                hotAdapter = new RingShowAdapter(mContext,
                        (ListView) hotList.getRefreshableView(),
                        ringShowList, this);
                // withHeader is set to false only for the hot adapter.
                hotAdapter.withHeader = false;
                hotList.setAdapter(hotAdapter);
            }
        } else {
            showHotEmpty(true, mContext.getString(R.string.ringshow_no_hotrank));
        }
    }

    /**
     * 绑定最新排行列表
     */
    private void bindNewList(ArrayList<RingShowItem> ringShowList) {
        // Same pattern as bindHotList for the newest list; an empty or null list shows the "no
        // newest ranking" text.
        if (ringShowList != null && !ringShowList.isEmpty()) {
            showNewEmpty(false, null);
            if (newAdapter != null) {
                newAdapter.setItems(ringShowList);
            } else {
                newAdapter = new RingShowAdapter(mContext,
                        (ListView) newList.getRefreshableView(),
                        ringShowList, this);
                newList.setAdapter(newAdapter);
            }
        } else {
            showNewEmpty(true, mContext.getString(R.string.ringshow_no_newrank));
        }
    }

    @Override
    public CharSequence getTitle() {
        /* 活动对象不为空直接返回活动的名称 */
        if (act != null && StringUtils.isNotEmpty(act.name)) {
            // Falls back to fallbackTitle and then to "活动详情" when the activity or its name is
            // missing.
            return act.name;
        } else if (StringUtils.isNotEmpty(fallbackTitle)) {
            return fallbackTitle;
        }
        return "活动详情";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        /* 发布成功返回 */
        if (requestCode == 10) {
            if (intent != null) {
                // Request code 10 comes back from the release screen started by the create button;
                // the item it returns becomes the pending MV.
                RingShowReleaseItem serItem = (RingShowReleaseItem) intent.getSerializableExtra("ringshow");
                /* 本地创建的MV */
                if (serItem != null) {
                    // This local variable shadows the field until it is assigned to
                    // this.pendingItem below.
                    RingShowItem pendingItem = new RingShowItem();
                    pendingItem.content = serItem.cnt;
                    pendingItem.rsName = serItem.rsname;
                    pendingItem.wkName = serItem.wkname;
                    // Copies the temporary background image list; the avatar comes from the
                    // signed-in account's head picture URL.
                    pendingItem.bgImgs = new ArrayList<String>(serItem.tmpBimgs);
                    pendingItem.userPic = AppSession.getInstance().getUserInfo().getAccountInfo().mHeadPicUrl;
                    pendingItem.id = String.valueOf(serItem.uuid);
                    pendingItem.createTime = TimeUtils.getCurrentTime();
                    // 标识是本地发布的
                    pendingItem.mIsLoc = true;
                    pendingItem.mReleaseStatus = 0;

                    // Position is read before switching pages, so the branch below that creates a
                    // new list runs only if the user was already on the newest page.
                    int position = viewPager.getCurrentItem();
                    if (position != 1) {
                        viewPager.setCurrentItem(1);
                    }

                    /* 正在发布 */
                    this.pendingItem = pendingItem;

                    // 1. 手动插入Pending到Header下方(使之不丢失)
                    if (newRanking != null && newRanking.size() > 0) {
                        // With rows already shown the pending item itself is inserted at index 0
                        // and the list scrolled to position 1, just below the spacer.
                        newRanking.addRingShow(pendingItem, 0);
                        if (newAdapter != null) {
                            newAdapter.notifyDataSetChanged();
                            ((ListView) newList.getRefreshableView()).setSelection(1);
                        }
                    }
                    // 2. 如果甚至一个数据没有，则绑定数据，并且屏蔽上拉
                    else if (position == 1) {
                        // Newest page open but nothing loaded: a ranking holding only the pending
                        // item is bound. From the hot page, setCurrentItem's page change instead
                        // posts message 1504, which runs after this.pendingItem is set and inserts
                        // a copy.
                        newRanking = new Q_RingShow_Ranking_Result();
                        newRanking.addRingShow(pendingItem, 0);
                        bindNewList(newRanking.mRingShowList);
                        if (newRanking.hasMore()) {
                            newList.setMode(Mode.PULL_FROM_END);
                        } else {
                            newList.setMode(Mode.DISABLED);
                            newList.showNoMoreFooter();
                        }
                    }
                }
            }
        } else if (requestCode == 11) {
            // 允许删除,删除了mv且成功
            if (selectedItem != null && intent != null) {
                // Delete result: the opened item is removed from the current page's list; if that
                // empties it, the tab reloads from the server without a wait dialog.
                if (intent.getBooleanExtra("ringshow_delete_result_ok", false)) {
                    int position = viewPager.getCurrentItem();

                    /* 第一组，热门 */
                    if (position == 0) {
                        // Removal is by object reference, so it works only when selectedItem is
                        // the instance held in the list.
                        if (hotRanking != null && !hotRanking.isEmpty()) {
                            hotRanking.mRingShowList.remove(selectedItem);
                            // 热门一删完，则重新加载
                            if (hotRanking.isEmpty()) {
                                requestRanking("3", false);
                            } else {
                                if (hotAdapter != null) {
                                    hotAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else if (position == 1) {
                        if (newRanking != null && !newRanking.isEmpty()) {
                            newRanking.mRingShowList.remove(selectedItem);
                            // 最新一删完,则重新加载
                            if (newRanking.isEmpty()) {
                                requestRanking("4", false);
                            } else {
                                if (newAdapter != null) {
                                    newAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } else {
                    // No delete: a non-empty flower count from the detail screen replaces the
                    // item's value and the current page's adapter is refreshed.
                    String flowers = intent.getStringExtra("ringshow_flowers");
                    if (StringUtils.isNotEmpty(flowers)) {
                        selectedItem.flowers = flowers;
                        int position = viewPager.getCurrentItem();
                        if (position == 0) {
                            if (hotAdapter != null) {
                                hotAdapter.notifyDataSetChanged();
                            }
                        } else if (position == 1) {
                            if (newAdapter != null) {
                                newAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Privacy results set priv and setcs: private gives priv "2" and setcs "2";
                    // otherwise priv "1", with setcs "1" unless the detail screen said phone show
                    // cannot be set (default true), which gives "2".
                    boolean isPrivateOK = intent.getBooleanExtra("ringshow_isprivate_result_ok", false);
                    boolean canSetPhoneShow = intent.getBooleanExtra("ringshow_cansetphoneshow_result_ok", true);
                    // Only the newest adapter is refreshed after these privacy changes, even when
                    // the item came from the hot page.
                    if (isPrivateOK) {
                        selectedItem.priv = "2";
                        selectedItem.setcs = "2";
                        // 重置新排行数据
                        if (newAdapter != null) {
                            newAdapter.notifyDataSetChanged();
                        }
                    } else {
                        selectedItem.priv = "1";
                        if (canSetPhoneShow) {
                            selectedItem.setcs = "1";
                        } else {
                            selectedItem.setcs = "2";
                        }
                        // 重置新排行数据
                        if (newAdapter != null) {
                            newAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * 请求活动详情
     */
    private void requestActDetail(boolean showWait, boolean refresh) {
        // With showWait true a 30-second wait dialog is shown, otherwise a timer is started; both
        // end in onTimeout under the request's code if no reply comes.
        Q_RingShow_Act_Req req = new Q_RingShow_Act_Req(actId, refresh, sourceTag);
        RequestSender2.newSender(req, this).send();
        /* 等待对话框，或者定时 */
        if (showWait) {
            showWaitDialog(30000, true, req.requestCode);
        } else {
            startTimer(req.requestCode, 0);
        }
    }

    /**
     * 请求排行
     *
     * @param tabType tab类型
     */
    private void requestRanking(String tabType, boolean showWaitDialog) {
        // Uses the loaded activity's id when non-empty, else the constructor's actId.
        String id = act != null && StringUtils.isNotEmpty(act.id) ? act.id : actId;
        // Recorded before sending so the reply, which has no tab of its own, is routed to this
        // tab.
        currentTabType = tabType;
        RingShowRankRequest req = new RingShowRankRequest(tabType, id, "1");
        RequestSender2.newSender(req, this).send();
        /* 等待对话框，或者定时 */
        if (showWaitDialog) {
            showWaitDialog(30000, true, req.requestCode);
        } else {
            startTimer(req.requestCode, 0);
        }
    }

    /**
     * 加载更多排行
     *
     * @param tabType
     * @return 是否发起了请求
     */
    private boolean loadMoreRanking(String tabType) {
        // Returns false when nothing was sent: no activity loaded, or the tab's ranking missing or
        // reporting no more pages.
        boolean needLoading = false;
        if (act != null) {
            // 1. 设置当前类型
            currentTabType = tabType;
            // 2. 生成请求
            String id = act != null && StringUtils.isNotEmpty(act.id) ? act.id : actId;
            // After act has been checked above, the id comes from act.id, falling back to actId
            // when act.id is empty.
            RingShowRankRequest req = new RingShowRankRequest(tabType, id, "1");
            // 3. 最热的加载
            if ("3".equals(currentTabType)) {
                if (hotRanking != null && hotRanking.hasMore()) {
                    // Asks for the page after the last one held, carrying the server's page id;
                    // holding page 2 requests page 3.
                    req.setPageIndex(hotRanking.getPageIndex() + 1);
                    req.setPageId(hotRanking.getPageId());
                } else {
                    return needLoading;
                }
            }
            // 4. 最新的加载
            else if ("4".equals(currentTabType)) {
                if (newRanking != null && newRanking.hasMore()) {
                    req.setPageIndex(newRanking.getPageIndex() + 1);
                    req.setPageId(newRanking.getPageId());
                } else {
                    return needLoading;
                }
            }
            // Overwrites the request code with -1 so the reply and any timeout reach the load-more
            // branches instead of the first-page ones.
            req.requestCode = -1;
            RequestSender2.newSender(req, this).send();
            startTimer(req.requestCode, 0);

            // 统计信息
            if ("3".equals(currentTabType)) {
                StatHelper.getInstance().recordUserOptStat(mLoc + "|最热", mLocId, "最热", mLocType, "", "",
                        "20", 0, null);
            } else if ("4".equals(currentTabType)) {
                StatHelper.getInstance().recordUserOptStat(mLoc + "|最新", mLocId, "最新", mLocType, "", "",
                        "20", 0, null);
            }
            needLoading = true;
        }
        return needLoading;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up on a page with nothing to load posts 1505 or 1507, which stop that list's
        // refresh indicator through the handler.
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            if (!loadMoreRanking("3")) {
                mUIHandler.obtainMessage(1505).sendToTarget();
            }
        } else if (position == 1) {
            if (!loadMoreRanking("4")) {
                mUIHandler.obtainMessage(1507).sendToTarget();
            }
        }
    }

    @Override
    public void onVolleyResponse(BaseResult request, int requestCode, boolean isCache,
                                 StatInfo2 stat) {
        /* 关闭定时器 */
        stopTimer(requestCode);
        /* 取消等待框 */
        dismissWaitDialog();

        // Timer and wait dialog are always cleared first, whatever the request code and outcome.
        if (requestCode == 281) {
            /* 活动结果获取 */
            progressBar.setVisibility(View.GONE);
            // Cached or missing replies count as failures here; only a fresh reply with an
            // activity replaces the screen data.
            if (!isCache && request != null) {
                Q_RingShow_Act_Result result = (Q_RingShow_Act_Result) request;
                if (!result.requestSuccess() || result.mAct == null) {
                    // The server failure stays silent if earlier data is already shown; the empty
                    // view appears only when nothing is held.
                    if (hotActResult == null || (hotActResult.size() <= 0 && hotActResult.mAct == null)) {
                        showMainEmpty(true, "未加载到内容");
                    }
                    analyseServerStat(mLoc, "", "", "19", "0", result.getReturnDesc(),
                            result.getReturnCode(), stat, 0, null);
                } else {
                    showMainEmpty(false, null);
                    // The reply becomes the shared result and current activity; its ranking list
                    // is wrapped into hotRanking as in message 1503.
                    hotActResult = result;
                    /* 重点，当前活动 */
                    act = result.mAct;
                    /* 排行结果更换为HotRanking类型 */
                    if (hotActResult.size() > 0) {
                        hotRanking = new Q_RingShow_Ranking_Result();
                        hotRanking.setHasMore(hotActResult.getHasMore());
                        hotRanking.setTotal(hotActResult.getTotal());
                        hotRanking.setPageCount(hotActResult.getPageCount());
                        hotRanking.setPageIndex(hotActResult.getPageIndex());
                        hotRanking.setPageSize(hotActResult.getPageSize());
                        hotRanking.setPageId(hotActResult.getPageId());
                        hotRanking.mRingShowList = hotActResult.mRingShowList;
                    }
                    // Rebinds the header with reanalyse true so the release button follows
                    // mIsJoin, then reloads the cover.
                    bindActHeader(act, true);
                    loadBackground(act);
                    // 延迟500毫秒绑定热门排行
                    mUIHandler.sendEmptyMessageDelayed(1508, 500L);
                    /* 保存缓存 */
                    if (act != null) {
                        // Saves the whole activity result, rows included, under the activity id.
                        CacheForEverHelper.saveRingShowActDetail(hotActResult, act.id);
                    }
                    analyseServerStat(mLoc, "", "", "19", "1", "成功",
                            result.size() + "", stat, 0, null);
                }
            } else {// 请求失败
                if (hotActResult == null || (hotActResult.size() <= 0 && hotActResult.mAct == null)) {
                    showMainEmpty(true, mContext.getString(R.string.net_fail_tip));
                }
            }
        } else if (requestCode == 295) {
            // Same handling as 281 without the server statistics; any cached, failed or
            // activity-less reply shows the retry view only when nothing is held.
            progressBar.setVisibility(View.GONE);
            // 返回了活动则认为活动没有删除，显示活动
            if (!isCache && request != null && request.requestSuccess()
                    && ((Q_RingShow_Act_Result) request).mAct != null) {
                showMainEmpty(false, null);
                Q_RingShow_Act_Result result = (Q_RingShow_Act_Result) request;
                // Shares the 281 path: store the result, switch act, wrap the list into
                // hotRanking, bind, and schedule 1508.
                hotActResult = result;
                /* 重点，当前活动 */
                act = result.mAct;
                /* 排行结果更换为HotRanking类型 */
                if (hotActResult.size() > 0) {
                    hotRanking = new Q_RingShow_Ranking_Result();
                    hotRanking.setHasMore(hotActResult.getHasMore());
                    hotRanking.setTotal(hotActResult.getTotal());
                    hotRanking.setPageCount(hotActResult.getPageCount());
                    hotRanking.setPageIndex(hotActResult.getPageIndex());
                    hotRanking.setPageSize(hotActResult.getPageSize());
                    hotRanking.setPageId(hotActResult.getPageId());
                    hotRanking.mRingShowList = hotActResult.mRingShowList;
                }
                bindActHeader(act, true);
                loadBackground(act);
                // 延迟500毫秒绑定热门排行
                mUIHandler.sendEmptyMessageDelayed(1508, 500L);
                /* 保存缓存 */
                if (act != null) {
                    CacheForEverHelper.saveRingShowActDetail(hotActResult, act.id);
                }
            } else {// 请求失败
                if (hotActResult == null || (hotActResult.size() <= 0 && hotActResult.mAct == null)) {
                    showMainEmpty(true, mContext.getString(R.string.net_fail_tip));
                }
            }
        }
        /* 排行结果获取 */
        else if (requestCode == 275) {
            // Ranking replies are routed by the tab type of the last request; a reply of another
            // type is dropped.
            if ("3".equals(currentTabType)) {
                // Failed load with rows on screen only shows a toast; with none, the empty view
                // with its retry click appears.
                if (isCache || request == null) {
                    if (hotRanking != null && hotRanking.size() > 0) {
                        toast(R.string.network_exception_retry_later);
                    } else {
                        showHotEmpty(true, mContext.getString(R.string.ringshow_no_hotrank));
                    }
                } else {
                    Q_RingShow_Ranking_Result result = (Q_RingShow_Ranking_Result) request;
                    if (!result.requestSuccess()) {
                        if (hotRanking != null && hotRanking.size() > 0) {
                            toast(result.getReturnDesc());
                        } else {
                            showHotEmpty(true, mContext.getString(R.string.ringshow_no_hotrank));
                        }
                        StatHelper.getInstance().recordServerStat(mLoc + "|最热", mLocId, "最热", mLocType, "", "",
                                "19", "0", result.getReturnDesc(), result.getReturnCode(), stat, 0, null);
                    } else {
                        if (result.size() > 0) {
                            showHotEmpty(false, null);
                            // New hot rows are written into hotActResult, creating it if needed,
                            // so the saved activity cache holds the latest hot list.
                            if (hotActResult != null) {
                                hotActResult.mRingShowList = result.mRingShowList;
                            } else {
                                hotActResult = new Q_RingShow_Act_Result();
                                hotActResult.mRingShowList = result.mRingShowList;
                            }
                            // The reply replaces hotRanking outright, since this is a first page.
                            hotRanking = result;
                            bindHotList(result.mRingShowList);
                            /* 是否有更多 */
                            if (hotRanking.hasMore()) {
                                hotList.setMode(Mode.PULL_FROM_END);
                            } else {
                                hotList.setMode(Mode.DISABLED);
                                hotList.showNoMoreFooter();
                            }
                            /* 保存热门排行缓存 */
                            if (act != null) {
                                CacheForEverHelper.saveRingShowActDetail(hotActResult, act.id);
                            }
                        } else {
                            showHotEmpty(true, mContext.getString(R.string.ringshow_no_hotrank));
                        }
                        StatHelper.getInstance().recordServerStat(mLoc + "|最热", mLocId, "最热", mLocType, "", "",
                                "19", "1", "成功", result.size() + "", stat, 0, null);
                    }
                }
            } else if ("4".equals(currentTabType)) {
                if (isCache || request == null) {
                    if (newRanking != null && newRanking.size() > 0) {
                        toast(R.string.network_exception_retry_later);
                    } else {
                        showNewEmpty(true, mContext.getString(R.string.ringshow_no_newrank));
                    }
                } else {
                    Q_RingShow_Ranking_Result result = (Q_RingShow_Ranking_Result) request;
                    if (!result.requestSuccess()) {
                        if (newRanking != null && newRanking.size() > 0) {
                            toast(result.getReturnDesc());
                        } else {
                            showNewEmpty(true, mContext.getString(R.string.ringshow_no_newrank));
                        }
                        StatHelper.getInstance().recordServerStat(mLoc + "|最新", mLocId, "最新", mLocType, "", "",
                                "19", "0", result.getReturnDesc(), result.getReturnCode(), stat, 0, null);
                    } else {
                        if (result.size() > 0) {
                            showNewEmpty(false, null);
                            // The fresh reply replaces newRanking and is cached for 7 days under
                            // the per-activity key read by message 1504.
                            newRanking = result;
                            if (act != null) {
                                String id = act.id;
                                if (result != null && result.size() > 0) {
                                    String key = String.format("key_ringshow_actnewres_%s", id);
                                    CacheForEverHelper.putForDays(key, result, 7);
                                }
                            }
                            // 合并数据，以处理手动放入项
                            if (pendingItem != null) {
                                // A fresh copy of the pending item goes to index 0 of the new
                                // list, because the reply replaced the list that held the earlier
                                // copy.
                                RingShowItem newItem = copyPendingItem();
                                if (newItem != null) {
                                    newRanking.addRingShow(newItem, 0);
                                }
                            }
                            bindNewList(newRanking.mRingShowList);
                            /* 是否有更多 */
                            if (newRanking.hasMore()) {
                                newList.setMode(Mode.PULL_FROM_END);
                            } else {
                                newList.setMode(Mode.DISABLED);
                                newList.showNoMoreFooter();
                            }
                        } else {
                            showNewEmpty(true, mContext.getString(R.string.ringshow_no_newrank));
                        }
                        StatHelper.getInstance().recordServerStat(mLoc + "|最新", mLocId, "最新", mLocType, "", "",
                                "19", "1", "成功", result.size() + "", stat, 0, null);
                    }
                }
            }
        }
        /* 排行结果更多获取 */
        else if (requestCode == -1) {
            // The spinner stops before the reply is checked, so every outcome ends the pull-up.
            if ("3".equals(currentTabType)) {
                hotList.onRefreshComplete();
                if (isCache || request == null) {
                    toast(R.string.network_exception_retry_later);
                } else {
                    Q_RingShow_Ranking_Result result = (Q_RingShow_Ranking_Result) request;
                    if (!result.requestSuccess()) {
                        toast(result.getReturnDesc());
                        StatHelper.getInstance().recordServerStat(mLoc + "|最热", mLocId, "最热", mLocType, "", "",
                                "20", "0", result.getReturnDesc(), result.getReturnCode(), stat, 0, null);
                    } else {
                        // A non-empty page is merged into hotRanking, which shares its list with
                        // the adapter, so notifyDataSetChanged shows the new rows.
                        if (result.size() > 0) {
                            /* 结果保存，结果适配，替换拉动 */
                            hotRanking.merge(result);
                            if (hotAdapter != null) {
                                hotAdapter.notifyDataSetChanged();
                            }
                            /* 是否有更多 */
                            if (hotRanking.hasMore()) {
                                hotList.setMode(Mode.PULL_FROM_END);
                            } else {
                                hotList.setMode(Mode.DISABLED);
                                hotList.showNoMoreFooter();
                            }
                        } else {
                            // An empty page means nothing further: toast, disable pull-up and show
                            // the no-more footer.
                            toastNoMore();
                            hotList.setMode(Mode.DISABLED);
                            hotList.showNoMoreFooter();
                        }
                        StatHelper.getInstance().recordServerStat(mLoc + "|最热", mLocId, "最热", mLocType, "", "",
                                "20", "1", "成功", result.size() + "", stat, 0, null);
                    }
                }
            } else if ("4".equals(currentTabType)) {
                newList.onRefreshComplete();
                if (isCache || request == null) {
                    toast(R.string.network_exception_retry_later);
                } else {
                    Q_RingShow_Ranking_Result result = (Q_RingShow_Ranking_Result) request;
                    if (!result.requestSuccess()) {
                        toast(result.getReturnDesc());
                        StatHelper.getInstance().recordServerStat(mLoc + "|最新", mLocId, "最新", mLocType, "", "",
                                "20", "0", result.getReturnDesc(), result.getReturnCode(), stat, 0, null);
                    } else {
                        if (result.size() > 0) {
                            /* 结果保存，结果适配，替换拉动 */
                            newRanking.merge(result);
                            if (newAdapter != null) {
                                newAdapter.notifyDataSetChanged();
                            }
                            /* 是否有更多 */
                            if (newRanking.hasMore()) {
                                newList.setMode(Mode.PULL_FROM_END);
                            } else {
                                newList.setMode(Mode.DISABLED);
                                newList.showNoMoreFooter();
                            }
                        } else {
                            toastNoMore();
                            newList.setMode(Mode.DISABLED);
                            newList.showNoMoreFooter();
                        }
                        StatHelper.getInstance().recordServerStat(mLoc + "|最新", mLocId, "最新", mLocType, "", "",
                                "20", "1", "成功", result.size() + "", stat, 0, null);
                    }
                }
            }
        }
    }

    /**
     * 复制本地发布中的MV，生成一个新项
     *
     * @return 返回最新生成的项
     */
    private RingShowItem copyPendingItem() {
        /* 直接生成一个新项插入就不丢了 */
        RingShowItem pItem = null;
        // Returns null when there is no pending item; callers skip the insert then.
        if (pendingItem != null) {
            pItem = new RingShowItem();
            pItem.rsName = pendingItem.rsName;
            pItem.wkName = pendingItem.wkName;
            pItem.content = pendingItem.content;
            pItem.userPic = pendingItem.userPic;
            // The image list is shared between copies, not copied.
            pItem.bgImgs = pendingItem.bgImgs;
            pItem.id = pendingItem.id;
            pItem.createTime = pendingItem.createTime;
            // 标识是本地发布的
            pItem.mIsLoc = true;
            pItem.mReleaseStatus = pendingItem.mReleaseStatus;
        }
        return pItem;
    }

    /* 总的Empty显示 */
    private void showMainEmpty(boolean isShow, String content) {
        if (isShow) {
            // The stub is inflated once; after that it is set to null and the view kept, because a
            // ViewStub cannot be inflated twice.
            if (mainEmptyView == null) {
                mainEmptyView = mainEmptyStub.inflate();
                mainEmptyText = (TextView) mainEmptyView.findViewById(R.id.empty_image);
                // Later calls with isShow true reuse mainEmptyView.
                mainEmptyStub = null;
                mainEmptyView.setOnClickListener(this);
            }
            mainEmptyView.setVisibility(View.VISIBLE);
            // The retry view replaces the pager, header and release button; hiding it shows all
            // three again.
            viewPager.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            createLayout.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(content)) {
                mainEmptyText.setText(content);
            }
        } else {
            viewPager.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            createLayout.setVisibility(View.VISIBLE);
            if (mainEmptyView != null) {
                mainEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /* 第一组Empty显示 */
    private void showHotEmpty(boolean isShow, String content) {
        if (isShow) {
            if (hotEmptyView == null) {
                hotEmptyView = hotEmptyStub.inflate();
                hotEmptyText = (TextView) hotEmptyView.findViewById(R.id.empty_image);
                hotEmptyStub = null;
                hotEmptyView.setOnClickListener(this);
                hotEmptyText.setCompoundDrawablePadding(DensityUtils.dipToPx(10.0F, mContext));
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hotEmptyText.getLayoutParams();
            // Before resetHeaders has run, contentTopMargin is 0, so the text sits below cover,
            // title and 100 dp; a 450-pixel cover, 144-pixel title and 300 pixels for 100 dp give
            // 894.
            if (contentTopMargin <= 0) {
                params.setMargins(0, coverHeight + titleHeight + DensityUtils.dipToPx(100.0F, mContext), 0, 0);
            } else {
                params.setMargins(0, contentTopMargin, 0, 0);
            }
            hotEmptyView.setVisibility(View.VISIBLE);
            hotList.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(content)) {
                hotEmptyText.setText(content);
            }
        } else {
            hotList.setVisibility(View.VISIBLE);
            if (hotEmptyView != null) {
                hotEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /* 第二组Empty显示 */
    private void showNewEmpty(boolean isShow, String content) {
        if (isShow) {
            if (newEmptyView == null) {
                newEmptyView = newEmptyStub.inflate();
                newEmptyText = (TextView) newEmptyView.findViewById(R.id.empty_image);
                newEmptyStub = null;
                newEmptyView.setOnClickListener(this);
                newEmptyText.setCompoundDrawablePadding(DensityUtils.dipToPx(10.0F, mContext));
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) newEmptyText.getLayoutParams();
            // Same margin rule as the hot empty view.
            if (contentTopMargin <= 0) {
                params.setMargins(0, coverHeight + titleHeight + DensityUtils.dipToPx(100.0F, mContext), 0, 0);
            } else {
                params.setMargins(0, contentTopMargin, 0, 0);
            }
            newEmptyView.setVisibility(View.VISIBLE);
            newList.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(content)) {
                newEmptyText.setText(content);
            }
        } else {
            newList.setVisibility(View.VISIBLE);
            if (newEmptyView != null) {
                newEmptyView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        /* 3个Empty点击重新请求 */
        if (v == mainEmptyView) {
            // Retry from an empty view shows the wait dialog; the activity retry passes refresh
            // false.
            requestActDetail(true, false);
        } else if (v == hotEmptyView) {
            requestRanking("3", true);
        } else if (v == newEmptyView) {
            requestRanking("4", true);
        }
        /* 最热Tab */
        else if (v == hotTab || v == hotLayout) {
            viewPager.setCurrentItem(0);
        }
        /* 最新Tab */
        else if (v == newTab || v == newLayout) {
            viewPager.setCurrentItem(1);
        }
        /* 发布铃声MV */
        else if (v == createLayout) {
            // Release only works once the activity is loaded; request code 10 brings the new MV
            // back into onActivityResult.
            if (act != null) {
                Intent intent = ReleaseRingShowActivity.newIntentForRingShow(mContext, act);
                intent.putExtra("wksrc", "9");
                intent.putExtra("showDialog", false);
                intent.putExtra("tag_loc", mLoc);
                mActivity.startActivityForResult(intent, 10, R.anim.push_left_in, R.anim.push_right_out);
                analyseUserOptStat(mLoc, "发布铃声MV", "", "35", 0, null);
            }
        }
        /**
         * 活动描述
         */
        else if (v == descText) {
            // Shows the full description in the popup, not the cut text.
            if (act != null) {
                showDescPopup(act.desc);
            }
        }
        /**
         * 返回Button
         */
        else if (v == backButton) {
            if (mActivity != null) {
                mActivity.finish();
            }
        }

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @TargetApi(11)
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        /* 只处理当前显示页的列表 */
        if ((view != hotList.getRefreshableView() || viewPager.getCurrentItem() == 0) &&
                (view != newList.getRefreshableView() || viewPager.getCurrentItem() == 1)) {
            /* 默认Header偏移量0 */
            int offset = 0;
            // Example: with contentTopMargin 744, rows 300 pixels high, first visible position 3
            // and top -50, offset is 50 + 300 + 744 = 1094.
            View c = view.getChildAt(0);// 第一个可视View
            if (c != null) {
                int top = c.getTop();// ListView绘图上第一个View的顶部Y(负值)
                int position = view.getFirstVisiblePosition();// 第一个可见项
                /* 第一个项 */
                if (position == 0) {
                    // Positions 0 and 1 take the offset straight from the first visible child's
                    // top.
                    offset = -top;
                }
                /* 第二个项（Header下面的即为Top的值) */
                else if (position == 1) {
                    offset = -top;
                }
                /* 其它位置显示*/
                else {
                    // Further down, each earlier row is assumed to be as tall as the first visible
                    // one, since only that one is measured.
                    offset = -top + (position - 2) * c.getHeight() + contentTopMargin;
                }
            }
            /* 只有顶布局部分显示时,或者偏移量即0就滚动 */
            if (offset < -headerTopOffset || getWindowY(topLayout) > headerTopOffset) {
                // The translation is -offset but never above headerTopOffset: with a 600-pixel
                // header, offset 200 gives -200 and offset 1094 gives -600.
                scrollOffset = -offset < headerTopOffset ? headerTopOffset : -offset;
                /* 设置偏置 */
                setHeaderTranslation(scrollOffset);
            }
        }

    }

    @TargetApi(11)
    private void setHeaderTranslation(int offset) {
        // Translation is applied through TranslationRunnable on the handler below API 11, and
        // directly otherwise.
        if (isPreHoneycomb) {
            mUIHandler.post(new TranslationRunnable(this, offset));
        } else {
            topLayout.setTranslationY(offset);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // The two record calls use the load-more code and the first-page ranking code.
        updateTabs(position);
        // 1. 取消相关联网
        HttpManager2.HttpLogHelper.record(Integer.valueOf(-1));
        // Switching pages also stops the other list's refresh indicator.
        HttpManager2.HttpLogHelper.record(Integer.valueOf(275));
        // 2. 切换Tab
        if (position == 0) {
            analyseUserOptStat(mLoc, "最热", "", "1", 0, null);
            // 2.1 第二组目前暂停任何刷新
            newList.onRefreshComplete();
            // 如果没加载过第一组的排行，则加载热门排行
            if (hotRanking == null || hotRanking.size() <= 0) {
                // Hot page never loaded: hide its empty view and load the first page with a wait
                // dialog, skipping the scroll alignment.
                showHotEmpty(false, null);
                requestRanking("3", true);
                return;
            }
        } else if (position == 1) {
            analyseUserOptStat(mLoc, "最新", "", "1", 1, null);
            // 2.2 第一组暂停刷新
            hotList.onRefreshComplete();
            // 如果第二组还没有加载过，则先显示缓存
            if (newRanking == null || newRanking.size() <= 0) {
                // Newest page never loaded: message 1504 shows the cached rows, then requests the
                // first page.
                mUIHandler.obtainMessage(1504).sendToTarget();
                return;
            }
        }
        /* 完成滚动至该Item */
        int scrollTopOffset = topLayout.getHeight() + scrollOffset;
        // Index 2 is where onScroll starts counting whole rows after the spacer, so the new list
        // is placed with that row right under the shifted header.
        int scrollToIndex = 2;
        int screenHeight = MyApplication.getInstance().displayInfo.height;
        /* 排行结果切换逻辑 */
        // 最热显示
        if (position == 0) {
            // Skips alignment when the header is fully collapsed to the title and the target list
            // is already past its spacer.
            if (!(scrollTopOffset == titleHeight && ((ListView) hotList.getRefreshableView()).getFirstVisiblePosition() >= 2)) {
                // 已经很靠上了, 不需要scroll
                if (screenHeight > topLayout.getHeight() + hotAdapter.getHeaderHeight() && getWindowY(topLayout) < 0) {
                    // When the list content would be shorter than the screen and the header is
                    // shifted up, the header is reset to 0 instead of scrolling the list.
                    setHeaderTranslation(0);
                } else {
                    ((ListView) hotList.getRefreshableView()).setSelectionFromTop(scrollToIndex, scrollTopOffset);
                }
            }
        }
        // 最新显示
        else {
            if (!(scrollTopOffset == titleHeight && ((ListView) newList.getRefreshableView()).getFirstVisiblePosition() >= 2)) {
                // Same rule for the newest page, using its adapter's header height.
                if (screenHeight > topLayout.getHeight() + newAdapter.getHeaderHeight() && getWindowY(topLayout) < 0) {
                    // 已经很靠上了, 不需要scroll
                    setHeaderTranslation(0);
                } else {
                    ((ListView) newList.getRefreshableView()).setSelectionFromTop(scrollToIndex, scrollTopOffset);
                }
            }
        }
    }

    private static int getWindowY(View view) {
        // Y position of the view in its window, taking translation into account.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
