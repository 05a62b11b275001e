/*
 * Shows the given user's ring-show works in a pull-to-refresh list, loading pages through
 * RingShowWorksRequest. It switches between the list, an empty view and a release prompt, the last
 * two inflated lazily from ViewStubs. createView inflates the layout, sends the first query and
 * registers a broadcast receiver, which onDestroy unregisters. onVolleyResponse passes replies to
 * onQueryRingShowResult, which fills mUserResult and the adapter. After a release,
 * onActivityResult builds a local placeholder (mReleaseItem), and the receiver updates it from
 * broadcasts carrying its uuid; results from the detail screen edit or remove mCurDetailItem in
 * place.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.http.protocol.ringshow.request.RingShowWorksRequest;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Ranking_Result;
import com.iflytek.http.protocol.ringshow.response.S_RingShow_Result;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.releaseringshow.RingShowReleaseItem;
import com.iflytek.http.releaseringshow.ReleaseRingShowAction;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.helper.HttpLogHelper;
import com.iflytek.player.PlayableItem;
import com.iflytek.config.AppConfig;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.KuRingCordovaActivity;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.ringshow.RingshowDetailActivity;
import com.iflytek.ui.ringshow.RingShowAdapter;
import com.iflytek.ui.ringshow.RingShowClickListener;
import com.iflytek.ui.ringshow.ReleaseRingShowActivity;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TimeUtils;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.LogUtils;

import java.util.ArrayList;

/**
 * Acts as its own listener for clicks, pull gestures, network replies and adapter item clicks, so
 * every callback works on the same fields below.
 */
public class MyRingShowViewEntity extends BaseBLIViewEntity implements OnClickListener, OnRefreshListener2<ListView>,
		VolleyResponseListener, RingShowClickListener {
	/**列表的适配器**/
	RingShowAdapter mAdapter;
	/**展示简介的view*/
	LinearLayout strategy_layout;

	/**
	 * Inflated from mEmptyStub the first time an empty state is shown; tapping it re-queries the
	 * first page.
	 */
	private View mEmptyLayout;
	private TextView mEmptyTipTv;
	/**
	 * Set to null right after inflation, from which point mEmptyLayout is non-null, so the stub is
	 * inflated at most once.
	 */
	private ViewStub mEmptyStub;
	/**
	 * Non-null only while registered, which guards against registering or unregistering twice.
	 */
	private ReleaseReceiver mReleaseReceiver;

	/**
	 * Release prompt, inflated from mReleaseStub the first time a successful first page comes back
	 * empty.
	 */
	private View mReleaseLayout;
	private ViewStub mReleaseStub;
	/** 当前正在发布的数据 **/
	RingShowItem mReleaseItem;
	/** 当前查看的铃声秀 **/
	private RingShowItem mCurDetailItem;

	private PullToRefreshListView mListView;
	/**我的铃声秀查询结果**/
	Q_RingShow_Ranking_Result mUserResult;
	/** 攻略页面链接 **/
	String mShareLinkUrl = null;
	/**
	 * Both share fields are set only when configs are loaded; otherwise they keep earlier values,
	 * which may be null, and are passed on as extras.
	 */
	String mShareImageUrl = null;

	/**
	 * Owner whose works are queried; passed to every RingShowWorksRequest.
	 */
	private String userId;

	public MyRingShowViewEntity(Context context, Application application, AnimationActivity activity, String userId,
			String tag) {
		super(context, application, activity);
		this.userId = userId;
		// Stat location is the caller's tag, a pipe, then the section name; for example the tag
		// "home" gives "home|铃声MV".
		this.mLoc = tag + "|" + "铃声MV";
		this.mLocName = "铃声MV";
		this.mLocType = NewStat.LOCTYPE_MY_RINGSHOW;
	}

	/**
	 * 发布结果广播接收器
	 */
	private class ReleaseReceiver extends BroadcastReceiver {

		ReleaseReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A null intent carries no action and is ignored.
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if (ReleaseRingShowAction.ACTION_RELEASE_RESULT.equals(action)) {
				// The uuid extra is a long, so a missing extra becomes 0 and the string "0", which
				// only matches an item whose id is "0".
				String uuid = String.valueOf(intent.getLongExtra(ReleaseRingShowAction.EXTRA_UUID, 0));
				S_RingShow_Result result = (S_RingShow_Result) intent
						.getSerializableExtra(ReleaseRingShowAction.EXTRA_RESULT);
				// Acts only when the result refers to the placeholder that is currently being
				// released.
				if (StringUtils.isNotEmpty(uuid) && mReleaseItem != null && uuid.equals(mReleaseItem.id)) {
					AppStateManager.getInstance().likeTarget = false;
					if (result != null && StringUtils.isNotEmpty(result.id)) {
						// The server id replaces the local uuid, and status 2 marks the item as
						// published, which onClickRingShow requires before it opens details.
						mReleaseItem.id = result.id;
						mReleaseItem.mReleaseStatus = 2;

						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
							if (strategy_layout != null) {
								strategy_layout.setVisibility(View.VISIBLE);
							}
						}
					} else {// 未返回ID，自动刷新视图
						// With no id the placeholder cannot be tied to server data, so the first
						// page is reloaded.
						queryRingShowWorks(0, true);
					}
				}
				// Cleared after every release result, matching or not, so a later result cannot
				// update a stale placeholder.
				mReleaseItem = null;
			} else if ("rm_ringshow_uuid".equals(action)) {
				mReleaseItem = null;
				String uuid = String.valueOf(intent.getLongExtra("rm_ringshow_uuid", 0));
				if (StringUtils.isNotEmpty(uuid) && mUserResult != null && !mUserResult.isEmpty()) {
					for (RingShowItem item : mUserResult.mRingShowList) {
						if (uuid.equals(item.id)) {
							// Removing inside the for-each is followed at once by break, so the
							// iterator never advances past the change.
							mUserResult.mRingShowList.remove(item);
							if (mUserResult.isEmpty()) {
								// Removing the last item triggers a first-page query, and the view
								// shown next is chosen from its reply.
								queryRingShowWorks(0, true);
							} else if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
							break;
						}
					}
				}
			} else if (ReleaseRingShowAction.ACTION_RELEASE_STATUS.equals(action)) {
				String uuid = String.valueOf(intent.getLongExtra(ReleaseRingShowAction.EXTRA_UUID, 0));
				if (StringUtils.isNotEmpty(uuid) && mUserResult != null && mUserResult.size() > 0) {
					for (RingShowItem item : mUserResult.mRingShowList) {
						if (uuid.equals(item.id)) {
							if (mReleaseItem != null) {
								// Status 1 is set on both the placeholder and the matching list
								// item, because a refresh can replace the list with objects other
								// than mReleaseItem.
								mReleaseItem.mReleaseStatus = 1;
							}
							item.mReleaseStatus = 1;

							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
							break;
						}
					}
				}
			}
		}
	}

	private void registerBroadCast() {
		// The receiver registers on the hosting activity for all three actions; the null check
		// keeps repeated calls from registering it twice.
		if (mReleaseReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ReleaseRingShowAction.ACTION_RELEASE_RESULT);
			filter.addAction(ReleaseRingShowAction.ACTION_RELEASE_STATUS);
			filter.addAction("rm_ringshow_uuid");
			mReleaseReceiver = new ReleaseReceiver();
			mActivity.registerReceiver(mReleaseReceiver, filter);
		}
	}

	/**
	 * 解除注册
	 */
	private void unRegisterBroadCast() {
		if (mReleaseReceiver != null) {
			mActivity.unregisterReceiver(mReleaseReceiver);
			mReleaseReceiver = null;
		}
	}

	@Override
	protected String formatAudioCacheFileName(Object data) {
		return null;
	}

	/**
	 * Returns null for every item, so this list builds no playable items.
	 */
	@Override
	protected PlayableItem createPlayableItem(Object data, String sectionName) {
		return null;
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem a, PlayableItem b, int a_R_id, int b_R_id) {
		return false;
	}

	@Override
	protected View createView() {
		View view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.my_ringshow_layout, null);
		strategy_layout = (LinearLayout) view.findViewById(R.id.strategy_layout);
		strategy_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The guide link and image come from the loaded configs when present, otherwise
				// from defaults built by AppConfig.serverAddress.
				QueryConfigsResult result = MyApplication.getInstance().getConfigs();
				if (result != null) {
					if (result.mDisplayInfo != null
							&& StringUtils.isNotEmpty(result.mDisplayInfo.mGuideUrl)) {
						mShareLinkUrl = result.mDisplayInfo.mGuideUrl;
					} else {
						mShareLinkUrl = AppConfig.serverAddress("http://guide.example/OnRankingListGuide/index.html");// 铃声秀规则
					}
					if (result.mDisplayInfo != null
							&& StringUtils.isNotEmpty(result.mDisplayInfo.mGuidepic)) {
						mShareImageUrl = result.mDisplayInfo.mGuidepic;
					} else {
						mShareImageUrl = AppConfig.serverAddress("http://files.example/ringshow/image/rbmj.png");// 默认图标
					}
				}
				Intent intent = new Intent(mContext, KuRingCordovaActivity.class);
				intent.putExtra("title", mContext.getResources().getString(R.string.hotrank_title));
				intent.putExtra("tag_loc", mLoc);
				LogUtils.debug("dev", mShareLinkUrl);
				intent.putExtra("link_url", mShareLinkUrl);
				intent.putExtra("sub_title", mContext.getResources().getString(R.string.hotrank_sharesubtitle));
				intent.putExtra("share_img_url", mShareImageUrl);
				mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
			}
		});
		mEmptyStub = (ViewStub) view.findViewById(R.id.view_stub);
		mReleaseStub = (ViewStub) view.findViewById(R.id.view_stub_release);

		mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		// Header height is 50dp converted to pixels for the current screen density.
		mListView.setHeaderDefaultSize(DensityUtils.dipToPx(50f, mContext));
		ListView lv = (ListView) mListView.getRefreshableView();
		lv.setFastScrollEnabled(false);
		mListView.setOnRefreshListener(this);
		// The first query is sent while the view is still being built; its reply decides whether
		// the list, the empty view or the release prompt is shown.
		queryRingShowWorks(0, true);

		registerBroadCast();

		// 用户行为及路径
		analyseUserOptStat(mLoc, "", "", "1", 0, null);

		return view;
	}

	@Override
	public CharSequence getTitle() {
		return "铃声MV";
	}

	/**
	 * A null or empty list shows the empty view; otherwise the existing adapter gets the list
	 * through setItems, or a new adapter is created and attached on first data, with this entity
	 * as its click listener.
	 */
	private void initGrid(ArrayList<RingShowItem> list) {
		if (list == null || list.isEmpty()) {
			setEmptyView(true, null);
		} else {
			setEmptyView(false, null);
			if (mAdapter != null) {
				mAdapter.setItems(list);
			} else {
				mAdapter = new RingShowAdapter(mContext, (ListView) mListView.getRefreshableView(), list,
						MyRingShowViewEntity.this);
				mListView.setAdapter(mAdapter);
			}
		}
	}

	/**
	 * 超时处理
	 */
	@Override
	public void onTimeout(WaitDialog dialog, int requestCode) {
		// Clears the load-more flag and stops the spinner before the base class handles the
		// dialog, then shows a timeout toast.
		mRequestMoreIng = false;
		mListView.onRefreshComplete();
		HttpLogHelper.logCode(Integer.valueOf(requestCode));
		super.onTimeout(dialog, requestCode);
		toast(R.string.network_timeout, "MyRingShowViewEntity");
	};

	@Override
	protected void handleOtherUIMessage(Message msg) {
		super.handleOtherUIMessage(msg);
		switch (msg.what) {
			// Message 100 is posted by onPullUpToRefresh when it sends no request, so the pull-up
			// spinner still stops.
			case 100:
				mListView.onRefreshComplete();
				break;
		}
	}

	/**
	 * 获取我的铃声秀作品
	 */
	final boolean queryRingShowWorks(int pageIndex, boolean isNormal) {
		// Page 0 is always sent. A later page returns false without sending when there is no
		// earlier result or the server reported no more; the caller must then stop the spinner
		// itself.
		boolean bNeedParseRet = false;
		RingShowWorksRequest request = new RingShowWorksRequest(userId);
		request.setPageIndex(String.valueOf(pageIndex));
		if (pageIndex > 0) {
			// 判断是否还有更多数据的标志
			if (mUserResult == null || !mUserResult.hasMore()) {
				return bNeedParseRet;
			}
			// Later pages send the page id from the previous result along with the index.
			request.setPageId(mUserResult.getPageId());// 分页id
		}
		// 加载更多时使用取反的请求号
		if (!isNormal) {
			// Per the existing comment, the negated value marks a load-more request; its reply
			// arrives in the -283 branch of onVolleyResponse.
			request.timeout = -request.timeout;
		}
		RequestSender2.send(request, this).execute();
		startTimer(request.timeout, 0);

		mListView.setRefreshing(true);
		mListView.setVisibility(View.VISIBLE);
		// While loading, this hides the empty view and, through setEmptyView, the release prompt.
		setEmptyView(false, null);
		return true;
	}

	private void setEmptyView(boolean isEmpty, String tip) {
		// Both branches end by hiding the release prompt, so showReleaseRingShowBtn must call this
		// before it makes the prompt visible.
		if (isEmpty) {
			if (mEmptyLayout == null) {
				mEmptyLayout = mEmptyStub.inflate();
				mEmptyTipTv = (TextView) mEmptyLayout.findViewById(R.id.empty_image);
				mEmptyStub = null;// 释放
				mEmptyLayout.setOnClickListener(this);
			}
			mEmptyLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			// The strategy link is hidden with the list; it only comes back after data loads or a
			// release result arrives.
			strategy_layout.setVisibility(View.GONE);
			// A null or empty tip keeps the layout's default text; every caller here passes null.
			if (StringUtils.isNotEmpty(tip)) {
				mEmptyTipTv.setText(tip);
			}
		} else {
			mListView.setVisibility(View.VISIBLE);
			if (mEmptyLayout != null) {
				mEmptyLayout.setVisibility(View.GONE);
			}
		}
		hideReleaseRingShowBtn();
	}

	private void showReleaseRingShowBtn() {
		// Called first because setEmptyView hides the release layout, which is then shown below.
		setEmptyView(false, null);
		mListView.setVisibility(View.GONE);
		strategy_layout.setVisibility(View.GONE);
		if (mReleaseLayout == null) {
			mReleaseLayout = mReleaseStub.inflate();
			View releaseBtn = mReleaseLayout.findViewById(R.id.release_ringshow_btn);
			releaseBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, ReleaseRingShowActivity.class);
					// Request code 10 returns the released item, from which onActivityResult
					// builds the placeholder.
					intent.putExtra("wksrc", "4");
					intent.putExtra("showDialog", false);
					intent.putExtra("tag_loc", mLoc);
					mActivity.startActivityForResult(intent, 10, R.anim.push_left_in, R.anim.push_right_out);
				}
			});
		} else {
			mReleaseLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideReleaseRingShowBtn() {
		if (mReleaseLayout != null) {
			mReleaseLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any running refresh spinner when the screen is paused.
		mListView.onRefreshComplete();
	}

	@Override
	public void onDestroy() {
		unRegisterBroadCast();
		super.onDestroy();
		// Logs both request codes, the normal one and the load-more one.
		HttpLogHelper.logCode(Integer.valueOf(283));
		HttpLogHelper.logCode(Integer.valueOf(-283));
	}

	/**
	 * 服务器返回处理
	 */
	@Override
	public void onVolleyResponse(BaseResult baseResult, int reqType, boolean bNeedCache, StatInfo2 stat) {
		stopTimer(reqType);
		mListView.onRefreshComplete();
		switch (reqType) {
			case 283:
				// A reply flagged bNeedCache is handled like a missing one, so only fresh results
				// fill the list.
				if (baseResult == null || bNeedCache) {
					onQueryRingShowResult(null, true);
				} else {
					onQueryRingShowResult(baseResult, true);
				}
				break;
			case -283:
				if (baseResult == null || bNeedCache) {
					onQueryRingShowResult(null, false);
				} else {
					onQueryRingShowResult(baseResult, false);
				}
				break;
		}
	}

	private void onQueryRingShowResult(BaseResult result, boolean isNormal) {
		// On a null result the empty view appears only if nothing loaded before, and only a
		// load-more shows the network toast.
		if (result == null) {
			if (mUserResult == null) {
				// 第一次加载
				setEmptyView(true, null);
			}
			if (!isNormal) {// 加载更多
				toast(R.string.network_exception_retry_later);
			}
		} else {
			if (isNormal) {
				if (result.requestFailed()) {
					if (mUserResult == null) {
						// 第一次加载
						setEmptyView(true, null);
					}
				} else {
					// An empty first page shows the release prompt instead of the empty view and
					// keeps the previous mUserResult.
					if (((Q_RingShow_Ranking_Result) result).isEmpty()) {
						showReleaseRingShowBtn();
					} else {
						mUserResult = (Q_RingShow_Ranking_Result) result;
						// When more pages exist, both pull directions are enabled; otherwise only
						// pull-down works and the no-more footer is shown.
						if (mUserResult != null && mUserResult.hasMore()) {
							mListView.setMode(Mode.BOTH);
						} else {
							mListView.setMode(Mode.PULL_FROM_START);
							mListView.showNoMoreFooter();
						}
						initGrid(mUserResult.mRingShowList);
						strategy_layout.setVisibility(View.VISIBLE);
					}
				}
			} else {// 加载更多
				if (result.requestFailed()) {
					toast(result.getReturnDesc());
				} else {
					Q_RingShow_Ranking_Result newRingShow = (Q_RingShow_Ranking_Result) result;
					mUserResult.merge(newRingShow);
					mAdapter.notifyDataSetChanged();// 刷新适配器
				}
				// The paging mode is recomputed even after a failed load-more, using the last
				// successful result.
				if (mUserResult != null && mUserResult.hasMore()) {
					mListView.setMode(Mode.BOTH);
				} else {
					mListView.setMode(Mode.PULL_FROM_START);
					mListView.showNoMoreFooter();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the empty view retries the first page.
		if (v == mEmptyLayout) {
			queryRingShowWorks(0, true);
		}
	}

	@Override
	public void onClickRingShow(RingShowItem item, int position) {
		// Only published items (status 2) open the detail screen. Request code 11 returns any edit
		// or deletion, which is then applied to mCurDetailItem.
		if (item != null && item.mReleaseStatus == 2) {
			mCurDetailItem = item;
			Intent intent = new Intent(mActivity, RingshowDetailActivity.class);
			intent.putExtra("ringshow_id", item.id);
			intent.putExtra("ringshow_item", item);
			intent.putExtra("tag_loc", mLoc);
			mActivity.startActivityForResult(intent, 11, R.anim.push_left_in, R.anim.push_right_out);
		}
	}

	@Override
	public void onClickRingShowRetry(RingShowItem retryItem) {
		if (retryItem != null) {
			if (mReleaseItem != null) {
				// Status 0 restores the in-progress icon on both the placeholder and the retried
				// item before the service resends it by id.
				mReleaseItem.mReleaseStatus = 0;
			}
			retryItem.mReleaseStatus = 0;
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			KuRingManagerService.retryRingShow(mContext, retryItem.id);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		queryRingShowWorks(0, true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载更多
		if (mUserResult == null) {
			// No first page has loaded yet, so there is nothing to append to; message 100 stops
			// the pull-up spinner.
			mUIHandler.obtainMessage(100).sendToTarget();
			return;
		}
		// Asks for the page after the last one loaded; for example, after page 0 it requests page
		// 1.
		boolean flag = queryRingShowWorks(mUserResult.getPageIndex() + 1, false);
		if (!flag) {
			mUIHandler.obtainMessage(100).sendToTarget();
		}
	}

	@Override
	public void notifySetColorRingAdapter() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11) {// 有修改，或删除操作
			if (mCurDetailItem != null && data != null) {
				boolean deleteResultOk = data.getBooleanExtra("ringshow_delete_result_ok", false);
				if (deleteResultOk) {
					if (mUserResult != null && !mUserResult.isEmpty()) {
						// Removes by the item object stored when the detail screen was opened.
						mUserResult.mRingShowList.remove(mCurDetailItem);
						if (mUserResult.isEmpty()) {
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
							// An emptied list triggers a first-page query, and its reply shows
							// either the release prompt or the empty view.
							queryRingShowWorks(0, true);
						} else if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					}
				} else {// 更新数据
					String flowers = data.getStringExtra("ringshow_flowers");
					// The flower count is updated only when a non-empty value is returned.
					if (StringUtils.isNotEmpty(flowers)) {
						mCurDetailItem.flowers = flowers;
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					}
					// 是否是私密操作的结果 服务器返回
					boolean isPrivate = data.getBooleanExtra("ringshow_isprivate_result_ok", false);
					// Defaults to true, so a missing extra counts as phone show allowed.
					boolean isOpenPhoneShow = data.getBooleanExtra("ringshow_cansetphoneshow_result_ok", true);
					// Private sets priv and setcs to "2"; public sets priv to "1" and setcs to "1"
					// or "2" by isOpenPhoneShow, for example public with phone show off gives priv
					// "1", setcs "2".
					if (isPrivate) {
						mCurDetailItem.priv = "2";
						mCurDetailItem.setcs = "2";//如果是私密的，隐藏也被设置为私密
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					} else {// 私密变为非私密
						mCurDetailItem.priv = "1";
						if (isOpenPhoneShow) {
							mCurDetailItem.setcs = "1";
						} else {
							mCurDetailItem.setcs = "2";
						}
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		} else if (requestCode == 10) {
			if (data != null) {
				RingShowReleaseItem ringShow = (RingShowReleaseItem) data
						.getSerializableExtra("ringshow");
				if (ringShow != null) {
					// 伪造一条铃声秀假数据
					RingShowItem item = new RingShowItem();
					// Builds a local placeholder from the release form. Its id is the release
					// uuid, so later broadcasts can find it, and it is marked local and in
					// progress.
					item.content = ringShow.cnt;
					item.rsName = ringShow.rsname;
					item.wkName = ringShow.wkname;
					item.bgImgs = new ArrayList<String>(ringShow.tmpBimgs);
					item.userPic = AppSession.getInstance().getUser().getAccountInfo().mHeadPicUrl;
					item.id = String.valueOf(ringShow.uuid);
					item.createTime = TimeUtils.currentTime();
					item.mIsLoc = true;
					item.mReleaseStatus = 0;// 显示发布中的图标
					item.priv = ringShow.priv;
					item.setcs = ringShow.setcs;
					mReleaseItem = item;
					// A new result holding only the placeholder replaces any loaded list until the
					// next refresh.
					mUserResult = new Q_RingShow_Ranking_Result();
					mUserResult.addRingShow(item, 0);
					initGrid(mUserResult.mRingShowList);
				}
			}
		}
	};
}
