/*
 * Shows the signed-in user's own ring-show (MV) works in a pull-to-refresh list, and switches to
 * an empty view when the user is logged out, the list is empty or loading fails.
 * queryRingShowWorks sends a paged request, and onVolleyResponse routes the reply by tag to
 * onQueryRingShowResult, which either replaces mUserResult and rebuilds the adapter or merges a
 * further page into it. A work created on the release screen is added locally at the top of the
 * list, and ReleaseReceiver broadcasts then move its release status from 0 to 1 (pending) to 2
 * (done) or remove it. Results from the detail screens update the shared mUserResult and
 * mCurDetailItem in place and refresh the adapter.
 */
package com.iflytek.ui.viewentity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.common.util.CollectionUtils;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpCancelHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.RequestManager.ResponseListener;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.http.protocol.ringshow.request.RingShowWorksRequest;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Ranking_Result;
import com.iflytek.http.protocol.ringshow.response.S_RingShow_Result;
import com.iflytek.http.releaseringshow.RingShowReleaseItem;
import com.iflytek.http.releaseringshow.ReleaseRingShowActions;
import com.iflytek.ringdiyclient.R;
import com.iflytek.smartcall.LoginLauncher;
import com.iflytek.smartcall.detail.PhoneShowDetailActivity;
import com.iflytek.smartcall.history.MyRingShowHistoryActivity;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.PayTypeExt;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.helper.RingLikeState;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.ringshow.ReleaseRingShowActivity;
import com.iflytek.ui.ringshow.RingShowAdapter;
import com.iflytek.ui.ringshow.RingShowClickListener;
import com.iflytek.ui.ringshow.RingshowDetailActivity;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TimeUtils;

import java.util.ArrayList;

public class MyRingShowFragment extends BaseBLIVFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, ResponseListener, RingShowClickListener {

    /**
     * Loaded pages of works; null means nothing is loaded, and the resume and visibility paths
     * reload only in that case (or when the list is empty).
     */
    private Q_RingShow_Ranking_Result mUserResult;
    private RingShowAdapter mAdapter;
    private ReleaseReceiver mReleaseReceiver;
    /**
     * Work added locally from the release screen and still waiting for its upload outcome;
     * broadcasts are matched to it by comparing its id with the broadcast uuid.
     */
    private RingShowItem mReleaseItem;
    private BroadcastReceiver loginReceiver;
    private PullToRefreshListView mListView;
    private ViewStub mEmptyStub;
    private View mEmptyLayout;
    private TextView mEmptyTipTv;
    private TextView mEmptyBtn;

    private String mShareLinkUrl = null;
    private String mShareImageUrl = null;
    private ViewStub mReleaseStub;
    private View mReleaseLayout;
    /**
     * Work whose detail screen was opened last, so the result for request codes 11 and 13 can
     * update or remove that same object.
     */
    private RingShowItem mCurDetailItem;
    /**
     * Message posted to mHandler when a pull-up cannot load more, so handleMessage ends the
     * refresh animation.
     */
    public static final int MSG_100 = 100100;

    private class ReleaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (ReleaseRingShowActions.ACTION_RELEASE_SUCCESS.equals(intent.getAction())) {
                // A missing extra gives 0, which turns into the id "0"; it matches only an item
                // whose id was built from that uuid.
                String uuid = String.valueOf(intent.getLongExtra(ReleaseRingShowActions.EXTRA_UUID, 0));
                S_RingShow_Result result = (S_RingShow_Result) intent.getSerializableExtra(ReleaseRingShowActions.EXTRA_RESULT);
                if (StringUtils.isNotEmpty(uuid) && mReleaseItem != null && uuid.equals(mReleaseItem.id)) {
                    RingLikeState.getInstance().liking = false;
                    // With a server id the local item takes the server id and status 2, which
                    // makes it clickable in onClickRingShow; without one, the whole first page is
                    // reloaded instead.
                    if (result != null && StringUtils.isNotEmpty(result.id)) {
                        mReleaseItem.id = result.id;
                        mReleaseItem.mReleaseStatus = 2;
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        queryRingShowWorks(0, true);
                    }
                }
                // Cleared after any success broadcast, matched or not, so later broadcasts no
                // longer reach the local item.
                mReleaseItem = null;

            } else if ("rm_ringshow_uuid".equals(intent.getAction())) {
                mReleaseItem = null;
                String uuid = String.valueOf(intent.getLongExtra("rm_ringshow_uuid", 0));
                if (StringUtils.isNotEmpty(uuid) && mUserResult != null && !mUserResult.isEmpty()) {
                    for (RingShowItem item : mUserResult.mRingShowList) {
                        if (uuid.equals(item.id)) {
                            // Removing while iterating is followed at once by break, so the
                            // for-each loop never advances past the removal.
                            mUserResult.mRingShowList.remove(item);
                            if (mUserResult.isEmpty()) {
                                // An emptied list is reloaded from page 0, and the empty result
                                // path then shows the DIY prompt.
                                queryRingShowWorks(0, true);
                            } else if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            } else if (ReleaseRingShowActions.ACTION_RELEASE_PENDING.equals(intent.getAction())) {
                String uuid = String.valueOf(intent.getLongExtra(ReleaseRingShowActions.EXTRA_UUID, 0));
                if (StringUtils.isNotEmpty(uuid) && mUserResult != null && mUserResult.size() > 0) {
                    for (RingShowItem item : mUserResult.mRingShowList) {
                        if (uuid.equals(item.id)) {
                            if (mReleaseItem != null) {
                                // Both the tracked release item and the list entry are set to
                                // status 1, because after a reload they may be different objects
                                // with the same id.
                                mReleaseItem.mReleaseStatus = 1;
                            }
                            item.mReleaseStatus = 1;
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }
        }

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The stat location is the caller's "tag_loc" argument plus a fixed suffix; getArguments()
        // must be non-null here.
        mLoc = getArguments().getString("tag_loc") + "|创作MV历史";
        mLocName = "创作MV历史";
        mLocType = NewStat.LOCTYPE_MY_RINGSHOW;
        View view = inflater.inflate(R.layout.my_ringshow_layout, null);
        mEmptyStub = (ViewStub) view.findViewById(R.id.view_stub);
        mReleaseStub = (ViewStub) view.findViewById(R.id.view_stub_release);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // The 50 dp header height is converted to pixels for the current screen density.
        mListView.setHeaderDefaultSize(DensityUtils.dip2px(50.0F, mActivity));
        mListView.getRefreshableView().setFastScrollEnabled(false);
        mListView.setOnRefreshListener(this);
        // This checks only for an empty user id, while the later entry points ask isLogin();
        // either way a logged-out user gets the login tip and no request.
        if (StringUtils.isEmpty(UserManager2.getInstance().getUserId())) {
            setEmptyView(true, "请登录后查看");
        } else {
            queryRingShowWorks(0, true);
        }
        // registerBroadCast is guarded by a null check, so calling it again adds no second
        // receiver; onDestroy unregisters it.
        registerBroadCast();
        analyseUserOptStat(mLoc, "", "", "1", 0, null);
        return view;
    }

    @Override
    protected void requestOrLoadData() {
        super.requestOrLoadData();
        if (!UserManager2.getInstance().getUserInfo().isLogin()) {
            setEmptyView(true, "请登录后查看");
        } else {
            setEmptyView(false, null);
            // Reloads only when nothing has been loaded, so a list that is already shown is kept
            // as it is.
            if (mUserResult == null) {
                queryRingShowWorks(0,true);
            }
        }
    }

    @Override
    protected void onViewVisibleChanged(boolean isVisibleToUser) {
        super.onViewVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            if (!UserManager2.getInstance().getUserInfo().isLogin()) {
                setEmptyView(true, "请登录后查看");
            } else {
                setEmptyView(false, null);
                // Unlike requestOrLoadData and onResume, becoming visible also reloads when a
                // result exists but its list is empty.
                if (mUserResult == null || CollectionUtils.isEmpty(mUserResult.mRingShowList)) {
                    queryRingShowWorks(0,true);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!UserManager2.getInstance().getUserInfo().isLogin()) {
            setEmptyView(true, "请登录后查看");
        } else {
            if (mUserResult == null) {
                queryRingShowWorks(0,true);
            }
        }
    }

    @Override
    public void notifySetColorRingAdapter() {

    }

    @Override
    public CharSequence getTitle() {
        return "来电MV";
    }

    /**
     * Listens for release success, release pending and item removal, all handled by
     * ReleaseReceiver.
     */
    private void registerBroadCast() {
        if (mReleaseReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ReleaseRingShowActions.ACTION_RELEASE_SUCCESS);
            filter.addAction(ReleaseRingShowActions.ACTION_RELEASE_PENDING);
            filter.addAction("rm_ringshow_uuid");
            mReleaseReceiver = new ReleaseReceiver();
            mActivity.registerReceiver(mReleaseReceiver, filter);
        }
    }

    /**
     * Each call builds a new adapter over the given list, so later changes to
     * mUserResult.mRingShowList show after notifyDataSetChanged without building another one.
     */
    private void initGrid(ArrayList<RingShowItem> list) {
        if (list == null || list.isEmpty()) {
            setEmptyView(true, null);
            return;
        }
        setEmptyView(false, null);
        mAdapter = new RingShowAdapter(mActivity, mActivity, mListView.getRefreshableView(), list, this, false);
        mAdapter.showBadge = true;
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onTimeout(WaitDialog dialog, int tag) {
        // Clears the load-more flag and ends the refresh animation before the base class handles
        // the timeout, so another pull can start.
        mRequestMoreIng = false;
        mListView.onRefreshComplete();
        HttpCancelHelper.errorLogger.log(tag);
        super.onTimeout(dialog, tag);
        toast(R.string.network_timeout, "MyRingShowFragment");
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_100:
                mListView.onRefreshComplete();
                break;
        }
    }

    /**
     * Page 0 is always requested; for a later page the request is sent only when the current
     * result reports more pages, and it carries that result's page id. Returns false when nothing
     * was sent, so the caller can end the refresh itself.
     */
    private boolean queryRingShowWorks(int pageIndex, boolean updateData) {
        RingShowWorksRequest request = new RingShowWorksRequest(UserManager2.getInstance().getUserId());
        request.setPageIndex(String.valueOf(pageIndex));
        if (pageIndex > 0) {
            if (mUserResult != null && mUserResult.hasMore()) {
                request.setPageId(mUserResult.getPageId());
            } else {
                return false;
            }
        }
        RequestManager.sendRequest(request, this).execute();
        // a negative id marks a load-more request
        if (!updateData) {
            // The tag is negated only after execute() has already been called, and then the same
            // value is given to startTimer.
            request.setTimeoutId(-request.getTimeoutId());
        }
        startTimer(request.getTimeoutId(), 0);
        // Sending shows the list and hides the empty view, including the release button layout
        // through setEmptyView.
        mListView.setRefreshing(true);
        mListView.setVisibility(View.VISIBLE);
        setEmptyView(false, null);
        return true;
    }

    private void setEmptyView(boolean showEmpty, String emptyTip) {
        if (showEmpty) {
            //       初始化空显示
            if (mEmptyLayout == null) {
                // A ViewStub can be inflated only once, so the stub reference is dropped after
                // inflating, and later calls reuse mEmptyLayout.
                mEmptyLayout = mEmptyStub.inflate();
                mEmptyTipTv = (TextView) mEmptyLayout.findViewById(R.id.empty_image);
                mEmptyBtn = (TextView) mEmptyLayout.findViewById(R.id.empty_btn);
                mEmptyBtn.setText("立即登录");
                mEmptyStub = null;
                mEmptyTipTv.setOnClickListener(this);
            }
            // The action button appears only to logged-out users here; onClick treats a visible
            // button for a logged-in user as the DIY entry that showReleaseRingShowBtn sets up.
            if (UserManager2.getInstance().getUserInfo().isLogin()) {
                mEmptyBtn.setVisibility(View.GONE);
            } else {
                mEmptyBtn.setVisibility(View.VISIBLE);
                mEmptyBtn.setOnClickListener(this);
            }
            mEmptyLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(emptyTip)) {
                mEmptyTipTv.setText(emptyTip);
            }

            // When an adapter exists, the shown data is cleared and mUserResult is set to null, so
            // the resume and visibility paths reload later; any exception here is swallowed.
            try {
                if (mAdapter != null) {
                    mUserResult.mRingShowList.clear();
                    mAdapter.notifyDataSetChanged();
                    mUserResult = null;
                }
            } catch (Exception e) {
            }
        } else {
            mListView.setVisibility(View.VISIBLE);
            if (mEmptyLayout != null) {
                mEmptyLayout.setVisibility(View.GONE);
            }
        }
        // Every call, to show or to hide the empty view, also hides the release layout if it was
        // inflated.
        hideReleaseRingShowBtn();
    }

    private void showReleaseRingShowBtn() {
        // Reuses the inflated empty layout; the stub is inflated here only when setEmptyView has
        // not already done so.
        if (mEmptyLayout == null) {
            mEmptyLayout = mEmptyStub.inflate();
        }
        mEmptyTipTv = (TextView) mEmptyLayout.findViewById(R.id.empty_image);
        mEmptyTipTv.setText("还没有作品哦!");
        mEmptyBtn = (TextView) mEmptyLayout.findViewById(R.id.empty_btn);
        // Makes the button the DIY entry; onClick opens the release screen while this button is
        // visible and the user is logged in.
        mEmptyBtn.setText("立即DIY");
        mEmptyBtn.setVisibility(View.VISIBLE);
        mEmptyTipTv.setOnClickListener(this);
        mEmptyBtn.setOnClickListener(this);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        try {
            if (mAdapter != null) {
                mUserResult.mRingShowList.clear();
                mAdapter.notifyDataSetChanged();
                mUserResult = null;
            }
        } catch (Exception e) {
        }
    }

    private void hideReleaseRingShowBtn() {
        if (mReleaseLayout != null) {
            mReleaseLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any refresh animation still running, so the list is not left spinning while the
        // fragment is paused.
        mListView.onRefreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReleaseReceiver != null) {
            mActivity.unregisterReceiver(mReleaseReceiver);
            mReleaseReceiver = null;
        }
        if (loginReceiver != null) {
            mActivity.unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        // Logs both tags, the reload tag and its negated load-more form, when the fragment is
        // destroyed.
        HttpCancelHelper.errorLogger.log(283);
        HttpCancelHelper.errorLogger.log(-283);
    }

    @Override
    public void onVolleyResponse(BaseResult result, int tag, boolean isTimeout, ServerInfo info) {
        // The timer started in queryRingShowWorks is stopped with the same tag, and the refresh
        // animation ends whatever the outcome.
        stopTimer(tag);
        mListView.onRefreshComplete();
        switch (tag) {
            // Tag 283 takes the full-reload path and -283, the negated form, takes the load-more
            // path; a timeout or a null result goes on as a null result.
            case 283:
                if (result == null || isTimeout) {
                    onQueryRingShowResult(null, true);
                } else {
                    onQueryRingShowResult(result, true);
                }

                break;
            case -283:
                if (result == null || isTimeout) {
                    onQueryRingShowResult(null, false);
                } else {
                    onQueryRingShowResult(result, false);
                }
                break;
        }
    }

    private void onQueryRingShowResult(BaseResult result, boolean updateData) {
        // With a null result, the empty view appears only if nothing is loaded, so a failed
        // refresh keeps a list that is already shown.
        if (result == null) {
            if (mUserResult == null) {
                setEmptyView(true, null);
            }
            return;
        }
        if (updateData) {
            if (result.requestFailed()) {
                if (mUserResult == null) {
                    setEmptyView(true, "点击重试");
                }
            } else {
                // The empty view is hidden first, so the following showReleaseRingShowBtn or
                // initGrid decides what is visible.
                setEmptyView(false, null);
                if (((Q_RingShow_Ranking_Result) result).isEmpty()) {
                    showReleaseRingShowBtn();
                    // An empty first page sends a count of 0; otherwise the count sent is the
                    // server total.
                    MyRingShowHistoryActivity.sendUpdateBroadcast(mActivity, "updata.mv", 0);
                } else {
                    mUserResult = (Q_RingShow_Ranking_Result) result;
                    MyRingShowHistoryActivity.sendUpdateBroadcast(mActivity, "updata.mv", mUserResult.total);
                    // More pages enable pulling from both ends; otherwise only pull-down is
                    // allowed and the no-more footer is shown.
                    if (mUserResult != null && mUserResult.hasMore()) {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        mListView.showNoMoreFooter();
                    }
                    initGrid(mUserResult.mRingShowList);
                }
            }
        } else {
            if (result.requestFailed()) {
                // A failed load-more shows the server's description and keeps the pages already
                // loaded.
                toast(result.getReturnDesc());
            } else {
                Q_RingShow_Ranking_Result rsResult = (Q_RingShow_Ranking_Result) result;
                // Merging assumes an earlier first page set mUserResult and mAdapter;
                // queryRingShowWorks sends a load-more only when mUserResult is not null.
                mUserResult.merge(rsResult);
                mAdapter.notifyDataSetChanged();
            }

            // The pull mode is set again after each load-more, so reaching the last page turns off
            // pull-up.
            if (mUserResult != null && mUserResult.hasMore()) {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mListView.showNoMoreFooter();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tip text and the button share one handler, and the button's visibility picks the
        // action: visible means DIY, hidden means retry loading page 0.
        if (v == mEmptyTipTv || v == mEmptyBtn) {
            if (UserManager2.getInstance().getUserInfo().isLogin()) {
                if (mEmptyBtn != null && mEmptyBtn.getVisibility() != View.GONE) {
                    //立即DIY
                    Intent intent = new Intent(mActivity, ReleaseRingShowActivity.class);
                    // Starts with request code 10, whose result onActivityResult turns into a
                    // local list item.
                    intent.putExtra("wksrc", "4");
                    intent.putExtra("showDialog", false);
                    intent.putExtra("tag_loc", mLoc);
                    if (mActivity instanceof AnimationActivity) {
                        ((AnimationActivity) mActivity).startActivityForResult(intent, 10, R.anim.push_left_in, R.anim.push_right_out);
                    } else {
                        mActivity.startActivityForResult(intent, 10);
                    }
                    analyseUserOptStat(mLoc, "我的铃声MV", "", "35", 0, null);
                } else {
                    queryRingShowWorks(0, true);
                }

            } else {
                login();
            }
        }
    }

    private void login() {
        // A one-off receiver waits for the login broadcast, then reloads page 0 and hides the
        // empty view if the user is now logged in.
        IntentFilter filter = new IntentFilter("login.success");
        if (getActivity() != null) {
            loginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    if ("login.success".equals(intent.getAction())) {
                        unRegisterReceiver();
                        if (UserManager2.getInstance().getUserInfo().isLogin()) {
                            queryRingShowWorks(0, true);
                            setEmptyView(false, null);
                        }
                    }
                }
            };

            // The receiver is registered before the login screen is launched, so a broadcast sent
            // as soon as login finishes is not missed.
            getActivity().registerReceiver(loginReceiver, filter);
            LoginLauncher loginLauncher = new LoginLauncher(getActivity(), "");
            loginLauncher.launch();
        }
    }

    @Override
    public void onClickRingShow(RingShowItem item, int index) {
        // Works whose src is "1" open the phone-show detail screen; other works open the ring-show
        // detail (request code 11) only once their release status is 2.
        if (item != null && "1".equalsIgnoreCase(item.src)) {
            mCurDetailItem = item;
            PayTypeExt payTypeExt = new PayTypeExt();
            payTypeExt.type = item.ptype;
            StatHelper.getInstance().statClick(mLoc, mLocId, mLocName, mLocType, item.id, NewStat.OBJTYPE_PGC_PHONESHOW, "61", index, payTypeExt);
            PhoneShowDetailActivity.start(mActivity, item.id, item.rsName, 1, 11, mLoc, null, null, false, true);
        } else if (item != null && item.mReleaseStatus == 2) {
            mCurDetailItem = item;
            Intent intent = new Intent(mActivity, RingshowDetailActivity.class);
            intent.putExtra("ringshow_id", item.id);
            intent.putExtra("ringshow_item", item);
            intent.putExtra("tag_loc", mLoc);
            if (mActivity instanceof AnimationActivity) {
                ((AnimationActivity) mActivity).startActivityForResult(intent, 11, R.anim.push_left_in, R.anim.push_right_out);
            } else {
                mActivity.startActivityForResult(intent, 11);
            }
        }

    }

    @Override
    public void onClickRingShowRetry(RingShowItem item) {
        // Resets the item and the tracked release item to status 0 before asking the service to
        // retry the upload by its id.
        if (item != null) {
            if (mReleaseItem != null) {
                mReleaseItem.mReleaseStatus = 0;
            }
            item.mReleaseStatus = 0;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            KuRingManagerService.retry(mActivity, item.id);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        queryRingShowWorks(0, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (mUserResult == null) {
            // With nothing loaded, or when queryRingShowWorks sends nothing, MSG_100 ends the
            // refresh through handleMessage instead of leaving it spinning.
            mHandler.obtainMessage(MSG_100).sendToTarget();
        } else {
            // The next page is the current page index plus one; for example, after page 2 this
            // asks for page 3 and sends it as a load-more.
            if (!queryRingShowWorks(mUserResult.getPageIndex() + 1, false)) {
                mHandler.obtainMessage(MSG_100).sendToTarget();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (mCurDetailItem == null||data==null) {
                return;
            }
            // A deletion removes the item and sends the decremented total: a total of 5 becomes 4
            // before the broadcast.
            if (data.getBooleanExtra("ringshow_delete_result_ok", false)) {
                if (mUserResult != null && !mUserResult.isEmpty()) {
                    mUserResult.mRingShowList.remove(mCurDetailItem);
                    MyRingShowHistoryActivity.sendUpdateBroadcast(mActivity, "updata.mv", --mUserResult.total);
                    if (mUserResult.isEmpty()) {
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        // Removing the last item reloads page 0, so the empty or DIY view comes
                        // from a fresh query.
                        queryRingShowWorks(0, true);
                    } else if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                String flowers = data.getStringExtra("ringshow_flowers");
                if (StringUtils.isNotEmpty(flowers)) {
                    mCurDetailItem.flowers = flowers;
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // A missing private flag counts as public, and a missing set-as-phone-show flag
                // counts as allowed.
                boolean ret = data.getBooleanExtra("ringshow_isprivate_result_ok", false);
                boolean cansetphoneshow = data.getBooleanExtra("ringshow_cansetphoneshow_result_ok", true);
                // A private work gets priv "2" and setcs "2"; a public one gets priv "1", and
                // setcs "1" or "2" depending on the returned flag.
                if (ret) {
                    mCurDetailItem.priv = "2";
                    mCurDetailItem.setcs = "2";
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    mCurDetailItem.priv = "1";
                    if (cansetphoneshow) {
                        mCurDetailItem.setcs = "1";
                    } else {
                        mCurDetailItem.setcs = "2";
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == 10) {
            if (data == null) {
                return;
            }
            // The release screen returns the released work; its fields are copied into a new list
            // item with status 0 and an id made from the upload uuid.
            RingShowReleaseItem item = (RingShowReleaseItem) data.getSerializableExtra("ringshow");
            if (item != null) {
                RingShowItem ringShowItem = new RingShowItem();
                ringShowItem.content = item.cnt;
                ringShowItem.rsName = item.rsname;
                ringShowItem.wkName = item.wkname;
                ringShowItem.bgImgs = new ArrayList<String>(item.tmpBimgs);
                ringShowItem.userPic = UserManager2.getInstance().getUserInfo().getAccountInfo().mHeadPicUrl;
                // The id is the uuid as a string, the same form ReleaseReceiver builds from the
                // broadcast extra, so the two can match.
                ringShowItem.id = String.valueOf(item.uuid);
                ringShowItem.createTime = TimeUtils.currentTime();
                ringShowItem.mIsLoc = true;
                ringShowItem.mReleaseStatus = 0;
                ringShowItem.priv = item.priv;
                ringShowItem.setcs = item.setcs;
                mReleaseItem = ringShowItem;
                // The new item is put at the top of the loaded list, or in a new list when none
                // is loaded.
                if (mUserResult == null) {
                    mUserResult = new Q_RingShow_Ranking_Result();
                }
                mUserResult.addRingShow(ringShowItem, 0);
                // Rebuilding the adapter also hides the empty view, since the list now holds at
                // least this item.
                initGrid(mUserResult.mRingShowList);
            }
        } else if (requestCode == 13) {
            // Needs an existing adapter and current item; otherwise the result is ignored.
            if (mAdapter == null || mCurDetailItem == null) {
                return;
            }

            // Removes the current item on a delete result and reloads page 0 when this empties the
            // list; unlike request code 11, no count broadcast is sent.
            if (data != null && data.getBooleanExtra("ringshow_delete_result_ok", false)) {
                if (mUserResult != null && !mUserResult.isEmpty()) {
                    mUserResult.mRingShowList.remove(mCurDetailItem);
                    if (mUserResult.isEmpty()) {
                        mAdapter.notifyDataSetChanged();
                        queryRingShowWorks(0, true);
                    } else if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
