/*
 * Shows a pull-to-refresh list of recommended RingShowItem entries, which RecommendLoader fetches
 * page by page and reports back through the RecommendDataCallback methods. Pulling down asks for
 * the first page with the loader's queryId and start index "0"; pulling up asks for the page after
 * loader.lastResult. Before each bind, resolveNetShowBean picks the show in use (this device's or
 * the bound user's, per resSource), and removeCurrentItem drops the list item with the same id.
 * The adapter then gets both the items and that show. A broadcast receiver, registered in
 * onCreateView and released in onDestroy, redraws the rows when member state changes.
 */
package com.iflytek.smartcall.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.common.util.CollectionUtils;
import com.iflytek.http.protocol.RequestTask;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.http.protocol.ringshow.request.RingShowRequest;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.netshow.NetShowBean;
import com.iflytek.phoneshow.netshow.UserManager;
import com.iflytek.phoneshow.utils.ToastMaker;
import com.iflytek.ringdiyclient.R;
import com.iflytek.smartcall.detail.PhoneShowDetailActivity;
import com.iflytek.smartcall.detail.model.MatrixUser;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.PayTypeExt;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.ringshow.RingshowDetailActivity;
import com.iflytek.utility.BroadcastUtils;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;

public class RecommendFragment extends Fragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2,
        RecommendDataCallback,
        RecommendAdapter.OnItemClickListener {
    private ViewStub emptyStub;
    private PullToRefreshListView listView;
    private View emptyView;
    private TextView emptyText;


    private RecommendAdapter adapter;
    private RecommendLoader loader;
    /**
     * Single list handed to the adapter; it is cleared, appended to and passed through
     * removeCurrentItem, which returns the same instance.
     */
    private ArrayList<RingShowItem> ringShowItems = new ArrayList<>();
    /**
     * Last result of resolveNetShowBean. It is passed to the adapter next to the items and used by
     * removeCurrentItem to drop the matching item.
     */
    private NetShowBean netShowBean;

    /**
     * Source label passed to click stats and detail screens.
     */
    private String locationTag;
    //0：当前设置的来电秀  其他：绑定用户的来电秀
    private int resSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Arguments must be set before the view is created, as RecommendActivity does. A missing
        // "tag_loc" turns into the text "null" at the front of this label through string
        // concatenation.
        Bundle bundle = getArguments();
        locationTag = bundle.getString("tag_loc") + "|来电秀更换推荐";
        resSource = bundle.getInt("key.ressrc", 0);

        View view = inflater.inflate(R.layout.user_setted_history_fragment, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        listView.setHeaderDefaultSize(DensityUtils.dip2px(50.0F, getContext()));

        ((ListView) listView.getRefreshableView()).setFastScrollEnabled(false);

        listView.setOnRefreshListener(this);
        emptyStub = (ViewStub) view.findViewById(R.id.view_stub);

        // The loader is created before setRefreshing(true), which starts the first load through
        // onPullDownToRefresh.
        loader = new RecommendLoader(this, getContext());
        listView.setRefreshing(true);
        // Registered here and unregistered in onDestroy.
        receiver = new MemberStateReceiver();
        BroadcastUtils.registerReceiver(getContext(), receiver, "mv_member_state_changed");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Before the first page arrives there is nothing to refresh. After that, each resume
        // re-reads the current show, drops its item and rebinds, so a change to the current show
        // is reflected in the list.
        if (adapter != null) {
            resolveNetShowBean();
            ringShowItems = removeCurrentItem();
            adapter.setData(ringShowItems, netShowBean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any first-page or next-page request still running and drops the references.
        if (loader != null) {
            if (loader.firstPageTask != null) {
                loader.firstPageTask.cancel();
                loader.firstPageTask = null;
            }
            if (loader.nextPageTask != null) {
                loader.nextPageTask.cancel();
                loader.nextPageTask = null;
            }
        }

        // Clearing the field keeps a repeated onDestroy from unregistering the receiver twice.
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }


    @Override
    public final void onLoadFailed() {
        listView.onRefreshComplete();
        if (CollectionUtils.isEmpty(ringShowItems) && CollectionUtils.isNotEmpty(ringShowItems)) {
            if (adapter == null) {
                adapter = new RecommendAdapter(getContext(), ringShowItems, this,
                        (ListView) listView.getRefreshableView(), resolveNetShowBean());
                listView.setAdapter(adapter);
            } else {
                adapter.setData(ringShowItems, netShowBean);
            }
        }

        // With nothing loaded yet, the empty view shows the network-failure text. Items already on
        // screen stay; both pull directions are re-enabled for another try, and a toast reports
        // the failure.
        if (CollectionUtils.isEmpty(ringShowItems)) {
            try {
                showEmptyView();
                emptyText.setText(getString(R.string.net_fail_tip));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            ToastMaker.showShortToast(R.string.network_disable_please_check_it);
        }
    }

    /**
     * A ViewStub can be inflated only once. So the first call inflates it and wires its click (a
     * retry, see onClick), and later calls only toggle visibility.
     */
    private void showEmptyView() {
        if (emptyView == null) {
            emptyView = emptyStub.inflate();
            emptyView.setVisibility(View.VISIBLE);
            emptyText = (TextView) emptyView.findViewById(R.id.empty_image);
            emptyView.setOnClickListener(this);
        } else {
            if (emptyView.getVisibility() == View.GONE) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Acts only when the empty view is showing, and makes the list visible again.
     */
    private void hideEmptyView() {
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onFirstPageLoaded(ArrayList<RingShowItem> data, boolean hasMore) {
        try {
            listView.onRefreshComplete();
            // The empty state needs both a null page and no items on screen. A null page while
            // items are shown, or an empty non-null page, falls to the else branch and keeps the
            // current items.
            if (data == null && CollectionUtils.isEmpty(ringShowItems)) {
                showEmptyView();
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyText.setText("空空如也~");
                }
            } else {
                hideEmptyView();

                // A non-empty page replaces the items in place, keeping the single list instance.
                if (CollectionUtils.isNotEmpty(data)) {
                    if (ringShowItems != null) {
                        ringShowItems.clear();
                    } else {
                        ringShowItems = new ArrayList<RingShowItem>();
                    }

                    ringShowItems.addAll(data);
                }

                // The item matching the current show is removed before binding, so it never
                // reaches the adapter as a list row.
                resolveNetShowBean();
                ringShowItems = removeCurrentItem();

                // The adapter is created from the first page that gets here; later pages only
                // rebind it.
                if (adapter == null) {
                    adapter = new RecommendAdapter(getActivity(), ringShowItems, this,
                            (ListView) listView.getRefreshableView(), resolveNetShowBean());
                    listView.setAdapter(adapter);
                } else {
                    adapter.setData(ringShowItems, netShowBean);
                }

                // Without more pages, only pull-down stays active and a no-more footer appears;
                // otherwise pull-up fetches the next page.
                if (!hasMore) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listView.showNoMoreFooter();
                } else {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a page to the items already shown and drops the current show's item again, since a
     * later page can contain it. An empty or null page counts as the end of the list.
     */
    @Override
    public final void onNextPageLoaded(ArrayList<RingShowItem> data, boolean hasMore) {
        listView.onRefreshComplete();
        if (CollectionUtils.isNotEmpty(data)) {
            ringShowItems.addAll(data);
            ringShowItems = removeCurrentItem();
            adapter.setData(ringShowItems, netShowBean);

            if (hasMore) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listView.showNoMoreFooter();
            }
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.showNoMoreFooter();
        }
    }

    /**
     * Called at the start of both pull handlers, hiding any empty view while loading.
     */
    @Override
    public final void onLoadCleared() {
        hideEmptyView();
    }

    @Override
    public void onClick(View v) {
        // The empty view doubles as a retry button: a tap restarts the pull-down refresh.
        if (v == emptyView) {
            if (loader != null && listView != null) {
                listView.setRefreshing(true);
            }
        }
    }

    /**
     * A RingShowItem with src "1" opens the phone show detail and records a click stat with its
     * position and pay type; any other src opens the ringshow detail. A NetShowBean picks its
     * screen by ressrc "0" or "1", while "2" and other values do nothing.
     */
    @Override
    public final void onItemClick(Object item, int position) {
        if (item != null) {
            if (item instanceof RingShowItem) {
                RingShowItem ringShowItem = (RingShowItem) item;
                if ("1".equalsIgnoreCase(ringShowItem.src)) {
                    openPhoneShowDetail(ringShowItem.id, ringShowItem.rsName);
                    PayTypeExt payTypeExt = new PayTypeExt();
                    payTypeExt.type = ringShowItem.ptype;
                    StatHelper.getInstance().recordClick(locationTag, null, "来电秀更换推荐", null, ringShowItem.id,
                            NewStat.OBJTYPE_PGC_PHONESHOW, "61", position, payTypeExt);
                } else {
                    openRingshowDetail(ringShowItem.id);
                }
            } else if (item instanceof NetShowBean) {
                NetShowBean netShowBean = (NetShowBean) item;
                if ("0".equalsIgnoreCase(netShowBean.ressrc)) {
                    openPhoneShowDetail(netShowBean.scid, netShowBean.name);
                } else if ("1".equalsIgnoreCase(netShowBean.ressrc)) {
                    openRingshowDetail(netShowBean.scid);
                } else if ("2".equalsIgnoreCase(netShowBean.ressrc)) {

                }
            }
        }
    }

    /**
     * Without a queryId, no request is sent. The refresh ends at once, and the screen shows either
     * an empty list with the current show (when one exists) or the empty view. With a queryId, the
     * first page is requested from index "0", and its task is kept on the loader so onDestroy can
     * cancel it.
     */
    @Override
    public void onPullDownToRefresh(final PullToRefreshBase base) {
        if (loader == null) {
            loader = new RecommendLoader(this, getContext());
        }
        boolean requested;
        if (StringUtils.isEmpty((CharSequence) loader.queryId)) {
            requested = false;
        } else {
            loader.callback.onLoadCleared();
            RingShowRequest request = new RingShowRequest("6", null, "1");
            request.queryId = loader.queryId;
            request.sindex = "0";
            loader.firstPageTask = new RequestTask(request, loader).start(null);
            requested = true;
        }
        if (!requested) {
            listView.onRefreshComplete();
            resolveNetShowBean();
            if (netShowBean != null) {
                adapter = new RecommendAdapter(getActivity(), new ArrayList<RingShowItem>(), this,
                        (ListView) listView.getRefreshableView(), netShowBean);
                listView.setAdapter(adapter);
            } else {
                showEmptyView();
                emptyText.setText("暂无推荐，去首页看看吧");
            }
        }
    }

    /**
     * Builds the next request from loader.lastResult, using the same queryId, sindex and page id
     * with a page index one higher (a last index of 2 asks for 3). With no earlier result there is
     * nothing to continue, so pull-up is turned off and the no-more footer is shown.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase base) {
        loader.callback.onLoadCleared();
        boolean requested;
        if (loader.lastResult == null) {
            requested = false;
        } else {
            RingShowRequest request = new RingShowRequest("6", null, "1");
            request.queryId = loader.queryId;
            request.sindex = loader.lastResult.mSindex;
            request.setPageIndex(loader.lastResult.getPageIndex() + 1);
            request.setPageId(loader.lastResult.getPageId());
            request.setPageSize(-1);
            loader.nextPageTask = new RequestTask(request, loader).start(null);
            requested = true;
        }
        if (!requested) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.showNoMoreFooter();
        }
    }

    /**
     * Stores and returns the show to compare against. For resSource 0 this is the one currently
     * set on this device; otherwise it is the bound user's show, or null when no user id is bound.
     */
    private NetShowBean resolveNetShowBean() {
        if (resSource == 0) {
            netShowBean = PhoneShowAPI.getCurrentNetShowBean();
        } else {
            MatrixUser matrixUser = UserManager2.getInstance().getBindInfo().matrixUser;
            if (matrixUser != null && StringUtils.isNotEmpty((CharSequence) matrixUser.userid)) {
                netShowBean = UserManager.getInstance(getContext()).getNetShow(matrixUser.userid);
            } else {
                netShowBean = null;
            }
        }

        return netShowBean;
    }

    /**
     * Request code 13 and the push animations go through the host's startActivityForResult, so the
     * host activity must be an AnimationActivity or the cast throws.
     */
    private void openRingshowDetail(String itemId) {
        Intent intent = new Intent(getContext(), RingshowDetailActivity.class);
        intent.putExtra("tag_loc", locationTag);
        intent.putExtra("ringshow_id", itemId);
        ((AnimationActivity) getActivity()).startActivityForResult(intent, 13,
                R.anim.push_left_in,
                R.anim.push_right_out);

    }

    /**
     * Uses the same request code 13 as openRingshowDetail and passes locationTag.
     */
    private void openPhoneShowDetail(String itemId, String itemName) {
        PhoneShowDetailActivity.start(getActivity(), itemId, itemName, 1, 13,
                locationTag, null, null, false, true);
    }

    /**
     * Removes the first item whose id equals the current show's scid. The loop must break right
     * after remove, since continuing a for-each over a list it just modified throws
     * ConcurrentModificationException. Returns the same list, unchanged when netShowBean is null.
     */
    private ArrayList<RingShowItem> removeCurrentItem() {
        if (netShowBean != null) {
            for (RingShowItem ringShowItem : ringShowItems) {
                if (null != ringShowItem.id &&
                        ringShowItem.id.equals(netShowBean.scid)) {
                    ringShowItems.remove(ringShowItem);
                    break;
                }
            }
            return ringShowItems;
        }
        return ringShowItems;
    }

    /**
     * Redraws the existing rows on "mv_member_state_changed" without reloading data; broadcasts
     * that arrive before the adapter exists are ignored.
     */
    private final class MemberStateReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("mv_member_state_changed".equals(intent.getAction())) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Held so onDestroy can unregister the same instance.
     */
    private MemberStateReceiver receiver;
}
