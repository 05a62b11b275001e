/*
 * Binds a friend-activity feed into a ListView, choosing each row's layout from the record's type:
 * a ring resource, suit, album, ask-ring, activity, or a default block. Ring rows get a play
 * button and a business area that expands below them. That area shows either a set/share menu or
 * download progress, depending on the shared mOpenIndex, mHasOpenIndex and mDownloadState fields.
 * The play button's look comes from the inherited play index, mPlayItem and the app's
 * PlayerService. Every tap is forwarded to OnClickFriendDynamicItemListener with the adapter, the
 * record, mCategory and the row position. Callers change state through setOpenIndex, setPlayIndex
 * and setDownloadState, which rebind the list, or through updateDownloadProgress, which writes
 * straight into the visible open row.
 */
package com.iflytek.ui.viewentity;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.control.HideLayoutAnimation;
import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.control.PlayButton;
import com.iflytek.control.ShowLayoutAnimation;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.RingLabel;
import com.iflytek.http.protocol.queryfrienddynamic.FriendsDymInfo2;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.fragment.adapter.TimeFormatUtil;
import com.iflytek.ui.helper.ProgressFormatUtil;
import com.iflytek.ui.helper.RingLabelHelper;
import com.iflytek.ui.viewentity.adapter.RingResListAdapter;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;

import java.util.List;

public class MyFriendsDynamicdapter extends SupportPlayerViewAdapter {
	public static final int ANIM_DURATION = 1500;
	private String mSetType;
	protected List<FriendsDymInfo2> mDymList;
	protected LayoutInflater mInflater;
	/**
	 * May be null; most click handlers check it before calling, and it can be swapped later
	 * through setListener.
	 */
	protected OnClickFriendDynamicItemListener mListener = null;
	protected Context mContext;
	/**
	 * Never read as anything but a pass-through: every listener callback receives it unchanged as
	 * the category argument.
	 */
	int mCategory = -1;
	protected int mCurSize = 0; // 正在下载的音频大小
	protected int mTotalSize = 0; // 总共的音频大小
	/**
	 * Selects the business-area layout in showBLILayout, and setPlayIndex resets it to 0 whenever
	 * the open row changes.
	 */
	protected int mDownloadState = 0; // 下载状态 @0:未开始下载 1:下载中 2:暂停下载 3:下载完成
	private int mOpenIndex  = -1;//当前展开的音频
	/**
	 * Holds the row that was open before the last change, so hideBILLayout can animate that one
	 * row closed; it is reset to -1 once that animation has started.
	 */
	private int mHasOpenIndex = -1;//记录之前展开的音频，为了处理动画
	/**
	 * Compared by reference with PlayerService.currentItem in initPlayArea, so it must be the same
	 * object handed to the player.
	 */
	private PlayableItem mPlayItem;
	/**
	 * Used only by updateDownloadProgress to find the on-screen row for mOpenIndex.
	 */
	protected ListView mListView;

	/**
	 * Callbacks for taps inside a row; the index-based ones receive this adapter, the tapped
	 * record, mCategory and the row position captured at bind time.
	 */
	public interface OnClickFriendDynamicItemListener {
		public void onClickAuthor(MyFriendsDynamicdapter adapter, FriendsDymInfo2 dymInfo, int category, int position);

		public void onClickLikeBtn(MyFriendsDynamicdapter adapter, FriendsDymInfo2 dymInfo, int category, int position);

		public void onClickSysNick(MyFriendsDynamicdapter adapter, FriendsDymInfo2 dymInfo, int category, int position);

		public void onClickCommentItem(MyFriendsDynamicdapter adapter, FriendsDymInfo2 dymInfo, int category, int position);

		public void onClickItem(MyFriendsDynamicdapter adapter, FriendsDymInfo2 dymInfo, int category, int position);

		public void onClickDuJia(MyFriendsDynamicdapter adapter, FriendsDymInfo2 dymInfo, int category, int position);

		public void onPlayRingAudio(MyFriendsDynamicdapter adapter, FriendsDymInfo2 dymInfo, int category, int position);

		public void onSetColorRing(MyFriendsDynamicdapter adapter, FriendsDymInfo2 dymInfo, int category, int position);

		public void onSetPhoneRing(MyFriendsDynamicdapter adapter, FriendsDymInfo2 dymInfo, int category, int position);

		public void onShareRing(MyFriendsDynamicdapter adapter, FriendsDymInfo2 dymInfo, int category, int position);

		public void onCommentRing(MyFriendsDynamicdapter adapter, FriendsDymInfo2 dymInfo, int category, int position);

		public void onSetMyWork(MyFriendsDynamicdapter adapter, FriendsDymInfo2 dymInfo, int category, int position, View view);

		public void onDownLoadCancel();

		public void onDownLoadCtrl();

		void onSetContactRing(WebMusicItem headViewItem);

		void onSetDefaultRing(WebMusicItem headViewItem);

	}

	public void onDestroy() {

	}

	/**
	 * Must be set to the item being played for initPlayArea to show progress or loading on the row
	 * at the play index.
	 */
	public void setPlayItem(PlayableItem data) {
		mPlayItem = data;
	}

	/**
	 * Runs onDestroy when the adapter is garbage-collected, then the superclass finalizer.
	 */
	@Override
   protected void finalize() throws Throwable {
	   onDestroy();
	   super.finalize();
   }

	public interface OnClickLabelListener {
		public void onClickSearchLabel(MyFriendsDynamicdapter adapter, FriendsDymInfo2 dymInfo, int category, int position, RingLabel label);

		public void onClickAddLabel(MyFriendsDynamicdapter adapter, FriendsDymInfo2 dymInfo, int category, int position);
	}

	public MyFriendsDynamicdapter(Context context, List<FriendsDymInfo2> bookList, int category,
			OnClickFriendDynamicItemListener listener, ListView lstDym) {
		mContext = context;
		mDymList = bookList;
		mCategory = category;
		mListener = listener;
		// The inflater is built from the application instance, while mContext is kept for
		// resources and the label tip.
		mInflater = LayoutInflater.from(MyApplication.getInstance());
		mListView = lstDym;
	}

	/**
	 * Notifies even when the same list object is passed, so in-place edits to the list are redrawn
	 * too.
	 */
	public void replaceFriendList(List<FriendsDymInfo2> friendsDym) {
		if (friendsDym != mDymList) {
			mDymList = friendsDym;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so getView is never asked for a row.
		return null != mDymList ? mDymList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the record; use getDymList() to reach the
		// FriendsDymInfo2.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected View createDymItemView(ViewGroup parent) {
		return mInflater.inflate(R.layout.friend_dym_list_item, parent, false);
	}

	/**
	 * Example: with row 2 open, setOpenIndex(5) stores 2 in mHasOpenIndex and 5 in mOpenIndex, and
	 * the rebind animates row 2 closed and row 5 open. Passing the current index does nothing.
	 * Passing -1 closes every row.
	 */
	public void setOpenIndex(int position) {
		if (mOpenIndex!=position) {
			mHasOpenIndex = mOpenIndex;
			mOpenIndex = position;
			notifyDataSetChanged();
		}
	}

	public int getOpenIndex() {
		return mOpenIndex;
	}

	/**
	 * Rows are recycled with the ViewHolder kept as the view tag. Each branch therefore sets the
	 * visibility of every sub-layout it relies on, because a recycled view may still carry another
	 * type's state. Ring rows are tested first, then suit, album, ask-ring and activity, and
	 * anything else falls to the default block.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder = null;
		if (null == v) {
			v = createDymItemView(parent);
			holder = initViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		// The position is expected to be within mDymList; getCount keeps the list in bounds.
		final FriendsDymInfo2 info = mDymList.get(position);
		initAuthorInfo(holder, info, position);
		
		if(info.isRingRes()) {
			holder.mOtherItemLayout.setVisibility(View.GONE);
			holder.mContentLayout.setVisibility(View.VISIBLE);
			holder.mDuJiaLayout.setVisibility(View.GONE);
			holder.mSuitAndAlbumLayout.setVisibility(View.GONE);
			holder.mAskRingLayout.setVisibility(View.GONE);
			// Only the row at mOpenIndex shows its business area; the others hide it, with an
			// animation for the row that was open before.
			if(position==mOpenIndex){
				showBLILayout(holder,info,position);//显示业务区域
			}else{
				hideBILLayout(holder,position);//隐藏业务区域
			}
			// Click wiring comes last because setOnClickListener also decides whether the
			// color-ring, phone-ring and share buttons are visible for this record.
			initWorkContent(holder, info, position);
			initPlayArea(holder, info, position);
			setOnClickListener(holder, v, position, info);
		} else if (info.isSuit()) {
			holder.mOtherItemLayout.setVisibility(View.VISIBLE);
			holder.mContentLayout.setVisibility(View.GONE);
			holder.mSuitAndAlbumLayout.setVisibility(View.VISIBLE);
			holder.mAskRingLayout.setVisibility(View.GONE);
			holder.mDuJiaLayout.setVisibility(View.GONE);
			// The business area is hidden explicitly so a recycled, expanded ring row does not
			// keep its menu here.
			holder.mBusinessLayout.setVisibility(View.GONE);
			holder.mGoToDuJiaDetailLayout.setVisibility(View.GONE);
			if (null != info.mSuit) {
				loadImage(holder.mSuitAndAlbumImage, info.mSuit.mSmallImageUrl);
				holder.mSuitAndAlbumName.setText(info.mSuit.mSuitName);
				holder.mSuitAndAlbumDesc.setText(info.mSuit.mSuitContent);
			}
			holder.mSuitAndAlbumLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != mListener) {
						mListener.onClickDuJia(MyFriendsDynamicdapter.this, info, mCategory, position);
					}
				}
			});
		} else if (info.isAlbum()) {
			holder.mOtherItemLayout.setVisibility(View.VISIBLE);
			holder.mContentLayout.setVisibility(View.GONE);
			holder.mSuitAndAlbumLayout.setVisibility(View.VISIBLE);
			holder.mAskRingLayout.setVisibility(View.GONE);
			holder.mDuJiaLayout.setVisibility(View.GONE);
			holder.mBusinessLayout.setVisibility(View.GONE);
			holder.mGoToDuJiaDetailLayout.setVisibility(View.GONE);
			if (null != info.mAlbum) {
				loadImage(holder.mSuitAndAlbumImage, info.mAlbum.mSmallImgUrl);
				holder.mSuitAndAlbumName.setText(info.mAlbum.mAlbumName);
				holder.mSuitAndAlbumDesc.setText(info.mAlbum.mAlbumDesc);
			}
			holder.mSuitAndAlbumLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != mListener) {
						mListener.onClickDuJia(MyFriendsDynamicdapter.this, info, mCategory, position);
					}
				}
			});
		} else if (info.isAskRing()) {
			holder.mOtherItemLayout.setVisibility(View.VISIBLE);
			holder.mContentLayout.setVisibility(View.GONE);
			holder.mSuitAndAlbumLayout.setVisibility(View.GONE);
			holder.mAskRingLayout.setVisibility(View.VISIBLE);
			holder.mDuJiaLayout.setVisibility(View.GONE);
			holder.mBusinessLayout.setVisibility(View.GONE);
			holder.mGoToDuJiaDetailLayout.setVisibility(View.GONE);
			if (null != info.mAskRingItem) {
				holder.mAskRingDesc.setText(info.mAskRingItem.mDesc);
				holder.mAskRingAnswerCount.setText(info.mAskRingItem.mAnswerCount + "条答复");
				// The raw reward string goes through NumberUtils.parseInt with 0 as the second
				// argument, and the integer result is what gets displayed.
				String rewardText = String.valueOf(NumberUtils.parseInt(info.mAskRingItem.mRewards, 0));
				holder.mRewardCount.setText(rewardText);
			}
			holder.mAskRingLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != mListener) {
						mListener.onClickDuJia(MyFriendsDynamicdapter.this, info, mCategory, position);
					}
				}
			});
		} else if (info.isActivity()) {
			holder.mOtherItemLayout.setVisibility(View.VISIBLE);
			holder.mContentLayout.setVisibility(View.GONE);
			holder.mSuitAndAlbumLayout.setVisibility(View.VISIBLE);
			holder.mAskRingLayout.setVisibility(View.GONE);
			holder.mDuJiaLayout.setVisibility(View.GONE);
			holder.mBusinessLayout.setVisibility(View.GONE);
			holder.mGoToDuJiaDetailLayout.setVisibility(View.GONE);
			if (null != info.mActInfo) {
				loadImage(holder.mSuitAndAlbumImage, info.mActInfo.mImgUrl);
				holder.mSuitAndAlbumName.setText(info.mActInfo.mActName);
				holder.mSuitAndAlbumDesc.setText(info.mActInfo.mDesc);
			}
			holder.mSuitAndAlbumLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != mListener) {
						mListener.onClickDuJia(MyFriendsDynamicdapter.this, info, mCategory, position);
					}
				}
			});
		} else {
			holder.mOtherItemLayout.setVisibility(View.VISIBLE);
			holder.mContentLayout.setVisibility(View.GONE);
			holder.mContentLayout.setVisibility(View.GONE);
			holder.mSuitAndAlbumLayout.setVisibility(View.GONE);
			holder.mAskRingLayout.setVisibility(View.GONE);
			holder.mDuJiaLayout.setVisibility(View.VISIBLE);
			holder.mBusinessLayout.setVisibility(View.GONE);
			holder.mGoToDuJiaDetailLayout.setVisibility(View.VISIBLE);
			holder.mDuJiaLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != mListener) {
						mListener.onClickDuJia(MyFriendsDynamicdapter.this, info, mCategory, position);
					}
				}
			});
			holder.mDuJiaName.setText(info.getTitle());
			holder.mDuJiaDesc.setText(info.getDescription());
			// The url stays null when mExcInfo is missing and is passed to loadImage as is.
			String url = null;
			if (null != info.mExcInfo) {
				url = info.mExcInfo.mHeadImgUrl;
			}
			loadImage(holder.mDuJiaIcon, url);
		}
		return v;
	}

	/**
	 * Example: ("Tom", "pop") gives "Tom · pop", ("", "pop") gives " · pop", and ("Tom", "") gives
	 * "Tom".
	 */
	private String formatSinger(String singer, String category) {
		if (StringUtils.isEmpty(singer)) {
			singer = "";
		}
		if (!StringUtils.isEmpty(category)) {
			return String.format("%1$s · %2$s", singer, category);
		} else {
			return singer;
		}

	}

	private void loadImage(SimpleDraweeView iconView, String url) {
		ImageLoader.loadImage(iconView, url);
	}

	public void setListener(OnClickFriendDynamicItemListener listener) {
		mListener = listener;
	}

	/**
	 * mRoot is not looked up here, so it stays null unless an override sets it; the root-listener
	 * step in setOnClickListener is then skipped.
	 */
	protected ViewHolder initViewHolder(View v) {
		ViewHolder vh = createViewHolder();
		// The view with id content_layout backs mOtherItemLayout, the container for non-ring rows.
		// The ring body is mContentLayout, with id ringitem_content_layout.
		vh.mOtherItemLayout = v.findViewById(R.id.content_layout);
		vh.mSuitAndAlbumLayout = v.findViewById(R.id.suit_album_info_layout);
		vh.mSuitAndAlbumImage = (SimpleDraweeView) v.findViewById(R.id.suit_album_icon);
		vh.mSuitAndAlbumName = (TextView) v.findViewById(R.id.suit_album_name);
		vh.mSuitAndAlbumDesc = (TextView) v.findViewById(R.id.suit_album_desc);
		vh.mAskRingLayout = v.findViewById(R.id.askring_info_layout);
		vh.mAskRingDesc = (TextView) v.findViewById(R.id.askring_desc);
		vh.mAskRingAnswerCount = (TextView) v.findViewById(R.id.askring_answer_count);
		vh.mRewardCount = (TextView) v.findViewById(R.id.askring_reward_count);
		vh.mDuJiaLayout = v.findViewById(R.id.dujia_info_layout);
		vh.mGoToDuJiaDetailLayout = v.findViewById(R.id.goto_dujia_detail);
		vh.mDuJiaIcon = (SimpleDraweeView) v.findViewById(R.id.dujia_icon);
		vh.mDuJiaName = (TextView) v.findViewById(R.id.dujia_name);
		vh.mDuJiaDesc = (TextView) v.findViewById(R.id.dujia_desc);

		vh.mAuthorIconIv = (SimpleDraweeView) v.findViewById(R.id.ringitem_author_img);
		vh.mAuthorNameTv = (TextView) v.findViewById(R.id.ringitem_author);
		vh.mUserDoingTip = (TextView) v.findViewById(R.id.ringitem_user_action_tip);

		vh.mContentLayout = v.findViewById(R.id.ringitem_content_layout);
		vh.mPlayIv = (PlayButton) v.findViewById(R.id.ringitem_play_btn);
		vh.mRingTitleTv = (MultiLineTextView) v.findViewById(R.id.ringitem_ring_title);
		vh.mCreateTimeTv = (TextView) v.findViewById(R.id.ringitem_creat_time);
		vh.mDurationTv = (TextView) v.findViewById(R.id.ringitem_duration);
		vh.mSingerName = (TextView) v.findViewById(R.id.ringitem_singer);
		vh.mBusinessLayout = v.findViewById(R.id.set_mine);
		vh.mBusinessLayoutPart = v.findViewById(R.id.set_mine_part);
		vh.mColorRingTv = (TextView) v.findViewById(R.id.work_set_colorring);
		vh.mPhoneRingTv = v.findViewById(R.id.work_set_phone_ring);
		vh.mShareTv = v.findViewById(R.id.work_share);

		vh.mShowMorelayout = v.findViewById(R.id.work_show_more);
		vh.mMenuLayout = (LinearLayout) v.findViewById(R.id.work_menu_layout);
		vh.mDownloadLayout = (RelativeLayout) v.findViewById(R.id.work_download_layout);
		vh.mProgressBar = (ProgressBar) v.findViewById(R.id.work_download_progressdlg_pb);
		vh.mControlDownloadBtn = (ImageView) v.findViewById(R.id.work_download_control);
		vh.mDownloadProgressLayout = (RelativeLayout) v.findViewById(R.id.work_downloadprogress_layout);
		vh.mProgressTv = (TextView) v.findViewById(R.id.work_download_progress_text);

		return vh;
	}

	protected void recordClickSetMy() {

	}

	/**
	 * The root and color-ring listeners are cached in each view's tag under
	 * adapter_clike_listener_tag and re-pointed with setInfo on rebind. The other listeners are
	 * new anonymous objects on each bind, each capturing the current info and position.
	 */
	private void setOnClickListener(ViewHolder vh, View view, final int position, final FriendsDymInfo2 info) {
		if (vh.mRoot != null) {
			OnRootViewListener l = (OnRootViewListener) vh.mRoot.getTag(R.id.adapter_clike_listener_tag);
			if (l == null) {
				l = new OnRootViewListener(this, this, info, mCategory, position);
				vh.mRoot.setTag(R.id.adapter_clike_listener_tag, l);
			} else {
				l.setInfo(this, info, mCategory, position);
			}
			vh.mRoot.setOnClickListener(l);
		}

		vh.mAuthorIconIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onClickAuthor(MyFriendsDynamicdapter.this, info, mCategory, position);
				}
			}
		});
		vh.mCreateTimeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onClickItem(MyFriendsDynamicdapter.this, info, mCategory, position);
				}
			}
		});
		vh.mPlayIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onPlayRingAudio(MyFriendsDynamicdapter.this, info, mCategory, position);
				}
			}
		});
		vh.mDurationTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onPlayRingAudio(MyFriendsDynamicdapter.this, info, mCategory, position);
				}
			}
		});
		vh.mContentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onClickItem(MyFriendsDynamicdapter.this, info, mCategory, position);
				}
			}
		});
		// A tap anywhere else on the row is reported as onClickItem.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onClickItem(MyFriendsDynamicdapter.this, info, mCategory, position);
			}
		});
		// The empty listener makes the business area clickable, so taps on it are consumed there
		// instead of reaching the row listener above.
		vh.mBusinessLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// The color-ring button appears only when isShowCRLayout says this record can be set as a
		// color ring for the current operator.
		if (isShowCRLayout(info)) {
			OnSetCRListener l = (OnSetCRListener) vh.mColorRingTv.getTag(R.id.adapter_clike_listener_tag);
			if (l == null) {
				l = new OnSetCRListener(this, this, info, mCategory, position);
				vh.mColorRingTv.setTag(R.id.adapter_clike_listener_tag, l);
			} else {
				l.setInfo(this, info, mCategory, position);
			}
			vh.mColorRingTv.setVisibility(View.VISIBLE);
			vh.mColorRingTv.setOnClickListener(l);
		} else {
			vh.mColorRingTv.setVisibility(View.GONE);
		}
		vh.mPhoneRingTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onSetPhoneRing(MyFriendsDynamicdapter.this, info, mCategory, position);
				}
			}
		});
		vh.mShareTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onShareRing(MyFriendsDynamicdapter.this, info, mCategory, position);
				}
			}
		});
		// This runs only for ring resources. When mResItem is null, the phone-ring and share
		// buttons keep whatever visibility the recycled row had.
		if (info.isRingRes() && info.mResItem != null) {
			//动态 隐藏显示分享按钮
			if (info.mResItem.isCanSetLocal()) {
				vh.mPhoneRingTv.setVisibility(View.VISIBLE);
			} else {
				vh.mPhoneRingTv.setVisibility(View.GONE);
			}
			if (info.mResItem.isCanShare()) {
				vh.mShareTv.setVisibility(View.VISIBLE);
			} else {
				vh.mShareTv.setVisibility(View.GONE);
			}
		}

		vh.mShowMorelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onClickCommentItem(MyFriendsDynamicdapter.this, info, mCategory, position);
				}
			}
		});

		vh.mControlDownloadBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onDownLoadCtrl();
				}
			}
		});
	}

	/**
	 * Fills the ring body: the singer line via formatSinger, the title with its icon type and SMS
	 * and VIP flags, the duration, and the color-ring button text.
	 */
	public void initWorkContent(ViewHolder vh, FriendsDymInfo2 info, int position) {
		if (info == null)
			return;
		vh.mSingerName.setText(formatSinger(info.getAuthorName(), info.getRingDesc()));
		int mRingType=MyFriendsDynamicdapter.this.initRingIconType(info);
		// The ring's icon type (0, 1 or 2 from initRingIconType) is stored on the title view under
		// ring_type_tag_id.
		vh.mRingTitleTv.setTag(R.id.ring_type_tag_id, mRingType);
		boolean isSmsRing= false;
		if(info.mResItem!=null){
			isSmsRing = info.mResItem.isSmsRing();
		}
		vh.mRingTitleTv.setMultiLinesText(info.getTitle(), MyFriendsDynamicdapter.this.initRingIconType(info),isSmsRing,MyFriendsDynamicdapter.this.isVipUser());
		vh.mDurationTv.setText(info.getDuration());
		vh.mColorRingTv.setText(initSetColorRingTip(info));
	}

	/**
	 * initRingIconType yields only 0, 1 or 2, so only a cool ring resource (type 1) gets a suffix.
	 * Example: for a type-1 ring, a VIP sees the base text plus free_sign and others see it plus
	 * vip_free_sign; types 0 and 2 get the bare text.
	 */
	private String initSetColorRingTip(FriendsDymInfo2 ring) {
		Resources res = mContext.getResources();
		String colorring = res.getString(R.string.work_menu_colorring);
		int type = initRingIconType(ring);
		switch (type) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 9:
			case 11:
			case 13:
			if(isVipUser()){
				colorring += mContext.getString(R.string.free_sign);
			}else{
				colorring +=mContext.getString(R.string.vip_free_sign);
			}
			default:
				break;
		}
		return colorring;
	}
	/**
	 * 判断当前用户是否为会员
	 */
	private boolean isVipUser() {
		// False when AppSession has no ConfigInfo; otherwise it follows isDiyRingUser2.
		boolean flag=false;
		ConfigInfo config = AppSession.getInstance().getConfigInfo();
		if(config!=null){
			if (config.isDiyRingUser2()) {
				flag=true;
			}
		}
		return flag;
	}

	/**
	 * Only the row at the inherited play index, with mPlayItem set, can show progress or loading.
	 * That needs the service's current item to be exactly mPlayItem and the engine to be PLAYING,
	 * or PREPARE/OPENING for loading. Every other row gets the start icon.
	 */
	protected void initPlayArea(ViewHolder vh, FriendsDymInfo2 info, int position) {
		boolean isPlaying = false;
		boolean isLoading = false;
		if (mPlayIndex == position && null != mPlayItem) {

			PlayerService service = MyApplication.getInstance().getPlayerService();

			if (null != service) {
				PlayState state = service.playbackEngine.getPlayState();
				PlayableItem playingItem = service.currentItem;

				isPlaying = state == PlayState.PLAYING && playingItem == mPlayItem;
				isLoading = (state == PlayState.PREPARE || state == PlayState.OPENING) && playingItem == mPlayItem;
				// Local items never show the loading state, even while preparing.
				if (playingItem instanceof LocalPlayableItem) {
					isLoading = false;
				}
			}
		}

		if (isPlaying) {
			// The service position is handed to showRoundProgress as the progress value.
			int progress = MyApplication.getInstance().getPlayerService().getPosition();
			vh.mPlayIv.showRoundProgress(progress);
		} else if (isLoading) {
			vh.mPlayIv.showLoading();
		} else {
			vh.mPlayIv.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
		}
		// The pause background is reapplied on every bind, whatever state was chosen.
		vh.mPlayIv.setPauseBgImg(R.drawable.kuring_ring_play_pause_normal);

	}

	/**
	 * The listener and view arguments are ignored; the result is just the record's mDesc, or null
	 * for a null record.
	 */
	public CharSequence formatSysNote(FriendsDymInfo2 info, android.view.View.OnClickListener listener, View view) {
		if (null == info) {
			return null;
		}
		return info.mDesc;
	}

	/**
	 * Overridable factory used by initViewHolder.
	 */
	public ViewHolder createViewHolder() {
		return new ViewHolder();
	}

	/**
	 * A record without mAccount gets a null head-image url and a null nickname. The icon listener
	 * set here is replaced later by setOnClickListener for ring rows, with the same onClickAuthor
	 * behavior.
	 */
	protected void initAuthorInfo(ViewHolder vh, final FriendsDymInfo2 info, final int position) {
		if (info == null)
			return;
		String headUrl = info.mAccount != null ? info.mAccount.mHeadPicUrl : null;
		ImageLoader.loadImage(vh.mAuthorIconIv, headUrl);
		String nickName = info.mAccount != null ? info.mAccount.formatNickName() : null;
		vh.mAuthorNameTv.setText(nickName);
		vh.mAuthorIconIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onClickAuthor(MyFriendsDynamicdapter.this, info, mCategory, position);
				}
			}
		});
		vh.mAuthorNameTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onClickAuthor(MyFriendsDynamicdapter.this, info, mCategory, position);
			}
		});
		// The creation time is formatted by TimeFormatUtil, and the action tip shows the record's
		// mDesc.
		vh.mCreateTimeTv.setText(TimeFormatUtil.formatTime(info.mCreatedTime));
		vh.mUserDoingTip.setText(info.mDesc);
	}

	/**
	 * Caches the row's child views after one lookup in initViewHolder. The protected constructor
	 * means instances come from createViewHolder.
	 */
	public static final class ViewHolder {

		public View mRoot;
		public SimpleDraweeView mAuthorIconIv;
		public TextView mCreateTimeTv;
		public TextView mAuthorNameTv;
		public LinearLayout mMenuLayout;

		// 正在下载 UI
		public RelativeLayout mDownloadLayout;

		public View mContentLayout;
		public TextView mUserDoingTip;

		public MultiLineTextView mRingTitleTv;
		public TextView mSingerName;
		public PlayButton mPlayIv;
		public View mPhoneRingTv;
		public TextView mColorRingTv;

		public View mShareTv;

		public View mShowMorelayout;

		public View mBusinessLayout;
		public View mAskRingLayout;
		public TextView mAskRingDesc;
		public TextView mAskRingAnswerCount;
		public TextView mDurationTv;
		public TextView mProgressTv;
		public View mBusinessLayoutPart;

		public RelativeLayout mDownloadProgressLayout;
		public TextView mRewardCount;

		public View mGoToDuJiaDetailLayout;

		public SimpleDraweeView mSuitAndAlbumImage;
		public TextView mSuitAndAlbumName;
		public TextView mSuitAndAlbumDesc;
		public View mSuitAndAlbumLayout;
		public View mDuJiaLayout;
		public SimpleDraweeView mDuJiaIcon;
		public TextView mDuJiaName;
		public TextView mDuJiaDesc;
		public View mOtherItemLayout;
		public ProgressBar mProgressBar;
		public ImageView mControlDownloadBtn;

		protected ViewHolder() {
		};

	}
	
	public List<FriendsDymInfo2> getDymList(){
		return mDymList;
	}
	/**
	 * Maps an adapter position to an on-screen child. Example: position 5, first visible position
	 * 3 and 1 header give child index 5 - (3 - 1) = 3. An offscreen row gives an index outside the
	 * children, for which getChildAt returns null.
	 */
	protected View getChildView(int viewIndex,ListView listView){
		return listView.getChildAt(viewIndex - (listView.getFirstVisiblePosition()-listView.getHeaderViewsCount()));
	}
	/**
	 * Sizes are stored only while a row is open, so a later rebind of the downloading layout shows
	 * the same numbers. The visible open row is updated in place without notifyDataSetChanged. If
	 * that row is offscreen, only the fields change.
	 */
	@Override
	public void updateDownloadProgress(int curSize, int totalSize) {
		//已经有Open项目
		if(mOpenIndex>=0){
			mTotalSize = totalSize;
			mCurSize = curSize;
			View view = getChildView(mOpenIndex, mListView);
			if (null != view) {
				ViewHolder holder = (ViewHolder) view.getTag();

				if (null != holder) {
					holder.mProgressTv.setText(ProgressFormatUtil.formatProgress(curSize, totalSize));
					holder.mProgressBar.setMax(totalSize);
					holder.mProgressBar.setProgress(curSize);
				}
			}
		}
		
	}

	/**
	 * Rebinds only when the state actually changes, so repeated reports of the same state cost
	 * nothing.
	 */
	@Override
	public void setDownloadState(int downloadState) {
		if (mDownloadState != downloadState) {
			mDownloadState = downloadState;
			notifyDataSetChanged();
		}

	}

	@Override
	public int getDownloadState() {
		return mDownloadState;
	}
	/**
	 * Stored only to be read back through getSetType; nothing else here reads it.
	 */
	public void setSetType(String setType) {
		mSetType = setType;
	}
	public String getSetType() {
		return mSetType;
	}

	/**
	 * Playing a row also opens it. If it was not already open, the previous open row is recorded
	 * for the hide animation and the download state returns to 0, the select menu. The list is
	 * redrawn either way.
	 */
	@Override
	public void setPlayIndex(int playIndex) {
		mPlayIndex = playIndex;
		if (mOpenIndex != playIndex) {
			mHasOpenIndex = mOpenIndex;
			mOpenIndex = playIndex;
			mDownloadState = 0;
		}
		notifyDataSetChanged();
	}

	/**
	 * Unlike setPlayIndex, this moves only the play index and leaves the open row and download
	 * state as they are.
	 */
	public void setStopPlayIndex(int playIndex) {
		mPlayIndex = playIndex;
		notifyDataSetChanged();
	}
	
	//显示业务区
	private void showBLILayout(ViewHolder vh, FriendsDymInfo2 info, int position) {
		// States outside 0 to 3 match no case, leaving the business area as the recycled view had
		// it.
		switch (mDownloadState) {
			case 0:
				showSelectLayout( vh, info, position);
				break;
			case 1:
				showDownloadingLayout( vh, info, position);
				break;
			case 2:
				showPauseDownloadLayout( vh, info, position);
				break;
			case 3:
				showDownloadCompleteLayout( vh, info, position);
				break;

		}
	}
	
	/**
	 * 显示选择设置区
	 */
	protected void showSelectLayout(ViewHolder vh, FriendsDymInfo2 info, int position) {
		// On API 14 and up the area slides open with ShowLayoutAnimation on each rebind while the
		// state is 0. Older versions just reset its bottom margin to 0.
		if (RingResListAdapter.getSdkVersion() >= 14) {// 动画效果
				ShowLayoutAnimation mShowLayoutLayoutAnim = new ShowLayoutAnimation(
						vh.mBusinessLayout);
				vh.mBusinessLayout.startAnimation(mShowLayoutLayoutAnim);

			} else {
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) vh.mBusinessLayout
						.getLayoutParams();
				param.bottomMargin = 0;
			}
			vh.mBusinessLayout.setVisibility(View.VISIBLE);
			vh.mMenuLayout.setVisibility(View.VISIBLE);
			vh.mDownloadLayout.setVisibility(View.GONE);
			if (position == mOpenIndex) {
				// The label tip is anchored on the color-ring button and is skipped once
				// RingLabelHelper reports it already shown.
				if (!RingLabelHelper.isTipShown(mContext)&&info!=null) {

					RingLabelHelper.showTip(mContext, vh.mColorRingTv,vh.mColorRingTv, false, info.isCoolRingRes(),isShowCRLayout(info));

				}

			}

	}
	
	/**
	 * 显示下载区
	 */
	private void showDownloadingLayout(ViewHolder vh, FriendsDymInfo2 info, int position) {

		// The progress text and bar come from the stored mCurSize and mTotalSize, which
		// updateDownloadProgress keeps current.
		vh.mBusinessLayout.setVisibility(View.VISIBLE);
		vh.mMenuLayout.setVisibility(View.GONE);
		vh.mDownloadLayout.setVisibility(View.VISIBLE);
		vh.mDownloadProgressLayout.setVisibility(View.VISIBLE);
		vh.mProgressTv.setText(ProgressFormatUtil.formatProgress(mCurSize, mTotalSize));
		vh.mProgressBar.setMax(mTotalSize);
		vh.mProgressBar.setProgress(mCurSize);
		if (mDownloadState == 1)
			vh.mControlDownloadBtn
					.setImageResource(R.drawable.btn_download_control_pause);

	}

	/**
	 * 显示暂停下载区
	 */
	private void showPauseDownloadLayout(ViewHolder vh, FriendsDymInfo2 info, int position) {

			// The progress bar is left with its last values; only the control icon switches to
			// start.
			vh.mBusinessLayout.setVisibility(View.VISIBLE);
			vh.mMenuLayout.setVisibility(View.GONE);
			vh.mDownloadLayout.setVisibility(View.VISIBLE);
			vh.mDownloadProgressLayout.setVisibility(View.VISIBLE);
			vh.mControlDownloadBtn
					.setImageResource(R.drawable.btn_download_control_start);

	}

	/**
	 * 显示下载完毕区
	 */
	private void showDownloadCompleteLayout(ViewHolder vh, FriendsDymInfo2 info, int position) {

		// The progress row is hidden, leaving only the download layout's remaining content.
		vh.mBusinessLayout.setVisibility(View.VISIBLE);
		vh.mMenuLayout.setVisibility(View.GONE);
		vh.mDownloadLayout.setVisibility(View.VISIBLE);
		vh.mDownloadProgressLayout.setVisibility(View.GONE);

	}
	/**
	 * 隐藏业务区
	 * @param vh
	 * @param position
	 */
	private void hideBILLayout(ViewHolder vh, int position) {
		// On API 14 and up, only the row that was open last time animates closed. Clearing
		// mHasOpenIndex right after keeps later rebinds of that row from replaying the animation;
		// every other row is simply hidden.
		if (RingResListAdapter.getSdkVersion() >= 14) {
			if (position == mHasOpenIndex) {
				HideLayoutAnimation mHideLayoutLayoutAnim = new HideLayoutAnimation(
						vh.mBusinessLayout);
				vh.mBusinessLayout.startAnimation(mHideLayoutLayoutAnim);
				mHasOpenIndex = -1;//这个值为了对应在有动画的情况下使用,动画执行后,重置为-1
			}else{
				vh.mBusinessLayout.setVisibility(View.GONE);
			}
		} else {
			vh.mBusinessLayout.setVisibility(View.GONE);
		}
	}
	

		/**
		 * A cool ring resource is checked first and returns 1; otherwise a record that can be set
		 * as a color ring returns 2, and anything else returns 0.
		 */
		private int initRingIconType(FriendsDymInfo2 item){
			int retType = 0;
			if (item.isCoolRingRes()) {
				retType = 1;
			} else if (isShowCRLayout(item)) {
				retType = 2;
			}
			return retType;
		}
		private boolean isShowCRLayout(FriendsDymInfo2 item) {
			// The operator code stays 0 without config or login and is passed as is to
			// isCanSetColorRing; a null record returns false.
			ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
			int netOperator = 0;
			if (configInfo != null && configInfo.isLogin()) {
				netOperator = configInfo.getOperator();
			}
			if (item != null && item.isCanSetColorRing(netOperator)) {
				return true;
			}
			return false;
		}

	/**
	 * 点击每个item里面控制区域事件 的封装
	 * 
	 */
	static class OnRootViewListener extends MyOnClickListener {

		/**
		 * Reports a tap on the row root as onClickItem, using the record and position last set
		 * through setInfo.
		 */
		OnRootViewListener(MyFriendsDynamicdapter ada1, MyFriendsDynamicdapter ada2, FriendsDymInfo2 info, int category, int position) {
			super(ada1, ada2, info, category, position);
		}

		@Override
		public void onClick(View v) {
			if (null != owner.mListener) {
				owner.mListener.onClickItem(mAdapter, mInfo2, mCat, mPostion);
			}
		}

	}

	/**
	 * Base for the listeners cached in view tags. owner is fixed at creation and supplies the
	 * current mListener at click time. The adapter, record, category and position are replaced by
	 * setInfo each time the row is rebound.
	 */
	static abstract class MyOnClickListener implements View.OnClickListener {

		final MyFriendsDynamicdapter owner;
		protected MyFriendsDynamicdapter mAdapter;
		protected FriendsDymInfo2 mInfo2;
		protected int mCat;
		protected int mPostion;

		MyOnClickListener(MyFriendsDynamicdapter ada1, MyFriendsDynamicdapter ada2, FriendsDymInfo2 info, int category, int position) {
			owner = ada1;
			mAdapter = ada2;
			mInfo2 = info;
			mCat = category;
			mPostion = position;
		}

		public void setInfo(MyFriendsDynamicdapter ada2, FriendsDymInfo2 info, int category, int position) {
			mAdapter = ada2;
			mInfo2 = info;
			mCat = category;
			mPostion = position;
		}

	}

	static class OnSetCRListener extends MyOnClickListener {
		/**
		 * Reports a tap on the color-ring button as onSetColorRing, using the data last set
		 * through setInfo.
		 */
		OnSetCRListener(MyFriendsDynamicdapter ada1, MyFriendsDynamicdapter ada2, FriendsDymInfo2 info, int category, int position) {
			super(ada1, ada2, info, category, position);
		}

		@Override
		public void onClick(View v) {
			if (null != owner.mListener) {
				owner.mListener.onSetColorRing(mAdapter, mInfo2, mCat, mPostion);
			}
		}

	}
	
}
