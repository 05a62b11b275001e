/*
 * Binds a list of ring resources to RecyclerView rows. At most one row, at currentPosition, is
 * expanded to show a business menu or download progress, and the row at playingPosition shows the
 * player's live state. Callers change these with setCurrentPosition or setPlayingPosition, then
 * call refreshCurrentItem or refreshPlayingItem, which rebind only the new and the previous row so
 * the old one can collapse. Download status and progress are stored in fields through
 * setDownloadState and updateProgress, and each later bind reads them. Every clickable view keeps
 * its own listener in its tag, and each bind points that listener at the row's current position
 * and item.
 */
package com.iflytek.ui.category.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.control.HideLayoutAnimation;
import com.iflytek.control.PlayButton;
import com.iflytek.control.ShowLayoutAnimation;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.DownloadChecker;
import com.iflytek.ui.helper.FileNameHelper;
import com.iflytek.ui.helper.NumberFormatHelper;
import com.iflytek.ui.helper.ProgressFormatUtil;
import com.iflytek.ui.helper.RingLabelHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.StringUtil2;
import com.iflytek.utility.StringUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class RingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index colors: the first three ranks use highlightColor while showRank is on, and every other
     * row uses normalColor.
     */
    private static int highlightColor = Color.parseColor("#f2438c");
    private static int normalColor = Color.parseColor("#999999");

    /**
     * Callback for row actions; the expanded menu's action listeners are attached only while this
     * is non-null.
     */
    public OnRingItemListener itemListener;
    public PlayableItem playingItem;
    /**
     * Adapter position of the row tied to playingItem, or -1 for none; onBindViewHolder compares
     * it with each position to choose the play button state.
     */
    public int playingPosition = -1;
    /**
     * Adapter position of the expanded row, or -1 when no row is expanded.
     */
    public int currentPosition = -1;
    /**
     * Selects the expanded row's layout in onBindViewHolder: 0 shows the action menu, 1 shows
     * progress with a pause icon, and 2 shows progress with a start icon.
     */
    public int downloadState;
    public boolean showLocalSetting;

    private String colorRingLabel;
    /**
     * Last non-negative currentPosition before the latest change; it starts at 0 and
     * refreshCurrentItem rebinds it so that row collapses.
     */
    private int previousCurrentPosition;
    private int previousPlayingPosition = -1;
    /**
     * Last values passed to updateProgress, kept so a rebind in download state 1 redraws the same
     * progress.
     */
    private int downloadProgress = 0;
    private int downloadMax = 0;
    /**
     * Row that should play the collapse animation on its next bind while it is not current; it is
     * reset to -1 once the animation starts.
     */
    private int pendingAnimPosition = -1;
    private String ringCountFormat;
    private LayoutInflater layoutInflater;
    private Drawable playCountIcon;
    private XRecyclerView recyclerView;
    private List<RingResItem> ringItems;
    private boolean showDeleteButton = false;
    /**
     * When true, only positions 0 to 2 get the highlight color on their index.
     */
    private boolean showRank = true;
    private boolean showSinger;
    boolean showMoreFlag = false;

    /**
     * Holds the caller's list object itself, so removeItem changes that same list. Strings and the
     * play-count icon are loaded once here, not on every bind.
     */
    public RingListAdapter(XRecyclerView recyclerView, List<RingResItem> data) {
        layoutInflater = LayoutInflater.from(MyApplication.getInstance());
        ringItems = data;
        this.recyclerView = recyclerView;
        this.downloadState = 0;
        showDeleteButton = false;
        showSinger = true;
        showMoreFlag = false;

        ringCountFormat = MyApplication.getInstance().getString(R.string.work_menu_colorring_with_nub);
        colorRingLabel = MyApplication.getInstance().getResources().getString(R.string.work_menu_colorring);
        playCountIcon = MyApplication.getInstance().getResources().getDrawable(R.drawable.play_times_icon);
        // The bounds are set by hand because onBindViewHolder uses setCompoundDrawables, which
        // draws with the drawable's existing bounds. The icon is 16dp square.
        playCountIcon.setBounds(0, 0, DensityUtils.dip2px(16.0f, MyApplication.getInstance()), DensityUtils.dip2px(16.0f, MyApplication.getInstance()));
    }

    /**
     * Rebinds every row only when the state really changes, so repeated calls with the same value
     * cost nothing.
     */
    public final void setDownloadState(int state) {
        if (this.downloadState != state) {
            this.downloadState = state;
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the progress for later binds, then writes it straight into the expanded row's views
     * instead of rebinding it. With no recyclerView it falls back to a full refresh, and with no
     * expanded row it only stores the values.
     */
    public final void updateProgress(int progress, int max) {
        this.downloadProgress = progress;
        this.downloadMax = max;

        if (recyclerView == null) {
            notifyDataSetChanged();
        } else if (this.currentPosition >= 0) {
            int currPosition = this.currentPosition;
            XRecyclerView xRecyclerView = this.recyclerView;
            int firstVisibleItemPosition;
            RecyclerView.LayoutManager layoutManager = xRecyclerView.getLayoutManager();
            // Finds the adapter position of the first visible row. A staggered grid reports one
            // position per span, and the largest of them is used.
            if (layoutManager instanceof GridLayoutManager) {
                firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] iArr = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(iArr);
                firstVisibleItemPosition = XRecyclerView.findMax(iArr);
            } else {
                firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
            // Turns the adapter position into an index among the attached child views, with header
            // views included in the count. Example: current 10, first visible 7 and one header
            // give child index 10 - (7 - 1) = 4.
            View childAt = xRecyclerView.getChildAt(currPosition - (firstVisibleItemPosition - xRecyclerView.getHeadersCount()));
            if (childAt != null) {
                // The holder is read from the row view's tag; if the tag is empty, nothing is
                // drawn and the next bind shows the stored progress.
                RingListViewHolder ringHolder = (RingListViewHolder) childAt.getTag();
                if (ringHolder != null) {
                    ringHolder.downloadProgressText.setText(ProgressFormatUtil.formatProgress(this.downloadProgress, this.downloadMax));
                    ringHolder.downloadProgressBar.setMax(this.downloadMax);
                    ringHolder.downloadProgressBar.setProgress(this.downloadProgress);
                }
            }
        }
    }

    /**
     * Rebinds the playing row and, if it moved, the row that was playing before, so the old one
     * gets its start icon back.
     */
    public final void refreshPlayingItem() {
        if (this.recyclerView == null) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(this.playingPosition);
            if (this.playingPosition != this.previousPlayingPosition) {
                notifyItemChanged(this.previousPlayingPosition);
            }
        }
    }

    /**
     * Rebinds the expanded row and, if the selection moved, the previous one, which then takes the
     * collapse branch in onBindViewHolder.
     */
    public final void refreshCurrentItem() {
        if (this.recyclerView == null) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(this.currentPosition);
            if (this.currentPosition != this.previousCurrentPosition) {
                notifyItemChanged(this.previousCurrentPosition);
            }
        }
    }

    /**
     * Example: current 3 changed to 5 gives pending 3, previous 3 and current 5, so
     * refreshCurrentItem rebinds 5 and 3, and 3 collapses with the animation. From -1, pending
     * becomes -1 and previous keeps its old value.
     */
    public final void setCurrentPosition(int position) {
        this.pendingAnimPosition = this.currentPosition;
        if (this.currentPosition >= 0) {
            this.previousCurrentPosition = this.currentPosition;
        }
        this.currentPosition = position;
    }

    /**
     * Does nothing when the position is unchanged. When playback moves to a row other than the
     * expanded one, the expanded row is marked as previous and pending, and downloadState goes
     * back to the menu (0) without a rebind.
     */
    public final void setPlayingPosition(int position) {
        if (position != this.playingPosition) {
            this.previousPlayingPosition = this.playingPosition;
            this.playingPosition = position;
            if (this.currentPosition != this.playingPosition) {
                this.pendingAnimPosition = this.currentPosition;
                this.previousCurrentPosition = this.currentPosition;
                this.downloadState = 0;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen when the holder is created, so showDeleteButton only affects
        // holders made after it was set.
        View view = showDeleteButton ? layoutInflater.inflate(R.layout.my_work_item_layout, null)
                : layoutInflater.inflate(R.layout.my_work_item_layout2, null);
        return new RingListViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a null or empty list nothing is bound; getItemCount returns 0 in that case anyway.
        if (ringItems != null && !ringItems.isEmpty()) {
            RingListViewHolder ringHolder = (RingListViewHolder) holder;
            //RingResItem 数据
            RingResItem item = ringItems.get(position);
            //序号
            ringHolder.indexText.setText(String.valueOf(position + 1));
            //播放次数
            ringHolder.playTimes.setText(NumberFormatHelper.formatPlayCount(item.mPlayCount));
            // The icon is drawn above the play count text, in the top slot.
            ringHolder.playTimes.setCompoundDrawables(null, playCountIcon, null, null);
            if (showRank) {
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                        ringHolder.indexText.setTextColor(highlightColor);
                        break;
                    default:
                        ringHolder.indexText.setTextColor(normalColor);
                        break;
                }
            } else {
                ringHolder.indexText.setTextColor(normalColor);
            }
            //彩铃名称
            ringHolder.titleText.setMultiLinesText(item.getTitle(), getRingTypeFlags(item), item.isSmsRing(), isDiyRingUser());

            if (showDeleteButton) {
                ringHolder.deleteText.setVisibility(View.VISIBLE);
            } else {
                ringHolder.deleteText.setVisibility(View.GONE);
            }

            // Example: singer "A" with description "B" shows "A · B". An empty singer with "B"
            // shows " · B", and an empty description shows the singer alone. When showSinger is
            // off the view is INVISIBLE, so it still takes up its space.
            if (showSinger) {
                TextView textView = ringHolder.singerText;
                String singer = item.mSinger;
                String desc = item.mRingResDesc;
                if (StringUtils.isEmpty(singer)) {
                    singer = "";
                }
                if (!StringUtils.isEmpty(desc)) {
                    singer = String.format("%1$s · %2$s", singer, desc);
                }
                textView.setText(singer);
                ringHolder.singerText.setVisibility(View.VISIBLE);
            } else {
                ringHolder.singerText.setVisibility(View.INVISIBLE);
            }

            // A labeled block, so the playing case can leave with break and skip the loading and
            // idle checks below.
            playStatus:
            {
                boolean isPlaying = false;
                if (position == playingPosition) {
                    if (playingPosition == position) {
                        PlayerService playerService = MyApplication.getInstance().getPlayerService();
                        if (playerService != null) {
                            PlayState state = playerService.playbackEngine.getPlayState();
                            PlayableItem item2 = playerService.currentItem;
                            // The row counts as playing only when the service's current item is
                            // the very same object as playingItem; an equal copy does not match.
                            if (state != null && state == PlayState.PLAYING && item2 == playingItem) {
                                isPlaying = true;
                            }
                        }
                    }
                    if (isPlaying) {
                        ringHolder.playButton.setPlayStatusIcon(R.drawable.kuring_ring_play_pause_normal);
                        // The service was non-null a moment ago, since isPlaying depends on it.
                        // Its playback position drives the round progress ring.
                        int position2 = MyApplication.getInstance().getPlayerService().getPosition();
                        ringHolder.playButton.showRoundProgress(position2);
                        break playStatus;
                    }
                }

                boolean isLoading = false;
                if (position == playingPosition) {
                    if (playingPosition == position) {
                        PlayerService playerService2 = MyApplication.getInstance().getPlayerService();
                        if (playerService2 != null) {
                            PlayableItem item3 = playerService2.currentItem;
                            // A local item never shows the loading spinner. For other items the
                            // spinner shows only while the engine reports PREPARE or OPENING for
                            // this same item; otherwise the start icon is shown.
                            if (!(item3 instanceof LocalPlayableItem)) {
                                PlayState state2 = playerService2.playbackEngine.getPlayState();
                                if (state2 != null && (state2 == PlayState.PREPARE || state2 == PlayState.OPENING) && item3 == playingItem) {
                                    isLoading = true;
                                }
                            }
                        }
                    }
                    if (isLoading) {
                        ringHolder.playButton.showLoading();
                    } else {
                        ringHolder.playButton.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
                    }
                } else {
                    ringHolder.playButton.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
                }
            }

            ringHolder.playButton.setPauseBgImg(R.drawable.kuring_ring_play_pause_normal);

            if (position == this.currentPosition) {
                if (item != null) {
                    TextView btnText = ringHolder.setColorRingText;
                    String count = colorRingLabel;
                    // The color-ring button shows the count only when the item can be set, a count
                    // is present and it is not the text "0". Example: count "12" is formatted
                    // through formatCount into the with-number string; in every other case the
                    // plain label stays.
                    if (canSetColorRing(item) && !StringUtils.isEmpty(item.mDiyRingCount)) {
                        String diyRingCount = item.mDiyRingCount;
                        if (!"0".equals(diyRingCount)) {
                            count = String.format(ringCountFormat, NumberFormatHelper.formatCount(diyRingCount));
                        }
                    }
                    // The values listed are the odd sums, that is, those with the cool-ring bit 1.
                    // Since bits 1 and 2 never come together, the only reachable odd values are 1,
                    // 5, 9 and 13, and all of them are listed. So every cool-ring item gets a
                    // suffix, which depends on whether the user is a DIY ring user.
                    switch (getRingTypeFlags(item)) {
                        case 1:
                        case 3:
                        case 5:
                        case 7:
                        case 9:
                        case 11:
                        case 13:
                            if (isDiyRingUser()) {
                                count = count + MyApplication.getInstance().getString(R.string.free_sign);
                                break;
                            } else {
                                count = count + MyApplication.getInstance().getString(R.string.vip_free_sign);
                                break;
                            }
                    }
                    btnText.setText(count);
                    new DownloadChecker();
                    // A file counts as downloaded if the cache path built from either the audio
                    // URL or the AAC URL is found. Both share the same base name and differ only
                    // in the suffix taken from each URL.
                    boolean isFile = DownloadChecker.isDownloaded(MyApplication.getInstance(), buildCachePath(item, item.getAudioUrl()));
                    if (!isFile) {
                        new DownloadChecker();
                        isFile = DownloadChecker.isDownloaded(MyApplication.getInstance(), buildCachePath(item, item.getAACUrl()));
                    }
                    if (isFile) {
                        ringHolder.setDownloadText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_downloaded, 0, 0);
                        ringHolder.setDownloadText.setEnabled(false);
                        ringHolder.setDownloadText.setText("已下载");
                    } else {
                        ringHolder.setDownloadText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_download, 0, 0);
                        ringHolder.setDownloadText.setEnabled(true);
                        ringHolder.setDownloadText.setText("下载");
                    }
                }
                setIndexVisible(ringHolder, false);

                // A downloadState with no case here leaves the layouts as the recycled view last
                // had them.
                switch (this.downloadState) {
                    case 0:
                        // In the menu state the business area expands with an animation on every
                        // bind of the current row, and download views are hidden.
                        ShowLayoutAnimation anim1 = new ShowLayoutAnimation(ringHolder.businessLayout);
                        ringHolder.businessLayout.startAnimation(anim1);
                        ringHolder.businessLayout.setVisibility(View.VISIBLE);
                        ringHolder.menuLayout.setVisibility(View.VISIBLE);
                        ringHolder.downloadLayout.setVisibility(View.GONE);
                        ringHolder.downloadProgressLayout.setVisibility(View.GONE);
                        boolean equal = position == currentPosition;
                        if (equal && item != null) {
                            MyApplication app = MyApplication.getInstance();
                            TextView cmcText = ringHolder.setColorRingText;
                            TextView cmText = ringHolder.setColorRingText;
                            TextView cnetText = ringHolder.setShareText;
                            TextView cnText = ringHolder.setShareText;
                            RingLabelHelper.setColorRingLabels(app, cmcText, cmText, false, item.isCoolRingRes(), canSetColorRing(item));
                        }
                        break;
                    case 1:
                        ringHolder.businessLayout.setVisibility(View.VISIBLE);
                        ringHolder.menuLayout.setVisibility(View.GONE);
                        ringHolder.downloadLayout.setVisibility(View.VISIBLE);
                        ringHolder.downloadProgressLayout.setVisibility(View.VISIBLE);
                        // The download views are shown with the last stored progress, so
                        // updateProgress can change them later without a rebind.
                        ringHolder.downloadProgressText.setText(ProgressFormatUtil.formatProgress(this.downloadProgress, this.downloadMax));
                        ringHolder.downloadProgressBar.setMax(this.downloadMax);
                        ringHolder.downloadProgressBar.setProgress(this.downloadProgress);
                        ringHolder.downloadControlIcon.setImageResource(R.drawable.btn_download_control_pause);
                        break;
                    case 2:
                        ringHolder.businessLayout.setVisibility(View.VISIBLE);
                        ringHolder.menuLayout.setVisibility(View.GONE);
                        ringHolder.downloadLayout.setVisibility(View.VISIBLE);
                        ringHolder.downloadProgressLayout.setVisibility(View.VISIBLE);
                        ringHolder.downloadControlIcon.setImageResource(R.drawable.btn_download_control_start);
                        break;
                }
            } else {
                setIndexVisible(ringHolder, true);

                // A row that has just lost the selection starts the collapse animation once, then
                // clears pendingAnimPosition so later binds of that row do not animate again.
                if (position == pendingAnimPosition) {
                    HideLayoutAnimation anim2 = new HideLayoutAnimation(ringHolder.businessLayout);
                    ringHolder.businessLayout.startAnimation(anim2);
                    pendingAnimPosition = -1;
                } else {
                    ringHolder.businessLayout.setVisibility(View.GONE);
                }

                ringHolder.businessLayout.setVisibility(View.GONE);
            }

            // Each listener is created once per view, stored in the view's tag and rebound to this
            // position and item, so a recycled view reuses its listener and always acts on the row
            // now shown.
            MoreClickListener moreClickListener = (MoreClickListener) ringHolder.showMoreText.getTag();
            if (moreClickListener == null) {
                moreClickListener = new MoreClickListener(this, (byte) 0);
                ringHolder.showMoreText.setTag(moreClickListener);
            }
            moreClickListener.bind(position, item);
            ringHolder.showMoreText.setOnClickListener(moreClickListener);

            TitleClickListener titleClickListener = (TitleClickListener) ringHolder.titleLayout.getTag();
            if (titleClickListener == null) {
                titleClickListener = new TitleClickListener(this, (byte) 0);
                ringHolder.titleLayout.setTag(titleClickListener);
            }
            titleClickListener.bind(position, item);
            ringHolder.titleLayout.setOnClickListener(titleClickListener);

            PlayButtonClickListener playListener = (PlayButtonClickListener) ringHolder.playButton.getTag();
            if (playListener == null) {
                playListener = new PlayButtonClickListener(this, (byte) 0);
                ringHolder.playButton.setTag(playListener);
            }

            playListener.bind(position, item);
            ringHolder.playButton.setOnClickListener(playListener);

            // The action listeners are attached only for the expanded row while itemListener is
            // set. Each action's view is shown or hidden according to what the item allows.
            if (this.currentPosition >= 0 && position == this.currentPosition && position >= 0 && itemListener != null) {
                if (canSetColorRing(item)) {
                    ColorRingClickListener colorRingClickListener = (ColorRingClickListener) ringHolder.setColorRingText.getTag();
                    if (colorRingClickListener == null) {
                        colorRingClickListener = new ColorRingClickListener(this, (byte) 0);
                        ringHolder.setColorRingText.setTag(colorRingClickListener);
                    }
                    colorRingClickListener.bind(position, item);
                    ringHolder.setColorRingText.setVisibility(View.VISIBLE);
                    ringHolder.setColorRingText.setOnClickListener(colorRingClickListener);
                } else {
                    ringHolder.setColorRingText.setVisibility(View.GONE);
                }

                if (item.isCanSetLocal()) {
                    LocalSetClickListener localSetClickListener = (LocalSetClickListener) ringHolder.setDownloadRingText.getTag();
                    if (localSetClickListener == null) {
                        localSetClickListener = new LocalSetClickListener(this, (byte) 0);
                        ringHolder.setDownloadRingText.setTag(localSetClickListener);
                    }
                    localSetClickListener.bind(position, item);
                    ringHolder.setDownloadRingText.setVisibility(View.VISIBLE);
                    ringHolder.setDownloadRingText.setOnClickListener(localSetClickListener);
                } else {
                    ringHolder.setDownloadRingText.setVisibility(View.GONE);
                }

                // The download action needs both the adapter's showLocalSetting flag and the
                // item's local-set permission. The local-ring action needs only the item's
                // permission.
                if (showLocalSetting && item.isCanSetLocal()) {
                    DownloadClickListener downloadClickListener = (DownloadClickListener) ringHolder.setDownloadText.getTag();
                    if (downloadClickListener == null) {
                        downloadClickListener = new DownloadClickListener(this, (byte) 0);
                        ringHolder.setDownloadText.setTag(downloadClickListener);
                    }
                    downloadClickListener.bind(position, item);
                    ringHolder.setDownloadText.setVisibility(View.VISIBLE);
                    ringHolder.setDownloadText.setOnClickListener(downloadClickListener);
                } else {
                    ringHolder.setDownloadText.setVisibility(View.GONE);
                }

                if (item.isCanShare()) {
                    ShareClickListener shareClickListener = (ShareClickListener) ringHolder.setShareText.getTag();
                    if (shareClickListener == null) {
                        shareClickListener = new ShareClickListener(this, (byte) 0);
                        ringHolder.setShareText.setTag(shareClickListener);
                    }
                    shareClickListener.bind(position, item);
                    ringHolder.setShareText.setVisibility(View.VISIBLE);
                    ringHolder.setShareText.setOnClickListener(shareClickListener);
                } else {
                    ringHolder.setShareText.setVisibility(View.GONE);
                }

                DownloadControlClickListener downloadControlClickListener = (DownloadControlClickListener) ringHolder.downloadControlIcon.getTag();
                if (downloadControlClickListener == null) {
                    downloadControlClickListener = new DownloadControlClickListener(this, (byte) 0);
                    ringHolder.downloadControlIcon.setTag(downloadControlClickListener);
                }
                downloadControlClickListener.bind(position, item);
                ringHolder.downloadControlIcon.setOnClickListener(downloadControlClickListener);
            } else {
                // Rows that are not expanded, or that have no itemListener, lose their action
                // listeners, so a recycled view cannot fire actions for a row it no longer shows.
                ringHolder.menuLayout.setOnClickListener(null);
                ringHolder.setColorRingText.setOnClickListener(null);
                ringHolder.setDownloadRingText.setOnClickListener(null);
                ringHolder.setShareText.setOnClickListener(null);
                ringHolder.downloadProgressLayout.setOnClickListener(null);
                ringHolder.downloadControlIcon.setOnClickListener(null);
                ringHolder.downloadProgressText.setOnClickListener(null);
            }


            // The delete listener is bound on every row, whatever its selection state.
            DeleteClickListener deleteClickListener = (DeleteClickListener) ringHolder.deleteText.getTag();
            if (deleteClickListener == null) {
                deleteClickListener = new DeleteClickListener(this, (byte) 0);
                ringHolder.deleteText.setTag(deleteClickListener);
            }

            deleteClickListener.bind(position, item);
            ringHolder.deleteText.setOnClickListener(deleteClickListener);
        }

    }

    // Shows either the rank index (visible == true) or the play button in its place.
    private static void setIndexVisible(RingListViewHolder ringHolder, boolean visible) {
        if (visible) {
            ringHolder.playButton.setVisibility(View.GONE);
            ringHolder.indexText.setVisibility(View.VISIBLE);
        } else {
            ringHolder.playButton.setVisibility(View.VISIBLE);
            ringHolder.indexText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the download file path from title, app name and singer, in the form
     * title_appname_singer plus the suffix of the given URL. It returns null when both title and
     * singer are empty.
     */
    private static String buildCachePath(RingResItem ringResItem, String audioUrl) {
        String title = ringResItem.getTitle();
        String singer = ringResItem.mSinger;
        if (StringUtils.isEmpty(title) && StringUtils.isEmpty(singer)) {
            return null;
        }
        String title1 = title;
        if (StringUtils.isNotEmpty(title1)) {
            // Each '*' becomes 'x' before the name is passed to FileNameHelper.
            title1 = title1.replaceAll("[*]", "x");
        }
        String artist = singer;
        if (StringUtils.isNotEmpty(artist)) {
            artist = artist.replaceAll("[*]", "x");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(title1);
        sb.append("_");
        sb.append(MyApplication.getInstance().getString(R.string.app_name));
        sb.append("_");
        sb.append(artist);
        String cacheFilePath = FileNameHelper.toFileName(sb.toString()) + StringUtil2.getSuffix(audioUrl);

        if (cacheFilePath == null) {
            return null;
        }

        StoragePathHelper.getInstance();
        // The file name is appended directly to the download directory string, so that string has
        // to end with the path separator.
        return StoragePathHelper.getDownloadDir() + cacheFilePath;
    }

    /**
     * Packs bit flags: 1 for a cool ring, or else 2 if a color ring can be set, plus 8 for the hot
     * icon and 4 for the new icon. Example: a cool, new item gives 1 + 4 = 5, and a settable, hot
     * item gives 2 + 8 = 10.
     */
    private static int getRingTypeFlags(RingResItem resItem) {
        int result = 0;
        if (resItem.isCoolRingRes()) {
            result = 0 + 1;
        } else if (canSetColorRing(resItem)) {
            result = 0 + 2;
        }
        int result2 = result;
        if (resItem.isHotIcon()) {
            result2 = result + 8;
        }
        int result3 = result2;
        if (resItem.isNewIcon()) {
            result3 = result2 + 4;
        }
        return result3;
    }

    /**
     * The operator is 0 when there is no config or the user is not logged in, so the item decides
     * using that default. A null item always gives false.
     */
    private static boolean canSetColorRing(RingResItem resItem) {
        ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
        int op = 0;
        if (configInfo != null && configInfo.isLogin()) {
            op = configInfo.getOperator();
        }
        return resItem != null && resItem.isCanSetColorRing(op);
    }

    /**
     * Returns false when no config is loaded.
     */
    private static boolean isDiyRingUser() {
        ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
        return configInfo != null && configInfo.isDiyRingUser2();
    }

    /**
     * Removes one row; the delete button of a row calls this.
     */
    final void removeItem(int position) {
        // Indexes out of range and a null list are ignored. After a removal all rows are rebound,
        // so the rows after the removed one are renumbered and their listeners get fresh
        // positions.
        if (ringItems != null && position >= 0 && position < ringItems.size()) {
            ringItems.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, to match the guard in onBindViewHolder.
        if (ringItems == null) {
            return 0;
        }

        return ringItems.size();
    }

    /**
     * Looks up every row view once when the holder is created, so binds can reach them without
     * searching. It also keeps the adapter that created it.
     */
    public static class RingListViewHolder extends RecyclerView.ViewHolder {
        public TextView downloadProgressText;
        final RingListAdapter adapter;
        public View businessLayout;
        public TextView deleteText;
        public ProgressBar downloadProgressBar;
        public ImageView downloadControlIcon;
        public View downloadProgressLayout;
        public View downloadLayout;
        public TextView indexText;
        public TextView playTimes;
        public View menuLayout;
        public PlayButton playButton;
        public TextView setColorRingText;
        public TextView setDownloadRingText;
        public TextView setDownloadText;
        public TextView setShareText;
        public TextView showMoreText;
        public TextView singerText;
        public MultiLineTextView titleText;
        public View titleLayout;

        public RingListViewHolder(RingListAdapter adapter1, View view) {
            super(view);
            this.adapter = adapter1;
            this.titleLayout = view.findViewById(R.id.ringitem_title_layout);
            this.playButton = (PlayButton) view.findViewById(R.id.ringitem_play_btn);
            this.playTimes = (TextView) view.findViewById(R.id.play_times);
            this.indexText = (TextView) view.findViewById(R.id.ringitem_index);
            this.singerText = (TextView) view.findViewById(R.id.ringitem_singer);
            this.titleText = (MultiLineTextView) view.findViewById(R.id.ringitem_title);
            this.businessLayout = view.findViewById(R.id.work_business_layout);
            this.menuLayout = view.findViewById(R.id.work_menu_layout);
            this.setColorRingText = (TextView) view.findViewById(R.id.work_set_colorring);
            this.setDownloadRingText = (TextView) view.findViewById(R.id.work_set_download_ring);
            this.setDownloadText = (TextView) view.findViewById(R.id.work_set_download);
            this.setShareText = (TextView) view.findViewById(R.id.work_set_share);
            // The adapter's showMoreFlag is read while the holder is built.
            boolean showMoreAction = adapter1.showMoreFlag;
            this.showMoreText = (TextView) view.findViewById(R.id.work_show_more);
            this.deleteText = (TextView) view.findViewById(R.id.work_set_delete);
            this.downloadLayout = view.findViewById(R.id.work_download_layout);
            this.downloadProgressLayout = view.findViewById(R.id.work_downloadprogress_layout);
            this.downloadControlIcon = (ImageView) view.findViewById(R.id.work_download_control);
            this.downloadProgressText = (TextView) view.findViewById(R.id.work_download_progress_text);
            this.downloadProgressBar = (ProgressBar) view.findViewById(R.id.work_download_progressdlg_pb);
        }
    }
}
