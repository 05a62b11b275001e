/*
 * Binds a list of RingResItem works to ListView rows with sticky day headers, and tracks which row
 * is playing (mPlayingIndex) and which row is open (mOpeningItem). Only the open row can show the
 * action panel, and mDownloadState picks its content: the menu for 0, download progress for 1, a
 * paused download for 2. Taps go through small listener objects cached on view tags, which forward
 * the position and item to the OnEventRingClickListener given to the constructor. Callers move
 * this state with setPlayingIndex, setOpenIndex, setDownloadState and updateDownloadProgress, most
 * of which refresh every row. Play state comes from the PlayerService and is compared with the
 * item set through setPlayItem.
 */
package com.iflytek.phoneshow.player.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.iflytek.phoneshow.player.NumberFormat;
import com.iflytek.phoneshow.player.PlayerHelper;
import com.iflytek.phoneshow.player.PlayerService;
import com.iflytek.phoneshow.player.ShowTipHelper;
import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.ConfigInfo;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;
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
import com.iflytek.utility.DensityUtils;

import java.util.List;

public class UserWorkListAdapter2 extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Values for workType. MY_WORK together with isMe marks the user's own works, which get the
     * set-colour-ring count and type icon 1.
     */
    public static final int USER_WORK_TYPE_MY_WORK = 0;
    public static final int USER_WORK_TYPE_OTHERS = 2;
    /**
     * Store list: the delete button gets the stored drawable and a different label from the other
     * lists.
     */
    public static final int USER_WORK_TYPE_MY_SOTORE = 1;

    private List<RingResItem> mItems;
    private LayoutInflater mLayoutInflater;

    /**
     * Row whose item was started for playback, or -1 for none. getView asks the player service for
     * state only on this row, and only when mPlayItem is set.
     */
    private int mPlayingIndex = -1;
    /**
     * Row whose action panel is open, or -1 for none. It is package-private because
     * MyOnClickRingItemListener reads it.
     */
    int mOpeningItem = -1;

    private Context mContext;
    /**
     * Item last handed to the player. A row counts as playing or loading only if the service's
     * current item is this same object.
     */
    private PlayableItem mPlayItem;

    private Drawable mLikeDrawable;
    private Drawable mPlayTimesIcon;
    private String mSetColorRingTip;
    /**
     * Format string used instead of mSetColorRingTip when the item has a non-blank mDiyRingCount
     * other than "0".
     */
    private String mSetColorRingCountString;

    /**
     * Package-private so the listener classes can reach it. It may be null, and every listener
     * checks for that before calling it.
     */
    UserWorkListAdapter2$OnEventRingClickListener mListener;

    /**
     * Progress counts written into the open row's progress text and bar; they are kept so a later
     * rebind shows the latest values.
     */
    private int mCurSize = 0;
    private int mTotalSize = 0;
    private int mDownloadState;

    private boolean mIsMe = false;
    private boolean mIsShowNickName;
    private int mWorkType = -1;

    private boolean mIsShowDeleteButton;
    private ListView mListView;
    /**
     * Row that was open before the last change of mOpeningItem. hideBILLayout shrink-animates it
     * once and then resets this to -1.
     */
    private int mHasOpenIndex = -1;

    public UserWorkListAdapter2(Context context, List<RingResItem> items,
                                ListView lv, boolean isShowTime, int type, boolean isShowNickName, int workType,
                                boolean isMe, UserWorkListAdapter2$OnEventRingClickListener listener) {
        // The inflater comes from the service's application context, while resources and strings
        // are read from the context passed in.
        mLayoutInflater = LayoutInflater.from(CallShowService.getInstance().getApplicationContext());
        mItems = items;
        mContext = context;
        mIsMe = isMe;
        this.mListener = listener;
        mListView = lv;
        mDownloadState = 0;
        // isShowTime chooses both the row layout in getView and whether the delete button is
        // visible.
        mIsShowDeleteButton = isShowTime;
        mIsShowNickName = isShowNickName;
        mWorkType = workType;

        mSetColorRingCountString = mContext.getResources().getString(R.string.work_menu_colorring_with_nub);
        mSetColorRingTip = mContext.getResources().getString(R.string.work_menu_colorring);

        // Only the store list loads this drawable, and initViewHolder puts it on the delete button
        // when it is non-null. Bounds are set because setCompoundDrawables draws with the bounds a
        // drawable already has.
        if (mWorkType == USER_WORK_TYPE_MY_SOTORE) {
            mLikeDrawable = mContext.getResources().getDrawable(R.drawable.btn_setwork_stored);
            mLikeDrawable.setBounds(0, 0, mLikeDrawable.getMinimumWidth(), mLikeDrawable.getMinimumHeight());
        }

        // Sized to a 16 dp square for the same reason, since getView attaches it with
        // setCompoundDrawables.
        mPlayTimesIcon = mContext.getResources().getDrawable(R.drawable.play_times_icon);
        mPlayTimesIcon.setBounds(0, 0, DensityUtils.dipToPx(16, mContext), DensityUtils.dipToPx(16, mContext));
    }

    public void setPlayItem(PlayableItem item) {
        mPlayItem = item;
    }

    /**
     * Compares by reference: passing the same list after changing it does nothing here, so the
     * caller must call notifyDataSetChanged itself. A new list resets the open and playing rows,
     * whose positions belonged to the old list.
     */
    public void replaceInfo(List<RingResItem> items) {
        if (mItems != items) {
            mItems = items;
            mOpeningItem = -1;
            mPlayingIndex = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * 0 shows the menu, 1 shows progress with a pause control, and 2 shows progress with a start
     * control; any other value leaves the panel's views as they were. Rows refresh only when the
     * state actually changes.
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
     * Stores the counts, then either refreshes the whole list (when no ListView was given) or
     * writes them straight into the open row's holder, which avoids a full rebind on each progress
     * update.
     */
    public void updateDownloadProgress(int curSize, int totalSize) {
        mCurSize = curSize;
        mTotalSize = totalSize;
        if (null == mListView) {
            notifyDataSetChanged();
        } else {
            if (mOpeningItem >= 0) {
                View view = HomePageRingResourceAdapter.getChildView(mOpeningItem, mListView);
                // A null view or holder leaves the row untouched. The stored counts still reach it
                // through showDownloadingLayout on its next bind.
                if (null != view) {
                    UserWorkListAdapter2$ViewHolder holder = (UserWorkListAdapter2$ViewHolder) view.getTag();
                    if (null != holder) {
                        holder.mDownloadProgressTV.setText(ProgressFormatHelper.formatProgress2(mCurSize, mTotalSize));
                        holder.mDownloadProgressBar.setMax(totalSize);
                        holder.mDownloadProgressBar.setProgress(curSize);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow positions rather than items.
        return position;
    }

    /**
     * Looks up every row view once. The delete button's icon and label depend only on mWorkType,
     * which is fixed at construction, so they are set here and not on each bind.
     */
    private UserWorkListAdapter2$ViewHolder initViewHolder(View convertView) {
        UserWorkListAdapter2$ViewHolder holder = new UserWorkListAdapter2$ViewHolder();
        holder.mTitleLayout = convertView.findViewById(R.id.ringitem_title_layout);
        holder.mPlayCtrl = (PlayButton) convertView.findViewById(R.id.ringitem_play_btn);
        holder.mIndexTV = (TextView) convertView.findViewById(R.id.ringitem_index);
        holder.mPlayTimesTv = (TextView) convertView.findViewById(R.id.play_times);
        holder.mSingerTV = (TextView) convertView.findViewById(R.id.ringitem_singer);
        holder.mTitle = (MultiLineTextView) convertView.findViewById(R.id.ringitem_title);
        holder.mOnlyMeSee = convertView.findViewById(R.id.only_me_visible);
        holder.mBLILayout = convertView.findViewById(R.id.work_business_layout);
        holder.mBLIMenuLayout = convertView.findViewById(R.id.work_menu_layout);
        holder.mSetColorRingLayout = (TextView) convertView.findViewById(R.id.work_set_colorring);
        holder.mDownloadRingLayout = (TextView) convertView.findViewById(R.id.work_set_download_ring);
        holder.mShareLayout = (TextView) convertView.findViewById(R.id.work_set_share);
        holder.mShowMoreLayout = (TextView) convertView.findViewById(R.id.work_show_more);
        holder.mDeleteLayout = (TextView) convertView.findViewById(R.id.work_set_delete);
        if (mLikeDrawable != null) {
            holder.mDeleteLayout.setCompoundDrawables(null, mLikeDrawable, null, null);
        }

        if (mWorkType == USER_WORK_TYPE_MY_SOTORE) {
            holder.mDeleteLayout.setText("取消收藏");
        } else {
            holder.mDeleteLayout.setText("删除");
        }
        holder.mDownloadLayout = convertView.findViewById(R.id.work_download_layout);
        holder.mDownloadProgressLayout = convertView.findViewById(R.id.work_downloadprogress_layout);
        holder.mDownloadCtlIV = (ImageView) convertView.findViewById(R.id.work_download_control);
        holder.mDownloadProgressTV = (TextView) convertView.findViewById(R.id.work_download_progress_text);
        holder.mDownloadProgressBar = (ProgressBar) convertView.findViewById(R.id.work_download_progressdlg_pb);
        return holder;
    }

    /**
     * Rebinds a row in a fixed order: index, play count and visibility badge, listeners, delete
     * and share buttons, title, play control, then the open or closed panel, the set-ring label
     * and the singer line. On a closed row, clearDownloadListener runs after setOnClickListeners,
     * so that row's comment button ends up with no listener.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserWorkListAdapter2$ViewHolder holder = null;
        if (null == convertView) {
            View view = null;
            // The layout follows mIsShowDeleteButton. Recycled views match it because the flag
            // never changes after construction.
            if (mIsShowDeleteButton) {
                view = mLayoutInflater.inflate(R.layout.my_work_item_layout, null);
            } else {
                view = mLayoutInflater.inflate(R.layout.my_work_item_layout2, null);
            }
            holder = initViewHolder(view);
            convertView = view;
            convertView.setTag(holder);
        } else {
            holder = (UserWorkListAdapter2$ViewHolder) convertView.getTag();
        }

        // Labels are position + 1, so from position 999 the label reaches four digits ("1000") and
        // gets the smaller 12sp size.
        if (position >= 999) {
            holder.mIndexTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            holder.mIndexTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        final RingResItem info = mItems.get(position);

        holder.mPlayTimesTv.setText(NumberFormat.formatEnjoyCount(info.mPlayCount));
        holder.mPlayTimesTv.setCompoundDrawables(null, mPlayTimesIcon, null, null);


        // The badge marks items visible only to their owner. It is reset in both directions
        // because the view may be recycled.
        if (info.isOnlyMeSee()) {
            holder.mOnlyMeSee.setVisibility(View.VISIBLE);
        } else {
            holder.mOnlyMeSee.setVisibility(View.GONE);
        }


        holder.mIndexTV.setText(String.valueOf(position + 1));
        //set listeners
        setOnClickListeners(holder, convertView, position, info);

        // Delete follows the same flag as the layout choice. Its click listener is only wired in
        // the open row.
        if (mIsShowDeleteButton) {
            holder.mDeleteLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mDeleteLayout.setVisibility(View.GONE);
        }

        // On the user's own lists the share slot shows the ring-show label and icon; on other
        // lists it is a plain share button. Both call onClickShare.
        if (mIsMe) {
            holder.mShareLayout.setText(R.string.work_menu_ringshow);
            holder.mShareLayout.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_ringshow, 0, 0);
        } else {
            holder.mShareLayout.setText(R.string.share);
            holder.mShareLayout.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_share, 0, 0);
        }
        // typeIcon is 1 for own works or cool-ring items, 2 for other items that show the
        // set-colour-ring entry, and 0 otherwise. The title view gets it with the SMS-ring and VIP
        // flags.
        int typeIcon = initTypeIcon(info);
        holder.mTitle.setMultiLinesText(info.getTitle(), typeIcon, info.isSmsRing(), isVipUser());
        boolean isPlaying = false;
        boolean isOpenning = false;

        // Only the playing row asks the service. PLAYING with the same item object starts the
        // progress animation, and PREPARE or OPENING shows the loading state, except for local
        // items. Any other row, or a null service, shows the start icon.
        if (mPlayingIndex == position && null != mPlayItem) {
            PlayerService svc = HomeActivity.getInstance().getPlayer(PhoneShowAPI.getApplicationContext());

            if (svc != null) {
                PlayState state = svc.getPlayState();
                PlayableItem currentItem = svc.getCurrentItem();
                isPlaying = (state == PlayState.PLAYING) && (currentItem == mPlayItem);
                isOpenning = ((state == PlayState.PREPARE) || (state == PlayState.OPENING)) && (currentItem == mPlayItem);

                if (svc.getCurrentItem() instanceof LocalPlayableItem) {
                    isOpenning = false;
                }
            }
        }
        if (isPlaying) {
            // The full duration of the current track drives the play button's progress animation.
            int duration = PlayerHelper.getPlayer(HomeActivity.getInstance().getContext()).getDuration();
            holder.mPlayCtrl.startProAnim(duration);
        } else if (isOpenning) {
            holder.mPlayCtrl.showLoading();
        } else {
            holder.mPlayCtrl.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
        }
        holder.mPlayCtrl.setPauseBgImg(R.drawable.kuring_ring_play_pause_normal);

        // Open row: panel shown, play button in place of the row number, download control wired.
        // Closed row: panel hidden (animated if it was the previously open row), number shown,
        // panel listeners removed.
        if (position == mOpeningItem) {
            showBLILayout(holder, info, position);
            showOrHidePlayBtn(holder, false);
            setDownloadListener(holder, info, position);
        } else {
            hideBILLayout(holder, position);
            showOrHidePlayBtn(holder, true);
            clearDownloadListener(holder);
        }
        // Computed on every row, though the set-ring button is only visible in the open row's
        // menu.
        String setColorRingTip = initSetColorRingTip(info);
        holder.mSetColorRingLayout.setText(setColorRingTip);
        setRingTypeIcon(holder, info);
        return convertView;
    }

    /**
     * Starts from the plain label and swaps in the count format when the set-ring entry shows and
     * mDiyRingCount is neither blank nor "0". It then appends a free or VIP-free suffix for type 1
     * items, chosen by isVipUser. For example, an own work whose count is "0" gets the plain label
     * plus the suffix.
     */
    private String initSetColorRingTip(RingResItem info) {
        boolean isShowSCLayout = isShowCRLayout(info);
        String tipString = mSetColorRingTip;
        if (isShowSCLayout) {
            if (!StringUtil.isEmptyOrWhiteBlack(info.mDiyRingCount) && !"0".equals(info.mDiyRingCount)) {
                tipString = String.format(mSetColorRingCountString, NumberFormat.formatWanCountNoDemical(info.mDiyRingCount));
            }
        }
        int iconId = 0;
        int type = initTypeIcon(info);
        switch (type) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 9:
            case 11:
            case 13:
                if (isVipUser()) {
                    iconId = R.string.free_sign;
                } else {
                    iconId = R.string.vip_free_sign;
                }
                tipString += mContext.getString(iconId);
                break;
            default:
                break;
        }
        return tipString;
    }

    /**
     * True only with a loaded config whose isDiyRingUser2 is true. A missing config counts as
     * non-VIP.
     */
    private boolean isVipUser() {
        ConfigInfo configInfo = App.getInstance().getConfig();
        return (null != configInfo) && configInfo.isDiyRingUser2();
    }

    /**
     * A blank singer becomes "". A non-blank desc is joined with " · ", so singer "A" and desc "B"
     * give "A · B", while a blank singer with desc "B" gives " · B". A blank desc returns the
     * singer alone.
     */
    private String formatSinger(String singer, String desc) {
        if (StringUtil.isEmptyOrWhiteBlack(singer)) {
            singer = "";
        }
        if (!StringUtil.isEmptyOrWhiteBlack(desc)) {
            return String.format("%1$s · %2$s", singer, desc);
        }
        return singer;
    }

    public int getOpenIndex() {
        return mOpeningItem;
    }

    public int getPlayingIndex() {
        return mPlayingIndex;
    }

    /**
     * Reuses the listener stored in each view's tag and repoints it with setInfo, so a recycled
     * row never keeps the old row's position. Title, comment and play button are always wired
     * here. The set-ring, download, share, delete and download-control buttons are wired only in
     * the open row when mListener is set.
     */
    private void setOnClickListeners(UserWorkListAdapter2$ViewHolder holder, View view, int position, RingResItem info) {
        // no-op listener: swallows clicks on the row itself
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        UserWorkListAdapter2$MyOnClickRingItemListener onClickRingItemListener =
                (UserWorkListAdapter2$MyOnClickRingItemListener) holder.mTitleLayout.getTag(R.id.adapter_clike_listener_tag);
        if (null == onClickRingItemListener) {
            UserWorkListAdapter2$MyOnClickRingItemListener ringItemListener = new UserWorkListAdapter2$MyOnClickRingItemListener(this, position, info);
            holder.mTitleLayout.setOnClickListener(ringItemListener);
            holder.mTitleLayout.setTag(R.id.adapter_clike_listener_tag, ringItemListener);
        } else {
            onClickRingItemListener.setInfo(position, info);
            holder.mTitleLayout.setOnClickListener(onClickRingItemListener);
        }

        // Unlike the other buttons, this one keeps its listener in the view's plain tag instead of
        // the keyed tag.
        UserWorkListAdapter2$OnClickCommentListener comentListener =
                (UserWorkListAdapter2$OnClickCommentListener) holder.mShowMoreLayout.getTag();
        if (null == comentListener) {
            comentListener = new UserWorkListAdapter2$OnClickCommentListener(this, position, info);
            holder.mShowMoreLayout.setTag(comentListener);
        } else {
            comentListener.setInfo(position, info);
        }
        holder.mShowMoreLayout.setOnClickListener(comentListener);
        UserWorkListAdapter2$OnClickPlayListener onClickPlayListener =
                (UserWorkListAdapter2$OnClickPlayListener) holder.mPlayCtrl.getTag(R.id.adapter_clike_listener_tag);

        if (null == onClickPlayListener) {
            onClickPlayListener = new UserWorkListAdapter2$OnClickPlayListener(this, position, info);
            holder.mPlayCtrl.setTag(R.id.adapter_clike_listener_tag, onClickPlayListener);
        } else {
            onClickPlayListener.setInfo(position, info);
        }
        holder.mPlayCtrl.setOnClickListener(onClickPlayListener);

        // Rows that are not open, or any row when mListener is null, fall through to
        // clearDownloadListener.
        if (mOpeningItem >= 0 && position == mOpeningItem && position >= 0 && null != mListener) {
            // The set-ring button appears only for the user's own works list, the same rule as
            // isShowCRLayout.
            boolean isShowSetColorRing = isShowCRLayout(info);
            if (isShowSetColorRing) {
                UserWorkListAdapter2$OnClickSetColorRingListener setColorRingListener =
                        (UserWorkListAdapter2$OnClickSetColorRingListener)
                                holder.mSetColorRingLayout.getTag(R.id.adapter_clike_listener_tag);
                if (null == setColorRingListener) {
                    setColorRingListener = new UserWorkListAdapter2$OnClickSetColorRingListener(this, position, info);
                    holder.mSetColorRingLayout.setTag(R.id.adapter_clike_listener_tag, setColorRingListener);
                } else {
                    setColorRingListener.setInfo(position, info);
                }
                holder.mSetColorRingLayout.setOnClickListener(setColorRingListener);
                holder.mSetColorRingLayout.setVisibility(View.VISIBLE);
            } else {
                holder.mSetColorRingLayout.setVisibility(View.GONE);
            }

            // The item decides whether the download button is offered at all.
            if (info.isCanSetLocal()) {
                UserWorkListAdapter2$OnClickDownloadListener downloadListener =
                        (UserWorkListAdapter2$OnClickDownloadListener) holder.mDownloadRingLayout.getTag(R.id.adapter_clike_listener_tag);
                if (null == downloadListener) {
                    downloadListener = new UserWorkListAdapter2$OnClickDownloadListener(this, position, info);
                    holder.mDownloadRingLayout.setOnClickListener(downloadListener);
                    holder.mDownloadRingLayout.setTag(R.id.adapter_clike_listener_tag, downloadListener);
                } else {
                    downloadListener.setInfo(position, info);
                    holder.mDownloadRingLayout.setOnClickListener(downloadListener);
                }
                holder.mDownloadRingLayout.setVisibility(View.VISIBLE);
            } else {
                holder.mDownloadRingLayout.setVisibility(View.GONE);
            }

            UserWorkListAdapter2$OnClickShareListener shareListener =
                    (UserWorkListAdapter2$OnClickShareListener) holder.mShareLayout.getTag(R.id.adapter_clike_listener_tag);
            if (null == shareListener) {
                shareListener = new UserWorkListAdapter2$OnClickShareListener(this, position, info);
                holder.mShareLayout.setOnClickListener(shareListener);
                holder.mShareLayout.setTag(R.id.adapter_clike_listener_tag, shareListener);
            } else {
                shareListener.setInfo(position, info);
                holder.mShareLayout.setOnClickListener(shareListener);
            }
            // Share is shown in every open row, whatever the item.
            holder.mShareLayout.setVisibility(View.VISIBLE);

            // The listener is set here, but the delete button's visibility is left to getView,
            // which follows mIsShowDeleteButton.
            UserWorkListAdapter2$OnClickDeleteListener deleteListener =
                    (UserWorkListAdapter2$OnClickDeleteListener)
                            holder.mDeleteLayout.getTag(R.id.adapter_clike_listener_tag);
            if (null == deleteListener) {
                deleteListener = new UserWorkListAdapter2$OnClickDeleteListener(this, position, info);
                holder.mDeleteLayout.setOnClickListener(deleteListener);
                holder.mDeleteLayout.setTag(R.id.adapter_clike_listener_tag, deleteListener);
            } else {
                deleteListener.setInfo(position, info);
                holder.mDeleteLayout.setOnClickListener(deleteListener);
            }

            // The same control is wired again by setDownloadListener from getView for the open
            // row. The tagged listener keeps both calls on one object.
            UserWorkListAdapter2$OnClickDownloadCtrlListener downloadCtrlListener =
                    (UserWorkListAdapter2$OnClickDownloadCtrlListener) holder.mDownloadCtlIV.getTag(R.id.adapter_clike_listener_tag);

            if (null == downloadCtrlListener) {
                downloadCtrlListener = new UserWorkListAdapter2$OnClickDownloadCtrlListener(this, position, info);
                holder.mDownloadCtlIV.setOnClickListener(downloadCtrlListener);
                holder.mDownloadCtlIV.setTag(R.id.adapter_clike_listener_tag, downloadCtrlListener);
            } else {
                downloadCtrlListener.setInfo(position, info);
                holder.mDownloadCtlIV.setOnClickListener(downloadCtrlListener);
            }
        } else {
            clearDownloadListener(holder);
        }

    }

    /**
     * Fills only the singer line: the formatted singer and description when nicknames are shown,
     * otherwise INVISIBLE so the row keeps its height.
     */
    private void setRingTypeIcon(UserWorkListAdapter2$ViewHolder holder, RingResItem info) {
        String singerName = "";
        if (!StringUtil.isEmptyOrWhiteBlack(info.mSinger)) {
            singerName = info.mSinger;
        }
        if (mIsShowNickName) {
            holder.mSingerTV.setText(formatSinger(singerName, info.mRingResDesc));
            holder.mSingerTV.setVisibility(View.VISIBLE);
        } else {
            holder.mSingerTV.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The previously open row plays a 250 ms shrink once, and mHasOpenIndex is cleared so later
     * binds of that row only hide it.
     */
    private void hideBILLayout(UserWorkListAdapter2$ViewHolder holder, int position) {
        if (position == mHasOpenIndex) {
            ShrinkAnimation ani = new ShrinkAnimation(holder.mBLILayout, 250);
            holder.mBLILayout.startAnimation(ani);
            mHasOpenIndex = -1;
        } else {
            holder.mBLILayout.setVisibility(View.GONE);
        }
        holder.mBLILayout.setVisibility(View.GONE);
    }

    /**
     * Panel content follows mDownloadState: 0 menu, 1 downloading, 2 paused.
     */
    private void showBLILayout(final UserWorkListAdapter2$ViewHolder holder, RingResItem info, int position) {
        switch (mDownloadState) {
            case 0:
                showSelectLayout(holder, info, position);
                break;
            case 1:
                showDownloadingLayout(holder, info, position);
                break;
            case 2:
                showPauseDownloadLayout(holder, info, position);
                break;
            default:
                break;
        }
    }

    /**
     * Removes click handling from the panel's controls and the comment button. The title, play
     * button and delete button keep their listeners.
     */
    private void clearDownloadListener(UserWorkListAdapter2$ViewHolder holder) {
        holder.mBLIMenuLayout.setOnClickListener(null);
        holder.mSetColorRingLayout.setOnClickListener(null);
        holder.mDownloadRingLayout.setOnClickListener(null);
        holder.mShareLayout.setOnClickListener(null);
        holder.mShowMoreLayout.setOnClickListener(null);
        holder.mDownloadProgressLayout.setOnClickListener(null);
        holder.mDownloadCtlIV.setOnClickListener(null);
        holder.mDownloadProgressTV.setOnClickListener(null);
    }

    /**
     * Gives the open row's download control a listener even when mListener is null, since
     * setOnClickListeners skips it in that case. A tap then does nothing, because the listener
     * checks mListener.
     */
    private void setDownloadListener(UserWorkListAdapter2$ViewHolder holder, final RingResItem info, int position) {
        UserWorkListAdapter2$OnClickDownloadCtrlListener downloadCtrlListener =
                (UserWorkListAdapter2$OnClickDownloadCtrlListener) holder.mDownloadCtlIV.getTag(R.id.adapter_clike_listener_tag);

        if (null == downloadCtrlListener) {
            downloadCtrlListener = new UserWorkListAdapter2$OnClickDownloadCtrlListener(this, position, info);
            holder.mDownloadCtlIV.setOnClickListener(downloadCtrlListener);
            holder.mDownloadCtlIV.setTag(R.id.adapter_clike_listener_tag, downloadCtrlListener);
        } else {
            downloadCtrlListener.setInfo(position, info);
            holder.mDownloadCtlIV.setOnClickListener(downloadCtrlListener);
        }
    }

    /**
     * Menu state: expands the panel with a 250 ms animation on each bind of the open row, shows
     * the menu and hides the download views.
     */
    private void showSelectLayout(final UserWorkListAdapter2$ViewHolder holder, final RingResItem info, int position) {
        ExpandAnimation ani = new ExpandAnimation(holder.mBLILayout, 250);
        holder.mBLILayout.startAnimation(ani);
        holder.mBLILayout.setVisibility(View.VISIBLE);
        holder.mBLIMenuLayout.setVisibility(View.VISIBLE);
        holder.mDownloadLayout.setVisibility(View.GONE);
        holder.mDownloadProgressLayout.setVisibility(View.GONE);
        // The tip helper runs only when this row is the open one and the item is non-null, passing
        // the same buttons as both anchor and target.
        if (isCurrentOpenning(position)) {
            if (null != info) {
                boolean isShowSCLayout = isShowCRLayout(info);
                ShowTipHelper.showColorringOrSendSongTip(mContext, holder.mSetColorRingLayout, holder.mSetColorRingLayout, holder.mShareLayout, holder.mShareLayout, false,
                        info.isCoolRingRes(), isShowSCLayout);
            }
        }
    }

    private boolean isCurrentOpenning(int position) {
        return position == mOpeningItem;
    }

    /**
     * Downloading: fills the text and bar from the stored counts and shows the pause icon on the
     * control.
     */
    private void showDownloadingLayout(UserWorkListAdapter2$ViewHolder holder, RingResItem info, int position) {
        holder.mBLILayout.setVisibility(View.VISIBLE);
        holder.mBLIMenuLayout.setVisibility(View.GONE);
        holder.mDownloadLayout.setVisibility(View.VISIBLE);
        holder.mDownloadProgressLayout.setVisibility(View.VISIBLE);
        holder.mDownloadProgressTV.setText(ProgressFormatHelper.formatProgress2(mCurSize, mTotalSize));
        holder.mDownloadProgressBar.setMax(mTotalSize);
        holder.mDownloadProgressBar.setProgress(mCurSize);
        holder.mDownloadCtlIV.setImageResource(R.drawable.btn_download_control_pause);
    }

    /**
     * Paused: same views as downloading but with the start icon. The text and bar keep whatever
     * values they last had.
     */
    private void showPauseDownloadLayout(UserWorkListAdapter2$ViewHolder holder, RingResItem info, int position) {
        holder.mBLILayout.setVisibility(View.VISIBLE);
        holder.mBLIMenuLayout.setVisibility(View.GONE);
        holder.mDownloadLayout.setVisibility(View.VISIBLE);
        holder.mDownloadProgressLayout.setVisibility(View.VISIBLE);
        holder.mDownloadCtlIV.setImageResource(R.drawable.btn_download_control_start);
    }

    /**
     * Marks the row as playing and, if it is not already the open row, opens it: the old open row
     * goes to mHasOpenIndex for its shrink animation, and the download state resets to the menu.
     * For example, with row 2 open, calling with 5 gives mHasOpenIndex 2, mOpeningItem 5 and
     * mDownloadState 0. Rows always refresh.
     */
    public void setPlayingIndex(int index) {
        mPlayingIndex = index;
        if (mOpeningItem != index) {
            mHasOpenIndex = mOpeningItem;
            mOpeningItem = index;
            mDownloadState = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Own works in the user's own list, or cool-ring items, give 1. Otherwise 2 when
     * isShowCRLayout holds, else 0; that second case can only be reached for non-cool-ring items.
     */
    private int initTypeIcon(RingResItem info) {
        int type = 0;
        if ((mIsMe && mWorkType == USER_WORK_TYPE_MY_WORK) || info.isCoolRingRes()) {
            type = 1;
        } else if (isShowCRLayout(info)) {
            type = 2;
        }
        return type;
    }

    /**
     * hide true hides the play button and shows the row number; false does the reverse, as for the
     * open row.
     */
    private void showOrHidePlayBtn(UserWorkListAdapter2$ViewHolder holder, boolean hide) {
        if (hide) {
            holder.mPlayCtrl.setVisibility(View.GONE);
            holder.mIndexTV.setVisibility(View.VISIBLE);
        } else {
            holder.mPlayCtrl.setVisibility(View.VISIBLE);
            holder.mIndexTV.setVisibility(View.GONE);
        }
    }

    /**
     * True only for the user's own works list. Every other case returns false, whatever the login
     * state or operator.
     */
    private boolean isShowCRLayout(RingResItem info) {
        boolean isShowSCLayout = false;

        if (mIsMe && mWorkType == USER_WORK_TYPE_MY_WORK) {
            isShowSCLayout = true;
        } else {
            ConfigInfo cfg = App.getInstance().getConfig();
            if (null != cfg && cfg.isLogin()) {
                cfg.getOperator();
            }
        }
        return isShowSCLayout;
    }

    /**
     * Changes only the playing row and leaves the open row and the download state as they were. -1
     * matches no row.
     */
    public void setStopPlayIndex(int index) {
        mPlayingIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Unlike setPlayingIndex, this keeps mDownloadState and records the old open row even when the
     * index is unchanged.
     */
    public void setOpenIndex(int index) {
        mHasOpenIndex = mOpeningItem;
        mOpeningItem = index;
        notifyDataSetChanged();
    }

    /**
     * Shows the day part of item i's mCreatedTime. Rows of the same day share one header through
     * getHeaderId.
     */
    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        UserWorkListAdapter2$HeaderViewHolder viewHolder = null;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.work_item_header, viewGroup, false);
            viewHolder = new UserWorkListAdapter2$HeaderViewHolder(this);
            viewHolder.mCreateTimeTv = (TextView) view.findViewById(R.id.ringitem_creat_time_header);
            view.setTag(viewHolder);
        } else {
            viewHolder = (UserWorkListAdapter2$HeaderViewHolder) view.getTag();
        }
        String createTime = mItems.get(i).mCreatedTime;
        createTime = formatTimeToDay(createTime);
        viewHolder.mCreateTimeTv.setText(createTime);
        return view;
    }

    /**
     * Items with the same day text get the same id, the hashCode of that day string, so rows of
     * one day group under one header. A null item or a null time gives 0.
     */
    @Override
    public long getHeaderId(int i) {
        RingResItem item = mItems.get(i);
        if (null == item) {
            return 0;
        }
        String createTime = item.mCreatedTime;
        createTime = formatTimeToDay(createTime);
        return null == createTime ? 0 : createTime.hashCode();
    }

    /**
     * Keeps the text before the first space, so "day time" becomes "day". A time with no space, or
     * one whose first character is a space (index 0), is returned whole, and null stays null.
     */
    private String formatTimeToDay(String time) {
        String result = time;
        if (null != time) {
            int index = time.indexOf(' ');
            if (index > 0) {
                result = time.substring(0, index);
            }
        }

        return result;
    }
}
