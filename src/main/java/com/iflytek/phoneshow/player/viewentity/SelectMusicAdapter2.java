/*
 * Binds a list of RingResItem entries to ListView rows, inflating each row once and caching its
 * child views in a SelectMusicAdapter2ViewHolder stored as the row's tag. getView fills in the
 * title, singer, play-button state and download panel. It also routes play, set, download-control
 * and row clicks to the OnPlayItemListener along with mResType. mPlayIndex, mDownLoadingIndex and
 * mDownLoadingState come from the superclass, and the row whose position equals mDownLoadingIndex
 * shows the expanded download panel. updateDownloadProgress later finds that visible row through
 * getChildView and pushes progress into it without rebinding the whole list.
 */
package com.iflytek.phoneshow.player.viewentity;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.PlayerHelper;
import com.iflytek.phoneshow.player.PlayerService;
import com.iflytek.phoneshow.player.SelectMusicAdapter;
import com.iflytek.phoneshow.player.adapter.HomePageRingResourceAdapter;
import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.ConfigInfo;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;
import com.iflytek.phoneshow.player.view.ExpandAnimation;
import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.phoneshow.player.view.PlayButton;
import com.iflytek.phoneshow.player.view.ProgressFormatHelper;
import com.iflytek.phoneshow.player.view.ShrinkAnimation;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.player.PlayState;
import com.iflytek.player.item.LocalPlayableItem;

import java.util.List;

/**
 * 选择酷乐铃声Adapter 酷乐铃声的意思 其他不做区分
 */
public class SelectMusicAdapter2 extends SupportPlayerViewAdapter {
	private Context mContext;
	private List<RingResItem> mInfos;

	/** 当前的铃声类型 */
	int mResType;

	/** 当前选中的 */
	private int mSelItem = -1;
	/**
	 * Row layout used by getView; changing it through setLayoutRes only affects rows inflated
	 * afterwards, because recycled rows keep the views they were built with.
	 */
	private int mLayoutRes = R.layout.phoneshow_set_ringtone_item2;

	/**
	 * When zero, initRingIconType may give a base icon type of 1 or 2; any other value skips that
	 * step.
	 */
	private int mSetType;

	SelectMusicAdapter.OnPlayItemListener mListener;

	/**
	 * The list this adapter feeds; updateDownloadProgress reads its visible children to reach the
	 * downloading row.
	 */
	private ListView mListView;

	/**
	 * When true and mSetType is zero, every row gets base icon type 1 regardless of the item's own
	 * flags.
	 */
	private boolean mIsMywork;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param listener 列表的item事件监听
	 * @param resType 当前选择的铃声类型
	 */
	public SelectMusicAdapter2(Context context, List<RingResItem> infos,
			SelectMusicAdapter.OnPlayItemListener listener, int resType, int setType,
			ListView lv, boolean isMywork) {
		super();
		mContext = context;
		mInfos = infos;
		mListener = listener;
		mResType = resType;
		mSetType = setType;
		mListView = lv;
		mIsMywork = isMywork;
	}

	/**
	 * 设置布局
	 * 
	 * @param ID 布局资源ID
	 */
	public void setLayoutRes(int ID) {
		mLayoutRes = ID;
	}

	/**
	 * 获取用户当前选择的铃声类型
	 */
	public int getResType() {
		return mResType;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		if (mInfos != null)
			return mInfos.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SelectMusicAdapter2ViewHolder view;

		// Only a fresh row is inflated and has its views looked up; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			// Inflated with no parent, so the XML layout params of the root are not resolved
			// against the ListView.
			convertView = LayoutInflater.from(
					PhoneShowAPI.getApplicationContext()).inflate(mLayoutRes,
					null);
			view = new SelectMusicAdapter2ViewHolder();

			view.mItemLayout = convertView.findViewById(R.id.item_layout);
			view.mNameTV = (MultiLineTextView) convertView
					.findViewById(R.id.ring_name);

			view.mPlayIV = (PlayButton) convertView
					.findViewById(R.id.play_ctrl);

			view.mSelectIV = convertView.findViewById(R.id.select_layout);
			view.mSingerTV = (TextView) convertView
					.findViewById(R.id.ringitem_singer);

			view.mDownloadLayout = convertView
					.findViewById(R.id.work_download_layout_parent);
			view.mDownloadView = convertView
					.findViewById(R.id.work_download_layout);
			view.mDownloadProgressLayout = convertView
					.findViewById(R.id.work_downloadprogress_layout);
			view.mDownloadCtlIV = (ImageView) convertView
					.findViewById(R.id.work_download_control);
			view.mDownloadProgressTV = (TextView) convertView
					.findViewById(R.id.work_download_progress_text);
			view.mDownloadProgressBar = (ProgressBar) convertView
					.findViewById(R.id.work_download_progressdlg_pb);

			convertView.setTag(view);
		} else {
			view = (SelectMusicAdapter2ViewHolder) convertView.getTag();
		}

		// Icons are set on every bind because a recycled row may still show the state of the item
		// it displayed before.
		view.mPlayIV.setPauseBgImg(R.drawable.cur_ring_stop);
		view.mPlayIV.setPlayStatusIcon(R.drawable.cur_ring_play);

		RingResItem item = mInfos.get(position);
		int type = initRingIconType(item);

		// 名称数据
		view.mNameTV.setMultiLinesText(formatTitle(item.getTitle()), type,
				item.isSmsRing(), isVipUser());

		// 歌手数据
		String singerStr = HomePageRingResourceAdapter.formatSinger(
				item.mSinger, item.mRingResDesc);
		// Both flags stay false unless this row is at mPlayIndex, so every other row shows the
		// idle play icon.
		boolean isCurPlay = false;
		boolean isLoading = false;

		if (mPlayIndex == position) {
			PlayerService playService = PlayerHelper
					.getPlayer(PhoneShowAPI.getApplicationContext());
			if (playService != null) {
				PlayState playState = playService.getPlayState();
				isCurPlay = (playState == PlayState.PLAYING);
				// Only PREPARE and OPENING count as loading; any other state that is not PLAYING
				// leaves both flags false.
				isLoading = (playState == PlayState.PREPARE || playState == PlayState.OPENING);

				// 本地播放项不显示加载动画
				boolean isLocal = playService.getCurrentItem() instanceof LocalPlayableItem;
				if (isLocal) {
					isLoading = false;
				}
			}
		}

		view.mSingerTV.setText(singerStr);

		if (isCurPlay) {
			view.mPlayIV.setPlayStatusIcon(R.drawable.cur_ring_stop);
			// startProAnim takes the player's current duration as its maximum.
			int max = PlayerHelper.getPlayer(
					PhoneShowAPI.getApplicationContext()).getDuration();
			view.mPlayIV.startProAnim(max);
		} else if (isLoading) {
			view.mPlayIV.showLoading();

		} else {
			view.mPlayIV.setPlayStatusIcon(R.drawable.cur_ring_play);
		}

		view.mPlayIV.setPauseBgImg(R.drawable.cur_ring_stop);

		// 播放按钮
		view.mPlayIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured as final, so each listener reports the position of the
				// latest bind; rebinding a recycled row replaces all four listeners.
				if (mListener != null) {
					mListener.onPlayItem(position, mResType);
				}
			}
		});

		// 设置按钮
		view.mSelectIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set clicks are dropped for the row whose position equals mDownLoadingIndex.
				if (mListener != null && position != mDownLoadingIndex) {
					mListener.onSetItem(position, mResType);
				}
			}
		});

		// 下载控制按钮
		view.mDownloadCtlIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickDownloadCtl(position, mResType);
				}
			}
		});

		// 整个item
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mListener != null) {
					mListener.onClickItem(position, mResType);
				}
			}
		});

		// Only the row at mDownLoadingIndex opens its download panel; every other row is hidden
		// and reset, which also clears panel state left over from recycling.
		if (position == mDownLoadingIndex) {
			showSelectLayout(view, position);
		} else {
			hideBILLayout(view, position);
		}

		return convertView;
	}

	/**
	 * A missing config counts as not VIP.
	 */
	private boolean isVipUser() {
		ConfigInfo config = App.getInstance().getConfig();
		return config != null && config.isDiyRingUser2();
	}

	/**
	 * 
	 * 显示下载布局
	 * 
	 * @param viewHolder
	 * @param position
	 */
	private void showSelectLayout(SelectMusicAdapter2ViewHolder viewHolder, int position) {
		// From API 14 the panel is revealed through an ExpandAnimation on mDownloadView; older
		// versions instead zero the container's bottom margin.
		if (getAndroidSDKVersion() >= 14) {
			ExpandAnimation expandAni = new ExpandAnimation(viewHolder.mDownloadView, 250);
			viewHolder.mDownloadLayout.startAnimation(expandAni);
		} else {
			LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) viewHolder.mDownloadLayout
					.getLayoutParams();
			laParams.bottomMargin = 0;
		}

		// Text and bar start at 0 of 100 on every bind; updateDownloadProgress then fills in real
		// values.
		viewHolder.mDownloadProgressTV.setText(ProgressFormatHelper.formatProgress2(0, 100));
		viewHolder.mDownloadProgressBar.setProgress(0);

		viewHolder.mDownloadLayout.setVisibility(View.VISIBLE);

		// A state of 1 shows the pause control; any other value shows start.
		if (mDownLoadingState == 1) {
			viewHolder.mDownloadCtlIV
					.setImageResource(R.drawable.btn_download_control_pause);
		} else {
			viewHolder.mDownloadCtlIV
					.setImageResource(R.drawable.btn_download_control_start);
		}
	}

	/**
	 * 
	 * 隐藏下载布局
	 * 
	 * @param viewHolder
	 * @param position
	 */
	private void hideBILLayout(SelectMusicAdapter2ViewHolder viewHolder, int position) {
		// From API 14 a row at mDownLoadingIndex collapses through ShrinkAnimation while others
		// are set GONE directly; older versions always use GONE.
		if (getAndroidSDKVersion() >= 14) {
			if (position == mDownLoadingIndex) {
				ShrinkAnimation shrinkAni = new ShrinkAnimation(viewHolder.mDownloadView, 250);
				viewHolder.mDownloadLayout.startAnimation(shrinkAni);
			} else {
				viewHolder.mDownloadLayout.setVisibility(View.GONE);
			}
		} else {
			viewHolder.mDownloadLayout.setVisibility(View.GONE);
		}

		// Bar, text and control icon are reset so a recycled row does not keep another item's
		// progress.
		viewHolder.mDownloadProgressBar.setMax(100);
		viewHolder.mDownloadProgressBar.setProgress(0);
		viewHolder.mDownloadProgressTV.setText(ProgressFormatHelper
				.formatProgress2(0, 100));
		viewHolder.mDownloadCtlIV
				.setImageResource(R.drawable.btn_download_control_start);
	}

	/**
	 * 
	 * 获取Android SDK版本号
	 */
	public static int getAndroidSDKVersion() {
		// Returns the device's API level, which showSelectLayout and hideBILLayout compare against
		// 14.
		int sdkVersion = 0;
		try {
			sdkVersion = Build.VERSION.SDK_INT;
		} catch (NumberFormatException e) {
		}
		return sdkVersion;
	}

	/**
	 * 更新下载进度
	 * 
	 * @param progress
	 * @param max
	 */
	@Override
	public void updateDownloadProgress(int progress, int max) {
		// A negative index means no download row, so nothing is updated.
		if (mDownLoadingIndex >= 0) {
			View v = getChildView(mDownLoadingIndex, mListView);
			// A null child means the row is off screen; when it is bound again, showSelectLayout
			// restarts it at 0 of 100.
			if (v != null) {
				final SelectMusicAdapter2ViewHolder holder = (SelectMusicAdapter2ViewHolder) v.getTag();
				if (holder != null) {
					holder.mDownloadProgressTV.setText(ProgressFormatHelper.formatProgress2(progress, max));
					// Max is set before progress so the new progress is checked against the new
					// maximum.
					holder.mDownloadProgressBar.setMax(max);
					holder.mDownloadProgressBar.setProgress(progress);
				}
			}
		}
	}

	/**
	 * 
	 * 根据位置获取可见View对象
	 * 
	 * @param pos
	 * @param contentView
	 * @return
	 */
	public static View getChildView(int pos, ListView contentView) {
		// Turns an adapter position into a visible child index: with first visible position 5, one
		// header and pos 7, firstVisiblePos is 4 and child 3 is returned; positions off screen
		// give null.
		int firstVisiblePos = contentView.getFirstVisiblePosition() - contentView.getHeaderViewsCount();
		return contentView.getChildAt(pos - firstVisiblePos);
	}

	/**
	 * 设置选中
	 */
	public void setSelection(int position) {
		// Only a changed position triggers notifyDataSetChanged, which rebinds every visible row.
		if (position != mSelItem) {
			mSelItem = position;
			notifyDataSetChanged();
		}
	}

	/**
	 * 以无动画的形式快速设置选中
	 */
	public void setSelectionFast(int position, ListView lv) {
		// Hides the old row's marker and shows the new one directly on the visible views, with no
		// rebind.
		if (position != mSelItem) {
			setSelHelper(mSelItem, lv, View.GONE);
			// 先设置上一个为未选中
			mSelItem = position;

			// 再设置当前项为选中
			setSelHelper(mSelItem, lv, View.VISIBLE);
		}
	}

	/**
	 * 替换当前的数据
	 */
	public void replaceInfo(List<RingResItem> infos) {
		// Swaps the backing list and rebinds; a null list shows zero rows through getCount.
		mInfos = infos;
		notifyDataSetChanged();
	}

	/**
	 * 设置指定项选中标示的可见性
	 */
	private void setSelHelper(int position, ListView lv, int visiable) {
		// The index is position minus first visible position; the initial mSelItem of -1 or any
		// off-screen position gives a null child, so nothing changes.
		final View child = lv.getChildAt((position - lv.getFirstVisiblePosition()));
		if (child != null) {
			final SelectMusicAdapter2ViewHolder vh = (SelectMusicAdapter2ViewHolder) child.getTag();
			if (vh != null) {
				vh.mSelectIV.setVisibility(visiable);
			}
		}
	}

	/**
	 * Base type is 1 when mSetType is 0 and isCoolRingRes or mIsMywork holds, else 2 if
	 * isShowCRLayout passes, else 0; hot adds 8 and new adds 4, so set type 0 with a hot, new
	 * isCoolRingRes item gives 1+8+4 = 13.
	 */
	private int initRingIconType(RingResItem ringInfo) {
		// new、hot
		int type = 0;

		if (mSetType == 0) {
			if (ringInfo.isCoolRingRes() || mIsMywork) {
				type = 1;
			} else {
				if (isShowCRLayout(ringInfo)) {
					type = 2;
				}
			}
		}

		if (ringInfo.isHotIcon()) {
			type += 8;
		}

		if (ringInfo.isNewIcon()) {
			type += 4;
		}
		return type;
	}

	/**
	 * The operator id is read only for a logged-in user; otherwise 0 is passed to
	 * isCanSetColorRing. A null item returns false.
	 */
	private boolean isShowCRLayout(RingResItem ringInfo) {
		int optId = 0;
		ConfigInfo config = App.getInstance().getConfig();
		if (config != null && config.isLogin()) {
			optId = config.getOperator();
		}
		return ringInfo != null && ringInfo.isCanSetColorRing(optId);
	}

	/**
	 * 格式化标题
	 */
	private String formatTitle(String title) {
		// Blank or whitespace-only titles become empty; other titles are cut at the first
		// occurrence of a fixed suffix, dropping it and everything after it.
		if (StringUtil.isEmptyOrWhiteBlack(title)) {
			title = "";
		} else if (title.contains("_\u9177\u97f3\u94c3\u58f0")) {
			title = title.substring(0, title.indexOf("_\u9177\u97f3\u94c3\u58f0"));
		}
		return title;
	}
}
