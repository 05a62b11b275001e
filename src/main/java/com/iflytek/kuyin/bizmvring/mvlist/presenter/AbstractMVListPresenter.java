/*
 * Drives a paged MV list screen. refresh asks for the first page and replaces mResult, while
 * loadMore asks for the page after mResult.px and merges it into mResult, whose list the view's
 * adapter shows. Only one request is in flight at a time: mRequest holds it, every callback clears
 * it, and refresh cancels any running one first. Subclasses only supply the request parameters for
 * a page offset. Clicking an item shares the loaded list with the detail page through the runtime
 * cache.
 */
package com.iflytek.kuyin.bizmvring.mvlist.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.corebusiness.inter.ringres.IWorkCountChangeListener;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizmvbase.IMvSimpleClickPresenter;
import com.iflytek.kuyin.bizmvbase.detail.MvDetailDataMgr;
import com.iflytek.kuyin.bizmvbase.detail.MvDetailFragment;
import com.iflytek.kuyin.bizmvring.MvBroadCastMgr;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.bizmvring.http.mvrecmcol.colres.MVRingResult;
import com.iflytek.kuyin.bizmvring.inter.IMvBroadcastInter;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * MV作品列表页：分页请求（子类给出请求参数），刷新、加载更多，打开MV详情与作者主页
 */
public abstract class AbstractMVListPresenter implements IMvSimpleClickPresenter {
    /**
     * Number of items asked for per page, on both refresh and load more.
     */
    protected static final int PAGE_SIZE = 20;

    protected Context mContext;
    protected MVListFragment mView;
    protected StatsLocInfo mLocInfo;
    protected int mFromPage;
    /**
     * All pages loaded so far, merged into one result. It stays null until the first refresh
     * succeeds.
     */
    protected MVRingResult mResult;
    /**
     * The request in flight, or null. loadMore checks it to refuse a second request while one is
     * running.
     */
    private BaseRequest mRequest;
    private BaseFragment mFragment;
    private IMvBroadcastInter mBroadcastListener;
    protected IWorkCountChangeListener mWorkCountChangeListener;

    public AbstractMVListPresenter(Context context, MVListFragment view, StatsLocInfo locInfo, int fromPage,
                                   BaseFragment fragment, IMvBroadcastInter listener) {
        mContext = context;
        mView = view;
        mLocInfo = locInfo;
        mFromPage = fromPage;
        mFragment = fragment;
        mBroadcastListener = listener;
    }

    /**
     * px：已加载的页数（刷新时为0）
     */
    protected abstract AbsPBRequestParams createReqParams(long px, int pageSize);

    public void setOnWorkCountChangeListener(IWorkCountChangeListener listener) {
        mWorkCountChangeListener = listener;
    }

    public void refresh() {
        cancelRequest();
        // Offset 0 always fetches the first page, whatever was loaded before.
        mRequest = KuYinRequestAPI.getInstance().request(createReqParams(0, PAGE_SIZE)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                // Cleared first, so a later refresh or loadMore is not blocked even when the view
                // is gone.
                mRequest = null;
                if (!mView.isViewAttached()) {
                    return;
                }
                // A failed or wrongly typed result goes to the view as a refresh failure; a null
                // result leaves the view to show its default tip.
                if (result instanceof MVRingResult && result.requestSuccess()) {
                    mResult = (MVRingResult) result;
                    if (mWorkCountChangeListener != null) {
                        // Only the size of the first page is reported, for example 20 when the
                        // user has more works than fit in one page.
                        mWorkCountChangeListener.onWorkCountChanged(mResult.mvSimpleList.size());
                    }
                    mView.onRefreshData(mResult.mvSimpleList, mResult.hasMore());
                } else {
                    mView.onRequestFailed(true, result != null ? result.getRequestFailedMsg() : null);
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {
                mRequest = null;
                if (mView.isViewAttached()) {
                    // A no-network error and every other error map to two different tips; the msg
                    // from the request layer is not shown.
                    mView.onRequestFailed(true, mContext.getString(errorCode == KuYinRequestAPI.ERROR_NO_NETWORK
                            ? R.string.lib_view_network_exception_check_network : R.string.lib_view_server_exception_retry_later));
                }
            }
        }, null);
    }

    public void loadMore() {
        // Returns without a request when one is already running, when no first page has arrived,
        // or when the result says there is nothing more. If there is nothing more, the view is
        // told so it shows the end state, even while a request is running.
        if (mRequest != null || mResult == null || !mResult.hasMore(true)) {
            if (mResult != null && !mResult.hasMore()) {
                mView.onLoadMoreData(null, false);
            }
            return;
        }
        // Sends the px of the last page received, for example the px returned with the first page,
        // so the server returns the page after it.
        mRequest = KuYinRequestAPI.getInstance().request(createReqParams(mResult.px, PAGE_SIZE)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                mRequest = null;
                if (!mView.isViewAttached()) {
                    return;
                }
                if (result instanceof MVRingResult && result.requestSuccess()) {
                    // Appends to the list in place. The view's adapter holds the same list, so the
                    // view only needs to redraw.
                    mResult.merge(result);
                    mView.onLoadMoreData(mResult.mvSimpleList, mResult.hasMore());
                } else {
                    mView.onRequestFailed(false, result != null ? result.getRequestFailedMsg() : null);
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {
                mRequest = null;
                if (mView.isViewAttached()) {
                    // A load-more failure passes no tip; the view only marks its footer as failed.
                    mView.onRequestFailed(false, null);
                }
            }
        }, null);
    }

    public void cancelRequest() {
        if (mRequest != null) {
            // Dropping the reference as well lets the guard in loadMore accept a new request.
            mRequest.cancel();
            mRequest = null;
        }
    }

    @Override
    public void onClickMvItem(int position, MVSimple mvSimple) {
        // 详情页从运行时缓存取列表，可前后翻看，并可通过广播让本页加载更多
        RuntimeCacheMgr.getInstance().put(MvDetailDataMgr.CACHE_KEY_MV_LIST, mResult != null ? mResult.mvSimpleList : null);
        // The detail page gets the same list instance that merge appends to, plus a flag telling
        // it whether more pages exist. With nothing loaded, the cached list is null and the flag
        // is false.
        RuntimeCacheMgr.getInstance().put(MvDetailDataMgr.CACHE_KEY_NO_MORE, mResult != null && !mResult.hasMore());
        MvBroadCastMgr.getInstance().registerMvBroadcast(mFragment, mBroadcastListener);
        // When no activity context is found, mContext is used instead and FLAG_ACTIVITY_NEW_TASK
        // is added below. Android needs that flag to start an activity from a context that is not
        // an activity.
        Context context = ContextHelper.converseActivityContext(mContext);
        Intent intent = new Intent(context != null ? context : mContext, BaseFragmentActivity.class);
        intent.putExtra(BaseFragmentActivity.EXTRA_FRAGMENT_CLASS_NAME, MvDetailFragment.class.getName());
        // The list position tells the detail page which item of the cached list to open first.
        intent.putExtra(MvDetailFragment.BUNDLE_ARG_SORT_NO, position);
        intent.putExtra(MvDetailFragment.BUNDLE_ARG_MV_ID, mvSimple.id);
        if (mLocInfo != null) {
            // The detail page records this list's location as its entry for statistics.
            intent.putExtra(MvDetailFragment.BUNDLE_ARG_ENTRY_STATS, new StatsEntryInfo(mLocInfo.mLocPage, mLocInfo.mLocName, mLocInfo.mLocId));
        }
        if (context == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        (context != null ? context : mContext).startActivity(intent);
    }

    @Override
    public void onClickMvAuthor(int position, MVSimple mvSimple) {
        // The author's home page opens only when the item has a user. A missing user gives a
        // toast, while a missing user implementation does nothing.
        if (mvSimple != null && mvSimple.user != null) {
            IUser user = Router.getInstance().getUserImpl();
            if (user != null) {
                user.goUserMainPage(mContext, mvSimple.user.usid);
            }
        } else {
            Toast.makeText(mContext, R.string.lib_view_userinfo_empty, Toast.LENGTH_SHORT).show();
        }
    }
}
