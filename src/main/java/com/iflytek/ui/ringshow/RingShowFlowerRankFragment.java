/*
 * Shows the flower ranking of ring shows in a pull-to-refresh list. Pulling down sends a
 * first-page request, answered under id 275; pulling up sends a load-more request with its id
 * negated, answered under -275. onVolleyResponse sends these to handleRankResult or
 * handleMoreResult. A successful, non-empty first page replaces rankResult, rebuilds the adapter
 * and is cached for one day. Failure or an empty ranking shows a stub-inflated message view only
 * while nothing is loaded, and tapping that view retries. Item taps open a user page or a detail
 * screen, and the detail's result can remove or re-flag the selected item.
 */
package com.iflytek.ui.ringshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.http.protocol.ringshow.request.RingShowRankRequest;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Ranking_Result;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.Ext;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.utility.DensityUtils;

public class RingShowFlowerRankFragment extends BaseFragment
        implements
        View.OnClickListener,
        AbsListView.OnScrollListener,
        OnRefreshListener2, VolleyResponseListener, RingShowItemListener
{

    private PullToRefreshListView listView;
    private ViewStub failedViewStub;
    private View emptyView;
    private TextView emptyTextView;
    private RingShowRankAdapter adapter;
    private RingShowItem selectedItem;
    /**
     * Run by reLoadData, asynchronously if CacheForEverHelper accepts it, otherwise on the calling
     * thread.
     */
    private Runnable reloadTask = new ReloadRunnable(this);

    /**
     * The ranking currently shown; it stays null until the first successful non-empty page and is
     * never reset to null here. While null, errors and empty replies switch to the message view.
     */
    private Q_RingShow_Ranking_Result rankResult;
    /**
     * Package-private and not assigned in this file; when message 100001 arrives it is shown
     * first, and a later successful page clears it.
     */
    Q_RingShow_Ranking_Result cachedResult;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.flower_rank, null);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        // The pull header height is 50dp converted to pixels for the current screen density.
        listView.setHeaderDefaultSize(DensityUtils.dpToPx(50, mActivity));
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        failedViewStub = (ViewStub) rootView.findViewById(R.id.query_failed_veiw_stub);
        String tip = mActivity.getString(R.string.flower_rank_tip);
        // The same tip text is used for the pull, refreshing and release states, and only for the
        // top (pull-down) header.
        listView.setPullLabel(tip, PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setRefreshingLabel(tip, PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setReleaseLabel(tip, PullToRefreshBase.Mode.PULL_FROM_START);

        Bundle arg = getArguments();
        if (arg != null)
        {
            mLoc = arg.getString("tag_loc");
            mLoc += "|鲜花榜";
        }

        mLocName = "鲜花榜";
        mLocType = NewStat.LOCTYPE_RINGSHOWDAYRANK;
        return rootView;
    }

    @Override
    public void reLoadData()
    {
        // Reloads only when nothing is shown yet, so returning to the tab does not refetch a
        // loaded list.
        if (rankResult == null || rankResult.size() <= 0)
        {
            if (!CacheForEverHelper.runAsync(reloadTask))
            {
                reloadTask.run();
            }
        }
    }

    @Override
    protected void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 100001:
                if (cachedResult != null)
                {
                    handleRankResult(cachedResult, null);
                }
                // Enters the refreshing state, which runs onPullDownToRefresh and so requests the
                // first page even after cached data was drawn.
                listView.setRefreshing(true);
                break;
        }
    }

    private void requestRanking()
    {
        // A new request is built on each refresh; its reply is matched by requestId in
        // onVolleyResponse.
        RingShowRankRequest request = new RingShowRankRequest("5", null, "1");
        RequestSender2.send(request, this).execute();
        // A 30-second timer; onVolleyResponse stops it and treats a timeout like a missing result.
        startTimer(request.requestId, 30000);
    }

    private void handleRankResult(BaseResult result, StatInfo2 statInfo2)
    {
        if (result == null)
        {
            // A null result covers both failure and timeout; the error view appears only when no
            // ranking is shown, so a failed refresh keeps the old list.
            if (rankResult == null)
            {
                setErrorVisible(true);
            }
        } else
        {
            if (result.requestSuccess())
            {
                Q_RingShow_Ranking_Result res = (Q_RingShow_Ranking_Result) result;
                // An empty ranking never replaces a loaded one, and it returns before the success
                // statistic is recorded.
                if (res.isEmpty())
                {
                    if (rankResult == null)
                    {
                        ensureEmptyView();
                        emptyView.setOnClickListener(this);
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyTextView.setText("啊哦~鲜花榜还没出炉~");
                    }
                    return;
                }
                rankResult = res;
                // Fresh server data supersedes the cached copy, so it will not be redrawn later.
                cachedResult = null;
                if (listView != null)
                {
                    adapter = new RingShowRankAdapter(rankResult.mRingShowList, this);
                    listView.setAdapter(adapter);
                    // Pull-up for more is enabled only while the server reports more pages;
                    // otherwise only pull-down stays active.
                    if (rankResult != null && rankResult.hasMore())
                    {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else
                    {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    if (rankResult != null)
                    {
                        // Stored for one day under "key_flower_rank", which is the data a later
                        // cold start can show before refreshing.
                        CacheForEverHelper.putForDays("key_flower_rank", rankResult, 1);
                    }
                }
                analyseServerStat(mLoc, "", "", "19", "1",
                        "成功", res.size() + "", statInfo2, 0, null);
            } else
            {
                // 用缓存数据展示，不提示错误
                if (rankResult == null)
                {
                    setErrorVisible(true);
                }

                analyseServerStat(mLoc, "", "", "19", "0",
                        result.getReturnDesc(), result.getReturnCode(), statInfo2, 0, null);
            }
        }
    }

    private void setErrorVisible(boolean visible)
    {
        if (visible)
        {
            ensureEmptyView();
            emptyView.setOnClickListener(this);
            listView.setVisibility(View.GONE);
            // The same inflated view serves both the network-failure text and the empty-ranking
            // text set in handleRankResult.
            emptyTextView.setText(R.string.net_fail_tip);
            emptyView.setVisibility(View.VISIBLE);
        } else
        {
            listView.setVisibility(View.VISIBLE);
            if (emptyView != null)
            {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // The message view is the only view given this listener, and it is null until first
        // needed.
        if (emptyView != null)
        {
            if (v == emptyView)
            {
                setErrorVisible(false);
                // Retrying hides the message and starts a pull-down refresh.
                listView.setRefreshing(true);
            }
        }
    }

    private void ensureEmptyView()
    {
        // A ViewStub can be inflated only once, so the stub reference is dropped afterwards and
        // later calls reuse emptyView.
        if (failedViewStub != null && emptyView == null)
        {
            emptyView = failedViewStub.inflate();
            emptyTextView = (TextView) emptyView.findViewById(R.id.empty_image);
            failedViewStub = null;
        }
    }

    @Override
    public final void openUserPage(int position)
    {
        // The position indexes rankResult's list, which is the list the adapter was built from, so
        // rankResult is set whenever this callback can fire.
        RingShowItem item = rankResult.mRingShowList.get(position);
        AccountInfo account = new AccountInfo();
        account.mId = item.userId;// 用户ID
        // The phone number and account type are not in the ranking item, so they are left null for
        // the user page.
        account.mAccount = null;// 手机号
        account.mAccType = null;
        account.mHeadPicUrl = item.userPic;
        account.mNickName = item.userName;
        Intent intent = new Intent(mActivity, UserMainPageActivity.class);
        intent.putExtra("bindinfo", account);
        intent.putExtra("isme", false);
        startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);

        String operLoc = mLoc;
        String oper = item.userId;
        String objType = NewStat.OBJTYPE_USER;
        RingShowExt ext = new RingShowExt();
        ext.id = item.id;
        ext.wkNo = item.wkNo;
        ext.wkName = item.wkName;
        ext.rsName = item.rsName;
        ext.showerid = item.userId;
        ext.showername = item.userName;
        ext.showersex = item.userSex;
        // Records the tap as a user-type operation with code "1", the list position and the ring
        // show's details in the extension.
        analyseUserOptStat(operLoc, oper, objType, "1", position, ext);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // scrollHandler is package-private and never assigned here, so scroll events are forwarded
        // only when outside code sets it.
        if (scrollHandler != null)
        {
            scrollHandler.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount)
    {

    }

    @Override
    public final void openRingShowDetail(int position)
    {
        Intent intent = new Intent(mActivity, RingshowDetailActivity.class);
        // Remembered so onActivityResult can update or remove this exact item once the detail
        // screen returns.
        selectedItem = rankResult.mRingShowList.get(position);
        intent.putExtra("ringshow_id", selectedItem.id);
        intent.putExtra("ringshow_item", selectedItem);
        intent.putExtra("fromtype", "4");
        intent.putExtra("tag_loc", mLoc);
        startActivityForResult(intent, 11, R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Handles only replies from the detail screen (request 11) that carry data.
        if (requestCode == 11 && selectedItem != null && data != null)
        {
            boolean deleteOk = data.getBooleanExtra(
                    "ringshow_delete_result_ok", false);
            if (deleteOk)
            {
                if (rankResult != null && !rankResult.isEmpty())
                {
                    rankResult.mRingShowList.remove(selectedItem);
                    if (rankResult.isEmpty())
                    {
                        // 需要重新刷新
                        requestRanking();
                    } else
                    {
                        if (adapter != null)
                        {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            boolean ressetPrivateOk = data.getBooleanExtra(
                    "ringshow_isprivate_result_ok", false);
            // The missing flags default to false for private and true for set-phone-show, so a
            // reply without them sets priv "1" and setcs "1".
            boolean cansetPhoneShow = data.getBooleanExtra("ringshow_cansetphoneshow_result_ok",
                    true);
            if (ressetPrivateOk)
            {
                // A successful private setting sets both flags to "2"; otherwise priv becomes "1",
                // and setcs follows the set-phone-show flag, "1" if true and "2" if false.
                selectedItem.priv = "2";
                selectedItem.setcs = "2";
                if (adapter != null)
                {
                    adapter.notifyDataSetChanged();
                }
            } else
            {
                selectedItem.priv = "1";
                if (cansetPhoneShow)
                {
                    selectedItem.setcs = "1";
                } else
                {
                    selectedItem.setcs = "2";
                }
                if (adapter != null)
                {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView)
    {
        requestRanking();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView)
    {
        // With no first page there is nothing to extend, so the footer is closed at once.
        if (rankResult == null)
        {
            listView.onRefreshComplete();
        } else
        {
            RingShowRankRequest request = new RingShowRankRequest("5", null, "1");
            // Negating the id sends the reply to the -275 branch, keeping it apart from first-page
            // replies with id 275.
            request.requestId = -request.requestId;
            request.setRankResult(rankResult);
            RequestSender2.send(request, this).execute();
            startTimer(request.requestId, 30000);
            // Records the load-more action as a user operation with code "20".
            analyseUserOptStat(mLoc, "", "", "20", 0, null);
        }
    }

    @Override
    public void onVolleyResponse(BaseResult result, int requestId, boolean timeOut, StatInfo2 statInfo2)
    {
        // The timer is stopped for every reply, including a timeout, before routing by id.
        stopTimer(requestId);
        switch (requestId)
        {
            case 275:// 第一次或刷新请求
                // Closes the pull header or footer in both the success and failure paths, so the
                // list never stays stuck in the refreshing state.
                listView.onRefreshComplete();
                if (result == null || timeOut)
                {
                    handleRankResult(null, statInfo2);
                } else
                {
                    handleRankResult(result, statInfo2);
                }
                break;
            case -275:
                listView.onRefreshComplete();
                if (result == null || timeOut)
                {
                    handleMoreResult(null, statInfo2);
                } else
                {
                    handleMoreResult(result, statInfo2);
                }
                break;
        }
    }

    private void handleMoreResult(BaseResult result, StatInfo2 statInfo2)
    {
        if (result == null)
        {
            // A failed load-more only toasts; the rows already shown stay unchanged.
            toast(R.string.network_exception_retry_later);
        } else
        {
            if (result.requestSuccess())
            {
                Q_RingShow_Ranking_Result res = (Q_RingShow_Ranking_Result) result;
                // rankResult is non-null here, since load-more is sent only after it is set and
                // nothing resets it.
                rankResult.merge(res);
                adapter.notifyDataSetChanged();
                if (rankResult != null && rankResult.hasMore())
                {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                } else
                {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                analyseServerStat(mLoc, "", "", "20", "1",
                        "成功", res.size() + "", statInfo2, 0, null);
            } else
            {
                toast(result.getReturnDesc());
                analyseServerStat(mLoc, "", "", "20", "0",
                        result.getReturnDesc(), result.getReturnCode(), statInfo2, 0, null);
            }
        }
    }

    OnRankScrollListener scrollHandler;

    /**
     * Extra statistic fields describing the ring show and the user who shared it; openUserPage
     * fills them for each user-page tap.
     */
    class RingShowExt extends Ext
    {
        public String id;
        public String showerid;
        public String showername;
        public String showersex;
        public String wkName;
        public String wkNo;
        public String rsName;
    }

}
