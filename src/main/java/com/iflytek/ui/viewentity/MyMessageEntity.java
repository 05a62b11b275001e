/*
 * Shows a pull-to-refresh list of the signed-in user's push messages, optionally limited to one
 * category, and opens a matching screen or dialog when a message is tapped. Pulling down sends a
 * first-page request and pulling up sends a next-page request; each starts a timer, and each
 * answer comes back through the HTTP listener, which posts to the UI handler and dispatches on
 * request id to the first-page or next-page handler. The held result is the shared state: the
 * first-page handler replaces it, the next-page handler appends to it, and its paging info decides
 * whether pull-up is enabled. mRequestMoreIng keeps next-page requests from overlapping and is
 * cleared on every completion, error and timeout. When there is nothing to show, a layout inflated
 * lazily from a ViewStub takes the list's place, and tapping it retries.
 */
package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.dialog.HelpDialog;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryusermsg.Q_unread_msgtype_count_Result.UserMessageCategory;
import com.iflytek.http.protocol.queryusermsg.QueryUserPushMsgResult;
import com.iflytek.http.protocol.queryusermsg.QueryUserPushMsgResult.BaiduUserPushMessageWrapper;
import com.iflytek.http.protocol.queryusermsg.QueryUserPushMsgRequest;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.KuRingCordovaActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.RingDetailActivity;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.act.SeekRingDetailActivity;
import com.iflytek.ui.leavewordboard.LeaveWordDetailActivity;
import com.iflytek.ui.ringshow.RingshowDetailActivity;
import com.iflytek.ui.viewentity.UserMessageAdapter.OnClickMessageListener;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.BrowserUtils;
import com.iflytek.utility.DensityUtils;

import java.util.List;

/**
 * Acts as its own refresh listener, HTTP listener, click listener for the retry layout and row
 * listener for the adapter, so every event funnels into this one object's fields.
 */
public class MyMessageEntity extends BaseBLIViewEntity implements View.OnClickListener,
        OnRefreshListener2<ListView>, HttpRequestListener2, OnClickMessageListener
{
    /**
     * Posted at the end of createView; handleOtherUIMessage answers it by starting a pull-down
     * refresh, so the first load begins after the view has been returned rather than during
     * inflation.
     */
    public static final int MSG_GOTO_SELECTION_2 = 103;
    
    /**
     * Assigned to the next-page request before sending, so timers and callbacks can tell it apart
     * from the first-page request, which the callbacks expect under id 205.
     */
    private static final int QUERY_MORE_USER_MESSAGE_REQUEST_ID = -1;
    
    /**
     * Posted when no request is sent, so the list's refreshing indicator is closed through the UI
     * handler instead of spinning forever.
     */
    public static final int MSG_REFRESH_COMPLETE = 100;
    
    /**
     * Kept so cancelRefresh can abort the in-flight first-page request; cleared to null once
     * cancelled.
     */
    private RequestHandler mRefReqHandler;
    
    /**
     * Kept so cancelMoreRequest can abort the in-flight next-page request; cleared to null once
     * cancelled.
     */
    private RequestHandler mMoreReqHandler;
    
    private TextView mEmptyImage;
    
    private PullToRefreshListView mUserMessageListView;
    
    /**
     * Paging info and message list currently on screen; stays null until a first-page answer
     * succeeds with at least one message.
     */
    private QueryUserPushMsgResult mUserMessageResult;
    
    private View mFailedLayout;
    
    private UserMessageAdapter mMessageAdapter;
    
    /**
     * Intrinsic width of the author placeholder drawable, read in createView and passed to every
     * adapter built by setMessageAdapter.
     */
    private int mUserIconWidth;
    
    /**
     * True only while a next-page request is in flight; requestMoreUserMessage refuses to send a
     * second one until a callback or timeout clears it.
     */
    public boolean mRequestMoreIng = false;
    
    private ViewStub mFailedViewStub;
    
    /**
     * Set together with mClickIndex by onClickNickName so that the next item click at that same
     * position is consumed once instead of being dispatched.
     */
    private boolean mIsClicked = false;
    
    private int mClickIndex = -1;
    
    private UserMessageCategory mCategory;
    
    /**
     * Builds the stat location: with a category, loc "msg" and title "Likes" give mLoc "msg|Likes"
     * and mLocName "Likes"; without a category, loc is kept unchanged and mLocName is left
     * untouched.
     */
    public MyMessageEntity(Context context, Application app, AnimationActivity act, UserMessageCategory category,
            String loc)
    {
        super(context, app, act);
        
        
    	mCategory = category;
    	if (mCategory != null)
    	{
    		mLoc = loc + "|" + mCategory.mTitle;
    		mLocName = mCategory.mTitle;
    	}
        else
        {
        	mLoc = loc;
        }
    	mLocType = NewStat.LOCTYPE_MYMSG;
    }
    
    /**
     * The three playback hooks of the base class are answered with null or false here.
     */
    @Override
    protected String formatAudioCacheFileName(Object obj)
    {
        return null;
    }
    
    @Override
    protected PlayableItem createPlayableItem(Object obj, String s)
    {
        return null;
    }
    
    @Override
    protected boolean isTheSamePlayableItem(PlayableItem first, PlayableItem second, int i, int j)
    {
        return false;
    }
    
    /**
     * Clears the in-flight flag first so a later pull-up can send again, cancels the timed-out
     * request matched by id, then shows the timeout toast whatever the id was.
     */
    @Override
    public void onTimeout(WaitDialog waitDialog, int requestId)
    {
        mRequestMoreIng = false;
        switch (requestId)
        {
            case QUERY_MORE_USER_MESSAGE_REQUEST_ID:
                cancelMoreRequest();
                break;
            
            case 205:
                cancelRefresh();
                break;
            default:
                break;
        }
        toast(R.string.network_timeout, "SystemMessageViewEntity::1");
    }
    
    @Override
    public void notifySetColorRingAdapter()
    {
    }
    
    @Override
    public void onCancel(DialogInterface dialog)
    {
    }
    
    /**
     * Aborts the first-page request, closes the refreshing indicator and stops the timer kept
     * under id 205; safe to call when nothing is pending because each step is null-checked.
     */
    private void cancelRefresh()
    {
        if (mRefReqHandler != null)
        {
            mRefReqHandler.cancel();
            mRefReqHandler = null;
        }
        if (mUserMessageListView != null)
        {
            mUserMessageListView.onRefreshComplete();
        }
        stopTimer(205);
    }
    
    /**
     * Same as cancelRefresh for the next-page request, and also clears the in-flight flag so
     * pull-up works again.
     */
    private void cancelMoreRequest()
    {
        mRequestMoreIng = false;
        if (mMoreReqHandler != null)
        {
            mMoreReqHandler.cancel();
            mMoreReqHandler = null;
        }
        if (mUserMessageListView != null)
        {
            mUserMessageListView.onRefreshComplete();
        }
        stopTimer(QUERY_MORE_USER_MESSAGE_REQUEST_ID);
    }
    
    @Override
    protected View createView()
    {
        // Inflates with the application instance rather than the activity context.
        View view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.sys_msg_layout, null);
        mUserMessageListView = (PullToRefreshListView) view.findViewById(R.id.base_pulllist);
        mUserMessageListView.setClickBackTopListener(new ClickBackTopListener()
        {
            @Override
            public void onClickBackTop()
            {
                FlowerCollector.onEvent(mActivity, "back_top");
            }
        });
        // The width is read before any adapter is built because setMessageAdapter hands it to the
        // adapter.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.auther_img);
        mUserIconWidth = drawable.getIntrinsicWidth();
        mUserMessageListView.setOnRefreshListener(this);
        mUserMessageListView.setHeaderDefaultSize(DensityUtils.dip2px(50f, mContext));
        
        // When a non-empty result is already held, for example when the view is created again, the
        // list is bound to it at once; a refresh is still posted below.
        if (mUserMessageResult != null && !mUserMessageResult.isEmpty())
        {
            setMessageAdapter();
        }
        // Only the stub is looked up here; initFailedLayout inflates it the first time a failed or
        // empty state has to be shown.
        mFailedViewStub = (ViewStub) view.findViewById(R.id.query_failed_veiw_stub);
        // Sent through the handler so setRefreshing runs after createView has returned the view.
        mUIHandler.obtainMessage(MSG_GOTO_SELECTION_2).sendToTarget();
        return view;
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    /**
     * Builds a new adapter over the held message list; pull-up is enabled (Mode.BOTH) only when
     * the result reports more pages, otherwise only pull-down remains.
     */
    private void setMessageAdapter()
    {
        mMessageAdapter = new UserMessageAdapter(mUserMessageResult.mMessageList, mContext, mUserIconWidth, this);
        mUserMessageListView.setAdapter(mMessageAdapter);
        if (mUserMessageResult.hasMore())
        {
            mUserMessageListView.setMode(Mode.BOTH);
        }
        else
        {
            mUserMessageListView.setMode(Mode.PULL_FROM_START);
        }
    }
    
    /**
     * Sends a first-page request only for a signed-in user, hiding the failed layout first; the
     * category's type string, or an empty string without a category, selects which messages come
     * back.
     */
    private void refreshRequest()
    {
        ConfigInfo conInfo = AppSession.getInstance().getConfigInfo();
        if (conInfo != null && !conInfo.isNotLogin())
        {
            setFailedImage(false, false);
            String userId = conInfo.getUserId();
            QueryUserPushMsgRequest request = new QueryUserPushMsgRequest(userId, mCategory != null ? mCategory.getTypeStr() : "");
            mRefReqHandler = RequestSender.send(request, this, request.getRequestKey());
            // The timer uses the request's own id, while cancelRefresh stops timer 205, so the two
            // must agree for a refresh cancel to stop this timer.
            startTimer(request.requestId, 0);
        }
        else
        {
            // Without a login nothing is sent, so the pending pull-down indicator is closed
            // through the handler.
            mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
        }
    }
    
    /**
     * Inflates the stub at most once; the stub is dropped afterwards because a ViewStub can only
     * be inflated a single time, and later calls reuse mFailedLayout.
     */
    private void initFailedLayout()
    {
        if (mFailedLayout == null)
        {
            mFailedLayout = mFailedViewStub.inflate();
            mEmptyImage = (TextView) mFailedLayout.findViewById(R.id.empty_image);
            // This is the only place this entity registers itself as a click listener, so onClick
            // only ever sees the failed layout.
            mFailedLayout.setOnClickListener(this);
            mFailedViewStub = null;
        }
    }
    
    /**
     * show true hides the list and shows the failed layout with either the network-failure tip or
     * an empty-list tip; show false shows the list and hides the layout if it has ever been
     * inflated.
     */
    private void setFailedImage(boolean show, boolean isNetFail)
    {
        if (show)
        {
            initFailedLayout();
            if (isNetFail)
            {
                mEmptyImage.setText(mContext.getString(R.string.net_fail_tip));
            }
            else
            {
            	// Chooses the empty tip: no category keeps the generic text, a type containing "4"
            	// uses a fixed system-message text, and any other category formats its title into
            	// the category template.
            	String tip = mContext.getString(R.string.no_msg_tip);
            	if (mCategory != null)
            	{
            		if (mCategory.mType.contains("4"))
                	{
                		tip = "你还没有系统消息";
                	}
                	else
                	{
                		tip = String.format(mContext.getString(R.string.no_category_msg_tip), mCategory.mTitle);
                	}
            	}
                mEmptyImage.setText(tip);
            }
            mUserMessageListView.setVisibility(View.GONE);
            mFailedLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mUserMessageListView.setVisibility(View.VISIBLE);
            if (null != mFailedLayout)
            {
                mFailedLayout.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public CharSequence getTitle()
    {
        // Falls back to a fixed title when the entity shows all categories.
        return (mCategory != null) ? mCategory.mTitle : "我的消息";
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 1 with RESULT_OK triggers a reload; the failed layout is hidden and a
        // pull-down refresh is started programmatically.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            setFailedImage(false, false);
            mUserMessageListView.setRefreshing(true);
        }
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Each pull-down sends a fresh first-page request; the answer replaces what is shown
        // rather than appending.
        refreshRequest();
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // noMore is true when no request was sent. If a request is already in flight, the
        // indicator is left open because that pending answer will close it; otherwise the
        // indicator is closed and the user is told there is nothing more.
        boolean noMore = !requestMoreUserMessage();
        
        if (noMore && !mRequestMoreIng)
        {
            mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
            toastNoMore();
        }
    }
    
    /**
     * Returns true only when a next-page request was actually sent. With a held result at page
     * index 1 of 3 pages, the next index 2 is below 3 and is requested; at index 2 the next index
     * 3 is not below 3, so nothing is sent and false is returned.
     */
    private boolean requestMoreUserMessage()
    {
        boolean ret = false;
        if (!mRequestMoreIng && mUserMessageResult != null)
        {
            int pageIndex = mUserMessageResult.getPageIndex() + 1;
            int pageCount = mUserMessageResult.getPageCount();
            // The page id from the current result is sent back with the next index so the server
            // continues the same listing.
            String pageId = mUserMessageResult.getPageId();
            if (pageIndex < pageCount)
            {
                ConfigInfo conInfo = AppSession.getInstance().getConfigInfo();
                if (conInfo != null && !conInfo.isNotLogin())
                {
                    ret = true;
                    mRequestMoreIng = true;
                    String userId = conInfo.getUserId();
                    QueryUserPushMsgRequest request = new QueryUserPushMsgRequest(userId, pageId, pageIndex, mCategory != null ? mCategory.getTypeStr() : "");
                    String key = request.getRequestKey();
                    // The id is overwritten after the key has been taken, so the key still comes
                    // from the request as built.
                    request.requestId = QUERY_MORE_USER_MESSAGE_REQUEST_ID;
                    mMoreReqHandler = RequestSender.send(request, this, key);
                    startTimer(request.requestId, 0);
                }
            }
        }
        return ret;
    }
    
    /**
     * Opens the sender's profile for the row at position; an out-of-range position is swallowed,
     * leaving mes null so nothing opens, and rows without a sender do nothing either.
     */
    @Override
    public void onClickAuthor(int position)
    {
        
        if (mUserMessageResult != null)
        {
            List<BaiduUserPushMessageWrapper> messages = mUserMessageResult.mMessageList;
            BaiduUserPushMessageWrapper mes = null;
            try
            {
                mes = messages.get(position);
            }
            catch (IndexOutOfBoundsException e)
            {
            }
            if (mes != null && mes.mSendAuthor != null)
            {
                Intent intent = new Intent(mContext, UserMainPageActivity.class);
                intent.putExtra("tag_loc", mLoc);
                intent.putExtra("bindinfo", mes.mSendAuthor.toAccountInfo());
                intent.putExtra("isme", false);
                mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            }
        }
    }
    
    /**
     * Records the position before opening the profile so the item click that may follow for the
     * same row is consumed rather than also opening the message's target.
     */
    @Override
    public void onClickNickName(int position)
    {
        mIsClicked = true;
        mClickIndex = position;
        onClickAuthor(position);
    }
    
    @Override
    public void onClickNoticeBt()
    {
    }
    
    /**
     * Marks the message read and redraws the list before any navigation, so the unread marker is
     * gone when the user returns.
     */
    @Override
    public void onClickUserMessageItem(int position, BaiduUserPushMessageWrapper message)
    {
        if (message != null)
        {
            message.mIsRead = true;
            mMessageAdapter.notifyDataSetChanged();
        }
        // A pending nickname click at this position only clears the flag; a click on another
        // position dispatches normally and leaves the pending flag set.
        if (mIsClicked && position == mClickIndex)
        {
            mIsClicked = false;
        }
        else
        {
            // The message type string is parsed with 0 as the fallback; any type not listed below,
            // including 0, reaches the default branch.
            int msgType = NumberUtils.parseInt(message.mMessageType, 0);
            switch (msgType)
            {
            	// Type 1 is consumed without any action.
            	case 1:
            		break;
                case 2:/* 彩铃审核通过 */
                    // Shows an approval dialog naming the work, but only when the metadata carries
                    // a work name.
                    if (message.mMessage != null && message.mMessage.mMetaData != null)
                    {
                        String rn = message.mMessage.mMetaData.mRN;
                        if (rn != null)
                        {
                            String str = String.format("你的彩铃《%s》已经审核通过", rn);
                            new HelpDialog(mContext, "彩铃审核通过", str, true).show();
                        }
                    }
                    break;
                
                // Types 3, 5 and 6 open the profile of the user given in the metadata; an empty
                // FID skips it, and the coin count is turned into the account's money string.
                case 3:
                case 5:
                case 6:
                    if (message.mMessage != null && message.mMessage.mMetaData != null)
                    {
                        if (StringUtils.isEmpty(message.mMessage.mMetaData.mFID))
                        {
                            break;
                        }
                        Intent intent = new Intent(mContext, UserMainPageActivity.class);
                        intent.putExtra("tag_loc", mLoc);
                        AccountInfo info = new AccountInfo();
                        info.mId = message.mMessage.mMetaData.mFID;
                        info.mNickName = message.mMessage.mMetaData.mFN;
                        info.mMoney = String.valueOf(message.mMessage.mMetaData.mCoin);
                        intent.putExtra("bindinfo", info);
                        mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
                    }
                    break;
                
                // Types 7 and 8 open the seek-ring detail screen; its arguments travel inside a
                // Bundle stored under a single extra rather than as separate extras.
                case 7:
                case 8:
                    if (message.mMessage != null && message.mMessage.mMetaData != null)
                    {
                        if (StringUtils.isEmpty(message.mMessage.mMetaData.mID))
                        {
                            break;
                        }
                        Intent intent = new Intent(mContext, SeekRingDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("askring_id", message.mMessage.mMetaData.mID);
                        bundle.putString("from_type", "from_type_msg");
                        bundle.putString("tag_loc", mLoc);
                        intent.putExtra("come_from_seekringtab", bundle);
                        mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
                    }
                    break;
                
                // Types 23 and 24 open the leave-word detail screen for the metadata id, and are
                // skipped when that id is empty.
                case 23:
                case 24:
                    if (message.mMessage != null && message.mMessage.mMetaData != null)
                    {
                        if (StringUtils.isEmpty(message.mMessage.mMetaData.mID))
                        {
                            break;
                        }
                        Intent intent = new Intent(mActivity, LeaveWordDetailActivity.class);
                        intent.putExtra("wordid", message.mMessage.mMetaData.mID);
                        intent.putExtra("tag_loc", mLoc);
                        mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
                    }
                    break;
                // Types 4 and 15 both open the ring detail screen with the same stat info; they
                // differ only in reading the work id from mID or from mRid.
                case 4:
                    if (message.mMessage != null && message.mMessage.mMetaData != null)
                    {
                        if (StringUtils.isEmpty(message.mMessage.mMetaData.mID))
                        {
                            break;
                        }
                        Intent intent = new Intent(mContext, RingDetailActivity.class);
                        intent.putExtra("workid", message.mMessage.mMetaData.mID);
                        intent.putExtra("from_type", "msg");
                        intent.putExtra("statinfo", new StatInfo(mLoc, message.mMessage.mID, message.mMessage.getDescription(), NewStat.LOCTYPE_MSG, message.mMessage.mID, NewStat.OBJTYPE_RING, 0));
                        mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
                    }
                    break;
                
                case 15:
                    if (message.mMessage != null && message.mMessage.mMetaData != null)
                    {
                        if (StringUtils.isEmpty(message.mMessage.mMetaData.mRid))
                        {
                            break;
                        }
                        Intent intent = new Intent(mContext, RingDetailActivity.class);
                        intent.putExtra("workid", message.mMessage.mMetaData.mRid);
                        intent.putExtra("from_type", "msg");
                        intent.putExtra("statinfo", new StatInfo(mLoc, message.mMessage.mID, message.mMessage.getDescription(), NewStat.LOCTYPE_MSG, message.mMessage.mID, NewStat.OBJTYPE_RING, 0));
                        mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
                    }
                    break;
                // Type 9 shows the metadata text in a dialog whenever metadata exists.
                case 9: /* 铃声删除消息 */
                    if (message.mMessage != null && message.mMessage.mMetaData != null)
                    {
                        new HelpDialog(mContext, "铃声被删除", message.mMessage.mMetaData.mText, true).show();
                    }
                    break;
                // These seven types all go to the ring-show detail screen through
                // goToRingShowDetail.
                case 13:
                case 14:
                case 16:
                case 17:
                case 19:
                case 25:
                case 26:
                    goToRingShowDetail(message);
                    break;
                case 18:/* 活动消息 */
                    if (message.mMessage != null && message.mMessage.mMetaData != null)
                    {
                        if (StringUtils.isEmpty(message.mMessage.mMetaData.mUrl))
                        {
                            break;
                        }
                        // Field bt picks the target: "0" opens the in-app page, "1" opens the
                        // external browser, and any other value opens nothing.
                        if ("0".equals(message.mMessage.mMetaData.bt))
                        {
                            // 打开app内的活动页
                            Intent intent = new Intent(mContext, KuRingCordovaActivity.class);
                            intent.putExtra("link_url", message.mMessage.mMetaData.mUrl);
                            intent.putExtra("title", message.mMessage.mTitle);
                            intent.putExtra("sub_title", message.mMessage.mDescription);
                            intent.putExtra("actid", message.mMessage.mMetaData.mID);
                            intent.putExtra("tag_loc", mLoc);
                            mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
                        }
                        else if ("1".equals(message.mMessage.mMetaData.bt))
                        {
                            // 打开外部浏览器
                            BrowserUtils.openUrl(mContext, message.mMessage.mMetaData.mUrl);
                        }
                    }
                    break;
                
                default:
                    // Unlisted types show the metadata text in a dialog titled with the app name,
                    // only when the text is not empty.
                    if (message.mMessage != null && message.mMessage.mMetaData != null)
                    {
                        if (StringUtils.isEmpty(message.mMessage.mMetaData.mText))
                        {
                            break;
                        }
                        new HelpDialog(mContext, mContext.getString(R.string.app_name), message.mMessage.mMetaData.mText, true).show();
                    }
                    break;
            }
        }
    }
    
    /**
     * Opens the ring-show detail screen for the metadata id with from-type "11"; returns without
     * action when metadata is missing or the id is empty.
     */
    private void goToRingShowDetail(BaiduUserPushMessageWrapper message)
    {
        if (message.mMessage != null && message.mMessage.mMetaData != null)
        {
            if (StringUtils.isEmpty(message.mMessage.mMetaData.mID))
            {
                return;
            }
            Intent intent = new Intent(mContext, RingshowDetailActivity.class);
            intent.putExtra("tag_loc", mLoc);
            intent.putExtra("ringshow_id", message.mMessage.mMetaData.mID);
            intent.putExtra("fromtype", "11");
            mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        // A signed-out user is sent to login with code 27; a signed-in user with nothing loaded
        // yet gets a refresh, so every resume retries until a first result arrives.
        if (!AppSession.getInstance().getConfigInfo().isLogin())
        {
            login(27);
        }
        else
        {
            if (mUserMessageResult == null)
            {
                setFailedImage(false, false);
                mUserMessageListView.setRefreshing(true);
            }
        }
    }
    
    @Override
    protected void handleOtherUIMessage(Message msg)
    {
        // The base class handles its own messages first; only the two ids below are acted on here.
        super.handleOtherUIMessage(msg);
        switch (msg.what)
        {
            case MSG_GOTO_SELECTION_2:
                mUserMessageListView.setRefreshing(true);
                break;
            
            case MSG_REFRESH_COMPLETE:
                mUserMessageListView.onRefreshComplete();
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // Tapping the failed or empty layout hides it and restarts a pull-down refresh.
        if (v == mFailedLayout)
        {
            setFailedImage(false, false);
            mUserMessageListView.setRefreshing(true);
        }
    }
    
    final void onQueryUserMessageResult(QueryUserPushMsgResult result)
    {
        // The indicator is closed first so it stops on every outcome, including failure.
        mUserMessageListView.onRefreshComplete();
        if (result != null && !result.requestFailed())
        {
            // A successful but empty answer shows the empty tip and hides the list, even when
            // messages were shown before.
            if (result.isEmpty())
            {
                setFailedImage(true, false);
            }
            else
            {
                // The new answer replaces the held result, and the disk cache entry for this
                // user's messages is removed.
                mUserMessageResult = result;
                
                /* 清除当前用户的消息缓存 */
                String userId = AppSession.getInstance().getConfigInfo().getUserId();
                
                CacheForEverHelper cacheForEverHelper = null;
                // If getting the cache helper throws, the trace is printed and only the cache
                // removal is skipped; the list is still updated.
                try
                {
                    cacheForEverHelper = CacheForEverHelper.getInstance();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (cacheForEverHelper != null && cacheForEverHelper.diskCache != null)
                {
                    cacheForEverHelper.diskCache.remove(String.format("key_message_%s", userId));
                }
                // An existing adapter gets the new list through replaceInfo; otherwise one is
                // built, which sets the mode on its own, and the mode is then set again below.
                if (mMessageAdapter != null)
                {
                    mMessageAdapter.replaceInfo(mUserMessageResult.mMessageList);
                }
                else
                {
                    setMessageAdapter();
                }
                if (mUserMessageResult != null && mUserMessageResult.hasMore())
                {
                    mUserMessageListView.setMode(Mode.BOTH);
                }
                else
                {
                    mUserMessageListView.setMode(Mode.PULL_FROM_START);
                    // The no-more footer is shown only when the first page is also the last.
                    mUserMessageListView.showNoMoreFooter();
                }
            }
        }
        else
        {
            // A failed refresh leaves messages already on screen in place; only an empty screen
            // switches to the failed layout, with the network text when result is null, as on the
            // error path.
            if (mUserMessageResult == null || mUserMessageResult.isEmpty())
            {
                setFailedImage(true, result == null);
            }
        }
    }
    
    /**
     * Appends a next page to the held result; the success branch assumes a result is already held,
     * which holds because a next-page request is only sent when mUserMessageResult is not null.
     */
    final void onQueryMoreUserMessageResult(QueryUserPushMsgResult result)
    {
        if (result != null && !result.requestFailed())
        {
            mUserMessageListView.onRefreshComplete();
            
            if (result.isEmpty())
            {
                // An empty page ends paging: pull-up is turned off and the no-more footer is
                // shown.
                mUserMessageListView.setMode(Mode.PULL_FROM_START);
                mUserMessageListView.showNoMoreFooter();
            }
            else
            {
                // merge is called first, then the page's messages are appended to the held list
                // and the adapter, if one exists, is told to redraw.
                mUserMessageResult.merge(result);
                mUserMessageResult.mMessageList.addAll(result.mMessageList);
                if (mMessageAdapter != null)
                {
                    mMessageAdapter.notifyDataSetChanged();
                }
                
                // Whether pull-up stays enabled depends on the new page's own hasMore, not on the
                // older held result.
                if (result.hasMore())
                {
                    mUserMessageListView.setMode(Mode.BOTH);
                }
                else
                {
                    mUserMessageListView.setMode(Mode.PULL_FROM_START);
                    mUserMessageListView.showNoMoreFooter();
                }
            }
        }
        else
        {
            mUserMessageListView.onRefreshComplete();
            // With nothing shown, a failure shows the failed layout; otherwise the list stays and
            // a toast reports either a generic network error for a null result or the server's
            // return description.
            if (mUserMessageResult == null || mUserMessageResult.isEmpty())
            {
                setFailedImage(true, result == null);
            }
            else
            {
                if (result == null)
                {
                    toast(R.string.network_exception_retry_later, "onQueryMoreUserMessageResult");
                }
                else
                {
                    toast(result.getReturnDesc());
                }
            }
        }
    }
    
    /**
     * Runs outside the UI handler, so only the flag and timers are reset here; the list work is
     * posted. Every timer is stopped, not just the one for this request.
     */
    @Override
    public void onHttpRequestError(final int errorNo, final int requestId, final String errorReason, StatInfo2 statInfo)
    {
        mRequestMoreIng = false;
        stopAllTimer();
        
        // Request id 128 is the only id that closes the wait dialog on this path.
        if (requestId == 128)
        {
            dismissWaitDialog();
        }
        
        // Both ids pass null to their handlers, which leads to the network-failure text when
        // nothing is shown yet.
        mUIHandler.postEvent(new Runnable()
        {
            
            @Override
            public void run()
            {
                switch (requestId)
                {
                    case QUERY_MORE_USER_MESSAGE_REQUEST_ID:
                        onQueryMoreUserMessageResult(null);
                        break;
                    case 205:
                        onQueryUserMessageResult(null);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    
    /**
     * A null result is sent down the error path with error number -1; otherwise the wait dialog is
     * closed and the result, cast to a push-message result, goes to the handler matching the
     * request id, and other ids are ignored.
     */
    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int requestId, StatInfo2 statInfo)
    {
        mRequestMoreIng = false;
        stopAllTimer();
        if (result == null)
        {
            onHttpRequestError(-1, requestId, null, null);
        }
        else
        {
            mUIHandler.postEvent(new Runnable()
            {
                
                @Override
                public void run()
                {
                    dismissWaitDialog();
                    switch (requestId)
                    {
                        case QUERY_MORE_USER_MESSAGE_REQUEST_ID:
                            onQueryMoreUserMessageResult((QueryUserPushMsgResult) result);
                            break;
                        
                        case 205:
                            onQueryUserMessageResult((QueryUserPushMsgResult) result);
                            break;
                        
                        default:
                            break;
                    }
                }
            });
        }
    }
}
