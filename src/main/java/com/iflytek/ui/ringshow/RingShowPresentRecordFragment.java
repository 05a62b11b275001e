/*
 * Shows the flower-gift record list of one ring show. The first load and taps on the empty view
 * send a request behind a wait dialog; a pull-down sends the same request with only a timer. A
 * pull-up asks for the next page with the negated request id, so its answer goes to appendRecords
 * and merges into recordResult, while a first-page answer goes to showRecords and replaces the
 * adapter. The loading flag keeps a second pull-up from sending while one is pending.
 */
package com.iflytek.ui.ringshow;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpCancelHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.RequestManager.ResponseListener;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.ringshow.request.RingShowPresentHistory;
import com.iflytek.http.protocol.ringshow.request.RingShowPresentHistoryRequest;
import com.iflytek.http.protocol.ringshow.response.Q_Ringshow_Present_Record_Result;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.ringshow.PresentRecordAdapter.PresentRecordItemListener;
import com.iflytek.utility.StatUtil;
import com.iflytek.utility.StringUtils;

/*** 获花记录 */
public class RingShowPresentRecordFragment extends BaseFragment implements OnClickListener, OnRefreshListener2, ResponseListener, PresentRecordItemListener
{
	/**
	 * Comes from the arguments; while it is empty, requestRecords sends nothing.
	 */
	private String ringShowId;
	private String actId;
	private String fromType;
	private Q_Ringshow_Present_Record_Result recordResult;
	private PresentRecordAdapter recordAdapter;
	private PullToRefreshListView listView;
	private View emptyView;
	/**
	 * True from sending a load-more until appendRecords runs; while it is set, further pull-ups
	 * send nothing.
	 */
	private boolean loading;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		this.ringShowId = bundle.getString("ringshow_id");
		this.actId = bundle.getString("actid");
		this.fromType = bundle.getString("fromtype");
		mLocId = ringShowId;
		mLocName = bundle.getString("locname");
		// Stat location from the caller with this list's name appended.
		mLoc = bundle.getString("tag_loc")+"|送花榜";
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.ringshow_present_record_layout, null);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.list_layout);
		listView.setOnRefreshListener(this);
		emptyView = rootView.findViewById(R.id.empty_image);
		emptyView.setOnClickListener(this);
		mLocType = NewStat.LOCTYPE_RINGSHOWFLOWERHIS;
		analyseUserOptStat(mLoc,mLocId,null,"1",0,null);
		return rootView;
	}

	@Override
	protected void onAsyncAction()
	{
		// The first page is requested with the blocking wait dialog, not a pull spinner.
		requestRecords(false);
		super.onAsyncAction();
	}

	@Override
	public CharSequence getTitle()
	{
		return "送花榜";
	}

	private void requestRecords(boolean isRefresh)
	{
		if (StringUtils.isNotEmpty(ringShowId))
		{
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			RingShowPresentHistoryRequest request = new RingShowPresentHistoryRequest(ringShowId);
			RequestManager.newRequest(request, this).start();
			// The first load and empty-view retries block with a dialog; pull-downs already show
			// the list spinner, so they only start a timer.
			if (!isRefresh)
				showWaitDialog(true, 0, request.getRequestId());
			else
				startTimer(request.getRequestId(), 0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Cancels the request tied to the dismissed wait dialog and stops any running pull
		// spinner.
		if (dialog != null && dialog instanceof WaitDialog)
		{
			Integer cancelId = ((WaitDialog) dialog).requestId;
			HttpCancelHelper.ErrorLogger.cancelRequest(cancelId);
		}
		listView.onRefreshComplete();
	}

	@Override
	public void onTimeout(WaitDialog waitingDialog, int requestId)
	{
		dismissWaitDialog();
		// Cancels by the id that timed out; this covers both the page and load-more requests.
		Integer cancelId = requestId;
		HttpCancelHelper.ErrorLogger.cancelRequest(cancelId);
		listView.onRefreshComplete();
		toast(R.string.network_timeout);
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.empty_image:
				requestRecords(false);
				break;
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		requestRecords(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		boolean has = true;
		// While a load-more is pending the spinner is left running, since its answer will end it;
		// otherwise it ends at once when there is no result or no further page.
		if (!loading)
		{
			if (recordResult == null)
			{
				has = false;
			}
			else if (!recordResult.hasMore())
			{
				has = false;
			}
			else
			{
				loading = true;
				RingShowPresentHistoryRequest request = new RingShowPresentHistoryRequest(ringShowId);
				request.setPageId(recordResult.getPageId());
				// For example, a held page index of 1 requests page 2, sent with the page id from
				// the current result.
				request.setPageIndex(recordResult.getPageIndex() + 1);
				// Negating the id sends the answer to the -282 branch of onVolleyResponse, while
				// first-page answers arrive as 282.
				request.setRequestId(-request.getRequestId());
				RequestManager.newRequest(request, this).start();
				// Load-more uses a 30000 ms timer; the page requests pass 0.
				startTimer(request.getRequestId(), 30000);
			}
		}
		if (!has&&!loading)
			listView.onRefreshComplete();
	}
	
	/*** 点击列表时 */
	@Override
	public final void onItemClick(RingShowPresentHistory item)
	{
		// Rows without an id are ignored; otherwise the user's page opens with an AccountInfo
		// built from the row.
		if (item == null||StringUtils.isEmpty(item.id))
			return;
		AccountInfo accountInfo = new AccountInfo();
		accountInfo.mId = item.id;
		accountInfo.mNickName = item.name;
		accountInfo.mHeadPicUrl = item.img;
		Intent intent = new Intent(mActivity, UserMainPageActivity.class);
		intent.putExtra("bindinfo", accountInfo);
		intent.putExtra("isme", false);
		intent.putExtra("tag_loc", mLoc);
		startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	public void onVolleyResponse(BaseResult response, int requestId, boolean isCache, ServerInfo responseInfo)
	{
		dismissWaitDialog();
		switch (requestId)
		{
			/*** 刷新获花记录 */
			case 282:
			{
				// A cached or missing answer is treated as a failure.
				if (response == null || isCache)
					showRecords(null);
				else
					showRecords((Q_Ringshow_Present_Record_Result) response);
				break;
			}
			/*** 加载更多获花记录 */
			case -282:
			{
				if (response == null || isCache)
					appendRecords(null);
				else
					appendRecords((Q_Ringshow_Present_Record_Result) response);
				break;
			}
		}
	}
	
	/*** 显示获花记录 */
	private void showRecords(Q_Ringshow_Present_Record_Result recordsResult)
	{
		listView.onRefreshComplete();
		// On failure, a list from an earlier success stays on screen and only the failure is
		// counted; with no such list the empty view is shown.
		if (recordsResult == null || recordsResult.requestFailed())
		{
			if (recordResult != null && recordResult.requestSuccess())
			{// 已有数据时保留列表，只做统计
				StatUtil.onRefreshFailed(mActivity, getClass().getSimpleName());
			}
			else
			{
				StatUtil.onEmptyPage(mActivity, getClass().getSimpleName());
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}
		else
		{
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			recordResult = recordsResult;
			if (recordResult != null)
			{
				// Every successful refresh builds a new adapter, replacing the old one and its
				// data.
				recordAdapter = new PresentRecordAdapter(mActivity, recordResult.mTotal, recordResult.mRecords, this);
				listView.setAdapter(recordAdapter);
			}
			// 是否还有更多
			if (recordResult.hasMore())
				listView.setMode(Mode.BOTH);
			else
				listView.setMode(Mode.PULL_FROM_START);
		}
	}

	/*** 加载更多获花记录 */
	private void appendRecords(Q_Ringshow_Present_Record_Result recordsResult)
	{
		listView.onRefreshComplete();
		loading = false;
		// The server's description replaces the generic retry message when one is present.
		if (recordsResult == null|| !recordsResult.requestSuccess())
		{
			StatUtil.onLoadMoreFailed(mActivity, getClass().getSimpleName());
			String errorDesc = mActivity.getResources().getString(R.string.network_exception_retry_later);
			if (recordsResult != null && StringUtils.isNotEmpty(recordsResult.getReturnDesc()))
				errorDesc = recordsResult.getReturnDesc();
			toast(errorDesc);
		}
		else
		{
			// The adapter was built from recordResult, so it is notified after the merge instead
			// of being rebuilt.
			recordResult.merge(recordsResult);
			recordAdapter.notifyDataSetChanged();
			// 是否还有更多
			if (recordResult.hasMore())
				listView.setMode(Mode.BOTH);
			else
				listView.setMode(Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onDestroy()
	{
		dismissWaitDialog();
		// Cancels both the page and the load-more request ids, so no answer reaches this fragment
		// after it is destroyed.
		HttpCancelHelper.cancel(282, -282);
		super.onDestroy();
	}
}
