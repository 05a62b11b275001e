/*
 * Binds up to five ring resources into rows of a custom linear list, drawing each row's index,
 * title, singer line, play count and play button, and expanding one row into a menu or
 * download-progress panel. Row state lives in shared fields: mOpeningItem picks the expanded row,
 * mPlayingIndex and mPlayItem pick the row whose button mirrors the player, and mDownloadState
 * with mCurSize and mTotalSize choose and fill the panel. Callers set these through the setters,
 * then refresh with notifyDataSetChanged, which rebinds the existing child views through
 * updateChildView instead of rebuilding them. Clicks go through small listener objects cached in
 * view tags, which forward to the OnHomeRingClickListener.
 */
package com.iflytek.phoneshow.player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.DefaultRingNameBuilder;
import com.iflytek.phoneshow.player.NumberFormat;
import com.iflytek.phoneshow.player.PlayerHelper;
import com.iflytek.phoneshow.player.PlayerService;
import com.iflytek.phoneshow.player.ShowTipHelper;
import com.iflytek.phoneshow.player.UserDownloadCacheHelper;
import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.ConfigInfo;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;
import com.iflytek.phoneshow.player.view.LinearLayoutForListView;
import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.phoneshow.player.view.PlayButton;
import com.iflytek.phoneshow.player.view.ProgressFormatHelper;
import com.iflytek.phoneshow.service.CallShowService;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.lib.utility.system.FolderMgr;
import com.iflytek.utility.StringUtil2;
import com.iflytek.utility.DensityUtils;

import java.util.List;

/**
 * 来电秀播放器列表适配器
 */
@SuppressLint({ "InflateParams", "ViewHolder" })
public class HomeRingListAdapter extends BaseAdapter
{
    // 彩铃资源列表数据
    private List<RingResItem> mItems;

    // Used for strings, drawables, the download cache check and tip display; row inflation uses
    // the service instance instead.
    private Context mContext;

    // 播放的列表项在整个列表的实际下标
    private int mPlayingIndex = -1;

    // 当前正在展开的列表项的显示的下标
    int mOpeningItem = -1;

    // 记录当前下载的大小
    private int mCurSize = 0;

    // 记录当前下载的总大小
    private int mTotalSize = 0;

    // Built from CallShowService's instance rather than mContext, so row layouts inflate against
    // the service context.
    private LayoutInflater mLayoutInflater;

    // 设置彩铃提示
    private String mSetColorRingTip;

    // Format string for the colour-ring button with a count; initSetColorRingTip fills it with the
    // formatted download count.
    private String mSetColorRingCountString;

    // 列表下载状态：0 选择，1 下载中，2 停止下载
    private int mDownloadState = 0;

    // 是否显示下载按钮
    private boolean mDownloadVisible;

    // Previous value of mOpeningItem, saved by setPlayingIndex and setOpenIndex before they move
    // the open row.
    private int mHasOpenIndex = -1;

    // 外部点击处理接口
    OnHomeRingClickListener mListener;

    // Takes effect at the next bind: setOnClickListeners shows the download-only button for the
    // open row only when this is true and the item can be set locally.
    public void setDownloadVisible(boolean download_visible)
    {
        this.mDownloadVisible = download_visible;
    }

    // Children are matched to data positions by index; updateDownloadProgress,
    // notifyDataSetChanged and updateChildView read rows back from it through getChildAt.
    private LinearLayoutForListView mListView;

    private static int INDEX_COLOR1 = Color.parseColor("#f2438c");

    // Index text colour applied to every row in getView.
    private static int INDEX_COLOR2 = Color.parseColor("#999999");

    // Play-count icon drawn above the count; its bounds are set once in the constructor because
    // setCompoundDrawables draws with the drawable's own bounds.
    private Drawable mPlayTimesIcon;

    // The listener may be null; then the row listeners skip their callbacks and the business-menu
    // listeners are not attached. Download state starts at 0, the select menu.
    public HomeRingListAdapter(Context context, List<RingResItem> mItems,
        LinearLayoutForListView linearLayoutForListView, OnHomeRingClickListener listener)
    {
        this.mLayoutInflater = LayoutInflater.from(CallShowService.getInstance());
        this.mItems = mItems;
        this.mContext = context;
        this.mListener = listener;
        this.mListView = linearLayoutForListView;
        mDownloadState = 0;
        mSetColorRingCountString = mContext.getResources().getString(R.string.work_menu_colorring_with_nub);
        mSetColorRingTip = mContext.getResources().getString(R.string.work_menu_colorring);
        mPlayTimesIcon = mContext.getResources().getDrawable(R.drawable.play_times_icon);
        // A 16dp square; a drawable's bounds start empty, so without this setCompoundDrawables
        // would draw the icon with zero size.
        mPlayTimesIcon.setBounds(0, 0, DensityUtils.dpToPx(16.0F, mContext), DensityUtils.dpToPx(16.0F, mContext));
    }

    // Swaps the data only when a different list object is passed, and then clears the open and
    // playing rows because their indices belong to the old list; passing the same list keeps both.
    // Views are not refreshed here.
    public void replaceSearchInfo(List<RingResItem> uplinkRingResList)
    {
        if (mItems != uplinkRingResList)
        {
            mItems = uplinkRingResList;
            mOpeningItem = -1;
            mPlayingIndex = -1;
        }
    }

    // 更新下载状态
    public void setDownloadState(int state)
    {
        // The new state is only stored; the panel changes when the open row is next bound by
        // getView or notifyDataSetChanged.
        if (mDownloadState != state)
        {
            mDownloadState = state;
        }
    }

    public int getDownloadState()
    {
        return mDownloadState;
    }

    // 通过部分更新的方式更新下载进度
    public void updateDownloadProgress(int cursize, int totalsize)
    {
        // Stored so that a later full rebind through showDownloadingLayout redraws the same
        // progress.
        mCurSize = cursize;
        mTotalSize = totalsize;
        // Without a list view the base adapter's full refresh is used; otherwise only the open row
        // is patched, avoiding a rebind of every child.
        if (mListView == null)
        {
            super.notifyDataSetChanged();
        }
        else
        {
            if (mOpeningItem >= 0)
            {
                // The open row's data position is used directly as the child index, the same
                // mapping updateChildView relies on.
                View view = mListView.getChildAt(mOpeningItem);
                if (view != null)
                {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    if (holder != null)
                    {
                        holder.mDownloadProgressTV.setText(ProgressFormatHelper.formatProgress2(mCurSize, mTotalSize));
                        // Max is set before progress because ProgressBar clamps progress to the
                        // current max: with an old max of 100, setting progress 2500 first would
                        // stick at 100 even after the max becomes 5000.
                        holder.mDownloadProgressBar.setMax(totalsize);
                        holder.mDownloadProgressBar.setProgress(cursize);
                    }
                }
            }
        }

    }

    // A row shows playing or loading only when the player's current item is this same instance.
    private PlayableItem mPlayItem;

    public void setPlayItem(PlayableItem item)
    {
        this.mPlayItem = item;
    }

    // Caps the list at five rows: a 12-item list yields 5, a 3-item list yields 3, and a null or
    // empty list yields 0.
    @Override
    public int getCount()
    {
        // 最多显示5条
        int tCount = 5;
        if (mItems != null && mItems.size() > 0)
        {
            if (mItems.size() > tCount)
            {
                return tCount;
            }
            else
            {
                return mItems.size();
            }
        }
        else
        {
            return 0;
        }
    }

    @Override
    public Object getItem(int position)
    {
        // No bounds or null check; position must be below getCount().
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on each call and given a fresh ViewHolder as its tag;
        // updateDownloadProgress and updateChildView later read that tag back from the child.
        convertView = mLayoutInflater.inflate(R.layout.home_ring_item_layout, null);
        convertView.setTag(initViewHolder(convertView));
        ViewHolder holder = (ViewHolder) convertView.getTag();
        RingResItem item = mItems.get(position);

        holder.mIndexTV.setTextColor(INDEX_COLOR2);
        // The shown index is one-based: position 0 displays "1".
        holder.mIndexTV.setText(String.valueOf((position + 1)));
        holder.mPlayTimesTv.setText(NumberFormat.formatWanCount(item.mPlayCount));
        holder.mPlayTimesTv.setCompoundDrawables(null, mPlayTimesIcon, null, null);
        // Listeners are attached before the open/closed branch below; setOnClickListeners makes
        // its own check of mOpeningItem to decide which menu buttons get listeners.
        setOnClickListeners(holder, convertView, position, item);

        holder.mTitle.setMultiLinesText(item.getTitle(), initRingIconType(item), item.isSmsRing(), isVipUser());
        holder.mSingerTV.setText(formatMyselfName(item.mSinger, item.mRingResDesc));
        holder.mSingerTV.setVisibility(View.VISIBLE);
        boolean isCurPlaying = false;
        boolean loading = false;
        // The button mirrors the player only for the playing row. Example: mPlayingIndex 2, player
        // current item identical to mPlayItem, state OPENING gives loading; state PLAYING gives
        // the progress animation over the track duration; any other state or item gives the plain
        // play icon.
        if (mPlayingIndex == position && mPlayItem != null)
        {
            PlayerService player = HomeActivity.getInstance().getPlayer(PhoneShowAPI.getApplicationContext());
            PlayableItem item2 = player != null ? player.getCurrentItem() : null;
            if (player != null)
            {
                PlayState playstate = player.getPlayState();
                isCurPlaying = item2 == mPlayItem && playstate == PlayState.PLAYING;
                loading = item2 == mPlayItem
                    && (playstate == PlayState.PREPARE || playstate == PlayState.OPENING);
                // 当是本地文件的时候不显示loading，直接显示暂停播放
                if (player.getCurrentItem() instanceof LocalPlayableItem)
                {
                    loading = false;
                }
            }
        }
        if (isCurPlaying)
        {
            // The player is fetched again through PlayerHelper to read the duration that drives
            // the progress animation.
            PlayerService player = PlayerHelper.getPlayer(HomeActivity.getInstance().getContext());
            int durantion = player.getDuration();
            holder.mPlayCtrl.startProAnim(durantion);
        }
        else if (loading)
        {
            holder.mPlayCtrl.showLoading();
        }
        else
        {
            holder.mPlayCtrl.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
        }
        holder.mPlayCtrl.setPauseBgImg(R.drawable.kuring_ring_play_pause_normal);

        // 播放按钮根据是否是展开状态决定显示播放按钮还是显示序号
        if (position == mOpeningItem)
        {
            // Besides swapping index for play button, this refreshes the download button and picks
            // the panel from mDownloadState.
            showBLILayout(holder, item, position);
        }
        else
        {
            hideBILLayout(holder, position);
        }
        return convertView;
    }

    // ViewHolder静态类
    private static final class ViewHolder
    {
        public View mTitleLayout;

        public TextView mIndexTV;

        public TextView mSingerTV;

        public PlayButton mPlayCtrl;

        public MultiLineTextView mTitle;

        public TextView mPlayTimesTv;

        public View mBLILayout;

        public View mBLIMenuLayout;

        public TextView mDownloadRingLayout;

        public TextView mSetColorRingLayout;

        public TextView mShareLayout;

        public TextView mDownloadBtnLayout;

        public View mShowMoreLayout;

        public View mDownloadLayout;

        public ImageView mDownloadCtlIV;

        public ProgressBar mDownloadProgressBar;

        public TextView mDownloadProgressTV;

    }

    // Looks up every sub-view once per inflated row; all later binding goes through these
    // references.
    private ViewHolder initViewHolder(View view)
    {
        ViewHolder holder = new ViewHolder();
        holder.mTitleLayout = view.findViewById(R.id.ringitem_title_layout);
        holder.mPlayCtrl = (PlayButton) view.findViewById(R.id.ringitem_play_btn);
        holder.mIndexTV = (TextView) view.findViewById(R.id.ringitem_index);
        holder.mPlayTimesTv = (TextView) view.findViewById(R.id.play_times);
        holder.mSingerTV = (TextView) view.findViewById(R.id.ringitem_singer);
        holder.mTitle = (MultiLineTextView) view.findViewById(R.id.ringitem_title);
        holder.mBLILayout = view.findViewById(R.id.work_business_layout);
        holder.mBLIMenuLayout = view.findViewById(R.id.work_menu_layout);
        holder.mSetColorRingLayout = (TextView) view.findViewById(R.id.work_set_colorring);
        holder.mDownloadRingLayout = (TextView) view.findViewById(R.id.work_set_download_ring);
        holder.mDownloadBtnLayout = (TextView) view.findViewById(R.id.work_set_download);
        holder.mShareLayout = (TextView) view.findViewById(R.id.work_set_share);
        holder.mShowMoreLayout = view.findViewById(R.id.work_show_more);

        holder.mDownloadLayout = view.findViewById(R.id.work_download_layout);
        holder.mDownloadCtlIV = (ImageView) view.findViewById(R.id.work_download_control);
        holder.mDownloadProgressTV = (TextView) view.findViewById(R.id.work_download_progress_text);
        holder.mDownloadProgressBar = (ProgressBar) view.findViewById(R.id.work_download_progressdlg_pb);
        return holder;
    }

    // Rebinds the existing children in place instead of calling the base implementation, so the
    // container is not asked to rebuild its rows. The open row is refreshed first, then every
    // other child up to the smaller of the child count and getCount(); e.g. 5 children, 5 items
    // and open row 3 rebind 3, then 0, 1, 2, 4.
    @Override
    public void notifyDataSetChanged()
    {
        // 刷新可见的条目
        int childCount = mListView.getChildCount();

        // An open index outside the shown range, such as -1, skips the open-row update.
        if (mOpeningItem >= 0 && mOpeningItem < getCount())
        {
            RingResItem item = mItems.get(mOpeningItem);
            updateChildView(mOpeningItem, item);
        }
        for (int i = 0; i < childCount && i < getCount(); i++)
        {
            // 如果是当前项则跳过不处理
            if (i != mOpeningItem)
            {
                RingResItem item0 = mItems.get(i);
                updateChildView(i, item0);
            }
        }
    }

    // Repeats getView's binding on an existing child. Returns without change when the position has
    // no child, the child is null, or the child carries no ViewHolder tag.
    private void updateChildView(final int position, RingResItem item)
    {

        if (position < 0 || position >= mListView.getChildCount())
        {
            return;
        }
        View convertView = mListView.getChildAt(position);
        if (convertView == null)
        {
            return;
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null)
        {
            return;
        }

        holder.mIndexTV.setText(String.valueOf((position + 1)));
        holder.mTitle.setMultiLinesText(item.getTitle(), initRingIconType(item), item.isSmsRing(), isVipUser());

        holder.mPlayTimesTv.setText(NumberFormat.formatWanCount(item.mPlayCount));
        holder.mPlayTimesTv.setCompoundDrawables(null, mPlayTimesIcon, null, null);
        holder.mSingerTV.setText(formatMyselfName(item.mSinger, item.mRingResDesc));
        holder.mSingerTV.setVisibility(View.VISIBLE);
        setOnClickListeners(holder, convertView, position, item);

        //播放动画
        boolean isCurPlaying = false;
        boolean loading = false;
        // Same playing/loading choice as in getView.
        if (mPlayingIndex == position && mPlayItem != null)
        {
            PlayerService player = HomeActivity.getInstance().getPlayer(PhoneShowAPI.getApplicationContext());
            PlayableItem item2 = player != null ? player.getCurrentItem() : null;
            if (player != null)
            {
                PlayState playstate = player.getPlayState();
                isCurPlaying = item2 == mPlayItem && playstate == PlayState.PLAYING;
                loading = item2 == mPlayItem
                    && (playstate == PlayState.PREPARE || playstate == PlayState.OPENING);
                // 当是本地文件的时候不显示loading，直接显示暂停播放
                if (player.getCurrentItem() instanceof LocalPlayableItem)
                {
                    loading = false;
                }
            }
        }
        if (isCurPlaying)
        {
            PlayerService player = PlayerHelper.getPlayer(HomeActivity.getInstance().getContext());
            int durantion = player.getDuration();
            holder.mPlayCtrl.startProAnim(durantion);
        }
        else if (loading)
        {
            holder.mPlayCtrl.showLoading();
        }
        else
        {
            holder.mPlayCtrl.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
        }
        holder.mPlayCtrl.setPauseBgImg(R.drawable.kuring_ring_play_pause_normal);

        // 播放按钮根据是否是展开状态决定显示播放按钮还是显示序号
        if (position == mOpeningItem)
        {
            showBLILayout(holder, item, position);
        }
        else
        {
            hideBILLayout(holder, position);
        }
    }

    /**
     * <更新业务菜单>
     */
    private void updateBLIMenuInfo(final ViewHolder holder, final RingResItem item)
    {
        if (item == null)
        {
            return;
        }
        // Button text depends on colour-ring status and VIP state through initSetColorRingTip.
        holder.mSetColorRingLayout.setText(initSetColorRingTip(item));
        UserDownloadCacheHelper cacheHelper = new UserDownloadCacheHelper();
        // A ring counts as downloaded if a file exists for either the audio URL or the AAC URL;
        // both paths share the title/singer name stem and differ only by each URL's suffix. A
        // downloaded ring gets a disabled button.
        if (cacheHelper.hasDownloaded(mContext, getRingPath(item, item.getAudioUrl()))
            || cacheHelper.hasDownloaded(mContext, getRingPath(item, item.getAACUrl())))
        {
            holder.mDownloadBtnLayout.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_downloaded, 0, 0);
            holder.mDownloadBtnLayout.setEnabled(false);
            holder.mDownloadBtnLayout.setText("已下载");
        }
        else
        {
            holder.mDownloadBtnLayout.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_download, 0, 0);
            holder.mDownloadBtnLayout.setEnabled(true);
            holder.mDownloadBtnLayout.setText("下载");
        }

    }

    // Joins the ring base directory with the name from getRingTitle; returns null when that name
    // is null, that is when title and singer are both blank.
    public static String getRingPath(RingResItem ringRes, String url)
    {
        String filename = getRingTitle(ringRes, url);
        if (filename == null)
        {
            return null;
        }
        return FolderMgr.getInstance().getRingringBaseDir() + filename;
    }

    // Delegates with the item's title and singer.
    public static String getRingTitle(final RingResItem ringRes, String url)
    {
        return getRingTitle(ringRes.getTitle(), ringRes.mSinger, url);
    }

    // Builds title_appName_singer, turns each asterisk into x, passes it through
    // DefaultRingNameBuilder.ringNameFilter and appends the URL's suffix. Example: title "A*B",
    // singer "S" filters "AxB_<app name>_S", then adds the suffix StringUtil2.getFileSuffix takes
    // from the URL. At least one of title and singer must be non-blank, else null.
    public static String getRingTitle(String title, String singer, String url)
    {
        if (!StringUtil.isEmptyOrWhiteBlack(title) || !StringUtil.isEmptyOrWhiteBlack(singer))
        {
            if (StringUtil.isNotEmpty(title))
            {
                title = title.replaceAll("[*]", "x");
            }
            if (StringUtil.isNotEmpty(singer))
            {
                singer = singer.replaceAll("[*]", "x");
            }
            // 求得原生铃声键值
            String premedkey = title + "_" + CallShowService.getInstance().getString(R.string.app_name) + "_" + singer;
            // 格式化成文件名
            String filePath = DefaultRingNameBuilder.ringNameFilter(premedkey);
            filePath += StringUtil2.getFileSuffix(url);
            return filePath;
        }
        return null;
    }

    /**
     * <获取默认的提示>
     */
    private String initSetColorRingTip(final RingResItem item)
    {
        // Starts from the plain tip and switches to the count format only when the colour-ring
        // button applies and the count is present and not "0". Then, for an icon type with the
        // cool-ring flag 1 set, appends the free or VIP-free mark depending on isVipUser. Example:
        // type 9 (cool ring plus hot) for a VIP user gives the tip followed by R.string.free_sign.
        String result = mSetColorRingTip;
        if (isShowCRLayout(item) && !StringUtil.isEmptyOrWhiteBlack(item.mDiyRingCount) && !"0".equals(item.mDiyRingCount))
        {
            // 下载次数为0则不显示下载数字
            String count = NumberFormat.formatWanCountNoDemical(item.mDiyRingCount);
            result = String.format(mSetColorRingCountString, count);

        }
        // The listed odd values are the sums from initRingIconType that include the cool-ring flag
        // 1.
        switch (initRingIconType(item))
        {
            case 1:
            case 3:
            case 5:
            case 7:
            case 9:
            case 11:
            case 13:
            {
                if (isVipUser())
                {
                    result += mContext.getString(R.string.free_sign);
                }
                else
                {
                    result += mContext.getString(R.string.vip_free_sign);
                }
                break;
            }
            default:
                break;
        }
        return result;
    }

    /**
     * <格式化标题>
     */
    private String formatMyselfName(String singer, String desc)
    {
        // Joins singer and description with " · ": singer "S" and desc "D" give "S · D"; singer
        // only gives "S"; both blank give an empty string.
        String result = "";
        if (!StringUtil.isEmptyOrWhiteBlack(singer))
        {
            result = singer;
        }
        if (!StringUtil.isEmptyOrWhiteBlack(desc))
        {
            result = String.format("%1$s · %2$s", result, desc);
        }
        return result;
    }

    // Data position of the expanded row, or -1 when none.
    public int getOpenIndex()
    {
        return mOpeningItem;
    }

    // Position of the row tied to playback, or -1 when none.
    public int getPlayingIndex()
    {
        return mPlayingIndex;
    }

    // Each clickable view keeps its listener in its own tag, so rebinding the same view reuses one
    // instance and only retargets it through setInfo. Business-menu buttons get listeners only for
    // the open row and only when an outside listener exists; any other row has them detached by
    // clearDownloadListener.
    private void setOnClickListeners(final ViewHolder viewHolder, final View convertView, final int position,
        final RingResItem item)
    {
        // 空监听器
        NullOnClickListener nullClickListener = (NullOnClickListener) convertView.getTag(R.id.adapter_clike_listener_tag);
        if (nullClickListener == null)
        {
            convertView.setOnClickListener(new NullOnClickListener());
        }

        // 更多按钮的评论事件
        OnClickCommentListener clickListener = (OnClickCommentListener) viewHolder.mShowMoreLayout.getTag();
        if (clickListener == null)
        {
            clickListener = new OnClickCommentListener(this, position, item);
            viewHolder.mShowMoreLayout.setTag(clickListener);
        }
        else
        {
            clickListener.setInfo(position, item);
        }
        viewHolder.mShowMoreLayout.setOnClickListener(clickListener);

        // 展开或者收起条目的事件
        OnClickRingItemListener ringitemListener = (OnClickRingItemListener) viewHolder.mTitleLayout.getTag();
        if (ringitemListener == null)
        {
            ringitemListener = new OnClickRingItemListener(this, position, item);
            viewHolder.mTitleLayout.setTag(ringitemListener);
        }
        else
        {
            ringitemListener.setInfo(position, item);
        }
        viewHolder.mTitleLayout.setOnClickListener(ringitemListener);

        // 播控按钮点击事件
        OnClickPlayListener playListener = (OnClickPlayListener) viewHolder.mPlayCtrl.getTag();
        if (playListener == null)
        {
            playListener = new OnClickPlayListener(this, position, item);
            viewHolder.mPlayCtrl.setTag(playListener);
        }
        else
        {
            playListener.setInfo(position, item);
        }
        viewHolder.mPlayCtrl.setOnClickListener(playListener);

        // 如果先前有打开的条目，把下面的菜单栏都按钮设置状态
        if (mOpeningItem >= 0 && position == mOpeningItem && position >= 0 && mListener != null)
        {
            // 彩铃设置按钮点击事件监听
            if (isShowCRLayout(item))
            {
                // 彩铃设置按钮点击事件监听
                OnClickSetColorRingListener setColorRingListener = (OnClickSetColorRingListener) viewHolder.mSetColorRingLayout.getTag();
                if (setColorRingListener == null)
                {
                    setColorRingListener = new OnClickSetColorRingListener(this, position, item);
                    viewHolder.mSetColorRingLayout.setTag(setColorRingListener);
                }
                else
                {
                    setColorRingListener.setInfo(position, item);
                }
                viewHolder.mSetColorRingLayout.setVisibility(View.VISIBLE);
                viewHolder.mSetColorRingLayout.setOnClickListener(setColorRingListener);
            }
            else
            {
                viewHolder.mSetColorRingLayout.setVisibility(View.GONE);
            }

            // The local-ringtone button is shown only when the item allows local setting.
            if (item.isCanSetLocal())
            {
                // 下载铃声按钮点击事件监听
                OnClickDownloadListener downloadListener = (OnClickDownloadListener) viewHolder.mDownloadRingLayout.getTag();
                if (downloadListener != null)
                {
                    downloadListener.setInfo(position, item);
                }
                else
                {
                    downloadListener = new OnClickDownloadListener(this, position, item);
                    viewHolder.mDownloadRingLayout.setTag(downloadListener);
                }
                viewHolder.mDownloadRingLayout.setVisibility(View.VISIBLE);
                viewHolder.mDownloadRingLayout.setOnClickListener(downloadListener);
            }
            else
            {
                viewHolder.mDownloadRingLayout.setVisibility(View.GONE);
            }
            // The download-only button needs both the adapter flag and local-set permission.
            if (mDownloadVisible && item.isCanSetLocal())
            {
                // 设置下载按钮点击事件监听
                OnClickOnlyDownloadListener onlydownloadListener = (OnClickOnlyDownloadListener) viewHolder.mDownloadBtnLayout.getTag();
                if (onlydownloadListener != null)
                {
                    onlydownloadListener.setInfo(position, item);
                }
                else
                {
                    onlydownloadListener = new OnClickOnlyDownloadListener(this, position, item);
                    viewHolder.mDownloadBtnLayout.setTag(onlydownloadListener);
                }
                viewHolder.mDownloadBtnLayout.setVisibility(View.VISIBLE);
                viewHolder.mDownloadBtnLayout.setOnClickListener(onlydownloadListener);
            }
            else
            {
                viewHolder.mDownloadBtnLayout.setVisibility(View.GONE);
            }
            // The share button is shown only for items that allow sharing.
            if (item.isCanShare())
            {
                // 设置分享按钮点击事件监听
                OnClickShareListener shareclickListener = (OnClickShareListener) viewHolder.mShareLayout.getTag();
                if (shareclickListener != null)
                {
                    shareclickListener.setInfo(position, item);
                }
                else
                {
                    shareclickListener = new OnClickShareListener(this, position, item);
                    viewHolder.mShareLayout.setTag(shareclickListener);
                }
                viewHolder.mShareLayout.setVisibility(View.VISIBLE);
                viewHolder.mShareLayout.setOnClickListener(shareclickListener);
            }
            else
            {
                viewHolder.mShareLayout.setVisibility(View.GONE);
            }

            // 设置下载控制按钮点击事件监听
            OnClickDownloadCtrlListener downloadctrlclickListener = (OnClickDownloadCtrlListener) viewHolder.mDownloadCtlIV.getTag();
            // The download control is bound for the open row whatever the download state, so it is
            // ready when the progress panel appears.
            if (downloadctrlclickListener != null)
            {
                downloadctrlclickListener.setInfo(position, item);
            }
            else
            {
                downloadctrlclickListener = new OnClickDownloadCtrlListener(this, position, item);
                viewHolder.mDownloadCtlIV.setTag(downloadctrlclickListener);
            }
            viewHolder.mDownloadCtlIV.setOnClickListener(downloadctrlclickListener);
        }
        else
        {
            // Closed rows, or any row when no outside listener is set, lose the menu and
            // download-control listeners.
            clearDownloadListener(viewHolder);
        }
    }

    //隐藏业务layout
    private void hideBILLayout(ViewHolder holder, int position)
    {
        // Closed rows show their index in place of the play button.
        showOrHidePlayBtn(holder, true);
        holder.mBLILayout.setVisibility(View.GONE);
    }

    // The play button and index share one slot: hide=true shows the index, false shows the button.
    private void showOrHidePlayBtn(ViewHolder holder, boolean hide)
    {
        if (hide)
        {
            holder.mPlayCtrl.setVisibility(View.GONE);
            holder.mIndexTV.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.mPlayCtrl.setVisibility(View.VISIBLE);
            holder.mIndexTV.setVisibility(View.GONE);
        }

    }

    // Shows the play button, refreshes the download button, then picks the panel from
    // mDownloadState: 0 menu, 1 progress with pause control, 2 paused with start control; any
    // other value leaves the panel unchanged.
    private void showBLILayout(ViewHolder holder, RingResItem item, int positon)
    {
        showOrHidePlayBtn(holder, false);
        updateBLIMenuInfo(holder, item);
        switch (mDownloadState)
        {
            // 选择
            case 0:
                showSelectLayout(holder, item, positon);
                break;
            // 下载中
            case 1:
                showDownloadingLayout(holder, item, positon);
                break;
            // 停止下载
            case 2:
                showPauseDownloadLayout(holder, item, positon);
                break;
            default:
                break;
        }
    }

    // Detaches click handling from the panel's views so a closed row's menu and download control
    // forward no clicks.
    private void clearDownloadListener(ViewHolder holder)
    {
        holder.mBLIMenuLayout.setOnClickListener(null);
        holder.mSetColorRingLayout.setOnClickListener(null);
        holder.mDownloadRingLayout.setOnClickListener(null);
        holder.mShareLayout.setOnClickListener(null);
        holder.mDownloadCtlIV.setOnClickListener(null);
        holder.mDownloadProgressTV.setOnClickListener(null);
    }

    private void setDownloadListener(ViewHolder holder, final RingResItem item, final int position)
    {
        holder.mDownloadCtlIV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mListener.onClickDownloadCtrl(position, item);
            }
        });
    }

    // Acts only when the panel or its menu is not yet visible, so the tip helper runs when the
    // menu appears rather than on every rebind of an already shown menu; the download progress
    // area is hidden.
    private void showSelectLayout(ViewHolder holder, RingResItem item, int position)
    {
        if (holder.mBLILayout.getVisibility() != View.VISIBLE
            || holder.mBLIMenuLayout.getVisibility() != View.VISIBLE)
        {
            holder.mBLILayout.setVisibility(View.VISIBLE);
            holder.mBLIMenuLayout.setVisibility(View.VISIBLE);
            holder.mDownloadLayout.setVisibility(View.GONE);
            if (isCurrentOpenning(position) && item != null)
            {
                ShowTipHelper.showColorringOrSendSongTip(mContext, holder.mSetColorRingLayout,
                    holder.mSetColorRingLayout, holder.mShareLayout, holder.mShareLayout, false,
                    item.isCoolRingRes(), isShowCRLayout(item));
            }
        }
    }

    /**
     * <判断指定的条目是否是当前展开的条目>
     */
    private boolean isCurrentOpenning(int position)
    {
        return position == mOpeningItem;
    }

    // Hides the menu and shows progress from the stored mCurSize and mTotalSize, with the pause
    // image on the control.
    private void showDownloadingLayout(ViewHolder holder, RingResItem item, int positon)
    {
        holder.mBLILayout.setVisibility(View.VISIBLE);
        holder.mBLIMenuLayout.setVisibility(View.GONE);
        holder.mDownloadLayout.setVisibility(View.VISIBLE);
        holder.mDownloadProgressTV.setText(ProgressFormatHelper.formatProgress2(mCurSize, mTotalSize));
        holder.mDownloadProgressBar.setMax(mTotalSize);
        holder.mDownloadProgressBar.setProgress(mCurSize);
        holder.mDownloadCtlIV.setImageResource(R.drawable.btn_download_control_pause);
    }

    // Leaves the last progress values on screen and switches the control to the start image.
    private void showPauseDownloadLayout(ViewHolder holder, RingResItem item, int positon)
    {
        holder.mBLILayout.setVisibility(View.VISIBLE);
        holder.mBLIMenuLayout.setVisibility(View.GONE);
        holder.mDownloadLayout.setVisibility(View.VISIBLE);
        holder.mDownloadCtlIV.setImageResource(R.drawable.btn_download_control_start);
    }

    /**
     * <通过播放的条目设置展开的条目>
     *
     * @param playingIndex
     */
    public void setPlayingIndex(int playingIndex)
    {
        // The open row follows the playing row. When it moves, the previous open row goes to
        // mHasOpenIndex and the panel returns to the select menu. Example: open 1,
        // setPlayingIndex(3) gives playing 3, open 3, previous 1, state 0; calling
        // setPlayingIndex(3) again changes nothing further.
        mPlayingIndex = playingIndex;
        if (mOpeningItem != playingIndex)
        {
            mHasOpenIndex = mOpeningItem;
            mOpeningItem = playingIndex;
            mDownloadState = 0;
        }
    }

    public void setStopPlayIndex(int playingIndex)
    {
        // Moves only the playing index, leaving the open row and download state as they are.
        mPlayingIndex = playingIndex;
    }

    public void setOpenIndex(int index)
    {
        // Unlike setPlayingIndex, always records the previous row and leaves mDownloadState
        // untouched.
        mHasOpenIndex = mOpeningItem;
        mOpeningItem = index;
    }

    /**
     * <通过铃声对象获取图标类型>
     *
     * @param ringRes
     * @return
     */
    private int initRingIconType(final RingResItem ringRes)
    {
        // 彩铃
        int curType = 0;
        // Builds a bit set: 1 for cool ring, else 2 when the colour-ring button applies, plus 8
        // for hot and 4 for new. Example: cool ring, hot and new give 13; since 1 and 2 exclude
        // each other the result lies in 0..14.
        if (ringRes.isCoolRingRes())
        {
            curType += 1;
        }
        // 彩铃设置
        else if (isShowCRLayout(ringRes))
        {
            curType += 2;
        }
        // 展现热门标签
        if (ringRes.isHotIcon())
        {
            curType += 8;
        }
        // 展现最新标签
        if (ringRes.isNewIcon())
        {
            curType += 4;
        }
        return curType;
    }

    /**
     * 是否要显示彩铃设置按钮
     *
     * @return
     */
    private boolean isShowCRLayout(RingResItem result)
    {
        // 当前已登录
        ConfigInfo userInfo = App.getInstance().getConfig();
        // Without a loaded config there is no colour-ring button.
        if (userInfo == null)
        {
            return false;
        }
        if (userInfo.isLogin())
        {
            userInfo.getOperator();
        }
        return false;
    }

    private boolean isVipUser()
    {
        // Non-VIP when no config is loaded; otherwise the config's isDiyRingUser2 flag decides.
        ConfigInfo userInfo = App.getInstance().getConfig();
        if (userInfo == null)
        {
            return false;
        }
        return userInfo.isDiyRingUser2();
    }
}
