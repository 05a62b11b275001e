/*
 * Runs a four-tab friends screen for phone contacts, Tencent Weibo, Sina Weibo and liked users;
 * the current tab is kept in mFriendsType and picks the branch in nearly every method below. Each
 * switch method takes the first source that has data: the list already shown, the AudioInfoCache
 * entry, a fresh fetch through the contacts or ShareHelper2, and otherwise an authorization
 * prompt. Contact and Weibo lists go to the server as a friend status query.
 * onHttpRequestCompleted merges the reply with the stored registration files through initResult
 * and copies the entries into the displayed WeiboFriends that the adapters render. Liked users
 * come from paged EnjoyUserRequest calls through a separate listener and handler. Wait dialogs
 * carry the request type id that onCancel and onTimeout compare, and the auto-load footer pulls
 * the next 100 Weibo entries or the next liked-user page.
 */
package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cache.AudioInfoCache;
import com.iflytek.control.AutoLoadListener;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.QrCodeDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.http.protocol.querydymlist.WeiboFriend;
import com.iflytek.http.protocol.queryenjoyuser.EnjoyUserRequest;
import com.iflytek.http.protocol.queryenjoyuser.QueryEnjoyUserResult;
import com.iflytek.http.protocol.queryfrienduseclient.QueryFriendUseClientRequest;
import com.iflytek.http.protocol.queryfrienduseclient.QueryFriendUseClientResult;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.share.ShareTask.ShareContentListener;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.act.ExclusiveMainPageActivity;
import com.iflytek.ui.data.ContactDataManager;
import com.iflytek.ui.data.FriendsStorage;
import com.iflytek.ui.sharehelper.ShareHelper2;
import com.iflytek.ui.sharehelper.WbFdsListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: FriendsListEntity
 * @Description: 好友列表页面
 * 
 */
public class FriendsListEntity extends BaseBLIViewEntity implements OnPageChangeListener, View.OnClickListener,
        HttpRequestListener2, EnjoyUserAdapter.ClickUserListener, MyFriendsListAdapter.InviteListener {

    /**
     * Tab labels. onClick matches the clicked view against these by reference, and switchTabRes
     * swaps their icons and text colors to mark the selected tab.
     */
    private TextView mContactsTv, mSinaFdsTv, mTencFdsTv;
    private TextView mLoveFdsTv;

    /**
     * Despite its name this is a TextView. showEmptyImage shows it with a message in place of
     * mLogicLayout, and tapping it re-runs the switch method of the current tab as a retry.
     */
    private TextView mEmptyImageView;

    /**
     * Prompt area with a description and one button, shown by showAuthorizeBtn when contacts or a
     * Weibo account are not authorized. What the button does depends on mFriendsType when it is
     * tapped.
     */
    private LinearLayout mBindLayout;
    private TextView mBindDesc;
    private Button mBindCallerBtn;
    /**
     * Container for the normal content. It is always shown or hidden opposite to mEmptyImageView.
     */
    private View mLogicLayout;

    private ListView mFriendsLv;

    MyFriendsListAdapter mFriendsAdapter;

    /**
     * Handle of the latest friend status request. Each requestFriendsStatus call overwrites it,
     * and onCancel or a 158 timeout cancels it and sets it to null.
     */
    private RequestHandler mReqHandler = null;
    /**
     * Handle of the latest liked-user request, first page or later page. It is kept apart from
     * mReqHandler so that each kind of request can be cancelled without the other.
     */
    private RequestHandler mReqLoveHandler = null;

    private View mQrcodeBtn;

    // 来电人列表
    WeiboFriends mPhoneFriends = new WeiboFriends("1");
    /**
     * Together with mPhoneFriends, these are the lists the adapters display. The constructor codes
     * "1", "2" and "3" match the type strings that initResult and onInvite use. Nothing in this
     * class clears them: copyFriends only appends, so every status reply adds its batch at the
     * end.
     */
    WeiboFriends mTencentFriends = new WeiboFriends("2");
    WeiboFriends mSinaFriends = new WeiboFriends("3");

    /**
     * Scratch lists holding the batch sent in a status query. onHttpRequestCompleted reads the
     * batch back from here, so a list must not be refilled while its query is still pending.
     */
    WeiboFriends mRequestTencFriends = new WeiboFriends("2");
    WeiboFriends mRequestSinaFriends = new WeiboFriends("3");

    /**
     * Current tab, one of the FRIENDS_TYPE_* values. It starts as phone in createView.
     * switchToLoveFdsList changes it only after the login check passes.
     */
    int mFriendsType = 0;

    /**
     * Set while a load-more status query is in flight so the auto-load listener does not start a
     * second one. It is cleared on completion, on error, on a cancelled dialog that is not 148,
     * and on a 158 timeout.
     */
    boolean mGetMoreIng = false;

    /**
     * Request type ids given to load-more status queries. onHttpRequestCompleted uses them to
     * reorder and refresh the matching list instead of rebuilding the adapter.
     */
    private static final int GET_MORE_TENCENTFDS = 1234;
    private static final int GET_MORE_SINAFDS = 1243;

    /**
     * Adapter for the liked-user tab. It is destroyed and recreated whenever setEnjoyUserAdapter
     * runs, and destroyed again in onDestroy.
     */
    private EnjoyUserAdapter mEnjoyUserAdapter;

    /**
     * All liked-user pages loaded so far. Later pages are merged into it. It is null until the
     * first page arrives and is reset to null when a fresh first-page query is needed.
     */
    QueryEnjoyUserResult mMyEnjoyUserResult;

    /**
     * Id of the wait dialog shown while a Weibo invite is being posted.
     */
    public static final int INVITE_WITH_WEIBO = 321;

    /**
     * Tab ids stored in mFriendsType. They are unrelated to the "1"/"2"/"3" type strings used for
     * lists and storage files.
     */
    private static final int FRIENDS_TYPE_PHONE = 0;
    private static final int FRIENDS_TYPE_TENCENT = 1;
    private static final int FRIENDS_TYPE_SINA = 2;
    private static final int FRIENDS_TYPE_LOVE = 3;

    public FriendsListEntity(Context context, Application application, AnimationActivity activity) {
        super(context, application, activity);
    }

    /**
     * Inflates the layout, wires the tab, bind and empty-view clicks, and chooses the phone tab.
     * It loads no data itself; loading starts when a switch method or initTabData runs.
     */
    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.friends_layout, null);

        mContactsTv = (TextView) view.findViewById(R.id.phone_contacts_tv);
        mSinaFdsTv = (TextView) view.findViewById(R.id.sina_friends_tv);
        mTencFdsTv = (TextView) view.findViewById(R.id.tenc_friends_tv);
        mLoveFdsTv = (TextView) view.findViewById(R.id.love_friends_tv);

        mFriendsLv = (ListView) view.findViewById(R.id.friends_list);
        // Attaches the shared loading footer to the list with mAutoLoadListener, so scrolling to
        // the end triggers load-more for the Weibo and liked-user tabs.
        initLoadingLayout(mFriendsLv, mAutoLoadListener);
        mFriendsLv.setFooterDividersEnabled(false);

        mContactsTv.setOnClickListener(this);
        mSinaFdsTv.setOnClickListener(this);
        mTencFdsTv.setOnClickListener(this);
        mLoveFdsTv.setOnClickListener(this);

        mFriendsLv.setFastScrollEnabled(false);

        mBindCallerBtn = (Button) view.findViewById(R.id.menu_page_bind_btn);
        mBindDesc = (TextView) view.findViewById(R.id.menu_page_bind_desc);
        mBindLayout = (LinearLayout) view.findViewById(R.id.menu_page_bind_layout);
        mBindCallerBtn.setOnClickListener(this);

        // The list and the authorization prompt both stay hidden until a tab has decided which of
        // them applies.
        mFriendsLv.setVisibility(View.GONE);
        mBindLayout.setVisibility(View.GONE);

        mLogicLayout = view.findViewById(R.id.logical_layout);
        mEmptyImageView = (TextView) view.findViewById(R.id.empty_image);
        mEmptyImageView.setOnClickListener(this);

        mFriendsType = FRIENDS_TYPE_PHONE;// 先查看联系人

        return view;
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public String getMenuTip() {
        return null;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    /**
     * Dispatches clicks by view identity. Tab labels switch tabs, the bind button starts the
     * authorization for the current tab, and the empty view retries the current tab.
     */
    @Override
    public void onClick(View v) {
        if (v == mContactsTv) {
            switchPhoneFdsList();
        } else if (v == mSinaFdsTv) {
            switchSinaFdsList();
        } else if (v == mTencFdsTv) {
            switchTencFdsList();
        } else if (v == mLoveFdsTv) {
            switchToLoveFdsList();
        } else if (v == mBindCallerBtn) {
            // On the liked-user tab the bind button does nothing, because that tab never shows the
            // prompt.
            if (mFriendsType == FRIENDS_TYPE_PHONE) {
                getContacts();
            } else if (mFriendsType == FRIENDS_TYPE_SINA) {
                authorizeSinaWeibo();
            } else if (mFriendsType == FRIENDS_TYPE_TENCENT) {
                authorizeTencentWeibo();
            }
        } else if (v == mQrcodeBtn) {
            QrCodeDialog qrcodeDlg = new QrCodeDialog(mContext);
            qrcodeDlg.show();
        } else if (v == mEmptyImageView) {
            // Retries by re-running the switch method of the current tab. The liked-user case
            // falls into default, which only breaks.
            switch (mFriendsType) {
            case FRIENDS_TYPE_PHONE:
                switchPhoneFdsList();
                break;
            case FRIENDS_TYPE_SINA:
                switchSinaFdsList();
                break;
            case FRIENDS_TYPE_TENCENT:
                switchTencFdsList();
                break;
            case FRIENDS_TYPE_LOVE:
                switchToLoveFdsList();
            default:
                break;
            }
        }
    }

    @Override
    protected String formatAudioCacheFileName(Object data) {
        return null;
    }

    @Override
    protected PlayableItem createPlayableItem(Object data, String playAudioCachePath) {
        return null;
    }

    @Override
    protected boolean isTheSamePlayableItem(PlayableItem playableItem, PlayableItem data, int position, int type) {
        return false;
    }

    @Override
    public void notifySetColorRingAdapter() {
    }

    /**
     * 
     * @Title: onGetContactsSuccess
     * @Description: 获取本地联系人成功之后，获取联系人状态
     * @param friends
     */
    @Override
    public void onGetContactsSuccess(WeiboFriends friends) {
        // Hides the authorization prompt, then sends the contacts with the default request type
        // id. The reply is matched against the "list_type_phonefds" cache entry read through
        // getFriends, not against this argument, so the cache must hold the contacts by the time
        // the reply arrives.
        dismissBindLayout();
        requestFriendsStatus(friends, -1);
    }

    /**
     * Shows the phone tab. It reuses the displayed list if it has entries. Otherwise it queries
     * the status of cached contacts, and if there are none it reads contacts anew through
     * getPhoneFds.
     */
    private void switchPhoneFdsList() {
        mFriendsType = FRIENDS_TYPE_PHONE;
        // 设置tab的icon
        switchTabRes();
        // 展示加载中
        showEmptyImage(false, 0);

        if (mPhoneFriends != null && mPhoneFriends.getListSize() > 0) {
            initList();
        } else {
            WeiboFriends cacheFriends = AudioInfoCache.get("list_type_phonefds");
            if (cacheFriends != null && cacheFriends.getListSize() > 0) {
                // The cached list is sent as it is. On completion initResult reorders that same
                // cache list in place before copies go into mPhoneFriends.
                requestFriendsStatus(cacheFriends, -1);
            } else {
                getPhoneFds();
            }
        }
    }

    /**
     * Shows the Sina tab. An already filled mSinaFriends is shown directly. Otherwise the user
     * must be logged in, have a Sina account in AccountInfo and be bound locally; then cached Sina
     * friends are queried, or, if none are cached, a fresh fetch runs through
     * mSinaWeiboFdsListener.
     */
    private void switchSinaFdsList() {
        mFriendsType = FRIENDS_TYPE_SINA;
        // 设置tab的icon
        switchTabRes();
        // 展示加载中
        showEmptyImage(false, 0);
        if (null == mSinaFriends || mSinaFriends.getListSize() <= 0) {
            String bindWeiboDescInfo = String.format(mContext.getString(R.string.bind_weibo_fdslist_tip),
                    mContext.getString(R.string.sina_weibo));
            ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
            // With no config or no login there is no account to check, so the authorization prompt
            // is shown and nothing is fetched.
            if (configInfo == null || configInfo.isNotLogin()) {
                showAuthorizeBtn(bindWeiboDescInfo, "授权新浪微博");
                return;
            }
            AccountInfo mAccountInfo = configInfo.getAccountInfo();
            // All three must hold: the server account record exists, it has Sina, and the local
            // binding is present. Failing any one of them shows the prompt instead of fetching.
            if (mAccountInfo != null && mAccountInfo.isSinaExist() && ShareHelper2.isSinaBound(mContext)) {
                WeiboFriends sinaFdsList = getFriends();
                if (null != mRequestSinaFriends && null != sinaFdsList && sinaFdsList.getListSize() > 0) {
                    // The scratch list is cleared before the copy so the query carries only the
                    // current cache contents.
                    mRequestSinaFriends.clearFdsList();
                    copyFriends(sinaFdsList.getFriendsList(), mRequestSinaFriends);
                    requestFriendsStatus(mRequestSinaFriends, -1);
                } else {
                    ShareHelper2.getInstance().fetchSinaFriends(mSinaWeiboFdsListener);
                }
            } else {
                showAuthorizeBtn(bindWeiboDescInfo, "授权新浪微博");
            }
        } else {
            initList();
        }
    }

    /**
     * Same flow as switchSinaFdsList, for Tencent Weibo, using the Tencent account and binding
     * checks, the "list_type_tencfds" cache and mTencWeiboFdsListener.
     */
    private void switchTencFdsList() {
        mFriendsType = FRIENDS_TYPE_TENCENT;
        // 设置tab的icon
        switchTabRes();
        // 展示加载中
        showEmptyImage(false, 0);
        if (null == mTencentFriends || mTencentFriends.getListSize() <= 0) {
            String bindWeiboDescInfo = String.format(mContext.getString(R.string.bind_weibo_fdslist_tip),
                    mContext.getString(R.string.tencent_weibo));
            ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
            if (configInfo == null || configInfo.isNotLogin()) {
                showAuthorizeBtn(bindWeiboDescInfo, "授权腾讯微博");
                return;
            }
            AccountInfo mAccountInfo = configInfo.getAccountInfo();
            if (mAccountInfo != null && mAccountInfo.isTencentExist() && ShareHelper2.isTencentBound(mContext)) {
                WeiboFriends tencentFdsList = getFriends();
                if (null != tencentFdsList && tencentFdsList.getListSize() > 0) {
                    mRequestTencFriends.clearFdsList();
                    copyFriends(tencentFdsList.getFriendsList(), mRequestTencFriends);
                    requestFriendsStatus(mRequestTencFriends, -1);
                } else {
                    ShareHelper2.getInstance().fetchTencentFriends(mContext, mTencWeiboFdsListener);
                }
            } else {
                showAuthorizeBtn(bindWeiboDescInfo, "授权腾讯微博");
            }
        } else {
            initList();
        }
    }

    /**
     * Shows the liked-user tab. A user who is not logged in is sent to the login screen with
     * request code 102, and onActivityResult calls this method again after a successful login.
     */
    private void switchToLoveFdsList() {
        // 判断是否登录
        ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
        if (configInfo == null || configInfo.isNotLogin()) {
            // 未登录跳转到登录界面
            Intent intent = new Intent(mContext, LoginAndBindActivity.class);
            // Requests the login screen with type 0 and uses the slide animation when the host is
            // an AnimationActivity.
            intent.putExtra("login_bind_type", 0);
            if (mActivity instanceof AnimationActivity) {
                mActivity.startActivityForResult(intent, 102, R.anim.push_left_in,
                        R.anim.push_right_out);
            } else {
                mActivity.startActivityForResult(intent, 102);
            }
            return;
        }
        // mFriendsType is changed only after the login check, so a redirect to login leaves the
        // previous tab selected and drawn.
        mFriendsType = FRIENDS_TYPE_LOVE;
        // 设置tab的icon
        switchTabRes();
        // 展示加载中
        showEmptyImage(false, 0);
        if (mMyEnjoyUserResult == null || mMyEnjoyUserResult.isEmpty()) {
            // An empty result is dropped so that onQueryLoveResult treats the reply as a first
            // page and builds a new adapter rather than merging.
            mMyEnjoyUserResult = null;
            queryLove(configInfo);
        } else {
            initList();
        }
    }

    /**
     * Returns the cached list for the current tab from AudioInfoCache. It returns null on the
     * liked-user tab and whenever the cache has no entry.
     */
    final WeiboFriends getFriends() {
        WeiboFriends friends = null;
        if (mFriendsType == FRIENDS_TYPE_PHONE) {
            friends = AudioInfoCache.get("list_type_phonefds");
        } else if (mFriendsType == FRIENDS_TYPE_TENCENT) {
            friends = AudioInfoCache.get("list_type_tencfds");
        } else if (mFriendsType == FRIENDS_TYPE_SINA) {
            friends = AudioInfoCache.get("list_type_sinafds");
        }
        return friends;
    }

    // 获得来电人和状态
    private void getPhoneFds() {
        // Initializes ContactDataManager before the authorization check. Without permission it
        // shows the prompt, whose button calls getContacts through onClick.
        ContactDataManager.init();
        if (ContactDataManager.isAuthorized(mContext)) {
            getContacts();
        } else {
            showAuthorizeBtn(mContext.getString(R.string.get_contact_friends_tip), "立即启用");
        }
    }

    /**
     * Hides the list and shows the prompt with the given description and button text. It leaves
     * the empty view alone, which the callers already hid.
     */
    private void showAuthorizeBtn(String bindDescInfo, String btnTxtInfo) {
        mFriendsLv.setVisibility(View.GONE);
        mBindLayout.setVisibility(View.VISIBLE);
        mBindDesc.setText(bindDescInfo);
        mBindCallerBtn.setText(btnTxtInfo);
    }

    private void dismissBindLayout() {
        mBindLayout.setVisibility(View.GONE);
    }

    // 请求来电人状态
    final void requestFriendsStatus(WeiboFriends friends, int requestTypeId) {
        // Builds a status query for the given friends and sends it with this entity as the
        // listener. A requestTypeId of -1 keeps the request's own type id; any other value
        // replaces it, as the load-more calls do.
        QueryFriendUseClientRequest getCallerList = new QueryFriendUseClientRequest(friends);
        if (requestTypeId != -1) {
            getCallerList.requestTypeId = requestTypeId;
        }
        String requestKey = getCallerList.getRequestKey();
        // The handle is stored so that onCancel and onTimeout can abort this request.
        mReqHandler = RequestSender.send(getCallerList, FriendsListEntity.this, requestKey);
        // Passes the request's final type id to the wait dialog. onCancel switches on the dialog's
        // requestId and onTimeout on its requestCode, comparing them with 148 and 158.
        showWaitDialog(0, true, getCallerList.requestTypeId);
    }

    /**
     * Handles status replies on the UI thread because it touches views. It merges registration
     * data into the list that was sent, appends copies to the displayed list, then rebuilds the
     * adapter for id 158 or reorders and refreshes for the load-more ids.
     */
    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, StatInfo2 statInfo) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitDialog();
                // Clearing the flag here lets the auto-load listener start the next batch once any
                // reply arrives.
                mGetMoreIng = false;

                if (result != null) {
                    // Any non-null result restores the content area, even a failed one that only
                    // shows a toast.
                    showEmptyImage(false, 0);
                    if (result.requestSuccess()) {
                        QueryFriendUseClientResult callerResult = (QueryFriendUseClientResult) result;
                        // Only a non-empty reply goes through initResult. An empty reply takes the
                        // else branch, which copies the sent list unchanged.
                        if (callerResult.mFriends != null && callerResult.mFriends.getFriendsList().size() > 0) {
                            if (mFriendsType == FRIENDS_TYPE_PHONE) {
                                // For contacts the sent list is the cache entry itself, so
                                // initResult's reordering also changes the cached list. For Weibo
                                // the scratch copies are used instead.
                                List<WeiboFriend> allFriends = getFriends().getFriendsList();
                                initResult(callerResult.mFriends.getFriendsList(), allFriends,
                                        "1", false);
                                // copyFriends appends copies, so mPhoneFriends gains one entry per
                                // contact on every reply. The displayed list and the cache then
                                // hold separate objects, which is why onInvite updates both.
                                copyFriends(allFriends, mPhoneFriends);
                            } else if (mFriendsType == FRIENDS_TYPE_TENCENT) {
                                List<WeiboFriend> allFriends = mRequestTencFriends.getFriendsList();
                                initResult(callerResult.mFriends.getFriendsList(), allFriends,
                                        "2", false);
                                copyFriends(allFriends, mTencentFriends);
                            } else if (mFriendsType == FRIENDS_TYPE_SINA) {
                                List<WeiboFriend> allFriends = mRequestSinaFriends.getFriendsList();
                                initResult(callerResult.mFriends.getFriendsList(), allFriends,
                                        "3", false);
                                copyFriends(allFriends, mSinaFriends);
                            }
                        } else {
                            // The server found no matches, so the sent entries are shown with the
                            // status they already had.
                            if (mFriendsType == FRIENDS_TYPE_PHONE) {
                                copyFriends(getFriends().getFriendsList(), mPhoneFriends);
                            } else if (mFriendsType == FRIENDS_TYPE_TENCENT) {
                                copyFriends(mRequestTencFriends.getFriendsList(), mTencentFriends);
                            } else if (mFriendsType == FRIENDS_TYPE_SINA) {
                                copyFriends(mRequestSinaFriends.getFriendsList(), mSinaFriends);
                            }
                        }

                        // Id 158 builds a new adapter over the tab's displayed list. Any other id,
                        // such as the load-more ids, keeps the current adapter and only refreshes
                        // it.
                        if (requestTypeId == 158) {
                            // 展示通讯录内容
                            initList();
                        } else {
                            if (requestTypeId == GET_MORE_TENCENTFDS) {
                                // Moves the status 2 and status 1 entries of the whole displayed
                                // list, including the new batch, to the front before the refresh.
                                orderWbFds(mTencentFriends);
                            } else if (requestTypeId == GET_MORE_SINAFDS) {
                                orderWbFds(mSinaFriends);
                            }
                            if (mFriendsAdapter != null) {
                                mFriendsAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // The server rejected the query; its description is shown and the list is
                        // left as it was.
                        toast(result.getReturnDesc());
                    }
                } else {
                    // A null result counts as a network failure. The empty view shows the message
                    // and a tap on it retries.
                    showEmptyImage(true, R.string.net_fail_tip);
                }
            }
        });
    }

    // 显示来电人列表
    final void initList() {
        // Hides the prompt and binds the current tab's data. Contact and Weibo tabs get a new
        // MyFriendsListAdapter; the liked-user tab needs mMyEnjoyUserResult to be non-null.
        dismissBindLayout();

        if (mFriendsType == FRIENDS_TYPE_PHONE) {
            setFriendsAdapter(mPhoneFriends);
        } else if (mFriendsType == FRIENDS_TYPE_TENCENT) {
            setFriendsAdapter(mTencentFriends);
        } else if (mFriendsType == FRIENDS_TYPE_SINA) {
            setFriendsAdapter(mSinaFriends);
        } else if (mFriendsType == FRIENDS_TYPE_LOVE) {
            setEnjoyUserAdapter();
        }
    }

    /**
     * Makes a new adapter on every call with this entity as the invite listener. The list and the
     * adapter share the same WeiboFriends object, so later appends show after
     * notifyDataSetChanged.
     */
    private void setFriendsAdapter(WeiboFriends friends) {
        mFriendsAdapter = new MyFriendsListAdapter(mContext, friends, this);
        mFriendsLv.setAdapter(mFriendsAdapter);
        mFriendsLv.setVisibility(View.VISIBLE);
    }

    private void setEnjoyUserAdapter() {
        if (null != mEnjoyUserAdapter) {
            // Destroys the previous adapter before replacing it, so each adapter is destroyed once
            // when it is dropped.
            mEnjoyUserAdapter.onDestroy();
        }
        mEnjoyUserAdapter = new EnjoyUserAdapter(mContext, mMyEnjoyUserResult.getAccountList(), true, this);
        mFriendsLv.setAdapter(mEnjoyUserAdapter);
        mFriendsLv.setVisibility(View.VISIBLE);
    }

    /**
     * Destroys the liked-user adapter before the base class cleanup.
     */
    @Override
    public void onDestroy() {
        if (null != mEnjoyUserAdapter) {
            mEnjoyUserAdapter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Hides the list and the prompt so the previous tab's content is not shown while the new one
     * loads. It then marks the current tab with its select icon and color and resets the other
     * three. An unknown tab id changes no icons.
     */
    private void switchTabRes() {
        mFriendsLv.setVisibility(View.GONE);
        dismissBindLayout();

        if (mFriendsType == FRIENDS_TYPE_PHONE) {
            mContactsTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_phone_fds_select, 0, 0);
            mSinaFdsTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_sina_fds_normal, 0, 0);
            mTencFdsTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_tx_fds_normal, 0, 0);

            mContactsTv.setTextColor(mContext.getResources().getColor((R.color.friends_tab_text_select)));
            mSinaFdsTv.setTextColor(mContext.getResources().getColor((R.color.friends_tab_text_normal)));
            mTencFdsTv.setTextColor(mContext.getResources().getColor((R.color.friends_tab_text_normal)));

            mLoveFdsTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_love_fds_normal, 0, 0);
            mLoveFdsTv.setTextColor(mContext.getResources().getColor((R.color.friends_tab_text_normal)));
        } else if (mFriendsType == FRIENDS_TYPE_SINA) {
            mContactsTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_phone_fds_normal, 0, 0);
            mSinaFdsTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_sina_fds_select, 0, 0);
            mTencFdsTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_tx_fds_normal, 0, 0);

            mContactsTv.setTextColor(mContext.getResources().getColor((R.color.friends_tab_text_normal)));
            mSinaFdsTv.setTextColor(mContext.getResources().getColor((R.color.friends_tab_text_select)));
            mTencFdsTv.setTextColor(mContext.getResources().getColor((R.color.friends_tab_text_normal)));

            mLoveFdsTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_love_fds_normal, 0, 0);
            mLoveFdsTv.setTextColor(mContext.getResources().getColor((R.color.friends_tab_text_normal)));
        } else if (mFriendsType == FRIENDS_TYPE_TENCENT) {
            mContactsTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_phone_fds_normal, 0, 0);
            mSinaFdsTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_sina_fds_normal, 0, 0);
            mTencFdsTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_tx_fds_select, 0, 0);

            mContactsTv.setTextColor(mContext.getResources().getColor((R.color.friends_tab_text_normal)));
            mSinaFdsTv.setTextColor(mContext.getResources().getColor((R.color.friends_tab_text_normal)));
            mTencFdsTv.setTextColor(mContext.getResources().getColor((R.color.friends_tab_text_select)));

            mLoveFdsTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_love_fds_normal, 0, 0);
            mLoveFdsTv.setTextColor(mContext.getResources().getColor((R.color.friends_tab_text_normal)));
        } else if (mFriendsType == FRIENDS_TYPE_LOVE) {
            mContactsTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_phone_fds_normal, 0, 0);
            mSinaFdsTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_sina_fds_normal, 0, 0);
            mTencFdsTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_tx_fds_normal, 0, 0);

            mContactsTv.setTextColor(mContext.getResources().getColor((R.color.friends_tab_text_normal)));
            mSinaFdsTv.setTextColor(mContext.getResources().getColor((R.color.friends_tab_text_normal)));
            mTencFdsTv.setTextColor(mContext.getResources().getColor((R.color.friends_tab_text_normal)));

            mLoveFdsTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_love_fds_select, 0, 0);
            mLoveFdsTv.setTextColor(mContext.getResources().getColor((R.color.friends_tab_text_select)));
        }
    }

    // 获取联系人状态
    final void initResult(List<WeiboFriend> result, List<WeiboFriend> friends, String type, boolean isLocal) {
        // Marks which reply entries appear in the stored registration file for this list type.
        // Found entries get status 1; entries not found get status 2 and are added to the stored
        // list. The method then moves both groups to the front of friends, copying nicknames from
        // the entries they replace, and saves the stored list unless isLocal.
        List<WeiboFriend> hasRegisterFriends = new ArrayList<WeiboFriend>();
        List<WeiboFriend> noRegisterFriends = new ArrayList<WeiboFriend>();

        List<WeiboFriend> allFriends = null;

        // Type "1" maps to the contacts file and "2" to Tencent; any other value, including "3",
        // uses the Sina file.
        String callerFileName = "";
        if ("1".equalsIgnoreCase(type)) {
            callerFileName = "has_register_phonefriends_list.xml";
        } else if ("2".equalsIgnoreCase(type)) {
            callerFileName = "has_register_tencentfriends_list.xml";
        } else {
            callerFileName = "has_register_sinafriends_list.xml";
        }

        // With no local friends there is nothing to match or reorder, so the stored file is
        // neither read nor written.
        if (friends != null && friends.size() > 0) {
            allFriends = FriendsStorage.loadFriends(mContext, callerFileName);
            // An empty or missing stored file is treated as a first run: every reply entry becomes
            // status 1 and the list is written new.
            if (allFriends != null && allFriends.size() > 0) {// >0 分离列表,
                                                              // =0 本地列表已经被清除
                for (WeiboFriend friend : result) {
                    // 搜索所有人中存不存在
                    for (WeiboFriend oldFriend : allFriends) {
                        if (oldFriend.getAccount() != null) {// 来电人存在
                            if (oldFriend.getAccount().equalsIgnoreCase(friend.getAccount())) {
                                friend.setStatus(1);
                                hasRegisterFriends.add(friend);
                                break;
                            }
                        }
                    }
                    // Accounts are compared case-insensitively, and stored entries with a null
                    // account are skipped. An entry that matches none gets status 2 and is added
                    // to allFriends so the next save records it.
                    if (friend.getStatus() != 1) {// 新增的人
                        friend.setStatus(2);
                        noRegisterFriends.add(friend);
                        allFriends.add(friend);
                    }
                }
            } else {
                // First run: all reply entries get status 1 and become the whole stored list.
                allFriends = new ArrayList<WeiboFriend>();
                for (WeiboFriend friend : result) {// 新增通讯录
                    friend.setStatus(1);
                    hasRegisterFriends.add(friend);
                    allFriends.add(friend);// 新用户
                }
            }

            // 搜索名字显示
            for (WeiboFriend registerFriend : hasRegisterFriends) {
                // Each registered entry takes the nickname of the local entry with the same
                // account, replaces it and moves to index 0. Example: friends [A,B,C] with B
                // status 1 and C status 2 becomes [B,A,C] after this loop and [C,B,A] after the
                // next, so status 2 entries end up ahead of status 1 entries.
                for (int i = 0; i < friends.size(); i++) {
                    WeiboFriend activeFriend = friends.get(i);
                    if (activeFriend.getAccount().equalsIgnoreCase(registerFriend.getAccount())) {
                        registerFriend.setNickName(activeFriend.getNickName());
                        friends.remove(activeFriend);
                        friends.add(0, registerFriend);
                        break;
                    }
                }
            }
            // Runs after the status 1 loop, so these entries are inserted at the front last and
            // end up first.
            for (WeiboFriend registerFriend : noRegisterFriends) {
                for (int i = 0; i < friends.size(); i++) {
                    WeiboFriend activeFriend = friends.get(i);
                    if (activeFriend.getAccount().equalsIgnoreCase(registerFriend.getAccount())) {
                        registerFriend.setNickName(activeFriend.getNickName());
                        friends.remove(activeFriend);
                        friends.add(0, registerFriend);
                        break;
                    }
                }
            }
            // 把所有人保存在本地
            if (!isLocal) {
                // A failed save is only logged. The reordered friends list is still used, and the
                // file simply lacks this round's additions.
                try {
                    FriendsStorage.saveFriends(allFriends, mContext, callerFileName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends a new WeiboFriend built from each source entry to target and never clears target.
     * Callers that want to replace target clear it first, as the Weibo paths do with their scratch
     * lists.
     */
    final void copyFriends(List<WeiboFriend> source, WeiboFriends target) {
        int count = source.size();
        if (source != null && count > 0) {
            for (int i = 0; i < count; i++) {
                WeiboFriend lovedFriend = source.get(i);
                target.addFriends(new WeiboFriend(lovedFriend));
            }
        }
    }

    /**
     * Moves status 2 and status 1 entries to the head of the list and keeps the rest, such as
     * status 0 and 3, in their order behind them. Example: [a0,b1,c2,d1,e2] loses b,c,d,e, leaving
     * [a0]; adding b, d, c, e at index 0 in turn gives [e2,c2,d1,b1,a0].
     */
    final void orderWbFds(WeiboFriends tencentfds) {
        if (tencentfds != null && tencentfds.getListSize() > 0) {
            // 取出已注册和未注册的好友放到列表前面
            List<WeiboFriend> HasRegister = new ArrayList<WeiboFriend>();
            List<WeiboFriend> NoRegister = new ArrayList<WeiboFriend>();
            for (WeiboFriend friend : tencentfds.getFriendsList()) {
                if (friend.getStatus() == 2) {
                    NoRegister.add(friend);
                } else if (friend.getStatus() == 1) {
                    HasRegister.add(friend);
                }
            }

            tencentfds.getFriendsList().removeAll(NoRegister);
            tencentfds.getFriendsList().removeAll(HasRegister);
            // index is never advanced, so each add goes to the head. That reverses the order
            // within each group and leaves the status 2 group ahead of the status 1 group.
            int index = 0;
            for (WeiboFriend friend : HasRegister) {
                tencentfds.getFriendsList().add(index, friend);
            }
            for (WeiboFriend friend : NoRegister) {
                tencentfds.getFriendsList().add(index, friend);
            }
        }
    }

    /**
     * Receives the result of a Tencent friend fetch. On success it queries the status of the
     * fetched friends; on failure it shows a toast, and when the token has expired it also clears
     * the Tencent binding so the tab shows the prompt on the next visit.
     */
    private WbFdsListener mTencWeiboFdsListener = new WbFdsListener() {

        @Override
        public void onGetWbFdsStart() {
            // Shows a wait dialog with id 0, so a cancel takes onCancel's default branch and
            // clears mGetMoreIng. The dialog stays up until the status query's own handling
            // dismisses it.
            showWaitDialog(60000, true, 0);
        }

        @Override
        public void onGetWbFdsSuccess(final WeiboFriends friends) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Replaces the scratch list with copies of the fetched friends and sends them.
                    // The reply is handled like a cached-list query and copied into
                    // mTencentFriends.
                    if (mRequestTencFriends != null && friends != null) {
                        mRequestTencFriends.getFriendsList().clear();
                        copyFriends(friends.getFriendsList(), mRequestTencFriends);
                        requestFriendsStatus(mRequestTencFriends, -1);
                    }
                }

            });
        }

        @Override
        public void onGetWbFdsFailed() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitDialog();
                    String tip = String.format(mContext.getString(R.string.no_weibo_fds), mContext.getString(R.string.dym_title_tencent));
                    toast(tip);
                }
            });
        }

        @Override
        public void onGetWbFdsComplete(WeiboFriends friends) {
        }

        @Override
        public void onGetWbFdsTokenExpired() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitDialog();
                    String tip = String.format(mContext.getString(R.string.weibo_accesstoken_expired),
                            mContext.getString(R.string.tencent_weibo));
                    toast(tip);
                    // Marks Tencent as unbound locally. switchTencFdsList checks isTencentBound,
                    // so the next visit to this tab shows the authorization prompt instead of
                    // fetching.
                    ShareHelper2.setTencentBound(mContext, false);
                }
            });
        }
    };

    /**
     * Sina counterpart of mTencWeiboFdsListener. It differs in the strings it shows and in
     * clearing the Sina binding when the token expires.
     */
    private WbFdsListener mSinaWeiboFdsListener = new WbFdsListener() {

        @Override
        public void onGetWbFdsStart() {
            showWaitDialog(60000, true, 0);
        }

        @Override
        public void onGetWbFdsSuccess(final WeiboFriends friends) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRequestSinaFriends != null && friends != null) {
                        mRequestSinaFriends.getFriendsList().clear();
                        copyFriends(friends.getFriendsList(), mRequestSinaFriends);
                        requestFriendsStatus(mRequestSinaFriends, -1);
                    }
                }

            });
        }

        @Override
        public void onGetWbFdsFailed() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitDialog();
                    String tip = String.format(mContext.getString(R.string.no_weibo_fds), mContext.getString(R.string.dym_title_sina));
                    toast(tip);
                }
            });
        }

        @Override
        public void onGetWbFdsComplete(WeiboFriends friends) {
        }

        @Override
        public void onGetWbFdsTokenExpired() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitDialog();
                    String tip = String.format(mContext.getString(R.string.weibo_accesstoken_expired),
                            mContext.getString(R.string.sina_weibo));
                    toast(tip);
                    // Clears the Sina binding so the next visit fails the isSinaBound check in
                    // switchSinaFdsList and shows the prompt.
                    ShareHelper2.clearSinaBinding();
                }
            });
        }
    };

    /**
     * Any transport error in a status query clears the load-more flag, closes the dialog and shows
     * the retry message. It runs on the UI thread because it touches views.
     */
    @Override
    public void onHttpRequestError(final int requestCode, final int requestTypeId, String errorMsg, StatInfo2 statInfo) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGetMoreIng = false;
                dismissWaitDialog();
                showEmptyImage(true, R.string.net_fail_tip);
            }
        });
    }

    /**
     * Shows either the empty view with the given string or the content area, never both. txtId is
     * used only when isShow is true.
     */
    final void showEmptyImage(boolean isShow, int txtId) {
        if (isShow) {
            mLogicLayout.setVisibility(View.GONE);
            mEmptyImageView.setVisibility(View.VISIBLE);
            mEmptyImageView.setText(txtId);
        } else {
            mLogicLayout.setVisibility(View.VISIBLE);
            mEmptyImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only on friends with status 0. Contacts ("1") get an SMS invite; Weibo friends ("2",
     * "3") go through ShareHelper2. A successful invite sets status 3 on the tapped entry, on the
     * matching entry of the displayed list, and, for SMS and Tencent invites, on the matching
     * cached entry, since copyFriends left separate copies there.
     */
    @Override
    public void onInvite(final String type, final WeiboFriend friend) {
        if (friend.getStatus() == 0) {
            if (type != null && "1".equals(type.trim())) {
                friend.getNickName();
                String smsContent = String.format(mContext.getString(R.string.share_smscontent_invite),
                        mContext.getString(R.string.app_name), mContext.getString(R.string.apk_download_url));
                ShareHelper2.getInstance();
                // Sends the invite SMS to the friend's account. The status is marked without
                // waiting for any delivery result.
                ShareHelper2.sendSms(mContext, friend.getAccount(), smsContent);
                // Stored accounts are trimmed before a case-insensitive compare with the friend's
                // account, which is not trimmed. Only the first match in each list is updated.
                WeiboFriends locFriends = AudioInfoCache.get("list_type_phonefds");
                if (locFriends != null) {
                    for (WeiboFriend loc : locFriends.getFriendsList()) {
                        if (loc.getAccount().trim().equalsIgnoreCase(friend.getAccount())) {
                            loc.setStatus(3);
                            break;
                        }
                    }
                }

                for (WeiboFriend invitedFriend : mPhoneFriends.getFriendsList()) {
                    if (invitedFriend.getAccount().trim().equalsIgnoreCase(friend.getAccount())) {
                        invitedFriend.setStatus(3);
                        break;
                    }
                }

                // Sets the status on the tapped entry too, then refreshes so the row shows it as
                // invited.
                friend.setStatus(3);
                if (mFriendsAdapter != null) {
                    mFriendsAdapter.notifyDataSetChanged();
                }
                return;
            }

            String name = friend.getName();
            String wbContent = String.format(mContext.getString(R.string.share_wbcontent_invite), name, mContext.getString(R.string.app_name),
                    mContext.getString(R.string.apk_download_url));

            // The callbacks hop to the UI thread. Success shows a toast and marks the friend as
            // invited in the displayed list, on the tapped entry and in the cached list for its
            // type. An expired token clears that platform's binding.
            ShareContentListener shareCallback = new ShareContentListener() {
                @Override
                public void onShareContentSuccess(String ret) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissWaitDialog();
                            toast("微博邀请成功");

                            List<WeiboFriend> activeFriends = null;
                            // The cached list is only looked up here; its matching entry is
                            // updated further down, after the displayed list.
                            if (type != null && "3".equals(type.trim())) {
                                WeiboFriends sinaFriends = AudioInfoCache.get("list_type_sinafds");
                                if (sinaFriends != null) {
                                    activeFriends = sinaFriends.getFriendsList();
                                }

                                for (WeiboFriend invitedFriend : mSinaFriends.getFriendsList()) {
                                    if (invitedFriend.getAccount().trim().equalsIgnoreCase(friend.getAccount())) {
                                        invitedFriend.setStatus(3);
                                        break;
                                    }
                                }

                                friend.setStatus(3);
                                if (mFriendsAdapter != null) {
                                    mFriendsAdapter.notifyDataSetChanged();
                                }
                            } else if (type != null && "2".equals(type.trim())) {
                                WeiboFriends tencFriends = AudioInfoCache.get("list_type_tencfds");
                                if (tencFriends != null) {
                                    activeFriends = tencFriends.getFriendsList();
                                }

                                for (WeiboFriend invitedFriend : mTencentFriends.getFriendsList()) {
                                    if (invitedFriend.getAccount().trim().equalsIgnoreCase(friend.getAccount())) {
                                        invitedFriend.setStatus(3);
                                        break;
                                    }
                                }

                                friend.setStatus(3);
                                if (mFriendsAdapter != null) {
                                    mFriendsAdapter.notifyDataSetChanged();
                                }
                            }

                            // Updates the cached entry so that a tab rebuilt from cache also shows
                            // the invite.
                            if (activeFriends != null) {
                                for (WeiboFriend actFriend : activeFriends) {
                                    if (actFriend.getAccount().trim().equalsIgnoreCase(friend.getAccount())) {
                                        actFriend.setStatus(3);
                                        break;
                                    }
                                }
                            }

                        }
                    });
                }

                @Override
                public void onShareContentStart(String ret) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Wait dialog with id INVITE_WITH_WEIBO, which takes onCancel's
                            // default branch when cancelled.
                            showWaitDialog(30000, true, INVITE_WITH_WEIBO);
                        }
                    });
                }

                @Override
                public void onShareContentFailed(String ret) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissWaitDialog();
                            toast("微博邀请失败");
                        }
                    });
                }

                @Override
                public void onShareAccessTokenExpired(String ret) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissWaitDialog();
                            String name = "";
                            // For a type other than "2" or "3" no binding is cleared and name
                            // stays empty in the message.
                            if (type != null && "2".equals(type.trim())) {
                                name = mContext.getString(R.string.tencent_weibo);
                                ShareHelper2.setTencentBound(mContext, false);
                            } else if (type != null && "3".equals(type.trim())) {
                                name = mContext.getString(R.string.sina_weibo);
                                ShareHelper2.clearSinaBinding();
                            }

                            String tip = String.format(mContext.getString(R.string.weibo_accesstoken_expired),
                                    name);
                            toast(tip);
                        }
                    });
                }
            };

            // Tencent: wraps the invite text in the add-account template and posts it with
            // shareCallback, which later marks the friend as invited.
            if (type != null && "2".equals(type.trim())) {
                wbContent = String.format(mContext.getString(R.string.share_wbcontent_addtencaccount), wbContent);
                ShareHelper2.getInstance().shareText(mContext, wbContent, shareCallback);

            } else if (type != null && "3".equals(type.trim())) {
                // Sina: the text is wrapped, but only addSinaAccount is called here.
                wbContent = String.format(mContext.getString(R.string.share_wbcontent_addsinaaccount), wbContent);
                ShareHelper2.getInstance().addSinaAccount(mContext);
            }

        }
    }

    /**
     * Opens the profile of a registered friend who has a user id. The profile receives an
     * AccountInfo built from the id and nickname, and isme is set to false.
     */
    @Override
    public void onClickFriendItem(String type, int pos, MyFriendsListAdapter adapter, WeiboFriend registerFriend) {
        if (registerFriend != null && registerFriend.hasRegister()) {
            String userId = registerFriend.getUserId();
            if (userId != null) {
                AccountInfo aInfo = new AccountInfo();
                aInfo.mId = userId;
                aInfo.mNickName = registerFriend.getNickName();

                Intent intent = new Intent(mContext, UserMainPageActivity.class);
                intent.putExtra("bindinfo", aInfo);

                if (type == "1") {
                    // For contacts the nickname is sent only when it does not look like a mainland
                    // mobile number: 11 digits starting with 1 and then 3 to 8, optionally
                    // prefixed by 86 or +86. Example: "8615012345678" matches and is left out. A
                    // null or empty nickname is still put as it is.
                    String nickName = registerFriend.getNickName();
                    // 昵称为手机号时不传昵称
                    if (nickName == null || nickName.length() == 0 || !nickName.matches("^[1][3-8]\\d{9}$|^((\\+86)|(86))[1][3-8]\\d{9}$")) {
                        intent.putExtra("nickname", registerFriend.getNickName());
                    }
                }
                intent.putExtra("isme", false);
                mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            }
        }
    }

    /**
     * Cancels any pending status request whatever kind of dialog this was. The dialog must be a
     * WaitDialog because of the cast below.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mReqHandler != null) {
            mReqHandler.cancel();
            mReqHandler = null;
        }

        WaitDialog waiting = (WaitDialog) dialog;
        // Id 148 also cancels the liked-user query and removes its loading footer. Every other id
        // only clears the load-more flag.
        switch (waiting.requestId) {
        case 148:
            cancelQueryLove();
            break;
        default:
            mGetMoreIng = false;
            break;
        }
    }

    /**
     * A 158 timeout aborts the status request and frees load-more; a 148 timeout aborts the
     * liked-user query. Each shows a timeout toast. Other codes get only the base handling.
     */
    @Override
    public void onTimeout(WaitDialog dialog, int requestCode) {
        super.onTimeout(dialog, requestCode);

        if (requestCode == 158) {
            if (mReqHandler != null) {
                mReqHandler.cancel();
                mReqHandler = null;
            }
            toast(R.string.network_timeout, "FriendsListEntity::3");
            mGetMoreIng = false;
        } else if (requestCode == 148) {
            cancelQueryLove();
            toast(R.string.network_timeout, "FriendsListEntity::4");
        }
    }

    @Override
    public void onWbBindSuccess(String platform) {
        // After binding or logging in, the matching tab is loaded again so the fetch can pass the
        // binding check.
        if ("sina_weibo".equals(platform)) {
            switchSinaFdsList();
        } else if ("tencent_weibo".equals(platform)) {
            switchTencFdsList();
        }
    }

    @Override
    public void onWbLoginSuccess(String platform) {
        if ("sina_weibo".equals(platform)) {
            switchSinaFdsList();
        } else if ("tencent_weibo".equals(platform)) {
            switchTencFdsList();
        }
    }

    // 当前tab的列表未显示时重新加载数据
    public void initTabData() {
        // Reloads the current tab only when its list is hidden, meaning it still shows a prompt,
        // an error or nothing. The liked-user tab is not covered here.
        if (mFriendsType == FRIENDS_TYPE_PHONE) {
            if (mFriendsLv.getVisibility() != View.VISIBLE) {
                switchPhoneFdsList();
            }
        } else if (mFriendsType == FRIENDS_TYPE_SINA) {
            if (mFriendsLv.getVisibility() != View.VISIBLE) {
                switchSinaFdsList();
            }
        } else if (mFriendsType == FRIENDS_TYPE_TENCENT) {
            if (mFriendsLv.getVisibility() != View.VISIBLE) {
                switchTencFdsList();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 102 is the login started by switchToLoveFdsList. The session is checked again
        // before the liked-user tab opens.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // 登录成功检测喜欢列表相关数据刷新
            ConfigInfo info = AppSession.getInstance().getConfigInfo();
            if (info != null && info.isLogin()) {
                switchToLoveFdsList();
            }
        }

        if (resultCode == Activity.RESULT_OK && data != null) {
            // Request 1000 is the profile opened by onClickUser. A needupdate flag removes that
            // user from the list through mRemoveIndex.
            if (requestCode == 1000) {
                boolean needUpdate = data.getBooleanExtra("needupdate", false);
                if (needUpdate) {
                    onRemoveUserOK();
                }
            }
        }

    }

    // 喜欢列表相关
    private HttpRequestListener2 mLoveListener = new HttpRequestListener2() {
        // Handles liked-user replies apart from status replies so the two request kinds do not
        // mix. Both callbacks post to mUIHandler, and only type id 148 reaches onQueryLoveResult.
        @Override
        public void onHttpRequestError(final int requestCode, final int requestTypeId, String errorMsg, StatInfo2 statInfo) {
            mUIHandler.postEvent(new Runnable() {
                @Override
                public void run() {
                    switch (requestTypeId) {
                    case 148:
                        // An error reaches onQueryLoveResult as null, which shows the network
                        // failure message.
                        onQueryLoveResult(null);
                        break;

                    default:
                        break;
                    }
                }
            });

        }

        @Override
        public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, StatInfo2 statInfo) {
            mUIHandler.postEvent(new Runnable() {

                @Override
                public void run() {
                    switch (requestTypeId) {
                    case 148:
                        onQueryLoveResult((QueryEnjoyUserResult) result);
                        break;

                    default:
                        break;
                    }
                }
            });
        }

    };

    /**
     * Requests the first page of liked users for the logged-in user. A null info is looked up from
     * the session, and a missing session then fails on getUserId.
     */
    private void queryLove(ConfigInfo info) {
        if (info == null) {
            info = AppSession.getInstance().getConfigInfo();
        }

        EnjoyUserRequest request = new EnjoyUserRequest(info.getUserId(), "1");
        String requestKey = request.getRequestKey();
        mReqLoveHandler = RequestSender.send(request, mLoveListener, requestKey);
        // The dialog carries the request type id, which onCancel and onTimeout match against 148
        // to call cancelQueryLove.
        showWaitDialog(0, true, request.requestTypeId);

    }

    /**
     * Cancels the liked-user request and removes the loading footer that queryMoreEnjoyUser adds.
     */
    private void cancelQueryLove() {
        if (mReqLoveHandler != null) {
            mReqLoveHandler.cancel();
            mReqLoveHandler = null;
        }
        removeLoadingLayout();
    }

    /**
     * Dismisses both the dialog and the footer, since a first page uses one and later pages use
     * the other. On success the first page builds the adapter and later pages merge into the
     * stored result.
     */
    final void onQueryLoveResult(QueryEnjoyUserResult result) {
        dismissWaitDialog();
        removeLoadingLayout();
        if (result == null) {
            showEmptyImage(true, R.string.net_fail_tip);
            return;
        }

        if (result.requestSuccess()) {
            showEmptyImage(false, 0);

            // mMyEnjoyUserResult is null only for a first page, because switchToLoveFdsList and
            // onRemoveUserOK reset it before calling queryLove.
            if (mMyEnjoyUserResult == null) {
                mMyEnjoyUserResult = result;
                setEnjoyUserAdapter();
            } else {
                mMyEnjoyUserResult.merge(result);
                mEnjoyUserAdapter.notifyDataSetChanged();
            }
        } else {
            // Return code "1202" shows the empty message for a user who likes no one. Other
            // failures keep the content area and show the server's description.
            if ("1202".equalsIgnoreCase(result.getReturnCode())) {
                showEmptyImage(true, R.string.youhavenotlikeanyone);
            } else {
                showEmptyImage(false, 0);
                toast(result.getReturnDesc());
            }

        }
    }

    /**
     * Position of the liked user last tapped. onRemoveUserOK removes the entry at this index when
     * the profile returns needupdate.
     */
    private int mRemoveIndex = -1;

    /**
     * Opens the tapped liked user. Exclusive accounts open their own page without a result; other
     * users open the profile for result 1000 so that an unfollow made there can be reflected here.
     */
    @Override
    public void onClickUser(int pos) {
        AccountInfo account = mMyEnjoyUserResult.getAccount(pos);
        if(account == null){
            return;
        }
        // The index is recorded before either branch, but only the 1000 result path reads it.
        mRemoveIndex = pos;
        if (account.isDuJiaAccount()) {
            Intent intent = new Intent(mActivity, ExclusiveMainPageActivity.class);
            intent.putExtra("userid", account.mId);
            mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        } else {
            Intent intent = new Intent(mContext, UserMainPageActivity.class);
            intent.putExtra("bindinfo", account);
            intent.putExtra("isme", false);
            mActivity.startActivityForResult(intent, 1000);
        }
    }

    /**
     * Removes the recorded user and refreshes. If no users remain, the result is dropped and the
     * first page is queried again, which shows the empty message when the server returns 1202.
     */
    private void onRemoveUserOK() {
        dismissWaitDialog();
        mMyEnjoyUserResult.getAccountList().remove(mRemoveIndex);
        mEnjoyUserAdapter.notifyDataSetChanged();
        if (mMyEnjoyUserResult.isEmpty()) {
            mMyEnjoyUserResult = null;
            queryLove(null);
        }
    }

    final void queryMoreEnjoyUser() {

        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        EnjoyUserRequest request = new EnjoyUserRequest(info.getUserId(), "1");
        // Asks for the page after the last one merged and reuses the stored page id. The caller
        // must make sure mMyEnjoyUserResult is non-null.
        request.setPageIndex(mMyEnjoyUserResult.getPageIndex() + 1);
        request.setPageId(mMyEnjoyUserResult.getPageId());
        String requestKey = request.getRequestKey();
        mReqLoveHandler = RequestSender.send(request, mLoveListener, requestKey);
        // Later pages show the list footer instead of a wait dialog. onQueryLoveResult and
        // cancelQueryLove remove it.
        addLoadingLayout();

    }

    // 滑动加载更多
    protected AutoLoadListener mAutoLoadListener = new AutoLoadListener() {

        // Runs when the list reaches its end. Weibo tabs take the next batch of up to 100 cached
        // friends beyond those displayed and query their status with a load-more id. The
        // liked-user tab asks for the next page or shows a toast that there is no more.
        @Override
        public void execute(boolean isManual) {
            // Returns at once while a batch is pending, so a fast scroll cannot send overlapping
            // queries.
            if (!mGetMoreIng) {
                if (mFriendsType == FRIENDS_TYPE_SINA) {
                    if (mSinaFriends.getListSize() > 0) {
                        WeiboFriends friends = AudioInfoCache.get("list_type_sinafds");
                        if (friends.getListSize() > mSinaFriends.getListSize()) {
                            mGetMoreIng = true;
                            mRequestSinaFriends.getFriendsList().clear();
                            // The batch starts at the displayed count and stops 100 later or at
                            // the cache size. Example: 100 shown and 230 cached gives entries 100
                            // to 199; the next call gives 200 to 229, and then nothing more is
                            // sent.
                            int endIndex = mSinaFriends.getListSize() + 100;
                            if (endIndex > friends.getListSize()) {
                                endIndex = friends.getListSize();
                            }
                            for (int i = mSinaFriends.getListSize(); i < endIndex; i++) {
                                WeiboFriend friend = friends.getFriendsList().get(i);
                                WeiboFriend newfds = new WeiboFriend(friend);
                                mRequestSinaFriends.addFriends(newfds);
                            }
                            requestFriendsStatus(mRequestSinaFriends, GET_MORE_SINAFDS);
                        }
                    }
                } else if (mFriendsType == FRIENDS_TYPE_TENCENT) {
                    if (mTencentFriends.getListSize() > 0) {
                        WeiboFriends friends = AudioInfoCache.get("list_type_tencfds");
                        if (friends.getListSize() > mTencentFriends.getListSize()) {
                            mGetMoreIng = true;
                            mRequestTencFriends.getFriendsList().clear();
                            int endIndex = mTencentFriends.getListSize() + 100;
                            if (endIndex > friends.getListSize()) {
                                endIndex = friends.getListSize();
                            }
                            for (int i = mTencentFriends.getListSize(); i < endIndex; i++) {
                                WeiboFriend friend = friends.getFriendsList().get(i);
                                WeiboFriend newfds = new WeiboFriend(friend);
                                mRequestTencFriends.addFriends(newfds);
                            }
                            requestFriendsStatus(mRequestTencFriends, GET_MORE_TENCENTFDS);
                        }
                    }
                } else if (mFriendsType == FRIENDS_TYPE_LOVE) {
                    if (mMyEnjoyUserResult != null) {
                        // hasMore is checked before asking for another page. With no more, only a
                        // toast appears and no request is sent.
                        if (!mMyEnjoyUserResult.hasMore()) {
                            toast(R.string.toast_no_more, "");
                        } else {
                            queryMoreEnjoyUser();
                        }
                    }
                }
            }
        }
    };
}
