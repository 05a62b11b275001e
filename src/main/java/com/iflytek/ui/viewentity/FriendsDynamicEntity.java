package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.AudioInfoCache;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.LikeRingResultDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.http.protocol.querydymlist.WeiboFriend;
import com.iflytek.http.protocol.queryfrienddynamic.FriendsDymInfo2;
import com.iflytek.http.protocol.queryfrienddynamic.QueryFriendDynamicResult;
import com.iflytek.http.protocol.queryfrienddynamic.FriendDynamicRequest;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.queryenjoydymlist.EnjoyDymListRequest;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.KuRingCordovaActivity;
import com.iflytek.ui.KuRingDetailActivity;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.act.ExclusiveMainPageActivity;
import com.iflytek.ui.act.SeekRingDetailActivity;
import com.iflytek.ui.data.ContactDataManager;
import com.iflytek.ui.helper.DymUpdateHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.sharehelper.ShareHelper2;
import com.iflytek.ui.sharehelper.WbFdsListener;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.RequestQueue;

import java.util.List;
import android.widget.BaseAdapter;
import com.iflytek.ui.fragment.BaseBLIVFragment;

/**
 * Acts as the listener for tab and button clicks, wait-dialog cancel, ring download, HTTP results,
 * feed row actions, invite actions and background like requests, so nearly every asynchronous path
 * in the page returns to this one object.
 */
public class FriendsDynamicEntity extends BaseBLIViewEntity implements View.OnClickListener,
            DialogCancelListener, DownloadInfoListener, HttpRequestListener2,
            MyFriendsDynamicdapter.OnClickFriendDynamicItemListener, MyFriendsListAdapter.InviteListener,
            BackgroundPoolListener {
    /**
     * Message id posted one second after a like or unlike request succeeds; handleOtherUIMessage
     * turns it into likeRingOk, which shows the result dialog.
     */
    private static final int MSGID_LOVE_RING_TOAST = 201;
    /**
     * Sent one second after the like result dialog is shown, so that the dialog closes by itself.
     */
    private static final int MSG_DISMISS_DLG = 202;

    /** 通讯录列表 */
    private static final int FRIENDS_TYPE_PHONE = 0;
    /** 腾讯微博 */
    private static final int FRIENDS_TYPE_TENCENT = 1;
    /** 新浪微博 */
    private static final int FRIENDS_TYPE_SINA = 2;
    /** 我喜欢的人 */
    private static final int FRIENDS_TYPE_LOVE_PERSON = 3;

    /** 刷新完成 */
    public static final int MSG_REFRESH_COMPLETE = 100;
    public static final int INVITE_WITH_WEIBO = 0x141;

    /** 加载更多好友动态的请求type */
    private static final int REQUEST_TYPEID_QUERY_MOREDYMLIST = -1;

    public static final int PROGRESS_STEP = 5;

    private TextView mContactsTv;
    private TextView mSinaFdsTv;
    private TextView mTencFdsTv;
    private TextView mLovePersonFdsTv;
    /**
     * Feed list shared by every tab; switchTabRes, showAuthorizeBtn, showInviteMyFriends and
     * initList each hide the other two content areas (bind layout and invite layout) whenever they
     * show one of them.
     */
    PullToRefreshListView mDynamicLv;
    private ListView mInviteFriendsLv;
    private TextView mInviteDesc;
    /**
     * Rebuilt by initList for every non-empty list, so any play index, open row or download state
     * kept inside it is lost when a tab loads new data.
     */
    MyFriendsDynamicdapter mAdapter;
    /**
     * Set when a detail page is opened from a row; onActivityResult for request code 101 acts only
     * while this is non-null.
     */
    private FriendsDymInfo2 mViewDetailInfo;
    /**
     * Latest contacts-tab result; it can come from the cache in the constructor or from a network
     * reply stored by setDymList.
     */
    private QueryFriendDynamicResult mPhoneResult;
    private QueryFriendDynamicResult mSinaResult;
    private QueryFriendDynamicResult mTencResult;
    /**
     * Liked-people result; null means no first page has arrived yet, which
     * onQueryEnjoyUserDymListResult uses to tell a first load from a paging reply.
     */
    QueryFriendDynamicResult mLovePersonResult;

    /** 当前播放的好友动态 */
    private FriendsDymInfo2 mCurPlayDymInfo;
    /** 点击下载铃声的好友动态 */
    FriendsDymInfo2 mDownloadDymInfo;
    /** 0:通讯录列表 1:腾讯微博好友列表 2:新浪微博好友列表 3:我喜欢的人 */
    int mFriendsType = FRIENDS_TYPE_PHONE;
    /** 下载项 */
    WebMusicItem mMusicItem;
    /** 下载助手 */
    private WebDownloader mWebDownload;
    boolean mIsDownloadQieZi;
    /**
     * Reset to 0 each time startDownload begins a new download.
     */
    int mProgressTick = 0;

    /** 加载布局和空白图片布局 */
    private View mLogicLayout;
    /** 网络异常 加载失败图片、没有数据 等图片显示 */
    private TextView mEmptyTv;

    /** 腾讯微博好友 */
    private WbFdsListener mTencWeiboFdsListener = new TencFdsListener(this);
    /** 新浪微博好友 */
    private WbFdsListener mSinaWeiboFdsListener = new SinaFdsListener(this);
    /** like */
    private EnjoyDymInfoLabel mEnjoyDymInfoMark;
    /**
     * Created on the first successful like and reused after that; only its liked state changes
     * between shows.
     */
    private LikeRingResultDialog mLikeRingResultDlg;
    private EnjoyDymInfoLabel mShareDymInfoLabel;
    /** 设置本地铃声对话框 */
    SetLocalRingDialog mSetLocalRingDlg;

    /** 绑定与邀请布局 **/
    private LinearLayout mBindLayout;
    private Button mBindCallerBtn;
    private TextView mBindDesc;
    private LinearLayout mInviteLayout;
    /**
     * Invite-list adapter, recreated by each call to showInviteMyFriends and refreshed by onInvite
     * after an SMS invite.
     */
    MyFriendsListAdapter mFriendsAdapter;
    /** 刷新请求处理 */
    RequestHandler mRefreshHandler;

    /** 我喜欢的人动态监听 */
    private HttpRequestListener2 mEnjoyUserDymListener = new EnjoyUserDymListener(this);
    /**
     * Handle of the current first-load or paging request; cancelReuqest cancels it and sets it to
     * null so that a late reply is not applied to another tab.
     */
    private RequestHandler mRequestHandler;

    /**
     * Loads each tab's last saved result so tabs can show data before any network call; the
     * contacts entry uses a fixed cache id, while the other three are keyed by the account's Sina,
     * Tencent and user ids.
     */
    public FriendsDynamicEntity(Context context, Application application,
                AnimationActivity animationActivity) {
        super(context, application, animationActivity);
        mPhoneResult = CacheForEverHelper.getFriendDynamic("dymtype_phone", "123");

        AppSession appSession = AppSession.getInstance();
        ConfigInfo configInfo = appSession.getConfigInfo();
        AccountInfo accountInfo = configInfo.getAccountInfo();
        // Without account info the Sina, Tencent and liked-people results stay null, so those tabs
        // start empty and fall back to binding or fetching when opened.
        if (accountInfo != null) {
            mSinaResult = CacheForEverHelper.getFriendDynamic("dymtype_sina", accountInfo.getSinaAccount());
            mTencResult = CacheForEverHelper.getFriendDynamic("dymtype_tencent", accountInfo.getTencentAccount());
            // saveDymList has no liked-people branch, so within this class this cache entry is
            // read here but never written.
            mLovePersonResult = CacheForEverHelper.getFriendDynamic("dymtype_enjoy", accountInfo.mId);
        }
    }

    @Override
    protected String formatAudioCacheFileName(Object dymInfoObj) {
        // Returns null when the dynamic or its ring item is missing; otherwise the name is derived
        // from the ring item alone, so two dynamics sharing one ring map to the same cache file.
        FriendsDymInfo2 fdsDymInfo = (FriendsDymInfo2) dymInfoObj;
        String fileName = null;
        if (fdsDymInfo != null && fdsDymInfo.mResItem != null) {
            fileName = formatPlayCacheFileByRingItem(fdsDymInfo.mResItem);
        }

        return fileName;
    }

    @Override
    protected PlayableItem createPlayableItem(Object obj, String playCacheFileName) {
        // The base player only ever gets FriendsDymInfo2 objects from this page, so the cast holds
        // as long as rows pass their own dynamic.
        FriendsDymInfo2 fdsDymInfo = (FriendsDymInfo2) obj;
        return createPlayableItemByDym(fdsDymInfo, playCacheFileName);
    }

    @Override
    protected boolean isTheSamePlayableItem(PlayableItem playingItem, PlayableItem curPlayItem,
                int curPlayIndex, int index) {
        // Same item only when it is the identical PlayableItem object and the entity's current
        // play index equals index; a tap on another row that holds the same ring therefore counts
        // as a different item.
        return playingItem == curPlayItem && mCurPlayIndex == index;
    }

    @Override
    protected void onPlayerError(String errMsg) {
        super.onPlayerError(errMsg);
        if (mAdapter != null) {
            // Clearing the adapter's play index to -1 removes the playing highlight from every row
            // after a failure.
            mAdapter.setPlayIndex(-1);
        }
    }

    @Override
    protected void onPlayerStarted() {
        // Posts PlayerStartedTask 250 ms later on the UI handler, instead of running it at once
        // inside the player callback.
        mUIHandler.postDelayed(new PlayerStartedTask(this), 250);
    }

    @Override
    protected void onPlayerStopped() {
        // Redraws the rows so that play/stop indicators match the stopped player.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetContactsSuccess(WeiboFriends weiboFdss) {
        // Hides the bind prompt first, since getting contacts means permission or binding is now
        // in place; a null or empty friend list then sends no request, and the list stays hidden.
        dismissBindLayout();
        if (weiboFdss != null && weiboFdss.hasFdsList()) {
            requestDymList(weiboFdss);
        }
    }

    /******** 生命周期 *******/
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Clearing the paging flag lets a pull-up after resume send a new request, because the
        // reply to the cancelled one never arrives to clear it.
        mRequestMoreIng = false;
        cancelReuqest();
        cancelRefreshRequest();
        // Ends any spinning pull indicator, because the cancelled requests will not call back to
        // end it; the player keeps running here, whereas onDestroy also stops it.
        mDynamicLv.onRefreshComplete();
        stopAllTimer();
        stopDownload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback before the same request, timer and download cleanup that onPause does,
        // then releases the adapter.
        stopPlayer();
        cancelReuqest();
        cancelRefreshRequest();
        mDynamicLv.onRefreshComplete();
        stopAllTimer();
        stopDownload();
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        setPlayNotifiExitSecPgFlag();
    }

    @Override
    protected View createView() {
        // Inflates the layout, wires every tab, the bind button, the empty-state text and the
        // pull-to-refresh list to this entity, hides all three content areas, then picks the first
        // tab to show.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dynamic_layout1, null);
        mLogicLayout = view.findViewById(R.id.logical_layout);
        mEmptyTv = (TextView) view.findViewById(R.id.empty_image);
        mEmptyTv.setOnClickListener(this);

        mContactsTv = (TextView) view.findViewById(R.id.phone_contacts_tv);
        mSinaFdsTv = (TextView) view.findViewById(R.id.sina_friends_tv);
        mTencFdsTv = (TextView) view.findViewById(R.id.tenc_friends_tv);
        mLovePersonFdsTv = (TextView) view.findViewById(R.id.my_love_person_tv);

        mDynamicLv = (PullToRefreshListView) view.findViewById(R.id.dynamic_list);
        // Back-to-top clicks on the list go to a ClickBackTopListener bound to this entity.
        mDynamicLv.setClickBackTopListener(new ClickBackTopListener(this));
        ((ListView) mDynamicLv.getRefreshableView()).setFastScrollEnabled(false);
        mInviteLayout = (LinearLayout) view.findViewById(R.id.invite_friends_layout);
        mInviteFriendsLv = (ListView) view.findViewById(R.id.invite_friends_list);
        mInviteFriendsLv.setFastScrollEnabled(false);
        mInviteDesc = (TextView) view.findViewById(R.id.invite_desc);

        mContactsTv.setOnClickListener(this);
        mSinaFdsTv.setOnClickListener(this);
        mTencFdsTv.setOnClickListener(this);
        mLovePersonFdsTv.setOnClickListener(this);
        // Pull gestures go to DynamicRefreshListener, which keeps a reference to this entity.
        mDynamicLv.setOnRefreshListener(new DynamicRefreshListener(this));

        mBindCallerBtn = (Button) view.findViewById(R.id.menu_page_bind_btn);
        mBindDesc = (TextView) view.findViewById(R.id.menu_page_bind_desc);
        mBindLayout = (LinearLayout) view.findViewById(R.id.menu_page_bind_layout);
        mBindCallerBtn.setOnClickListener(this);

        // All three content areas start hidden; whichever switch method runs below makes the right
        // one visible.
        mDynamicLv.setVisibility(View.GONE);
        mBindLayout.setVisibility(View.GONE);
        mInviteLayout.setVisibility(View.GONE);

        // 根据更新状态和缓存数据来选择展示的标签页:
        // 有更新且有缓存的标签优先, 否则依次选有缓存的 联系人-新浪-腾讯-我喜欢的人
        if (DymUpdateHelper.getInstance().phoneChanged && mPhoneResult != null && !mPhoneResult.isEmpty()) {
            // Example: if only sinaChanged is set but the Sina cache is empty while the contacts
            // cache has data, this first chain falls through and the fallback chain below opens
            // the contacts tab.
            switchPhoneFdsDynamic();
        } else if (DymUpdateHelper.getInstance().sinaChanged && mSinaResult != null && !mSinaResult.isEmpty()) {
            switchSinaFdsDynamic();
        } else if (DymUpdateHelper.getInstance().tencChanged && mTencResult != null && !mTencResult.isEmpty()) {
            switchTencFdsDynamic();
        } else if (DymUpdateHelper.getInstance().loveChanged && mLovePersonResult != null && !mLovePersonResult.isEmpty()) {
            switchToLovePerson();
        } else {
            if (mPhoneResult != null && !mPhoneResult.isEmpty()) {
                switchPhoneFdsDynamic();
            } else if (mSinaResult != null && !mSinaResult.isEmpty()) {
                switchSinaFdsDynamic();
            } else if (mTencResult != null && !mTencResult.isEmpty()) {
                switchTencFdsDynamic();
            } else if (mLovePersonResult != null && !mLovePersonResult.isEmpty()) {
                switchToLovePerson();
            } else {
                // With no cached data on any tab, the contacts tab is opened, and it then loads
                // contacts or asks for permission.
                switchPhoneFdsDynamic();
            }
        }
        return view;
    }

    /** 显示绑定布局 **/
    private void showAuthorizeBtn(String bindDesc, String btnTitle) {
        // Hides the list and invite layout, then shows the bind layout with the given text; the
        // button's action is chosen later in onClick from mFriendsType.
        mDynamicLv.setVisibility(View.GONE);
        mInviteLayout.setVisibility(View.GONE);

        mBindLayout.setVisibility(View.VISIBLE);
        mBindDesc.setText(bindDesc);
        mBindCallerBtn.setText(btnTitle);
    }

    /** 去掉绑定布局 **/
    private void dismissBindLayout() {
        // Hides only the bind layout; callers decide what else to show.
        mBindLayout.setVisibility(View.GONE);
    }

    /** 联系人好友动态 **/
    private void switchPhoneFdsDynamic() {
        // Shows the contacts tab: uses the stored result if it has rows, otherwise sends the
        // cached contact list to the server, or gathers contacts first when no cached list exists.
        mFriendsType = FRIENDS_TYPE_PHONE;
        switchTabRes();

        // mFriendsType was set just above, so getResult returns mPhoneResult here.
        QueryFriendDynamicResult queryResult = getResult();
        // Resets the empty-state view so that an earlier error image does not hide the list.
        showEmptyImage(false, null);
        if (!(queryResult != null && !queryResult.isEmpty())) {
            // 先去取通讯录，然后上传取动态
            WeiboFriends weiboFdss = AudioInfoCache.getWeiboFriends("list_type_phonefds");
            // A contact list cached by an earlier visit is reused so the device contacts need not
            // be read again.
            if (weiboFdss != null && weiboFdss.getFriendsList() != null
                        && weiboFdss.getFriendsList().size() > 0) {
                requestDymList(weiboFdss);
            } else {
                getPhoneFds();
            }
        } else {
            // Stored data is shown directly without a network call; the user pulls down to refresh
            // it.
            initList(queryResult.mDymList);
            if (queryResult.hasMore()) {
                // Pull-up paging is enabled only when the result reports more pages; otherwise the
                // list allows only pull-down refresh and shows the no-more footer.
                mDynamicLv.setMode(Mode.BOTH);
            } else {
                mDynamicLv.setMode(Mode.PULL_FROM_START);
                mDynamicLv.showNoMoreFooter();
            }
        }
        // Clearing this flag stops createView from preferring this tab on the next build, even
        // when the tab ended in a fetch.
        DymUpdateHelper.getInstance().phoneChanged = false;
    }

    /** 新浪好友动态 **/
    private void switchSinaFdsDynamic() {
        // Shows the Sina tab: stored rows if any; otherwise, for a logged-in user with a usable
        // Sina binding, the friend list is reused or fetched and then sent for dynamics; in every
        // other case the authorize prompt is shown.
        mFriendsType = FRIENDS_TYPE_SINA;
        switchTabRes();
        showEmptyImage(false, null);
        QueryFriendDynamicResult queryResult = getResult();
        if (queryResult != null && !queryResult.isEmpty()) {
            initList(queryResult.mDymList);
            if (queryResult.hasMore()) {
                mDynamicLv.setMode(Mode.BOTH);
            } else {
                mDynamicLv.setMode(Mode.PULL_FROM_START);
                mDynamicLv.showNoMoreFooter();
            }
        } else {
            // The tip is the shared binding template filled with the Sina Weibo name.
            String bindTips = String.format(mContext.getString(R.string.bind_weibo_dynamic_tip), mContext.getString(R.string.sina_weibo));
            AppSession session = AppSession.getInstance();
            ConfigInfo config = session.getConfigInfo();
            // A missing config or a logged-out user gets the authorize prompt, the same as an
            // unbound account.
            if (config != null && !config.isNotLogin()) {
                AccountInfo user = config.getAccountInfo();
                // 绑定
                if (user == null || !user.isSinaExist()
                        || !ShareHelper2.isSinaAvailable(mContext)) {
                    showAuthorizeBtn(bindTips, "授权新浪微博");
                } else {
                    // A cached Sina friend list skips the fetch; otherwise mSinaWeiboFdsListener
                    // receives the fetched friends.
                    WeiboFriends weiboFdss = AudioInfoCache.getWeiboFriends("list_type_sinafds");
                    if (weiboFdss != null && weiboFdss.getFriendsList() != null
                                && weiboFdss.getFriendsList().size() > 0) {
                        requestDymList(weiboFdss);
                    } else {
                        ShareHelper2.getInstance().fetchSinaFriends(mSinaWeiboFdsListener);
                    }
                    // Returning here leaves sinaChanged set while a request is still under way,
                    // unlike the cached-data and prompt paths, which clear it below.
                    return;
                }
            } else {
                showAuthorizeBtn(bindTips, "授权新浪微博");
            }
        }
        DymUpdateHelper.getInstance().sinaChanged = false;
    }

    /** 腾讯好友动态 **/
    private void switchTencFdsDynamic() {
        // Same flow as the Sina tab, using the Tencent binding checks, cache key and friend fetch.
        mFriendsType = FRIENDS_TYPE_TENCENT;
        switchTabRes();

        showEmptyImage(false, null);
        QueryFriendDynamicResult queryResult = getResult();

        if (queryResult != null && !queryResult.isEmpty()) {
            initList(queryResult.mDymList);
            if (queryResult.hasMore()) {
                mDynamicLv.setMode(Mode.BOTH);
            } else {
                mDynamicLv.setMode(Mode.PULL_FROM_START);
                mDynamicLv.showNoMoreFooter();
            }
        } else {
            String bindTips = String.format(mContext.getString(R.string.bind_weibo_dynamic_tip), mContext.getString(R.string.tencent_weibo));

            AppSession session = AppSession.getInstance();
            ConfigInfo config = session.getConfigInfo();
            if (config != null && !config.isNotLogin()) {
                AccountInfo user = config.getAccountInfo();
                // 绑定
                if (user == null || !user.isTencentExist()
                            || !ShareHelper2.isTencentAvailable(mContext)) {
                    // Shown both when the account has no Tencent binding and when the Tencent
                    // share helper reports that it cannot be used.
                    showAuthorizeBtn(bindTips, "授权腾讯微博");
                } else {
                    WeiboFriends weiboFdss = AudioInfoCache.getWeiboFriends("list_type_tencfds");
                    if (weiboFdss != null && weiboFdss.getFriendsList() != null
                                && weiboFdss.getFriendsList().size() > 0) {
                        requestDymList(weiboFdss);
                    } else {
                        ShareHelper2.getInstance().fetchTencentFriends(mContext,
                                mTencWeiboFdsListener);
                    }
                    // As on the Sina tab, the early return keeps tencChanged set while the request
                    // is outstanding.
                    return;
                }
            } else {
                showAuthorizeBtn(bindTips, "授权腾讯微博");
            }
        }

        DymUpdateHelper.getInstance().tencChanged = false;
    }

    /** 我喜欢的人 **/
    private void switchToLovePerson() {
        // Logged-out users are sent to LoginAndBindActivity with request code 102 and mFriendsType
        // is left as it was; onActivityResult calls this method again on RESULT_OK for 102, so the
        // tab opens once login succeeds.
        AppSession session = AppSession.getInstance();
        ConfigInfo config = session.getConfigInfo();
        if (config == null || config.isNotLogin()) {// 没有登录
            Intent unLoginIntent = new Intent(mContext, LoginAndBindActivity.class);
            unLoginIntent.putExtra("login_bind_type", 0);
            // The animated startActivityForResult overload is used only when the host activity is
            // an AnimationActivity.
            if (mActivity instanceof AnimationActivity) {
                mActivity.startActivityForResult(unLoginIntent, 102,
                            R.anim.push_left_in, R.anim.push_right_out);
            } else {
                mActivity.startActivityForResult(unLoginIntent, 102);
            }
            return;
        }

        // The tab type changes only after the login check, so a cancelled login leaves the
        // previous tab selected.
        mFriendsType = FRIENDS_TYPE_LOVE_PERSON;
        switchTabRes();
        /** 好友动态 */
        showEmptyImage(false, null);
        QueryFriendDynamicResult queryResult = getResult();
        if (queryResult != null && !queryResult.isEmpty()) {
            initList(queryResult.mDymList);
            if (queryResult.hasMore()) {
                mDynamicLv.setMode(Mode.BOTH);
            } else {
                mDynamicLv.setMode(Mode.PULL_FROM_START);
                mDynamicLv.showNoMoreFooter();
            }
        } else {
            // With no stored rows a first-page request is sent; its reply goes to
            // onQueryEnjoyUserDymListResult through mEnjoyUserDymListener.
            requestLovePersonDymList();
        }
    }

    /** 获取通讯录好友动态 */
    private void getPhoneFds() {
        // Reads contacts only when ContactDataManager reports permission; otherwise the bind
        // layout offers an enable button, and onClick for the contacts tab then calls getContacts
        // directly.
        ContactDataManager contactDayaManager = ContactDataManager.getInstance();
        if(contactDayaManager.hasPermission(mContext)){
            getContacts();
        }else{
            String bindTips = mContext.getString(R.string.get_contact_friends_tip);
            showAuthorizeBtn(bindTips, "立即启用");
        }
    }

    /** 显示好友动态列表 */
    private void initList(List<FriendsDymInfo2> list) {
        // A null or empty list changes nothing, so after switchTabRes hid everything the list
        // stays hidden; for example a successful reply with zero rows leaves the page blank.
        if (list != null && list.size() > 0) {
            if (mAdapter != null) {
                // The old adapter is destroyed before it is replaced so that it can release what
                // it holds.
                mAdapter.onDestroy();
            }
            mAdapter = new MyFriendsDynamicdapter(mContext, list, 0, this, (ListView) mDynamicLv.getRefreshableView());

            // Showing the list also hides the bind and invite layouts, so only the feed is visible
            // afterwards.
            mDynamicLv.setAdapter(mAdapter);
            mDynamicLv.setVisibility(View.VISIBLE);
            dismissBindLayout();
            mInviteLayout.setVisibility(View.GONE);

            setPlayNotifiExitSecPgFlag();
        }
    }

    // 通讯录，新浪微博， 腾讯微博, 我喜欢的人 标签切换
    private void switchTabRes() {
        // Hides all content, marks the selected tab with its select drawable and color while the
        // other three get their normal look, then stops anything tied to the previous tab so that
        // its late replies, timers, playback or downloads cannot touch the new one.
        mDynamicLv.setVisibility(View.GONE);
        dismissBindLayout();
        mInviteLayout.setVisibility(View.GONE);

        // tab背景
        if (mFriendsType == FRIENDS_TYPE_PHONE) {
            mContactsTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_phone_fds_select, 0, 0);
            mSinaFdsTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_sina_fds_normal, 0, 0);
            mTencFdsTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_tx_fds_normal, 0, 0);
            mContactsTv.setTextColor(mContext.getResources().getColor(
                        R.color.friends_tab_text_select));
            mSinaFdsTv.setTextColor(mContext.getResources().getColor(
                        R.color.friends_tab_text_normal));
            mTencFdsTv.setTextColor(mContext.getResources().getColor(
                        R.color.friends_tab_text_normal));
            mLovePersonFdsTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_love_fds_normal, 0, 0);
            mLovePersonFdsTv.setTextColor(mContext.getResources().getColor(
                        R.color.friends_tab_text_normal));
        } else if (mFriendsType == FRIENDS_TYPE_SINA) {
            mContactsTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_phone_fds_normal, 0, 0);
            mSinaFdsTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_sina_fds_select, 0, 0);
            mTencFdsTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_tx_fds_normal, 0, 0);
            mContactsTv.setTextColor(mContext.getResources().getColor(
                        R.color.friends_tab_text_normal));
            mSinaFdsTv.setTextColor(mContext.getResources().getColor(
                        R.color.friends_tab_text_select));
            mTencFdsTv.setTextColor(mContext.getResources().getColor(
                        R.color.friends_tab_text_normal));
            mLovePersonFdsTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_love_fds_normal, 0, 0);
            mLovePersonFdsTv.setTextColor(mContext.getResources().getColor(
                        R.color.friends_tab_text_normal));
        } else if (mFriendsType == FRIENDS_TYPE_TENCENT) {
            mContactsTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_phone_fds_normal, 0, 0);
            mSinaFdsTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_sina_fds_normal, 0, 0);
            mTencFdsTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_tx_fds_select, 0, 0);
            mContactsTv.setTextColor(mContext.getResources().getColor(
                        R.color.friends_tab_text_normal));
            mSinaFdsTv.setTextColor(mContext.getResources().getColor(
                        R.color.friends_tab_text_normal));
            mTencFdsTv.setTextColor(mContext.getResources().getColor(
                        R.color.friends_tab_text_select));
            mLovePersonFdsTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_love_fds_normal, 0, 0);
            mLovePersonFdsTv.setTextColor(mContext.getResources().getColor(
                        R.color.friends_tab_text_normal));
        } else if (mFriendsType == FRIENDS_TYPE_LOVE_PERSON) {
            mContactsTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_phone_fds_normal, 0, 0);
            mSinaFdsTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_sina_fds_normal, 0, 0);
            mTencFdsTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_tx_fds_normal, 0, 0);
            mContactsTv.setTextColor(mContext.getResources().getColor(
                        R.color.friends_tab_text_normal));
            mSinaFdsTv.setTextColor(mContext.getResources().getColor(
                        R.color.friends_tab_text_normal));
            mTencFdsTv.setTextColor(mContext.getResources().getColor(
                        R.color.friends_tab_text_normal));
            mLovePersonFdsTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_love_fds_select, 0, 0);
            mLovePersonFdsTv.setTextColor(mContext.getResources().getColor(
                        R.color.friends_tab_text_select));
        }
        // 取消请求并停止播放和下载
        cancelReuqest();
        cancelRefreshRequest();
        stopAllTimer();
        // The play index is cleared before stopPlayer so that the stop callback redraws rows with
        // nothing highlighted.
        mCurPlayIndex = -1;
        stopPlayer();
        // A download started on another tab is dropped, since mDownloadDymInfo belonged to that
        // tab's list.
        stopDownload();
    }

    /******************** 请求好友动态列表 ********************/
    public void requestDymList(WeiboFriends weiboFdss) {
        // Sends the friend list so the server returns their dynamics; the reply reaches
        // onHttpRequestCompleted, and the stored handle lets a tab switch, pause or dialog cancel
        // abort it.
        FriendDynamicRequest request = new FriendDynamicRequest(weiboFdss);
        String url = request.getUrl();
        mRequestHandler = RequestSender.send(request,this,url);

        // The wait dialog is keyed by the request's typeId, the same id later passed to onTimeout.
        showWaitDialog(0, true, request.typeId);
    }

    @Override
    public CharSequence getTitle() {
        // This page supplies no title and, below, no menu tip.
        return null;
    }

    @Override
    public String getMenuTip() {
        return null;
    }

    /******** 事件 ********/
    @Override
    public void onClick(View v) {
        // Tapping any tab, including the current one, reruns its switch method, which resets the
        // view and reloads from stored data or the network.
        if (v == mContactsTv) {
            switchPhoneFdsDynamic();
        } else if (v == mSinaFdsTv) {
            switchSinaFdsDynamic();
        } else if (v == mTencFdsTv) {
            switchTencFdsDynamic();
        } else if (v == mLovePersonFdsTv) {
            switchToLovePerson();
        } else if (v == mBindCallerBtn) {// 绑定
            // The bind button's action follows the current tab; on the liked-people tab it does
            // nothing because that tab never shows the bind layout.
            if (mFriendsType == FRIENDS_TYPE_PHONE) { // 通讯录
                getContacts();
            } else if (mFriendsType == FRIENDS_TYPE_SINA) { // 新浪
                authorizeSinaWeibo();
            } else if (mFriendsType == FRIENDS_TYPE_TENCENT) { // 腾讯
                authorizeTencentWeibo();
            }
        } else if (v == mEmptyTv) {// 点击空白页,重新加载
            // Tapping the empty-state text retries by rerunning the current tab's switch method.
            switch (mFriendsType) {
                case FRIENDS_TYPE_PHONE:
                    switchPhoneFdsDynamic();
                    break;
                case FRIENDS_TYPE_SINA:
                    switchSinaFdsDynamic();
                    break;
                case FRIENDS_TYPE_TENCENT:
                    switchTencFdsDynamic();
                    break;
                case FRIENDS_TYPE_LOVE_PERSON:
                    switchToLovePerson();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSetMyWork(MyFriendsDynamicdapter adapter, FriendsDymInfo2 pd, int groupId, int childId, View frientDymItem) {

    }

    @Override
    public void onPlayRingAudio(MyFriendsDynamicdapter adapter, FriendsDymInfo2 pd, int groupId, int childId) {
        // playOrStop decides whether this tap starts or stops playback; the dynamic is remembered
        // either way, so the notification replay button targets the last tapped row.
        final int state = playOrStop(pd, childId);
        mCurPlayDymInfo = pd;
        RingResItem resItem;
        if (state == 1) {// 开始播放
            if (mAdapter != null) {
                // The adapter gets the new play index and item so that the right row shows as
                // playing.
                int openIndex = mAdapter.getOpenIndex();
                mAdapter.setPlayIndex(mCurPlayIndex);
                mAdapter.setPlayItem(mCurPlayItem);

                // 如果没有展开
                if (openIndex != childId) {
                    // When the row being played is not the expanded one, any running download is
                    // stopped and its state reset to 0, because the download controls belong to
                    // the expanded row.
                    stopDownload();
                    mAdapter.setDownloadState(0);
                    if (mCurPlayDymInfo.isRingRes() && mCurPlayDymInfo.mResItem != null) {
                        resItem = mCurPlayDymInfo.mResItem;
                        ConfigInfo config = AppSession.getInstance().getConfigInfo();

                        // Carrier type stays 0 unless the user is logged in and has a caller
                        // number bound, so color-ring eligibility is checked against 0 in that
                        // case.
                        int carrierType = 0;
                        if (config != null && config.hasCaller()
                                    && config.isLogin()) {
                            // 运营商类型
                            carrierType = config.getOperator();
                        }
                        // 不可设手机铃声和彩铃
                        if (!resItem.isCanSetLocal() && !resItem.isCanSetColorRing(carrierType)) {
                            // The warning is only a toast; playback still goes ahead.
                            toast(MyApplication.getInstance().getConfigs().mInvalidRingTip);
                        }
                    }
                }
            }

            // 在消息通知栏制作播放通知
            if (mCurPlayDymInfo != null && mCurPlayDymInfo.mResItem != null) {
                resItem = mCurPlayDymInfo.mResItem;
                // The group id is stored as a string in the notification item so that the
                // notification refers back to this list position.
                mCurNotificationRingItem = new NotificationRingItem(String.valueOf(groupId),
                            resItem.getId(), resItem.getTitle(), resItem.mSinger, resItem);

                RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
            }
        }
    }

    @Override
    public void onClickNotificationPlay() {
        // Replays through the normal tap path with group 0 and the current play index, which makes
        // playOrStop toggle the same row.
        if (mCurPlayDymInfo != null) {
            onPlayRingAudio(mAdapter, mCurPlayDymInfo, 0, mCurPlayIndex);
        }
    }

    @Override
    public void onClickItem(MyFriendsDynamicdapter adapter, FriendsDymInfo2 pd, int groupId, int childId) {
        if (pd != null) {
            // Tapping a collapsed row expands it; tapping the expanded row collapses everything by
            // setting the open index to -1.
            if (adapter.getOpenIndex() != childId) {
                adapter.setOpenIndex(childId);
                if (pd.isRingRes() && pd.mResItem != null) {
                    RingResItem resItem = pd.mResItem;
                    ConfigInfo config = AppSession.getInstance().getConfigInfo();
                    int carrierType = 0;
                    if (config != null && config.hasCaller()
                                && config.isLogin()) {
                        // 运营商类型
                        carrierType = config.getOperator();
                    }
                    // 不可设手机铃声和彩铃
                    if (!resItem.isCanSetLocal() && !resItem.isCanSetColorRing(carrierType)) {
                        toast(MyApplication.getInstance().getConfigs().mInvalidRingTip);
                    }
                }
            } else {
                adapter.setOpenIndex(-1);
            }
            // Download state is reset on every tap, so controls of a newly opened row never show
            // the old row's progress.
            adapter.setDownloadState(0);
        }
    }

    @Override
    public void onClickCommentItem(MyFriendsDynamicdapter adapter, FriendsDymInfo2 pd, int groupId, int childId) {
        if (pd != null) {
            // Remembered for onActivityResult, which acts on request code 101 only while this is
            // set.
            mViewDetailInfo = pd;
            if (pd.mResItem != null) {
                RingResItem resItem = pd.mResItem;

                gotoRingDetailActivity(resItem, mCurPlayCategory, childId, false, null,
                            null, null, null, null);

                NotificationRingItem playNotiItem = new NotificationRingItem(
                            String.valueOf(groupId), resItem.getId(), resItem.getTitle(), resItem.mSinger, resItem);

                // Keeps the row's index, adapter, notification item and dynamic so that
                // onActivityResult can restore play state if the detail page asks to keep playing.
                mCurPlayDetailData = new FrdDymPlayDetailData(this, mCurPlayCategory,
                            childId, adapter, playNotiItem, pd);
            }
        }
    }

    @Override
    public void onClickLikeBtn(MyFriendsDynamicdapter adapter, FriendsDymInfo2 pd, int groupId, int childId) {
        // The label is stored before the login check so that enjoyRing can still find the row
        // after login; login(14) leads back through handleOtherCommand case 14.
        mEnjoyDymInfoMark = new EnjoyDymInfoLabel(pd, adapter);
        AppSession session = AppSession.getInstance();
        ConfigInfo config = session.getConfigInfo();
        if (config == null || config.isNotLogin()) {//没有登录或绑定
            login(14);
        } else {
            enjoyRing();
        }
    }

    /**
     * Applies the like change to the item at once, redraws, then queues the request; a failure
     * later reverses it in onSetOrCancelLikeFailed. Example: liked with count 5 becomes unliked
     * with 4; not liked with 5 becomes liked with 6; liked with 0 becomes unliked and keeps count
     * 0.
     */
    private void enjoyRing() {
        if(mEnjoyDymInfoMark == null){
            return;
        }
        FriendsDymInfo2 mDymInfo = mEnjoyDymInfoMark.mDymInfo;
        if (mDymInfo == null) {
            return;
        }
        RequestQueue threadPool = MyApplication.getInstance().getThreadPool();
        boolean likeRing = mDymInfo.isLikeRing();
        int enjoyCount = mDymInfo.getEnjoyCount();
        if (likeRing) {// 取消
            mDymInfo.mResItem.setLike(false);
            if (enjoyCount > 0) {
                mDymInfo.mResItem.setLikeCount(String.valueOf(enjoyCount - 1));
            }
        } else {// 喜欢
            mDymInfo.mResItem.setLike(true);
            mDymInfo.mResItem.setLikeCount(String.valueOf(enjoyCount + 1));
        }
        mEnjoyDymInfoMark.mAdapter.notifyDataSetChanged();
        String resId = mDymInfo.mResItem.getId();
        String resType = mDymInfo.mResItem.getType();
        AppSession session = AppSession.getInstance();
        String userId = session.getConfigInfo().getUserId();
        // The last argument asks for a like when the row was not liked before; the label is passed
        // as the callback parameter, so success and error handlers know which row to update.
        threadPool.add(new SetOrCancelLikeRequest(userId, resId, resType, !likeRing),
                    likeRing ? String.format("由于网络原因，取消喜欢\"%s\"失败", mDymInfo.getTitle())
                                : String.format("由于网络原因，喜欢\"%s\"失败", mDymInfo.getTitle()),
                    mEnjoyDymInfoMark, this);
    }

    @Override
    public void onClickAuthor(MyFriendsDynamicdapter adapter, FriendsDymInfo2 pd, int groupId, int childId) {
        // Exclusive accounts open the exclusive page by user id; others open the user page with
        // the whole account object and isme set to false.
        if (pd != null) {
            AccountInfo user = pd.mAccount;
            // 独家
            if (user.isDuJiaAccount()) {
                Intent intent = new Intent(mActivity, ExclusiveMainPageActivity.class);
                intent.putExtra("userid", user.mId);
                mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            } else {
                Intent intentUser = new Intent(mContext, UserMainPageActivity.class);
                intentUser.putExtra("bindinfo", user);
                intentUser.putExtra("isme", false);
                mActivity.startActivity(intentUser, R.anim.push_left_in, R.anim.push_right_out);
            }
        }
    }

    @Override
    public void onClickSysNick(MyFriendsDynamicdapter adapter, FriendsDymInfo2 pd, int groupId, int childId) {
        // A tap on the nickname does the same as a tap on the author.
        onClickAuthor(adapter, pd, groupId, childId);
    }

    @Override
    public void onSetColorRing(MyFriendsDynamicdapter adapter, FriendsDymInfo2 pd, int groupId, int childId) {
        if (pd != null && pd.mResItem != null) {
            // The flag passed as false tells setColorRing this is not a phone-ring request.
            boolean setPhoneRing = false;
            setColorRing(pd.mResItem, setPhoneRing, childId);
        }
    }

    @Override
    public void onSetPhoneRing(MyFriendsDynamicdapter adapter, FriendsDymInfo2 pd, int groupId, int childId) {
        // Any earlier download is stopped first; the row is remembered as mDownloadDymInfo only
        // when the network is available, and startDownload later reads the ring from it.
        mIsDownloadQieZi = false;
        stopDownload();
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            mDownloadDymInfo = pd;
            setLocalRing("4", pd.mResItem);
        }
    }

    @Override
    public void onShareRing(MyFriendsDynamicdapter adapter, FriendsDymInfo2 pd, int groupId, int childId) {
        // Only stores the row and its adapter; nothing else happens here.
        mShareDymInfoLabel = new EnjoyDymInfoLabel(pd, adapter);
    }

    @Override
    public void onCommentRing(MyFriendsDynamicdapter adapter, FriendsDymInfo2 pd, int groupId, int childId) {
        if (pd != null) {
            mViewDetailInfo = pd;
            final RingResItem ringItem = pd.mResItem;
            // Unlike onClickCommentItem, this passes groupId instead of the play category and
            // stores no play detail data, so returning from this page cannot restore playback.
            gotoRingDetailActivity(ringItem, groupId, childId, false, null, null, null,
                        null, null);
        }
    }

    @Override
    public void onSetDefaultRing(WebMusicItem item) {

    }

    @Override
    public void onSetContactRing(WebMusicItem item) {

    }

    @Override
    public void onDownLoadCtrl() {
        // Toggles the expanded row's download: state 1 stops and becomes 2; any other state starts
        // a fresh download and becomes 1. Example: 0 to 1 on the first tap, 2 on the second, then
        // 1 again with a new downloader.
        if (mAdapter != null) {
            // 暂停
            if (mAdapter.getDownloadState() == 1) {
                stopDownload();
                mAdapter.setDownloadState(2);
            } else {// 下载
                startDownload();
                mAdapter.setDownloadState(1);
            }
        }
    }

    @Override
    public void onDownLoadCancel() {

    }

    /************** HttpRequestListener *****************/
    @Override
    public void onHttpRequestCompleted(BaseResult res, int typeId, StatInfo2 paramsMap) {
        // Runs on the request thread. The paging flag is cleared for every reply, and for a
        // successful contacts-tab reply with one of the listed ids the nicknames are replaced
        // before the UI sees the result; the cast assumes those ids always carry a
        // QueryFriendDynamicResult.
        mRequestMoreIng = false;
        if (res != null && res.requestSuccess()
                    && mFriendsType == FRIENDS_TYPE_PHONE
                    && (203 == typeId
                || -203 == typeId
                || 129 == typeId || REQUEST_TYPEID_QUERY_MOREDYMLIST == typeId)) {
            // 用本地通讯录中的昵称替换云端返回的用户昵称
            initPhoneUserNames((QueryFriendDynamicResult) res);
        }

        // The timer is stopped here, then HttpCompletedTask carries the id and result to the UI
        // thread for dispatch.
        stopTimer(typeId);
        mActivity.runOnUiThread(new HttpCompletedTask(this, typeId, res));
    }

    @Override
    public void onHttpRequestError(int typeId, int errType, String errReason, StatInfo2 paramsMap) {
        // Clearing the flag lets the user try paging again after an error.
        mRequestMoreIng = false;
        mActivity.runOnUiThread(new HttpErrorTask(this, errType));
    }

    /******************** BIZ ********************/
    final void onQueryDymListResult(QueryFriendDynamicResult res) {
        // A successful reply is stored, cached and shown; a reply that arrived but failed shows
        // the invite layout for the current tab; a null reply shows the network-failure image.
        if (res != null) {
            if (res.requestSuccess()) {
                setDymList(res);
                // 缓存好友动态
                saveDymList(res);
                initList(res.mDymList);
                if (res.hasMore()) {
                    mDynamicLv.setMode(Mode.BOTH);
                } else {
                    mDynamicLv.setMode(Mode.PULL_FROM_START);
                    mDynamicLv.showNoMoreFooter();
                }
            } else {
                showInviteMyFriends();
            }
        } else {
            showEmptyImage(true, mContext.getString(R.string.net_fail_tip));
        }
    }

    /** 刷新好友动态列表 */
    final void onRefreshDymListResult(QueryFriendDynamicResult queryResult) {// 刷新
        // The refresh handle is released first, since this reply ends that request.
        cancelRefreshRequest();

        if (queryResult != null) {
            if (queryResult.requestSuccess()) {
                //刷新播放需要停止播放
                stopPlayer();
                setDymList(queryResult);
                // 缓存
                saveDymList(queryResult);
                initList(queryResult.mDymList);
            } else {
                // 出错或没数据使用旧数据
                toast(queryResult.getReturnDesc());
            }
        } else {
            showEmptyImage(true, mContext.getString(R.string.net_fail_tip));
        }
        mDynamicLv.onRefreshComplete();
        stopTimer(129);

        // A null reply leaves the list with pull-down only and the no-more footer, whatever the
        // old data reported.
        if (queryResult != null && queryResult.hasMore()) {
            mDynamicLv.setMode(Mode.BOTH);
        } else {
            mDynamicLv.setMode(Mode.PULL_FROM_START);
            mDynamicLv.showNoMoreFooter();
        }
    }

    /** 下拉加载更多结果处理 */
    final void onGetMoreDymListResult(QueryFriendDynamicResult queryResult) {
        // Adds the next page to the current tab's result: merge updates the paging fields and the
        // rows are appended. Example: with 20 rows shown and 20 new ones, selection moves to
        // position 21.
        QueryFriendDynamicResult mainResult = getResult();
        if (queryResult != null) {
            if (queryResult.requestSuccess()) {
                int count = getResult().size();
                mainResult.merge(queryResult);
                mainResult.mDymList.addAll(queryResult.mDymList);
                ((ListView)mDynamicLv.getRefreshableView()).setSelection(count+1);
                mAdapter.notifyDataSetChanged();
            } else {
                toast(queryResult.getReturnDesc());
            }
        } else {
            toast(R.string.network_exception_retry_later, "FriendsDynamicEntity::4");
        }

        mDynamicLv.onRefreshComplete();
        stopTimer(REQUEST_TYPEID_QUERY_MOREDYMLIST);
        if (mainResult != null && mainResult.hasMore()) {
            mDynamicLv.setMode(Mode.BOTH);
        } else {
            mDynamicLv.setMode(Mode.PULL_FROM_START);
            mDynamicLv.showNoMoreFooter();
        }
    }

    /**
     * Writes the reply to the permanent cache under the same keys the constructor reads; the
     * contacts tab uses the fixed id, the Weibo tabs their account ids, and the liked-people tab
     * has no branch.
     */
    private void saveDymList(QueryFriendDynamicResult queryResult) {
        AppSession appSession = AppSession.getInstance();
        if (mFriendsType == FRIENDS_TYPE_PHONE) {
            CacheForEverHelper.saveFriendDynamic(queryResult, "dymtype_phone", "123");
        } else if (mFriendsType == FRIENDS_TYPE_SINA) {
            AccountInfo user = appSession.getConfigInfo()
                        .getAccountInfo();
            // Without account info the Weibo result stays in memory only and is not cached.
            if (user != null) {
                CacheForEverHelper.saveFriendDynamic(queryResult, "dymtype_sina", user.getSinaAccount());
            }
        } else if (mFriendsType == FRIENDS_TYPE_TENCENT) {
            AccountInfo user = appSession.getConfigInfo()
                        .getAccountInfo();
            if (user != null) {
                CacheForEverHelper.saveFriendDynamic(queryResult, "dymtype_tencent", user.getTencentAccount());
            }
        }
    }

    private void setDymList(QueryFriendDynamicResult queryResult) {
        // Stores the reply in the field of the tab that is current when the reply is handled, so
        // it must not run after a tab switch that failed to cancel the request.
        if (mFriendsType == FRIENDS_TYPE_PHONE) {// 通讯录列表
            mPhoneResult = queryResult;
        } else if (mFriendsType == FRIENDS_TYPE_SINA) {// 新浪
            mSinaResult = queryResult;
        } else if (mFriendsType == FRIENDS_TYPE_TENCENT) {// 腾讯
            mTencResult = queryResult;
        } else if (mFriendsType == FRIENDS_TYPE_LOVE_PERSON) {// 我喜欢的人
            mLovePersonResult = queryResult;
        }
    }

    /**
     * 用云端返回的账号到通讯录中提取用户的昵称<br>
     * 先匹配动态用户的账号，再匹配其绑定的号码
     **/
    private void initPhoneUserNames(QueryFriendDynamicResult queryResult) {
        // For each dynamic, scans the cached contact list for a case-insensitive match with the
        // poster's account, or else with that poster's bound caller account, and copies the
        // contact's nickname; the first match ends the scan. With no cached contact list the names
        // are left unchanged.
        if (queryResult != null) {
            List<FriendsDymInfo2> friendsDymInfo2 = queryResult.mDymList;
            if (friendsDymInfo2 != null) {
                WeiboFriends weiboFdss = AudioInfoCache.getWeiboFriends("list_type_phonefds");
                if (weiboFdss != null) {
                    for (FriendsDymInfo2 fdsDymInfo : friendsDymInfo2) {
                        if (fdsDymInfo != null && fdsDymInfo.mAccount != null) {
                            AccountInfo curFds = fdsDymInfo.mAccount;
                            if (curFds != null) {
                                // Both checks happen for each contact in turn, so an earlier
                                // contact matching the bound caller wins over a later contact
                                // matching the account itself.
                                for (WeiboFriend friend : weiboFdss.getFriendsList()) {
                                    // 联系人
                                    if (friend.getAccount().equalsIgnoreCase(curFds.mAccount)) {
                                        curFds.mNickName = friend.getNickName();
                                        break;
                                    }
                                    // 绑定用户
                                    BindInfo bindInfo = curFds.getBindCallerInfo();
                                    if (bindInfo != null
                                                && friend.getAccount().equalsIgnoreCase(bindInfo.mAccount)) {
                                        curFds.mNickName = friend.getNickName();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /** 根据 当前状态 取当前列表对象 */
    final QueryFriendDynamicResult getResult() {
        // Returns null for an unknown tab type and for a tab that has not received data yet.
        QueryFriendDynamicResult result = null;
        if (mFriendsType == FRIENDS_TYPE_PHONE) {// 通讯列表
            result = mPhoneResult;
        } else if (mFriendsType == FRIENDS_TYPE_SINA) {// 新浪
            result = mSinaResult;
        } else if (mFriendsType == FRIENDS_TYPE_TENCENT) {// 腾讯
            result = mTencResult;
        } else if (mFriendsType == FRIENDS_TYPE_LOVE_PERSON) {// 我喜欢的人
            result = mLovePersonResult;
        }
        return result;
    }

    /** 取消当前请求 */
    final void cancelReuqest() {
        // Setting the handle to null makes repeated calls harmless.
        if (mRequestHandler != null) {
            mRequestHandler.cancel();
            mRequestHandler = null;
        }
    }

    final void cancelRefreshRequest() {
        // Same pattern for the pull-to-refresh handle, which is kept apart from the first-load and
        // paging handle.
        if (mRefreshHandler != null) {
            mRefreshHandler.cancel();
            mRefreshHandler = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the wait dialog aborts only the first-load or paging request; a running
        // refresh continues.
        super.onCancel(dialog);
        cancelReuqest();
    }

    @Override
    public void onTimeout(WaitDialog dialog, int typeId) {
        // Clears the paging flag, stops the timer for this id, then cleans up per id: 129, 171 and
        // -203 also cancel the refresh request, 171 also closes the wait dialog, and the paging id
        // only ends the indicator. The main request is always cancelled and a timeout toast shown.
        mRequestMoreIng = false;
        super.onTimeout(dialog, typeId);
        stopTimer(typeId);

        if (typeId == 129) {
            // 刷新取消
            mDynamicLv.onRefreshComplete();
            cancelRefreshRequest();
        } else if (typeId == REQUEST_TYPEID_QUERY_MOREDYMLIST) {
            mDynamicLv.onRefreshComplete();
        } else if (typeId == 171) {
            dismissWaitDialog();
            cancelRefreshRequest();
            mDynamicLv.onRefreshComplete();
        } else if (typeId == -203) {
            cancelRefreshRequest();
            mDynamicLv.onRefreshComplete();
        }

        cancelReuqest();
        toast(R.string.network_timeout, "FriendsDynamicEntity::5, id=" + typeId);
    }

    /** 下拉加载更多 */
    protected boolean requestMoreDym() {
        // The flag stops a second page request while one is pending. A request is sent only when
        // the current result has more pages and a friend list exists; example: page index 2 leads
        // to a request for page 3 under the same page id. Returns whether one was sent.
        boolean success = false;
        if (!mRequestMoreIng) {
            QueryFriendDynamicResult queryResult = getResult();
            if (queryResult != null && queryResult.hasMore()) {
                WeiboFriends weiboFdss = getFriends();
                // The liked-people tab has no friend list from getFriends, so this path never
                // pages that tab; it pages through requestMoreLovePersonDymList instead.
                if (weiboFdss != null && weiboFdss.hasFdsList()) {
                    mRequestMoreIng = true;// 设置请求更多正在进行中
                    int pageIndex = queryResult.getPageIndex() + 1;

                    FriendDynamicRequest request = new FriendDynamicRequest(weiboFdss);
                    request.pageId = getResult().getPageId();
                    request.pageIndex = pageIndex;
                    // The paging id of -1 is what onTimeout and onGetMoreDymListResult use when
                    // stopping the timer and ending the indicator.
                    request.typeId = REQUEST_TYPEID_QUERY_MOREDYMLIST;
                    String url = request.getUrl();
                    mRequestHandler = RequestSender.send(request,this,url);

                    // Paging shows no wait dialog; only a timer watches it.
                    startTimer(request.typeId, 0);

                    success = true;
                }
            }
        }

        return success;
    }

    final WeiboFriends getFriends() {
        // Returns the cached friend list for the current tab, or null for the liked-people tab and
        // when nothing is cached.
        WeiboFriends friends = null;
        if (mFriendsType == FRIENDS_TYPE_PHONE) {
            friends = AudioInfoCache.getWeiboFriends("list_type_phonefds");
        } else if (mFriendsType == FRIENDS_TYPE_TENCENT) {// 腾讯
            friends = AudioInfoCache.getWeiboFriends("list_type_tencfds");
        } else if (mFriendsType == FRIENDS_TYPE_SINA) {// 新浪
            friends = AudioInfoCache.getWeiboFriends("list_type_sinafds");
        }
        return friends;
    }

    /** 微博账号绑定成功 */
    @Override
    public void onWbBindSuccess(String stringExtra) {
        // After binding succeeds, the matching Weibo tab is reopened so that it can fetch friends.
        if ("sina_weibo".equals(stringExtra)) {
            switchSinaFdsDynamic();
        } else if ("tencent_weibo".equals(stringExtra)) {
            switchTencFdsDynamic();
        }
    }

    /** 微博登录 **/
    @Override
    public void onWbLoginSuccess(String stringExtra) {
        // Weibo login success is handled the same way as binding success.
        if ("sina_weibo".equals(stringExtra)) {

            switchSinaFdsDynamic();
        } else if ("tencent_weibo".equals(stringExtra)) {

            switchTencFdsDynamic();
        }
    }

    public void initTabData() {
        // Reloads the current tab only when its list is not visible, for example after a bind
        // prompt or an empty state; the liked-people tab is not handled here.
        if (mFriendsType == FRIENDS_TYPE_PHONE) {
            if (mDynamicLv.getVisibility() != View.VISIBLE)
                switchPhoneFdsDynamic();
        } else if (mFriendsType == FRIENDS_TYPE_SINA) {
            if (mDynamicLv.getVisibility() != View.VISIBLE)
                switchSinaFdsDynamic();
        } else if (mFriendsType == FRIENDS_TYPE_TENCENT) {
            if (mDynamicLv.getVisibility() != View.VISIBLE)
                switchTencFdsDynamic();
        }
    }

    final void startDownload() {
        // Needs mDownloadDymInfo from onSetPhoneRing; no URL means no download. Each call builds a
        // new WebDownloader with this as listener and runs it asynchronously, so progress and
        // results come back through the callbacks below.
        if (mDownloadDymInfo != null) {
            RingResItem ringitem = mDownloadDymInfo.mResItem;
            String downloadUrl = getDownloadUrl(ringitem);
            if (downloadUrl != null) {
                String fileName = getRingTitle(ringitem, downloadUrl);

                mMusicItem = new WebMusicItem();
                mMusicItem.setFileDownloadUrl(downloadUrl);
                mMusicItem.setFileName(fileName);
                StoragePathHelper.getInstance();
                mWebDownload = new WebDownloader(mMusicItem, mContext,
                            StoragePathHelper.getStoragePath(), true);
                mWebDownload.setDownloadInfoListener(this);
                mWebDownload.startAsync();

                // 初始化进度条变化开始
                mProgressTick = 0;
            }
        }
    }

    private void stopDownload() {
        // Stops the running download and releases it; later callbacks from that downloader are not
        // prevented here.
        if (mWebDownload != null) {
            mWebDownload.stopDownload();
            mWebDownload = null;
        }
    }

    /******** DownloadInfoListener *******/
    @Override
    public void onDownloadRingring(String path) {
        // Downloader callbacks arrive off the UI thread, so each one only posts a task to the
        // activity's UI thread.
        mActivity.runOnUiThread(new DownloadRingTask(this, path));
    }

    @Override
    public void onDownloadStarted(WebMusicItem item) {
        mActivity.runOnUiThread(new DownloadStartedTask(this));
    }

    /** 更新下载进度 */
    @Override
    public void onProgress(WebMusicItem item) {
        // Progress is forwarded only while the activity and adapter exist. Example: 51200 of
        // 204800 bytes posts a ProgressTask with those two values.
        if (item != null && mActivity != null) {
            if (mAdapter != null) {
                int currentSize = item.getCurrentDownloadingSize();
                int totalSize = item.getFileLength();
                LogUtils.d("XXXXX", "进度："+currentSize+"/"+totalSize);
                mActivity.runOnUiThread(new ProgressTask(this, currentSize, totalSize));
            }
        }
    }

    public void onProgressMax() {

    }

    @Override
    public void onError(boolean isRingHasDeleted) {
        // Error, storage-space and storage-missing reports are dropped when no adapter exists,
        // since there is no row to update.
        if (mAdapter != null) {
            mActivity.runOnUiThread(new DownloadErrorTask(this, isRingHasDeleted));
        }
    }

    @Override
    public void onSdcardSpaceError() {
        if (mAdapter != null) {
            mActivity.runOnUiThread(new SdcardSpaceTask(this));
        }
    }

    @Override
    public void onSdcardInvalid() {
        if (mAdapter != null) {
            mActivity.runOnUiThread(new SdcardInvalidTask(this));
        }
    }

    @Override
    public void onDownloadCompleted() {
        // Copied to a local first so the check and the posted task see the same item, even if
        // startDownload replaces the field.
        final WebMusicItem musicItem = mMusicItem;
        if (mAdapter != null && musicItem != null && mActivity != null) {
            mActivity.runOnUiThread(new DownloadCompletedTask(this));
        }
    }

    @Override
    protected void handleOtherCommand(int command) {
        // Command 14 matches login(14) in onClickLikeBtn, so the pending like runs once login
        // completes.
        super.handleOtherCommand(command);
        switch (command) {
            case 14:
                enjoyRing();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three request codes are handled: 101 restores play state after a detail page, 102
        // reopens the liked-people tab after login, and 103 gives the picked contact to the
        // local-ring dialog or reports failure when the result code is 1.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            if (mViewDetailInfo != null && data != null) {
                // Acts only when the returned intent asks to keep playing.
                boolean needPlay = data.getBooleanExtra("detailplay", false);
                if (needPlay) {
                    PlayState state = getPlayer().playbackEngine.getPlayState();
                    PlayableItem curItem = getPlayer().currentItem;
                    if (mCurPlayDetailData != null) {
                        FrdDymPlayDetailData detailData = (FrdDymPlayDetailData) mCurPlayDetailData;
                        mCurNotificationRingItem = detailData.mPlayNotiItem;
                        // When the player's item differs from the one this page tracks, or none is
                        // tracked, the index and dynamic from the detail page are taken over, and
                        // the row is marked playing only if the player is playing and the
                        // notification refers to this ring.
                        if (curItem != mCurPlayItem || null == mCurPlayItem) {
                            // 不是同一首歌则更新
                            mCurPlayIndex = detailData.mCurPlayIndex;
                            mCurPlayDymInfo = detailData.mFrdDymInfo;
                            if (state == PlayState.PLAYING
                                        && RingPlayAtNotificationManager.getInstance()
                                                    .isCurrent(mCurNotificationRingItem)) {
                                mCurPlayItem = curItem;
                                if (mAdapter != null) {
                                    mAdapter.setPlayItem(mCurPlayItem);
                                    mAdapter.setPlayIndex(mCurPlayIndex);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // The notification is posted again in every case where detail data exists,
                        // whether or not the played item changed.
                        RingPlayAtNotificationManager.getInstance().postNotification(
                                    mCurNotificationRingItem);
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            switchToLovePerson();
        }else if(resultCode == Activity.RESULT_OK && requestCode == 103){
            if(mSetLocalRingDlg!=null && data != null){
                Bundle contactBundle = data.getBundleExtra("extra_intent_name");
                // The contact comes back inside a bundle extra; with no contact the dialog is left
                // hidden.
                ContactInfo contactInfo= (ContactInfo)contactBundle.getSerializable("extra_bundle_name");
                if(null != contactInfo )
                {
                    mSetLocalRingDlg.setContact(contactInfo);
                    mSetLocalRingDlg.show();
                }
            }
        }else if(requestCode == 103 && resultCode == 1){
            // Result code 1 for request 103 marks the page active again and shows a failure toast.
            mIsActive = true;
            toast("对不起，由于某种原因设置联系人来电失败了");
        }
    }

    /******************** 点赞 ********************/

    @Override
    public void onBackgroundPoolRequestCompleted(BaseResult res, int typeId, String logs,
                Object param) {
        // A null or failed result goes to the error handler with the request's typeId as the error
        // type; success posts the like-result message one second later, with the label as its
        // object.
        if (res == null || res.requestFailed()) {
            onBackgroundPoolRequestError(-1, typeId, logs, param);
        } else {
            Message msg = mUIHandler.obtainMessage(MSGID_LOVE_RING_TOAST, 0, 0, param);
            mUIHandler.sendMessageDelayed(msg, 1000);
        }
    }

    @Override
    public void onBackgroundPoolRequestError(int token, int errType, String errReason, Object param) {
        // Only error type 133 is acted on, by posting BackgroundErrorTask with the reason and
        // label; all other types are ignored, so the optimistic like change made in enjoyRing
        // stays.
        switch (errType) {
            case 133:
                mUIHandler.post(new BackgroundErrorTask(this, errReason, param));
                break;
            default:
                break;
        }
    }

    final void onSetOrCancelLikeFailed(String errReason, Object obj) {
        // Reverses the optimistic change by flipping the item's current state again. Example: a
        // row made liked with count 6 goes back to unliked with 5; a row made unliked with 4 goes
        // back to liked with 5.
        EnjoyDymInfoLabel like = (EnjoyDymInfoLabel) obj;
        FriendsDymInfo2 mDymInfo = like.mDymInfo;
        if (mDymInfo == null) {
            return;
        }
        int enjoyCount = mDymInfo.getEnjoyCount();
        if (mDymInfo.isLikeRing()) {// 喜欢->取消
            if (mDymInfo.mResItem == null) {
                return;
            }
            mDymInfo.mResItem.setLike(false);
            // The count is never lowered below 0; an unliked row at 0 keeps 0.
            if (enjoyCount > 0) {
                mDymInfo.mResItem.setLikeCount(String.valueOf(enjoyCount - 1));
            }
        } else {
            if (mDymInfo.mResItem == null) {
                return;
            }
            mDymInfo.mResItem.setLike(true);
            mDymInfo.mResItem.setLikeCount(String.valueOf(enjoyCount + 1));
        }
        like.mAdapter.notifyDataSetChanged();
        toast(errReason);
    }

    private void showInviteMyFriends() {
        // Shows the invite layout with the current tab's friend list; the description stays empty
        // on the liked-people tab, which has no friend list.
        mBindLayout.setVisibility(View.GONE);
        mDynamicLv.setVisibility(View.GONE);
        mInviteLayout.setVisibility(View.VISIBLE);

        String inviteDesc = "";
        if (mFriendsType == FRIENDS_TYPE_PHONE) {
            inviteDesc = String.format(mContext.getString(R.string.invite_myfriends),
                        mContext.getString(R.string.dym_title_phone));
        } else if (mFriendsType == FRIENDS_TYPE_SINA) {
            inviteDesc = String.format(mContext.getString(R.string.invite_myfriends),
                        mContext.getString(R.string.dym_title_sina));
        } else if (mFriendsType == FRIENDS_TYPE_TENCENT) {
            inviteDesc = String.format(mContext.getString(R.string.invite_myfriends),
                        mContext.getString(R.string.dym_title_tencent));
        }
        mFriendsAdapter = new MyFriendsListAdapter(mContext, getFriends(), this);

        mInviteDesc.setText(inviteDesc);
        mFriendsAdapter.setInviteMode(true);
        mInviteFriendsLv.setAdapter(mFriendsAdapter);
    }

    @Override
    public void onInvite(String action, WeiboFriend friend) {
        // 已经被邀请
        if (friend != null && friend.getStatus() != 3) {
            if (action != null && "1".equals(action.trim())) { // 短信邀请
                friend.getNickName();
                String title = String.format(mContext.getString(R.string.share_smscontent_invite),
                        mContext.getString(R.string.app_name),
                        mContext.getString(R.string.apk_download_url));
                ShareHelper2.getInstance();
                ShareHelper2.sendSms(mContext, friend.getAccount(), title);
                // 保存缓存
                WeiboFriends objs = AudioInfoCache.getWeiboFriends("list_type_phonefds");
                if (objs != null) {
                    List<WeiboFriend> friends = objs.getFriendsList();
                    // Matching trims the cached account and ignores case, so a contact stored with
                    // spaces is still marked.
                    for (WeiboFriend curFriend : friends) {
                        if (curFriend.getAccount().trim()
                                    .equalsIgnoreCase(friend.getAccount())) {
                            curFriend.setStatus(3);
                            break;
                        }
                    }
                    friend.setStatus(3);
                    if (mFriendsAdapter != null)
                        mFriendsAdapter.notifyDataSetChanged();
                }
            } else { // 微博邀请
                String name = friend.getName();
                String title = String.format(
                        mContext.getString(R.string.share_wbcontent_invite), name,
                        mContext.getString(R.string.app_name),
                        mContext.getString(R.string.apk_download_url));
                InviteCallback intiteCallback = new InviteCallback(this, action, friend);
                if (action != null && "2".equals(action.trim())) {
                    String inviteTitle = String.format(
                            mContext.getString(R.string.share_wbcontent_addtencaccount), title);
                    ShareHelper2.getInstance().sendWeiboInvite(mContext, inviteTitle,
                            intiteCallback);
                } else if (action != null && "3".equals(action.trim())) {
                    String.format(
                            mContext.getString(R.string.share_wbcontent_addsinaaccount), title);
                    ShareHelper2.getInstance().authorizeSina(mContext);
                }
            }
        }
    }

    @Override
    public void onClickFriendItem(String action, int groupId, MyFriendsListAdapter adapter, WeiboFriend friend) {
    }

    private void requestLovePersonDymList() {
        // The reply goes to mEnjoyUserDymListener rather than this, but the handle is still kept
        // in mRequestHandler, so tab switches and dialog cancel abort it too.
        AppSession session = AppSession.getInstance();
        String userId = session.getConfigInfo().getUserId();
        EnjoyDymListRequest request = new EnjoyDymListRequest(userId);
        String url = request.getUrl();
        mRequestHandler = RequestSender.send(request,mEnjoyUserDymListener,url);

        showWaitDialog(0, true, request.typeId);
    }

    /** 下拉加载 **/
    final void requestMoreLovePersonDymList() {
        // Requests the next page under the same page id; the reply goes to
        // onQueryEnjoyUserDymListResult, which appends because mLovePersonResult is non-null. No
        // paging flag guards this path.
        if (mLovePersonResult != null) {
            AppSession session = AppSession.getInstance();
            String userId = session.getConfigInfo().getUserId();
            EnjoyDymListRequest request = new EnjoyDymListRequest(userId);
            String pageId = mLovePersonResult.getPageId();
            int pageIndex = mLovePersonResult.getPageIndex() + 1;
            request.pageId = pageId;
            request.pageIndex = pageIndex;
            String url = request.getUrl();
            mRequestHandler = RequestSender.send(request,mEnjoyUserDymListener,url);

            startTimer(request.typeId, 0);
        }
    }

    /** 请求我喜欢的人返回 **/
    final void onQueryEnjoyUserDymListResult(QueryFriendDynamicResult res) {
        // Closes the wait dialog, stops the first-load timer and ends any pull indicator, then
        // uses whether mLovePersonResult already existed to choose between a first load and
        // appending a page.
        dismissWaitDialog();
        stopTimer(171);
        mDynamicLv.onRefreshComplete();
        if (res != null) {// 请求返回
            if (res.requestSuccess()) {// 请求成功
                showEmptyImage(false, mContext.getString(R.string.net_fail_tip));
                if (mLovePersonResult == null) {
                    mLovePersonResult = res;
                    // 首次初始化,下拉加载不用
                    initList(res.mDymList);
                } else {// 下拉加载
                    // A cached but empty result also takes this branch; the adapter is built only
                    // when none exists, otherwise the current one is redrawn.
                    mLovePersonResult.merge(res);
                    mLovePersonResult.mDymList.addAll(res.mDymList);
                    if (mAdapter == null) {
                        initList(mLovePersonResult.mDymList);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if (mLovePersonResult != null && mLovePersonResult.hasMore()) {
                    mDynamicLv.setMode(Mode.BOTH);
                } else {
                    mDynamicLv.setMode(Mode.PULL_FROM_START);
                    mDynamicLv.showNoMoreFooter();
                }
            } else {
                // A failure with no rows shows the empty image with a tip chosen by the return
                // code; a failure while rows exist keeps them and only toasts.
                if (mLovePersonResult == null || mLovePersonResult.isEmpty()) {
                    // 返回码"8810"表示还没有喜欢任何人
                    int tipResId = R.string.no_friend_dym;
                    if ("8810".equalsIgnoreCase(res.getReturnCode())) {
                        tipResId = R.string.youhavenotlikeanyone;
                    }
                    showEmptyImage(true, mContext.getString(tipResId));
                } else {
                    showEmptyImage(false, mContext.getString(R.string.no_friend_dym));
                    toast(res.getReturnDesc());
                }
            }
        } else {// 请求超时
            // A null reply shows the network-failure image only when there is nothing to keep on
            // screen.
            if (mLovePersonResult == null || mLovePersonResult.isEmpty()) {// 没有数据
                showEmptyImage(true, mContext.getString(R.string.net_fail_tip));
            } else {// 有数据
                showEmptyImage(false, mContext.getString(R.string.net_fail_tip));
                toast(R.string.network_exception_retry_later, "FriendsDynamicEntity::9");
            }
        }
    }

    /** 刷新动态列表 **/
    final void refreshEnjoyDymList() {

        // The typeId is negated so that the refresh has its own timer; this reply's handler stops
        // -171 while the first-load handler stops 171, and the handle goes to mRefreshHandler so
        // it is cancelled with other refreshes.
        AppSession session = AppSession.getInstance();
        String userId = session.getConfigInfo().getUserId();
        EnjoyDymListRequest request = new EnjoyDymListRequest(userId);
        // 刷新加负数用于特殊处理
        request.typeId = -1 * request.typeId;
        String url = request.getUrl();
        mRefreshHandler = RequestSender.send(request,mEnjoyUserDymListener,url);

        startTimer(request.typeId, 0);
    }

    final void onRefreshEnjoyUserDymListResult(QueryFriendDynamicResult res) {
        // Success replaces the whole list and stops playback because rows are rebuilt; a failed
        // reply drops the stored data and the adapter and shows a tip; a null reply keeps any
        // existing rows.
        stopTimer(-171);
        if (res != null) {// 请求返回
            if (res.requestSuccess()) {// 请求成功
                this.mLovePersonResult = res;
                initList(res.mDymList);
                formatRefreshTime();
                // 刷新后退出播放
                stopPlayer();
            } else {
                // 返回码"8810"表示还没有喜欢任何人
                this.mLovePersonResult = null;
                mDynamicLv.setAdapter(null);
                int tipResId = R.string.no_friend_dym;
                if ("8810".equalsIgnoreCase(res.getReturnCode())) {
                    tipResId = R.string.youhavenotlikeanyone;
                }
                showEmptyImage(true, mContext.getString(tipResId));
            }
        } else {// 请求超时
            if (mLovePersonResult == null || mLovePersonResult.isEmpty()) {// 没有数据
                showEmptyImage(true, mContext.getString(R.string.net_fail_tip));
            } else {// 有数据
                showEmptyImage(false, mContext.getString(R.string.net_fail_tip));
                toast(R.string.network_exception_retry_later, "FriendsDynamicEntity::10");
            }
        }
        // 细节处理
        mDynamicLv.onRefreshComplete();
        if (mLovePersonResult != null && mLovePersonResult.hasMore()) {
            mDynamicLv.setMode(Mode.BOTH);
        } else {
            mDynamicLv.setMode(Mode.PULL_FROM_START);
            mDynamicLv.showNoMoreFooter();
        }
    }

    /** 点击动态中的资源，按资源类型跳转 */
    @Override
    public void onClickDuJia(MyFriendsDynamicdapter adapter, FriendsDymInfo2 fdsDym, int groupId, int childId) {
        // Opens a page chosen by the resource type string: 2 suite and 3 album open the detail
        // page, 4 the activity web page, 5 the ring-request detail, 6 the exclusive page; 1 and
        // unknown types do nothing, and each branch needs its matching field to be non-null.
        String resType = fdsDym.mResType;
        Intent intent = null;
        if ("1".equals(resType)) {
            if (fdsDym.mResItem != null) {

            }
        } else if ("2".equals(resType)) {
            if (fdsDym.mSuit != null) {
                intent = new Intent(mContext, KuRingDetailActivity.class);
                Bundle resDetailBundle = new Bundle();
                resDetailBundle.putSerializable("kuring_suit",
                            fdsDym.mSuit);
                resDetailBundle.putString("tag_loc", "我的|我的|好友动态");
                intent.putExtra("key_item", resDetailBundle);
                mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            }
        } else if ("3".equals(resType)) {
            if (fdsDym.mAlbum != null) {
                intent = new Intent(mContext, KuRingDetailActivity.class);
                Bundle resDetailBundle = new Bundle();
                resDetailBundle.putSerializable("kuring_album",
                            fdsDym.mAlbum);
                resDetailBundle.putString("tag_loc", "我的|我的|好友动态");
                intent.putExtra("key_item", resDetailBundle);
                mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            }
        } else if ("4".equals(resType)) {
            if (fdsDym.mActInfo != null) {
                intent = new Intent(mActivity, KuRingCordovaActivity.class);
                intent.putExtra("title",
                            fdsDym.mActInfo.mActName);
                intent.putExtra("link_url",
                            fdsDym.mActInfo.mLinkUrl);
                intent.putExtra("actid",
                            fdsDym.mActInfo.mActNo);
                intent.putExtra("sub_title",
                            fdsDym.mActInfo.mIntro);
                intent.putExtra("share_img_url", fdsDym.mActInfo.mImgUrl);
                mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            }
        } else if ("5".equals(resType)) {
            if (fdsDym.mAskRingItem != null) {
                // 跳入找铃声的详情页
                Intent goToSeekRingDetailAct = new Intent(mContext,
                            SeekRingDetailActivity.class);
                Bundle asktingBundle = new Bundle();
                asktingBundle.putSerializable("askring_item",
                            fdsDym.mAskRingItem);
                asktingBundle.putSerializable("answer_info",
                            fdsDym.mAskRingItem.mAnswerInfo);
                asktingBundle.putString("tag_loc", "我的|我的|好友动态");
                goToSeekRingDetailAct
                            .putExtra("come_from_seekringtab",
                                        asktingBundle);
                // Types 5 and 6 start through the context without the slide animation used by
                // types 2 to 4.
                mContext.startActivity(goToSeekRingDetailAct);
            }
        } else if ("6".equals(resType)) {
            if (fdsDym.mExcInfo != null) {
                intent = new Intent(mContext, ExclusiveMainPageActivity.class);
                intent.putExtra("excid", fdsDym.mExcInfo.mId);
                intent.putExtra("tag_loc", "我的|我的|好友动态");
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    protected void handleOtherUIMessage(final Message msg) {
        // MSG_REFRESH_COMPLETE only ends the pull indicator; the like toast and dialog dismissal
        // use the message ids declared at the top.
        switch (msg.what) {
            case MSG_REFRESH_COMPLETE:
                mDynamicLv.onRefreshComplete();
                break;
            case MSGID_LOVE_RING_TOAST:// 点赞成功
                likeRingOk(msg.obj);
                break;
            case MSG_DISMISS_DLG:
                if (mLikeRingResultDlg != null && mLikeRingResultDlg.isShowing()) {
                    mLikeRingResultDlg.dismiss();
                }
                break;
            default:
                break;
        }
    }

    private void likeRingOk(Object object) {
        // The row's state was already changed in enjoyRing, so reading it now shows whether the
        // user just liked or unliked; the dialog is shown and closed one second later through
        // MSG_DISMISS_DLG.
        if (object != null) {
            EnjoyDymInfoLabel like = (EnjoyDymInfoLabel) object;
            boolean likeState = false;
            if (like != null && like.mDymInfo != null) {
                likeState = like.mDymInfo.isLikeRing();
            }
            if (mLikeRingResultDlg == null) {
                mLikeRingResultDlg = new LikeRingResultDialog(mActivity, likeState);
            } else {
                mLikeRingResultDlg.setLiked(likeState);
            }
            mLikeRingResultDlg.show();
            mUIHandler.sendEmptyMessageDelayed(MSG_DISMISS_DLG, 1000);
        }
    }

    final void showEmptyImage(boolean isShow, String message) {
        // Switches between the normal content area and the full-page empty text; the message is
        // used only when the empty text is shown.
        if (isShow) {
            mLogicLayout.setVisibility(View.GONE);
            mEmptyTv.setVisibility(View.VISIBLE);
            mEmptyTv.setText(message);
        } else {
            mLogicLayout.setVisibility(View.VISIBLE);
            mEmptyTv.setVisibility(View.GONE);
        }

    }
    
    @Override
    public void notifySetColorRingAdapter(){
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onShareRing(RingResItem item) {
    }
    @Override
    public void onDialogPlayStart() {
        // Clearing the stop-play index to -1 before redrawing keeps rows from showing a stale
        // stopped state once a dialog starts playing.
        if (mAdapter != null){
            mAdapter.setStopPlayIndex(-1);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pairs a dynamic with its list adapter so that like callbacks can update and redraw the right
     * row; the constructor casts the adapter, so any adapter other than MyFriendsDynamicdapter
     * throws ClassCastException.
     */
    static class EnjoyDymInfoLabel
    {
      public MyFriendsDynamicdapter mAdapter;
      public FriendsDymInfo2 mDymInfo;

      public EnjoyDymInfoLabel(FriendsDymInfo2 dymInfo, BaseAdapter adapter)
      {
        this.mDymInfo = dymInfo;
        this.mAdapter = ((MyFriendsDynamicdapter)adapter);
      }
    }

    /**
     * Play detail data extended with the dynamic; onActivityResult reads its notification item,
     * play index and dynamic back to restore play state after the detail page.
     */
    static class FrdDymPlayDetailData extends BaseBLIVFragment.PlayDetailData
    {
      final FriendsDynamicEntity entity;
      public FriendsDymInfo2 mFrdDymInfo;

      public FrdDymPlayDetailData(FriendsDynamicEntity entity, int first, int second, BaseAdapter adapter, NotificationRingItem ringItem, FriendsDymInfo2 frdDymInfo)
      {
        super(first, second, adapter, ringItem);
        this.entity = entity;
        this.mFrdDymInfo = frdDymInfo;
      }
    }
}
