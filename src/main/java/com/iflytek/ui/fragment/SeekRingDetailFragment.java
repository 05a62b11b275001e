/*
 * Shows one ring request ("求铃") with its answers, lets the user play, like, share, download and
 * set the answer rings, and lets the user post an answer. createView reads the ask item or id, an
 * optional answer and the source from the arguments, then requests the detail. A pull-down reloads
 * the detail and a pull-up fetches further pages of answers. The answers live in mAnswerInfos, a
 * list shared with SeekRingAnswerAdapter, the paging listener and the answer-post reply. Row
 * actions reach mDetailListener. Likes change the item first and are undone if the request fails.
 * Posting an answer needs login, shows a wait dialog and is sent 200 ms later through PostHandler.
 */
package com.iflytek.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.deviceinfo.ProtocolParams;
import com.iflytek.control.CommentParam;
import com.iflytek.control.CommentViewListener;
import com.iflytek.control.KuRingCommentView;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.LikeRingResultDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.SetRingResultListener;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.answerseekring.AnswerSeekRingRequest;
import com.iflytek.http.protocol.answerseekring.AnswerResult;
import com.iflytek.http.protocol.askringres.QueryAskRingListResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.queryseekringdetail.QuerySeekRingDetailRequest;
import com.iflytek.http.protocol.queryseekringdetail.QuerySeekRingDetailResult;
import com.iflytek.http.protocol.seekringdetail.QueryAnswersRequest;
import com.iflytek.http.protocol.seekringdetail.QueryAnswersResult;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.comment.AppendixItem;
import com.iflytek.ui.fragment.adapter.DetailItemListener;
import com.iflytek.ui.fragment.adapter.SeekRingAnswerAdapter;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.KeyboardUtils;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SeekRingDetailFragment extends BaseBLIVFragment implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, CommentViewListener,
		DialogCancelListener, DownloadInfoListener, HttpRequestListener2,
		BackgroundPoolListener {

	/**
	 * Message code with two uses: a successful like, with an EnjoyTag in obj, and ending a pull
	 * refresh that sent no request, with a null obj. handleMessage ends the refresh for both, and
	 * likeRingOk ignores a null obj.
	 */
	public static final int REFRESH_ABOUT_ME = 100010;

	/**
	 * URL passed with the detail request when the screen was opened from a push message; it stays
	 * null when the "formsg_requesturl" argument is absent.
	 */
	private String mRequestForMsgUrl;// 推送拉取地址

	View mReqFailedImage;// 请求失败状态图标
	View mShowListView;// 显示列表页面根布局
	private TextView mAnswerBtnTV;// 我来回答按钮
	View mAnswerBtnLayout;// 回答按钮布局

	private String mAskId;// 求铃ID
	WebMusicItem mMusicItem;// 下载的铃声
	/**
	 * Index in mAnswerInfos of the answer last chosen for download.
	 */
	int mDownPos;// 下载求铃的位置
	SetLocalRingDialog mSetLocalRingDlg;// 设置个性化彩铃或闹钟对话框

	/** 更多列表 */
	QueryAnswersResult mAnswersResult;

	KuRingCommentView mCommentView;

	private RequestHandler mPostCommentHandler;// 提交评论请求句柄

	private RequestHandler mRequestHandler;// 详情及更多列表请求句柄

	private PostHandler mPostHandler;

	// 评论列表和内容
	private CommentParam mParam;// 评论内容组件

	QueryAskRingListResult.AnswerInfo mDownLoadItem;// 要下载的求铃数据
	SeekRingAnswerAdapter mDetailAdapter;

	private ImageView mSeekDetailBackIV;
	private TextView mSeekDetailTilteTV;// 求铃Title

	/**
	 * The ask on show. It starts from the arguments and is replaced by every successful detail
	 * reply, so it is null when the screen was opened with only an id and no detail has arrived
	 * yet.
	 */
	QueryAskRingListResult.AskRingItem mItem = null;

	/** 该求铃的回答信息：来自启动参数，或详情协议返回后缓存起来 */
	private QueryAskRingListResult.AnswerInfo mAnswerInfo = null;

	PullToRefreshListView mRefreshListView = null;

	private ImageView mAskerPhotoIV;// 提问亲头像

	// ========判断是否正在请求更多列表========================
	boolean mRequesting = false;
	/**
	 * Backing list shared by reference with SeekRingAnswerAdapter. Positions in the adapter
	 * callbacks index into this list, so every change here is followed by notifyDataSetChanged.
	 */
	public List<QueryAskRingListResult.AnswerInfo> mAnswerInfos = new ArrayList<QueryAskRingListResult.AnswerInfo>();
	public int mPageIndex = 0;

	// 进度条转动一下花费的进度量
	public static final int PROGRESS_STEP = 5;
	/**
	 * Counts 0 to 4 on each progress update and wraps; for example a tick of 4 becomes (4 + 1) % 5
	 * = 0. startDownload resets it to 0.
	 */
	int mProgressTick = 0;

	private WebDownloader mWebDownload;

	/**
	 * The ring's like state before the last toggle in enjoyRing. likeRingOk shows the result
	 * dialog for the opposite of this value, which is the new state.
	 */
	private boolean mIsRingEnjoy = false;// 当前铃声是否已经喜欢

	private boolean mHasAnalyse = false;// 如果已经统计了这个求铃详情的统计，就为true

	private String mFromType = "default";// 默认值

	private LikeRingResultDialog mLikeRingResultDlg;

	/**
	 * Answer position whose like waits for login to finish; handleOtherCommand(14) resumes the
	 * like with it.
	 */
	private int mLikePos = -1;

	@Override
	protected String formatAudioCacheFileName(Object ringData) {
		// The base class passes ring data as RingResItem; a null item gives no cache file name.
		RingResItem item = (RingResItem) ringData;
		if (item == null)
			return null;
		return formatPlayCacheFileByRingItem(item);
	}

	@Override
	protected PlayableItem createPlayableItem(Object ringData,
			String cacheFileName) {
		RingResItem item = (RingResItem) ringData;
		if (item == null)
			return null;
		return createPlayableItemByRingItem(item, cacheFileName);
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem pItem,
			PlayableItem curItem, int pItemIndex, int curItemIndex) {
		// Matches by identity, and only when the current index equals mCurPlayIndex. The same ring
		// object at another row therefore counts as a different item.
		return pItem == curItem && curItemIndex == mCurPlayIndex;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = getArguments();

		// The arguments bundle is read without a null check, so the fragment must be created with
		// arguments. An ask item takes precedence over the bare "askring_id", and mAskId keys
		// every detail, paging and answer request.
		mItem = (QueryAskRingListResult.AskRingItem) bundle
				.getSerializable("askring_item");
		if (mItem != null) {
			mAskId = mItem.mId;
		} else {
			mAskId = bundle
					.getString("askring_id");
		}

		mAnswerInfo = (QueryAskRingListResult.AnswerInfo) bundle
				.getSerializable("answer_info");

		// Overwrites the "default" start value; a missing key leaves it null, which never equals
		// "from_type_msg".
		mFromType = bundle.getString("from_type");

		mRequestForMsgUrl = bundle
				.getString("formsg_requesturl");

		View view = inflater.inflate(R.layout.seekring_detail_rootlayout, null);

		View contionLayout = view.findViewById(R.id.contion_layout);

		mCommentView = (KuRingCommentView) view
				.findViewById(R.id.seekdetail_comment_layout);
		mCommentView.setType("comment_type_seekring");// 我要回答，回复类型：求铃
		mCommentView.setListener(this);

		// 求铃详情Title
		mSeekDetailBackIV = (ImageView) view
				.findViewById(R.id.seekring_detail_back);
		mSeekDetailTilteTV = (TextView) view
				.findViewById(R.id.seekring_detail_tilte);
		mSeekDetailBackIV.setOnClickListener(this);

		// The list page is inflated on its own and added to contion_layout only after the first
		// detail request has been sent.
		View showListLayout = inflater.inflate(R.layout.seekring_detail_listview, null);
		mShowListView = showListLayout.findViewById(R.id.mp_main_layout);
		
		mAnswerBtnTV = (TextView) showListLayout.findViewById(R.id.answer_btn);
		mAnswerBtnTV.setOnClickListener(this);
		// 我来回答button
		mAnswerBtnLayout = showListLayout.findViewById(R.id.answer_btn_layout);

		mRefreshListView = (PullToRefreshListView) showListLayout.findViewById(R.id.list_view);
		mRefreshListView.setClickBackTopListener(new ClickBackTopListener() {
			@Override
			public void onClickBackTop() {
				FlowerCollector.onEvent(mActivity, "back_top");// 回到顶部
			}
		});
		mRefreshListView.setOnRefreshListener(this);
		mReqFailedImage = showListLayout.findViewById(R.id.empty_image);
		mReqFailedImage.setVisibility(View.GONE);
		mShowListView.setVisibility(View.VISIBLE);
		mReqFailedImage.setOnClickListener(this);

		ListView lv = mRefreshListView.getRefreshableView();
		lv.setFastScrollEnabled(false);

		// With an ask item, the title names the asker at 14sp; without one, a generic title is
		// shown at 20sp.
		String title = null;
		if (mItem != null) {
			mCommentView.setResName(mItem.mDesc);
			title = mItem.mUserName + "的求铃";
			mSeekDetailTilteTV.setText(title);

			mSeekDetailTilteTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		} else {
			title = "求铃";
			mSeekDetailTilteTV.setText(title);

			mSeekDetailTilteTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}

		// An answer passed in the arguments is shown at once, ahead of the detail reply. Without
		// it, no adapter exists until onQueryDetailCompleted builds one.
		if (mAnswerInfo != null) {// 这是对一首求铃的回答
			mAnswerInfos.add(0, mAnswerInfo);
			mDetailAdapter = new SeekRingAnswerAdapter(mActivity, mItem,
					mAnswerInfos, mRefreshListView.getRefreshableView(),
					mDetailListener);
			mRefreshListView.setAdapter(mDetailAdapter);
		}

		// 请求详情信息
		requestDetail(true);

		ViewGroup obj = (ViewGroup) contionLayout;
		obj.addView(showListLayout);

		final Bundle extra = bundle;
		// mLoc must be set before analyseDetailEvt, which appends the ask description to it.
		mLoc = extra.getString("tag_loc");

		analyseDetailEvt();// 统计求铃详情
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sets the app-wide theme key each time the page becomes visible.
		MyApplication.getInstance().currentTheme = "seekring";

		flowerCollectorPageStart();
	}

	/**
	 * Cancels and forgets one request handle: 192 clears the detail and paging handle and 189 the
	 * answer-post handle. Any other type does nothing.
	 */
	final void cannelRequest(int type) {
		switch (type) {
		// 取消当前请求
		case 192:
			if (mRequestHandler != null) {
				mRequestHandler.cancel();
				mRequestHandler = null;
			}
			break;
		// 取消评论请求
		case 189:
			if (mPostCommentHandler != null) {
				mPostCommentHandler.cancel();
				mPostCommentHandler = null;
			}
			break;
		}
	}

	private void analyseDetailEvt() {
		// mHasAnalyse makes this stat go out only once. It runs from createView when the ask came
		// in the arguments, otherwise after the first detail reply that carries an ask.
		if (mItem != null && !mHasAnalyse) {
			mHasAnalyse = true;
			// Location gets the description appended; for example mLoc "tag" and description
			// "rain" give "tag|rain".
			mLoc = mLoc + "|" + mItem.mDesc;
			mLocId = mItem.mId;
			mLocName = mItem.mDesc;
			mLocType = NewStat.LOCTYPE_SEEKRING_DETAIL;
			analyseUserOptStat(mLoc, mItem.mId, NewStat.OBJTYPE_SEEKRING, "1", 0, null);
		}
	}

	/**
	 * Handles the detail reply on the UI thread. On success it rebuilds the list from scratch with
	 * the cached answer first, then the answers from the detail, under a new adapter, and resets
	 * paging. On failure the outcome depends on whether an ask is already on screen.
	 */
	final void onQueryDetailCompleted(QuerySeekRingDetailResult result) {
		dismissWaitDialog();
		mRefreshListView.onRefreshComplete();
		if (result != null && result.requestSuccess()) {
			// Playback is stopped before the rows are rebuilt under a new adapter.
			stopPlayer();
			mReqFailedImage.setVisibility(View.GONE);
			mShowListView.setVisibility(View.VISIBLE);
			mRefreshListView.setVisibility(View.VISIBLE);
			mDetailResult = result;
			mItem = mDetailResult.mAskRingItem;
			if (mItem != null) {
				if ("2".equals(mItem.mAskStatus)) {
					// 求铃状态为2时，回答按钮不显示
					mAnswerBtnLayout.setVisibility(View.GONE);
				} else {
					mAnswerBtnLayout.setVisibility(View.VISIBLE);
				}

				QueryAskRingListResult.AnswerInfo answerInfo = mItem.mAnswerInfo;
				if (answerInfo != null && answerInfo.isValid()) {
					// 详情中带有有效的回答信息时，缓存起来放在列表首位
					mAnswerInfo = answerInfo;
				}
			}

			// Clearing first keeps a refresh from duplicating rows. For example, a cached answer
			// plus 10 answers from the detail gives 11 rows after every refresh.
			mAnswerInfos.clear();
			if (mAnswerInfo != null)
				mAnswerInfos.add(0, mAnswerInfo);
			if (mDetailResult.mAnswerInfos != null
					&& !mDetailResult.mAnswerInfos.isEmpty())
				mAnswerInfos.addAll(mDetailResult.mAnswerInfos);
			mDetailAdapter = new SeekRingAnswerAdapter(mActivity, mItem,
					mAnswerInfos, mRefreshListView.getRefreshableView(),
					mDetailListener);
			mRefreshListView.setAdapter(mDetailAdapter);

			// Drops the paging state, so the next pull-up starts again from the page index of the
			// detail reply.
			mAnswersResult = null;

			analyseDetailEvt();

			setPlayNotifiExitSecPgFlag();

			// Pull-up paging is enabled only while the detail reports more pages.
			if (mDetailResult.hasMore()) {
				mRefreshListView.setMode(Mode.BOTH);
			} else {
				mRefreshListView.setMode(Mode.PULL_FROM_START);
			}

		} else {
			// If no ask is known, the error image is shown and tapping it retries. If an ask is
			// already shown, the list stays and only a toast appears.
			if (mItem == null) {
				mReqFailedImage.setVisibility(View.VISIBLE);
				mShowListView.setVisibility(View.GONE);
				mRefreshListView.setVisibility(View.INVISIBLE);

				mAnswerBtnLayout.setVisibility(View.GONE);
			} else {
				if (result != null
						&& StringUtils.isNotEmpty(result.getReturnDesc())) {
					toast(result.getReturnDesc());
				} else {
					toast(getString(R.string.network_exception_retry_later));
				}
			}

		}
	}

	/**
	 * Sends the detail request unless mRequesting is set, and returns whether it was sent. With
	 * dowait the blocking wait dialog is shown, as on first load and on retry; otherwise only a
	 * timer keyed by the request type is started.
	 */
	private boolean requestDetail(boolean dowait) {
		boolean ret = false;
		if (!mRequesting) {
			// The source flag and the push URL are given to the request together.
			boolean isFromMsg = "from_type_msg".equals(mFromType);
			QuerySeekRingDetailRequest req = new QuerySeekRingDetailRequest(
					mAskId, isFromMsg, mRequestForMsgUrl);
			String tag = req.getTag();
			mRequestHandler = RequestSender.send(req, this, tag);
			if (dowait) {
				showWaitDialog(true, 0, req.requestTypeId);
			} else {
				startTimer(req.requestTypeId, 0);
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * Asks for the next page of answers, and only once at least one answer row exists. Page index
	 * and page id come from the last paging reply if there is one, else from the detail reply; for
	 * example, detail page 0 leads to a request for page 1. Returns false when that reply says
	 * there are no more pages.
	 */
	private boolean requestMoreAnswer() {
		boolean ret = false;
		if (!mRequesting && mAnswerInfos != null && mAnswerInfos.size() > 0) {
			QueryAnswersRequest req = new QueryAnswersRequest(mAskId);

			if (mAnswersResult != null) {
				if (!mAnswersResult.hasMore()) {
					return ret;
				}
				req.setPageIndex(mAnswersResult.getPageIndex() + 1);
				req.setPageId(mAnswersResult.getPageId());
			} else if (mDetailResult != null) {
				if (!mDetailResult.hasMore()) {
					return ret;
				}
				req.setPageIndex(mDetailResult.getPageIndex() + 1);
				req.setPageId(mDetailResult.getPageId());
			}

			String tag = req.getTag();
			// Replies go to mMoreListener, not to this fragment's own listener. The handle reuses
			// mRequestHandler, so cancelAllRequest also stops paging. A 30-second timer guards the
			// request.
			mRequestHandler = RequestSender.send(req, mMoreListener, tag);
			startTimer(req.requestTypeId, 30000);
			ret = true;
		}
		return ret;
	}

	private QuerySeekRingDetailResult mDetailResult;
	/**
	 * Both callbacks move to the UI thread, stop the timer and end the pull-up indicator before
	 * looking at the result.
	 */
	private HttpRequestListener2 mMoreListener = new HttpRequestListener2() {

		// 请求错误
		@Override
		public void onHttpRequestError(int errType, final int reqType,
				final String errMsg, StatInfo2 reqStat) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					stopTimer(reqType);
					toast(R.string.network_exception_retry_later, "SeekRingDetailFragment::1");
					mRefreshListView.onRefreshComplete();
				}
			});
		}

		// 请求成功
		@Override
		public void onHttpRequestCompleted(final BaseResult base,
				final int type, StatInfo2 reqStat) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					stopTimer(type);
					mRefreshListView.onRefreshComplete();
					if (base != null && base.requestSuccess()) {
						QueryAnswersResult result = (QueryAnswersResult) base;
						if (mAnswersResult == null) {
							mAnswersResult = result;
						} else {
							// After the first page, the accumulated result is merged with the new
							// page and its own answer list grows too. The new answers are
							// separately appended to the adapter's list below.
							mAnswersResult.merge(result);
							mAnswersResult.mAnswerInfos.addAll(result.mAnswerInfos);
						}

						mAnswerInfos.addAll(result.mAnswerInfos);
						mDetailAdapter.notifyDataSetChanged();

						// The pull mode follows the latest page: with no more pages only pull-down
						// is left.
						if (result.hasMore()) {
							mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}

					} else if(base != null && StringUtils.isNotEmpty(base.getReturnDesc())){
						toast(base.getReturnDesc());
					}else {
						toast(getString(R.string.network_exception_retry_later));
					}
				}
			});
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 刷新，从头开始
		boolean success = requestDetail(false);
		// A pull-down reloads from the first page through the detail request, without the wait
		// dialog. If nothing was sent, a REFRESH_ABOUT_ME with a null obj is posted only to end
		// the refresh indicator.
		if (!success) {
			mHandler.obtainMessage(REFRESH_ABOUT_ME, 0, 0).sendToTarget();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 返回刷新，刷新下一页
		boolean success = requestMoreAnswer();
		// When no further page can be requested, the indicator is ended the same way and a "no
		// more" toast is shown.
		if (!success) {
			mHandler.obtainMessage(REFRESH_ABOUT_ME, 0, 0).sendToTarget();
			toast(R.string.toast_no_more);
		}
	}

	// 请求成功
	@Override
	public void onHttpRequestCompleted(final BaseResult base, final int type,
			StatInfo2 reqStat) {
		// Replies are handled on the UI thread, where the timer, the wait dialog and the
		// mRequesting flag are cleared before dispatch by request type.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stopTimer(type);
				dismissWaitDialog();
				mRequesting = false;
				switch (type) {
				// Type 209 is handled as the detail reply.
				case 209:
					onQueryDetailCompleted((QuerySeekRingDetailResult) base);
					break;
				case 189:
					// -->提交评论
					if (base != null && base.requestSuccess()) {
						// After a successful answer post, the editor is hidden and cleared. The
						// returned answer is put at the top of the list, which is scrolled to show
						// it.
						AnswerResult result = (AnswerResult) base;
						mCommentView.setVisibility(View.GONE);
						mCommentView.clearComment();

						// Index 0 puts the new answer ahead of the cached answer; the next detail
						// refresh rebuilds the order from the server.
						mAnswerInfos.add(0, result.mAnswerInfo);
						mDetailAdapter.notifyDataSetChanged();

						ListView listView = mRefreshListView.getRefreshableView();
						listView.setSelection(0);

					} else if(base != null && StringUtils.isNotEmpty(base.getReturnDesc())){
						toast(base.getReturnDesc());
					} else {
						toast(getString(R.string.network_exception_retry_later));
					}
					break;
				}
			}
		});
	}

	// 请求错误
	@Override
	public void onHttpRequestError(final int errType, final int reqType,
			final String errMsg, StatInfo2 reqStat) {
		// The handle for the failed type is dropped through cannelRequest. A failed detail request
		// switches to the error view even if a list is shown; other failures only show a toast.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissWaitDialog();
				stopTimer(reqType);
				cannelRequest(reqType);
				if (reqType == 209) {
					// 切换到求铃详情失败页面
					mReqFailedImage.setVisibility(View.VISIBLE);
					mShowListView.setVisibility(View.GONE);
					mRefreshListView.setVisibility(View.INVISIBLE);

					mAnswerBtnLayout.setVisibility(View.GONE);
				} else {
					toast(R.string.network_exception_retry_later, "SeekRingDetailFragment:：8");
				}
			}
		});
	}

	/**
	 * Cancels the handle for the timed-out type in the same way as cannelRequest, then shows a
	 * timeout toast for every type.
	 */
	@Override
	public void onTimeout(final WaitDialog dialog, int type) {
		// 超时对话框
		dismissWaitDialog();
		switch (type) {
		// 取消当前请求
		case 192:
			if (mRequestHandler != null) {
				mRequestHandler.cancel();
				mRequestHandler = null;
			}
			break;
		// 取消评论请求
		case 189:
			if (mPostCommentHandler != null) {
				mPostCommentHandler.cancel();
				mPostCommentHandler = null;
			}
			break;
		}
		toast(R.string.network_timeout);
	}

	@Override
	public void onClickNotificationPlay() {
		// The notification's play button toggles the current row through the same path as tapping
		// it.
		mDetailListener.onDetailPlayRing(mCurPlayIndex);
	}
	
	/**
	 * Receives row actions from SeekRingAnswerAdapter; each position is an index into
	 * mAnswerInfos.
	 */
	private DetailItemListener mDetailListener = new DetailItemListener() {

		public void onDetailLikeRing(int position) {
			// The tag is taken before the login check, so a like deferred until after login still
			// finds mEnjoyTag.
			replaceEnjoyTag(mAnswerInfos.get(position).mRingItem, mDetailAdapter);
			ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
			// With no config or no login, the position is stored and login(14) starts;
			// handleOtherCommand(14) later calls enjoyRing with it.
			if (configInfo == null || configInfo.isNotLogin()) {
				// 登录后按此位置继续喜欢
				mLikePos = position;
				login(14);
			} else {
				// 喜欢铃声
				enjoyRing(position);
			}
		}

		/** 播放或停止播放 */
		@Override
		public void onDetailPlayRing(int position) {
			if (mAnswerInfos == null || mAnswerInfos.get(position) == null)
				return;
			RingResItem item = mAnswerInfos.get(position).mRingItem;
			if (item == null)
				return;
			// A result of 1 is treated as playback started and 0 as stopped; other values record
			// no stat.
			int ret = playOrStop(item, 0, position);
			// 播放进行统计
			if (ret == 1) {// 开始播放
				// Playing a different row than the selected one ends any running download and
				// resets the download state to 0.
				int oldSelectPos = mDetailAdapter.selectedPosition;
				mDetailAdapter.setPlayingPosition(position);
				if (oldSelectPos != position) {// 如果点击了播放按钮，自动取消选中下载列表
					// 终止下载
					stopDownload();
					mDetailAdapter.setDownloadState(0);

					// 显示不能设置的提示
					ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
					// Operator stays 0 unless a logged-in config with a caller exists; the
					// operator decides whether the ring can be set as a colour ring.
					int operator = 0;
					if (configInfo != null && configInfo.hasCaller() && configInfo != null
							&& configInfo.isLogin()) {
						operator = configInfo.getOperator();
					}
					// The toast appears only when the ring can be set neither locally nor as a
					// colour ring.
					if (item.isCanSetLocal()
							|| item.isCanSetColorRing(operator)) {

					} else {
						QueryConfigsResult configs = MyApplication.getInstance()
								.getConfigs();
						toast(configs.mInvalidRingTip);
					}
				}
				// 更新通知栏
				mDetailAdapter.playItem = mCurPlayItem;
				// The key joins "seeking detail " with the answer id, so two answers give two
				// different notification keys.
				mCurNotificationRingItem = new NotificationRingItem(
						"seeking detail " + mAnswerInfos.get(position).mId,
						item.getId(), item.getTitle(), item.mSinger, item);
				RingPlayAtNotificationManager.getInstance(mActivity).postNotification(
						mCurNotificationRingItem);

				analyseRingOptStat(item, "2", position);
			} else if (ret == 0) {// 停止播放
				analyseRingOptStat(item, "3", position);
			}
		}

		@Override
		public void onDetailClickQustion(int positon) {
			// 我来提问
		}

		@Override
		public void onDetailClickShare(int position) {
			// Out-of-range positions are ignored, so a stale tap after the list changed does
			// nothing.
			if (mAnswerInfos == null || position < 0
					|| position >= mAnswerInfos.size())
				return;
			final RingResItem item = mAnswerInfos.get(position).mRingItem;
			StatInfo stat = new StatInfo(mLoc, mLocId, mLocName, mLocType,
					item.getId(), NewStat.OBJTYPE_RING, position);
			RingResExt ext = new RingResExt();
			ext.ringname = item.getTitle();
			ext.audiourl = item.getAudioUrl();
			stat.ext = ext;
			shareRingItem(item, stat, null);
		}

		@Override
		public void onDetailClickSetColorRing(int position) {
			final RingResItem item = mAnswerInfos.get(position).mRingItem;
			setColorRing(item, false, position);
		}

		// Toggles a row's menu after stopping any download. Tapping another row selects it and
		// resets the download state; tapping the selected row closes the menu (-1).
		@Override
		public void onDetailClickOpenRingMenu(int position) {
			stopDownload();// 终止下载
			if (mDetailAdapter == null) {
				mDetailAdapter.setDownloadState(0);
				mDetailAdapter.setSelectedPosition(-1);
			} else {
				if (mDetailAdapter.selectedPosition != position) {
					mDetailAdapter.setDownloadState(0);
					mDetailAdapter.setSelectedPosition(position);

					RingResItem item = mAnswerInfos.get(position).mRingItem;

					// 显示不能设置的提示
					ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
					int operator = 0;
					if (configInfo != null && configInfo.hasCaller() && configInfo != null
							&& configInfo.isLogin()) {
						operator = configInfo.getOperator();
					}
					if (item.isCanSetLocal()
							|| item.isCanSetColorRing(operator)) {

					} else {
						QueryConfigsResult configs = MyApplication.getInstance()
								.getConfigs();
						toast(configs.mInvalidRingTip);
					}
				} else {
					mDetailAdapter.setDownloadState(0);
					mDetailAdapter.setSelectedPosition(-1);
				}
			}
		}

		@Override
		public void onDetailClickDownloadCtrl(int position) {
			// State 1 is treated as downloading, and a tap pauses it to 2. Any other state starts
			// a new downloader for mDownLoadItem and sets state 1.
			if (mDetailAdapter.downloadState == 1) {// 暂停
				stopDownload();
				mDetailAdapter.setDownloadState(2);
			} else {// 开始|继续
				startDownload();
				mDetailAdapter.setDownloadState(1);
			}

		}

		@Override
		public void onDetailClickDownload(int pos) {
			// Stops any earlier download. With a network, the chosen answer is stored for
			// startDownload and setLocalRing is called with type "4"; without a network nothing
			// happens.
			stopDownload();// 终止之前的下载
			if (NetworkUtils.isNetworkAvailable(mActivity)) {
				mDownPos = pos;
				mDownLoadItem = mAnswerInfos.get(pos);

				analyseRingOptStat(mDownLoadItem.mRingItem, "101", pos);
				setLocalRing("4", mDownLoadItem.mRingItem,pos);
			}
		}

		@Override
		public void onDetailClickComment(int pos) {
			if (mAnswerInfos == null || mAnswerInfos.get(pos) == null)
				return;
			final RingResItem item = mAnswerInfos.get(pos).mRingItem;// 一首铃声
			if (item == null)
				return;
			// Opens the ring detail screen with the ask's id and description as context, so mItem
			// must be non-null here.
			gotoRingDetailActivity(
					item,
					mCurPlayCategory,
					pos,
					true,
					"seekring",
					mItem.mId,
					mItem.mDesc,
					null,
					new StatInfo(mLoc, mLocId, mLocName, mLocType, null,
	                        NewStat.OBJTYPE_RING, pos));
				
	        // Saved for onActivityResult with request code 101, which uses it to restore the
	        // playing row and the notification item.
	        mCurPlayDetailData = new PlayDetailData(mCurPlayCategory, pos, null, new NotificationRingItem(
					"seeking detail " + mAnswerInfos.get(pos).mId,
					item.getId(), item.getTitle(), item.mSinger, item));
		}

		public void onDetailClickRingItem(int pos) {
			onDetailPlayRing(pos);
		}

		@Override
		public void onDetailClickUserHead(int position) {
			// 点击回答者头像-->进入回答者个人中心
			if (mAnswerInfos != null) {
				QueryAskRingListResult.AnswerInfo answer = mAnswerInfos.get(position);
				if (answer != null) {
					com.iflytek.http.protocol.querydymlist.AccountInfo accountInfo = new com.iflytek.http.protocol.querydymlist.AccountInfo();
					accountInfo.mId = answer.mUserId;
					accountInfo.mNickName = answer.mUserName;
					accountInfo.mHeadPicUrl = answer.mUserPicUrl;
					Intent intent = new Intent(mActivity,
							UserMainPageActivity.class);
					intent.putExtra("bindinfo", accountInfo);
					intent.putExtra("isme", judgeIsMe(accountInfo.mId));
					startActivity(intent, R.anim.push_left_in,
							R.anim.push_right_out);
				}
			}
			
		}

		@Override
		public void onDetailClickAskerHead() {
			if (mItem != null) {
				// 点击提问者头像-->进入提问者个人中心
				com.iflytek.http.protocol.querydymlist.AccountInfo accountInfo = new com.iflytek.http.protocol.querydymlist.AccountInfo();
				accountInfo.mId = mItem.mUserId;
				accountInfo.mNickName = mItem.mUserName;
				accountInfo.mHeadPicUrl = mItem.mUserPicUrl;
				Intent intent = new Intent(mActivity,
						UserMainPageActivity.class);
				intent.putExtra("bindinfo", accountInfo);
				intent.putExtra("isme", judgeIsMe(accountInfo.mId));
				startActivity(intent, R.anim.push_left_in,
						R.anim.push_right_out);
			}
		}
	};

	/**
	 * Stops and forgets the current downloader; when none exists it does nothing.
	 */
	final void stopDownload() {
		if (mWebDownload != null) {
			mWebDownload.stopDownload();
			mWebDownload = null;
		}
	}

	/** 开始下载，需要获取下载地址和文件名，这里自动设置了mMusicItem */
	final void startDownload() {
		// Returns without a downloader when no answer was chosen or no URL is found for its ring.
		// Otherwise mMusicItem is replaced and the progress tick restarts.
		if (mDownLoadItem == null)
			return;

		String url = getDownloadUrl(mDownLoadItem.mRingItem);
		if (url == null) {
			return;
		}
		String fileName = getRingTitle(mDownLoadItem.mRingItem, url);
		mMusicItem = new WebMusicItem();
		mMusicItem.setFileDownloadUrl(url);
		mMusicItem.setFileName(fileName);
		// The path comes from the same call in onDownloadCompleted, which adds the file name to
		// find the finished file.
		StoragePathHelper.init();
		mWebDownload = new WebDownloader(mMusicItem, mActivity,
				StoragePathHelper.getDownloadPath(), true);
		mWebDownload.setDownloadInfoListener(this);
		mWebDownload.startAsync();
		mProgressTick = 0;
	}

	/**
	 * Toggles a like before the request runs: the flag, the count and the row change, then the
	 * request is queued. Success leads to a delayed REFRESH_ABOUT_ME and the result dialog;
	 * failure leads to onSetOrCancelLikeFailed, which undoes the change through the same EnjoyTag.
	 */
	final void enjoyRing(int position) {// 喜欢
		// Needs replaceEnjoyTag to have been called first, as onDetailLikeRing does.
		if (mEnjoyTag == null || mEnjoyTag.mItem == null) {
			return;
		}
		if (mAnswerInfos.get(position) == null) {
			return;
		}
		RingResItem item = mAnswerInfos.get(position).mRingItem;
		if (item == null)
			return;

		RequestQueue queue = MyApplication.getInstance().getThreadPool();

		// For example, a liked ring with 7 likes becomes unliked with 6, and the request asks to
		// cancel the like.
		mIsRingEnjoy = item.isLike();
		item.setLike(!mIsRingEnjoy);

		if (mIsRingEnjoy) {// 取消喜欢
			item.addLikeCount(-1);
		} else {// 喜欢
			item.addLikeCount(1);
		}

		mEnjoyTag.mAdapter.notifyDataSetChanged();

		// 喜欢铃声
		String userId = AppSession.getInstance().getConfigInfo().getUserId();
		SetOrCancelLikeRequest req = new SetOrCancelLikeRequest(userId,
				item.getId(), item.getType(), !mIsRingEnjoy);
		// The failure text is built from the state before the toggle, so it names the action that
		// was tried.
		String failTip = mIsRingEnjoy ? String.format("由于网络原因，取消喜欢\"%s\"失败",
				item.getTitle()) : String.format("由于网络原因，喜欢\"%s\"失败",
				item.getTitle());
		queue.submit(req, failTip, mEnjoyTag, this);
	}

	/**
	 * Pairs the ring whose like was toggled with the adapter to redraw. It is passed as the
	 * request tag so the callbacks confirm or undo that same ring.
	 */
	static class EnjoyTag {
		public RingResItem mItem;
		public BaseAdapter mAdapter;

		public EnjoyTag(RingResItem item, BaseAdapter adapter) {
			mItem = item;
			mAdapter = adapter;
		}
	}

	private EnjoyTag mEnjoyTag;// 喜欢铃声的具体铃声，在喜欢或取消喜欢之后，修改它的喜欢状态

	final void replaceEnjoyTag(RingResItem item, BaseAdapter adapter) {
		mEnjoyTag = new EnjoyTag(item, adapter);
	}

	/**
	 * A null or blank URL shows a failure toast; otherwise the download starts, but only if the
	 * network is available.
	 */
	@Override
	protected void onDownloadRingring(String url) {

		final String temp = url;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (temp != null && !"".equals(temp.trim())) {
					if (NetworkUtils.isNetworkAvailable(mActivity)) {
						startDownload();
					}
				} else {
					toast("设置失败，请稍后再试");
				}
			}
		});

	}

	@Override
	public void onDownloadStarted(WebMusicItem item) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mDetailAdapter.setDownloadProgress(0, 0);
				mDetailAdapter.setDownloadState(1);
			}
		});
	}

	/**
	 * A null or failed result goes to the error path with errType -1. A success is delayed one
	 * second before likeRingOk shows the dialog.
	 */
	@Override
	public void onBackgroundPoolRequestCompleted(BaseResult result, int type,
			String url, Object tag) {
		if (result == null || result.requestFailed()) {
			onBackgroundPoolRequestError(-1, type, url, tag);
		} else {
			// 延迟1秒再处理喜欢成功
			Message msg = mHandler.obtainMessage(REFRESH_ABOUT_ME, 0, 0, tag);
			mHandler.sendMessageDelayed(msg, 1000);
		}
	}

	@Override
	public void onBackgroundPoolRequestError(int errType, int requestType,
			final String errString, final Object tag) {
		final int temp = requestType;
		switch (temp) {
		// Only failures of type 133 are handled; they undo the like on the UI thread.
		case 133:
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onSetOrCancelLikeFailed(errString, tag);
				}
			});
			break;
		}
	}

	/** 请求失败 */
	final void onSetOrCancelLikeFailed(String msg, Object tag) {
		// Undoes the toggle. For example, after liking took 7 to 8, the item is still liked, so
		// the count returns to 7 and the flag clears.
		EnjoyTag tempTag = (EnjoyTag) tag;
		RingResItem item = tempTag.mItem;

		if (item.isLike()) {// 再取消喜欢
			item.addLikeCount(-1);
		} else {// 再喜欢
			item.addLikeCount(1);
		}
		item.setLike(!item.isLike());
		tempTag.mAdapter.notifyDataSetChanged();
		toast(msg);
	}

	/**
	 * Values are read on the calling thread and then posted to the UI thread. While paused (state
	 * 2) updates are dropped, so the bar keeps its paused value.
	 */
	@Override
	public void onProgress(WebMusicItem item) {
		if (item == null)
			return;
		if (mActivity == null)
			return;
		final int progress = item.getCurrentDownloadingSize();
		final int all = item.getFileLength();
		LogUtils.log("XXXXX", "进度：" + progress + "/" + all);
		if (mDetailAdapter != null) {

			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mDetailAdapter.downloadState != 2) {
						mDetailAdapter.setDownloadProgress(progress, all);
						mProgressTick = (mProgressTick + 1) % SeekRingDetailFragment.PROGRESS_STEP;
					}
				}
			});
		}
	}

	/**
	 * Resets the row to state 0 with no progress. A true isNetError shows the download-failed
	 * toast and false the network-disabled toast.
	 */
	@Override
	public void onError(boolean isNetError) {
		final boolean isnetError = isNetError;

		if (mDetailAdapter != null)
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDetailAdapter.setDownloadProgress(0, 0);
					LogUtils.log("XXXXX", "onError设置为DOWNLOAD_SELECT");
					mDetailAdapter.setDownloadState(0);
					if (isnetError) {
						toast(R.string.download_failed, "SeekRingDetailFragment::2");
					} else {
						toast(R.string.network_disable_please_check_it, "SeekRingDetailFragment::6");
					}
				}
			});
	}

	@Override
	public void onSdcardSpaceError() {
		if (mDetailAdapter != null)
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDetailAdapter.setDownloadProgress(0, 0);
					LogUtils.log("XXXXX", "onSdcardSpaceError设置为DOWNLOAD_SELECT");
					mDetailAdapter.setDownloadState(0);
					toast(R.string.sd_no_storage_tips, "SeekRingDetailFragment::3");
				}
			});
	}

	@Override
	public void onSdcardInvalid() {
		if (mDetailAdapter != null)
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDetailAdapter.setDownloadProgress(0, 0);
					LogUtils.log("XXXXX", "onSdcardInvalid设置为DOWNLOAD_SELECT");
					mDetailAdapter.setDownloadState(0);
					toast(R.string.please_check_sd, "SeekRingDetailFragment::5");
				}
			});
	}

	public void onProgressMax() {
	}

	/**
	 * Runs only when the adapter, the music item, the chosen answer and its ring all exist. Once
	 * the file is found at the download folder plus file name, it opens SetLocalRingDialog with
	 * 102, the code onActivityResult matches when a contact comes back.
	 */
	@Override
	public void onDownloadCompleted() {
		if (mDetailAdapter != null && mMusicItem != null
				&& mDownLoadItem != null && mDownLoadItem.mRingItem != null)
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mDetailAdapter.setDownloadState(0);
					mDetailAdapter.notifyDataSetChanged();

					String name = mMusicItem.getFileName();
					StoragePathHelper.init();
					String path = StoragePathHelper.getDownloadPath()
							+ name;
					File file = new File(path);
					if (file.exists()) {
						
						mSetLocalRingDlg = new SetLocalRingDialog(mActivity,
								SeekRingDetailFragment.this, 102,
								mDownLoadItem.mRingItem, path, name, mHandler,
								SeekRingDetailFragment.this);
						mSetLocalRingDlg.resultListener = new SetRingResultListener() {

							@Override
							public void onSetSuccess(int settingtype) {

							}

							@Override
							public void onCancelSet() {

							}

							@Override
							public void onSetFailed(int which) {
								hintSetLocalRingFaild(which);
							}
						};
						// The stat uses the adapter's selected row as the position.
						StatInfo stat = new StatInfo(mLoc, mLocId, mLocName, mLocType,
								mDownLoadItem.mRingItem.getId(), NewStat.OBJTYPE_RING,
								mDetailAdapter.selectedPosition);
						RingResExt ext = new RingResExt();
						ext.ringname = mDownLoadItem.mRingItem.getTitle();
						ext.audiourl = mDownLoadItem.mRingItem.getAudioUrl();
						stat.ext = ext;
						mSetLocalRingDlg.setStatInfo(stat);
						mSetLocalRingDlg.show();

					} else {
						LogUtils.log("devuser", "不应该到这里，这是一个BUG");
					}
				}
			});
	}

	/**
	 * Resets the dialog, then maps failure kinds 1, 2 and 3 to the ring, alarm and SMS toasts;
	 * other values show nothing.
	 */
	final void hintSetLocalRingFaild(int failType) {
		if (mSetLocalRingDlg != null) {
			mSetLocalRingDlg.resetState();
			mSetLocalRingDlg.resetState();
		}
		switch (failType) {
		case 1:
			toast(R.string.set_local_ring_failed_tip);
			break;
		case 2:
			toast(R.string.set_local_alarm_failed_tip);
			break;
		case 3:
			toast(R.string.set_local_sms_failed_tip);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (mAnswerBtnTV == v) {
			// 点击我来回答按钮
			mCommentView.redPointLayout.setVisibility(View.GONE);
			mCommentView.setVisibility(View.VISIBLE);
			mCommentView.addPicRingLayout.setVisibility(View.VISIBLE);
			KeyboardUtils.showSoftInput(mCommentView.commentEditText);
			// Removes only the first appendix whose id is "1", then breaks, so iteration never
			// goes on after the list was changed.
			if (mCommentView.selectRingItems != null) {
				for (AppendixItem ringItem : mCommentView.selectRingItems) {
					if (ringItem == null || !"1".equals(ringItem.id)) {
						continue;
					}
					mCommentView.selectRingItems.remove(ringItem);// 去掉第一个类型为"1"的铃声
					break;
				}
				mCommentView.selectRingAdapter.notifyDataSetChanged();
			}
			if (mItem != null) {
				mCommentView.setHint("评论" + mItem.mUserName + "的求铃:");
			}
			mCommentView.focusEditText();
		} else if (mSeekDetailBackIV == v) {
			// 点击返回按钮
			uninitNotiPlayer();
			// Before finishing, the notification player is cleared if the screen came from a push
			// message and the home screen is hidden.
			mActivity.finish();
		} else if (mAskerPhotoIV == v) {
			if (mItem != null) {
				// 点击提问者头像-->进入提问者个人中心
				com.iflytek.http.protocol.querydymlist.AccountInfo accountInfo = new com.iflytek.http.protocol.querydymlist.AccountInfo();
				accountInfo.mId = mItem.mUserId;
				accountInfo.mNickName = mItem.mUserName;
				accountInfo.mHeadPicUrl = mItem.mUserPicUrl;
				Intent intent = new Intent(mActivity,
						UserMainPageActivity.class);
				intent.putExtra("bindinfo", accountInfo);
				intent.putExtra("isme", judgeIsMe(accountInfo.mId));
				startActivity(intent, R.anim.push_left_in,
						R.anim.push_right_out);
			}
		} else if (v == mReqFailedImage) {
			// 重新请求
			requestDetail(true);
		}
	}

	@Override
	public void onClickCommentAdd() {

	}

	/**
	 * Stops the list's player before the comment view plays its ring and redraws the rows.
	 */
	@Override
	public void onClickCommentPlayRing() {
		stopPlayer();
		onPlayerStopped();
	}

	@Override
	public void onClickCommentGoSelectActivity() {
		stopPlayer();
		onPlayerStopped();
	}

	@Override
	public void onClickPost(CommentParam param) {
		// Without login, playback in the editor stops, the parameters are kept in mParam and
		// login(25) starts; handleOtherCommand(25) posts them afterwards.
		boolean isLogin = AppSession.getInstance().getConfigInfo().isLogin();
		if (isLogin) {
			postComment(param);
		} else {
			mCommentView.stopPlayback();
			mParam = param;
			login(25);
		}
	}

	@Override
	public void onClickDeleteRing() {
		mCommentView.resetRingAppendix();
	}

	@Override
	public void onPause() {
		super.onPause();

		flowerCollectorPageEnd();
	}

	@Override
	public void onDestroy() {
		// Teardown order: cancel requests and the download, send the leave stat "15", stop
		// playback and clear the playing row, stop the comment player, call super.onDestroy, then
		// clean up the notification.
		cancelAllRequest();
		stopDownload();

		if (mItem != null) {
			analyseUserOptStat(mLoc, mItem.mId,
					NewStat.OBJTYPE_SEEKRING,
					"15", 0, null);
		}

		stopPlayer2();

		// 通知所有Adapter停止铃声播放的绘制
		notifyAllAdaptersNonePlay();

		if (mCommentView != null) {
			mCommentView.stopPlayback();
		}
		super.onDestroy();

		uninitNotiPlayer();
	}

	/**
	 * 如果是靠推送进来的，而且主界面不可见的话，就去销毁通知栏
	 */
	private void uninitNotiPlayer() {
		// Either way, the flag for leaving to a second-level page is set afterwards.
		if (("from_type_msg".equals(mFromType))
				&& !HomeTabFragmentActivity.sVisible) {
			uninitPlayNotification();
		}
		setPlayNotifiExitSecPgFlag();// 设置当前通知栏退出到二级界面
	}

	/**
	 * A null or blank ask id blocks posting. The request carries the text and any attached ring.
	 * The wait dialog starts with the request's type, and sending is put off 200 ms through
	 * PostHandler.
	 */
	private void postComment(CommentParam commentParam) {

		if (commentParam != null) {
			String content = commentParam.content;
			String audioUrl = commentParam.ringUrl;
			String askId = mAskId;
			if (askId == null || "".equals(askId.trim())) {
				toast("该铃声不支持评论！");
				return;
			}
			if (mPostHandler == null) {
				mPostHandler = new PostHandler(this);
			}

			String fileName = commentParam.ringName;
			String fileDesc = commentParam.ringDesc;
			String ringWorkNo = commentParam.ringId;

			ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
			String userId = configInfo.getUserId();

			ProtocolParams params = new ProtocolParams();
			params.addStringParam("askno", askId);
			params.addStringParam("userid", userId);
			params.addStringParam("content", content);
			params.addStringParam("fname", fileName);
			params.addStringParam("fdesc", fileDesc);
			params.addStringParam("audiourl", audioUrl);
			params.addStringParam("ringworkno", ringWorkNo);

			AnswerSeekRingRequest req = new AnswerSeekRingRequest();
			req.protocolParams = params;
			showWaitDialog(true, 0, req.requestTypeId);
			// 延迟200毫秒后发送回答请求
			Message msg = mPostHandler.obtainMessage(0, req);
			mPostHandler.sendMessageDelayed(msg, 200);
		}
	}

	/**
	 * Holds the fragment through a weak reference, so a queued post message does not keep the
	 * fragment reachable; it sends the request carried in msg.obj.
	 */
	static class PostHandler extends Handler {

		private WeakReference<SeekRingDetailFragment> mRef;

		public PostHandler(SeekRingDetailFragment fragment) {
			mRef = new WeakReference<SeekRingDetailFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			SeekRingDetailFragment fragment = mRef.get();
			super.handleMessage(msg);
			fragment.requestAddAnswer((AnswerSeekRingRequest) msg.obj);
		}
	}

	/**
	 * The handle is kept in mPostCommentHandler, so cancelAllRequest and cannelRequest(189) can
	 * cancel it; the reply comes back to onHttpRequestCompleted as type 189.
	 */
	final void requestAddAnswer(AnswerSeekRingRequest req) {

		String tag = req.getTag();
		mPostCommentHandler = RequestSender.send(req, this, tag);
		mCommentView.stopPlayback();
	}

	/**
	 * Resumes actions put off for login: 25 posts the saved comment and 14 likes the saved row.
	 */
	@Override
	protected void handleOtherCommand(int command) {
		if (25 == command) {
			postComment(mParam);
		} else if (command == 14) {
			enjoyRing(mLikePos);
		}
	}

	@Override
	protected void handleMessage(Message msg) {

		// Every message ends any pull refresh first; a REFRESH_ABOUT_ME with a null obj relies on
		// this alone.
		mRefreshListView.onRefreshComplete();
		switch (msg.what) {
		case REFRESH_ABOUT_ME:// 喜欢成功
			likeRingOk(msg.obj);
			break;
		case 100015:
			if (mLikeRingResultDlg != null && mLikeRingResultDlg.isShowing()) {
				mLikeRingResultDlg.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Saves the previous and the new like state app-wide, shows the result dialog for the new
	 * state and queues 100015 to close it a second later. One dialog is reused for every later
	 * like.
	 */
	private void likeRingOk(Object obj) {
		if (obj != null) {

			AppStateManager.getInstance().setPreviousLike(mIsRingEnjoy);// 保存之前喜欢状态

			AppStateManager.getInstance().setLike(!mIsRingEnjoy);

			if (mLikeRingResultDlg == null) {
				mLikeRingResultDlg = new LikeRingResultDialog(mActivity,
						!mIsRingEnjoy);
			} else {
				mLikeRingResultDlg.setLiked(!mIsRingEnjoy);
			}

			mLikeRingResultDlg.show();// 弹出窗口

			mHandler.sendEmptyMessageDelayed(100015, 1000);// 窗口延迟1秒关闭
		}
	}

	public void onCommentActivityResult(int requestCode, int resultCode,
			Intent data) {
		mCommentView.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPlayerStarted() {
		super.onPlayerStarted();
		// The rows are redrawn 250 ms after playback starts, and only if an adapter exists.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mDetailAdapter != null) {
					mDetailAdapter.notifyDataSetChanged();
				}
			}
		}, 250);// 延迟一会
	}

	@Override
	protected void onPlayerStopped() {
		super.onPlayerStopped();
		if (mDetailAdapter != null)
			mDetailAdapter.notifyDataSetChanged();
	}

	private void notifyAllAdaptersNonePlay() {
		if (mDetailAdapter != null) {
			mDetailAdapter.setPlayingPosition(-1);
		}
	}

	@Override
	protected void onPlayerError(String msg) {
		super.onPlayerError(msg);
		if (mDetailAdapter != null) {
			mDetailAdapter.setPlayingPosition(-1);
		}
	}

	/**
	 * Adds the detail and paging handle and the answer-post handle to the base class's cancel.
	 */
	@Override
	protected void cancelAllRequest() {
		super.cancelAllRequest();
		if (mRequestHandler != null) {
			mRequestHandler.cancel();
			mRequestHandler = null;
		}
		if (mPostCommentHandler != null) {
			mPostCommentHandler.cancel();
			mPostCommentHandler = null;
		}
	}

	/**
	 * Returns true when the back key only hid an open comment editor.
	 */
	public boolean onClickBackKeyDown() {
		boolean isClick = false;
		if (mCommentView != null && mCommentView.getVisibility() == View.VISIBLE) {// 说说显示了，隐藏说说
			mCommentView.setVisibility(View.GONE);
			isClick = true;
		}
		return isClick;
	}

	/** 判断给定用户是否为当前登录用户 */
	final boolean judgeIsMe(String userID) {
		// False when either id is null or empty; for example "u1" against a logged-in "u1" gives
		// true.
		boolean isMe = false;
		if (userID != null && !"".equals(userID)) {
			String userId = AppSession.getInstance().getConfigInfo().getUserId();
			if (userId != null && !"".equals(userId)) {
				isMe = userId.equals(userID);
			}
		}

		return isMe;
	}

	@Override
	public void notifySetColorRingAdapter() {
		if (mDetailAdapter != null) {
			mDetailAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than OK ends here; code 102 with result 1 shows the contact-ring
		// failure toast.
		if (resultCode != Activity.RESULT_OK) {
			//从下载到设置联系人来电失败
			if (requestCode == 102
					&& resultCode == 1) {
				toast("对不起，由于某种原因设置联系人来电失败了");
			}
			return;
		}

		// When the detail screen reports playback, the saved notification item comes back. If
		// another item now plays and the notification still matches, that item becomes the current
		// row in the adapter.
		if (requestCode == 101) {

			boolean isDetailPlay = data.getBooleanExtra(
					"detailplay", false);

			if (isDetailPlay) {
				PlayState playState = getPlayer().playbackEngine.getPlayState();
				PlayableItem newItem = getPlayer().currentItem;

				if (mCurPlayDetailData != null) {
					mCurNotificationRingItem = mCurPlayDetailData.mPlayNotiItem;
					if (newItem != mCurPlayItem) {
						mCurPlayIndex = mCurPlayDetailData.mCurPlayIndex;
						if (playState == PlayState.PLAYING
								&& RingPlayAtNotificationManager.getInstance()
										.isCurrent(
												mCurNotificationRingItem)) {
							mCurPlayItem = newItem;
							if (mDetailAdapter != null) {
								mDetailAdapter.setPlayingPosition(mCurPlayIndex);
								mDetailAdapter.playItem = mCurPlayItem;
								mDetailAdapter.notifyDataSetChanged();
							}
						}
					}
					RingPlayAtNotificationManager.getInstance()
							.postNotification(mCurNotificationRingItem);
				}
			}
		} else if (102 == requestCode && data != null && mSetLocalRingDlg != null) {
			// 设置来电秀铃声
			Bundle bundle = data.getBundleExtra("extra_intent_name");
			// A contact picked for request 102 is given to the open set-ring dialog, whose state
			// is then reset.
			ContactInfo contact = (ContactInfo) bundle
					.getSerializable("extra_bundle_name");
			if (contact != null) {
				mSetLocalRingDlg.setContact(contact);
				mSetLocalRingDlg.resetState();
			}
		}
	}

	/**
	 * When a dialog starts its own preview, the adapter's playing item is cleared so no row shows
	 * as playing.
	 */
	@Override
	public void onDialogPlayStart() {
		if (mDetailAdapter != null) {
			mDetailAdapter.playItem = null;
			mDetailAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A back key press clears the notification player if needed; the key event is still passed to
	 * the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			uninitNotiPlayer();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onShareRing(RingResItem item) {
	}
}
