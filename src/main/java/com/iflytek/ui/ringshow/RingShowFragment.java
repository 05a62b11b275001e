/*
 * Shows one column's ring show items in a pull-to-refresh list, merging the server ranking with
 * this device's own uploads that the server may not list yet. The column comes from the fragment
 * arguments and picks the request type, sort order, empty-list text and stat location. reLoadData
 * loads the cached result. A pull-down fetches the first page, handled under tag 275, and a
 * pull-up fetches the next page, handled under tag -1. onVolleyResponse and onTickTimeout then
 * update the list, the empty view and the pull mode. rankingResult holds what is shown.
 * pendingItems holds local uploads, fed by updateItemState and folded into each first page by
 * mergeLocalItems.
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
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.ringshow.request.RingShowAct;
import com.iflytek.http.protocol.ringshow.request.RingShowColumn;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.http.protocol.ringshow.request.RingShowRankRequest;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Ranking_Result;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TimeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 铃声秀Fragment
 * 
 */
public class RingShowFragment extends BaseFragment implements View.OnClickListener,
		AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		VolleyResponseListener, RingShowClickListener {
	/**
	 * Inflated from emptyViewStub the first time an empty state is shown, then reused for every
	 * later empty state.
	 */
	private View emptyView;
	private ViewStub emptyViewStub;
	private TextView emptyTextView;
	/**
	 * Must be set in createView before any response, timeout or handler message arrives, since
	 * those paths use it without a null check.
	 */
	PullToRefreshListView listView;
	private RingShowAdapter adapter;
	
	/**
	 * Read from the "column" argument; while it is null no request is sent, getRequestType returns
	 * null and nothing is cached.
	 */
	RingShowColumn column;
	
	/**
	 * Last first-page result plus any merged pages. Pull-up reads its page index, page id, sindex
	 * and hasMore, and the click and status handlers edit its mRingShowList in place.
	 */
	Q_RingShow_Ranking_Result rankingResult;
	/**
	 * 当前处理状态的铃声秀
	 */
	private RingShowItem pendingItem;
	/**
	 * 
	 * 本地还没有上传服务端成功的铃声秀列表
	 */
	private List<RingShowItem> pendingItems = new ArrayList<RingShowItem>();
	
	/**
	 * Inflates the list layout, wires scroll and refresh callbacks to this fragment, and fills the
	 * stat location fields from the arguments.
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.ringshow_listview_layout,
				null);
		listView = (PullToRefreshListView) contentView
				.findViewById(R.id.listview);
		listView.setNeedBack2TopBtn(false);
		
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		
		emptyViewStub = (ViewStub) contentView.findViewById(R.id.view_stub);
		
		Bundle data = getArguments();
		if (data != null) {
			column = (RingShowColumn) data.getSerializable("column");
			if (column != null) {
				// Stat location is the caller's "tag_loc" followed by "|" and the column name;
				// these fields stay unset when no column is passed.
				mLoc = data.getString("tag_loc") + "|" + column.getNm();
				mLocId = column.id;
				mLocName = column.getNm();
				mLocType = NewStat.LOCTYPE_RINGSHOWSQUARE;
			}
		}
		return contentView;
	}
	
	/**
	 * The cache loader runs only while nothing is shown, so a reload never replaces a list already
	 * on screen; the refresh labels are reset on every call.
	 */
	@Override
	public void reLoadData() {
		if (rankingResult == null || rankingResult.size() <= 0) {
			Runnable rb = new RingShowCacheLoader(this);
			// When runAsync returns false, the loader runs on the calling thread instead, so the
			// cache is read either way.
			boolean result = CacheForEverHelper.runAsync(rb);
			if (!result) {
				rb.run();
			}
		}
		
		String refreshTip = MyApplication.getInstance().getString(
				R.string.ringshow_refresh_default_tip);
		QueryConfigsResult configResult = MyApplication.getInstance().getConfigs();
		if (configResult != null && configResult.mDisplayInfo != null
				&& configResult.mDisplayInfo.mRefTips != null
				&& ! configResult.mDisplayInfo.mRefTips.isEmpty()) {
			// The tips list was checked non-empty, so nextInt gets a positive bound and pos falls
			// in 0..size-1.
			Random random = new Random();
			int pos = random.nextInt(configResult.mDisplayInfo.mRefTips.size());
			refreshTip = configResult.mDisplayInfo.mRefTips.get(pos);
		}
		if (listView != null) {
			// The same tip is used for the pull, refreshing and release labels, and only for
			// pull-from-start.
			listView.setPullLabel(refreshTip, Mode.PULL_FROM_START);
			listView.setRefreshingLabel(refreshTip, Mode.PULL_FROM_START);
			listView.setReleaseLabel(refreshTip, Mode.PULL_FROM_START);
		}
	}
	
	/**
	 * 获取请求的ringshowtype字段值
	 * 
	 * @return
	 */
	private String getRequestType() {
		// Maps column id to ringshowtype: "002" gives "1", "003" gives "2", "001" gives "5", any
		// other id gives "6", and a missing column gives null.
		String type = null;
		if (column != null) {
			if("002".equals(column.id)) {
				type = "1";
			} else if("003".equals(column.id)) {
				type = "2";
			} else if("001".equals(column.id)) {
				type = "5";
			} else {
				type = "6";
			}
		}
		return type;
	}
	
	/**
	 * 修改空状态
	 * 
	 * @param isEmptyState
	 */
	private void setEmptyState(final boolean isEmptyState, final String emptyTip) {
		// Shows exactly one of the empty view and the list. A null or empty emptyTip keeps
		// whatever text the empty view last showed.
		if (isEmptyState) {
			if (emptyView == null) {
				emptyView = emptyViewStub.inflate();
				emptyTextView = (TextView) emptyView
						.findViewById(R.id.empty_image);
				// A ViewStub inflates only once, so the stub is dropped and later calls go through
				// emptyView.
				emptyViewStub = null;
				// Tapping the empty view is the retry path handled in onClick.
				emptyView.setOnClickListener(this);
			}
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			if(StringUtils.isNotEmpty((CharSequence)emptyTip)) {
				emptyTextView.setText(emptyTip);
			}
		} else {
			listView.setVisibility(View.VISIBLE);
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Description: 根据栏目获取空列表提示语
	 * @return
	 */
	private String getEmptyTip() {
		// Column "003" and "002" get their own ranking texts; every other column, or no column,
		// gets the generic no-result text.
		String emptyTip = MyApplication.getInstance().getString(
				R.string.ringshow_nores);
		if(column != null){
			if ("003".equals(column.id)) {
				emptyTip = MyApplication.getInstance().getString(
	                    R.string.ringshow_no_newrank);
			} else if ("002".equals(column.id)) {
				emptyTip = MyApplication.getInstance().getString(
	                    R.string.ringshow_no_hotrank);
			}
		}
		return emptyTip;
	}

	@Override
	public void onVolleyResponse(BaseResult result, int tag, boolean isCache,
			StatInfo2 statInfo) {
		// Stops the timeout for this tag first, so onTickTimeout does not also handle a request
		// that has answered.
		stopTimer(tag);
		dismissWaitDialog();
		
		if (tag == 275) {
			listView.onRefreshComplete();
			// A cached or null answer counts as a network failure: keep the list shown with a
			// toast, or show the empty state if there is none.
			if(isCache || result == null) {
				if(rankingResult != null && rankingResult.size() > 0) {
					toast(R.string.network_exception_retry_later);
				} else {
					setEmptyState(true, getEmptyTip());
				}
			} else {
				Q_RingShow_Ranking_Result localResult = (Q_RingShow_Ranking_Result) result;
				if(localResult.requestSuccess()) {
					if(localResult.size() > 0) {
						setEmptyState(false, null);
						// The result cached for the column is a separate object with its own new
						// list, filled by merge before mergeLocalItems inserts local items into
						// rankingResult's list.
						Q_RingShow_Ranking_Result sResult = new Q_RingShow_Ranking_Result();
						sResult.mRingShowList = new ArrayList<RingShowItem>();
						sResult.merge(localResult);
						if (column != null) {
							CacheForEverHelper.saveRingShowColumnResult(
									sResult, column.id);
						}
						rankingResult = localResult;
						
						try {
							mergeLocalItems(rankingResult.mRingShowList);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						showRingShows(rankingResult.mRingShowList);
						
						// Pull-up stays on only while the server reports more pages. Otherwise
						// only pull-down remains and listView.showNoMoreFooter() runs.
						if(rankingResult.hasMore()) {
							listView.setMode(Mode.BOTH);
						} else {
							listView.setMode(Mode.PULL_FROM_START);
							listView.showNoMoreFooter();
						}
					} else {
						// 没有数据，合并本地上传的铃声秀
						if (pendingItems != null && pendingItems.size() > 0) {
							rankingResult = new Q_RingShow_Ranking_Result();
							rankingResult.mRingShowList = new ArrayList<RingShowItem>();
							try {
								mergeLocalItems(rankingResult.mRingShowList);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							showRingShows(rankingResult.mRingShowList);

							if (rankingResult.hasMore()) {
								listView.setMode(Mode.BOTH);
							} else {
								listView.setMode(Mode.PULL_FROM_START);
								listView.showNoMoreFooter();
							}
						} else {
							// Nothing from server or device: clear the adapter, show the empty
							// tip, and cache an empty result for the column.
							if(adapter != null) {
								adapter.setItems(new ArrayList<RingShowItem>());
							}
							setEmptyState(true, getEmptyTip());
							CacheForEverHelper.saveRingShowColumnResult(
		                            new Q_RingShow_Ranking_Result(), column.id);
						}
					}
					// Stat code "19" marks first-page loads and "20" next-page loads; success logs
					// "1" with the item count, failure logs "0" with the server's description and
					// code.
					StatHelper.getInstance().recordResult(mLoc, mLocId, mLocName,
							mLocType, "", "", "19",
							"1", "成功", localResult.size() + "",
							statInfo, 0, null);
				} else {
					// A server-side failure keeps the current list with the server's message, or
					// shows the empty state when nothing is shown.
					if(rankingResult != null && rankingResult.size() > 0) {
						toast(localResult.getReturnDesc());
					} else {
						setEmptyState(true, getEmptyTip());
					}
					StatHelper.getInstance().recordResult(mLoc, mLocId, mLocName,
							mLocType, "", "", "19",
							"0",
							localResult.getReturnDesc(),
							localResult.getReturnCode(), statInfo, 0, null);
				}
			}
		} else if (tag == -1) {
			listView.onRefreshComplete();
			// A failed next page only toasts; the list and pull mode stay as they were.
			if(isCache || result == null) {
				toast(R.string.network_exception_retry_later);
			} else {
				Q_RingShow_Ranking_Result localResult = (Q_RingShow_Ranking_Result) result;
				if(result.requestSuccess()) {
					if(localResult.size() > 0) {
						// New page items go into rankingResult; local uploads are not merged again
						// here, only on first-page loads.
						rankingResult.merge(localResult);
						adapter.notifyDataSetChanged();
						
						if(rankingResult.hasMore()) {
							listView.setMode(Mode.BOTH);
						} else {
							listView.setMode(Mode.PULL_FROM_START);
							listView.showNoMoreFooter();
						}
					} else {
						// An empty next page ends paging: pull-up is turned off and the no-more
						// footer is shown.
						toastNoMore();
						listView.setMode(Mode.PULL_FROM_START);
						listView.showNoMoreFooter();
					}
					StatHelper.getInstance().recordResult(mLoc, mLocId, mLocName,
							mLocType, "", "", "20",
							"1", "成功", localResult.size() + "",
							statInfo, 0, null);
				} else {
					toast(localResult.getReturnDesc());
					StatHelper.getInstance().recordResult(mLoc, mLocId, mLocName,
							mLocType, "", "", "20",
							"0",
							localResult.getReturnDesc(),
							localResult.getReturnCode(), statInfo, 0, null);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Retry from the empty view: restore the list, drop the no-more footer so it does not
		// linger, and put the list into refreshing state.
		if (v == emptyView) {
			setEmptyState(false, null);
			if(listView.isNoMoreFooterShown()) {
				listView.hideNoMoreFooter();
			}
			listView.setRefreshing(true);
		}
	}
	
	/**
	 * Receives the list's scroll-state changes when set; onScroll forwards nothing.
	 */
	OnRankScrollListener scrollListener;
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Types "2" and "5" use sort "1", others "2". Column "003" gives type "2" and sort "1". An
		// unmapped id such as "abc" gives type "6", sort "2", columnId "abc" and sindex "0".
		if (column != null) {
			String type = getRequestType();
			String sort = "2";
			if("2".equals(type) || "5".equals(type)) {
				sort = "1";
			}
			RingShowRankRequest request = new RingShowRankRequest(type, null, sort);
			if("6".equals(type)) {
				request.columnId = column.id;
				request.sindex = "0";
			}
			RequestSender2.create(request, this).start();
			// Starts the timeout under the request's own tag; a response or onTickTimeout later
			// handles the same tag.
			startTimer(request.requestTag, 0);
		}
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		boolean flag = false;
		if (column != null) {
			String type = getRequestType();
			String sort = "2";
			if("2".equals(type) || "5".equals(type)) {
				sort = "1";
			}
			
			// Builds the next-page request from the last result: page index plus one, the same
			// page id, and for type "6" the server's sindex.
			if(rankingResult != null && rankingResult.hasMore()) {
				flag = true;
				RingShowRankRequest request = new RingShowRankRequest(type, null, sort);
				if("6".equals(type)) {
					request.columnId = column.id;
					request.sindex = rankingResult.mSindex;
				}
				request.setPageIndex(rankingResult.getPageIndex() + 1);
				request.setPageId(rankingResult.getPageId());
				// Tag -1 sends both the response and the timeout to their next-page branches.
				request.requestTag = -1;
				RequestSender2.create(request, this).start();
				startTimer(request.requestTag, 0);
				
				StatHelper.getInstance().recordEvent(mLoc, mLocId, mLocName,
						mLocType, "", "", "20", 0,
						null);
			}
		}
		// When nothing was sent, message 100005 is posted so handleMessage ends the refresh
		// indicator.
		if (!flag) {
			toastNoMore();
			mHandler.obtainMessage(100005).sendToTarget();
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		// Message 100005 only ends the refresh indicator. Message 100003 shows the current result
		// with local uploads merged, sets the pull mode, then always starts a refresh, even when
		// nothing was shown.
		switch (msg.what) {
		case 100005:
			listView.onRefreshComplete();
			break;
		case 100003:
			if (rankingResult != null && rankingResult.size() > 0) {
				try {
					mergeLocalItems(rankingResult.mRingShowList);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				showRingShows(rankingResult.mRingShowList);
				if (rankingResult != null && rankingResult.hasMore()) {
					listView.setMode(Mode.BOTH);
				} else {
					listView.setMode(Mode.PULL_FROM_START);
					listView.showNoMoreFooter();
				}
			}
			setEmptyState(false, null);
			listView.setRefreshing(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Description: 合并文件缓存的列表和本地上传的列表
	 * @param serverItems 服务端返回的列表
	 * @throws ParseException 
	 */
	private void mergeLocalItems(ArrayList<RingShowItem> serverItems) throws ParseException {
		
		// Nothing to do without a server list or pending uploads. An empty server list takes every
		// pending item in order, with no checks.
		if (serverItems != null && pendingItems != null && !pendingItems.isEmpty()) {
			
			int serverSize = 0;
			
			if (serverItems.isEmpty()) {
				// 本地发布到服务端的同音秀处于上传状态就显示
				for (RingShowItem pendingItem : pendingItems) {
					serverItems.add(pendingItem);
				}
			} else {
				// After each pendingItems.remove(i), i-- keeps the loop on the next element, which
				// has moved down into slot i.
				for (int i = 0; i < pendingItems.size(); i++) {
					RingShowItem pendingItem = pendingItems.get(i);
					if (pendingItem != null && !StringUtils.isEmpty((CharSequence)pendingItem.id)) {
						
						// The size is read before any insertion, so items placed during this pass
						// are never compared against later pending items.
						serverSize = serverItems.size();
						boolean add = true;
						for (int j = 0; j < serverSize; j++) {
							RingShowItem serverItem = serverItems.get(j);
							// The server already lists this id, so the local copy is dropped and
							// nothing is inserted.
							if (serverItem != null && pendingItem.id.equals(serverItem.id)) {
								// 移除假数据
								pendingItems.remove(i);
								i--;
								add = false;
								break;
							}
						}
						
						if (add && pendingItem != null) {
							
							// A finished upload (status 2) with a create time goes before the
							// first server item for which TimeUtils.isAfter holds. If that first
							// holds at j = 1, it lands at index 1, between the first two server
							// items.
							if (2 == pendingItem.mReleaseStatus && StringUtils.isNotEmpty((CharSequence)pendingItem.createTime)) {
								
								boolean last = true;
								for (int j = 0; j < serverSize; j++) {
									RingShowItem serverItem = serverItems.get(j);
									if (serverItem != null) {
										if (TimeUtils.isAfter("yyyy-MM-dd HH:mm:ss", pendingItem.createTime,
														serverItem.createTime)) {
											
											serverItems.add(j, pendingItem);
											last = false;
											break;
										}
									}
								}
								
								// If no server item qualifies, the finished upload is neither
								// shown nor kept in pendingItems.
								if (last) {
									pendingItems.remove(i);
									i--;
								}
								
								continue;
							} 
							
							// Uploading or failed items, and finished ones without a create time,
							// go to the top of the list.
							serverItems.add(0, pendingItem);
						}
					} else {
						// 移除假数据
						pendingItems.remove(i);
						i--;
					}
				}
			}
		}
	}
	
	private void showRingShows(ArrayList<RingShowItem> list) {
		// The adapter is built only once; its new-rank flag is set only for column "003", and
		// later calls just pass the new list to setItems.
		if (list != null && !list.isEmpty()) {
			setEmptyState(false, null);
			if (adapter != null) {
				adapter.setItems(list);
			} else {
				adapter = new RingShowAdapter(mActivity,
						(ListView) listView.getRefreshableView(), list, this);
				if(column != null && "003".equals(column.id)) {
					adapter.isNewRank = true;
				} else {
					adapter.isNewRank = false;
				}
				listView.setAdapter(adapter);
			}
		} else {
			setEmptyState(true, getEmptyTip());
		}
	}
	
	@Override
	public void onClickRingShow(RingShowItem selecteItem, int position) {
		if (selecteItem != null) {
			// Activity entries open the activity detail screen with only the id.
			if (selecteItem.isAct()) {
				// 铃声秀活动
				Intent detailIntent = new Intent(mActivity, RingShowActDetailActivity.class);
				RingShowAct act = new RingShowAct();
				act.id = selecteItem.id;
				detailIntent.putExtra("tag_act", act);
				detailIntent.putExtra("tag_loc", mLoc);
				startActivity(detailIntent, R.anim.push_left_in,
						R.anim.push_right_out);
				StatHelper.getInstance().recordEvent(mLoc, mLocId, mLocName, mLocType, selecteItem.id,
						NewStat.OBJTYPE_RINGSHOWACT, "1", position, null);
			} else {
				// A local item opens only once its upload has finished (status 2). Uploading or
				// failed local items ignore the tap.
				if (!selecteItem.mIsLoc
						|| (selecteItem.mIsLoc && selecteItem.mReleaseStatus == 2)) {
					// Remembered so onActivityResult can update or remove the same object when
					// request 11 returns.
					pendingItem = selecteItem;
	
					Intent detailIntent = new Intent(mActivity,
							RingshowDetailActivity.class);
					detailIntent.putExtra("tag_loc", mLoc);
					detailIntent.putExtra("ringshow_id", selecteItem.id);
					detailIntent.putExtra("ringshow_item", selecteItem);
					startActivityForResult(detailIntent, 11, R.anim.push_left_in,
							R.anim.push_right_out);
				}
			}
		}
	}
	
	@Override
	public void onClickRingShowRetry(RingShowItem selecteItem) {
		if (selecteItem != null) {
			// Resets the matching pending entry and the clicked item to status 0, redraws, then
			// asks KuRingManagerService to resend that id.
			if (!StringUtils.isEmpty((CharSequence)selecteItem.id)
					&& pendingItems != null && !pendingItems.isEmpty()) {
				for (RingShowItem psItem : pendingItems) {
					if (selecteItem.id.equals(psItem.id)) {
						psItem.mReleaseStatus = 0;
						break;
					}
				}
			}
			
			selecteItem.mReleaseStatus = 0;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
			KuRingManagerService.retryRingShow(mActivity, selecteItem.id);
		}
	}
	
	@Override
	protected void onTickTimeout(int uri) {
		super.onTickTimeout(uri);
		// The timed-out request is cancelled under the same tag as its timer, so a late response
		// does not also arrive.
		HttpManager2.instance.cancelRequest(Integer.valueOf(uri));
		switch (uri) {
		case 275:
			listView.onRefreshComplete();
			// First-page timeout toasts when a list is shown, otherwise shows the empty state with
			// the network failure tip.
			if(rankingResult != null && rankingResult.size() > 0) {
				toast(R.string.network_timeout);
			} else {
				setEmptyState(true, mActivity.getString(R.string.net_fail_tip));
			}
			break;
		case -1:
			listView.onRefreshComplete();
			toast(R.string.network_timeout);
			break;
		}
	}

	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data) {
		// Handles only request 11 from the detail screen, and only while pendingItem is set and
		// the result carries data.
		if(reqCode == 11 && pendingItem != null && data != null) {
			if(data.getBooleanExtra("ringshow_delete_result_ok", false)) {
				if(rankingResult != null && !rankingResult.isEmpty()) {
					// Removes the opened item by equals. If the list becomes empty, the footer is
					// hidden and a refresh starts instead of showing an empty adapter.
					rankingResult.mRingShowList.remove(pendingItem);
					if(rankingResult.isEmpty()) {
						if(listView.isNoMoreFooterShown()) {
							listView.hideNoMoreFooter();
						}
						listView.setRefreshing(true);
					} else {
						if(adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}
				
				// 删除上传失败的铃声秀 -- 待收集列表要删除
				if (StringUtils.isNotEmpty((CharSequence)pendingItem.id)
						&& pendingItems != null && !pendingItems.isEmpty()) {
					for (RingShowItem localItem : pendingItems) {
						if (pendingItem.id.equals(localItem.id)) {
							// The loop breaks right after the remove, so the for-each does not
							// step over the changed list.
							pendingItems.remove(localItem);
							break;
						}
					}
				}
			} else {
				// Only a non-empty flowers value replaces the item's count.
				String flowers = data.getStringExtra("ringshow_flowers");
				if(StringUtils.isNotEmpty((CharSequence)flowers)) {
					pendingItem.flowers = flowers;
					if(adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				
				boolean private_ok = data.getBooleanExtra("ringshow_isprivate_result_ok", false);
				boolean cansetphoneshow_ok = data.getBooleanExtra("ringshow_cansetphoneshow_result_ok", true);
				// Private items get priv "2" and setcs "2". Public items get priv "1", and setcs
				// "1" unless the detail screen reported false; a missing flag counts as true.
				if(private_ok) {
					pendingItem.priv = "2";
					pendingItem.setcs = "2";
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					pendingItem.priv = "1";
					if (cansetphoneshow_ok) {
						pendingItem.setcs = "1";
					} else {
						pendingItem.setcs = "2";
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Description: 更新条目的状态
	 * @param pendingItem 本地铃声秀
	 * @param oldId 上传成功后使用的铃声秀id
	 */
	public final void updateItemState(RingShowItem pendingItem, String oldId) {
		// Status 0 registers a new upload; statuses 1, 2 and 3 update the first pending item with
		// the same id and return. Items with no id, or an unmatched id, change nothing.
		if (pendingItem != null && !StringUtils.isEmpty((CharSequence)pendingItem.id)
				&& pendingItems != null) {
			if (pendingItem.mReleaseStatus == 0) {
				// 上传中
				pendingItems.add(pendingItem);

				// With no list shown, the upload is only stored; mergeLocalItems adds it on the
				// next first-page load.
				if (rankingResult != null && rankingResult.size() > 0) {
					rankingResult.addRingShow(pendingItem, 0);
					adapter.notifyDataSetChanged();
				}
			} else {
				if (!pendingItems.isEmpty()) {
					for (RingShowItem psItem : pendingItems) {
						if (pendingItem.id.equals(psItem.id)) {
							if (pendingItem.mReleaseStatus == 2) {
								// 上传成功
								psItem.id = oldId;
								psItem.mReleaseStatus = 2;
								
								if (rankingResult != null && rankingResult.size() > 0) {
									for (RingShowItem serverItem : rankingResult.mRingShowList) {
										if (pendingItem.id.equals(serverItem.id)) {
											if (StringUtils.isNotEmpty((CharSequence)oldId)) {
												serverItem.id = oldId;
											} else {
												return;
											}
											serverItem.mReleaseStatus = 2;
											if(adapter != null) {
												adapter.notifyDataSetChanged();
											}
											return;
										}
									}
								}
							} else if (pendingItem.mReleaseStatus == 1) {
								// 上传失败
								psItem.mReleaseStatus = 1;
								
								if (rankingResult != null && rankingResult.size() > 0) {
									for (RingShowItem serverItem : rankingResult.mRingShowList) {
										if (pendingItem.id.equals(serverItem.id)) {
											serverItem.mReleaseStatus = 1;
											if(adapter != null) {
												adapter.notifyDataSetChanged();
											}
											return;
										}
									}
								}

							} else if (pendingItem.mReleaseStatus == 3) {
								// 删除
								pendingItems.remove(psItem);
								
								if (rankingResult != null && rankingResult.size() > 0) {
									for (RingShowItem serverItem : rankingResult.mRingShowList) {
										if (pendingItem.id.equals(serverItem.id)) {
											rankingResult.mRingShowList.remove(serverItem);
											if(adapter != null) {
												adapter.notifyDataSetChanged();
											}
											break;
										}
									}
								}
								
								if (rankingResult != null && rankingResult.size() > 0) {
									return;
								}
								if(listView.isNoMoreFooterShown()) {
									listView.hideNoMoreFooter();
								}
								listView.setRefreshing(true);
							}
							return;
						}
					}
				}
			}
		}
	}
}
