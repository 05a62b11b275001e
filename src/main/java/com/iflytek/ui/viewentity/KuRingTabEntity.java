/*
 * Drives a pull-to-refresh list of home resources. loadData fills mKuRingResResult from the
 * application's in-memory copy or from the persistent cache, then posts MSG_LOADED_DATA so that
 * handleOtherUIMessage builds the adapter. Pulling down sends a first-page request whose reply
 * reaches onRequestKuRingResSuccess through KuRingTabHttpRequestListener. Pulling up sends a
 * next-page request whose reply reaches onGetMoreSuccess through mMoreHomeResListener, which
 * merges it into the same result. setEmptyImageVisibility swaps the list for a lazily inflated
 * error view, and clicking that view restarts the refresh.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.queryhomeres.KuRingResItem;
import com.iflytek.http.protocol.queryhomeres.QueryHomeResRequest;
import com.iflytek.http.protocol.queryhomeres.QueryHomeResResult;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.ActivityHolder;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.KuRingCordovaActivity;
import com.iflytek.ui.KuRingDetailActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.fragment.adapter.KuRingResAdapter;
import com.iflytek.ui.fragment.adapter.KuRingResClickListener;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.DensityUtils;

import java.util.ArrayList;

/**
 * 首页视图。
 */
@SuppressLint("InflateParams")
public class KuRingTabEntity extends BaseBLIViewEntity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, ActivityHolder,KuRingResClickListener{
	/**
	 * Text inside the error view; it stays null until setEmptyImageVisibility first inflates the
	 * stub.
	 */
	private TextView mErrTipTV;
	/**
	 * 刷新完成。
	 */
	public static final int MSG_REFRESH_COMPLETE = 1511;
	/**
	 * 加载本地数据
	 */
	private static final int MSG_LOADED_DATA = 1503;
	/**
	 * 首页资源列表。
	 */
	QueryHomeResResult mKuRingResResult;
	/**
	 * ListView。
	 */
	PullToRefreshListView mListView;
	/**
	 * 首页资源列表适配器。
	 */
	KuRingResAdapter mAdapter;
	/**
	 * 标示当前是否正在请求更多首页资源。
	 */
	boolean mIsRequesMoreKuRingRes;
	/**
	 * 动态请求失败图标。
	 */
	private View mReqFailedImageIv;
	/**
	 * 请求帮助类。
	 */
	private RequestHandler mRequestHandler;
	/**
	 * Handles only next-page replies and does its UI work on the UI thread. Each handled outcome
	 * clears mIsRequesMoreKuRingRes so that a later pull-up may send a new request.
	 */
	private HttpRequestListener2 mMoreHomeResListener = new HttpRequestListener2() {

		// The refresh indicator is stopped twice: once through the posted message and once
		// directly, so it stops even before the handler runs.
		@Override
		public void onHttpRequestError(final int errorCode, final int requestTypeId,
				String username, StatInfo2 statInfo2) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE, 0, 0)
					.sendToTarget();
					mListView.onRefreshComplete();
					dismissWaitDialog();
					stopTimer(requestTypeId);
					toast(R.string.network_exception_retry_later, "KuRingTabFragment::11");

					mIsRequesMoreKuRingRes = false;
				}
			});
		}

		@Override
		public void onHttpRequestCompleted(final BaseResult result,
				final int requestTypeId, final StatInfo2 statInfo2) {
			stopTimer(requestTypeId);
			// A null reply goes through the error path with code -1, so the flag, timer and
			// indicator are reset the same way as on failure.
			if (result == null) {
				onHttpRequestError(-1, requestTypeId, null, null);
				return;
			}

			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE, 0, 0)
							.sendToTarget();
					if (result.requestSuccess()) {
						// Only request type 174 is merged; a successful reply of any other type
						// only posts the refresh-complete message.
						if (requestTypeId == 174) {
							dismissWaitDialog();
							mIsRequesMoreKuRingRes = false;
							onGetMoreSuccess((QueryHomeResResult) result);
							analyseServerStat("推荐|专辑", "", "", "20", "1", "成功",
									null, statInfo2, 0,
									null);
						}
					} else {
						// A server-side failure keeps the current list, shows the server's
						// description and records a stat with "0" and the return code.
						mListView.onRefreshComplete();
						dismissWaitDialog();
						mIsRequesMoreKuRingRes = false;
						toast(result.getReturnDesc());
						analyseServerStat("推荐|专辑", "", "", "20", "0",
								result.getReturnDesc(), result.getReturnCode(),
								statInfo2, 0, null);
					}
				}
			});
		}
	};
	/**
	 * Listener for first-page replies; it is created in createView and holds a reference back to
	 * this entity.
	 */
	private KuRingTabHttpRequestListener mHttpListener;

	public KuRingTabEntity(Context context, Application application,
			AnimationActivity activity) {
		super(context, application, activity);
	}

	@Override
	protected View createView() {
		// Inflated without a parent, which is why the class suppresses the InflateParams lint
		// warning.
		View viewMain = LayoutInflater.from(mContext).inflate(
				R.layout.tab_kuring_layout, null);
		// The stub holds the error layout; setEmptyImageVisibility inflates it on first use and
		// then drops this reference.
		mViewStub = (ViewStub) viewMain.findViewById(R.id.view_stub);

		mListView = (PullToRefreshListView) viewMain.findViewById(R.id.listview);
		mListView.setClickBackTopListener(new ClickBackTopListener() {
			
			@Override
			public void onClickBackTop() {
				//统计点击回到顶部
				FlowerCollector.onEvent(mActivity, "back_top");
				
			}
		});
		// The header size is given as 50 dp and converted to pixels for the current screen.
		mListView.setHeaderDefaultSize(DensityUtils.dipToPx(50f,mActivity));
		((ListView) mListView.getRefreshableView()).setFastScrollEnabled(false);
		mListView.setOnRefreshListener(this);
		mHttpListener = new KuRingTabHttpRequestListener(this);
		return viewMain;
	}
	
	@Override
	public void onPause() {
		super.onPause();		
	}

	private boolean mIsLoadingData = false;

	/**
	 * Runs only when nothing is loaded and no cache read is in flight. The application's copy is
	 * merged into a new result whose list is a new ArrayList, so this tab does not keep the
	 * application's own list object.
	 */
	public void loadData() {
		if (!mIsLoadingData && mKuRingResResult == null) {
			// 加载本地数据
			QueryHomeResResult homeResResult = MyApplication.getInstance().homeRes;
			if (homeResResult != null) {
				mKuRingResResult = new QueryHomeResResult();
				mKuRingResResult.merge(homeResResult);
				mKuRingResResult.mKuRingResList = new ArrayList<KuRingResItem>();
				mKuRingResResult.mKuRingResList.addAll(homeResResult.mKuRingResList);
				// This branch finishes at once and never sets mIsLoadingData.
				mUIHandler.obtainMessage(MSG_LOADED_DATA).sendToTarget();
			} else {
				// Set before the cache read so that repeated onResume calls don't start a second
				// read; the MSG_LOADED_DATA handler clears it.
				mIsLoadingData = true;
				Runnable r = new Runnable() {
					@Override
					public void run() {
						// This may run off the UI thread, so the result is handed back by a
						// message and all view work happens in handleOtherUIMessage.
						mKuRingResResult = CacheForEverHelper.getKuRingTab();
						mUIHandler.obtainMessage(MSG_LOADED_DATA)
						.sendToTarget();
					}
				};
				// 无法异步执行时在当前线程加载
				if (!CacheForEverHelper.runAsync(r)) {
					// Fallback: the cache is read on the calling thread, and the message is still
					// posted, not handled inline.
					r.run();
				}
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// With data, updateList(true) decides whether a refresh is due. mIsUpdatingList then tells
		// the timeout and error paths to redraw the existing data instead of showing the error
		// view.
		if (mKuRingResResult != null && !mKuRingResResult.isEmpty()) {
			if (mKuRingResResult.updateList(true)) {
				mIsUpdatingList = true;
				mListView.setRefreshing(true);
			}
		} else {
			// mListView is null until createView has run, so nothing is loaded before the view
			// exists.
			if (mListView != null) {
				setEmptyImageVisibility(false, true);
				loadData();
			}
		}
	}

	/**
	 * 描述:收到首页资源请求成功的响应。
	 * 
	 * @param result
	 *            收到的响应信息。
	 */
	final void onRequestKuRingResSuccess(QueryHomeResResult result) {
		// For an empty reply with needShowCacheData true, a list already on screen is kept with a
		// toast, and with no data the network error view is shown. Otherwise the list is cleared,
		// only pull-down stays enabled and the stored cache entry is removed.
		if (result == null || result.isEmpty()) {
			if (result.needShowCacheData()) {
				if (mKuRingResResult != null
						&& mKuRingResResult.mKuRingResList != null
						&& !mKuRingResResult.mKuRingResList.isEmpty()) {
					toast(R.string.no_resource_try_refresh_again);
				} else {
					setEmptyImageVisibility(true, true);
				}
			} else {

				setEmptyImageVisibility(true, false);
				mAdapter = new KuRingResAdapter(mActivity, null);
				mListView.setAdapter(mAdapter);
				mListView.setMode(Mode.PULL_FROM_START);
				mKuRingResResult = null;
				// Removing the persisted entry keeps a later loadData from restoring the list that
				// the server just reported as empty.
				CacheForEverHelper.remove("key_kuring_tab");
			}
			return;
		}

		mKuRingResResult = result;
		// Pull-up (Mode.BOTH) is enabled only while the server reports more pages.
		if (null != mKuRingResResult && mKuRingResResult.hasMore()) {
			mListView.setMode(Mode.BOTH);
		} else {
			mListView.setMode(Mode.PULL_FROM_START);
		}

		// Persisted so that the next loadData without an in-memory copy restores this page from
		// the cache.
		CacheForEverHelper.saveKuRingTab(result);
		mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE, 0, 0).sendToTarget();
		initListView();
	}

	/**
	 * Builds a new adapter on the current list each time, so mKuRingResResult must be non-null. It
	 * also routes item clicks back to this entity and hides the error view.
	 */
	private void initListView() {
		mAdapter = new KuRingResAdapter(mActivity,
				mKuRingResResult.mKuRingResList);
		mListView.setAdapter(mAdapter);
		mAdapter.clickListener=this;
		setEmptyImageVisibility(false, true);
	}

	@Override
	public void onClick(View view) {
		 // Only the inflated error view registers this entity as its click listener.
		 if (view == mReqFailedImageIv) {
			// 重新加载数据
			setEmptyImageVisibility(false, true);
			mListView.setRefreshing(true);
		}
	}
	@Override
	public void onClickPlayVideo(int position, KuRingResItem item) {
		// Playback is stopped before another screen is opened.
		stopPlayer();
		if (item != null && item.isAlbum()) {
			Intent itent = new Intent(mActivity, KuRingDetailActivity.class);
			Bundle bundle = new Bundle();
			if(item.mAlbumItem!=null){
				StatHelper.getInstance().recordEvent("1", "推荐TAB", null,null, item.mAlbumItem.mAlbumNo, item.mAlbumItem.mAlbumName);
			}
			bundle.putSerializable("kuring_album", item.mAlbumItem);
			// Unlike onClickDetail, this sets click_play to true; both methods pass the album in a
			// Bundle under "key_item".
			bundle.putBoolean("click_play", true);
			bundle.putString("tag_loc", "推荐|专辑");
			itent.putExtra("key_item", bundle);
			mActivity.startActivity(itent, R.anim.push_left_in, R.anim.push_right_out);
		}
	}
	@Override
	public void onClickDetail(int position, KuRingResItem item) {
		stopPlayer();
		if (item == null) {
			return;
		}
		if (item.isAlbum()) {
			Intent itent = new Intent(mActivity, KuRingDetailActivity.class);
			Bundle bundle = new Bundle();
			if(item.mAlbumItem!=null){
				StatHelper.getInstance().recordEvent("1", "推荐TAB", null,null, item.mAlbumItem.mAlbumNo, item.mAlbumItem.mAlbumName);
			}
			bundle.putSerializable("kuring_album", item.mAlbumItem);
			bundle.putString("tag_loc", "推荐|专辑");
			itent.putExtra("key_item", bundle);
			mActivity.startActivity(itent, R.anim.push_left_in, R.anim.push_right_out);
		} else if (item.isActivity()) {
			// 点击活动，跳转到webView
			if(item.mActItem!=null){
				StatHelper.getInstance().recordEvent("KuRingTabFragment", "酷音Tab", "act"+item.mActItem.mActNo,item.mActItem.mActName, null, null);
			}
			Intent webActivity = new Intent(mActivity, KuRingCordovaActivity.class);
			webActivity.putExtra("title", item.mActItem.mActName);
			webActivity.putExtra("link_url", item.mActItem.mLinkUrl);
			webActivity.putExtra("actid", item.mActItem.mActNo);
			webActivity.putExtra("sub_title", item.mActItem.mIntro);
			webActivity.putExtra("share_img_url", item.mActItem.mImgUrl);
			webActivity.putExtra("tag_loc", "推荐|专辑");
			mActivity.startActivity(webActivity, R.anim.push_left_in, R.anim.push_right_out);
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshKuRingRes();
	}

	/**
	 * 描述:请求首页资源。
	 */
	private void refreshKuRingRes() {
		// A request with no page id or index set fetches the first page. startTimer gets 30000 as
		// its limit, and when it runs out onTimeout is called.
		QueryHomeResRequest req = new QueryHomeResRequest();
		// The handle is kept so that a timeout or a dialog cancel can abort the request. Next-page
		// requests store theirs in the same field, so the newest request wins.
		mRequestHandler = RequestSender.send(req, mHttpListener, req.getRequestTypeId());
		startTimer(req.timerType,30000);
	}

	/**
	 * 拉动列表上拉时响应。
	 * 
	 * @param refreshView
	 *            。
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// requestMoreKuRingRes runs first. Example: hasMore is false and no request is in flight,
		// so both operands are false; the "no more" toast is shown if data exists, and the
		// indicator is stopped.
		if (!(requestMoreKuRingRes() || mIsRequesMoreKuRingRes)) {
			if (mKuRingResResult != null) {
				toastNoMore();
			}
			mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE, 0, 0).sendToTarget();
		}
	}

	/**
	 * 描述:请求更多首页资源。
	 * 
	 * @return true：提交更多请求； false：当前无更多请求
	 */
	private boolean requestMoreKuRingRes() {
		boolean hasRequest = false;
		// A next page needs loaded data, no next-page request in flight, and the server reporting
		// more pages.
		if (null != mKuRingResResult && !mIsRequesMoreKuRingRes
				&& mKuRingResResult.hasMore()) {
			QueryHomeResRequest req = new QueryHomeResRequest();
			req.setPageId(mKuRingResResult.getPageId());
			// Example: if the loaded result is at page index 2, the request asks for index 3
			// within the same page id.
			req.setPageIndex(mKuRingResResult.getPageIndex() + 1);
			mRequestHandler = RequestSender.send(req, mMoreHomeResListener, req.getRequestTypeId());
			startTimer(req.timerType,30000);
			mIsRequesMoreKuRingRes = true;
			hasRequest = true;
		}
		return hasRequest;
	}

	/**
	 * 描述:收到更多首页资源请求成功的响应。
	 * 
	 * @param result
	 *            收到的响应信息。
	 */
	final void onGetMoreSuccess(QueryHomeResResult result) {
		// The adapter was built on mKuRingResResult.mKuRingResList, so notifyDataSetChanged
		// redraws from that list after the merge.
		mListView.onRefreshComplete();

		mKuRingResResult.merge(result);
		if (null != mKuRingResResult && mKuRingResResult.hasMore()) {
			mListView.setMode(Mode.BOTH);
		} else {
			mListView.setMode(Mode.PULL_FROM_START);
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void handleOtherUIMessage(Message msg) {
		super.handleOtherUIMessage(msg);
		switch (msg.what) {
		case MSG_REFRESH_COMPLETE:
			mListView.onRefreshComplete();
			break;
		case MSG_LOADED_DATA:
			// Clears the flag that loadData set, so a later call may read again.
			mIsLoadingData = false;
			if (mKuRingResResult != null && !mKuRingResResult.isEmpty()) {
				// Cached data is shown at once, and the refresh indicator runs while fresh data is
				// awaited. Here the return value of updateList(true) is ignored, unlike in
				// onResume.
				mListView.setRefreshing(true);
				mKuRingResResult.updateList(true);
				initListView();
				if (mKuRingResResult.hasMore()) {
					mListView.setMode(Mode.BOTH);
				} else {
					mListView.setMode(Mode.PULL_FROM_START);
				}
			} else {
				mListView.setRefreshing(true);
			}
			break;

		default:
			break;
		}

	}
	

	@Override
	public void onTimeout(WaitDialog wait, int requestTypeId) {
		super.onTimeout(wait, requestTypeId);
		// First-page and next-page requests are both checked against type 174. A timeout therefore
		// clears the next-page flag and cancels whichever request is stored in mRequestHandler.
		if (requestTypeId == 174) {
			mIsRequesMoreKuRingRes = false;
			cancelRequestKuRingRes();
			mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE, 0, 0)
					.sendToTarget();
			// If data is already shown, the timeout only produces a toast, plus a redraw when it
			// interrupted an update; if there is no data, the network error view replaces the
			// list.
			if (mKuRingResResult != null && mKuRingResResult.size() > 0) {
				if (mIsUpdatingList) {
					mIsUpdatingList = false;
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}
				toast(R.string.network_timeout, "KuRingTabFragment::7");
			} else {
				setEmptyImageVisibility(true, true);
			}
		}
	}

	/**
	 * 描述:在超时对话框上点击取消时回调。
	 * 
	 * @param dialog
	 *            取消时触发的对话框。
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// The dialog is cast to WaitDialog to read the request id it was shown for.
		if(dialog!=null&&((WaitDialog)dialog).requestId == 174)
		{
			cancelRequestKuRingRes();
		}
	}

	/**
	 * 描述:取消首页资源请求。
	 */
	private void cancelRequestKuRingRes() {
		// Nulling the handle keeps a later timeout or cancel from cancelling the same request a
		// second time.
		if (mRequestHandler != null) {
			mRequestHandler.cancel();
			mRequestHandler = null;
		}
	}

	/**
	 * 是否正在更新刷新。
	 */
	boolean mIsUpdatingList;

	@Override
	public CharSequence getTitle() {
		return null;
	}
	public String getFilePath(String fileName) {
		// The storage path helper is initialized before each lookup.
		StoragePathHelper.init();
		String filePath = StoragePathHelper.getFilePath(fileName);
		return filePath;
	}

	@Override
	protected String formatAudioCacheFileName(Object arg0) {
		return null;
	}

	@Override
	protected PlayableItem createPlayableItem(Object arg0, String arg1) {
		return null;
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem arg0, PlayableItem arg1,
			int arg2, int arg3) {
		return false;
	}
	@Override
	public void notifySetColorRingAdapter() {
	}
	/**
	 * 设置空布局状态。
	 * 
	 * @param isVisible
	 *            是否可见。
	 * @param isNetExc
	 *            是否为网络异常提示。
	 */
	final void setEmptyImageVisibility(boolean isVisible, boolean isNetExc) {
		// The stub can be inflated only once, so the inflated view is cached and mViewStub is
		// cleared. Hiding before the first inflation only makes the list visible again.
		if (isVisible) {
			if (mReqFailedImageIv == null) {
				mReqFailedImageIv = mViewStub.inflate();
				mErrTipTV = (TextView) mReqFailedImageIv.findViewById(R.id.empty_image);
				mViewStub = null;
				mReqFailedImageIv.setOnClickListener(this);
			}
			
			mReqFailedImageIv.setVisibility(View.VISIBLE);
			// The list and the error view are never visible together.
			mListView.setVisibility(View.GONE);

			// The network message is used for failures, and the "no resource, click again" message
			// for an empty server reply.
			if(isNetExc){
				mErrTipTV.setText(R.string.net_fail_tip);
			}
			else {
				mErrTipTV.setText(R.string.no_resource_try_click_again);
			}
		} else {
			if (mReqFailedImageIv != null)
				mReqFailedImageIv.setVisibility(View.GONE);

			mListView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onPauseTimeout() {
		
	}
	
	/**
	 * Set in createView and cleared after its single inflation in setEmptyImageVisibility.
	 */
	private ViewStub mViewStub;

}
