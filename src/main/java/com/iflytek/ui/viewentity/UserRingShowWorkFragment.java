/*
 * Lists one user's ring-show works in a pull-to-refresh list, loading them page by page and
 * switching between the list, a network-error view and two kinds of empty view. queryRingShowWorks
 * sends a RingShowWorksRequest. The reply reaches onVolleyResponse, or onTimeout when the timer
 * expires, and both route into onQueryRingShowResult. That method either replaces or merges
 * mUserResult, rebuilds or refreshes the adapter, and calls switchUserView to pick the visible
 * view. mUserResult is the single backing list, and mResultTotal is the count reported to the
 * number listener. Both are also edited in place by detail-screen results, release results and the
 * release broadcasts handled by ReleaseReceiver.
 */
package com.iflytek.ui.viewentity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpCancelHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.http.protocol.ringshow.request.RingShowWorksRequest;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Ranking_Result;
import com.iflytek.http.protocol.ringshow.response.S_RingShow_Result;
import com.iflytek.http.releaseringshow.RingShowReleaseItem;
import com.iflytek.http.releaseringshow.ReleaseRingShowActions;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.ringshow.ReleaseRingShowActivity;
import com.iflytek.ui.ringshow.RingShowClickListener2;
import com.iflytek.ui.ringshow.RingShowWorkAdapter;
import com.iflytek.ui.ringshow.RingshowDetailActivity;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.IntParser;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.StatUtil;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for clicks, list scrolling, pull refresh, network responses and
 * item taps in the adapter.
 */
public class UserRingShowWorkFragment extends BaseBLIVFragment implements
	View.OnClickListener,
	AbsListView.OnScrollListener,
	PullToRefreshBase.OnRefreshListener2<ListView>,
	RequestManager.ResponseListener,
	RingShowClickListener2{
	
	/**
	 * Argument keys written by getInstance and read back in onCreate.
	 */
	public static final String KEY_ACCOUNT_INFO = "key_account_info";
	public static final String KEY_IS_ME = "key_is_me";
	
	/**
	 * Handler message that ends the pull-up refresh state when no page request was actually sent.
	 */
	private static final int MSGID_REQUEST_MORE_COMPLETE = 100100;
	
	private PullToRefreshListView mRefreshView;
	private ViewStub mEmptyVS;
	private View mEmptyView;
	
	private View mListViewHeader;//ListView顶部的空View
	/**
	 * Stored so the empty views get the same top padding, and so getScrollY can add it once the
	 * list has scrolled past the first rows.
	 */
	private int mHeaderHeight;
	
	/**
	 * Receives the list's computed scroll offset from onScroll, letting the host move its own
	 * header.
	 */
	private OnListViewScrollListener mHeaderScrollListener;
	
	private ViewStub mMineEmptyVS;
	private View mMineEmptyView;
	private View mMineEmptyReleaseBtn;
	
	private RingShowWorkAdapter mUserAdapter;
	private Q_RingShow_Ranking_Result mUserResult;
	
	/**
	 * Item last opened in the detail screen; onActivityResult edits this same object in place when
	 * the detail screen returns.
	 */
	private RingShowItem mCurDetailItem;
	
	private AccountInfo mBindInfo;
	
	private boolean mIsMe = false;
	
	/**
	 * Cleared only in onViewCreated when the fragment is already visible; setUserVisibleHint
	 * triggers a load only after it has been cleared.
	 */
	private boolean mFirstVisible = true;
	private boolean mIsFristEnter = true;
	private TextView mUserEmptyTV;
	
	/**
	 * Local placeholder for a work that has just been released, whose id holds the release uuid.
	 * ReleaseReceiver matches broadcasts against that id and then clears the field.
	 */
	private RingShowItem mReleaseItem;
	
	private ReleaseReceiver mReleaseReceiver;
	
	/**
	 * The location tag is stored under "tag_loc"; onCreate appends a fixed suffix to it to build
	 * mLoc.
	 */
	public static UserRingShowWorkFragment getInstance(
			AccountInfo accountInfo,boolean isMe,String loc) {
		UserRingShowWorkFragment f = new UserRingShowWorkFragment();
		Bundle b = new Bundle();
		b.putSerializable(KEY_ACCOUNT_INFO, accountInfo);
		b.putBoolean(KEY_IS_ME, isMe);
		b.putString("tag_loc", loc);
		f.setArguments(b);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		// The instanceof check also fails on a missing value, leaving mBindInfo null. In that case
		// getUserId returns null until setAccountInfo supplies an account.
		if(b.getSerializable(KEY_ACCOUNT_INFO) instanceof AccountInfo) {
			mBindInfo = (AccountInfo)b.getSerializable(KEY_ACCOUNT_INFO);
		}
		mIsMe = b.getBoolean(KEY_IS_ME);
		// mLoc, mLocName and mLocType are inherited statistics fields that go out with tracking
		// events and activity extras.
		mLoc = b.getString("tag_loc")+"|来电MV";
		mLocName = "来电MV";
		mLocType=NewStat.LOCTYPE_USERPAGE;
	}
	
	private NotifyNumberListener mNumberListener;
	
	public void setNumberListener(NotifyNumberListener l) {
		mNumberListener = l;
	}
	
	/**
	 * The three playback hooks are stubbed here and return null or false.
	 */
	@Override
	protected String formatAudioCacheFileName(Object object) {
		return null;
	}

	@Override
	protected PlayableItem createPlayableItem(Object object, String playTag) {
		return null;
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem p1, PlayableItem p2,
			int type1, int type2) {
		return false;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.reflistview3, null);
		
		mRefreshView = (PullToRefreshListView)view.findViewById(R.id.list_view);
		mRefreshView.setClickBackTopListener(new PullToRefreshListView.ClickBackTopListener() {
			@Override
			public void onClickBackTop() {
				StatUtil.onEvent(mActivity, "back_top");
			}
		});
		mEmptyVS = (ViewStub)view.findViewById(R.id.view_stub);
		mMineEmptyVS = (ViewStub)view.findViewById(R.id.view_stub_release);
		
		// Converts 50 dp to pixels for the pull header's default size.
		mRefreshView.setHeaderDefaultSize(DensityUtils.dip2px(50.0F, mActivity));
		
		mUserEmptyTV = (TextView)view.findViewById(R.id.empty_text_tip);
		
		//ListView顶部的占位View，高度由setListViewHeaderHeight设置
		mListViewHeader = new View(mActivity);
		// Blank spacer row whose height the host sets through setListViewHeaderHeight. It is added
		// before any adapter is set, because older Android versions reject addHeaderView after
		// setAdapter.
		mListViewHeader.setBackgroundColor(Color.WHITE);
		((ListView)mRefreshView.getRefreshableView()).addHeaderView(mListViewHeader);
		
		((ListView)mRefreshView.getRefreshableView()).setFastScrollEnabled(false);
		
		mRefreshView.setOnRefreshListener(this);
		mRefreshView.setOnScrollListener(this);
		
		// Registers only once per fragment, because registerBroadCast checks for a null receiver;
		// unregistering happens only in onDestroy, so the receiver outlives view recreation.
		registerBroadCast();
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// If the fragment is visible when its view is created, the first-visibility flag is
		// consumed here. Otherwise it stays set, and the initial load comes from onResume instead.
		if(mFirstVisible && getUserVisibleHint()) {
			mFirstVisible = false;
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Visibility changes before the view exists are ignored. Hiding the fragment calls onPause
		// directly, which stops timers and ends any refresh animation.
		if(getView() != null) {
			if(isVisibleToUser) {
				if(!mFirstVisible) {
					switchRingShowWks();
				}
			}
			else {
				onPause();
			}
		}
	}
	
	/**
	 * 供开发者调用，设置ListViewHeader高度
	 */
	public void setListViewHeaderHeight(int height){
		// The height is applied to the spacer row and used as top padding on all three empty
		// views. Views not yet inflated are skipped and padded later when they are shown.
		mHeaderHeight = height;
		if(mListViewHeader != null){
			mListViewHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeaderHeight));
		}
		updateViewPadding(mUserEmptyTV);
		updateViewPadding(mMineEmptyView);
		updateViewPadding(mEmptyView);
	}

	private void updateViewPadding(View view) {
		if(view != null){
			view.setPadding(0, mHeaderHeight, 0, 0);
		}
	}
	
	public void setHeaderScrollListener(OnListViewScrollListener l){
		mHeaderScrollListener = l;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Only the inner ListView's scrolls are reported, and the offset comes from getScrollY.
		if (view == mRefreshView.getRefreshableView()){
			int scrollY = getScrollY(view);
			if (mHeaderScrollListener != null){
				mHeaderScrollListener.onScrollListener(view,scrollY);
			}
		}
	}
	
	/**
	 * 获取它自身的滚动距离
	 */
	public int getScrollY(AbsListView view) {
		// Below position 2 the offset is just the negated top of the first visible child. Beyond
		// that, every row is assumed to be as tall as the first visible child. Example: position
		// 3, top -20, child height 200 and header height 300 give 20 + 600 + 300 = 920.
		View c = view.getChildAt(0);//第一个可见的view
		if (c == null)
			return 0;
		
		int firstVisiblePosition = view.getFirstVisiblePosition();
		int top = c.getTop();
		int h = 0;
		if(firstVisiblePosition < 2){
			h = -top;
		}else{
			h =-top + firstVisiblePosition * c.getHeight() + (mHeaderHeight);
		}
		return h;
	}
	
	/**
	 * 更新ListView位置
	 */
	public void updateListView(int spaceH) {
		// Acts only for a non-zero space while the list is at its top, placing adapter position 1
		// spaceH pixels below the list top.
		if(spaceH != 0 && ((ListView)mRefreshView.getRefreshableView()).getFirstVisiblePosition() <= 0){
			((ListView)mRefreshView.getRefreshableView()).setSelectionFromTop(1, spaceH);
		}
	}

	/**
	 * changeY is drawY minus tabsHeight. A zero tabsHeight scrolls position 0 flush to the top.
	 * Otherwise, for example, tabs 100 and drawY 250 give changeY 150 and place position 1 at 150
	 * px. The position-0 branch is taken only when changeY exceeds drawY, meaning tabsHeight is
	 * negative.
	 */
	public void updateListView(int tabsHeight,int drawY){
		int changeY = drawY - tabsHeight;
		if(tabsHeight == 0){
			((ListView)mRefreshView.getRefreshableView()).setSelectionFromTop(0, tabsHeight);
		}else{
			int firstVisiblePosition = ((ListView)mRefreshView.getRefreshableView()).getFirstVisiblePosition();
			if(changeY != 0 || firstVisiblePosition <= 0){
				if(changeY > drawY){
					((ListView)mRefreshView.getRefreshableView()).setSelectionFromTop(0, tabsHeight);
				}else{
					((ListView)mRefreshView.getRefreshableView()).setSelectionFromTop(1, changeY);
				}
			}
		}
	}
	
	/**
	 * 获取ListView
	 */
	public ListView getListView(){
		// Returns null before createView has run.
		return mRefreshView != null ? (ListView)mRefreshView.getRefreshableView() : null;
	}
	
	private void registerBroadCast() {
		// The null check prevents registering twice; the filter covers release completion, release
		// failure and removal by uuid.
		if (mReleaseReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ReleaseRingShowActions.ACTION_RELEASE_COMPLETE);
			filter.addAction(ReleaseRingShowActions.ACTION_RELEASE_FAILED);
			filter.addAction("rm_ringshow_uuid");
			mReleaseReceiver = new ReleaseReceiver();
			mActivity.registerReceiver(mReleaseReceiver, filter);
		}
	}
	
	private void unRegisterBroadCast() {
		// Resetting to null lets registerBroadCast register again later.
		if (mReleaseReceiver != null) {
			mActivity.unregisterReceiver(mReleaseReceiver);
			mReleaseReceiver = null;
		}
	}
	
	@Override
	public void onPause() {
		// Assumes the view was created; setUserVisibleHint only calls this when getView is
		// non-null.
		stopAllTimer();
		mRefreshView.onRefreshComplete();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Both the positive and the negated id are cancelled, because page requests after the
		// first go out under the negated msgId.
		HttpCancelHelper.INSTANCE.cancelRequest(283);
		HttpCancelHelper.INSTANCE.cancelRequest(-283);
		unRegisterBroadCast();
		super.onDestroy();
	}
	
	@Override
	public void notifySetColorRingAdapter() {}

	@Override
	public CharSequence getTitle() {
		return "粉丝";
	}
	
	public void switchRingShowWks() {
		// Loads only when nothing has been loaded yet; existing data is not refreshed here.
		if(mUserResult == null) {
			queryRingShowWorks(0,true);
		}
	}
	
	public PullToRefreshListView getRefreshView(){
		return mRefreshView;
	}
	
	/**
	 * Returns false without sending anything when a page beyond 0 is requested but there is no
	 * result or no further page; onPullUpToRefresh relies on that false to end its refresh state.
	 */
	private boolean queryRingShowWorks(int index,boolean isRefresh) {
		String id = getUserId();
		RingShowWorksRequest r = new RingShowWorksRequest(id);
		r.setPageIndex(String.valueOf(index));
		if(index > 0) {
			if(mUserResult == null || !mUserResult.hasMore()) {
				return false;    
			}
			// Later pages carry the page id from the previous result along with the page index.
			r.setPageId(mUserResult.getPageId());
		} 
		if(!isRefresh) {
			// Paging requests carry a negated msgId (283 vs -283) so onVolleyResponse and
			// onTimeout can tell a first-page refresh from a load-more.
			r.setMsgId(-r.getMsgId());
		}
		RequestManager.newRequest(r, this).send();
		// The msgId is read after any negation, so the wait dialog or timer is keyed to the id the
		// response and timeout will carry. A blocking dialog appears only when there is nothing on
		// screen; otherwise a silent timer runs.
		if(mUserResult == null || mUserResult.isEmpty()) {
			showWaitDialog(true, 0, r.getMsgId());
		}
		else {
			startTimer(r.getMsgId(),0);
		}
		mRefreshView.setVisibility(View.VISIBLE);
		// A refresh hides every empty view straight away, so the list shows while the reply is
		// pending.
		if(isRefresh) {
			mUserEmptyTV.setVisibility(View.GONE);
			if(mMineEmptyView != null) {
				mMineEmptyView.setVisibility(View.GONE);
			}
			
			if(mEmptyView != null) {
				mEmptyView.setVisibility(View.GONE);
			}
		}
		return true;
	}
	
	private String getUserId() {
		// When no account info is set, the request is built with a null user id.
		return mBindInfo != null ? mBindInfo.mId : null;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancels the request whose id the wait dialog recorded.
		if(dialog != null && dialog instanceof WaitDialog) {
			HttpCancelHelper.INSTANCE.cancelRequest(((WaitDialog)dialog).requestId);
		}
		super.onCancel(dialog);
	}
	
	@Override
	public void onTimeout(WaitDialog dialog, int msgId) {
		// Clears the inherited load-more flag and dismisses the dialog for every timeout, and the
		// timeout toast below is shown for any msgId.
		mRequestMoreIng = false;
		dismissWaitDialog();
		super.onTimeout(dialog, msgId);
		// Both works-request ids are routed as a refresh failure. That shows the error view only
		// when nothing has loaded, and it skips the paging toast so it is not shown twice. The
		// other id pair only ends the refresh animation.
		switch(msgId) {
		case 283:
		case -283:
			HttpCancelHelper.INSTANCE.cancelRequest(msgId);
			onQueryRingShowResult(null, true);
			break;
		case 148:
		case -148:
			mRefreshView.onRefreshComplete();
			HttpCancelHelper.INSTANCE.cancelRequest(msgId);
			break;
		}
		toast(R.string.network_timeout,"UserLikeMeEntity::2");
	}
	
	private void switchUserView() {
		// No result and an empty list both count as empty.
		boolean empty = mUserResult == null || mUserResult.isEmpty();
		switchUserView(empty);
	}
	
	private void switchUserView(boolean empty) {
		if(mIsMe) {
			// A ViewStub can be inflated only once, so the inflated view is kept and the stub
			// reference dropped. The release button is wired on first inflation.
			if(mMineEmptyView == null) {
				mMineEmptyView = mMineEmptyVS.inflate();
				mMineEmptyReleaseBtn = mMineEmptyView.findViewById(R.id.release_ringshow_btn);
				mMineEmptyReleaseBtn.setOnClickListener(this);
				mMineEmptyVS = null;
			}
		} else {
			mUserEmptyTV.setText("Ta还没有创作过来电MV");
		}
		updateViewPadding(mMineEmptyView);
		setEmptyViewVisilibity(false);
		// The network-error view is hidden first, then exactly one of the list, the own-profile
		// empty view or the other-user empty text is shown. mMineEmptyView is non-null here
		// whenever mIsMe is set, because the block above inflates it.
		if(empty) {
			if(mIsMe) {
				mMineEmptyView.setVisibility(View.VISIBLE);
			} else {
				if(mMineEmptyView != null) {
					mMineEmptyView.setVisibility(View.GONE);
				}
				mUserEmptyTV.setVisibility(View.VISIBLE);
			}
			mRefreshView.setVisibility(View.GONE);
		} else {
			mRefreshView.setVisibility(View.VISIBLE);
			mUserEmptyTV.setVisibility(View.GONE);
			if(mMineEmptyView != null) {
				mMineEmptyView.setVisibility(View.GONE);
			}
		}
	}
	
	private int mResultTotal;

	/**
	 * Negative totals are not reported, while a total of 0 is.
	 */
	private void notifyTotalCount(int total) {//如果总数返回为「0」,则总数显示「0」
		if(mNumberListener != null && total >= 0) {
			mNumberListener.onNotifyNumber(this, total);
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> parent) {
		// Pull-down always reloads page 0 and replaces the data when the reply is non-empty.
		queryRingShowWorks(0,true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> parent) {
		// When no request goes out, the refresh is ended through the handler message; otherwise
		// the footer would stay in its refreshing state. The next page index is the current one
		// plus 1.
		if(mUserResult == null) {
			mHandler.obtainMessage(MSGID_REQUEST_MORE_COMPLETE).sendToTarget();
		}
		else if(!queryRingShowWorks(mUserResult.getPageIndex()+1,false)) {
			mHandler.obtainMessage(MSGID_REQUEST_MORE_COMPLETE).sendToTarget();
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		case MSGID_REQUEST_MORE_COMPLETE:
			mRefreshView.onRefreshComplete();
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Tapping the network-error view hides it and retries page 0.
		if(v == mEmptyView) {
			setEmptyViewVisilibity(false);
			queryRingShowWorks(0,true);
			return;
		}
		
		// Request code 10 matches the release branch in onActivityResult, which inserts the new
		// work as a local placeholder.
		if(v == mMineEmptyReleaseBtn) {
			Intent i = new Intent(mActivity,ReleaseRingShowActivity.class);
			i.putExtra("wksrc", "4");
			i.putExtra("showDialog", false);
			i.putExtra("tag_loc", mLoc);
			startActivityForResult(i, 10, R.anim.push_left_in, R.anim.push_right_out);
			
			analyseUserOptStat(mLoc, "制作来电MV", "", "35", 0, null);
		}
	}
	
	private void setEmptyViewVisilibity(boolean show) {
		if(show) {
			// The error view is inflated lazily once, and the stub reference is then dropped for
			// the same single-inflate reason as the mine-empty view.
			if(mEmptyView == null) {
				mEmptyView = mEmptyVS.inflate();
				mEmptyView.setOnClickListener(this);
				mEmptyVS = null;
			}
			updateViewPadding(mEmptyView);
			mEmptyView.setVisibility(View.VISIBLE);
			TextView tv = (TextView)mEmptyView.findViewById(R.id.empty_image);
			
			// On screens 480 px wide or narrower the error image is removed. Otherwise bounds are
			// set first, because setCompoundDrawables draws only drawables that already have
			// bounds.
			if(ScreenUtils.getScreenWidth((Context) mActivity) <= 480) {
				tv.setCompoundDrawables(null, null, null, null);
			}
			else {
				Drawable d = getResources().getDrawable(R.drawable.error_def_img);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				tv.setCompoundDrawables(null,d,null,null);
			}
			mRefreshView.setVisibility(View.GONE);
			mUserEmptyTV.setVisibility(View.GONE);
			if(mMineEmptyView != null) {
				mMineEmptyView.setVisibility(View.GONE);
			}
		} else {
			if(mEmptyView != null) {
				mEmptyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 0 on every resume while there is no data, including after a failed or empty
		// load; isAdded guards against running while detached.
		if(isAdded() && (mUserResult == null || mUserResult.isEmpty())) {
			setEmptyViewVisilibity(false);
			queryRingShowWorks(0, true);
		}
	}
	
	@Override
	public void onVolleyResponse(BaseResult result, int msgId, boolean isCache,
			ServerInfo si) {
		// The timer is stopped and the refresh animation ended for any msgId before the id is
		// checked.
		stopTimer(msgId);
		mRefreshView.onRefreshComplete();
		switch(msgId) {
		case -283:
			// Cached responses are treated the same as no response, so only fresh network data is
			// shown.
			if(result == null || isCache) {
				onQueryRingShowResult(null, false);
			} else {
				onQueryRingShowResult(result, false);
			}
			break;
		case 283:
			dismissWaitDialog();
			if(result == null || isCache) {
				onQueryRingShowResult(null, true);
			} else {
				onQueryRingShowResult(result, true);
			}
			break;
		}
	}
	
	private void onQueryRingShowResult(BaseResult result,boolean isRefresh) {
		// With no result, the error view appears only if nothing was loaded before. Only a failed
		// page load shows a retry toast, so refresh failures are not toasted twice after
		// onTimeout's own toast.
		if(result == null) {
			if(mUserResult == null) {
				setEmptyViewVisilibity(true);
			}
			if(!isRefresh) {
				toast(R.string.network_exception_retry_later);
			}
		}
		else if(isRefresh) {
			// A failed refresh keeps any existing list and shows the error view only when there
			// was no data at all.
			if(result.requestFailed()) {
				if(mUserResult == null) {
					setEmptyViewVisilibity(true);
				}
			}
			else if(((Q_RingShow_Ranking_Result)result).isEmpty()) {
				// An empty reply leaves mUserResult unchanged, and switchUserView decides what to
				// show from that unchanged result.
				switchUserView();
			} else {
				// A non-empty refresh replaces the result and builds a new adapter over its list.
				// Pull-up is enabled only while more pages exist; otherwise the no-more footer is
				// shown.
				mUserResult = (Q_RingShow_Ranking_Result)result;
				if(mUserResult != null && mUserResult.hasMore()) {
					mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				} else {
					mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
					mRefreshView.showNoMoreFooter();
				}
				if(mUserResult != null) {
					mResultTotal = mUserResult.getTotal();
				}
				mUserAdapter = new RingShowWorkAdapter(mActivity,mUserResult.mRingShowList,this);
				mRefreshView.setAdapter(mUserAdapter);
				notifyTotalCount(mResultTotal);
				switchUserView();
			}
		} else{
			// Page replies are merged into the existing result and the adapter is redrawn. The
			// pull mode is then updated whether or not the page succeeded.
			if(result.requestFailed()) {
				toast(result.getReturnDesc());
			} else {
				Q_RingShow_Ranking_Result ranking = (Q_RingShow_Ranking_Result)result;
				mUserResult.merge(ranking);
				mUserAdapter.notifyDataSetChanged();
			}
			if(mUserResult != null && mUserResult.hasMore()) {
				mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			} else {
				mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
				mRefreshView.showNoMoreFooter();
			}
		}
	}

	/**
	 * Takes effect on the next query, because getUserId reads mBindInfo each time.
	 */
	public void setAccountInfo(AccountInfo info) {
		mBindInfo = info;
	}
	
	@Override
	public void onClickRingShow(int position) {
		Intent i = new Intent(mActivity, RingshowDetailActivity.class);
		// The tapped position indexes mRingShowList directly. Request code 11 routes the detail
		// screen's result back to the edit branch of onActivityResult.
		mCurDetailItem = mUserResult.mRingShowList.get(position);
		i.putExtra("ringshow_id", mCurDetailItem.id);
		i.putExtra("ringshow_item", mCurDetailItem);
		i.putExtra("tag_loc", mLoc);
		startActivityForResult(i, 11, R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	public void onClickRingShowRetry(RingShowItem item) {
		// The placeholder's and the tapped item's status are both reset to 0 and redrawn before
		// the service retries the release by the item's id.
		if(item != null) {
			if(mReleaseItem != null) {
				mReleaseItem.mReleaseStatus = 0;
			}
			item.mReleaseStatus = 0;
			if(mUserAdapter != null) {
				mUserAdapter.notifyDataSetChanged();
			}
			KuRingManagerService.retryRelease(mActivity, item.id);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 11) {
			// Ignored unless an item was opened and the detail screen returned data.
			if(mCurDetailItem != null && data != null) {
				String count = data.getStringExtra("ringshow_flowers");
				boolean delete = data.getBooleanExtra("ringshow_delete_result_ok", false);
				// A deletion removes the opened item and adjusts the total. Emptying the list
				// reloads page 0 and sets the total to 0; otherwise the total is decremented, so 5
				// becomes 4 and 4 is reported.
				if(delete) {
					if(mUserResult != null && !mUserResult.isEmpty()) {
						mUserResult.mRingShowList.remove(mCurDetailItem);
						if(mUserResult.isEmpty()) {
							if(mUserAdapter != null) {
								mUserAdapter.notifyDataSetChanged();
							}
							queryRingShowWorks(0,true);
							mResultTotal = 0;
						}
						else {
							if(mUserAdapter != null) {
								mUserAdapter.notifyDataSetChanged();
							}
							--mResultTotal;
						}
						notifyTotalCount(mResultTotal);
					}
				} else {
					if(StringUtils.isNotEmpty((CharSequence) count)) {
						if(mBindInfo != null) {
							// The account's flower count is moved by the difference between the
							// new and old counts. For example, old "3" and new "5" add 2 in all.
							// Values that fail to parse count as 0.
							mBindInfo.mFlowerCount -= IntParser.parseInt(mCurDetailItem.flowers, 0);
							mBindInfo.mFlowerCount += IntParser.parseInt(count, 0);
						}
						mCurDetailItem.flowers = count;
						if(mUserAdapter != null) {
							mUserAdapter.notifyDataSetChanged();
						}
					}
					
					boolean is_private = data.getBooleanExtra("ringshow_isprivate_result_ok", false);
					boolean call_show = data.getBooleanExtra("ringshow_cansetphoneshow_result_ok", true);
					// Private forces both priv and setcs to "2". Public sets priv to "1" and takes
					// setcs from the call-show flag, "1" or "2"; the flag defaults to true when
					// the extra is absent.
					if(is_private) {
						mCurDetailItem.priv = "2";
						mCurDetailItem.setcs = "2";
						if(mUserAdapter != null) {
							mUserAdapter.notifyDataSetChanged();
						}
					} else {
						mCurDetailItem.priv = "1";
						if(call_show) {
							mCurDetailItem.setcs = "1";
						} else {
							mCurDetailItem.setcs = "2";
						}
						
						if(mUserAdapter != null) {
							mUserAdapter.notifyDataSetChanged();
						}
					}
					
				}
			}
		} else if(requestCode == 10 && data != null) {
			// The release result is turned into a local placeholder whose id is the release uuid
			// as a string, so later release broadcasts can find it.
			RingShowReleaseItem item = (RingShowReleaseItem)data.getSerializableExtra("ringshow");
			if(item != null) {
				RingShowItem r = new RingShowItem();
				r.content = item.cnt;
				r.rsName = item.rsname;
				r.wkName = item.wkname;
				r.bgImgs = new ArrayList<String>(item.tmpBimgs);
				// The avatar is taken from the currently signed-in account, not from mBindInfo.
				r.userPic = UserManager2.getInstance().getConfig().getAccountInfo().mHeadPicUrl;
				r.id = String.valueOf(item.uuid);
				r.createTime = TimeUtils.getCurrentTime();
				r.mIsLoc = true;
				r.mReleaseStatus = 0;
				mReleaseItem  = r;
				// With no result yet, a fresh result is created around the placeholder and pulling
				// is disabled. Otherwise the placeholder is inserted at index 0 of the existing
				// list.
				if(mUserResult == null) {
					List<RingShowItem> bvs = new ArrayList<RingShowItem>();
					bvs.add(r);
					mUserResult = new Q_RingShow_Ranking_Result();
					mUserResult.addRingShow(r, 0);
					mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
					mUserAdapter = new RingShowWorkAdapter(mActivity, mUserResult.mRingShowList,this);
					mRefreshView.setAdapter(mUserAdapter);
				} else {
					mUserResult.addRingShow(r, 0);
					if(mUserAdapter != null) {
						mUserAdapter.notifyDataSetChanged();
					}
				}
				++mResultTotal;
				notifyTotalCount(mResultTotal);
				// Forces the list to be shown, because it now holds at least the placeholder.
				switchUserView(false);
			}
		}
	}
	
	private class ReleaseReceiver extends BroadcastReceiver {
		/**
		 * vi captures the placeholder before any branch runs, so the failure branch can mark it
		 * even though the completion branch clears the field.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			
			RingShowItem vi = mReleaseItem;
			if(ReleaseRingShowActions.ACTION_RELEASE_COMPLETE.equals(intent.getAction())) {
				String uuid = String.valueOf(intent.getLongExtra(ReleaseRingShowActions.EXTRA_UUID, 0));
				S_RingShow_Result result = (S_RingShow_Result)intent.getSerializableExtra(ReleaseRingShowActions.EXTRA_RESULT);
				// Completion only matters for the current placeholder. A server id replaces the
				// local uuid and sets the status to 2; a missing id reloads page 0 instead.
				if(StringUtils.isNotEmpty((CharSequence) uuid) && mReleaseItem != null && uuid.equals(mReleaseItem.id)) {
					if (result != null && StringUtils.isNotEmpty((CharSequence) result.id)) {
						mReleaseItem.id = result.id;
						mReleaseItem.mReleaseStatus = 2;
						if(mUserAdapter != null) {
							mUserAdapter.notifyDataSetChanged();
						}
					}
					else {
						queryRingShowWorks(0,true);
					}
				}
				// The placeholder is released after any completion broadcast, whether or not its
				// uuid matched.
				mReleaseItem = null;
			} else if("rm_ringshow_uuid".equals(intent.getAction())) {
				// Removal clears the placeholder and removes the first item whose id equals the
				// broadcast uuid; the total count is left as it is.
				mReleaseItem = null;
				String uuid = String.valueOf(intent.getLongExtra("rm_ringshow_uuid", 0));
				if(StringUtils.isNotEmpty((CharSequence) uuid) && mUserResult != null && !mUserResult.isEmpty()) {
					for(RingShowItem item : mUserResult.mRingShowList) {
						if(uuid.equals(item.id)) {
							mUserResult.mRingShowList.remove(item);
							if(mUserResult.isEmpty()) {
								queryRingShowWorks(0, true);
							}
							else {
								if(mUserAdapter != null) {
									mUserAdapter.notifyDataSetChanged();
								}
							}
							// Leaving the loop right after the removal is required, because
							// continuing a for-each over a list that was just modified throws
							// ConcurrentModificationException.
							break;
						}
					}
				}
			} else if(ReleaseRingShowActions.ACTION_RELEASE_FAILED.equals(intent.getAction())) {
				// A failure marks the matching item, and the captured placeholder, with status 1
				// and redraws. The placeholder is kept so a retry can reset it.
				String uuid = String.valueOf(intent.getLongExtra(ReleaseRingShowActions.EXTRA_UUID, 0));
				if(StringUtils.isNotEmpty((CharSequence) uuid)) {
					if (mUserResult != null && mUserResult.size() > 0) {
						for (RingShowItem item : mUserResult.mRingShowList) {
							if(uuid.equals(item.id)) {
								if(vi != null) {
									vi.mReleaseStatus = 1;
								}
								item.mReleaseStatus = 1;
								if(mUserAdapter != null) {
									mUserAdapter.notifyDataSetChanged();
								}
								break;
							}
						}
					}
				}
			}
		}
	}
}
