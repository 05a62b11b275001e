/*
 * Shows a pull-to-refresh list of the accounts a user follows, either the signed-in user's own
 * list or another user's, chosen by mIsMe. Pages are fetched with EnjoyUserRequest through
 * RequestSender, and the results come back on onHttpRequestCompleted or onHttpRequestError, which
 * post their work to the UI handler. Type 148 results are merged into mUserResult, and type -148
 * results replace it as a refresh. In the user's own list, tapping a follow button sends a
 * SetOrCancelEnjoyRequest, whose success arrives as type 145; onRemoveUserOK then deletes the row
 * at the shared mRemoveIndex. The list view, the "nobody followed" text and a lazily inflated
 * error view take turns being visible.
 */
package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.http.protocol.queryenjoyuser.EnjoyUserRequest;
import com.iflytek.http.protocol.queryenjoyuser.QueryEnjoyUserResult;
import com.iflytek.http.protocol.setorcancelenjoyuser.SetOrCancelEnjoyRequest;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.act.ExclusiveMainPageActivity;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ScreenUtils;

import java.util.List;

/**
 * Acts as its own refresh listener, HTTP listener and adapter click listener, so every list
 * gesture and server reply is routed back into this one object.
 */
public class UserLikePersonEntity extends BaseBLIViewEntity implements View.OnClickListener,
        OnRefreshListener2<ListView>, HttpRequestListener2, EnjoyUserAdapter.ClickUserListener,
        EnjoyUserAdapter.OnClickEnjoyListener {
    /**
     * Hidden whenever the empty text or the error view is shown, and shown again before each
     * query.
     */
    PullToRefreshListView mUserListView;
    private TextView mUserEmptyTV;
    private View mEmptyView;
    /**
     * Inflated at most once by setEmptyViewVisilibity, then set to null because a ViewStub can
     * only inflate once.
     */
    private ViewStub mEmptyVS;
    /**
     * True until the first onResume, which skips reloading because createView has already started
     * a refresh.
     */
    private boolean mIsFristEnter = true;
    private boolean mIsMe;
    private EnjoyUserAdapter mUserAdapter;
    private RequestHandler mRequestHandler;
    private BindInfo mBindInfo;
    private NotifyNumberListener mNumberListener;
    private RequestHandler mReqRemoveHandler;
    /**
     * Null until the first successful load. It holds every page loaded so far, is replaced on a
     * refresh and is merged into on a load-more.
     */
    QueryEnjoyUserResult mUserResult;
    /**
     * Written by onClickUser and onClickEnjoy and read by onRemoveUserOK, so it only tracks the
     * most recent tapped row.
     */
    private int mRemoveIndex;

    public UserLikePersonEntity(Context context, Application app, AnimationActivity act, boolean isMe, BindInfo bindInfo) {
        super(context, app, act);
        mIsMe = isMe;
        mBindInfo = bindInfo;
    }

    public void setNumberListener(NotifyNumberListener listener) {
        mNumberListener = listener;
    }

    @Override
    protected View createView() {
        View root = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.reflistview, null);
        mUserEmptyTV = (TextView) root.findViewById(R.id.empty_text_tip);
        mEmptyVS = (ViewStub) root.findViewById(R.id.view_stub);

        mUserListView = (PullToRefreshListView) root.findViewById(R.id.list_view);
        mUserListView.setClickBackTopListener(new ClickBackTopListener() {
            @Override
            public void onClickBackTop() {
                FlowerCollector.onEvent(mActivity, "back_top");
            }
        });
        mUserListView.setHeaderDefaultSize(DensityUtils.dip2px(50, mContext));
        ((ListView) mUserListView.getRefreshableView()).setFastScrollEnabled(false);
        mUserListView.setOnRefreshListener(this);
        // Puts the list into its refreshing state at once, so the first query starts without a
        // user gesture.
        mUserListView.setRefreshing(true);
        return root;
    }

    @Override
    public void onPause() {
        // Cancels both the listing and the removal request so no callback updates the view while
        // it is paused, and clears the load-more flag so the next pull can start.
        mRequestMoreIng = false;
        stopAllTimer();
        cancelRequest();
        cancelRemoveReq();
        mUserListView.onRefreshComplete();
    }


    public void onDestroy() {
        super.onDestroy();
        cancelRequest();
        cancelRemoveReq();
        if (mUserAdapter != null) {
            mUserAdapter.onDestroy();
        }
    }

    @Override
    public CharSequence getTitle() {
        return mIsMe ? "我关注的人" : "Ta关注的人";
    }

    @Override
    public String getMenuTip() {
        return null;
    }

    /**
     * Loads only if nothing has been loaded yet, so switching back to this tab keeps any list
     * already shown.
     */
    public void switchLikePerson() {
        if (mUserResult == null) {
            mUserListView.setRefreshing(true);
        }
    }

    /**
     * Returns false without sending anything when a page above 0 is asked for but no result exists
     * or the server reported no more pages. Example: with pageIndex 2 and hasMore() false, the
     * caller gets false and shows "no more" instead.
     */
    private boolean queryUserEnjoy(int pageIndex, boolean isRefresh) {
        setEmptyViewVisilibity(false);
        mUserEmptyTV.setVisibility(View.GONE);
        mUserListView.setVisibility(View.VISIBLE);

        String mid = getUserId();
        // "1" asks for the signed-in user's own follows, and "2" for the follows of the account in
        // mBindInfo.
        String type = mIsMe ? "1" : "2";
        EnjoyUserRequest request = new EnjoyUserRequest(mid, type);
        request.setPageIndex(String.valueOf(pageIndex));
        // Pages after the first carry the page id from the last result, so the server can continue
        // from where the previous page ended.
        if (pageIndex > 0) {
            if (mUserResult == null || !mUserResult.hasMore()) {
                return false;
            } else {
                request.setPageId(mUserResult.getPageId());
            }
        }

        // a negated value marks the request as a pull-down refresh
        if (isRefresh) {
            request.timeout = -request.timeout;
        }

        // Only one listing request is kept in flight; a new pull replaces any earlier one.
        if (mRequestHandler != null) {
            mRequestHandler.cancel();
        }

        mRequestHandler = RequestSender.send(request, this, request
                .getRequestType());

        // The timer started here is stopped by the result and error callbacks, and it ends in
        // onTimeout if neither arrives.
        startTimer(request.timeout, 0);
        return true;
    }

    private void cancelRemoveReq() {
        if (mReqRemoveHandler != null) {
            mReqRemoveHandler.cancel();
            mReqRemoveHandler = null;
        }
    }

    private void cancelRequest() {
        if (mRequestHandler != null) {
            mRequestHandler.cancel();
            mRequestHandler = null;
        }
    }

    private String getUserId() {
        // Null when no bind info was given; onClickEnjoy then refuses to send a removal.
        return mBindInfo != null ? mBindInfo.mId : null;
    }


    @Override
    public void onHttpRequestCompleted(final BaseResult result,
                                       final int requestTypeId, StatInfo2 stat) {
        // Cleared on the network thread before posting, so a load-more can be triggered again
        // right away.
        mRequestMoreIng = false;
        // A null result is treated like a network failure, so the refresh spinner still ends.
        if (result == null) {
            onHttpRequestError(-1, requestTypeId, null, null);
        } else {
            mUIHandler.postEvent(new Runnable() {
                public void run() {
                    stopTimer(requestTypeId);
                    stopAllTimer();
                    dismissWaitDialog();

                    if (result.requestSuccess()) {
                        switch (requestTypeId) {
                            // A normal page result is appended to the list, unless nothing is
                            // loaded yet, in which case it becomes the list.
                            case 148:
                                dismissWaitDialog();
                                onQueryEnjoyUserOK((QueryEnjoyUserResult) result, false);
                                break;
                            // A refresh result always replaces the whole list and adapter.
                            case -148:
                                onQueryEnjoyUserOK((QueryEnjoyUserResult) result, true);
                                break;
                            case 145:
                                onRemoveUserOK();
                                break;

                        }

                    } else {
                        // On a server-side failure the view falls back to list or empty text based
                        // on the data already held. Listing requests only stop the spinner, while
                        // other requests show the server's description.
                        switchUserView();
                        dismissWaitDialog();
                        switch (requestTypeId) {
                            case -148:
                            case 148:
                                mUserListView.onRefreshComplete();
                                break;
                            default:
                                toast(result.getReturnDesc());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onHttpRequestError(int error, final int requestTypeId, String msg, StatInfo2 stat) {
        mRequestMoreIng = false;
        mUIHandler.postEvent(new Runnable() {
            public void run() {
                // The error view only appears when nothing has loaded, so earlier pages stay
                // visible after a failed load-more.
                if (mUserResult == null) {
                    setEmptyViewVisilibity(true);
                }
                stopTimer(requestTypeId);
                stopAllTimer();
                dismissWaitDialog();

                switch (requestTypeId) {
                    case 148:
                    case -148:
                        mUserListView.onRefreshComplete();
                        break;
                }
            }
        });
    }

    /**
     * Removes the row at mRemoveIndex, drops the account from the app-wide liked authors, and also
     * from the selected ids when the account is exclusive. It then decrements the total. Example:
     * total 3 becomes 2, which is stored and reported; total 0 would give -1, which is neither
     * stored nor reported.
     */
    final void onRemoveUserOK() {
        dismissWaitDialog();
        if (mUserResult != null) {
            List<AccountInfo> list = mUserResult.getAccountList();
            if (list != null) {
                AccountInfo info = list.get(mRemoveIndex);
                if (info != null && info.isDuJiaAccount()) {
                    MyApplication.getInstance().removeSelectedId(info.mId);
                }
                list.remove(mRemoveIndex);
                mUserAdapter.notifyDataSetChanged();
                if (info != null)
                    MyApplication.getInstance().removeLikedAuthor(info.mId);
            }

            int total = mUserResult.getTotal() - 1;
            notifyTotalCount(total);
            if (total >= 0) {
                mUserResult.setTotal(total);
                notifyTotalCount(mUserResult.getTotal());
            }
        }
        // Once the last row is gone, page 0 is fetched again so the screen reflects the server and
        // can show the empty text.
        if (mUserResult == null || mUserResult.isEmpty()) {
            queryUserEnjoy(0, false);
        }
    }

    final void onQueryEnjoyUserOK(QueryEnjoyUserResult r, boolean isRenovate) {
        // The old adapter is destroyed before a new one is built, so only one adapter is live for
        // this list.
        if (mUserResult == null || mUserResult.isEmpty() || isRenovate) {
            mUserResult = r;
            if (mUserAdapter != null) {
                mUserAdapter.onDestroy();
            }
            mUserAdapter = new EnjoyUserAdapter(mContext, mUserResult.getAccountList(), mIsMe, this);
            mUserAdapter.setOnClickEnjoyListener(this);
            mUserListView.setAdapter(mUserAdapter);
            notifyTotalCount(mUserResult.getTotal());
        } else {
            // Load-more keeps the same adapter and only appends rows, which preserves the scroll
            // position.
            mUserResult.merge(r);
            mUserAdapter.notifyDataSetChanged();
        }
        switchUserView();
        mUserListView.onRefreshComplete();
        // Pull-up is enabled only while the server reports more pages, so a pull can never ask
        // past the end.
        if (mUserResult != null && mUserResult.hasMore()) {
            mUserListView.setMode(Mode.BOTH);
        } else {
            mUserListView.setMode(Mode.PULL_FROM_START);
        }
    }


    /**
     * Records the index so that, if the profile opened for result 1000 comes back with
     * "needupdate", the same row can be removed. Exclusive accounts open their own page with a
     * slide animation and return nothing.
     */
    @Override
    public void onClickUser(int index) {
        if (mUserResult != null) {
            AccountInfo info = mUserResult.getAccount(index);
            if (info != null) {
                mRemoveIndex = index;
                if (info.isDuJiaAccount()) {
                    Intent i = new Intent(mActivity, ExclusiveMainPageActivity.class);
                    i.putExtra("userid", info.mId);
                    mActivity.startActivity(i, R.anim.push_left_in, R.anim.push_right_out);
                } else {
                    Intent i = new Intent(mContext, UserMainPageActivity.class);
                    i.putExtra("bindinfo", info);
                    i.putExtra("isme", false);
                    mActivity.startActivityForResult(i, 1000);
                }
            }
        }
    }

    /**
     * Works only on the user's own list with a known user id. The wait dialog uses the request's
     * timeout, so the dialog can be cancelled or can time out through onCancel and onTimeout.
     */
    @Override
    public void onClickEnjoy(int index) {
        if (mIsMe && mUserResult != null && getUserId() != null) {
            mRemoveIndex = index;
            AccountInfo info = mUserResult.getAccount(mRemoveIndex);
            if (info != null) {
                String targetId = info.mId;
                if (targetId == null) {
                    return;
                }

                SetOrCancelEnjoyRequest request = new SetOrCancelEnjoyRequest(getUserId(), targetId, false);
                mReqRemoveHandler = RequestSender.send(request, this, request
                        .getRequestType());
                showWaitDialog(0, true, request.timeout);

            }
        }
    }


    /**
     * Maps a cancelled wait dialog back to the request it was waiting for and cancels only that
     * one.
     */
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (dialog != null && dialog instanceof WaitDialog) {
            switch (((WaitDialog) dialog).requestId) {
                case -148:
                case 148:
                    cancelRequest();
                    mUserListView.onRefreshComplete();
                    break;
                case 145:
                    cancelRemoveReq();
                    break;
            }
        }
    }


    @Override
    public void onTimeout(WaitDialog dialog, int requestTypeId) {
        // Clears the load-more flag first, so a timed-out page does not block the next pull.
        mRequestMoreIng = false;
        super.onTimeout(dialog, requestTypeId);
        switch (requestTypeId) {
            case -148:
            case 148:
                mUserListView.onRefreshComplete();
                cancelRequest();
                break;
            case 145:
                cancelRemoveReq();
                break;
        }
        // Every timeout shows the same network toast, whatever the request type.
        toast(R.string.network_timeout, "UserLikePersonEntity::2");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1000:
                    // A profile opened from the user's own list can report an unfollow made there;
                    // the row is then removed locally without asking the server again.
                    if (mIsMe && data.getBooleanExtra("needupdate", false)) {
                        onRemoveUserOK();
                        switchUserView();
                    }
                    break;
            }
        }
    }

    final void switchUserView() {
        switchUserView(mUserResult == null || mUserResult.isEmpty());
    }

    /**
     * The message depends on whose list this is. The error view is always hidden here because a
     * response did arrive.
     */
    private void switchUserView(boolean isEmpty) {
        if (mIsMe) {
            mUserEmptyTV.setText("你还没有关注感兴趣的人");
        } else {
            mUserEmptyTV.setText("Ta还没有关注的人呢");
        }
        setEmptyViewVisilibity(false);
        if (isEmpty) {
            mUserListView.setVisibility(View.GONE);
            mUserEmptyTV.setVisibility(View.VISIBLE);
        } else {
            mUserListView.setVisibility(View.VISIBLE);
            mUserEmptyTV.setVisibility(View.GONE);
        }
    }

    /**
     * Negative totals are never passed to the listener, which protects it from a decrement below
     * zero.
     */
    private void notifyTotalCount(int total) {
        if (mNumberListener != null && total >= 0) {
            mNumberListener.onNotifyNumber(this, total);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down always reloads from page 0 as a refresh.
        queryUserEnjoy(0, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Message 100 ends the spinner and shows the "no more" toast when there is nothing to
        // fetch or no page can be requested.
        if (mUserResult == null) {
            mUIHandler.obtainMessage(100).sendToTarget();
        } else {
            // The next page number is the last result's page index plus one, so page 0 is followed
            // by page 1.
            if (!queryUserEnjoy(mUserResult.getPageIndex() + 1, false)) {
                mUIHandler.obtainMessage(100).sendToTarget();
            }
        }
    }


    protected void handleOtherUIMessage(Message msg) {
        super.handleOtherUIMessage(msg);
        switch (msg.what) {
            case 100:
                mUserListView.onRefreshComplete();
                toastNoMore();
                break;
        }
    }


    /**
     * Rows in this list play no audio, so the playback hooks return null or false.
     */
    @Override
    protected String formatAudioCacheFileName(Object obj) {
        return null;
    }

    @Override
    protected PlayableItem createPlayableItem(Object obj, String objId) {
        return null;
    }

    @Override
    protected boolean isTheSamePlayableItem(PlayableItem p, PlayableItem p0,
                                            int uiId, int uiIndex) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Tapping the error view retries by starting a refresh.
        if (v == mEmptyView) {
            setEmptyViewVisilibity(false);
            mUserListView.setRefreshing(true);
        }
    }

    /**
     * On screens 480 pixels wide or narrower the error image is removed and only the text is kept;
     * wider screens show the drawable, bounded to its intrinsic size.
     */
    final void setEmptyViewVisilibity(boolean isVisible) {
        if (isVisible) {
            if (mEmptyView == null) {
                mEmptyView = mEmptyVS.inflate();
                mEmptyView.setOnClickListener(this);
                mEmptyVS = null;
            }
            mEmptyView.setVisibility(View.VISIBLE);
            TextView tv = (TextView) mEmptyView.findViewById(R.id.empty_image);
            if (ScreenUtils.getScreenWidth(mContext) <= 480) {
                tv.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable dr = mContext.getResources().getDrawable(R.drawable.error_def_img);
                dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
                tv.setCompoundDrawables(null, dr, null, null);
            }
            mUserListView.setVisibility(View.GONE);
            mUserEmptyTV.setVisibility(View.GONE);
        } else {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void notifySetColorRingAdapter() {
    }

    /**
     * After the first resume, an empty or never-loaded list is reloaded, for example after the
     * user follows someone elsewhere and returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mIsFristEnter) {
            mIsFristEnter = false;
        } else {
            if (mUserResult == null || mUserResult.isEmpty()) {
                setEmptyViewVisilibity(false);
                mUserListView.setRefreshing(true);
            }
        }

    }
}
