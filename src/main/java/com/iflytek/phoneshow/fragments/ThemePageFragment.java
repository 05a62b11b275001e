/*
 * Shows a grid of themes for one category, or the user's theme history when the category equals
 * THEME_TYPE_HISTORY. The category arrives through arguments set by setThemeType and read in
 * onInit1Views, and onInit2Params then builds the adapter, the footer and, in history mode only, a
 * clear-history header. onResume registers with the event bus and loads when the list is empty,
 * and onPause unregisters. Paged server loads (loadData) and local history loads (loadHistory)
 * share the isLoad flag, the datas list and the footer, and start from onResume, from scrolling to
 * the end or from tapping the footer.
 */
package com.iflytek.phoneshow.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.phoneshow.BaseFragment;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.MyPhoneShowActivity;
import com.iflytek.phoneshow.adapter.BaseSimpleAdapter;
import com.iflytek.phoneshow.adapter.items.ThemePageItem;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.config.URLConfig;
import com.iflytek.phoneshow.domain.BaseResultJson;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.http.HttpManager;
import com.iflytek.phoneshow.http.HttpManager.HttpRequestCallBack;
import com.iflytek.phoneshow.http.ServiceValuePair;
import com.iflytek.phoneshow.services.EventBusManager;
import com.iflytek.phoneshow.services.ThemeHelper;
import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.BitmapHelp;
import com.iflytek.phoneshow.utils.LengthUtils;
import com.iflytek.phoneshow.views.AutoLoadFooter;
import com.iflytek.phoneshow.views.AutoLoadFooter.OnViewLoadMoreListener;
import com.iflytek.phoneshow.views.GridViewWithHeaderAndFooter;
import com.iflytek.phoneshow.views.PhoneShowDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题分类详情列表
 */
public class ThemePageFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Compared with themeType to choose history mode instead of server paging.
	 */
	public static String THEME_TYPE_HISTORY = "-history";

	@ViewInject(R.id.gridView)
	private GridViewWithHeaderAndFooter gridView;

	/**
	 * Backing list handed to the adapter and only ever mutated in place, so the adapter sees every
	 * change: history loads replace its contents, server loads append to it.
	 */
	List<ThemeDetailInfo> datas;

	BaseSimpleAdapter mAdapter;

	View fooderView;
	ProgressBar footerBar;
	TextView footerText;

	String themeType = null;

	/**
	 * Next server page to request, starting at 1; it only advances after a successful load, so a
	 * failed or empty page is asked for again on retry.
	 */
	int page = 1;

	Handler handler = new Handler();

	Button clearHidroty;

	public ThemePageFragment() {
	}

	/**
	 * Returns this so it can be chained straight after the constructor; the value is read back
	 * under the same "themeType" key in onInit1Views.
	 */
	public ThemePageFragment setThemeType(String str) {
		Bundle data = new Bundle();
		data.putString("themeType", str);
		setArguments(data);
		return this;
	}

	@Override
	protected int onGetLayoutId() {
		return R.layout.phoneshow_theme_page_fragment;
	}

	@Override
	protected void onInit1Views() {
		// Arguments are null when setThemeType was never called; themeType then stays null and
		// loadData sends a null tag.
		Bundle data = getArguments();
		if (data != null) {
			themeType = data.getString("themeType");
		}
	}

	@Override
	protected void onInit2Params() {
		datas = new ArrayList<ThemeDetailInfo>();
		mAdapter = new BaseSimpleAdapter(getContext(), datas);
		mAdapter.addItemHolder(ThemePageItem.class, themeType);
		fooderView = this.getParentActivity().getLayoutInflater()
				.inflate(R.layout.phoneshow_fooder_view, null);
		fooderView.setOnClickListener(this);
		fooderView.setTag(0);
		footerBar = (ProgressBar) fooderView.findViewById(R.id.footerBar);
		footerText = (TextView) fooderView.findViewById(R.id.footerText);
		// Added as not selectable; taps still reach onClick through the listener set on it above.
		gridView.addFooterView(fooderView, null, false);

		if (THEME_TYPE_HISTORY.equals(themeType)) {// 如果是历史记录分组，即显示，清除历史
			View header = this.getParentActivity().getLayoutInflater()
					.inflate(R.layout.phoneshow_history_header, null);
			clearHidroty = (Button) header.findViewById(R.id.clearHistoryBtn);
			clearHidroty.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final PhoneShowDialog dialog = new PhoneShowDialog(
							getActivity(), R.style.DialogPopwindowStyle);
					dialog.setTitle("清空历史");
					dialog.setContent("确定要清空历史记录吗？");
					dialog.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							if (v.getId() == PhoneShowDialog.DIALOG_BTN_CANCEL) {
								// nothing to do
							} else if (v.getId() == PhoneShowDialog.DIALOG_BTN_CONFIRM) {
								clearHistory();
							}
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
			gridView.addHeaderView(header, null, false);
			// Adds a 10dp spacer below the load footer, in history mode only.
			View paddingbottom = new View(getParentActivity());
			paddingbottom.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, AppTools.dip2px(10)));
			gridView.addFooterView(paddingbottom, null, false);
		}

		gridView.setAdapter(mAdapter);
	}

	final void clearHistory() {
		// Shows a progress dialog the user cannot dismiss, clears the cache and history off the
		// main thread, then posts back through handler to dismiss it and reload.
		final ProgressDialog dialog = ProgressDialog.show(getContext(), "",
				"正在清除主题...");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		new Thread() {
			@Override
			public void run() {
				PhoneShowAPI.clearCustomThemeCache(true);
				ThemeHelper.getInstance().clearHistory();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						// If a load is already running, isLoad makes this call return at once, so
						// the grid may still show the cleared entries.
						loadHistory();
					}
				});
			};
		}.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.getParentActivity() != null) {
			EventBusManager.getEventBusInstance().register((Object) this);
			// Only a resume with an empty list loads anything; later resumes just redraw the data
			// already held.
			if (LengthUtils.isEmpty(datas)) {
				if (THEME_TYPE_HISTORY.equals(themeType)) {
					loadHistory();
				} else {
					loadData();
				}
			} else if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * In history mode, reloads history when the event names a theme that is not in the list yet;
	 * events whose themeType is the history marker itself are ignored.
	 */
	public void onEventMainThread(MyPhoneShowActivity.EventBusValue eventData) {
		if (THEME_TYPE_HISTORY.equals(themeType)
				&& !themeType.equals(eventData.themeType)) {// 更新历史
			boolean isExists = false;// 记录是否存在
			for (ThemeDetailInfo themeDetailInfo : datas) {
				// Entries with a null uuid never count as a match.
				if (themeDetailInfo.uuid != null
						&& themeDetailInfo.uuid.equals(eventData.value.uuid)) {
					isExists = true;
					break;
				}
			}
			if (!isExists) {// 如果不存在就重新加载
				loadHistory();
			} else {// 存在, 不管
				return;
			}
		}
	}

	public void updateAdapter() {
		if (mAdapter != null) {
			mAdapter.notifyVidibleData();
		}
	}

	/**
	 * Posted to handler so the views are touched on the main thread. The button is hidden when
	 * there is nothing to clear: for example, a list whose single entry has the same uuid
	 * (ignoring case) as the theme in use.
	 */
	public void updateClearHistoryUI() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (LengthUtils.isEmpty(datas)) {// 无数据的情况, 不显示
					clearHidroty.setVisibility(View.GONE);
				} else if (datas.size() == 1) {// 只有一条记录且是当前使用的主题时不显示
					ThemeDetailInfo use = ThemeHelper.getInstance().findUse();
					if (use != null && datas.get(0).uuid != null
							&& datas.get(0).uuid.equalsIgnoreCase(use.uuid)) {
						clearHidroty.setVisibility(View.GONE);
					} else {
						clearHidroty.setVisibility(View.VISIBLE);
					}
				} else {
					clearHidroty.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Shared guard for both loaders: set before a load starts and cleared in every callback, so
	 * overlapping triggers are dropped rather than queued.
	 */
	boolean isLoad = false;

	public void loadHistory() {
		if (isLoad)
			return;
		isLoad = true;
		footerBar.setVisibility(View.VISIBLE);
		footerText.setText("加载中...");

		// Reads the whole history off the main thread; a null result keeps the old list, while any
		// other result replaces it entirely.
		new AsyncTask<Void, Void, List<ThemeDetailInfo>>() {

			@Override
			protected List<ThemeDetailInfo> doInBackground(Void... params) {
				return ThemeHelper.getInstance()
						.findHistoryAll();
			}

			@Override
			protected void onPostExecute(List<ThemeDetailInfo> list) {
				isLoad = false;
				if (list != null) {
					datas.clear();
					datas.addAll(list);
				}
				updateClearHistoryUI();
				// History is not paged, so the footer is hidden for good once loaded.
				fooderView.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
			}

		}.execute();
	}

	public void onEventMainThread(Integer eventData) {
		// Only the value 1 refreshes the adapter; other values are ignored.
		if (eventData == 1 && datas != null) {
			updateAdapter();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBusManager.getEventBusInstance().unregister((Object) this);
	}

	final void loadData() {
		if (isLoad)
			return;
		isLoad = true;
		footerBar.setVisibility(View.VISIBLE);
		footerText.setText("加载中...");
		// Requests one page of up to 21 themes filtered by the single tag themeType; results are
		// appended, never replace the list.
		ServiceValuePair params = new ServiceValuePair(URLConfig.getCallShowList());
		List<String> tags = new ArrayList<String>();
		tags.add(themeType);
		params.put("tags", tags);
		params.put("page", page);
		params.put("limit", 21);
		HttpManager.loadUrl(getParentActivity(), params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(BaseResultJson result) {
				// Image loading is paused while the new rows are appended and notified, and
				// resumed at the end of this callback; onFailure never pauses, so it has nothing
				// to resume.
				BitmapHelp.getBitmapUtils(getContext()).pauseTasks();
				isLoad = false;
				footerBar.setVisibility(View.GONE);
				if (result.isSuccess()) {
					List<ThemeDetailInfo> list = result.getListBody(ThemeDetailInfo.class);
					if (list != null) {
						datas.addAll(list);
					}
					mAdapter.notifyDataSetChanged();
					footerText.setText("加载完成");
					page++;
				} else if (result.isNotData()) {
					footerText.setText("已经是最后一页了!");
				} else {
					footerText.setText("加载失败,请点击重试!");
				}
				BitmapHelp.getBitmapUtils(getContext()).resumeTasks();
			}

			@Override
			public void onFailure(HttpException error, String message) {
				isLoad = false;
				footerBar.setVisibility(View.GONE);
				footerText.setText("加载失败,请点击重试!");
			}
		});
	}

	@Override
	protected void onInit3Listeners() {
		// AutoLoadFooter calls loadMore when the end is reached and forwards scroll events to the
		// inner listener chained through setOnScrollListener.
		gridView.setOnScrollListener(new AutoLoadFooter(
				getOnViewLoadMoreListener()).setOnScrollListener(getOnScrollListener()));
	}

	/**
	 * 获取滚动监听器
	 */
	private OnScrollListener getOnScrollListener() {
		return new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only on API levels 19 and 20 are image tasks paused while a finger drags and
				// resumed when idle; fling states fall to default and leave the tasks as they
				// were.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
						Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_IDLE:
						// View 完全静止不动的时候
						BitmapHelp.getBitmapUtils(getParentActivity()).resumeTasks();
						break;
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						// 当用户手指触摸屏幕时
						BitmapHelp.getBitmapUtils(getParentActivity()).pauseTasks();
						break;
					default:
						break;
					}

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			}
		};
	}

	private OnViewLoadMoreListener getOnViewLoadMoreListener() {
		return new OnViewLoadMoreListener() {

			@Override
			public void loadMore(AbsListView gridView) {
				// In history mode a trigger reloads the whole history, and only when something is
				// already shown; otherwise the next server page is fetched.
				if (THEME_TYPE_HISTORY.equals(themeType)) {// 如果是历史的情况
					if (LengthUtils.isNotEmpty(datas)) {// 有数据的时候验证是否加载更多
						loadHistory();
					}
				} else {
					loadData();
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Tapping the footer retries with the same rules as reaching the end of the grid.
		if (fooderView == v) {
			if (THEME_TYPE_HISTORY.equals(themeType)) {// 如果是历史的情况
				if (LengthUtils.isNotEmpty(datas)) {// 有数据的时候验证是否加载更多
					loadHistory();
				}
			} else {
				loadData();
			}
		}
	}

}
