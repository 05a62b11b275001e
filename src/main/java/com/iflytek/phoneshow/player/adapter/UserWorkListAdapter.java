/*
 * Binds a list of work items (FriendsDymInfo) to recycled ListView rows and to sticky day headers.
 * Only one row at a time is "opened": it shows its play control and an action area. That action
 * area shows either the action menu or a download panel, chosen by mDownloadState. Callers move
 * the opened and playing rows through setPlayingIndex, setOpenIndex and setStopPlayIndex, and push
 * download progress through setDownloadState and updateDownloadProgress; each call rebinds rows
 * through getView. Taps are not handled here: they are turned into calls on the
 * OnEventRingClickListener, using listener objects that are reused across row rebinds.
 */
package com.iflytek.phoneshow.player.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.FriendsDymInfo;
import com.iflytek.phoneshow.player.NumberFormat;
import com.iflytek.phoneshow.player.PlayerHelper;
import com.iflytek.phoneshow.player.PlayerService;
import com.iflytek.phoneshow.player.ShowTipHelper;
import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.ConfigInfo;
import com.iflytek.phoneshow.player.view.ExpandAnimation;
import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.phoneshow.player.view.PlayButton;
import com.iflytek.phoneshow.player.view.ProgressFormatHelper;
import com.iflytek.phoneshow.player.view.ShrinkAnimation;
import com.iflytek.phoneshow.service.CallShowService;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.item.LocalPlayableItem;

import java.util.List;

/**
 * 我的作品列表
 */
public class UserWorkListAdapter extends BaseAdapter implements StickyListHeadersAdapter{

    /**
     * Backing list, used by reference; getCount treats null as empty, but getItem, getView and the
     * header methods index into it directly.
     */
    private List<FriendsDymInfo> mItems;

    private Context mContext;

    /**
     * Receives every tap callback; when it is null, the opened row's action buttons are not wired
     * and the item listeners do nothing.
     */
    OnEventRingClickListener mListener;

    private LayoutInflater mLayoutInflater;

    private ListView mListView;

    /**
     * Item the caller started playing; getView compares it by identity with the player's current
     * item to decide whether the playing row animates.
     */
    private PlayableItem mPlayItem;

	/**
	 * Position of the playing row, or -1 for none.
	 */
	private int mPlayingIndex = -1;
	
	/**
	 * Position of the opened row, or -1 for none; only this row gets the action area, the play
	 * control and the action button listeners.
	 */
	int mOpeningItem = -1; // 选中展开界面的索引
    private int mCurSize = 0;

    private int mTotalSize = 0;

    /**
     * 0 shows the action menu, 1 the running download panel and 2 the paused download panel for
     * the opened row; other values show neither.
     */
    private int mDownloadState;

    public static final int USER_WORK_TYPE_MY_WORK = 0; // 我的作品
    
    public static final int USER_WORK_TYPE_MY_SOTORE = 1; // 我的收藏
    
    public static final int USER_WORK_TYPE_OTHERS = 2; //其他
    
	private boolean mIsMe = false;
	
	/**
	 * Also chooses the row layout: my_work_item_layout when true, my_work_item_layout2 when false.
	 */
	private boolean mIsShowDeleteButton; // 作品界面，删除按钮是会出现
	
	private boolean mIsShowNickName = false; // 是否显示昵称
	
	/**
	 * One of the USER_WORK_TYPE_* constants; together with mIsMe it decides the delete label, the
	 * type icon and whether the colour-ring action is offered.
	 */
	private int mWorkType = -1;
	
	private String mSetColorRingCountString;
	
	private String mSetColorRingTip;
	
	/**
	 * Position of the row that was open just before the last change of mOpeningItem; the next
	 * rebind of that row plays the shrink animation once, then this is reset to -1.
	 */
	private int mHasOpenIndex = -1;

    /**
     * The inflater comes from CallShowService's application context, not from the given context,
     * which is used only for resources and strings. Both ring tip strings are read once here for
     * every later bind.
     */
    public UserWorkListAdapter(Context context,
			List<FriendsDymInfo> infoList, ListView listView, boolean isDeleteBtn, int openIndex, boolean isShowWorkerName, int workType, boolean isMe, OnEventRingClickListener listener) {
		super();
        this.mItems = infoList;

        mContext = context;

        mLayoutInflater = LayoutInflater.from(CallShowService.getInstance()
                .getApplicationContext());
        mIsMe = isMe;

        mListener = listener;

        mListView = listView;

        mDownloadState = 0;

        mIsShowDeleteButton = isDeleteBtn;
        mIsShowNickName = isShowWorkerName;
        mWorkType = workType;
		mSetColorRingCountString = mContext.getResources().getString(R.string.work_menu_colorring_with_nub);
		mSetColorRingTip = mContext.getResources().getString(R.string.work_menu_colorring);
	}
    public void setPlayItem(PlayableItem playableItem){
    	this.mPlayItem = playableItem;
    }
    /**
     * Only a different list reference resets the open and playing rows and refreshes. Passing the
     * same list after changing its contents does nothing, so the caller must call
     * notifyDataSetChanged itself.
     */
    public void replaceInfo(List<FriendsDymInfo> items) {

        if (this.mItems != items) {

            this.mItems = items;

            // 初始化变量
            this.mOpeningItem = -1;

            this.mPlayingIndex = -1;

            notifyDataSetChanged();
        }
    }

    /**
     * Refreshes only when the state really changes, so the opened row switches between its menu
     * and its download panels.
     */
    public void setDownloadState(int state) {

        if (mDownloadState != state) {

            mDownloadState = state;

            notifyDataSetChanged();

        }
    }

    public int getDownloadState() {
        return mDownloadState;
    }

    /**
     * The sizes are kept so that a later rebind of the download panel shows the latest values.
     */
    public void updateDownloadProgress(int cur, int total) {

        mCurSize = cur;
        mTotalSize = total;

        // 这里只更新箭头打开的项目下载状态
        if (mListView == null) {

            notifyDataSetChanged();

        } else if (mOpeningItem >= 0) {

            // With a ListView, only the opened row's visible view is patched in place, with no
            // full rebind. If that row is off screen or has no holder, only the stored sizes
            // change.
            View v = HomePageRingResourceAdapter.getChildView(mOpeningItem,
                    mListView);

            if (v != null) {
                ViewHolder h = (ViewHolder) v.getTag();

                if (h != null) {

                    // The bar's max is set to total before progress is set to cur; for example cur
                    // 300, total 1200 gives a bar one quarter full.
                    h.mDownloadProgressTV.setText(ProgressFormatHelper
                            .formatProgress2(mCurSize, mTotalSize));
                    h.mDownloadProgressBar.setMax(total);
                    h.mDownloadProgressBar.setProgress(cur);

                }
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list can be shown before data arrives.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up each child view once per inflated row so that rebinds skip findViewById. The delete
     * label is fixed here, so it matches the work type the adapter was built with.
     */
    private ViewHolder initViewHolder(View v) {

        ViewHolder holder = new ViewHolder();

        // 标题的区域
        holder.mTitleLayout = v.findViewById(R.id.ringitem_title_layout);

        // 播放按钮
        holder.mPlayCtrl = (PlayButton) v.findViewById(R.id.ringitem_play_btn);

        holder.mIndexTV = (TextView) v.findViewById(R.id.ringitem_index);

        // 歌手
        holder.mSingerTV = (TextView) v.findViewById(R.id.ringitem_singer);

        // 标题
        holder.mTitle = (MultiLineTextView) v.findViewById(R.id.ringitem_title);

        // 仅自己可见
        holder.mOnlyMeSee = v.findViewById(R.id.only_me_visible);

        // 展开的业务区域
        holder.mBLILayout = v.findViewById(R.id.work_business_layout);

        // 菜单区域
        holder.mBLIMenuLayout = v.findViewById(R.id.work_menu_layout);

        // 设置为彩铃
        holder.mSetColorRingLayout = (TextView) v
                .findViewById(R.id.work_set_colorring);

        // 下载彩铃
        holder.mDownloadRingLayout = (TextView) v
                .findViewById(R.id.work_set_download_ring);

        // 分享
        holder.mShareLayout = (TextView) v.findViewById(R.id.work_set_share);

        // 评论
        holder.mShowMoreLayout = (TextView) v.findViewById(R.id.work_show_more);

        // 删除
        holder.mDeleteLayout = (TextView) v.findViewById(R.id.work_set_delete);
		// Favourites get the "cancel favourite" label; every other work type gets "delete".
		if(mWorkType == USER_WORK_TYPE_MY_SOTORE){
			holder.mDeleteLayout.setText("取消收藏");
		}
		else {
			holder.mDeleteLayout.setText("删除");
		}
        // 下载的区域
        holder.mDownloadLayout = v.findViewById(R.id.work_download_layout);

        // 下载进度显示的区域
        holder.mDownloadProgressLayout = v
                .findViewById(R.id.work_downloadprogress_layout);

        // 下载控制按钮
        holder.mDownloadCtlIV = (ImageView) v
                .findViewById(R.id.work_download_control);

        // 下载文字进度
        holder.mDownloadProgressTV = (TextView) v
                .findViewById(R.id.work_download_progress_text);

        // 下载进度条
        holder.mDownloadProgressBar = (ProgressBar) v
                .findViewById(R.id.work_download_progressdlg_pb);

        return holder;
    }

    /**
     * Binding order matters: listeners are attached before the open or closed branch, because that
     * branch may clear some of them again through clearDownloadListener.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {

            // Recycled rows reuse whichever layout was inflated first. This is consistent because
            // mIsShowDeleteButton is fixed for the adapter's life.
            if (mIsShowDeleteButton) {
                convertView = mLayoutInflater.inflate(
                        R.layout.my_work_item_layout, null);
            } else {
                convertView = mLayoutInflater.inflate(
                        R.layout.my_work_item_layout2, null);
            }

            holder = initViewHolder(convertView);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // 序号达到四位数时缩小字号
		if (position >= 999) {
			// Position 999 displays "1000", the first four-digit index, so the font drops from
			// 14sp to 12sp.
			holder.mIndexTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
		} else {
			holder.mIndexTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
		}
        FriendsDymInfo item = mItems.get(position);

        if (item.isOnlyMeSee()) {
            // 仅自己可见
            holder.mOnlyMeSee.setVisibility(View.VISIBLE);
        } else {
            holder.mOnlyMeSee.setVisibility(View.GONE);
        }

        // 显示序号
        holder.mIndexTV.setText(String.valueOf(position + 1));

        // The position and item are rebound on every bind, since a recycled view may now show a
        // different row.
        setOnClickListeners(holder, convertView, position, item);

        if (mIsShowDeleteButton) {

            holder.mDeleteLayout.setVisibility(View.VISIBLE);

        } else {

			holder.mDeleteLayout.setVisibility(View.GONE);
		}

		// The same type value drives both the title badge here and the free suffix in
		// initSetColorRingTip.
		int type = initTypeIcon(item);
		holder.mTitle.setMultiLinesText(item.getTitle(), type, false, isVipUser());
		// 显示播放器的状态
		boolean isShowPlay = false;
		boolean isShowOpen = false;
		
		// The row animates only when it is the playing index, the player is PLAYING and its
		// current item is the same instance as mPlayItem. PREPARE or OPENING with that same item
		// shows a spinner instead.
		if(mPlayingIndex == position && mPlayItem != null){
			PlayerService player = HomeActivity.getInstance().getPlayer(PhoneShowAPI.getApplicationContext());
			if(player != null){
				PlayState state = player.getPlayState();
				PlayableItem item2 = player.getCurrentItem();
				if(state == PlayState.PLAYING){
					if(item2 == mPlayItem){
						isShowPlay = true;
					}
				}
				else if(state == PlayState.PREPARE || state == PlayState.OPENING){
					if(item2 == mPlayItem){
						isShowOpen = true;
					}
				}
				// When the player's current item is a LocalPlayableItem, the spinner is suppressed
				// whatever the state; the playing animation is not affected.
				PlayableItem play = player.getCurrentItem();
				if(play instanceof LocalPlayableItem){
					isShowOpen = false;
				}
			}
		}
		// The progress animation is started with the player's duration as read at bind time.
		if (isShowPlay) {
			int duration = PlayerHelper.getPlayer(HomeActivity.getInstance().getContext())
					.getDuration();
			holder.mPlayCtrl.startProAnim(duration);
		} else {
			if (isShowOpen) {
				holder.mPlayCtrl.showLoading();
			} else {
				holder.mPlayCtrl.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
			}
		}
		holder.mPlayCtrl.setPauseBgImg(R.drawable.kuring_ring_play_pause_normal);
		
        // Only the opened row shows its action area and play control and has its download control
        // wired; every other row shows its index, hides the area and loses its action listeners.
        if (position == mOpeningItem) {

            showBLILayout(holder, item, position);
            
            showOrHidePlayBtn(holder, false);

            setDownloadListener(holder, item, position);
            
        } else {

            hideBILLayout(holder, position);

            showOrHidePlayBtn(holder, true);

            clearDownloadListener(holder);

        }
        
        // The tip text is recomputed on each bind, because the VIP status and the configuration
        // can change between binds.
        holder.mSetColorRingLayout.setText(initSetColorRingTip(item));
        
        setRingTypeIcon(holder, item);

        return convertView;
    }

	/**
	 * Starts from the plain tip. When the colour-ring action is offered and mDiyRingCount is
	 * neither blank nor "0", the tip uses the count string instead, with the count formatted by
	 * NumberFormat. For example, own works with count "0" keep the plain tip.
	 */
	private String initSetColorRingTip(FriendsDymInfo item) {
		String result = mSetColorRingTip;
		if (isShowCRLayout(item)) {
			if (!StringUtil.isEmptyOrWhiteBlack(item.mDiyRingCount)
					&& !"0".equals(item.mDiyRingCount)) {

				result = String.format(mSetColorRingCountString, NumberFormat.formatWanCountNoDemical(item.mDiyRingCount));
			}

		}
		// 这些类型在提示后面追加免费标识
		int type = initTypeIcon(item);
		// initTypeIcon returns only 0, 1 or 2, so of the listed cases only 1 can match. Type 1
		// rows get the free sign for VIP users and the VIP-free sign for everyone else.
		switch (type) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 9:
		case 11:
		case 13:
			if (isVipUser()) {
				result += mContext.getString(R.string.free_sign);
			}
			else {
				result += mContext.getString(R.string.vip_free_sign);
			}
			break;
		default:
			break;
		}
		
		return result;
	}
	// 是否是VIP用户
	private boolean isVipUser() {
		// With no configuration loaded, the user is treated as not VIP.
		boolean result = false;
		ConfigInfo cfg = App.getInstance().getConfig();
		if (cfg != null) {
			result = cfg.isDiyRingUser2();
		}
		return result;
	}
   /**
    * A blank nick becomes "". A non-blank sub is joined with a middle dot: nick "A" with sub "B"
    * gives "A · B", and a blank nick with sub "B" gives " · B". A blank sub returns just the nick.
    */
   private String formatSinger(String nick, String sub){
		if(StringUtil.isEmptyOrWhiteBlack(nick)){
			nick= "";
		}
		
		String result = nick;
		if(!StringUtil.isEmptyOrWhiteBlack(sub)){
			result = String.format("%1$s \u00B7 %2$s", nick,sub ) ;
		}
		return result;
	}

    public int getOpenIndex() {
        return mOpeningItem;
    }

    public int getPlayingIndex() {
        return mPlayingIndex;
    }

    // 设置监听
    private void setOnClickListeners(final ViewHolder holder, final View v,
            final int position, final FriendsDymInfo info) {

        // Gives the whole row its own click handler, which does nothing, so taps on empty parts of
        // the row trigger no action.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 标题点击，注意要播放的是整个标题的点击
        MyOnClickRingItemListener on = (MyOnClickRingItemListener) holder.mTitleLayout
                .getTag(R.id.adapter_clike_listener_tag);
        // Each listener object is stored in a view tag and reused on later binds: the first bind
        // creates it, later binds only call setInfo.
        if (on == null) {

            on = new MyOnClickRingItemListener(position, info);

            holder.mTitleLayout.setOnClickListener(on);
            holder.mTitleLayout.setTag(R.id.adapter_clike_listener_tag, on);

        } else {

            on.setInfo(position, info);

            holder.mTitleLayout.setOnClickListener(on);

        }

        // This is set on every row, but for rows that are not opened it is cleared again a few
        // lines down by clearDownloadListener. As a result the comment button responds only on the
        // opened row.
        OnClickCommentListener onCommentClick = (OnClickCommentListener) holder.mShowMoreLayout
                .getTag();

        if (onCommentClick == null) {
            onCommentClick = new OnClickCommentListener(position, info);

            holder.mShowMoreLayout.setTag(onCommentClick);

        } else {
            onCommentClick.setInfo(position, info);
        }

        holder.mShowMoreLayout.setOnClickListener(onCommentClick);

        // 播放按钮
        OnClickPlayListener onPlayClick = (OnClickPlayListener) holder.mPlayCtrl
                .getTag(R.id.adapter_clike_listener_tag);

        if (onPlayClick == null) {
            onPlayClick = new OnClickPlayListener(position, info);

            holder.mPlayCtrl.setTag(R.id.adapter_clike_listener_tag,
                    onPlayClick);

        } else {
            onPlayClick.setInfo(position, info);
        }

        holder.mPlayCtrl.setOnClickListener(onPlayClick);

        // The remaining action buttons are wired only for the opened row and only when a listener
        // exists. In every other case the row's action listeners are cleared and the method
        // returns early.
        if (mOpeningItem < 0 || position != mOpeningItem || position < 0
                || mListener == null) {
            clearDownloadListener(holder);
            return;
        }

        // 打开的情况下才给他们加触发事件
        // 设置彩铃
        if (isShowCRLayout(info)) {
            // When the colour-ring action is offered, its button is wired and shown; otherwise it
            // is hidden and keeps no new listener.
            OnClickSetColorRingListener onSetClickListener = (OnClickSetColorRingListener) holder.mSetColorRingLayout
                    .getTag(R.id.adapter_clike_listener_tag);

            if (onSetClickListener == null) {

                onSetClickListener = new OnClickSetColorRingListener(
                        position, info);
                holder.mSetColorRingLayout.setTag(
                        R.id.adapter_clike_listener_tag, onSetClickListener);

            } else {

                onSetClickListener.setInfo(position, info);

            }

            holder.mSetColorRingLayout.setOnClickListener(onSetClickListener);
            holder.mSetColorRingLayout.setVisibility(View.VISIBLE);

        } else {
            holder.mSetColorRingLayout.setVisibility(View.GONE);
        }

        // 下载彩铃
        OnClickDownloadListener onDownloadClickListener = (OnClickDownloadListener) holder.mDownloadRingLayout
                .getTag(R.id.adapter_clike_listener_tag);

        if (onDownloadClickListener == null) {
            onDownloadClickListener = new OnClickDownloadListener(
                    position, info);

            holder.mDownloadRingLayout.setOnClickListener(onDownloadClickListener);
            holder.mDownloadRingLayout.setTag(R.id.adapter_clike_listener_tag,
                    onDownloadClickListener);

        } else {

            onDownloadClickListener.setInfo(position, info);

            holder.mDownloadRingLayout.setOnClickListener(onDownloadClickListener);

        }

        // 分享
        OnClickShareListener onShareclick = (OnClickShareListener) holder.mShareLayout
                .getTag(R.id.adapter_clike_listener_tag);

        if (onShareclick == null) {
            onShareclick = new OnClickShareListener(position, info);

            holder.mShareLayout.setOnClickListener(onShareclick);
            holder.mShareLayout.setTag(R.id.adapter_clike_listener_tag,
                    onShareclick);

        } else {
            onShareclick.setInfo(position, info);
            holder.mShareLayout.setOnClickListener(onShareclick);
        }

        // 删除
        OnClickDeleteListener onDelete = (OnClickDeleteListener) holder.mDeleteLayout
                .getTag(R.id.adapter_clike_listener_tag);

        if (onDelete == null) {
            onDelete = new OnClickDeleteListener(position, info);

            holder.mDeleteLayout.setOnClickListener(onDelete);
            holder.mDeleteLayout.setTag(R.id.adapter_clike_listener_tag,
                    onDelete);

        } else {
            onDelete.setInfo(position, info);
            holder.mDeleteLayout.setOnClickListener(onDelete);
        }

        // 下载暂停控制
        OnClickDownloadCtrlListener onDownloadCtrl = (OnClickDownloadCtrlListener) holder.mDownloadCtlIV
                .getTag(R.id.adapter_clike_listener_tag);

        if (onDownloadCtrl == null) {

            onDownloadCtrl = new OnClickDownloadCtrlListener(position,
                    info);

            holder.mDownloadCtlIV.setOnClickListener(onDownloadCtrl);
            holder.mDownloadCtlIV.setTag(R.id.adapter_clike_listener_tag,
                    onDownloadCtrl);

        } else {
            onDownloadCtrl.setInfo(position, info);
            holder.mDownloadCtlIV.setOnClickListener(onDownloadCtrl);
        }

    }

    /**
     * Both branches show the author and description when nicknames are enabled and leave an
     * invisible placeholder otherwise. The cool-ring branch also writes "" back into the item's
     * mWorkAuthor when it is blank.
     */
    private void setRingTypeIcon(ViewHolder holder, FriendsDymInfo item) {

        if (item.isCoolRingRes()) {

            if (mIsShowNickName) {
                
                if(StringUtil.isEmptyOrWhiteBlack(item.mWorkAuthor)){
                    item.mWorkAuthor = "";
                }
                
                holder.mSingerTV.setText(formatSinger(item.mWorkAuthor, item.mRingDesc));
                holder.mSingerTV.setVisibility(View.VISIBLE);

            } else {

                holder.mSingerTV.setVisibility(View.INVISIBLE);

            }

        } else {

            if (mIsShowNickName) {

                holder.mSingerTV.setText(formatSinger(item.mWorkAuthor, item.mRingDesc));
                holder.mSingerTV.setVisibility(View.VISIBLE);

            } else {

                holder.mSingerTV.setVisibility(View.INVISIBLE);
            }

        }

    }

    /**
     * Plays the shrink animation only for the row that was open just before, and only once,
     * because mHasOpenIndex is reset to -1. In every case the area ends up GONE.
     */
    private void hideBILLayout(ViewHolder holder, int position) {
		if(position == mHasOpenIndex){
			ShrinkAnimation animation = new ShrinkAnimation(holder.mBLILayout, 250);
			holder.mBLILayout.startAnimation(animation);
			
			mHasOpenIndex = -1;
		}
		else{
			holder.mBLILayout.setVisibility(View.GONE);
		}
		
		holder.mBLILayout.setVisibility(View.GONE);

    }

    /**
     * Chooses the opened row's panel from mDownloadState: 0 is the menu, 1 is the running download
     * and 2 is the paused download. Any other value leaves the area as last bound.
     */
    private void showBLILayout(ViewHolder holder, FriendsDymInfo item,
            int position) {

        switch (mDownloadState) {

            case 0:

                showSelectLayout(holder, item, position);

                break;

            case 1:

                showDownloadingLayout(holder, item, position);

                break;

            case 2:

                showPauseDownloadLayout(holder, item, position);

                break;

        }

    }

    /**
     * Clears the action listeners of a row that is not opened; a recycled view may still hold
     * listeners from when it was the opened row.
     */
    private void clearDownloadListener(ViewHolder holder) {

        holder.mBLIMenuLayout.setOnClickListener(null);

        // 设为彩铃
        holder.mSetColorRingLayout.setOnClickListener(null);

        // 下载彩铃
        holder.mDownloadRingLayout.setOnClickListener(null);

        holder.mShareLayout.setOnClickListener(null);

        holder.mShowMoreLayout.setOnClickListener(null);
        
        holder.mDownloadProgressLayout.setOnClickListener(null);

        // 下载暂停控制
        holder.mDownloadCtlIV.setOnClickListener(null);

        // 下载文字进度
        holder.mDownloadProgressTV.setOnClickListener(null);

    }

    /**
     * Keeps the pause and resume control wired on the opened row after the listeners are set.
     */
    private void setDownloadListener(final ViewHolder holder,
            final FriendsDymInfo item, final int position) {

        // 下载暂停控制
        OnClickDownloadCtrlListener onDownloadCtrl = (OnClickDownloadCtrlListener) holder.mDownloadCtlIV
                .getTag(R.id.adapter_clike_listener_tag);

        if (onDownloadCtrl == null) {

            onDownloadCtrl = new OnClickDownloadCtrlListener(position,
                    item);

            holder.mDownloadCtlIV.setOnClickListener(onDownloadCtrl);
            holder.mDownloadCtlIV.setTag(R.id.adapter_clike_listener_tag,
                    onDownloadCtrl);

        } else {
            onDownloadCtrl.setInfo(position, item);
            holder.mDownloadCtlIV.setOnClickListener(onDownloadCtrl);
        }

    }

    /**
     * Starts the 250 ms expand animation on every bind of the opened row while it is in menu
     * state. Only the menu is shown; both download panels are hidden.
     */
    private void showSelectLayout(ViewHolder holder, FriendsDymInfo item,
            int position) {

		ExpandAnimation animation = new ExpandAnimation(holder.mBLILayout, 250);
		
		holder.mBLILayout.startAnimation(animation);
    	
        holder.mBLILayout.setVisibility(View.VISIBLE);

        holder.mBLIMenuLayout.setVisibility(View.VISIBLE);

        holder.mDownloadLayout.setVisibility(View.GONE);
        
        holder.mDownloadProgressLayout.setVisibility(View.GONE);

        // The colour-ring or send-song tip is shown only for the row that is currently open and
        // only for a non-null item.
        if(isCurrentOpenning(position)){
        	
            if(item != null){

			    ShowTipHelper.showColorringOrSendSongTip(mContext, holder.mSetColorRingLayout, holder.mSetColorRingLayout, holder.mShareLayout, holder.mShareLayout, false, 
													    		item.isCoolRingRes(), isShowCRLayout(item));
            }

        }

    }
    private boolean isCurrentOpenning(int position){
    	return position == mOpeningItem;
    }

    /***
     * 显示下载进度
     */
    private void showDownloadingLayout(ViewHolder holder, FriendsDymInfo item,
            int position) {
        // Hides the menu in favour of the progress panel, filled from the last sizes passed to
        // updateDownloadProgress; the control shows the pause icon.
        holder.mBLILayout.setVisibility(View.VISIBLE);

        holder.mBLIMenuLayout.setVisibility(View.GONE);

        holder.mDownloadLayout.setVisibility(View.VISIBLE);

        holder.mDownloadProgressLayout.setVisibility(View.VISIBLE);

        holder.mDownloadProgressTV.setText(ProgressFormatHelper
                .formatProgress2(mCurSize, mTotalSize));

        holder.mDownloadProgressBar.setMax(mTotalSize);

        holder.mDownloadProgressBar.setProgress(mCurSize);

        holder.mDownloadCtlIV
                .setImageResource(R.drawable.btn_download_control_pause);

    }

    /**
     * Shows the download panel with the start icon. The progress text and bar are not refreshed,
     * so they keep whatever was last drawn.
     */
    private void showPauseDownloadLayout(final ViewHolder holder,
            FriendsDymInfo item, int position) {

        holder.mBLILayout.setVisibility(View.VISIBLE);

        holder.mBLIMenuLayout.setVisibility(View.GONE);

        holder.mDownloadLayout.setVisibility(View.VISIBLE);

        holder.mDownloadProgressLayout.setVisibility(View.VISIBLE);

        holder.mDownloadCtlIV
                .setImageResource(R.drawable.btn_download_control_start);

    }

    /**
     * Marks a row as playing. When it differs from the opened row, the row that was open is saved
     * for the shrink animation, the new row becomes the opened one and the download state goes
     * back to the menu. Either way all rows are rebound.
     */
    public void setPlayingIndex(int index) {

		mPlayingIndex = index;
		//已选中的不更改
		if(mOpeningItem != index){
			mHasOpenIndex = mOpeningItem;
			mOpeningItem = index;
			mDownloadState = 0;
		}
        notifyDataSetChanged();
    }
	/**
	 * Only moves the playing marker (for example to -1) and rebinds; the opened row and the
	 * download state stay as they are.
	 */
	public void setStopPlayIndex(int index) {
		this.mPlayingIndex = index;
		notifyDataSetChanged();
	}
	
	/**
	 * Own works (mIsMe with USER_WORK_TYPE_MY_WORK) and cool-ring items give 1. Any other item
	 * gives 2 when the colour-ring action is offered and 0 otherwise; isShowCRLayout is false
	 * outside own works, so in practice that case gives 0.
	 */
	private int initTypeIcon(FriendsDymInfo item) {
		int result = 1;
		if (!(mIsMe && mWorkType == USER_WORK_TYPE_MY_WORK)) {// 不是我的作品&&不是酷铃
			if (!item.isCoolRingRes()) {
				result = isShowCRLayout(item) ? 2 : 0;
			}
		}
		return result;
	}
	// 是否显示彩铃按钮
    private boolean isShowCRLayout(FriendsDymInfo item){
    	// Returns true only when viewing one's own works. In every other case the result stays
    	// false, whatever the configuration or login state.
    	boolean result = false;
    	
    	if(mIsMe && (mWorkType == USER_WORK_TYPE_MY_WORK)){
    		result = true;
    	}
    	else{
			ConfigInfo cfg = App.getInstance().getConfig();
			if (cfg != null && cfg.isLogin()) {
				cfg.getOperator();
			}
			
    	}
    	return result;
    }
   
	/**
	 * true shows the index number and hides the play control; the opened row passes false, which
	 * shows the play control in place of its index.
	 */
	private void showOrHidePlayBtn(ViewHolder holder, boolean isShowPlay) {
		if (isShowPlay) {
			holder.mPlayCtrl.setVisibility(View.GONE);
			holder.mIndexTV.setVisibility(View.VISIBLE);
			
		} else {
			holder.mPlayCtrl.setVisibility(View.VISIBLE);
			holder.mIndexTV.setVisibility(View.GONE);
			
		}
	}

	/**
	 * Unlike setPlayingIndex, this always saves the previous open row and changes neither the
	 * playing index nor the download state, even when the index is unchanged.
	 */
	public void setOpenIndex(int index) {
		
			mHasOpenIndex = mOpeningItem;
			mOpeningItem = index;
			notifyDataSetChanged();
	
	}
	/**
	 * Header views are recycled like rows. Each shows the day part of the item's time; a null time
	 * is passed to setText as null.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.work_item_header, parent, false);
			holder = new HeaderViewHolder();
			holder.mCreateTimeTv = (TextView) convertView.findViewById(R.id.ringitem_creat_time_header);
			convertView.setTag(holder);
			
		}
		else{
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// The header for a position is taken from that row's item; rows whose ids match in
		// getHeaderId share one header.
		FriendsDymInfo info = mItems.get(position);
		
		String time = formatTimeToDay(info.mTime);
		holder.mCreateTimeTv.setText(time);
		return convertView;
	}
	//查找头部信息项，ID相同表示是同一项
	@Override
	public long getHeaderId(int position) {
		// Rows whose times have the same day part get the same id, the hashCode of that text, so
		// the sticky list groups them under one header. A null item or null time gives 0.
		long result = 0;
		FriendsDymInfo info = mItems.get(position);
		if(info != null){
			String time = formatTimeToDay(info.mTime);
			result = time == null ? 0:time.hashCode();
		}
		
		return result;
	}
	/**
	 * Returns the text before the first space, so "d t" becomes "d". When there is no space, or
	 * the space is the first character, the whole string is returned; null stays null.
	 */
	private String formatTimeToDay(String time){
		if(time != null){
			int index = time.indexOf(' ');
			if(index > 0){
				time = time.substring(0, index);
			}
		}
		
		
		return time;
		
	}

    /** ************************** 事件回调接口 ****************************** */
    public interface OnEventRingClickListener{
		// 打开
		void onClickOpen(int pos, FriendsDymInfo item);

		// 播放
		void onClickPlay(int pos, FriendsDymInfo item);

		// 点赞
		void onClickLike(int pos, FriendsDymInfo item);

		// 评论
		void onClickComment(int pos, FriendsDymInfo item);

		// 下载
		void onClickDownload(int pos, FriendsDymInfo item);

		// 设置彩铃
		void onClickSetColorRing(int pos, FriendsDymInfo item);

		// 分享
		void onClickShare(int pos, FriendsDymInfo item);

		// 删除
		void onClickDelete(int pos, FriendsDymInfo item);

		// 下载控制
		void onClickDownloadCtrl(int pos, FriendsDymInfo item);

		/**
		 * Each callback receives the row position and the item that were bound when the tap
		 * happened.
		 */
		void onClickRingItem(int pos, FriendsDymInfo info);
	}

    /**
     * Caches the row's child views and is stored as the row view's tag; every field is filled in
     * initViewHolder.
     */
    static final class ViewHolder {

        // 播放按钮
        public PlayButton mPlayCtrl;

        // 序号
        public TextView mIndexTV;

        // 歌手
        public TextView mSingerTV;

        // 标题
        public MultiLineTextView mTitle;

        // 展开的业务区域
        public View mBLILayout;

        // 菜单区域
        public View mBLIMenuLayout;

        // 下载的区域
        public View mDownloadLayout;

        // 下载进度显示的区域
        public View mDownloadProgressLayout;

        // 设为彩铃
        public TextView mSetColorRingLayout;

        // 下载彩铃
        public TextView mDownloadRingLayout;

        // 分享给好友
        public TextView mShareLayout;

        // 评论
        public TextView mShowMoreLayout;

        // 仅自己可见
        public View mOnlyMeSee;

        // 下载控制按钮
        public ImageView mDownloadCtlIV;

        // 下载文字进度
        public TextView mDownloadProgressTV;

        // 下载进度条
        public ProgressBar mDownloadProgressBar;

        // 展示，标题的区域
        public View mTitleLayout;
        
        // 删除
        public TextView mDeleteLayout;

    }

    /**
     * Base for the tap listeners. The position and item can be changed, so one instance stored in
     * a view tag serves whatever row that view currently shows.
     */
    abstract class MyAdapterListener implements View.OnClickListener {

        protected FriendsDymInfo mInfo;

        protected int mPosition;

        public MyAdapterListener(int position, FriendsDymInfo info) {
            setInfo(position, info);
        }

        /**
         * Called from the constructor and on every rebind, so onClick always reports the row that
         * was bound last.
         */
        public void setInfo(int position, FriendsDymInfo info) {
            this.mPosition = position;
            this.mInfo = info;
        }

    }

    class MyOnClickRingItemListener extends MyAdapterListener {

        public MyOnClickRingItemListener(int position, FriendsDymInfo info) {
            super(position, info);
        }

        @Override
        public void onClick(View v) {

            if (mListener != null) {
                // When a row is open and the player is not playing, tapping that same row only
                // calls onClickOpen. Tapping any other row, or tapping while the player is playing
                // or no row is open, calls onClickOpen and then onClickPlay, in that order.
                if (mOpeningItem != -1 && !PlayerHelper.isPlayerPlaying(HomeActivity.getInstance().getContext()) ) {

                    if (mOpeningItem == mPosition) {
                        mListener.onClickOpen(mPosition, mInfo);
                    } else {
                        
                        mListener.onClickOpen(mPosition, mInfo);
                        mListener.onClickPlay(mPosition, mInfo);

                    }
                } else {

                    mListener.onClickOpen(mPosition, mInfo);
                    mListener.onClickPlay(mPosition, mInfo);

                }

            }

        }

    }

    /**
     * Wired on every row's play control, opened or not, because the binding steps that clear
     * action listeners leave the play control alone.
     */
    class OnClickPlayListener extends MyAdapterListener {

        public OnClickPlayListener(int position, FriendsDymInfo info) {
            super(position, info);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onClickPlay(mPosition, mInfo);
            }
        }

    }

    /**
     * Attached only when the row is opened and the colour-ring action is offered.
     */
    class OnClickSetColorRingListener extends MyAdapterListener {

        public OnClickSetColorRingListener(int position, FriendsDymInfo info) {
            super(position, info);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onClickSetColorRing(mPosition, mInfo);
            }

        }
    }

    /**
     * Attached only while the row is opened; closed rows have the share button's listener cleared.
     */
    class OnClickShareListener extends MyAdapterListener {

        public OnClickShareListener(int position, FriendsDymInfo info) {
            super(position, info);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onClickShare(mPosition, mInfo);
            }
        }
    }

    /**
     * Attached only while the row is opened; closed rows have the download button's listener
     * cleared.
     */
    class OnClickDownloadListener extends MyAdapterListener {

        public OnClickDownloadListener(int position, FriendsDymInfo info) {
            super(position, info);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onClickDownload(mPosition, mInfo);
            }

        }
    }

    /**
     * Pauses or resumes through the host. It is attached both in setOnClickListeners and in
     * setDownloadListener, and it is one stored instance, so binding it twice adds no second
     * listener.
     */
    class OnClickDownloadCtrlListener extends MyAdapterListener {

        public OnClickDownloadCtrlListener(int position, FriendsDymInfo info) {
            super(position, info);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onClickDownloadCtrl(mPosition, mInfo);
            }

        }
    }

    /**
     * Its callback fires only while the row is opened, because closed rows lose this listener in
     * clearDownloadListener.
     */
    class OnClickCommentListener extends MyAdapterListener {

        public OnClickCommentListener(int position, FriendsDymInfo info) {
            super(position, info);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onClickComment(mPosition, mInfo);
            }

        }
    }

    /**
     * Attached only while the row is opened. It is fired from the delete button, which is hidden
     * unless mIsShowDeleteButton is set.
     */
    class OnClickDeleteListener extends MyAdapterListener {

        public OnClickDeleteListener(int position, FriendsDymInfo info) {
            super(position, info);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onClickDelete(mPosition, mInfo);
            }

        }
    }

    /**
     * 头部（创建日期）
     */
    public class HeaderViewHolder {
        /**
         * Filled once per inflated header view and reused while the sticky list recycles that
         * header.
         */
        public TextView mCreateTimeTv;

        protected HeaderViewHolder() {
        }
    }

}
