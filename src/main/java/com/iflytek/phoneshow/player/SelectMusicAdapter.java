/*
 * Binds a ListView of audio items, each of which exposes a title, into rows that are reused
 * through a ViewHolder kept in each row's tag. getView reads the play state only for the row at
 * the inherited mPlayIndex, and expands the download panel only for the row at mDownLoadingIndex
 * while mDownLoadingState is 1. Every click in a row is passed to one OnPlayItemListener as the
 * row position plus mResType. updateDownloadProgress and setSelectionFast change the rows on
 * screen directly instead of rebinding the whole list, while setSelection and replaceInfo rebind
 * everything through notifyDataSetChanged.
 */
package com.iflytek.phoneshow.player;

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
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.view.ExpandAnimation;
import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.phoneshow.player.view.PlayButton;
import com.iflytek.phoneshow.player.view.ProgressFormatHelper;
import com.iflytek.phoneshow.player.view.ShrinkAnimation;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.player.PlayState;
import com.iflytek.player.item.LocalPlayableItem;

import java.util.List;

//选择铃声列表用的adapter

public class SelectMusicAdapter extends SupportPlayerViewAdapter {

	private Context mContext;
	private List<? extends SelectAudioDataModel> mInfos;

	private int mSetType;
	OnPlayItemListener mListener;
	/**
	 * Sent back in every listener callback, so the listener can tell which kind of list the
	 * position belongs to; the values used are the *_RES constants below.
	 */
	int mResType;

	/**
	 * -1 means no row is selected; setSelection and setSelectionFast compare against it so that
	 * picking the same row again does nothing.
	 */
	private int mSelItem = -1;
	private ListView mListView;

	public final static int DOWNLOAD_RES = 0;
	public final static int MAKE_RES = 1;
	public final static int LIKE_RES = 2;
	public final static int LOCAL_RES = 3;
	public final static int HIS_RES = 4;
	public final static int SEARCH_RES = 5;

	/**
	 * Each layout used here must contain every view id that getView looks up, or the holder gets
	 * nulls. Rows that are already inflated keep their old layout, so call setLayoutRes before the
	 * first rows are built.
	 */
	private int mLayoutRes = R.layout.phoneshow_set_ringtone_item2;

	/**
	 * getView reads only the title, and cuts it with formatTitle; a FriendsDymInfo model also
	 * shows its nickname in the singer line.
	 */
	public interface SelectAudioDataModel {
		public String getTitle();
	}

	/**
	 * Each callback receives the adapter position and the adapter's mResType. The listener is
	 * checked for null before each call, so a null listener simply ignores clicks.
	 */
	public interface OnPlayItemListener {
		public void onPlayItem(int pos, int resType);

		public void onSetItem(int pos, int resType);

		public void onClickDownloadCtl(int pos, int resType);

		public void onClickItem(int pos, int resType);

	}

	public SelectMusicAdapter(Context ctx, List<? extends SelectAudioDataModel> info, OnPlayItemListener listener, int resType, int setType, ListView listView) {
		mContext = ctx;
		mInfos = info;
		mListener = listener;
		mResType = resType;
		mSetType = setType;
		mListView = listView;
	}

	public void setLayoutRes(int res) {
		mLayoutRes = res;
	}

	public int getResType() {
		return mResType;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows instead of failing.
		return null != mInfos ? mInfos.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		// Returns the position itself, not the model, so callers must look the model up in their
		// own list.
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * Stored as the row's tag when the row is inflated; updateDownloadProgress and setSelHelper
	 * read it back from the tag to change rows in place.
	 */
	static final class ViewHolder {
		public MultiLineTextView mNameTV;
		public PlayButton mPlayIV;
		public TextView mSelectIV;
		public TextView mSingerTV;

		public View mDownloadLayout; // 下载进度布局
		public View mDownloadView; // 下载进度布局
		public View mDownloadProgressLayout; // 下载进度布局
		public ImageView mDownloadCtlIV; // 下载控制按钮
		public TextView mDownloadProgressTV; // 下载进度文本
		public ProgressBar mDownloadProgressBar; // 下载进度条
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(PhoneShowAPI.getApplicationContext());
			convertView = inflater.inflate(mLayoutRes, null);

			holder = new ViewHolder();
			holder.mNameTV = (MultiLineTextView) convertView.findViewById(R.id.ring_name);
			holder.mPlayIV = (PlayButton) convertView.findViewById(R.id.play_ctrl);
			holder.mSelectIV = (TextView) convertView.findViewById(R.id.select);
			holder.mSingerTV = (TextView) convertView.findViewById(R.id.ringitem_singer);
			holder.mDownloadLayout = convertView.findViewById(R.id.work_download_layout_parent);
			holder.mDownloadView = convertView.findViewById(R.id.work_download_layout);
			holder.mDownloadProgressLayout = convertView.findViewById(R.id.work_downloadprogress_layout);
			holder.mDownloadCtlIV = (ImageView) convertView.findViewById(R.id.work_download_control);
			holder.mDownloadProgressTV = (TextView) convertView.findViewById(R.id.work_download_progress_text);
			holder.mDownloadProgressBar = (ProgressBar) convertView.findViewById(R.id.work_download_progressdlg_pb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row may still show the previous item's state, so the play button icons are
		// reset on every bind.
		holder.mPlayIV.setPauseBgImg(R.drawable.cur_ring_stop);
		holder.mPlayIV.setPlayStatusIcon(R.drawable.cur_ring_play);
		SelectAudioDataModel info = mInfos.get(pos);
		holder.mNameTV.setMultiLinesText(formatTitle(info.getTitle()), 0, false,
				false);
		if (info instanceof FriendsDymInfo) {
			holder.mSingerTV.setVisibility(View.VISIBLE);
			holder.mSingerTV.setText(((FriendsDymInfo)info).getFormatNickName());
		} else {
			holder.mSingerTV.setVisibility(View.GONE);
		}

		//播放状态
		boolean isPlaying = false;
		boolean isLoading = false;
		// Only the row at mPlayIndex asks the player service; every other row falls through to the
		// plain play icon. A local item never shows loading: in PREPARE state it is neither
		// playing nor loading, so it also gets the play icon.
		if (mPlayIndex == pos) {
			PlayerService service = PlayerHelper.getPlayer(PhoneShowAPI.getApplicationContext());
			if (service != null) {
				PlayState state = service.getPlayState();
				isPlaying = (PlayState.PLAYING == state);
				isLoading = (PlayState.PREPARE == state || PlayState.OPENING == state);
				if (service.getCurrentItem() instanceof LocalPlayableItem) {
					isLoading = false;
				}
			}
		}

		if (isPlaying) {
			holder.mPlayIV.setPlayStatusIcon(R.drawable.cur_ring_stop);
			// The progress animation runs for the service's current duration, so a row that is
			// bound while playing starts its progress display again.
			PlayerService service = PlayerHelper.getPlayer(HomeActivity.getInstance().getContext());
			int duration = service.getDuration();
			holder.mPlayIV.startProAnim(duration);
		} else if (isLoading) {
			holder.mPlayIV.showLoading();
		} else{
			holder.mPlayIV.setPlayStatusIcon(R.drawable.cur_ring_play);
		}

		holder.mPlayIV.setPauseBgImg(R.drawable.cur_ring_stop);
		// The listeners are set again on every bind because each one captures this call's final
		// pos; without this, a recycled row would report the position it had before.
		holder.mPlayIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onPlayItem(pos, mResType);
				}
			}
		});

		holder.mSelectIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onSetItem(pos, mResType);
				}
			}
		});

		holder.mDownloadCtlIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickDownloadCtl(pos, mResType);
				}
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickItem(pos, mResType);
				}
			}
		});

		// Only one row can show the expanded download panel: the one at mDownLoadingIndex, and
		// only while mDownLoadingState is 1. Every other row, recycled ones included, is collapsed
		// and reset.
		if (1 == mDownLoadingState && pos == mDownLoadingIndex) {
			showSelectLayout(holder, pos);
		} else {
			hideBILLayout(holder, pos);
		}

		return convertView;
	}

	/**
	 * On API 14 and up the panel expands with a 250 ms animation of mDownloadView; below that it
	 * is shown by setting the bottom margin to 0. The control then shows the pause image.
	 */
	private void showSelectLayout(ViewHolder holder, int pos) {
		if (getAndroidSDKVersion() >= 14) { // 大于Android 4.0
			ExpandAnimation ani = new ExpandAnimation(holder.mDownloadView, 250);
			holder.mDownloadLayout.startAnimation(ani);
		} else {
			LinearLayout.LayoutParams params =
					(LinearLayout.LayoutParams)holder.mDownloadLayout.getLayoutParams();
			params.bottomMargin = 0;
		}
		holder.mDownloadLayout.setVisibility(View.VISIBLE);
		holder.mDownloadCtlIV.setImageResource(R.drawable.btn_download_control_pause);
	}

	/**
	 * Only the row at mDownLoadingIndex plays the 250 ms shrink animation; the other rows are
	 * hidden at once. The progress is reset to 0 of 100 and the control goes back to the start
	 * image.
	 */
	private void hideBILLayout(ViewHolder holder, int pos) {
		if (getAndroidSDKVersion() >= 14) { // 大于Android 4.0
			if (pos == mDownLoadingIndex) {
				ShrinkAnimation tempShrink = new ShrinkAnimation(
						holder.mDownloadView, 250);
				holder.mDownloadLayout.startAnimation(tempShrink);
			} else {
				holder.mDownloadLayout.setVisibility(View.GONE);
			}
		} else {
			holder.mDownloadLayout.setVisibility(View.GONE);
		}
		holder.mDownloadProgressBar.setMax(100);
		holder.mDownloadProgressBar.setProgress(0);
		holder.mDownloadProgressTV.setText(ProgressFormatHelper.formatProgress2(0, 100));
		holder.mDownloadCtlIV.setImageResource(R.drawable.btn_download_control_start);
	}

	public static int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Build.VERSION.SDK_INT;
		} catch (NumberFormatException e) {
		}

		return version;
	}

	@Override
	public void updateDownloadProgress(int count, int total) {
		// A negative index means no download, and then nothing is updated.
		if (mDownLoadingIndex >= 0) {
			// Only a visible row is touched; if the row has scrolled off screen the child is null
			// and this update is dropped, and the next bind draws the reset state. Example: count
			// 30, total 200 sets the bar max to 200 and the progress to 30.
			View child = getChildView(mDownLoadingIndex, mListView);
			if (null != child) {
				ViewHolder holder = (ViewHolder)child.getTag();
				if (null != holder) {
					holder.mDownloadProgressTV.setText(
							ProgressFormatHelper.formatProgress2(count, total));
					holder.mDownloadProgressBar.setMax(total);
					holder.mDownloadProgressBar.setProgress(count);
				}
			}
		}
	}

	/**
	 * Turns an adapter index into a child index counted from the first visible child. Example:
	 * with first visible position 5, one header and index 7, it returns getChildAt(7 - (5 - 1)) =
	 * getChildAt(3).
	 */
	public static View getChildView(int index, ListView list) {
		return list.getChildAt(index
				- (list.getFirstVisiblePosition() - list.getHeaderViewsCount()));
	}

	/**
	 * Rebinds every visible row; calling it again with the same position does nothing.
	 */
	public void setSelection(int pos) {
		if (pos != mSelItem) {
			mSelItem = pos;
			notifyDataSetChanged();
		}
	}

	/**
	 * Shows or hides only the select view on the previous row and the new row that are on screen,
	 * without rebinding the rows.
	 */
	public void setSelectionFast(int pos, ListView listView) {
		if (pos != mSelItem) {
			setSelHelper(mSelItem, listView, View.GONE);
			mSelItem = pos;
			setSelHelper(mSelItem, listView, View.VISIBLE);
		}
	}

	public void replaceInfo(List<? extends SelectAudioDataModel> info) {
		mInfos = info;
		notifyDataSetChanged();
	}

	/**
	 * Subtracts only the first visible position to find the child; when no row is there, the child
	 * is null and nothing changes.
	 */
	private void setSelHelper(int pos, ListView listView, int visiblity) {
		View v = listView.getChildAt(pos - listView.getFirstVisiblePosition());
		if (null != v) {
			ViewHolder holder = (ViewHolder)v.getTag();
			if (null != holder) {
				holder.mSelectIV.setVisibility(visiblity);
			}
		}
	}

	/**
	 * Empty or whitespace titles become "". Otherwise the text from the first "_酷音铃声" onward is
	 * cut off, so "Song_酷音铃声.mp3" becomes "Song".
	 */
	private String formatTitle(String s) {
		if (StringUtil.isEmptyOrWhiteBlack(s)) {
			return "";
		} else if (s.contains("_酷音铃声")) {
			return s.substring(0, s.indexOf("_酷音铃声"));
		}
		return s;
	}

}
