/*
 * Shows a ranked list of authors in a pull-to-refresh list, filling it first from a cached result
 * and then from the server, with paging through pull-up requests. Results from first-page loads,
 * later pages and timeouts all end up in applyRankResult, which swaps the adapter, toggles the
 * empty view, sets the pull modes and rewrites the cache. A follow tap updates the item and the
 * app-wide followed set at once, then sends the request through the background pool and undoes the
 * change if that request fails. Without a login, a login screen opens and its result replays the
 * pending follow, sometimes after reloading the list; each later resume compares the logged-in
 * user id with savedUserId to decide whether to reload or clear follow flags.
 */
package com.iflytek.ui.ringshow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.config.AppConfig;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.HttpRequestQueue;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryhomeres.AuthorItem;
import com.iflytek.http.protocol.querytalentrank.QueryTalentsRankRequest;
import com.iflytek.http.protocol.querytalentrank.QueryTalentsRankResult;
import com.iflytek.http.protocol.setorcancelenjoyuser.SetOrCancelEnjoyRequest;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.KuRingCordovaActivity;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.ringshow.OnRankScrollListener;
import com.iflytek.ui.viewentity.adapter.AuthorActionListener;
import com.iflytek.ui.viewentity.adapter.TalentRankAdapter;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RingShowTalentRankFragment extends BaseFragment implements
		View.OnClickListener, AbsListView.OnScrollListener, com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>,
		com.iflytek.http.protocol.VolleyResponseListener, AuthorActionListener, BackgroundPoolListener {
	PullToRefreshListView listView;
	TalentRankAdapter adapter;
	/**
	 * Last successfully applied server result; it drives paging, the empty-state choice and
	 * whether a resume reloads.
	 */
	QueryTalentsRankResult result;
	/**
	 * Cached result read by reloadTask, held until the handler applies it on the UI thread.
	 */
	QueryTalentsRankResult pendingResult;
	private ViewStub emptyViewStub;
	private View emptyView;
	private TextView emptyText, ruleText;
	private View rootView;
	/**
	 * Adapter position of the last follow tap, reported with the success statistic.
	 */
	private int pendingPosition;

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
			// hides the pull-to-refresh indicator
			case 100123:
				if (listView != null) {
					listView.onRefreshComplete();
				}
				break;
			// shows the cached list, then refreshes from the server
			case 100122:
				if (pendingResult != null) {
					applyRankResult(pendingResult);
				}
				// Starts the pull-down refresh, which calls onPullDownToRefresh, so a server load
				// follows even when the cache held nothing.
				listView.setRefreshing(true);
				break;
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.talent_rank, null);
		Bundle args = getArguments();
		if (args != null) {
			// The caller's location tag gets a fixed suffix so statistics from this list can be
			// told apart; without arguments mLoc keeps its earlier value.
			mLoc = args.getString("tag_loc") + "|\u8fbe\u4eba\u699c";
		}
		mLocName = "\u8fbe\u4eba\u699c";
		mLocType = NewStat.LOCTYPE_TALENT_RANK;
		listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
		// A 50 dp header height converted to pixels for the screen density, e.g. 150 px at density
		// 3.
		int pHeight = DensityUtils.dip2px(50.0F, mActivity);
		listView.setHeaderDefaultSize(pHeight);
		emptyViewStub = (ViewStub) rootView.findViewById(R.id.query_failed_veiw_stub);
		ruleText = (TextView) rootView.findViewById(R.id.txt_talentrank_rule);
		// The rule link is shown only when the config carries both a rule page URL and a share
		// picture; with no config loaded, the view keeps its layout visibility.
		QueryConfigsResult configs = MyApplication.getInstance().getQueryConfigsResult();
		if (configs != null) {
			if (configs.mDisplayInfo != null &&
					StringUtils.isNotEmpty(configs.mDisplayInfo.mTalenturl) &&
					StringUtils.isNotEmpty(configs.mDisplayInfo.mTalentpic)) {
				ruleText.setVisibility(View.VISIBLE);
			} else {
				ruleText.setVisibility(View.GONE);
			}
		}
		ruleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTalentRule();
			}
		});
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		String tip = mActivity.getString(R.string.talent_rank_tip);
		listView.setPullLabel(tip, PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setRefreshingLabel(tip, PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setReleaseLabel(tip, PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setNeedBack2TopBtn(false);
		return rootView;
	}

	/**
	 * Any missing rule URL or picture falls back to a fixed server address; if no config is loaded
	 * at all, the values from an earlier call are reused, or null on the first call.
	 */
	private void openTalentRule() {
		QueryConfigsResult configs = MyApplication.getInstance().getQueryConfigsResult();
		if (configs != null) {
			if (configs.mDisplayInfo != null && StringUtils.isNotEmpty(configs.mDisplayInfo.mTalenturl)) {
				talentUrl = configs.mDisplayInfo.mTalenturl;
			} else {
				talentUrl = AppConfig.serverAddress("http://rank.example/TalenTrank/index.html");
			}
			if (configs.mDisplayInfo != null && StringUtils.isNotEmpty(configs.mDisplayInfo.mTalentpic)) {
				talentPicUrl = configs.mDisplayInfo.mTalentpic;
			} else {
				talentPicUrl = AppConfig.serverAddress("http://files.example/ringshow/image/drb.png");
			}
		}
		Intent intent = new Intent(mActivity, KuRingCordovaActivity.class);
		intent.putExtra("title", mActivity.getResources().getString(R.string.mv_talentrank_title));
		intent.putExtra("tag_loc", mLoc);
		LogUtils.log("rank_debug", talentUrl);
		intent.putExtra("link_url", talentUrl);
		intent.putExtra("sub_title", mActivity.getResources().getString(R.string.mv_talentrank_sharesubtitle));
		intent.putExtra("share_img_url", talentPicUrl);
		startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
		analyseUserOptStat(mLoc, "\u8fbe\u4eba\u699c\u89c4\u5219", "27", "501", 0, null);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Passes scroll state to the host's listener first, then records the first visible
		// position and the view's top once scrolling stops, so applyRankResult can restore the
		// position after replacing the adapter.
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		if (scrollState == SCROLL_STATE_IDLE && view != null) {
			scrollPosition = view.getFirstVisiblePosition();
			scrollTop = view.getTop();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
	}


	@Override
	public final void onFollowClick(AuthorItem author, int position) {
		// Remembers the tapped row so a successful follow statistic can report it.
		toggleFollow(author);
		pendingPosition = position;
	}

	/**
	 * Author of the latest follow attempt, kept so a login result or a reloaded list can replay
	 * it.
	 */
	private AuthorItem pendingAuthor;
	/**
	 * User id seen at the last follow or resume; refreshOnResume compares it with the current
	 * login to detect a user change.
	 */
	private String savedUserId;

	/**
	 * Flips the follow flag at once and updates the app-wide followed set and the list, then posts
	 * the request. The author item itself is passed as the reason, so a failure can flip that same
	 * object back.
	 */
	private void toggleFollow(AuthorItem author) {
		if (author != null) {
			pendingAuthor = author;
			ConfigInfo info = AppSession.getInstance().getConfigInfo();
			if (info != null && info.isLogin()) {
				savedUserId = info.getUserId();
				// A logged-in user cannot follow themselves; when the ids match, nothing changes.
				if (savedUserId == null || !savedUserId.equals(author.mUserId)) {
					author.mIsUserLiked = !author.mIsUserLiked;
					if (author.mIsUserLiked) {
						MyApplication.getInstance().addFollowedUser(author.mUserId);
					} else {
						MyApplication.getInstance().removeFollowedUser(author.mUserId);
					}
					SetOrCancelEnjoyRequest request = new SetOrCancelEnjoyRequest(info.getUserId()
							, author.mUserId, author.mIsUserLiked);
					// The failure message is built now, while the new state is known, and is only
					// shown if the request fails.
					String dialogMsg = author.mIsUserLiked ?
							String.format("\u7531\u4e8e\u7f51\u7edc\u539f\u56e0\uff0c\u5173\u6ce8\"%s\"\u5931\u8d25", author.mUserName) :
							String.format("\u7531\u4e8e\u7f51\u7edc\u539f\u56e0\uff0c\u53d6\u6d88\u5173\u6ce8\"%s\"\u5931\u8d25", author.mUserName);
					adapter.notifyDataSetChanged();
					MyApplication.getInstance().getThreadPool().sendRequest(request, dialogMsg, author, this);
				}
			} else {
				// Without a login, the tap opens the login screen under request code 124, and
				// onActivityResult then replays pendingAuthor.
				Intent intent = new Intent(mActivity, LoginAndBindActivity.class);
				intent.putExtra("login_bind_type", 0);
				startActivityForResult(intent, 124,
						R.anim.push_left_in, R.anim.push_right_out);
			}
		}
	}

	@Override
	public void onBackgroundPoolRequestCompleted(BaseResult result, int reqType, String dialogMsg, Object reason) {
		// Success only records a statistic whose action code depends on the new follow state; a
		// null or failed result takes the same path as a transport error.
		if (result != null && !result.requestFailed()) {
			if (pendingAuthor != null) {
				if (pendingAuthor.mIsUserLiked) {
					analyseServerStat(mLoc, pendingAuthor.mUserId, NewStat.OBJTYPE_USER, "21", "1", "\u6210\u529f", "", null, pendingPosition, null);
				} else {
					analyseServerStat(mLoc, pendingAuthor.mUserId, NewStat.OBJTYPE_USER, "22", "1", "\u6210\u529f", "", null, pendingPosition, null);
				}
			}
		} else {
			onBackgroundPoolRequestError(-1, reqType, dialogMsg, reason);
		}
	}

	@Override
	public void onBackgroundPoolRequestError(int errorCode, int reqType, final String dialogMsg, final Object reason) {
		// Only request type 145 is reverted and other types are ignored; the revert runs on the UI
		// thread because it touches the adapter and shows a toast.
		switch (reqType) {
			case 145:
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						revertFollow(dialogMsg, reason);
					}
				});
				break;
		}
	}

	// undoes the optimistic follow state change after a failed request
	private void revertFollow(String dialogMsg, Object reason) {
		// Flipping the flag again restores the state from before the tap, and the followed set is
		// brought back in line with it; nothing happens unless the reason is an author and an
		// adapter exists.
		if (reason instanceof AuthorItem && adapter != null) {
			AuthorItem author = (AuthorItem) reason;
			if (author != null) {
				author.mIsUserLiked = !author.mIsUserLiked;
				adapter.notifyDataSetChanged();
				if (author.mIsUserLiked) {
					MyApplication.getInstance().addFollowedUser(author.mUserId);
				} else {
					MyApplication.getInstance().removeFollowedUser(author.mUserId);
				}
			}
			Toast.makeText(mActivity, dialogMsg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always reloads from the first page; the true argument also hides the empty
		// view and shows the list.
		loadTalentRank(true, null);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the page after the current result's page, e.g. index 2 becomes 3, under request
		// id -1 so the reply reaches volleyListener; with nothing more to load, the indicator just
		// closes after half a second.
		if (result != null && result.hasMore()) {
			QueryTalentsRankRequest request = new QueryTalentsRankRequest();
			request.setPageIndex(result.getPageIndex() + 1);
			request.requestId = -1;
			RequestSender2.send(request, volleyListener).execute();
			// The 30-second timer ends in onTickTimeout unless stopTimer runs first in the
			// response.
			startTimer(request.requestId, 30000);
			analyseUserOptStat(mLoc, "", "", "20", 0, null);
		} else {
			mHandler.sendEmptyMessageDelayed(100123, 500L);
		}
	}

	/**
	 * count, when given, asks the server for that many items in one request so a reload can cover
	 * every row already shown; it is parsed with 0 as the fallback.
	 */
	private void loadTalentRank(boolean needId, String count) {
		QueryTalentsRankRequest request = new QueryTalentsRankRequest();
		if (StringUtils.isNotEmpty(count)) {
			request.setCount(NumberUtils.parseInt(count, 0));
		}
		// Replies come to this fragment's onVolleyResponse, which acts only on request id 302.
		RequestSender2.send(request, this).execute();
		startTimer(request.requestId, 30000);
		// needId true also reveals the list at once, before any reply arrives.
		if (needId) {
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onVolleyResponse(BaseResult result, int requestId, boolean hasError, StatInfo2 statInfo) {
		// Errors and null replies are passed on as null, which applyRankResult shows as the
		// network-error empty state only when no list is already shown.
		switch (requestId) {
			case 302:
				stopTimer(requestId);
				if (hasError || result == null) {
					applyRankResult((QueryTalentsRankResult) null);
				} else {
					applyRankResult((QueryTalentsRankResult) result);
				}
				break;
		}
	}

	@Override
	protected void onTickTimeout(int requestId) {
		super.onTickTimeout(requestId);
		// Cancels requests tagged with this id before reporting the timeout.
		HttpRequestQueue.INSTANCE.cancelAll(Integer.valueOf(requestId));
		// For a first-page load, the empty state appears only if nothing was loaded before;
		// otherwise a toast is shown. On every path the refresh indicator is closed afterwards.
		if (requestId == 302) {
			if (this.result == null) {
				applyRankResult((QueryTalentsRankResult) null);
			} else {
				toast(R.string.network_timeout);
			}
		} else if (requestId == -1) {
			toast(R.string.network_timeout);
		}
		mHandler.sendEmptyMessageDelayed(100123, 500L);
	}

	private void applyRankResult(QueryTalentsRankResult result) {
		// Closes the indicator half a second later on every path, success or not.
		mHandler.sendEmptyMessageDelayed(100123, 500L);
		if (result != null) {
			if (result.requestSuccess()) {
				if (emptyView != null) {
					emptyView.setVisibility(View.GONE);
				}
				listView.setVisibility(View.VISIBLE);
				this.result = result;
				// Drops any cached list still held here so the server result takes its place.
				pendingResult = null;
				if (this.result.mTalentRankList == null || this.result.mTalentRankList.isEmpty()) {
					showEmptyState(true, getResources().getString(R.string.ringshow_talentrank_isnull));
					if (adapter != null) {
						adapter.setData(new ArrayList<AuthorItem>());
						adapter.notifyDataSetChanged();
					}
					AppSession.getInstance().getConfigInfo();

				} else {
					showEmptyState(false, null);
					// Installs a fresh adapter over this result's own list on every non-empty
					// result.
					adapter = new TalentRankAdapter(mActivity, this.result.mTalentRankList, this, listView);
					listView.setAdapter(adapter);
					// After a login the reloaded list may contain the author the user tried to
					// follow; checkPendingLike replays that follow once.
					checkPendingLike(this.result.mTalentRankList);
					// Restores the saved position only while it still exists, e.g. position 12 in
					// a 50-item list; an out-of-range position leaves the list at the top.
					if (scrollPosition >= 0 && scrollPosition < result.mTalentRankList.size()) {
						listView.getRefreshableView().setSelectionFromTop(scrollPosition, scrollTop);
					}
					// Pull-up paging is enabled only while the server reports more pages.
					if (this.result.hasMore()) {
						listView.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					AppSession.getInstance().getConfigInfo();

					QueryTalentsRankResult r = this.result;
					// Only non-empty lists are cached, for two days, so an empty reply never
					// overwrites a usable cache entry.
					if (r != null && r.mTalentRankList != null && !r.mTalentRankList.isEmpty()) {
						CacheForEverHelper.putForDays("create_ringshow_talents", r, 2);
					}
				}
			} else {
				// A failure reported by the server keeps a shown list and toasts the message; with
				// nothing shown, the message becomes the empty-state text.
				if (this.result != null && this.result.size() > 0) {
					toast(result.getReturnDesc());
				} else {
					showEmptyState(true, result.getReturnDesc());
				}
			}
		} else {
			if (this.result == null || this.result.size() <= 0) {
				showEmptyState(true, getString(R.string.network_exception_retry_later));
			}
		}
	}

	/**
	 * A null info shows the generic network-failure tip, and the empty view also acts as a retry
	 * button.
	 */
	private void showEmptyState(boolean show, String info) {
		if (show) {
			if (emptyView == null) {
				emptyView = emptyViewStub.inflate();
				// A ViewStub cannot be inflated twice, so the stub reference is dropped and later
				// calls reuse emptyView.
				emptyViewStub = null;
				emptyText = (TextView) emptyView.findViewById(R.id.empty_image);
			}
			if (info != null) {
				emptyText.setText(info);
			} else {
				emptyText.setText(R.string.net_fail_tip);
			}
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setOnClickListener(this);
			listView.setVisibility(View.GONE);
		} else {
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			listView.setVisibility(View.VISIBLE);
		}
	}

	private void checkPendingLike(List<AuthorItem> mAuthors) {
		// Runs once per login replay: needSelect is cleared before the search so later results do
		// not repeat the follow, and an author already followed in the new list is left alone.
		if (needSelect && pendingAuthor != null &&
				StringUtils.isNotEmpty(pendingAuthor.mUserId)) {
			needSelect = false;
			for (AuthorItem authorItem : mAuthors) {
				if (pendingAuthor.mUserId.equals(authorItem.mUserId) && !authorItem.mIsUserLiked) {
					toggleFollow(authorItem);
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the empty view hides it and starts a pull-down refresh as a retry.
		if (v == emptyView) {
			showEmptyState(false, null);
			listView.setRefreshing(true);
		}
	}

	public OnRankScrollListener scrollListener;
	private AuthorItem selectedAuthor;

	/**
	 * Opens the author's page under request code 101 and passes whether the author is the
	 * logged-in user; an empty author id or no login id gives false.
	 */
	@Override
	public final void onAuthorClick(AuthorItem author, int position) {
		AccountInfo info = new AccountInfo();
		info.mId = author.mUserId;
		info.mNickName = author.mUserName;
		info.mHeadPicUrl = author.mUserPic;
		selectedAuthor = author;
		Intent intent = new Intent(mActivity, UserMainPageActivity.class);
		intent.putExtra("tag_loc", mLoc);
		intent.putExtra("bindinfo", info);
		boolean isme = false;
		String userId = info.mId;
		if (StringUtils.isEmpty(userId)) {
			isme = false;
		} else {
			String loginUserId = AppSession.getInstance().getConfigInfo().getUserId();
			if (StringUtils.isEmpty(loginUserId)) {
				isme = false;
			} else {
				isme = loginUserId.equals(userId);
			}
		}
		intent.putExtra("isme", isme);
		intent.putExtra("key_fromtype", "fromtype_ringshow_talent");
		startActivityForResult(intent, 101,
				R.anim.push_left_in, R.anim.push_right_out);
		analyseUserOptStat(mLoc, author.mUserId, NewStat.OBJTYPE_USER, "1", position, null);
	}

	@Override
	public void reLoadData() {
		if (result != null && result.mTalentRankList != null && result.mTalentRankList.size() > 0) {
			refreshOnResume();
		} else {
			if (!CacheForEverHelper.runAsync(reloadTask)) {
				reloadTask.run();
			}
		}
	}

	/**
	 * Set after a login when the list is reloaded; it tells checkPendingLike to replay the follow
	 * on the next applied result.
	 */
	private boolean needSelect;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 101:
					// Back from an author page, the follow flag is read again from the app-wide
					// set, since it may have changed there.
					if (selectedAuthor != null) {
						selectedAuthor.mIsUserLiked =
								MyApplication.getInstance().isFollowedUser(selectedAuthor.mUserId);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					break;
				case 124:
                    // After a login, the next resume is skipped so it does not start its own
                    // reload. Lists over 1000 rows replay the follow at once; smaller ones reload
                    // the same number of rows, e.g. 40, and replay it through checkPendingLike.
                    // With no list, the follow is replayed directly.
                    skipNextLoad = true;
                    if (result != null && result.mTalentRankList != null && !result.mTalentRankList.isEmpty()) {
                        int count = result.mTalentRankList.size();
                        if (count > 1000) {
                            toggleFollow(pendingAuthor);
                        } else {
                            needSelect = true;
                            loadTalentRank(false, String.valueOf(count));
                        }
                    } else {
                        toggleFollow(pendingAuthor);
                    }
                    break;
			}
		}
	}

	private Runnable reloadTask = new Runnable() {
		@Override
		public void run() {
			// reads the cached rank list and hands it to the handler
			pendingResult = (QueryTalentsRankResult) CacheForEverHelper.get("create_ringshow_talents");
			mHandler.sendEmptyMessage(100122);
		}
	};

	/**
	 * The first resume only loads the cache, and the cached-result handler message then starts the
	 * server refresh; later resumes go through refreshOnResume.
	 */
	private boolean firstResume = true;

	@Override
	public void onResume() {
		super.onResume();
		if (firstResume) {
			CacheForEverHelper.runAsync(reloadTask);
			firstResume = false;
		} else {
			refreshOnResume();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels queued requests tagged 302 when the fragment is destroyed.
		HttpRequestQueue.INSTANCE.cancelAll(Integer.valueOf(302));
	}

	/**
	 * Set by the login result so the next resume does not reload again.
	 */
	private boolean skipNextLoad;

	/**
	 * Reacts to login changes since the last resume. A new or different user reloads as many rows
	 * as are shown (up to 1000, else the default count) so follow flags match that user; when
	 * nothing is shown, it does a full refresh from the top. Logging out clears every follow flag
	 * in place, and with the same user only an unloaded, activated list is refreshed.
	 */
	private void refreshOnResume() {
		if (skipNextLoad) {
			skipNextLoad = false;
		} else {
			ConfigInfo info = AppSession.getInstance().getConfigInfo();
			if (info != null && info.isLogin()) {
				String newId = info.getUserId();
				if (StringUtils.isEmpty(savedUserId)) {
					if (result != null && result.mTalentRankList != null && !result.mTalentRankList.isEmpty()) {
						int count = result.mTalentRankList.size();
						if (count <= 1000) {
							loadTalentRank(false, String.valueOf(count));
						} else {
							loadTalentRank(false, null);
						}
					} else {
						scrollPosition = 0;
						listView.setRefreshing(true);
					}
				} else {
					if (!savedUserId.equals(newId)) {
						if (result != null && result.mTalentRankList != null && !result.mTalentRankList.isEmpty()) {
							int count = result.mTalentRankList.size();
							if (count <= 1000) {
								loadTalentRank(false, String.valueOf(count));
							} else {
								loadTalentRank(false, null);
							}
						} else {
							scrollPosition = 0;
							listView.setRefreshing(true);
						}
					} else {
						if (result == null && mIsActivated && listView != null) {
							listView.setRefreshing(true);
						}
					}
				}
				// Stored for the next resume's comparison.
				savedUserId = newId;
			} else {
				if (StringUtils.isNotEmpty(savedUserId)) {
					if (result != null && result.mTalentRankList != null && !result.mTalentRankList.isEmpty()) {
						for (AuthorItem authorItem : result.mTalentRankList) {
							authorItem.mIsUserLiked = false;
							adapter.notifyDataSetChanged();
						}
					} else {
						scrollPosition = 0;
						listView.setRefreshing(true);
					}
				} else {
					if (result == null && mIsActivated && listView != null) {
						listView.setRefreshing(true);
					}
				}
				savedUserId = null;
			}
		}
	}

	/**
	 * Separate listener for next-page requests (id -1); a failure only shows a toast and closes
	 * the indicator, keeping the list that is shown.
	 */
	private VolleyResponseListener volleyListener = new VolleyResponseListener() {
		@Override
		public void onVolleyResponse(BaseResult result, int requestId, boolean hasError, StatInfo2 statInfo) {
			switch (requestId) {
				// next page request
				case -1:
					stopTimer(requestId);
					if (hasError || result == null) {
						toast(R.string.network_exception_retry_later);
						mHandler.sendEmptyMessageDelayed(100123, 500L);
					} else {
						applyRankResult((QueryTalentsRankResult) result);
					}
					break;
			}
		}
	};
	/**
	 * First visible position and top, saved when scrolling stops and reset to 0 before a full
	 * refresh from the top.
	 */
	private int scrollPosition = 0;
	private int scrollTop = 0;
	String talentUrl = null;
	String talentPicUrl = null;
}
