/*
 * Shows the signed-in user's stored ring-show items in a pull-to-refresh list that loads one page
 * at a time. loadPage builds a RingShowStoreRequest, starts it and a timeout timer, and
 * RequestManager reports back through onVolleyResponse, which passes the outcome to handleResult;
 * a timeout arrives at onTimeout instead. First-page results replace storedResult and the adapter
 * items, and later pages are merged into it. A lazily inflated empty view covers logged-out, empty
 * and failed states, and its click starts login and reloads after a login broadcast. Tapping an
 * item opens a detail screen whose returned extras edit or remove that item in place.
 */
package com.iflytek.ui.ringshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpCancelHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.http.protocol.ringshow.request.RingShowStoreRequest;
import com.iflytek.http.protocol.ringshow.response.Q_rs_storedlist_Result;
import com.iflytek.ringdiyclient.R;
import com.iflytek.smartcall.LoginLauncher;
import com.iflytek.smartcall.detail.PhoneShowDetailActivity;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.PayTypeExt;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;

public class RingShowStoreFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, RequestManager.ResponseListener, RingShowClickListener {

    
    /**
     * List shown whenever data is present or a load is running; showEmptyState hides it while the
     * empty view is up.
     */
    private PullToRefreshListView pullRefreshList;

    /**
     * Accumulated result for all loaded pages; null until the first successful non-empty
     * first-page load, and its page index and page id drive follow-up requests.
     */
    private Q_rs_storedlist_Result storedResult;

    private RingShowAdapter adapter;

    /**
     * Holds the empty-state layout until its first inflate, then set to null so it is never
     * inflated twice.
     */
    private ViewStub viewStub;
    
    private View emptyView;

    private TextView emptyImage;

    private TextView emptyButton;
    
    BroadcastReceiver loginReceiver;

    String userId;

    /**
     * Item last opened in a detail screen; onActivityResult applies the returned changes to this
     * same object.
     */
    private RingShowItem selectedItem;

    public boolean requesting = false;
    

    /**
     * Arguments are only read back in onCreate, so a fragment built without this factory has no
     * arguments bundle there.
     */
    public static RingShowStoreFragment newInstance(String arg1, String arg2) {
        final RingShowStoreFragment fragment = new RingShowStoreFragment();
        Bundle args = new Bundle();
        args.putString("arg_user_id", arg1);
        args.putString("arg_loc", arg2);
        fragment.setArguments(args);
        return fragment;
    }
    

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        userId = args.getString("arg_user_id");
        // Location tag used in stats and passed to detail screens; the caller's location gets a
        // fixed suffix.
        super.mLoc = args.getString("arg_loc") + "|来电MV";
        super.mLocName = "来电MV";
        super.mLocType = NewStat.LOCTYPE_STORED_MV;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ringshow_store_layout, null);
        viewStub = (ViewStub)view.findViewById(R.id.view_stub);
        pullRefreshList = (PullToRefreshListView)view.findViewById(R.id.listview);
        // Header height is given in dp and turned into pixels for the current screen density.
        pullRefreshList.setHeaderDefaultSize(DensityUtils.dip2px(50, mActivity));
        pullRefreshList.getRefreshableView().setFastScrollEnabled(false);
        pullRefreshList.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // No user id means nobody is logged in, so the login prompt with its button replaces the
        // list.
        if (StringUtils.isEmpty(UserManager2.getInstance().getUserId())) {
            showEmptyState(true, "请登录后查看", true);
        } else {
            // Reloads only when nothing is loaded yet, so returning to the fragment keeps the
            // current list and scroll; userId is refreshed from the current account, overriding
            // the argument.
            if (pullRefreshList != null && (storedResult == null || storedResult.size() <= 0)) {
                userId = UserManager2.getInstance().getUserId();
                loadPage(0, true);
            }
        }
    }

    @Override
    protected void requestOrLoadData() {
        // Same check as onResume: prompt for login, or load page 0 only if the list is still
        // empty.
        if (StringUtils.isEmpty(UserManager2.getInstance().getUserId())) {
            showEmptyState(true, "请登录后查看", true);
        } else {
            if (pullRefreshList != null && (storedResult == null || storedResult.size() <= 0)) {
                userId = UserManager2.getInstance().getUserId();
                loadPage(0, true);
            }
        }
    }

    @Override
    protected void onViewVisibleChanged(boolean currentVisible) {
        // Runs regardless of currentVisible, with the same login check and empty-list reload as
        // onResume.
        if (StringUtils.isEmpty(UserManager2.getInstance().getUserId())) {
            showEmptyState(true, "请登录后查看", true);
        } else {
            if (pullRefreshList != null && (storedResult == null || storedResult.size() <= 0)) {
                userId = UserManager2.getInstance().getUserId();
                loadPage(0, true);
            }
        }
    }

    /**
     * Returns false only for a follow-up page when nothing is loaded or the server said there are
     * no more pages; callers use false to end the refresh spinner themselves. Example: with
     * storedResult at page index 2 and hasMore true, page 3 is requested with the stored page id.
     */
    private boolean loadPage(int pageIndex, boolean showDialog) {
        boolean result = false;
        RingShowStoreRequest request = new RingShowStoreRequest(userId);
        request.setPageIndex(String.valueOf(pageIndex));
        if (pageIndex > 0) {
            if (storedResult == null || !storedResult.hasMore()) {
                return result;
            }
            request.setPageId(storedResult.getPageId());
        } 

        RequestManager.createRequest(request, this).start();
        // a negative request type marks a follow-up page request
        if (!showDialog) {
            request.setRequestType(-request.getRequestType());
        }
        // The timer is keyed by the possibly negated type, so onTimeout and stopTimer see the same
        // id as the session.
        startTimer(request.getRequestType(), 0);
        if (pullRefreshList != null) {
            pullRefreshList.setRefreshing(true);
            pullRefreshList.setVisibility(View.VISIBLE);
        }
        // Starting a load always hides the empty view and shows the list behind the spinner.
        showEmptyState(false, getString(R.string.list_empty_tip), false);
        result = true;
        return result;
    }

    /**
     * Requires createView to have run, since pullRefreshList is used without a null check. A null
     * or empty text keeps whatever text the empty view showed before.
     */
    final void showEmptyState(boolean show, String text, boolean showButton) {
        
        if (!show) {
            pullRefreshList.setVisibility(View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            // The empty view is inflated once and reused, and its button and background both route
            // to onClick.
            if (emptyView == null) {
                emptyView = viewStub.inflate();
                emptyImage = (TextView)emptyView.findViewById(R.id.empty_image);
                emptyButton = (TextView)emptyView.findViewById(R.id.empty_btn);
                emptyButton.setText("立即登录");
                viewStub = null;
                emptyButton.setOnClickListener(this);
                emptyView.setOnClickListener(this);
            }
            emptyButton.setVisibility(showButton ? View.VISIBLE : View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            pullRefreshList.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(text)) {
                emptyImage.setText(text);
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
        // Sent when a pull-up finds nothing to load, so the pull-up footer stops spinning.
        case 100001:
            pullRefreshList.onRefreshComplete();
            break;
        default:
            break;
        }
    }
    
  

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11 is the one both detail launches in onClickRingShow use; results without
        // data or with no opened item are ignored.
        if (requestCode == 11 && selectedItem != null && data != null) {
            boolean delete = data.getBooleanExtra("ringshow_delete_result_ok", false);
            // Missing extras count as not deleted and still stored, so a plain return keeps the
            // item.
            boolean stored = data.getBooleanExtra("ringshow_stored", true);
            if (!delete && stored) {
                String flowers = data.getStringExtra("ringshow_flowers");
                if (StringUtils.isNotEmpty(flowers)) {
                    selectedItem.flowers = flowers;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                boolean isPrivate = data.getBooleanExtra("ringshow_isprivate_result_ok", false);
                boolean canSetPhoneShow = data.getBooleanExtra("ringshow_cansetphoneshow_result_ok", true);
                // A private item is marked "2" for both priv and setcs; a public one gets priv "1"
                // and setcs "1" only when the detail screen allows it to be set, otherwise "2".
                if (isPrivate) {
                    selectedItem.priv = "2";
                    selectedItem.setcs = "2";
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    selectedItem.priv = "1";
                    if (canSetPhoneShow) {
                        selectedItem.setcs = "1";
                    } else {
                        selectedItem.setcs = "2";
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Deleted or unstored: the item leaves the list, and if that empties it page 0 is
                // fetched again so the empty state or fresh data appears.
                if (storedResult != null && storedResult.size() > 0) {
                    storedResult.mRingShowList.remove(selectedItem);
                    if (storedResult.size() <= 0) {
                        loadPage(0, true);
                    } else {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void onClickRingShow(RingShowItem ring, int position) {
        // Items with src "1" open the phone-show detail with a click stat; other items open only
        // when their release status is 2, and the rest ignore the tap.
        if (ring != null && "1".equalsIgnoreCase(ring.src)) {
            selectedItem = ring;
            PayTypeExt extParams = new PayTypeExt();
            extParams.type = ring.ptype;
            StatHelper.getInstance().statClick(mLoc, mLocId, mLocName, mLocType, ring.id, NewStat.OBJTYPE_PGC_PHONESHOW, "61", position, extParams);
            PhoneShowDetailActivity.start(mActivity, ring.id, ring.rsName, 1, 11, mLoc, null, null, false, true);
        } else if (ring != null && ring.mReleaseStatus == 2) {
            selectedItem = ring;
            Intent intent = new Intent(mActivity, RingshowDetailActivity.class);
            intent.putExtra("ringshow_id", ring.id);
            intent.putExtra("ringshow_item", ring);
            intent.putExtra("tag_loc", mLoc);
            startActivityForResult(intent, 11, R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    @Override
    public void onClickRingShowRetry(RingShowItem ring) {
        
    }

    @Override
    public void onTimeout(WaitDialog dialog, int sessionId) {
        // The pending request is cancelled and the spinner stopped; a failed first load shows a
        // timeout message in place of the list only when nothing is loaded, otherwise a toast
        // keeps the existing items.
        requesting = false;
        pullRefreshList.onRefreshComplete();
        switch (sessionId) {
        case 291:
            HttpCancelHelper.instance.cancel(Integer.valueOf(sessionId));
            if (storedResult != null && storedResult.size() > 0) {
                toast(R.string.network_timeout, "RingshowStoreEntity");
            } else {
                showEmptyState(true, mActivity.getString(R.string.network_timeout), false);
            }
            break;
        // A timed-out follow-up page never clears the list, only toasts.
        case -291:
            HttpCancelHelper.instance.cancel(Integer.valueOf(sessionId));
            toast(R.string.network_timeout, "RingshowStoreEntity");
            break;
        default:
            break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onClick(View v) {
        if (v == emptyView || v == emptyButton) {
            // When logged out, a one-shot receiver waits for the "login.success" broadcast,
            // unregisters itself, and loads page 0 for the new user id; when logged in, the tap
            // just retries page 0.
            if (!UserManager2.getInstance().getAccountInfo().isLogin()) {
                IntentFilter filter = new IntentFilter("login.success");
                if (getActivity() != null) {
                    loginReceiver = new BroadcastReceiver() {

                        @Override
                        public void onReceive(Context context, Intent intent) {
                            String action = intent.getAction();
                            if ("login.success".equals(action)) {
                                if (loginReceiver != null) {
                                    getActivity().unregisterReceiver(this);
                                }
                                userId = UserManager2.getInstance().getUserId();
                                loadPage(0, true);
                                showEmptyState(false, null, false);
                            }
                        }
                    };
                    getActivity().registerReceiver(loginReceiver, filter);
                    new LoginLauncher(getActivity(), "").launch();
                }
            } else {
                loadPage(0, true);
            }
        }
    }

    @Override
    public void onVolleyResponse(BaseResult result, int sessionId, boolean cacheResponse, ServerInfo info) {
        // The timer for this session is stopped first so a late timeout cannot also fire for a
        // finished request.
        stopTimer(sessionId);
        pullRefreshList.onRefreshComplete();
        switch (sessionId) {
        case 291:
            // A cached or missing response is handled as a network failure, so only fresh server
            // data reaches the list.
            if (result == null || cacheResponse) {
                this.handleResult(null, true);
            } else {
                this.handleResult(result, true);;
            }
            break;
        case -291:
            if (result == null || cacheResponse) {
                this.handleResult(null, false);
            } else {
                this.handleResult(result, false);
            }
            break;

        default:
            break;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from page 0; the new result replaces the list in handleResult.
        loadPage(0, true);
    }

    /** {@inheritDoc} */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (storedResult == null) {
            mHandler.obtainMessage(100001).sendToTarget();
        } else {
            // A pull-up requests the page after the last one loaded; when loadPage declines, the
            // message ends the spinner.
            if (!loadPage(storedResult.getPageIndex() + 1, false)) {
                mHandler.obtainMessage(100001).sendToTarget();
            }
        }
    }

    /**
     * isFirstPage chooses between replacing the data and merging a follow-up page into it; the
     * list mode set afterwards turns pull-up on only while the server reports more pages.
     */
    private void handleResult(BaseResult result, boolean isFirstPage) {
        // 判断当前activity是否已经销毁
        if (mActivity == null) {
            return;
        }

        // On failure the current list stays if any data was loaded; the failure message appears
        // only when there is nothing to show.
        if (result == null) {
            // 网络请求失败
            if (storedResult == null) {
                this.showEmptyState(true, getString(R.string.net_fail_tip), false);
            }
        } else {
            if (isFirstPage) {
                if (!result.requestFailed()) {
                    // An empty successful first page leaves storedResult unchanged and shows the
                    // empty tip.
                    if (((Q_rs_storedlist_Result)result).size() <= 0) {
                        pullRefreshList.setVisibility(View.GONE);
                        this.showEmptyState(true, getString(R.string.list_empty_tip), false);
                    } else {
                        storedResult = (Q_rs_storedlist_Result)result;
                        if (storedResult != null && storedResult.hasMore()) {
                            pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            pullRefreshList.showNoMoreFooter();
                        }
                        ArrayList<RingShowItem> list = storedResult.mRingShowList;
                        if (list == null || list.isEmpty()) {
                            this.showEmptyState(true, null, false);
                        }  else {
                            this.showEmptyState(false, null, false);
                            // The adapter is created once with the first list and later gets new
                            // items through setItems, so the ListView keeps the same adapter.
                            if (adapter != null) {
                                adapter.setItems(list);
                            } else {
                                adapter = new RingShowAdapter(mActivity, mActivity, pullRefreshList.getRefreshableView(),list, this, false);
                                pullRefreshList.setAdapter(adapter);
                            }
                        }
                    }
                } else {
                    if (storedResult == null) {
                        this.showEmptyState(true, getString(R.string.net_fail_tip), false);
                    }
                }
            } else {
                // A failed follow-up shows the server's description but still resets the pull mode
                // below.
                if (result.requestFailed()) {
                    toast(result.getReturnDesc());
                } else {
                    Q_rs_storedlist_Result intermedia = (Q_rs_storedlist_Result)result;
                    // merge adds the new page to storedResult, and the adapter holds
                    // storedResult's item list, so notifyDataSetChanged is enough to show it.
                    storedResult.merge(intermedia);
                    adapter.notifyDataSetChanged();
                }

                if (storedResult != null && storedResult.hasMore()) {
                    pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    pullRefreshList.showNoMoreFooter();
                }
            }
        }
    }

    public final void reportExposure() {
        // Reports this screen's location to the base class's user-operation statistics.
        analyseUserOptStat(mLoc, "", "", "1", 0, null);
    }
}
