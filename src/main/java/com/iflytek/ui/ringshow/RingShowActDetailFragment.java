/*
 * Shows one ring show activity: a header with background image and description above a pager
 * holding a hot list and, for activities that are not pgc, a newest list. Loading runs in a fixed
 * order: loadData queues handler messages that show any held detail, then requestAct fetches the
 * detail, and onVolleyResponse rebuilds the pager for the activity type and posts the hot list for
 * display. Ranking pages are fetched by requestRanking and requestMoreRanking, and their responses
 * are routed by currentRankType, which the last request set. A ring show released from here is
 * kept as releasingItem and prepended to the newest list until RingShowEventReceiver reports
 * success, failure or removal. onScroll slides the shared header up as the visible list scrolls,
 * and onPageSelected lines the other list up with it.
 */
package com.iflytek.ui.ringshow;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.DescPopup;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.RequestTask;
import com.iflytek.http.protocol.ringshow.request.RingShowAct;
import com.iflytek.http.protocol.ringshow.request.RingShowActRequest;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.http.protocol.ringshow.request.RingShowRankRequest;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Act_Result;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Ranking_Result;
import com.iflytek.http.protocol.ringshow.response.S_RingShow_Result;
import com.iflytek.http.releaseringshow.ReleaseRingShowActions;
import com.iflytek.http.releaseringshow.RingShowReleaseItem;
import com.iflytek.ringdiyclient.R;
import com.iflytek.smartcall.detail.PhoneShowDetailActivity;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.PayTypeExt;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.KuRingCordovaActivity;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.MyPagerAdapter;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ScreenInfo;
import com.iflytek.utility.HighlightSpan;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.SafeLinkMovement;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.StatUtil;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TimeUtils;

import java.util.ArrayList;

public class RingShowActDetailFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener, AbsListView.OnScrollListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, RequestManager.ResponseListener,
        RingShowClickListener
{
    /**
     * Request codes matched in onActivityResult: REQUEST_EVENT_CODE comes back from the release
     * screen opened by createLayout, and REQUEST_RINGSHOW_DETAIL_CODE from the detail screen
     * opened in onClickRingShow.
     */
    private static final int REQUEST_EVENT_CODE = 10;
    private static final int REQUEST_RINGSHOW_DETAIL_CODE = 11;
    /**
     * What-values for messages posted to mHandler and dispatched in handleMessage;
     * SHOW_PAGE_LIST_NEW only ends the newest list's refresh animation, and HOT_REFRESH_COMPLETE
     * does the same for the hot list.
     */
    private static final int MSG_LOAD_HOT_RANK = 100008;
    private static final int CHECK_PAGE_RESULT_HOT = 100003;
    private static final int CHECK_PAGE_RESULT_NEW = 100004;
    private static final int HOT_REFRESH_COMPLETE = 100005;
    private static final int SHOW_PAGE_LIST_HOT = 100006;
    private static final int SHOW_PAGE_LIST_NEW = 100007;
    /**
     * Background image aspect ratio of 360 by 150; createView derives the height from screen
     * width, e.g. a 1080 px wide screen gives 1080 * 150 / 360 = 450 px.
     */
    private static final int ACT_IMAGE_HEIGHT = 150;
    private static final int ACT_IMAGE_WIDTH = 360;
    /**
     * True below API 11, where View.setTranslationY is not available, so setHeaderOffset falls
     * back to View.layout.
     */
    public static final boolean isPreHoneycomb = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    private RingShowEventReceiver receiver;
    /**
     * actId is the fallback id wherever act or act.id is missing; msgUrl is passed unchanged into
     * every detail request.
     */
    private String actId, actName, msgUrl;
    private RingShowAct act;
    /**
     * Latest detail response; its first page of ring shows seeds hotResult, and a hot ranking
     * response later replaces its list, so both keep pointing at the same list object.
     */
    private Q_RingShow_Act_Result actResult;
    private Q_RingShow_Ranking_Result hotResult;
    /**
     * Paged newest list; it may come from the seven-day cache and may hold a copy of the releasing
     * item at index 0.
     */
    private Q_RingShow_Ranking_Result newResult;
    private LayoutInflater inflater;
    private final int pageLimit = 5;
    /**
     * Item last opened in a detail screen; onActivityResult edits or removes this exact object
     * when that screen returns.
     */
    private RingShowItem selectedItem;
    /**
     * Handles of in-flight requests, cancelled on dialog cancel, tab change and destroy;
     * hotRequest holds whichever first-page ranking, hot or new, requestRanking sent last.
     */
    private RequestTask actRequest, hotRequest, moreRequest;
    /**
     * firstResume skips the reload on the first onResume, statSent limits the activity view stat
     * to one per fragment, and fromMsg forces the first detail request.
     */
    private boolean firstResume, statSent, fromMsg;
    /**
     * Placeholder for a ring show being released from this screen; copies of it go on top whenever
     * the newest list is rebuilt, until a success or removal broadcast clears it.
     */
    private RingShowItem releasingItem;
    private int imageHeight;
    /**
     * Header geometry: headerHeight is resLayout's height, headerSpan adds the tab bar, and
     * minHeaderOffset is minus headerHeight, the furthest the header may slide up; all stay zero
     * until addListHeaders runs.
     */
    private int tabBarHeight, headerHeight, minHeaderOffset, headerSpan;
    private View hotHeaderView, newHeaderView;
    private DescPopup descPopup;
    /**
     * "pgc" gives one list without tabs, anything else two tabs; taken from the arguments first
     * and replaced by the act's mType once a detail arrives.
     */
    private String resType;
    /**
     * Prefix of the stat location; bindActInfo builds mLoc as tagLoc, a bar, then the act name.
     */
    private String tagLoc;
    private boolean needsReload = false;

    @Override
    public void onTimeout(WaitDialog dialog, int requestTag)
    {
    }

    /**
     * Runs when the wait dialog is cancelled; cancels the detail and first-page ranking requests
     * and clears their handles so later calls start fresh.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        if (actRequest != null)
        {
            actRequest.cancel();
            actRequest = null;
        }

        if (hotRequest != null)
        {
            hotRequest.cancel();
            hotRequest = null;
        }
    }

    {
        // Instance initializer, run before createView, so only the first onResume is skipped.
        firstResume = true;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // Initialization
        Bundle b = getArguments();
        // The arguments must carry a RingShowAct under tag_act; its id and name are read here
        // before any null check, so a missing act cannot be tolerated.
        act = (RingShowAct) b.getSerializable("tag_act");
        actId = act.id;
        actName = act.name;
        fromMsg = b.getBoolean("from_msg", false);
        msgUrl = b.getString("tag_msgurl");
        tagLoc = b.getString("tag_loc");
        // Stat location id and type in the inherited fields are fixed to this activity for every
        // stat the fragment records.
        mLocId = actId;
        resType = b.getString("res_type");
        mLocType = NewStat.LOCTYPE_RINGSHOWACT;

        this.inflater = inflater;
        View view = inflater.inflate(R.layout.ringshow_actdetail1, null);
        backButton = view.findViewById(R.id.mp_back);
        backButton.setOnClickListener(this);
        pageEmptyStub = (ViewStub) view.findViewById(R.id.view_stub);
        topLayout = view.findViewById(R.id.top_layout);
        resLayout = view.findViewById(R.id.res_layout);
        bgImage = (SimpleDraweeView) view.findViewById(R.id.image);
        bgImage.setOnClickListener(this);
        ScreenInfo displayInfo = MyApplication.getInstance()
                .getDisplayMetrics();
        // Stretch the background to full screen width and keep the 360 by 150 ratio by setting
        // both layout params directly.
        imageHeight = displayInfo.width * ACT_IMAGE_HEIGHT / ACT_IMAGE_WIDTH;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bgImage.getLayoutParams();
        lp.height = imageHeight;
        lp.width = displayInfo.width;
        descText = (TextView) view.findViewById(R.id.desc);
        descText.setOnClickListener(this);
        loadProgress = (ProgressBar) view.findViewById(R.id.loadres_progress);
        // The tab bar stays hidden until setupPager learns the activity type from a detail
        // response.
        tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.setVisibility(View.GONE);
        hotTabLayout = view.findViewById(R.id.hot_layout);
        hotTab = (TextView) view.findViewById(R.id.hot_tab);
        newTabLayout = view.findViewById(R.id.new_layout);
        newTab = (TextView) view.findViewById(R.id.new_tab);
        hotLine = view.findViewById(R.id.hotline);
        newLine = view.findViewById(R.id.newline);
        view.findViewById(R.id.flower_rank).setVisibility(View.GONE);
        hotTabLayout.setOnClickListener(this);
        hotTab.setOnClickListener(this);
        newTabLayout.setOnClickListener(this);
        newTab.setOnClickListener(this);
        pager = (ViewPager) view.findViewById(R.id.pager);

        createLayout = view.findViewById(R.id.create_layout);
        createLayout.setOnClickListener(this);

        // Start with the hot tab highlighted; the pager itself has no pages until setupPager runs.
        updateTabs(0);

        // Show what the argument act already carries so the header is not blank while the detail
        // request is pending; firstLoad false leaves the create entry's visibility alone.
        if (act != null)
        {
            bindActInfo(act, false);
            loadActBackground(act);
        }

        // Register once per fragment for release outcome, removal and membership broadcasts;
        // onDestroy unregisters and nulls the receiver.
        if (receiver == null)
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ReleaseRingShowActions.ACTION_RELEASE_SUCCESS);
            filter.addAction(ReleaseRingShowActions.ACTION_RELEASE_FAILED);
            filter.addAction("rm_ringshow_uuid");
            filter.addAction("mv_member_state_changed");
            receiver = new RingShowEventReceiver();
            getContext().registerReceiver(receiver, filter);
        }

        return view;
    }

    /**
     * Builds the pager's pages from scratch on every call, so list views, empty stubs and their
     * listeners are all replaced each time a detail arrives.
     */
    private void setupPager()
    {
        // pgc activities show only the hot list, so the tab bar is hidden and tabBarHeight shrinks
        // to a small margin that still feeds the header and empty-view maths.
        if ("pgc".equals(resType))
        {
            tabLayout.setVisibility(View.GONE);
            tabBarHeight = getResources()
                    .getDimensionPixelSize(R.dimen.ringshow_item_maginleft);
        } else
        {
            tabLayout.setVisibility(View.VISIBLE);
            tabBarHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        }

        ArrayList<View> listViews = new ArrayList<View>();
        // Both list pages are inflated even for pgc, so newListView exists for the refresh, scroll
        // and popup checks elsewhere.
        View view1 = inflater.inflate(R.layout.ringshow_listview_layout, null);
        hotListView = (PullToRefreshListView) view1.findViewById(R.id.listview);
        hotListEmptyStub = (ViewStub) view1.findViewById(R.id.view_stub);
        View view2 = inflater.inflate(R.layout.ringshow_listview_layout, null);
        newListView = (PullToRefreshListView) view2.findViewById(R.id.listview);
        newListEmptyStub = (ViewStub) view2.findViewById(R.id.view_stub);

        hotListView.setOnScrollListener(this);
        newListView.setOnScrollListener(this);
        hotListView.setOnRefreshListener(this);
        newListView.setOnRefreshListener(this);
        hotListView.setNeedBack2TopBtn(false);
        newListView.setNeedBack2TopBtn(false);
        listViews.add(view1);
        if (!"pgc".equals(resType))
        {
            listViews.add(view2);
        }
        MyPagerAdapter adapter = new MyPagerAdapter(listViews);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        // Keep every page alive so a tab switch never rebuilds a list; for pgc the limit is 1 and
        // the pager has a single page.
        pager.setOffscreenPageLimit(listViews.size());
    }

    @Override
    protected void onAsyncAction()
    {
        // The asynchronous first load is simply loadData.
        loadData();
    }

    @Override
    public void onDestroy()
    {
        // Unregister and cancel all three request kinds so neither a broadcast nor a response
        // reaches views after destruction.
        super.onDestroy();
        if (receiver != null)
        {
            mActivity.unregisterReceiver(receiver);
            receiver = null;
        }

        if (actRequest != null)
        {
            actRequest.cancel();
            actRequest = null;
        }

        if (hotRequest != null)
        {
            hotRequest.cancel();
            hotRequest = null;
        }

        if (moreRequest != null)
        {
            moreRequest.cancel();
            moreRequest = null;
        }
    }

    private void loadActBackground(RingShowAct act)
    {
        // Loads only when an image URL is set; it reads the field act, which every caller has just
        // assigned from the same value it passes in.
        if (act != null && StringUtils.isNotEmpty(act.bgimg))
        {
            ImageLoader.display(bgImage, RingShowActDetailFragment.this.act.bgimg);
        }
    }

    @Override
    public void onClickRingShow(RingShowItem item, int pos)
    {
        // Items with src "1" record an operation stat and open the phone show detail screen with
        // the act's id and name, then return before the detail-for-result path.
        if (item != null && "1".equalsIgnoreCase(item.src))
        {
            selectedItem = item;
            PayTypeExt ext = new PayTypeExt();
            ext.type = item.ptype;
            ext.actid = act != null ? act.id : actId;
            ext.actnm = act != null ? act.name : null;
            StatHelper.getInstance().recordOptStat(
                    mLoc, mLocId, mLocName, mLocType, item.id,
                    NewStat.OBJTYPE_PGC_PHONESHOW, "61", pos, ext);
            PhoneShowDetailActivity.start(mActivity, item.id, item.rsName,
                    1, 11, mLoc,
                    act != null ? act.id : actId, act != null ? act.name : null, false, true);
            return;
        }

        // 自己的只有成功才能查看
        if (item != null && (!item.mIsLoc || (item.mIsLoc && item.mReleaseStatus == 2)))
        {
            selectedItem = item;
            // The stat location gains the tab name, e.g. mLoc "x|Act" on tab 1 becomes "x|Act|最新".
            String loc = mLoc;
            int index = pager.getCurrentItem();
            if (index == 0)
            {
                loc += "|最热";
            } else if (index == 1)
            {
                loc += "|最新";
            }

            Intent intent = new Intent(mActivity, RingshowDetailActivity.class);
            intent.putExtra("ringshow_id", item.id);
            intent.putExtra("ringshow_item", item);
            intent.putExtra("actid", act != null ? act.id : actId);
            // fromtype is "2" on the hot tab and "3" on any other tab.
            intent.putExtra("fromtype", pager.getCurrentItem() == 0 ? "2" : "3");
            intent.putExtra("tag_loc", loc);
            // AnimationActivity hosts get a slide transition; others start the same intent without
            // one.
            if (mActivity instanceof AnimationActivity)
            {
                ((AnimationActivity) mActivity).startActivityForResult(intent,
                        REQUEST_RINGSHOW_DETAIL_CODE, R.anim.push_left_in,
                        R.anim.push_right_out);
            } else
            {
                mActivity.startActivityForResult(intent, REQUEST_RINGSHOW_DETAIL_CODE);
            }
            return;
        }
    }

    @Override
    public void onClickRingShowRetry(RingShowItem item)
    {
        // Resends without checking the current status: the item, and any pending releasingItem, go
        // back to status 0, the newest list redraws and KuRingManagerService resends by id; later
        // broadcasts set 1 or 2.
        if (item != null)
        {
            // 重发，不做状态校验
            if (releasingItem != null)
            {
                releasingItem.mReleaseStatus = 0;
            }

            item.mReleaseStatus = 0;
            if (newAdapter != null)
            {
                newAdapter.notifyDataSetChanged();
            }

            KuRingManagerService.retry(mActivity, item.id);
        }
    }

    /**
     * Fills the stat location and description from an act. Short descriptions keep their HTML
     * links, rerouted through LinkClickSpan; long ones are cut to about five lines and end in a
     * clickable "...展开" that opens the full text. firstLoad also decides whether the create entry
     * is shown.
     */
    @TargetApi(16)
    private void bindActInfo(final RingShowAct actInfo, boolean firstLoad)
    {
        if (actInfo != null)
        {
            mLoc = tagLoc + "|" + actInfo.name;
            mLocName = actInfo.name;
            // The activity view stat is sent once, the first time an act with a name is bound.
            if (!statSent && StringUtils.isNotEmpty(actInfo.name))
            {
                analyseUserOptStat(mLoc, actInfo.id, NewStat.OBJTYPE_RINGSHOWACT, "1", 0, null);
                statSent = true;
            }
        }
        if (actInfo != null && StringUtils.isNotEmpty(actInfo.desc))
        {
            // Length is judged on the plain text of the HTML: it fits when its single-line width
            // is under five times the usable width.
            String htmlString = Html.fromHtml(actInfo.desc).toString();
            Paint paint = descText.getPaint();
            // Usable width is the screen minus both side margins minus 10 px; e.g. a 1080 px
            // screen with 40 px margins gives 990, so up to 4950 px of text is shown whole.
            int width = ScreenUtils.getScreenWidth(mActivity)
                    - getResources().getDimensionPixelSize(
                            R.dimen.ringshow_act_desc_margin) * 2;
            width -= 10;
            float maxWidth = paint.measureText(htmlString);
            // A width of zero or less cannot be measured against, so the whole text is shown
            // rather than trimmed.
            if (width <= 0 || maxWidth < width * 5)
            {
                descText.setText(Html.fromHtml(actInfo.desc));
                descText.setMovementMethod(LinkMovementMethod.getInstance());
                descText.setOnClickListener(null);
                CharSequence text = descText.getText();
                if (text instanceof Spannable)
                {
                    int end = text.length();
                    Spannable sp = (Spannable) descText.getText();
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    // Copy the text, drop every span, then put a LinkClickSpan over each former
                    // URLSpan range, so taps open links in-app instead of through URLSpan's
                    // default handling.
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.clearSpans();// should clear old spans
                    for (URLSpan url : urls) {
                        style.setSpan(new LinkClickSpan(url.getURL()), sp.getSpanStart(url),
                                sp.getSpanEnd(url),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    descText.setText(style);
                }
            } else
            {
                // trim the text until it fits five lines together with the "...展开" suffix
                float suffixWidth = paint.measureText("...展开");
                // Stops at one character at the least; e.g. with a 990 px width and a 60 px
                // suffix, text is cut until it measures under 4890 px.
                while (maxWidth >= width * 5 - suffixWidth && htmlString.length() > 1)
                {
                    htmlString = htmlString.substring(0, htmlString.length() - 1);
                    maxWidth = paint.measureText(htmlString);
                }

                htmlString += "...展开";
                SpannableString result = new SpannableString(htmlString);
                // arrowIdx marks the last two characters, "展开", which alone get the colour, the 15
                // dp size and the click handler.
                int arrowIdx = htmlString.length() - 2;
                int end = htmlString.length();
                View.OnClickListener clc = new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        RingShowActDetailFragment.this.showDescPopup(actInfo.desc);
                    }
                };
                SpannableString result2 = new SpannableString(htmlString);
                result2.setSpan(
                        new ForegroundColorSpan(getResources().getColor(
                                R.color.open_kuyin_vip_phonenum_color)), arrowIdx, end,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                result2.setSpan(new AbsoluteSizeSpan(15, true), arrowIdx, end,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                // HighlightSpan carries the listener that opens the popup with the full desc
                // string, not the trimmed text.
                result2.setSpan(new HighlightSpan(clc, descText, "#00000000", "#00000000"),
                        arrowIdx, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // SafeLinkMovement dispatches the span click, and the view's own listener sends
                // taps elsewhere on the text to onClick, which opens the same popup.
                descText.setClickable(true);
                descText.setMovementMethod(new SafeLinkMovement());
                descText.setOnClickListener(this);
                descText.setText(result2);
            }
            descText.setVisibility(View.VISIBLE);
        } else
        {
            descText.setVisibility(View.GONE);
        }

        // Only real loads decide the create entry: it shows unless mIsJoin is exactly "0", and
        // also shows for a null act. Callers run setPageEmpty(false) first, which had made it
        // visible.
        if (firstLoad)
        {
            if (actInfo == null || !"0".equals(actInfo.mIsJoin))
            {
                createLayout.setVisibility(View.VISIBLE);
            } else
            {
                createLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showDescPopup(String desc) {
        // Opens the popup only when neither list is refreshing and no popup is already up; it is
        // anchored at descText's window y and given the rest of the screen, e.g. 1920 minus 600
        // leaves 1320 px.
        if (!hotListView.isRefreshing() && !newListView.isRefreshing())
        {
            if (descPopup == null || !descPopup.isShowing())
            {
                descPopup = null;
                int[] location = new int[2];
                descText.getLocationInWindow(location);
                descPopup = new DescPopup(mActivity, act.name, desc,
                        MyApplication.getInstance().getDisplayMetrics().height
                                - location[1], mLoc);
                descPopup.show(descText, 0, location[1]);
                analyseUserOptStat(mLoc, "活动描述", "", "61", 0, null);
            }
        }
    }

    @Override
    public void loadData()
    {
        // Starts the load sequence in handleMessage, which first shows any detail already held;
        // the progress bar stays up until a detail response hides it.
        mHandler.obtainMessage(CHECK_PAGE_RESULT_HOT).sendToTarget();
        loadProgress.setVisibility(View.VISIBLE);
    }

    private PullToRefreshListView newListView;
    private View newListEmptyView;
    private ViewStub newListEmptyStub;
    private TextView newListEmptyText;
    private View createLayout;
    /**
     * Scratch layout params shared by addListHeaders and both empty-view setters; it holds
     * whichever params were set last.
     */
    private LinearLayout.LayoutParams lp;

    @Override
    protected void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Load sequence: CHECK_PAGE_RESULT_HOT shows held data and after 500 ms posts
        // SHOW_PAGE_LIST_HOT, which sends requestAct; detail responses post MSG_LOAD_HOT_RANK;
        // CHECK_PAGE_RESULT_NEW shows the cached newest list and refetches it.
        switch (msg.what)
        {
            case CHECK_PAGE_RESULT_HOT:
                {
                    // Held detail counts when it has items or an act; with nothing held, only the
                    // delayed display and the detail request follow.
                    if (actResult != null
                            && (actResult.size() > 0 || actResult.mAct != null))
                    {
                        setPageEmpty(false, null);
                        // The act decides the layout: mType 0 is ugc with two tabs, anything else
                        // pgc with one; setupPager must run before bindActInfo and the list code,
                        // which use the views it creates.
                        if (actResult.mAct != null)
                        {
                            act = actResult.mAct;
                            if (act.mType == 0)
                            {
                                resType = "ugc";
                            } else
                            {
                                resType = "pgc";
                            }
                            setupPager();
                            bindActInfo(act, true);
                            loadActBackground(act);
                        }

                        if (actResult.size() > 0)
                        {
                            // Wrap the detail's first page in a ranking result with the same
                            // paging fields so requestMoreRanking can continue the hot list; the
                            // list object is shared, not copied.
                            hotResult = new Q_RingShow_Ranking_Result();
                            hotResult.setHasMore(actResult.getHasMore());
                            hotResult.setTotal(actResult.getTotal());
                            hotResult.setPageCount(actResult.getPageCount());
                            hotResult.setPageIndex(actResult.getPageIndex());
                            hotResult.setPageSize(actResult.getPageSize());
                            hotResult.setPageId(actResult.getPageId());
                            hotResult.mRingShowList = actResult.mRingShowList;
                        }
                    }
                    // Posted whatever the checks above found, so requestAct is always reached.
                    mHandler.sendEmptyMessageDelayed(SHOW_PAGE_LIST_HOT, 500);
                }
                break;
            case SHOW_PAGE_LIST_HOT:
                {
                    // Rebuild the spacer headers and the hot list from actResult, then set pulling
                    // from hasMore: more pages allow pull from the end, otherwise the no-more
                    // footer shows.
                    if (actResult != null)
                    {
                        addListHeaders();
                        showHotList(actResult.mRingShowList);
                    }
                    if (hotResult != null)
                    {
                        if (hotResult.hasMore())
                        {
                            hotListView.setMode(Mode.PULL_FROM_END);
                        } else
                        {
                            hotListView.setMode(Mode.DISABLED);
                            hotListView.showNoMoreFooter();
                        }
                    }

                    // Detail request without a dialog, forced when the screen was opened from a
                    // message; its reply arrives in onVolleyResponse.
                    requestAct(false, fromMsg);
                }
                // falls through
            case MSG_LOAD_HOT_RANK:
                {
                    // Posted 500 ms after a successful detail response, and also reached from
                    // SHOW_PAGE_LIST_HOT, repeating the same header and list rebuild.
                    if (actResult != null)
                    {
                        addListHeaders();
                        showHotList(actResult.mRingShowList);
                    }
                    if (hotResult != null)
                    {
                        if (hotResult.hasMore())
                        {
                            hotListView.setMode(Mode.PULL_FROM_END);
                        } else
                        {
                            hotListView.setMode(Mode.DISABLED);
                            hotListView.showNoMoreFooter();
                        }
                    }
                }
                break;
            case HOT_REFRESH_COMPLETE:
                {
                    hotListView.onRefreshComplete();
                }
                break;
            case SHOW_PAGE_LIST_NEW:
                {
                    newListView.onRefreshComplete();
                }
                break;
            case CHECK_PAGE_RESULT_NEW:
                {
                    // Shown when the new tab opens with nothing loaded: the list cached for this
                    // act id is displayed first, with a copy of any releasing item on top, then
                    // page one is requested with a wait dialog.
                    if (act != null)
                    {
                        String id = act.id;
                        Object cached = CacheForEverHelper
                                .get(String.format("key_ringshow_actnewres_%s", id));
                        // The cache may hold any object under this key; anything that is not a
                        // ranking result counts as absent.
                        newResult = cached instanceof Q_RingShow_Ranking_Result
                                ? (Q_RingShow_Ranking_Result) cached : null;
                        if (newResult != null && newResult.size() > 0)
                        {
                            if (releasingItem != null)
                            {
                                RingShowItem temp = copyReleasingItem();
                                if (temp != null)
                                {
                                    newResult.addRingShow(temp, 0);
                                }
                            }

                            showNewList(newResult.mRingShowList);
                        }
                    }

                    // The empty hint is hidden while the request runs; the response shows it again
                    // if the page is empty.
                    setNewListEmpty(false, null);
                    requestRanking("4", true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The first resume follows the initial load; later resumes reload only if no detail was
        // ever received.
        if (firstResume)
        {
            firstResume = false;
        } else
        {
            if (actResult == null)
            {
                loadData();
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    private void updateTabs(int position)
    {
        // Position 0 highlights hot and 1 highlights new by text colour and underline; other
        // positions change nothing.
        if (position == 0)
        {
            hotTab.setTextColor(getResources().getColor(
                    R.color.ringshowsquare_tab_color_sel));
            hotLine.setVisibility(View.VISIBLE);
            newTab.setTextColor(getResources().getColor(
                    R.color.ringshowsquare_tab_color_nor));
            newLine.setVisibility(View.GONE);
        } else if (position == 1)
        {
            hotTab.setTextColor(getResources().getColor(
                    R.color.ringshowsquare_tab_color_nor));
            hotLine.setVisibility(View.GONE);
            newTab.setTextColor(getResources().getColor(
                    R.color.ringshowsquare_tab_color_sel));
            newLine.setVisibility(View.VISIBLE);
        }
    }

    private void addListHeaders()
    {
        // Replace each list's spacer with a blank view headerSpan tall, so the first row starts
        // below the header and tab bar drawn over the pager; old spacers go first so repeated
        // calls never stack them.
        if (hotHeaderView != null)
        {
            ((ListView) hotListView.getRefreshableView()).removeHeaderView(hotHeaderView);
        }

        if (newHeaderView != null)
        {
            ((ListView) newListView.getRefreshableView()).removeHeaderView(newHeaderView);
        }

        // e.g. resLayout 600 px and tab bar 120 px give headerSpan 720 and minHeaderOffset -600; a
        // zero height, before layout, yields a spacer only as tall as the tab bar.
        headerHeight = resLayout.getHeight();
        headerSpan = headerHeight + tabBarHeight;
        minHeaderOffset = -headerHeight;
        hotHeaderView = new View(mActivity);
        newHeaderView = new View(mActivity);
        android.widget.AbsListView.LayoutParams alp = new android.widget.AbsListView.LayoutParams(
                MyApplication.getInstance().getDisplayMetrics().width,
                headerSpan);
        hotHeaderView.setLayoutParams(alp);
        newHeaderView.setLayoutParams(alp);
        ((ListView) hotListView.getRefreshableView()).addHeaderView(hotHeaderView);
        ((ListView) newListView.getRefreshableView()).addHeaderView(newHeaderView);
        // Empty hints already inflated get the same top margin so they sit below the header.
        if (hotListEmptyText != null)
        {
            lp = (LinearLayout.LayoutParams) hotListEmptyText.getLayoutParams();
            lp.setMargins(0, headerSpan, 0, 0);
            hotListEmptyText.setLayoutParams(lp);
        }

        if (newListEmptyText != null)
        {
            lp = (LinearLayout.LayoutParams) newListEmptyText.getLayoutParams();
            lp.setMargins(0, headerSpan, 0, 0);
            newListEmptyText.setLayoutParams(lp);
        }
    }

    private void showHotList(ArrayList<RingShowItem> showItems)
    {
        // Null or empty input shows the no-ranking hint; otherwise the adapter is created once and
        // later just given the new items.
        if (showItems == null || showItems.isEmpty())
        {
            setHotListEmpty(true, getString(R.string.ringshow_no_hotrank));
        } else
        {
            setHotListEmpty(false, null);
            if (hotAdapter != null)
            {
                hotAdapter.setItems(showItems);
            } else
            {
                hotAdapter = new RingShowAdapter(mActivity, mActivity,
                        (ListView) hotListView.getRefreshableView(), showItems, this,
                        false);
                hotListView.setAdapter(hotAdapter);
            }
        }
    }

    private void showNewList(ArrayList<RingShowItem> showItems)
    {
        // Same as showHotList for the newest list, with its own hint text and adapter.
        if (showItems == null || showItems.isEmpty())
        {
            setNewListEmpty(true, getString(R.string.ringshow_no_newrank));
        } else
        {
            setNewListEmpty(false, null);
            if (newAdapter != null)
            {
                newAdapter.setItems(showItems);
            } else
            {
                newAdapter = new RingShowAdapter(mActivity, mActivity,
                        (ListView) newListView.getRefreshableView(), showItems, this,
                        false);
                newListView.setAdapter(newAdapter);
            }
        }
    }

    /**
     * Created lazily by showHotList and showNewList and reused; other paths check for null before
     * notifying them.
     */
    private RingShowAdapter hotAdapter, newAdapter;

    @Override
    public CharSequence getTitle()
    {
        // Prefers the act's name, then the argument name, then the fixed "活动详情" text.
        return act != null && StringUtils.isNotEmpty(act.name) ? act.name
                : StringUtils.isNotEmpty(actName) ? actName : "活动详情";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_EVENT_CODE)
        {
            if (data != null)
            {
                // A new release is mirrored as a local item: the release uuid as id, the current
                // time, the user's avatar and status 0, marked local so onClickRingShow will not
                // open it until status 2.
                RingShowReleaseItem rsitem = (RingShowReleaseItem) data
                        .getSerializableExtra("ringshow");
                if (rsitem != null)
                {
                    RingShowItem ri = new RingShowItem();
                    ri.content = rsitem.cnt;
                    ri.rsName = rsitem.rsname;
                    ri.wkName = rsitem.wkname;
                    ri.bgImgs = new ArrayList<>(rsitem.tmpBimgs);
                    ri.userPic = UserManager2.getInstance().getUserInfo().getAccountInfo().mHeadPicUrl;
                    ri.id = String.valueOf(rsitem.uuid);
                    ri.createTime = TimeUtils.getCurrentTime();
                    ri.mIsLoc = true;
                    ri.mReleaseStatus = 0;
                    // index is read before switching, so index 1 means the user was already on the
                    // new tab.
                    int index = pager.getCurrentItem();
                    if (index != 1)
                    {
                        pager.setCurrentItem(1);
                    }

                    // Set so later rebuilds of the newest list, including the
                    // CHECK_PAGE_RESULT_NEW message the tab switch may queue, prepend a copy; the
                    // handler runs that message after this method returns.
                    releasingItem = ri;
                    // With a loaded list the item is inserted at index 0 and the list is moved to
                    // position 1.
                    if (newResult != null && newResult.size() > 0)
                    {
                        newResult.addRingShow(ri, 0);
                        if (newAdapter != null)
                        {
                            newAdapter.notifyDataSetChanged();
                            ((ListView) newListView.getRefreshableView()).setSelection(1);
                        }
                    } else
                    {
                        // Without a loaded list the item is shown alone only when already on the
                        // new tab; otherwise the tab switch's load picks it up through
                        // releasingItem.
                        if (index == 1)
                        {
                            newResult = new Q_RingShow_Ranking_Result();
                            newResult.addRingShow(ri, 0);
                            showNewList(newResult.mRingShowList);
                            if (newResult.hasMore())
                            {
                                newListView.setMode(Mode.PULL_FROM_END);
                            } else
                            {
                                newListView.setMode(Mode.DISABLED);
                                newListView.showNoMoreFooter();
                            }
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_RINGSHOW_DETAIL_CODE)
        {
            // selectedItem is the same object held in the list, so removing or changing it and
            // notifying the adapter updates the row in place.
            if (selectedItem != null && data != null)
            {
                if (data.getBooleanExtra("ringshow_delete_result_ok", false))
                {
                    // A deleted item is removed from the visible tab's list; if that empties the
                    // list, page one is fetched again with no dialog.
                    int index = pager.getCurrentItem();
                    if (index == 0)
                    {
                        if (hotResult != null && !hotResult.isEmpty())
                        {
                            hotResult.mRingShowList.remove(selectedItem);
                            if (hotResult.isEmpty())
                            {
                                requestRanking("3", false);
                            } else
                            {
                                if (hotAdapter != null)
                                {
                                    hotAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else if (index == 1)
                    {
                        if (newResult != null && !newResult.isEmpty())
                        {
                            newResult.mRingShowList.remove(selectedItem);
                            if (newResult.isEmpty())
                            {
                                requestRanking("4", false);
                            } else
                            {
                                if (newAdapter != null)
                                {
                                    newAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } else
                {
                    // Flower count and privacy flags from the detail screen are copied onto the
                    // item; canSetPS defaults to true when absent, and a private item always gets
                    // setcs "2".
                    String flowers = data.getStringExtra("ringshow_flowers");
                    if (StringUtils.isNotEmpty(flowers))
                    {
                        selectedItem.flowers = flowers;
                        int index = pager.getCurrentItem();
                        if (index == 0)
                        {
                            if (hotAdapter != null)
                            {
                                hotAdapter.notifyDataSetChanged();
                            }
                        } else if (index == 1)
                        {
                            if (newAdapter != null)
                            {
                                newAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    boolean isPrivate = data.getBooleanExtra(
                            "ringshow_isprivate_result_ok", false);
                    boolean canSetPS = data.getBooleanExtra(
                            "ringshow_cansetphoneshow_result_ok", true);
                    if (isPrivate)
                    {
                        selectedItem.priv = "2";
                        selectedItem.setcs = "2";
                        if (newAdapter != null)
                        {
                            newAdapter.notifyDataSetChanged();
                        }
                    } else
                    {
                        selectedItem.priv = "1";
                        if (canSetPS)
                        {
                            selectedItem.setcs = "1";
                        } else
                        {
                            selectedItem.setcs = "2";
                        }
                        if (newAdapter != null)
                        {
                            newAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Nothing to do: this class only ever sets the lists to PULL_FROM_END or DISABLED.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
    }

    private void requestAct(boolean showDialog, boolean force)
    {
        // Detail request for actId; force is passed through, and the wait dialog is tied to the
        // request's tag.
        RingShowActRequest request = new RingShowActRequest(
                actId, force, msgUrl);
        actRequest = new RequestTask(request, this).execute(null);
        if (showDialog)
        {
            showWaitDialog(true, -1,
                    request.getRequestTag());
        }
    }

    private String currentRankType;

    private void requestRanking(String type, boolean showDialog)
    {
        // Fetches page one of a ranking, "3" for hot and "4" for new; currentRankType is set first
        // because the response is routed by it.
        String aId = act != null && StringUtils.isNotEmpty(act.id) ? act.id : actId;
        currentRankType = type;
        RingShowRankRequest request;
        request = new RingShowRankRequest(type, aId, "1");
        hotRequest = new RequestTask(request, this).execute(null);
        if (showDialog)
        {
            showWaitDialog(true, -1,
                    request.getRequestTag());
        }
    }

    private boolean requestMoreRanking(String type)
    {
        // Next page uses the held result's page index plus one and its page id, e.g. hotResult at
        // page 2 asks for page 3; false, with nothing sent, when act is null or the held result is
        // missing or has no more.
        if (act != null)
        {
            currentRankType = type;
            RingShowRankRequest request;
            String aId = StringUtils.isNotEmpty(act.id) ? act.id : actId;
            request = new RingShowRankRequest(type,
                    aId, "1");
            if ("3".equals(currentRankType))
            {
                if (hotResult != null && hotResult.hasMore())
                {
                    request.setPageIndex(hotResult.getPageIndex() + 1);
                    request.setPageId(hotResult.getPageId());
                } else
                {
                    return false;
                }
            } else if ("4".equals(currentRankType))
            {
                if (newResult != null && newResult.hasMore())
                {
                    request.setPageIndex(newResult.getPageIndex() + 1);
                    request.setPageId(newResult.getPageId());
                } else
                {
                    return false;
                }
            }

            // Every next-page request gets cache time -1; first pages keep the request's own
            // setting.
            request.setCacheTime(-1);
            moreRequest = new RequestTask(request, this).execute(null);

            if ("3".equals(currentRankType))
            {
                StatHelper.getInstance().recordOptStat(
                        mLoc + "|最热", mLocId, "最热",
                        mLocType, "", "", "20", 0, null);
            } else if ("4".equals(currentRankType))
            {
                StatHelper.getInstance().recordOptStat(
                        mLoc + "|最新", mLocId, "最新",
                        mLocType, "", "", "20", 0, null);
            }
            return true;
        }

        return false;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // When nothing more can be requested the spinner is ended at once through the handler:
        // HOT_REFRESH_COMPLETE for hot, SHOW_PAGE_LIST_NEW for new.
        int index = pager.getCurrentItem();
        if (index == 0)
        {
            if (!requestMoreRanking("3"))
            {
                mHandler.obtainMessage(HOT_REFRESH_COMPLETE).sendToTarget();
            }
        } else if (index == 1)
        {
            if (!requestMoreRanking("4"))
            {
                mHandler.obtainMessage(SHOW_PAGE_LIST_NEW).sendToTarget();
            }
        }
    }

    /**
     * Single callback for every request, routed by id: 281 and 295 carry act detail, 275 a first
     * ranking page, and -1 a ranking page merged into the list named by currentRankType.
     */
    @Override
    public void onVolleyResponse(BaseResult results, int id, boolean cache,
            ServerInfo serverInfo)
    {
        // Replies arriving after the fragment has detached or the activity is finishing are
        // dropped before any view is touched.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing())
        {
            return;
        }

        // The request's timer and any wait dialog end for every reply before routing.
        stopTimer(id);
        dismissWaitDialog();

        if (id == 281)
        {
            loadProgress.setVisibility(View.GONE);
            // A cached or missing reply matters only when nothing is held; the check groups as no
            // result, or a result both empty and without an act, and then the whole page shows the
            // failure text.
            if (cache || results == null)
            {
                if (actResult == null || actResult.size() <= 0 && actResult.mAct == null)
                {
                    StatUtil.recordFailed(mActivity, getClass().getSimpleName());
                    setPageEmpty(true, getString(R.string.net_fail_tip));
                }
            } else
            {
                Q_RingShow_Act_Result result = (Q_RingShow_Act_Result) results;
                // A successful detail with an act rebuilds the pager for its type, clears the
                // empty page, seeds hotResult, binds the header, caches the detail per act id and
                // posts MSG_LOAD_HOT_RANK for 500 ms later.
                if (result.requestSuccess() && result.mAct != null)
                {
                    if (result.mAct.mType == 0)
                    {
                        resType = "ugc";
                    } else
                    {
                        resType = "pgc";
                    }
                    setupPager();
                    setPageEmpty(false, null);
                    actResult = result;
                    act = actResult.mAct;
                    if (actResult.size() > 0)
                    {
                        hotResult = new Q_RingShow_Ranking_Result();
                        hotResult.setHasMore(actResult.getHasMore());
                        hotResult.setTotal(actResult.getTotal());
                        hotResult.setPageCount(actResult.getPageCount());
                        hotResult.setPageIndex(actResult.getPageIndex());
                        hotResult.setPageSize(actResult.getPageSize());
                        hotResult.setPageId(actResult.getPageId());
                        hotResult.mRingShowList = actResult.mRingShowList;
                    }
                    bindActInfo(act, true);
                    loadActBackground(act);
                    mHandler.sendEmptyMessageDelayed(MSG_LOAD_HOT_RANK, 500);
                    if (act != null)
                    {
                        CacheForEverHelper.saveRingShowActDetail(actResult, act.id);
                    }
                    analyseServerStat(mLoc, "", "", "19", "1", "成功", "" + result.size(),
                            serverInfo, 0, null);
                } else
                {
                    // A failed or act-less detail closes the screen with a toast only when nothing
                    // usable is held; otherwise the shown data stays and only stats are recorded.
                    StatUtil.recordFailed(mActivity, getClass().getSimpleName());
                    if (actResult == null || actResult.size() <= 0 && actResult.mAct == null)
                    {
                        Toast.makeText(mActivity, R.string.ringshow_act_invalid,
                                Toast.LENGTH_LONG).show();
                        mActivity.finish();
                    }
                    analyseServerStat(mLoc, "", "", "19", "0", result.getReturnDesc(),
                            result.getReturnCode(), serverInfo, 0, null);
                }
            }
        } else if (id == 295)
        {
            // Same handling as 281, except a failed reply also counts as a failure here, and no
            // server stat is sent either way.
            loadProgress.setVisibility(View.GONE);
            if (cache || results == null || !results.requestSuccess()
                    || ((Q_RingShow_Act_Result)results).mAct == null)
            {
                if (actResult == null || actResult.size() <= 0 && actResult.mAct == null)
                {
                    StatUtil.recordFailed(mActivity, getClass().getSimpleName());
                    setPageEmpty(true, getString(R.string.net_fail_tip));
                }
            } else
            {
                if (((Q_RingShow_Act_Result)results).mAct.mType == 0)
                {
                    resType = "ugc";
                } else
                {
                    resType = "pgc";
                }
                setupPager();
                setPageEmpty(false, null);
                actResult = (Q_RingShow_Act_Result) results;
                act = actResult.mAct;
                if (actResult.size() > 0)
                {
                    hotResult = new Q_RingShow_Ranking_Result();
                    hotResult.setHasMore(actResult.getHasMore());
                    hotResult.setTotal(actResult.getTotal());
                    hotResult.setPageCount(actResult.getPageCount());
                    hotResult.setPageIndex(actResult.getPageIndex());
                    hotResult.setPageSize(actResult.getPageSize());
                    hotResult.setPageId(actResult.getPageId());
                    hotResult.mRingShowList = actResult.mRingShowList;
                }
                bindActInfo(act, true);
                loadActBackground(act);
                mHandler.sendEmptyMessageDelayed(MSG_LOAD_HOT_RANK, 500);
                if (act != null)
                {
                    CacheForEverHelper.saveRingShowActDetail(actResult, act.id);
                }
            }
        } else if (id == 275)
        {
            // First ranking page: a cached or missing reply shows the empty hint only when that
            // ranking has nothing loaded.
            Q_RingShow_Ranking_Result result = null;
            if (cache || results == null)
            {
                if ("3".equals(currentRankType))
                {
                    if (hotResult == null
                            || (hotResult != null && hotResult.size() <= 0))
                    {
                        StatUtil.recordFailed(mActivity, getClass().getSimpleName());
                        setHotListEmpty(true, getString(R.string.ringshow_no_hotrank));
                    }
                } else if ("4".equals(currentRankType))
                {
                    if (newResult == null
                            || (newResult != null && newResult.size() <= 0))
                    {
                        StatUtil.recordFailed(mActivity, getClass().getSimpleName());
                        setNewListEmpty(true, getString(R.string.ringshow_no_newrank));
                    }
                }
            } else
            {
                // 更新Stat，以及列表
                Q_RingShow_Ranking_Result resultTmp = (Q_RingShow_Ranking_Result) results;
                if (results.requestSuccess())
                {
                    if (resultTmp.size() > 0)
                    {
                        result = resultTmp;
                        if ("3".equals(currentRankType))
                        {
                            setHotListEmpty(false, null);
                            // Hot results replace actResult's list too, so the message-driven
                            // redisplay and the saved detail match hotResult.
                            if (actResult != null)
                            {
                                actResult.mRingShowList = result.mRingShowList;
                            } else
                            {
                                actResult = new Q_RingShow_Act_Result();
                                actResult.mRingShowList = result.mRingShowList;
                            }
                            hotResult = result;
                            showHotList(result.mRingShowList);
                            if (hotResult.hasMore())
                            {
                                hotListView.setMode(Mode.PULL_FROM_END);
                            } else
                            {
                                hotListView.setMode(Mode.DISABLED);
                                hotListView.showNoMoreFooter();
                            }
                            if (act != null) {
                                CacheForEverHelper.saveRingShowActDetail(actResult, act.id);
                            }
                        } else if ("4".equals(currentRankType))
                        {
                            setNewListEmpty(false, null);
                            newResult = result;
                            // The newest list is cached for seven days before the releasing copy
                            // is prepended, so the cache never holds the local item.
                            if (act != null)
                            {
                                String id1 = act.id;
                                if (result != null && result.size() > 0)
                                {
                                    CacheForEverHelper.putForDays(String.format(
                                            "key_ringshow_actnewres_%s",
                                            id1), result, 7);
                                }
                            }

                            if (releasingItem != null)
                            {
                                RingShowItem temp = copyReleasingItem();
                                if (temp != null)
                                {
                                    newResult.addRingShow(temp, 0);
                                }
                            }

                            showNewList(newResult.mRingShowList);
                            if (newResult.hasMore())
                            {
                                newListView.setMode(Mode.PULL_FROM_END);
                            } else
                            {
                                newListView.setMode(Mode.DISABLED);
                                newListView.showNoMoreFooter();
                            }
                        }
                    } else
                    {
                        // A successful but empty page shows the empty hint and still records a
                        // failure.
                        if ("3".equals(currentRankType))
                        {
                            StatUtil.recordFailed(mActivity, getClass().getSimpleName());
                            setHotListEmpty(true, getString(R.string.ringshow_no_hotrank));
                        } else if ("4".equals(currentRankType))
                        {
                            StatUtil.recordFailed(mActivity, getClass().getSimpleName());
                            setNewListEmpty(true, getString(R.string.ringshow_no_newrank));
                        }
                    }

                    if ("3".equals(currentRankType))
                    {
                        StatHelper.getInstance().recordServerStat(
                                mLoc + "|最热", mLocId, "最热",
                                mLocType, "", "", "19", "1", "成功", ""
                                        + resultTmp.size(), serverInfo, 0, null);
                    } else if ("4".equals(currentRankType))
                    {
                        StatHelper.getInstance().recordServerStat(
                                mLoc + "|最新", mLocId, "最新",
                                mLocType, "", "", "19", "1", "成功", ""
                                        + resultTmp.size(), serverInfo, 0, null);
                    }
                } else
                {
                    // A failed reply keeps an already loaded list and toasts the server message;
                    // with nothing loaded it shows the empty hint.
                    if ("3".equals(currentRankType))
                    {
                        if (hotResult != null && hotResult.size() > 0)
                        {
                            StatUtil.recordWarn(mActivity, getClass().getSimpleName());
                            toast(results.getReturnDesc());
                        } else
                        {
                            StatUtil.recordFailed(mActivity, getClass().getSimpleName());
                            setHotListEmpty(true, getString(R.string.ringshow_no_hotrank));
                        }
                    } else if ("4".equals(currentRankType))
                    {
                        if (newResult != null && newResult.size() > 0)
                        {
                            StatUtil.recordWarn(mActivity, getClass().getSimpleName());
                            toast(results.getReturnDesc());
                        } else
                        {
                            StatUtil.recordFailed(mActivity, getClass().getSimpleName());
                            setNewListEmpty(true, getString(R.string.ringshow_no_newrank));
                        }
                    }
                    if ("3".equals(currentRankType))
                    {
                        StatHelper.getInstance().recordServerStat(
                                mLoc + "|最热", mLocId, "最热",
                                mLocType, "", "", "19", "0",
                                resultTmp.getReturnDesc(), resultTmp.getReturnCode(),
                                serverInfo, 0, null);
                    } else if ("4".equals(currentRankType))
                    {
                        StatHelper.getInstance().recordServerStat(
                                mLoc + "|最新", mLocId, "最新",
                                mLocType, "", "", "19", "0",
                                resultTmp.getReturnDesc(), resultTmp.getReturnCode(),
                                serverInfo, 0, null);
                    }
                }
            }
        } else if (id == -1)
        {
            // Records a timeout stat on entry, then ends the matching list's refresh animation
            // whatever the reply holds.
            StatUtil.recordTimeout(mActivity, getClass().getSimpleName());
            if ("3".equals(currentRankType))
            {
                hotListView.onRefreshComplete();
                if (cache || results == null)
                {
                    toast(R.string.network_exception_retry_later);
                } else
                {
                    Q_RingShow_Ranking_Result moreResult = (Q_RingShow_Ranking_Result) results;
                    if (results.requestSuccess())
                    {
                        if (moreResult.size() > 0)
                        {
                            // The page is merged into hotResult, whose list the adapter shows;
                            // after notifying, hasMore decides whether pulling stays on, and an
                            // empty page turns it off with a toast.
                            hotResult.merge(moreResult);
                            if (hotAdapter != null)
                            {
                                hotAdapter.notifyDataSetChanged();
                            }

                            if (hotResult.hasMore())
                            {
                                hotListView.setMode(Mode.PULL_FROM_END);
                            } else
                            {
                                hotListView.setMode(Mode.DISABLED);
                                hotListView.showNoMoreFooter();
                            }
                        } else
                        {
                            toastNoMore();
                            hotListView.setMode(Mode.DISABLED);
                            hotListView.showNoMoreFooter();
                        }

                        StatHelper.getInstance().recordServerStat(
                                mLoc + "|最热", mLocId, "最热",
                                mLocType, "", "", "20", "1", "成功", ""
                                        + moreResult.size(), serverInfo, 0, null);
                    } else
                    {
                        toast(results.getReturnDesc());
                        StatHelper.getInstance().recordServerStat(
                                mLoc + "|最热", mLocId, "最热",
                                mLocType, "", "", "20", "0",
                                results.getReturnDesc(), results.getReturnCode(),
                                serverInfo, 0, null);
                    }
                }
            } else if ("4".equals(currentRankType))
            {
                newListView.onRefreshComplete();
                if (cache || results == null)
                {
                    toast(R.string.network_exception_retry_later);
                } else
                {
                    Q_RingShow_Ranking_Result moreResult = (Q_RingShow_Ranking_Result) results;
                    if (results.requestSuccess())
                    {
                        if (moreResult.size() > 0)
                        {
                            // Same merge for the newest list; newResult may carry the local
                            // releasing copy at index 0 ahead of merged pages.
                            newResult.merge(moreResult);
                            if (newAdapter != null)
                            {
                                newAdapter.notifyDataSetChanged();
                            }

                            if (newResult.hasMore())
                            {
                                newListView.setMode(Mode.PULL_FROM_END);
                            } else
                            {
                                newListView.setMode(Mode.DISABLED);
                                newListView.showNoMoreFooter();
                            }
                        } else
                        {
                            toastNoMore();
                            newListView.setMode(Mode.DISABLED);
                            newListView.showNoMoreFooter();
                        }
                        StatHelper.getInstance().recordServerStat(
                                mLoc + "|最新", mLocId, "最新",
                                mLocType, "", "", "20", "1", "成功", ""
                                        + moreResult.size(), serverInfo, 0, null);
                    } else
                    {
                        toast(results.getReturnDesc());
                        StatHelper.getInstance().recordServerStat(
                                mLoc + "|最新", mLocId, "最新",
                                mLocType, "", "", "20", "0",
                                results.getReturnDesc(), results.getReturnCode(),
                                serverInfo, 0, null);
                    }
                }
            }
        }
    }

    private RingShowItem copyReleasingItem()
    {
        // Returns a new item with the releasing item's fields, or null when none; the bgImgs list
        // is shared, and status is copied so a failed release still shows as failed.
        RingShowItem item = null;
        if (releasingItem != null)
        {
            item = new RingShowItem();
            item.rsName = releasingItem.rsName;
            item.wkName = releasingItem.wkName;
            item.content = releasingItem.content;
            item.userPic = releasingItem.userPic;
            item.bgImgs = releasingItem.bgImgs;
            item.id = releasingItem.id;
            item.createTime = releasingItem.createTime;
            item.mIsLoc = true;
            item.mReleaseStatus = releasingItem.mReleaseStatus;
        }

        return item;
    }

    private TextView descText;
    private TextView hotTab, newTab;
    private View hotTabLayout, newTabLayout;
    private PullToRefreshListView hotListView;
    private View hotListEmptyView;
    private ViewStub hotListEmptyStub;
    private TextView hotListEmptyText;
    private ViewPager pager;
    private View hotLine, newLine;
    private View topLayout;
    private View resLayout;
    private View tabLayout;
    private View pageEmptyView;
    private ViewStub pageEmptyStub;
    private TextView pageEmptyText;
    private ProgressBar loadProgress;
    private SimpleDraweeView bgImage;
    private View backButton;

    private void setPageEmpty(boolean showEmpty, String emptyText)
    {
        // Toggles the whole-page error view against pager, header and create entry. The stub is
        // nulled after its one inflate, since a ViewStub inflates only once; later calls reuse
        // pageEmptyView, whose tap resends the detail request.
        if (showEmpty)
        {
            if (pageEmptyView == null)
            {
                pageEmptyView = pageEmptyStub.inflate();
                pageEmptyText = (TextView) pageEmptyView.findViewById(R.id.empty_image);
                pageEmptyStub = null;
                pageEmptyView.setOnClickListener(this);
            }

            pageEmptyView.setVisibility(View.VISIBLE);
            pager.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            createLayout.setVisibility(View.GONE);
            // A null or empty text keeps the previous message.
            if (StringUtils.isNotEmpty(emptyText))
            {
                pageEmptyText.setText(emptyText);
            }
        } else
        {
            pager.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            createLayout.setVisibility(View.VISIBLE);
            if (pageEmptyView != null)
            {
                pageEmptyView.setVisibility(View.GONE);
            }
        }
    }

    private void setHotListEmpty(boolean showEmpty, String emptyText)
    {
        // Same pattern for the hot page: inflate once, a tap fetches ranking "3", and the hint is
        // pushed below the header.
        if (showEmpty)
        {
            if (hotListEmptyView == null)
            {
                hotListEmptyView = hotListEmptyStub.inflate();
                hotListEmptyText = (TextView) hotListEmptyView
                        .findViewById(R.id.empty_image);
                hotListEmptyStub = null;
                hotListEmptyView.setOnClickListener(this);
                hotListEmptyText.setCompoundDrawablePadding(DensityUtils.dip2px(10,
                        mActivity));
            }

            lp = (LinearLayout.LayoutParams) hotListEmptyText.getLayoutParams();
            // Before addListHeaders has measured the header, the margin is estimated, e.g. 450 px
            // image, 120 px tab bar and 100 dp at density 3 give 450 + 120 + 300 = 870 px.
            if (headerSpan <= 0)
            {
                lp.setMargins(0, imageHeight + tabBarHeight + DensityUtils.dip2px(100, mActivity), 0, 0);
            } else
            {
                lp.setMargins(0, headerSpan, 0, 0);
            }

            hotListEmptyView.setVisibility(View.VISIBLE);
            hotListView.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(emptyText))
            {
                hotListEmptyText.setText(emptyText);
            }
        } else
        {
            hotListView.setVisibility(View.VISIBLE);
            if (hotListEmptyView != null)
            {
                hotListEmptyView.setVisibility(View.GONE);
            }
        }
    }

    private void setNewListEmpty(boolean showEmpty, String emptyText)
    {
        // Same as setHotListEmpty for the newest page; a tap on its hint fetches ranking "4".
        if (showEmpty)
        {
            if (newListEmptyView == null)
            {
                newListEmptyView = newListEmptyStub.inflate();
                newListEmptyText = (TextView) newListEmptyView
                        .findViewById(R.id.empty_image);
                newListEmptyStub = null;
                newListEmptyView.setOnClickListener(this);
                newListEmptyText.setCompoundDrawablePadding(DensityUtils.dip2px(10,
                        mActivity));
            }

            lp = (LinearLayout.LayoutParams) newListEmptyText.getLayoutParams();
            if (headerSpan <= 0)
            {
                lp.setMargins(0, imageHeight + tabBarHeight + DensityUtils.dip2px(100, mActivity), 0, 0);
            } else
            {
                lp.setMargins(0, headerSpan, 0, 0);
            }

            newListEmptyView.setVisibility(View.VISIBLE);
            newListView.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(emptyText))
            {
                newListEmptyText.setText(emptyText);
            }
        } else
        {
            newListView.setVisibility(View.VISIBLE);
            if (newListEmptyView != null)
            {
                newListEmptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches every click registered with this fragment: empty views retry with a dialog,
        // tabs move the pager, createLayout opens the release screen, descText opens the popup and
        // back finishes the activity.
        if (v == pageEmptyView)
        {
            requestAct(true, false);
        } else if (v == hotListEmptyView)
        {
            requestRanking("3", true);
        } else if (v == newListEmptyView)
        {
            requestRanking("4", true);
        } else if (v == hotTab || v == hotTabLayout)
        {
            pager.setCurrentItem(0);
        } else if (v == newTab || v == newTabLayout)
        {
            pager.setCurrentItem(1);
        } else if (v == createLayout)
        {
            // The release screen opens only once an act is known; its result returns under
            // REQUEST_EVENT_CODE.
            if (act != null)
            {
                Intent intent = ReleaseRingShowActivity.newIntentForRingShow(mActivity, act);
                intent.putExtra("wksrc", "9");
                intent.putExtra("showDialog", false);
                intent.putExtra("tag_loc", mLoc);
                if (mActivity instanceof AnimationActivity)
                {
                    ((AnimationActivity) mActivity).startActivityForResult(intent,
                            REQUEST_EVENT_CODE, R.anim.push_left_in, R.anim.push_right_out);
                } else
                {
                    mActivity.startActivityForResult(intent, REQUEST_EVENT_CODE);
                }

                analyseUserOptStat(mLoc, actId, "", "35", 0, null);
            }
        } else if (v == descText)
        {
            if (act != null)
            {
                showDescPopup(act.desc);
            }
        } else if (v == backButton)
        {
            if (mActivity != null)
            {
                mActivity.finish();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @TargetApi(11)
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount)
    {
        // Slides the shared header with the visible list, keeping its offset between 0 and
        // minHeaderOffset.
        if ((view == hotListView.getRefreshableView()
                && pager.getCurrentItem() != 0)
                || (view == newListView.getRefreshableView()
                        && pager.getCurrentItem() != 1))
        {
            // 不是当前列表，不管
            return;
        }

        // scrollY estimates pixels scrolled; positions 0 and 1 use only the first child's top,
        // later ones assume rows as tall as the first visible, e.g. top -30, height 200, position
        // 4, headerSpan 720 give 30 + 400 + 720 = 1150.
        View c = view.getChildAt(0);
        int scrollY = 0;
        if (c != null)
        {
            int top = c.getTop();
            int firstVisiblePosition = view.getFirstVisiblePosition();
            if (firstVisiblePosition == 0)
            {
                scrollY = -top;
            } else if (firstVisiblePosition == 1)
            {
                scrollY = -top;
            } else
            {
                scrollY = -top + c.getHeight() * (firstVisiblePosition - 2) + headerSpan;
            }
        }

        // Nothing to do once the list is past the collapse point and the header already sits at or
        // above its collapsed window y.
        if (scrollY >= -minHeaderOffset && getViewWindowY(topLayout) <= minHeaderOffset)
        {
            return;
        }

        // e.g. with minHeaderOffset -600, scrollY 250 gives -250 and scrollY 900 clamps to -600.
        headerOffset = Math.max(-scrollY, minHeaderOffset);

        setHeaderOffset(headerOffset);
    }

    @TargetApi(11)
    private void setHeaderOffset(final int offset)
    {
        // Before Honeycomb the header is re-laid out at the offset on the handler; later versions
        // translate it.
        if (isPreHoneycomb)
        {
            mHandler.post(new Runnable() {

                @Override
                public void run()
                {
                    topLayout.layout(0, offset, topLayout.getWidth(),
                            offset + topLayout.getHeight());
                }
            });
        } else
        {
            topLayout.setTranslationY(offset);
        }
    }

    /**
     * Last offset onScroll applied; onPageSelected uses it to line the newly shown list up with
     * the header.
     */
    private int headerOffset = 0;

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        updateTabs(position);

        // Pending ranking requests are cancelled so a reply for the old tab cannot be routed by a
        // currentRankType meant for the new one.
        if (moreRequest != null)
        {
            moreRequest.cancel();
            moreRequest = null;
        }

        if (hotRequest != null)
        {
            hotRequest.cancel();
            hotRequest = null;
        }

        if (position == 0)
        {
            analyseUserOptStat(mLoc + "|最热", "最热", "", "1", position, null);

            newListView.onRefreshComplete();
            // An empty hot tab hides the hint and fetches page one with a dialog; an empty new tab
            // goes through CHECK_PAGE_RESULT_NEW to show the cache first; neither does any
            // alignment.
            if (hotResult == null || hotResult.size() <= 0)
            {
                setHotListEmpty(false, null);
                requestRanking("3", true);
                return;
            }
        } else if (position == 1)
        {
            analyseUserOptStat(mLoc + "|最新", "最新", "", "1", position, null);

            hotListView.onRefreshComplete();
            if (newResult == null || newResult.size() <= 0)
            {
                mHandler.obtainMessage(CHECK_PAGE_RESULT_NEW).sendToTarget();
                return;
            }
        }

        // windowOffset is topLayout's height plus its current offset, where its bottom edge now
        // sits; e.g. 720 px with offset -600 gives 120.
        int windowOffset = topLayout.getHeight() + headerOffset;
        int screenHeight = MyApplication.getInstance().getDisplayMetrics().height;

        if (position == 0)
        {
            // Realign unless the header rests at exactly tabBarHeight and the list is past its
            // first two positions; a short adapter header with the header off screen resets it to
            // 0, otherwise position 2 is placed just below the header.
            if (windowOffset != tabBarHeight
                    || ((ListView) hotListView.getRefreshableView())
                            .getFirstVisiblePosition() < 2)
            {
                if (screenHeight > topLayout.getHeight() + hotAdapter.getHeaderHeight()
                        && getViewWindowY(topLayout) < 0)
                {
                    setHeaderOffset(0);
                } else
                {
                    ((ListView) hotListView.getRefreshableView()).setSelectionFromTop(2,
                            windowOffset);
                }
            }
        } else
        {
            if (windowOffset != tabBarHeight
                    || ((ListView) newListView.getRefreshableView())
                            .getFirstVisiblePosition() < 2)
            {
                if (screenHeight > topLayout.getHeight() + newAdapter.getHeaderHeight()
                        && getViewWindowY(topLayout) < 0)
                {
                    setHeaderOffset(0);
                } else
                {
                    ((ListView) newListView.getRefreshableView()).setSelectionFromTop(2,
                            windowOffset);
                }
            }
        }
    }

    private static int getViewWindowY(View view)
    {
        // Top y of the view in window coordinates, which includes any translation applied by
        // setHeaderOffset.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }

    /**
     * Updates rows of the newest list, matched by the release uuid the local item was created
     * with.
     */
    private final class RingShowEventReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                LogUtil.d("RingShowActDetailFragme", "onReceive" + intent.getAction());
                if (ReleaseRingShowActions.ACTION_RELEASE_SUCCESS.equals(intent.getAction()))
                {
                    // Success clears releasingItem so rebuilds stop prepending it; the row takes
                    // the server id and status 2, or the newest list is fetched again when no
                    // server id came back.
                    releasingItem = null;
                    String uuid = String.valueOf(intent.getLongExtra(
                            ReleaseRingShowActions.EXTRA_UUID, 0));
                    S_RingShow_Result result = (S_RingShow_Result) intent
                            .getSerializableExtra(ReleaseRingShowActions.EXTRA_RESULT);
                    if (StringUtils.isNotEmpty(uuid) && newResult != null
                            && newResult.size() > 0)
                    {
                        for (RingShowItem item : newResult.mRingShowList)
                        {
                            if (uuid.equals(item.id))
                            {
                                // 不一致的话，需要从列表中重新获取
                                if (result != null
                                        && StringUtils.isNotEmpty(result.id))
                                {
                                    item.id = result.id;
                                    item.mReleaseStatus = 2;
                                    if (newAdapter != null)
                                    {
                                        newAdapter.notifyDataSetChanged();
                                    }
                                } else
                                {
                                    requestRanking("4", false);
                                }
                                break;
                            }
                        }
                    }
                } else if ("rm_ringshow_uuid".equals(intent.getAction()))
                {
                    // Removal also clears releasingItem and drops the matching row; breaking at
                    // once after remove keeps the for-each iterator from advancing over the
                    // changed list, which would throw.
                    releasingItem = null;
                    String uuid = String.valueOf(intent.getLongExtra(
                            "rm_ringshow_uuid", 0));
                    if (StringUtils.isNotEmpty(uuid) && newResult != null
                            && newResult.size() > 0)
                    {
                        for (RingShowItem item : newResult.mRingShowList)
                        {
                            if (uuid.equals(item.id))
                            {
                                newResult.mRingShowList.remove(item);
                                if (newAdapter != null)
                                {
                                    newAdapter.notifyDataSetChanged();
                                }

                                break;
                            }
                        }
                    }
                } else if (ReleaseRingShowActions.ACTION_RELEASE_FAILED.equals(intent.getAction()))
                {
                    // Failure sets status 1 on the row and on releasingItem, which stays set, so
                    // later copies also show as failed and can be retried.
                    String uuid = String.valueOf(intent.getLongExtra(
                            ReleaseRingShowActions.EXTRA_UUID, 0));
                    if (StringUtils.isNotEmpty(uuid) && newResult != null
                            && newResult.size() > 0)
                    {
                        for (RingShowItem item : newResult.mRingShowList)
                        {
                            if (uuid.equals(item.id))
                            {
                                item.mReleaseStatus = 1;
                                if (releasingItem != null)
                                {
                                    releasingItem.mReleaseStatus = 1;
                                }

                                if (newAdapter != null)
                                {
                                    newAdapter.notifyDataSetChanged();
                                }

                                break;
                            }
                        }
                    }
                } else if ("mv_member_state_changed".equals(intent.getAction()))
                {
                    // Membership changes only redraw both lists.
                    if (hotAdapter != null)
                    {
                        hotAdapter.notifyDataSetChanged();
                    }

                    if (newAdapter != null)
                    {
                        newAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Stands in for an HTML link in the description: a tap opens the URL in KuRingCordovaActivity
     * titled with the act name and tagged with mLoc.
     */
    private final class LinkClickSpan extends ClickableSpan
    {
        private String url;

        public LinkClickSpan(String u) {
            super();
            url = u;
        }

        @Override
        public final void onClick(View widget)
        {
            Intent intent = new Intent(mActivity, KuRingCordovaActivity.class);
            intent.putExtra("title", act.name);
            intent.putExtra("link_url", url);
            intent.putExtra("tag_loc", mLoc);
            if (mActivity instanceof AnimationActivity)
            {
                ((AnimationActivity) mActivity).startActivity(intent, R.anim.push_left_in,
                        R.anim.push_right_out);
            } else
            {
                mActivity.startActivity(intent);
            }
        }

        @Override
        public final void updateDrawState(TextPaint ds)
        {
            super.updateDrawState(ds);
            // Links in the description are drawn without an underline.
            ds.setUnderlineText(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }
}
