/*
 * Shows one user's profile page: a header with avatar, name, signature, ID, counts and a follow or
 * edit control, above a two-page ViewPager of that user's ring-show works and DIY rings. onCreate
 * reads the account from the intent, builds the header, shows any cached main-page result, then
 * requests fresh data; onHttpRequestCompleted applies the reply on the UI thread and writes it
 * back to the cache. Following is toggled at once in the UI and the application's liked-author
 * set, sent through the background pool, and flipped back by onBackgroundPoolRequestError if the
 * server call fails. Both list entities report their scroll position to onScrollListener, which
 * slides the shared header up until it is pinned, and report item counts to onNotifyNumber, which
 * updates the tab labels and the cache.
 */
package com.iflytek.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.cache.AudioInfoCache;
import com.iflytek.config.ConfigStore;
import com.iflytek.control.TimeoutCallback;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.http.protocol.querymainpage.MainPageRequest;
import com.iflytek.http.protocol.querymainpage.QueryMainPageResult;
import com.iflytek.http.protocol.setorcancelenjoyuser.SetOrCancelEnjoyRequest;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.helper.NumberFormatHelper;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.ViewHelper;
import com.iflytek.ui.helper.ViewHelper.Gender;
import com.iflytek.ui.leavewordboard.LeaveWordBoardActivity;
import com.iflytek.ui.viewentity.NotifyNumberListener;
import com.iflytek.ui.viewentity.OnListViewScrollListener;
import com.iflytek.ui.viewentity.UserRingShowWorkViewEntity;
import com.iflytek.ui.viewentity.UserRingViewEntity;
import com.iflytek.utility.ActivityHelper;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is the listener for its dialogs, pager, clicks, request timeouts, HTTP
 * replies, count and scroll events from the two view entities, and background-pool requests, so
 * all of that state lives in the fields below.
 */
public class UserMainPageActivity extends AnimationActivity implements DialogInterface.OnCancelListener,
        ViewPager.OnPageChangeListener, View.OnClickListener, View.OnLongClickListener,
        TimeoutCallback, HttpRequestListener2, NotifyNumberListener, OnListViewScrollListener,
        BackgroundPoolListener
{
    private WaitDialog waitDialog = null;
    private String fromType;
    private String accountId;
    /**
     * Account being shown; it starts as the intent's "bindinfo" extra and is replaced by the
     * server's account once a main-page result arrives, or by the session account on resume when
     * this is the user's own page.
     */
    AccountInfo accountInfo;
    /**
     * True only when the user's own page is opened before the edit entry has ever been clicked; it
     * makes the edit click clear the red dot and store the "clicked_editinfo" flag.
     */
    private boolean showEditTip;
    /**
     * Nickname from the intent's account; applyMainPageResult writes it over the server's nickname
     * whenever it is non-null.
     */
    private String nickName;
    /**
     * Intent "nickname" extra, used by resolveNickname when the account name is blank or masked.
     */
    private String fallbackNickname;

    private View headerView;

    View infoLayout;

    private View leaveWordButton;
    
    private SimpleDraweeView avatarView;

    private ImageView diyTagView;

    private TextView nameView;

    private TextView descView;

    private View userIdView;

    private TextView userIdText;

    private TextView fansCountView;

    private TextView likeCountView;

    TextView followButton;

    private View editNewMsgView;

    /**
     * Set when the login started by toggleEnjoy returns OK; onActivityResult runs before onResume,
     * so this stops that onResume from overwriting the follow label just toggled.
     */
    private boolean returningFromLogin;

    /**
     * Handle of the main-page request sent in onCreate, kept so it can be cancelled on destroy,
     * dialog cancel or timeout.
     */
    private RequestHandler pendingRequest;

    private View parentView;

    /**
     * Latest main-page result, cached or from the server; null until one arrives, and checked
     * before use throughout the class.
     */
    private QueryMainPageResult mainPageResult;

    private ViewPager viewPager;

    private TextView tab1Text;

    private TextView tab2Text;

    private View tab1Line;

    private View tab2Line;

    private String displayName;

    private String userExtId;

    /**
     * Index of the page last handled by onPageSelected; compared with the new position so each
     * entity is switched in and paused only on a real change.
     */
    private int currentPage = 0;

    /**
     * True for the user's own page, from the "isme" extra or because the logged-in user id equals
     * the shown account id.
     */
    private boolean isMe;

    int infoLayoutTop;

    int infoLayoutHeight;

    UserRingShowWorkViewEntity ringShowEntity;

    UserRingViewEntity ringEntity;

    /**
     * Follow state used when no main-page result exists; when one exists it is copied from
     * mIsEnjoyTA after each flip.
     */
    boolean isLiked;

    /**
     * Most negative header offset, i.e. minus the bottom edge of the info layout; for a top of 40
     * and height of 200 it is -240, so the header can slide up by at most 240 pixels.
     */
    int maxScrollOffset;

    /**
     * Recomputed after every layout pass, so changes in the signature's visibility or text length
     * move the pin limit used by onScrollListener.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            infoLayoutTop = infoLayout.getTop();
            infoLayoutHeight = infoLayout.getHeight();
            maxScrollOffset = -(infoLayoutTop + infoLayoutHeight);
        }
    };

    /**
     * True between onResume and onPause; onPageSelected resumes the DIY entity only while the
     * activity is in the foreground.
     */
    private boolean resumed = false;

    /**
     * API level 11 is Honeycomb, where View.setTranslationY first appears; older devices move the
     * header with scrollTo instead.
     */
    public static final boolean isPreHoneycomb = Build.VERSION.SDK_INT < 11;

    /**
     * Header scroll distance used only on pre-Honeycomb devices, as a positive number between 0
     * and -maxScrollOffset.
     */
    private int scrollOffset = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ActivityHelper.init(this);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // "bindinfo" may be absent; in that case no data is loaded, no request is sent, and the
        // header keeps its placeholders.
        fromType = intent.getStringExtra("key_fromtype");
        accountInfo = (AccountInfo) intent.getSerializableExtra("bindinfo");
        setContentView(R.layout.user_main_page_layout);
        if (accountInfo != null) {
            nickName = accountInfo.mNickName;
        }
        fallbackNickname = intent.getStringExtra("nickname");
        isMe = intent.getBooleanExtra("isme", false);
        ConfigInfo userinfo = AppSession.getInstance().getConfigInfo();
        // Even when the caller passed isme as false, the page counts as the user's own if the
        // logged-in id equals the shown account's id.
        if (null != userinfo && userinfo.isLogin()) {
            String iAccId = userinfo.getUserId();
            if (StringUtils.isNotEmpty((CharSequence) iAccId) && null != accountInfo
                    && iAccId.equals(accountInfo.mId)) {
                isMe = true;
            }
        }
        mLoc = intent.getStringExtra("tag_loc");
        // The location path used by the statistics calls is the caller's "tag_loc" with a suffix
        // for own page or other user's page.
        if (isMe) {
        	// 我的主页
            mLoc += "|我的主页";
            mLocName="我的主页";
        } else {
        	// TA的主页
            mLoc += "|TA的主页";
            mLocName="TA的主页";
        }
        mLocType = NewStat.LOCTYPE_USERPAGE;

        findViewById(R.id.mp_back).setOnClickListener(this);

        View editTip = findViewById(R.id.mp_edit_view);
        editNewMsgView = findViewById(R.id.mp_edit_newmsg);

        followButton = (TextView) findViewById(R.id.mp_like_other_tip);
        
        leaveWordButton = findViewById(R.id.leavewordbtn);
        leaveWordButton.setOnClickListener(this);
        // Own page: the edit entry is shown and the follow button is hidden; another user's page
        // does the reverse.
        if (isMe) {
            editTip.setVisibility(View.VISIBLE);
            editTip.setOnClickListener(this);
            
            // The "clicked_editinfo" flag in the "ring_config" store decides whether the red dot
            // on the edit entry is still shown; it defaults to false, so the dot appears until the
            // first edit click.
            ConfigStore configStore=new ConfigStore();
			configStore.open("ring_config");
            boolean bClickEditInfo =  configStore.getBoolean("clicked_editinfo", Boolean.valueOf(false));
    		configStore.close();
    		
            if (!bClickEditInfo) {
                editNewMsgView.setVisibility(View.VISIBLE);
                showEditTip = true;
            } else {
                editNewMsgView.setVisibility(View.INVISIBLE);
                showEditTip = false;
            }

            followButton.setVisibility(View.GONE);

        } else {
            editTip.setVisibility(View.GONE);
            followButton.setVisibility(View.VISIBLE);
            followButton.setOnClickListener(this);
        }

        parentView = findViewById(R.id.parent);
        headerView = findViewById(R.id.header);
        infoLayout = findViewById(R.id.info_layout);
        avatarView = (SimpleDraweeView) findViewById(R.id.author_img);
        nameView = (TextView) findViewById(R.id.user_name);
        nameView.setOnClickListener(this);
        fansCountView = (TextView) findViewById(R.id.fans_count);
        likeCountView = (TextView) findViewById(R.id.like_count);
        diyTagView = (ImageView) findViewById(R.id.diy_tag);
        descView = (TextView) findViewById(R.id.desc);
        userIdText = (TextView) findViewById(R.id.user_id);
        userIdText.setOnLongClickListener(this);
        userIdView = findViewById(R.id.user_id_view);
        userIdView.setOnClickListener(this);

        View fansLayout = findViewById(R.id.fans_layout);
        fansLayout.setOnClickListener(this);
        View likeLayout = findViewById(R.id.like_layout);
        likeLayout.setOnClickListener(this);

        View tab1Layout = findViewById(R.id.tab1_layout);
        tab1Layout.setOnClickListener(this);
        View tab2Layout = findViewById(R.id.tab2_layout);
        tab2Layout.setOnClickListener(this);

        tab1Text = (TextView) findViewById(R.id.tab1_tv);
        tab1Line = findViewById(R.id.tab1_line);
        tab1Text.setText("铃声MV");

        tab2Text = (TextView) findViewById(R.id.tab2_tv);
        tab2Line = findViewById(R.id.tab2_line);
        tab2Text.setText("DIY");

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Page 0 lists the user's ring-show works and page 1 their DIY rings; both entities get
        // this activity as their count and scroll listener.
        ringShowEntity = new UserRingShowWorkViewEntity(UserMainPageActivity.this, this.getApplication(), this,
                accountInfo, isMe);
        ringShowEntity.setNumberListener(this);
        ringShowEntity.setHeaderScrollListener(this);
        View view1 = ringShowEntity.getView();

        ringEntity = new UserRingViewEntity(UserMainPageActivity.this, this.getApplication(), this, null, 0, isMe,
                false, accountInfo, false, false, "#f4f4f4");
        ringEntity.setNumberListener(this);
        ringEntity.setHeaderScrollListener(this);
        View view2 = ringEntity.getView();

        List<View> views = new ArrayList<View>();
        views.add(view1);
        views.add(view2);

        // Page order in this list must match the indexes 0 and 1 used by updateTabs,
        // onPageSelected, onScrollListener and onActivityResult.
        viewPager.setAdapter(new MyPagerAdapter(views));
        currentPage = 0;
        viewPager.setCurrentItem(currentPage);
        updateTabs(currentPage);
        viewPager.setOnPageChangeListener(this);

        // Fills the header from the intent's account before any server data is known.
        refreshHeader();

        if (null != accountInfo) {
            // A cached result is shown at once with updateCache false, so it is not written back
            // to the cache unchanged.
            QueryMainPageResult mainPageResult = AudioInfoCache.getMainPageResult(accountInfo.mId);

            if (null != mainPageResult) {
                applyMainPageResult(mainPageResult, false);
            }

            if (null != ringShowEntity) {
                ringShowEntity.switchRingShowWks();
            }

            // accountInfo was null-checked above, so this always takes the account's ring-show
            // count; a count of zero or less keeps the plain tab label.
            int ringShowCnt = accountInfo == null ? 0 : accountInfo.mRingShowCount;
            if (ringShowCnt <= 0) {
                tab1Text.setText("铃声MV");
            } else {
                tab1Text.setText("铃声MV " + NumberFormatHelper.format(ringShowCnt));
            }

            String userId = accountInfo.mId;
            String myId = AppSession.getInstance().getConfigInfo().getUserId();
            // The third argument is "1" for the user's own page and "2" for another user's page.
            MainPageRequest req = new MainPageRequest(userId, myId, isMe ? "1" : "2");
            // The reply comes back through onHttpRequestCompleted or onHttpRequestError.
            pendingRequest = RequestSender.sendRequest(req, this, req.getRequestType());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Only the entity of the visible page is resumed; the other one is resumed by
        // onPageSelected when its page is chosen.
        if(viewPager!= null)
        {
        	int current=viewPager.getCurrentItem();
        	switch (current) {
			case 0:
				if (null != ringShowEntity) {
		            ringShowEntity.onResume();
		        }
				break;
			case 1:
				if (null != ringEntity) {
		            ringEntity.onResume();
		        }
			default:
				break;
			}
        }
        //个人主页的diy状态
        if(isMe)
        {
            AccountInfo info = AppSession.getInstance().getConfigInfo().getAccountInfo();
            if (null != info) {
                this.accountInfo = info;
                refreshHeader();
            }
        }
		updateDiyTag();
        // Except right after the login return, the follow label of another user is re-read from
        // the application's liked-author set, so a follow change made on another screen shows
        // here.
        if (returningFromLogin) {
            returningFromLogin = false;
        } else {
            if (!isMe) {
                if (null != mainPageResult && null != accountInfo) {
                    mainPageResult.mIsEnjoyTA = MyApplication.getInstance().isAuthorLiked(
                            accountInfo.mId
                    );
                    if (mainPageResult.mIsEnjoyTA) {
                        followButton.setText("已关注");
                    } else {
                        followButton.setText("+关注");
                    }
                }
            }
        }
        flowerCollectorPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Only the DIY entity is paused here; the ring-show entity is paused only when its page is
        // left in onPageSelected.
        if (null != ringEntity) {
            ringEntity.onPause();
        }
        flowerCollectorPageEnd();
    }

    @Override
    protected void onDestroy() {	
        super.onDestroy();
        // updateSign may add the same layout listener several times; this removal takes it off the
        // info layout's observer when the activity ends.
        infoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        cancelPendingRequest();
        cancelRingRequest();
        if (ringEntity != null) {
            ringEntity.onDestroy();
        }
        if (ringShowEntity != null) {
            ringShowEntity.onDestroy();
        }
    }

    /**
     * The avatar is first cleared with a null URL, so a stale picture never stays while the
     * account's own picture loads.
     */
    private void refreshHeader() {
        ImageLoader.display(avatarView, (String) null);
        avatarView.setOnClickListener(this);
        if (null != accountInfo) {
            accountId = accountInfo.mId;
            setNameAndGender(accountInfo.formatNickName(), accountInfo.getGender());
            updateSign(accountInfo.getSign());
            updateUserId(accountInfo.getUserExtId());
            loadAvatar(accountInfo);
        }
    }

    /**
     * Picks the name to show: a null or blank name becomes the fallback, or the guest label when
     * there is no fallback; an 11-character name containing four asterisks, such as "abc****defg",
     * is replaced by the fallback when one exists and kept otherwise; any other name is returned
     * as is.
     */
    private String resolveNickname(String aNickName) {
        if (aNickName == null || "".equalsIgnoreCase(aNickName.trim())) {
            if (fallbackNickname == null || fallbackNickname.length() == 0) {
                return "游客";
            }
            return fallbackNickname;
        } else if (aNickName.contains("****") && aNickName.length() == 11) {
            if (fallbackNickname == null || fallbackNickname.length() == 0) {
                return aNickName;
            }
            return fallbackNickname;
        }
        return aNickName;
    }

    private void setNameAndGender(String name, Gender gender) {
        nameView.setText(resolveNickname(name));
        ViewHelper.setGenderIcon(nameView, gender, 0, 0);
        // Also kept in displayName so the shown name is available after the header is built.
        displayName = resolveNickname(name);   
    }

    private void updateSign(String theSign) {
        if (StringUtils.isEmpty((CharSequence) theSign)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(theSign);
            descView.setVisibility(View.VISIBLE);
        }
        // The signature changes the info layout's height, so the pin limit must be measured again
        // after the next layout pass.
        infoLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void updateUserId(String theUserId) {
        // The ID row is hidden when the external ID is empty; userExtId then keeps its earlier
        // value, which the copy-ID click uses.
        if (StringUtils.isNotEmpty((CharSequence) theUserId)) {
            userIdView.setVisibility(View.VISIBLE);
            userIdText.setText("ID: " + theUserId);
            userExtId = theUserId;
        } else {
            userIdView.setVisibility(View.GONE);
        }
    }

    private void loadAvatar(BindInfo acc) {
        String headPic = acc.mHeadPicUrl;
        ImageLoader.display(avatarView, headPic);
    }

    private void updateTabs(int theCurrentPage) {
        // Index 1 highlights the DIY tab; every other index, including 0, highlights the ring-show
        // tab.
        switch (theCurrentPage) {
            case 1:
                tab2Line.setVisibility(View.VISIBLE);
                tab1Line.setVisibility(View.GONE);
                tab2Text.setTextColor(UserMainPageActivity.this.getResources().getColor(R.color.createsquare_tab_color_sel));
                tab1Text.setTextColor(UserMainPageActivity.this.getResources().getColor(R.color.createsquare_tab_color_nor));
                break;
            default:
                tab2Line.setVisibility(View.GONE);
                tab1Line.setVisibility(View.VISIBLE);
                tab2Text.setTextColor(UserMainPageActivity.this.getResources().getColor(R.color.createsquare_tab_color_nor));
                tab1Text.setTextColor(UserMainPageActivity.this.getResources().getColor(R.color.createsquare_tab_color_sel));
                break;
        }
    }

    /**
     * Applies a main-page result to the header, tabs and counts, and passes the account on to the
     * ring-show entity; updateCache is true only for fresh server replies, which are then cached
     * under the current account id before that account is replaced.
     */
    private void applyMainPageResult(QueryMainPageResult result, boolean updateCache) {
        if (updateCache && this.accountInfo != null) {
            AudioInfoCache.saveMainPageResult(result, this.accountInfo.mId);
        }
        mainPageResult = result;
        // A result without account info leaves the current header and accountInfo as they were and
        // only updates the follow label, counts and tab labels.
        if (null != mainPageResult.mAccountInfo) {
            // The nickname the caller passed wins over the server's, so the name does not change
            // when the reply arrives.
            if (nickName != null) {
                mainPageResult.mAccountInfo.mNickName = nickName;
            }
            setNameAndGender(mainPageResult.mAccountInfo.formatNickName(), mainPageResult.mAccountInfo.getGender());

            this.accountInfo = mainPageResult.mAccountInfo;
            this.accountId = accountInfo.mId;
            updateSign(accountInfo.getSign());
            updateUserId(accountInfo.getUserExtId());
            loadAvatar(accountInfo);
        }

        if (!isMe) {
            if (mainPageResult.mIsEnjoyTA) {
                followButton.setText("已关注");
            } else {
                followButton.setText("+关注");
            }
        }

        // A DIY count of 0 or less shows the plain label; otherwise the formatted count is
        // appended, as in "DIY 12".
        if (mainPageResult.mMake > 0) {
            tab2Text.setText("DIY " + NumberFormatHelper.format(mainPageResult.mMake));
        } else {
            tab2Text.setText("DIY");
        }

        likeCountView.setText(NumberFormatHelper.format(mainPageResult.mMyEnjoyUserCount));
        fansCountView.setText(NumberFormatHelper.format(mainPageResult.mEnjoyMeCount));

        int ringShowCnt = accountInfo == null ? 0 : accountInfo.mRingShowCount;
        if (ringShowCnt <= 0) {
            tab1Text.setText("铃声MV");
        } else {
            tab1Text.setText("铃声MV " + NumberFormatHelper.format(ringShowCnt));
        }
        updateDiyTag();
        // ringShowEntity is created in onCreate before any result can be applied, so it is not
        // null here.
        ringShowEntity.setAccountInfo(this.accountInfo);
    }
    
    /**
     * Cancels the main-page request and clears the handle, so a second call does nothing.
     */
    private void cancelPendingRequest() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    private void cancelRingRequest() {
        if (ringEntity != null) {
            ringEntity.cancelFirstReq();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onScrollListener(AbsListView view, int scrollY) {
        // Only the list of the visible page moves the header; scroll events from the hidden page's
        // list are ignored.
        if (viewPager.getCurrentItem() == 0 && view == ringShowEntity.getListView()) {
            if (isPreHoneycomb) {
                // The header offset is -scrollY clamped at maxScrollOffset: with a limit of -240,
                // scrollY 100 gives -100 and scrollY 300 gives -240, so the header stops once the
                // info layout is fully hidden; here the offset is stored as a positive scroll
                // distance.
                scrollOffset = -Math.max(-scrollY, maxScrollOffset);
                headerView.scrollTo(0, scrollOffset);
                headerView.postInvalidate();
            } else {
                // From API 11 the same clamped value is applied as a translation, which needs no
                // redraw request.
                headerView.setTranslationY(Math.max(-scrollY, maxScrollOffset));
            }
        } else if (viewPager.getCurrentItem() == 1 && view == ringEntity.getListView()) {
            if (isPreHoneycomb) {
                scrollOffset = -Math.max(-scrollY, maxScrollOffset);
                headerView.scrollTo(0, scrollOffset);
                headerView.postInvalidate();
            } else {
                headerView.setTranslationY(Math.max(-scrollY, maxScrollOffset));
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        String strBtn;

        switch (v.getId()) {
            case R.id.mp_back:
                Intent intentXDU = new Intent();
                // The caller gets "followed" both when the user is followed and when no main-page
                // result was ever loaded; only a loaded result with mIsEnjoyTA false reports "not
                // followed".
                if (null == mainPageResult || mainPageResult.mIsEnjoyTA) {
                    intentXDU.putExtra("key_user_liked_status", true);
                    setResult(Activity.RESULT_OK, intentXDU);
                } else {
                    intentXDU.putExtra("key_user_liked_status", false);
                    setResult(Activity.RESULT_OK, intentXDU);
                }
                finish();
                break;
            case R.id.like_layout: {
                Intent intent = new Intent(this, UserLikePersonActivity.class);
                intent.putExtra("acc", accountInfo);
                intent.putExtra("isme", isMe);
                startActivity(intent);
            }
                break;
            case R.id.mp_like_other_tip:
                toggleEnjoy();
                break;

            case R.id.mp_edit_view:
            case R.id.mp_edit: {
                Intent intent = new Intent(this, MyAccountManagerActivity.class);               
                intent.putExtra("tag_loc", "我的|我的主页");
                startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
                // The first edit click hides the red dot and stores the flag, so the dot stays
                // hidden in later sessions.
                if (showEditTip) {
                    editNewMsgView.setVisibility(View.INVISIBLE);
                    
                    ConfigStore configStore=new ConfigStore();
        			configStore.open("ring_config");
        			configStore.putBoolean("clicked_editinfo", Boolean.valueOf(true));
        			configStore.close();
                }
                FlowerCollector.onEvent(this, "click_edit_userinfo");
                // 我的主页 - 编辑资料
                StatHelper.getInstance().analyseUserOpt("我的|我的主页", accountInfo != null ? accountInfo.mId : "",
                        "我的主页", NewStat.LOCTYPE_USERPAGE, "编辑资料", NewStat.OBJTYPE_USER, "1", 0, null);
            }
                break;

            case R.id.user_id_view:
                if (isMe) {
                    // Both branches copy the external ID to the legacy text clipboard; they differ
                    // in the toast text and in which account id is logged.
                    ClipboardManager xCopyIDText = (ClipboardManager) getSystemService("clipboard");
                    xCopyIDText.setText(userExtId);
                    showToast(getString(R.string.click_ext_id_mine_toast));

                    StatHelper.getInstance().analyseUserOpt("我的主页",
                            accountInfo != null ? accountInfo.mId : "",
                            "我的主页", NewStat.LOCTYPE_USERPAGE, "复制ID", NewStat.OBJTYPE_USER, "501", 0, null);
                } else {
                    ClipboardManager xCopyIDText = (ClipboardManager) getSystemService("clipboard");
                    xCopyIDText.setText(userExtId);
                    showToast(getString(R.string.click_ext_id_other_toast));
                    // TA的主页 - 复制ID
                    if (mainPageResult != null && mainPageResult.mAccountInfo != null) {
                        strBtn = mainPageResult.mAccountInfo.mId;
                    } else if (accountInfo != null) {
                        strBtn = accountInfo.mId;
                    } else {
                        strBtn = "";
                    }
                    StatHelper.getInstance().analyseUserOpt("TA的主页",
                            strBtn,
                            "TA的主页", NewStat.LOCTYPE_USERPAGE, "复制ID", NewStat.OBJTYPE_USER, "501", 0, null);
                }
                break;
            case R.id.fans_layout: {
                Intent intent = new Intent(this, UserFansActivity.class);
                intent.putExtra("acc", accountInfo);
                intent.putExtra("isme", isMe);
                startActivity(intent);
            }
                break;
            case R.id.leavewordbtn:{
            	Intent intent = new Intent(this, LeaveWordBoardActivity.class);  
            	// Without account info no user id is passed, and the board closes itself.
            	intent.putExtra("userid",accountInfo != null ? accountInfo.mId : null);
            	intent.putExtra("tag_loc", "个人主页");
                startActivity(intent);
            	break;
            }  
            case R.id.tab1_layout:
                // Tab clicks only move the pager; the tab highlight and entity switching follow in
                // onPageSelected.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab2_layout:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    private void showToast(String strMsg) {
        Toast toast = Toast.makeText(this, strMsg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnLongClickListener#onLongClick(android.view.View)
     */
    @Override
    public boolean onLongClick(View v) {
        // Long clicks on the name and the ID are consumed and do nothing; every other view also
        // returns true, so no long click falls through.
        switch (v.getId()) {
            case R.id.user_name:
                return true;
            case R.id.user_id:
                return true;
            default:
                break;
        }
        return true;
    }

    /**
     * Flips the follow state for the shown user, or starts login when no user is logged in; it
     * does nothing without an account and nothing on the user's own account.
     */
    private void toggleEnjoy() {
        if (null == accountInfo) {
            return;
        }
        
        ConfigInfo userinfo = AppSession.getInstance().getConfigInfo();
        if ( null != userinfo && userinfo.isLogin() ) {
            String iAccId = userinfo.getUserId();
            if (iAccId == null || !iAccId.equals(accountInfo.mId)) {
                if (null != mainPageResult) {
                    // The state is flipped in the result object when one exists, so the same
                    // object can be flipped back when the request fails.
                    mainPageResult.mIsEnjoyTA = !mainPageResult.mIsEnjoyTA;
                    isLiked = mainPageResult.mIsEnjoyTA;
                } else {
                    isLiked = !isLiked;
                }

                // The label and the application's liked-author set change before the server
                // answers; onBackgroundPoolRequestError undoes both if the call fails.
                if (isLiked) {
                    followButton.setText("已关注");
                    MyApplication.getInstance().addLikedAuthor(accountInfo.mId);
                } else {
                    followButton.setText("+关注");
                    MyApplication.getInstance().removeLikedAuthor(accountInfo.mId);
                }

                SetOrCancelEnjoyRequest req = new SetOrCancelEnjoyRequest(userinfo.getUserId(),
                        accountInfo.mId, isLiked);

                // The hint is the toast text shown only if the request fails, naming the user in
                // the follow or unfollow message.
                String hint;
                if (isLiked) {
                    hint = String.format("由于网络原因，关注\"%s\"失败", accountInfo.mNickName);
                } else {
                    hint = String.format("由于网络原因，取消关注\"%s\"失败", accountInfo.mNickName);
                }

                // mainPageResult is passed as the tag and comes back to the completion and error
                // callbacks, where it may be null.
                MyApplication.getInstance().getThreadPool()
                        .execute(req, hint, mainPageResult, this);
                if (isLiked) {
                    // Statistics use code "21" for following and "22" for unfollowing.
                    analyseUserOptStat(mLoc, accountId,
                            NewStat.OBJTYPE_USER, "21", 0, null);
                } else {
                    analyseUserOptStat(mLoc, accountId,
                            NewStat.OBJTYPE_USER, "22", 0, null);
                }
            }
        } else {
            // Request code 212 brings the user back to onActivityResult, which toggles again after
            // a successful login.
            Intent intent = new Intent(UserMainPageActivity.this, LoginAndBindActivity.class);
            intent.putExtra("login_bind_type", 0);
            startActivityForResult( intent,
                                    212,
                                    R.anim.push_left_in,
                                    R.anim.push_right_out );
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionMagin) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the page already shown does nothing, so entities are switched in and paused
        // only once per change.
        if (position != currentPage) {
            if (0 == position) {
                if (null != ringShowEntity) {
                    ringShowEntity.switchRingShowWks();
                }
            } else if (1 == position) {
                if (null != ringEntity) {
                    // The DIY entity is resumed only while the activity is in the foreground, so
                    // selecting its page during pause does not start it early.
                    if (resumed) {
                        ringEntity.onResume();
                    }
                    ringEntity.switchMakeWork();
                }
            }

            int leftPage = currentPage;
            currentPage = position;
            updateTabs(position);

            // The entity of the page being left is paused; the one just shown stays active.
            switch (leftPage) {
                case 0:
                    if (null != ringShowEntity) {
                        ringShowEntity.onPause();
                    }
                    break;
                case 1:
                    if (null != ringEntity) {
                        ringEntity.onPause();
                    }
                    break;
            }
            if(isPreHoneycomb){
                // With a limit of -240 and a stored scroll distance of 100 the offset passed is
                // -340; the call is skipped when the header has not been scrolled.
                int offset	 = maxScrollOffset - scrollOffset;
                if(scrollOffset!=0)
                {
                    if(position == 0)
                    {
                        ringShowEntity.updateListView(offset);

                    }else{
                        ringEntity.updateListView(offset);
                    }
                }
            }else{
                // The header's current translation and the limit are given to the new page's list
                // so it can match the header position.
                int offset		= (int)headerView.getTranslationY();
                if(position==0){
                    ringShowEntity.updateListView(offset,maxScrollOffset);
                }else if(position==1){
                    ringEntity.updateListView(offset,maxScrollOffset);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @seeandroid.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled; a cancelled login leaves the follow state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // for like
            if (requestCode == 212) {
                // Set before toggleEnjoy so the next onResume keeps the follow label this toggle
                // sets.
                returningFromLogin = true;
                toggleEnjoy();
            } else if (requestCode == 10) {
                // Request code 10 always goes to the ring-show page and its entity, whichever page
                // was showing.
                viewPager.setCurrentItem(0);
                if (ringShowEntity != null) {
                    ringShowEntity.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                // Any other request code is forwarded to the entity of the page that is currently
                // shown.
                if (currentPage == 0) {
                    if (null != ringShowEntity) {
                        ringShowEntity.onActivityResult(requestCode, resultCode, data);
                    }
                } else if (currentPage == 1) {
                    if (null != ringEntity) {
                        ringEntity.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    /**
     * 关闭进度条
     */
    @Override
    public final void dismissWaitDialog() {
        // Clears the field after dismissing, so later calls do nothing until a new dialog is set.
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.DialogInterface.OnCancelListener#onCancel(android.content
     * .DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (dialog instanceof WaitDialog) {
            // Only a wait dialog with request id -2 cancels the outstanding requests; other
            // cancels are ignored.
            switch (((WaitDialog) dialog).requestId) {
                case -2:
                    cancelPendingRequest();
                    cancelRingRequest();
                    break;
                default:
                    break;
            }
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @com.iflytek.control.TimeoutCallback#onTimeout(com.iflytek.control.
     * WaitDialog, int)
     */
    @Override
    public void onTimeout(WaitDialog dlg, int requestType) {
        // A timeout with request type -2 cancels both requests and tells the user the network
        // timed out.
        if (requestType == -2) {
            cancelPendingRequest();
            cancelRingRequest();
            toast(R.string.network_timeout);
        }
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int nRequestCode,
            final StatInfo2 statInfo) {
        // A null result is handled as an error with type -1, which shows the request-failed toast.
        if (null == result) {
            onHttpRequestError(-1,
                    nRequestCode,
                    null,
                    null);
            return;
        }
        // The reply is applied on the UI thread because it updates views; the cast assumes the
        // main-page request is the only one sent with this listener, as in onCreate.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QueryMainPageResult mainPageResult = (QueryMainPageResult) result;
                // A successful reply is applied and cached; a failed one only shows the server's
                // description.
                if (!mainPageResult.requestFailed()) {
                    applyMainPageResult(mainPageResult, true);
                } else {
                    toast(mainPageResult.getDesc());
                }
            }
        });
    }
    
    @Override
    public void onHttpRequestError(int nErrorType, final int nRequestCode, String message,
            final StatInfo2 statInfo) {
        // Every main-page error, whatever its type, shows the same failure toast on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast(R.string.main_page_request_fail);
            }
        });
    }

    @Override
    public void onBackgroundPoolRequestCompleted(BaseResult result, int nRequestCode,
            String hint, Object tag) {
        // A null or failed result goes through the same error path as a transport error, so the
        // optimistic toggle is undone.
        if (result == null || result.requestFailed()) {
            onBackgroundPoolRequestError(-1,
                    nRequestCode,
                    hint,
                    tag);
        } else {
            Intent intentXD = new Intent();
            // On success the new follow state is logged as a server statistic with code "21" or
            // "22" and set as the activity result, which stays in place unless the back button
            // sets it again.
            if (isLiked) {
                analyseServerStat1(mLoc, accountId,
                        NewStat.OBJTYPE_USER, "21", "1", "成功", "", null, 0, null);
                intentXD.putExtra("key_user_liked_status", true);
                setResult(Activity.RESULT_OK, intentXD);
            } else {
                analyseServerStat1(mLoc, accountId,
                        NewStat.OBJTYPE_USER, "22", "1", "成功", "", null, 0, null);
                intentXD.putExtra("key_user_liked_status", false);
                setResult(Activity.RESULT_OK, intentXD);
            }
        }
    }

    @Override
    public void onBackgroundPoolRequestError(int nErrorType, int nRequestCode, final String hint,
            final Object tag) {
        switch (nRequestCode) {
            // Only request code 145 is handled; errors for other codes change nothing.
            case 145:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // the request failed, so the follow state is switched back
                        if (null != tag) {
                            // The tag is the main-page result toggleEnjoy flipped, so flipping it
                            // again restores the state from before the click; without a result
                            // isLiked alone is flipped.
                            QueryMainPageResult result = (QueryMainPageResult) tag;
                            result.mIsEnjoyTA = !result.mIsEnjoyTA;
                            isLiked = result.mIsEnjoyTA;
                        } else {
                            isLiked = !isLiked;
                        }
                        if (isLiked) {
                            followButton.setText("已关注");
                            if (accountInfo != null) {
                                MyApplication.getInstance().addLikedAuthor(accountInfo.mId);
                            }
                        } else {
                            followButton.setText("+关注");
                            if (accountInfo != null) {
                                MyApplication.getInstance().removeLikedAuthor(accountInfo.mId);
                            }
                        }
                        // Shows the hint built in toggleEnjoy, naming the user whose follow change
                        // failed.
                        Toast.makeText(UserMainPageActivity.this, hint, Toast.LENGTH_SHORT).show();
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public void onNotifyNumber(Object eventSrc, int newNum) {
        // Counts from the DIY entity go into mMake and the DIY tab; counts from the ring-show
        // entity go into the account's ring-show count and the first tab. Both are cached under
        // the current account id.
        if (eventSrc == ringEntity) {
            if (mainPageResult != null) {
                mainPageResult.mMake = newNum;
                AudioInfoCache.saveMainPageResult(mainPageResult, accountInfo.mId);
            }
            // A count of zero or less shows the plain DIY label, matching applyMainPageResult.
            if (newNum > 0) {
                tab2Text.setText("DIY " + NumberFormatHelper.format(newNum));
            } else {
                tab2Text.setText("DIY");
            }
        } else if (eventSrc == ringShowEntity) {
            if (mainPageResult != null) {
                // A result without account info has no count to keep. For your own page the
                // session account's count is kept in step as well.
                if (null != mainPageResult.mAccountInfo) {
                    mainPageResult.mAccountInfo.mRingShowCount = newNum;
                }
                AudioInfoCache.saveMainPageResult(mainPageResult, accountInfo.mId);
            }

            // On the own page the session account's count is also updated, because onResume
            // replaces accountInfo with that account.
            if (isMe) {
                ConfigInfo userinfo = AppSession.getInstance().getConfigInfo();
                AccountInfo account = userinfo.getAccountInfo();
                if (null != account) {
                    account.mRingShowCount = newNum;
                }
            }

            // A count of zero or less shows the plain ring-show label, matching
            // applyMainPageResult.
            if (newNum > 0) {
                tab1Text.setText("铃声MV " + NumberFormatHelper.format(newNum));
            } else {
                tab1Text.setText("铃声MV");
            }
        }
    }
    /** DIY铃声标签状态的获取*/ 
    private void updateDiyTag(){
        // The own page takes its DIY state from the session's configuration; another user's page
        // takes it from the loaded result's account.
        if(isMe)
        {
            ConfigInfo xInf = AppSession.getInstance().getConfigInfo();
            // 判断当前账号是否有购买diy资格
            if (!xInf.isCanOpenDiyRing()) {
                diyTagView.setVisibility(View.GONE);
            } else {
                // 判断该账号是否为DIY用户
                if (xInf.isDiyRingUser2() && xInf.isUserDiyRingStatusValid()) {
                    // The tag shows the DIY image only when the account may open DIY rings, is a
                    // DIY user and has a valid DIY status; with a valid status but no DIY
                    // membership it shows the non-DIY image.
                    diyTagView.setVisibility(View.VISIBLE);
                    diyTagView.setImageResource(R.drawable.vip);
                } else if (xInf.isUserDiyRingStatusValid()){
                    // 显式显示非DIY用户标签
                    diyTagView.setVisibility(View.VISIBLE);
                    diyTagView.setImageResource(R.drawable.notvip);
                } else {
                    // 非DIY用户标签未成功获取，不显示任何内容
                    diyTagView.setVisibility(View.GONE);
                }
            }
        }else{
            // Before a result with account info arrives the tag keeps whatever visibility and
            // image it had.
            if (null != mainPageResult) {
                AccountInfo w=mainPageResult.mAccountInfo;
                if(null!=w)
                {
                    // A DIY value of "-1" hides the tag; any other value shows the DIY or non-DIY
                    // image according to isDiyRingUser2.
                    if("-1".equals(w.getDiyRingUser2()))
                    {
                        diyTagView.setVisibility(View.GONE);
                        diyTagView.setImageResource(R.drawable.vip);
                    }
                    else if(w.isDiyRingUser2())
                    {
                        diyTagView.setVisibility(View.VISIBLE);
                        diyTagView.setImageResource(R.drawable.vip);
                    }else
                    {
                        diyTagView.setVisibility(View.VISIBLE);
                        diyTagView.setImageResource(R.drawable.notvip);
                    }
                }
            }
        }
    }

}
