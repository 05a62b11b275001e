/*
 * Builds and binds the rows of a RecyclerView list: a business-count header, a label row, then one
 * row for each entry of four parallel resource arrays. Rows showing current rings carry a play
 * button that is synced to the app's player service. The constructor converts a 26dp size to
 * pixels and fills the item list once. After that, callers push data in through setBusinessCounts,
 * updateItemText and updatePlayStatus; each finds an item, changes it and asks the RecyclerView to
 * rebind the affected positions. getItemViewType maps each item's type to one of four view codes,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder copies item fields into
 * views and attaches one reusable click listener per clickable view.
 */
package com.iflytek.ui.fragment.minetab;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.control.AlwaysMarqueeTextView;
import com.iflytek.control.PlayButton;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.ringdiyclient.commonlibrary.view.divider.DividerDrawableProvider;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.NumberFormatHelper;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NotifyUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;

/**
 * Also supplies a divider drawable for each position through DividerDrawableProvider. It must be
 * constructed with an Activity context, because the constructor casts the context to read display
 * metrics.
 */
public class MineTabAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        DividerDrawableProvider {

    /**
     * The four arrays are read in parallel by index in initItems, so they must keep the same
     * order. Index i of each array describes one row, and each tag value is passed to the
     * MineTabItem constructor together with the title and description resources.
     */
    private int[] tagIds = new int[] { 3, 4, 6, 5, 8, 9, 14 };
    /**
     * Icon resource for row i, copied onto the item after it is constructed.
     */
    private int[] iconIds = new int[] { R.drawable.mypage_rings,
            R.drawable.mypage_cur_ring, R.drawable.mypage_cur_alarm,
            R.drawable.mypage_messages, R.drawable.icon_weather_alarm,
            R.drawable.mine_diy_icon, R.drawable.ic_set, };
    private int[] titleIds = new int[] { R.string.ring,
            R.string.mine_tab_phone_ring, R.string.mine_tab_alarm_ring,
            R.string.mine_tab_sms_ring, R.string.mine_tab_weather_alarm,
            R.string.mine_tab_diy, R.string.setup };
    /**
     * Description string for row i; several rows share the same resource.
     */
    private int[] descriptionIds = new int[] { R.string.empty_string,
            R.string.gender_none, R.string.gender_none, R.string.gender_none,
            R.string.discovery_weather_desc, R.string.mine_tab_diy_desc,
            R.string.empty_string };
    MineTabListener listener;
    /**
     * Pixel size of the play button content, computed once from 26dp in the constructor and
     * applied on every bind of a play row.
     */
    private int contentSize;
    /**
     * Adapter position whose row should reflect the player. The value -1 matches no row, so no
     * play button shows progress until updatePlayStatus is called.
     */
    private int playingIndex = -1;
    /**
     * Item reported as playing by the last updatePlayStatus call. It is compared by reference
     * against the player service's current item.
     */
    private PlayableItem currentPlayable;
    private Context context;
    /**
     * Added to a list index before notifying the RecyclerView, so list index i is reported as
     * adapter position i + headerOffset. It starts at 0 and is not changed by this class.
     */
    int headerOffset = 0;
    /**
     * Rows in display order. The list is built once in initItems and never replaced, so
     * getItemCount is simply its size.
     */
    private ArrayList<MineTabItem> items = new ArrayList<MineTabItem>();

    public MineTabAdapter(Context context, MineTabListener listener) {
        this.context = context;
        this.listener = listener;
        // applyDimension converts 26dp to pixels using the display density: density 2.0 gives 52
        // and density 3.0 gives 78. The cast throws if the context is not an Activity.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        contentSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 26, metrics);
        // 构造数据源
        initItems();
    }

    /**
     * Fills items in a fixed order: header at position 0, label at 1, then the array rows from
     * position 2 on. It is called once from the constructor; calling it again would append
     * duplicate rows.
     */
    private void initItems() {
        // 业务item初始化
        MineTabItem headerItem = new MineTabItem();
        // Built with the no-argument constructor; setBusinessCounts later looks for type 1
        // starting at position 0.
        items.add(headerItem);
        // 当前铃声label初始化
        MineTabItem labelItem = new MineTabItem(
                context.getString(R.string.mine_tab_cur_local_ring_label), "");
        // Label row at position 1, built from a string resource.
        items.add(labelItem);
        // 各模块item初始化
        int length = titleIds.length;
        // Runs titleIds.length times, so tagIds, iconIds and descriptionIds must each be at least
        // that long or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < length; i++) {
            MineTabItem item = new MineTabItem(context, tagIds[i], titleIds[i],
                    descriptionIds[i]);
            // Set before the skip checks, but it only matters for rows that are added.
            item.iconRes = iconIds[i];
            // Items of type 8 are never added, so they never reach the list or any position count.
            if (item.type == 8) {
                continue;
            }
            // For type 6 the NotifyUtils check only decides which branch adds the item; both
            // branches add it.
            if (item.type == 6) {
                new NotifyUtils();
                if (NotifyUtils.isSupported()) {
                    items.add(item);
                    continue;
                }
            }
            items.add(item);
        }
    }

    /**
     * Stores the four header counts on the item found from position 0 for type 1, then rebinds
     * only that row. The numbers are shown by onBindViewHolder case 100, so they appear only after
     * the notify triggers a rebind.
     */
    public final void setBusinessCounts(int showCount, int makeCount,
            int myLoveRingCount, int myDownloadCount) {
        MineTabItem mineTabItem = findItemByType(0, 1);
        if (mineTabItem != null) {
            mineTabItem.showCount = showCount;
            mineTabItem.makeCount = makeCount;
            mineTabItem.loveCount = myLoveRingCount;
            mineTabItem.downloadCount = myDownloadCount;
            // indexOf finds the item's list index, and headerOffset shifts it to an adapter
            // position.
            notifyItemChanged(headerOffset + items.indexOf(mineTabItem));
        }
    }

    /**
     * Checks the item at position first. It scans the whole list for the first item of the
     * requested type only when that slot is null or holds another type. A position outside
     * 0..size-1 returns null without scanning, even when an item of that type exists.
     */
    private MineTabItem findItemByType(int position, int type) {
        MineTabItem mineTabItem = null;
        if (position >= 0 && position < getItemCount()) {
            mineTabItem = items.get(position);
            if (mineTabItem == null || mineTabItem.type != type) {
                for (MineTabItem item : items) {
                    if (item.type == type) {
                        mineTabItem = item;
                        break;
                    }
                }
            }
        }
        return mineTabItem;
    }

    /**
     * Linear scan that returns the list index of the first item with the given type, or -1 when
     * none matches. headerOffset is not added to the result.
     */
    public final int indexOfItemType(int type) {
        for (MineTabItem item : items) {
            if (item.type == type) {
                int index = items.indexOf(item);
                return index;
            }
        }
        return -1;
    }

    /**
     * Records which row is playing and which item it plays, then rebinds the play rows so
     * syncPlayBtnStatus can redraw their buttons. The where argument is only logged.
     */
    public final void updatePlayStatus(PlayableItem currentItem, int position,
            String where) {
        LogUtils.log("minetab", "updatePlayableItemPlayStatus: where:" + where);
        // Only an upper bound is checked, so a negative position such as -1 is stored as is and
        // then matches no row.
        if (position < getItemCount()) {
            playingIndex = position;
            currentPlayable = currentItem;
            // Rebinds five rows starting at position 2, that is positions 2 through 6. Rows at
            // position 7 and beyond are not refreshed by this call.
            notifyItemRangeChanged(2, 5);
        }
    }

    /**
     * Sets the subtitle of the item found by findItemByType and whether its play button shows,
     * then rebinds that row. Type 3 also gets its title rebuilt from the session config; every
     * other type gets cleaned text.
     */
    public final void updateItemText(int position, int type, CharSequence text,
            boolean focus) {
        MineTabItem tabItem = findItemByType(position, type);
        if (tabItem != null) {
            if (type != 3) {
                // Null text becomes an empty string, so the emptiness check below handles both
                // cases.
                String temp = text == null ? "" : text.toString();
                // Empty text is replaced by a fixed placeholder string.
                if (StringUtils.isEmpty((CharSequence) temp)) {
                    temp = "未知";
                } else {
                    // Everything from the first underscore followed by the app name onward is cut
                    // off. For example, with app name X, "Song_X.mp3" becomes "Song"; text without
                    // that marker is kept whole.
                    String stringToRmove = "_"
                            + MyApplication.getInstance().getString(
                                    R.string.app_name);
                    if (temp.contains(stringToRmove)) {
                        temp = temp.substring(0, temp.indexOf(stringToRmove));
                    }
                }
                tabItem.subTitle = temp;
            } else {
                // For type 3 the text is stored unchanged, with no null or empty handling.
                tabItem.subTitle = text;
                // 获取caller
                String caller = null;
                // The title is a fixed prefix, followed by a space and the caller only when the
                // config exists, the user is logged in and a caller is present. If any of those is
                // missing, the title falls back to the prefix alone.
                ConfigInfo config = AppSession.getInstance().getConfigInfo();
                if (config != null) {
                    boolean isLogin = config.isLogin();
                    boolean hasCaller = config.hasCaller();
                    if (isLogin && hasCaller) {
                        caller = "彩铃 "
                                + config.getCaller();
                    } else {
                        caller = "彩铃";
                    }
                } else {
                    caller = "彩铃";
                }
                tabItem.title = caller;
            }
            // Read by onBindViewHolder to show or hide the play button on this row.
            tabItem.showPlayButton = focus;
            // Uses the list index of the found item rather than the passed position, because
            // findItemByType may have found the item somewhere else.
            notifyItemChanged(items.indexOf(tabItem) + headerOffset);
        }
    }

    /**
     * Inflates one of four layouts keyed by the codes from getItemViewType. Inflating with a null
     * parent means the layout_ attributes on the XML root are not applied against the
     * RecyclerView. An unknown code returns null, but getItemViewType never produces one.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 100:// 业务堆
                View headerView = LayoutInflater.from(context).inflate(
                        R.layout.mine_tab_business_layout, null);
                viewHolder = new MineTabBusinessViewHolder(this, headerView);
                break;

            case 200:// 当前铃声标签
                View labelView = LayoutInflater.from(context).inflate(
                        R.layout.mine_tab_label_layout, null);
                viewHolder = new MineTabLabelViewHolder(this, labelView);
                break;

            case 300:// 当前铃声
                View playView = LayoutInflater.from(context).inflate(
                        R.layout.mine_tab_play_layout, null);
                viewHolder = new MineTabPlayViewHolder(this, playView);
                break;

            // Normal rows, used for every item type that is not mapped to another code.
            case 400:
                View nromalView = LayoutInflater.from(context).inflate(
                        R.layout.mine_tab_normal_item_layout, null);
                viewHolder = new MineTabNormalViewHolder(this, nromalView);
                break;

            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Maps item types to view codes: 1 to 100, 2 to 200, 3 through 6 to 300, and anything else to
     * 400. The position is used directly as a list index, without headerOffset.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 400;
        MineTabItem item = items.get(position);
        switch (item.type) {
            case 1:
                type = 100;
                break;

            case 2:
                type = 200;
                break;

            case 3:
            case 4:
            case 5:
            case 6:
                type = 300;
                break;

            default:
                type = 400;
                break;
        }
        return type;
    }

    /**
     * Re-derives the view code from the position and checks the holder class before casting, so a
     * holder of another class is left unbound instead of throwing. Code 200 has no case, so the
     * label holder is not bound here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
            int position) {
        switch (getItemViewType(position)) {
        // 业务统计：展示，制作，最爱铃声，下载
            case 100:
                if (viewHolder instanceof MineTabBusinessViewHolder) {
                    MineTabItem item = items.get(position);
                    ((MineTabBusinessViewHolder) viewHolder).showCount
                            .setText(NumberFormatHelper.formatCount(item.showCount));
                    // Each count's new-marker uses INVISIBLE rather than GONE, so the header
                    // layout keeps its space whether or not a marker shows.
                    if (AppStateManager.getInstance().hasNewShow) {
                        ((MineTabBusinessViewHolder) viewHolder).showNew
                                .setVisibility(View.VISIBLE);
                    } else {
                        ((MineTabBusinessViewHolder) viewHolder).showNew
                                .setVisibility(View.INVISIBLE);
                    }
                    ((MineTabBusinessViewHolder) viewHolder).makeCount
                            .setText(NumberFormatHelper.formatCount(item.makeCount));
                    if (AppStateManager.getInstance().hasNewMake) {
                        ((MineTabBusinessViewHolder) viewHolder).makeNew
                                .setVisibility(View.VISIBLE);
                    } else {
                        ((MineTabBusinessViewHolder) viewHolder).makeNew
                                .setVisibility(View.INVISIBLE);
                    }
                    ((MineTabBusinessViewHolder) viewHolder).myLoveRingCount
                            .setText(NumberFormatHelper.formatCount(item.loveCount));
                    // The love marker shows if either of two flags is set.
                    if (AppStateManager.getInstance().hasNewLove
                            || AppStateManager.getInstance().hasNewLoveRing) {
                        ((MineTabBusinessViewHolder) viewHolder).loveNew
                                .setVisibility(View.VISIBLE);
                    } else {
                        ((MineTabBusinessViewHolder) viewHolder).loveNew
                                .setVisibility(View.INVISIBLE);
                    }
                    ((MineTabBusinessViewHolder) viewHolder).myDownloadCount
                            .setText(NumberFormatHelper.formatCount(item.downloadCount));
                    if (AppStateManager.getInstance().hasNewDownload) {
                        ((MineTabBusinessViewHolder) viewHolder).downloadNew
                                .setVisibility(View.VISIBLE);
                    } else {
                        ((MineTabBusinessViewHolder) viewHolder).downloadNew
                                .setVisibility(View.INVISIBLE);
                    }

                    // 展示列表
                    MineTabItemClickListener showClick = (MineTabItemClickListener) ((MineTabBusinessViewHolder) viewHolder).showLayout
                            .getTag();
                    // Each clickable view keeps its listener in its tag, so a recycled holder
                    // reuses the same instance and only refreshes its data. The same pattern
                    // repeats for every clickable view below.
                    if (showClick == null) {
                        showClick = new MineTabItemClickListener(this);
                        ((MineTabBusinessViewHolder) viewHolder).showLayout
                                .setTag(showClick);
                    }
                    // setData passes the view id along with the item and position. All four header
                    // areas share one listener class and differ only in that id.
                    showClick
                            .setData(item, position,
                                    ((MineTabBusinessViewHolder) viewHolder).showLayout
                                            .getId());
                    ((MineTabBusinessViewHolder) viewHolder).showLayout
                            .setOnClickListener(showClick);
                    // 制作列表
                    MineTabItemClickListener makeClick = (MineTabItemClickListener) ((MineTabBusinessViewHolder) viewHolder).makeLayout
                            .getTag();
                    if (makeClick == null) {
                        makeClick = new MineTabItemClickListener(this);
                        ((MineTabBusinessViewHolder) viewHolder).makeLayout
                                .setTag(makeClick);
                    }
                    makeClick.setData(
                            item,
                            position,
                            ((MineTabBusinessViewHolder) viewHolder).makeLayout
                                    .getId());
                    ((MineTabBusinessViewHolder) viewHolder).makeLayout
                            .setOnClickListener(makeClick);
                    // 最爱铃声
                    MineTabItemClickListener loveClick = (MineTabItemClickListener) ((MineTabBusinessViewHolder) viewHolder).myLoveRingLayout
                            .getTag();
                    if (loveClick == null) {
                        loveClick = new MineTabItemClickListener(this);
                        ((MineTabBusinessViewHolder) viewHolder).myLoveRingLayout
                                .setTag(loveClick);
                    }
                    loveClick
                            .setData(item,
                                    position,
                                    ((MineTabBusinessViewHolder) viewHolder).myLoveRingLayout
                                            .getId());
                    ((MineTabBusinessViewHolder) viewHolder).myLoveRingLayout
                            .setOnClickListener(loveClick);
                    // 下载
                    MineTabItemClickListener downClick = (MineTabItemClickListener) ((MineTabBusinessViewHolder) viewHolder).myDownloadLayout
                            .getTag();
                    if (downClick == null) {
                        downClick = new MineTabItemClickListener(this);
                        ((MineTabBusinessViewHolder) viewHolder).myDownloadLayout
                                .setTag(downClick);
                    }
                    downClick
                            .setData(item,
                                    position,
                                    ((MineTabBusinessViewHolder) viewHolder).myDownloadLayout
                                            .getId());
                    ((MineTabBusinessViewHolder) viewHolder).myDownloadLayout
                            .setOnClickListener(downClick);
                }
                break;

        // 当前铃声：彩铃，来电铃声，闹钟铃声，短信铃声
            case 300:
                if (viewHolder instanceof MineTabPlayViewHolder) {
                    MineTabItem item = items.get(position);
                    ((MineTabPlayViewHolder) viewHolder).curCaller
                            .setText(item.title);
                    ((MineTabPlayViewHolder) viewHolder).curColoringName
                            .setText(item.subTitle);
                    ((MineTabPlayViewHolder) viewHolder).colorringIcon
                            .setImageResource(item.iconRes);

                    // The button is configured and synced only when the item asks for it;
                    // otherwise it is GONE. Its click listener is still attached further below
                    // either way.
                    if (item.showPlayButton) {
                        ((MineTabPlayViewHolder) viewHolder).playColorringButton
                                .setVisibility(View.VISIBLE);
                        ((MineTabPlayViewHolder) viewHolder).playColorringButton
                                .setContentSize(contentSize);
                        ((MineTabPlayViewHolder) viewHolder).playColorringButton
                                .setPauseBgImg(R.drawable.cur_ring_stop);
                        ((MineTabPlayViewHolder) viewHolder).playColorringButton
                                .setPlayStatusIcon(R.drawable.cur_ring_play);
                        // Chooses between round progress, loading and the idle play icon for this
                        // position, and sets the title scrolling to match.
                        syncPlayBtnStatus(position,
                                ((MineTabPlayViewHolder) viewHolder).playColorringButton,
                                ((MineTabPlayViewHolder) viewHolder).curColoringName);
                    } else {
                        ((MineTabPlayViewHolder) viewHolder).playColorringButton
                                .setVisibility(View.GONE);
                    }
                    // The divider is hidden at position 2, which is the first row after the header
                    // and label that initItems adds.
                    if (position == 2) {
                        ((MineTabPlayViewHolder) viewHolder).dividerView
                                .setVisibility(View.GONE);
                    } else {
                        ((MineTabPlayViewHolder) viewHolder).dividerView
                                .setVisibility(View.VISIBLE);
                    }
                    // 基本布局
                    MineTabItemClickListener rootClick = (MineTabItemClickListener) ((MineTabPlayViewHolder) viewHolder).curColorringLayout
                            .getTag();
                    // Four listeners are kept on a play row: the whole layout, the set text, the
                    // play button and the name. Each is given its own view id.
                    if (rootClick == null) {
                        rootClick = new MineTabItemClickListener(this);
                        ((MineTabPlayViewHolder) viewHolder).curColorringLayout
                                .setTag(rootClick);
                    }
                    rootClick
                            .setData(item,
                                    position,
                                    ((MineTabPlayViewHolder) viewHolder).curColorringLayout
                                            .getId());
                    ((MineTabPlayViewHolder) viewHolder).curColorringLayout
                            .setOnClickListener(rootClick);
                    // 设置按钮
                    MineTabItemClickListener setRingClick = (MineTabItemClickListener) ((MineTabPlayViewHolder) viewHolder).setColorringText
                            .getTag();
                    if (setRingClick == null) {
                        setRingClick = new MineTabItemClickListener(this);
                        ((MineTabPlayViewHolder) viewHolder).setColorringText
                                .setTag(setRingClick);
                    }
                    setRingClick
                            .setData(item,
                                    position,
                                    ((MineTabPlayViewHolder) viewHolder).setColorringText
                                            .getId());
                    ((MineTabPlayViewHolder) viewHolder).setColorringText
                            .setOnClickListener(setRingClick);
                    // 播放按钮
                    MineTabItemClickListener playClick = (MineTabItemClickListener) ((MineTabPlayViewHolder) viewHolder).playColorringButton
                            .getTag();
                    if (playClick == null) {
                        playClick = new MineTabItemClickListener(this);
                        ((MineTabPlayViewHolder) viewHolder).playColorringButton
                                .setTag(playClick);
                    }
                    playClick
                            .setData(item,
                                    position,
                                    ((MineTabPlayViewHolder) viewHolder).playColorringButton
                                            .getId());
                    ((MineTabPlayViewHolder) viewHolder).playColorringButton
                            .setOnClickListener(playClick);
                    // 彩铃名
                    MineTabItemClickListener coloringRingClick = (MineTabItemClickListener) ((MineTabPlayViewHolder) viewHolder).curColoringName
                            .getTag();
                    if (coloringRingClick == null) {
                        coloringRingClick = new MineTabItemClickListener(this);
                        ((MineTabPlayViewHolder) viewHolder).curColoringName
                                .setTag(coloringRingClick);
                    }
                    coloringRingClick
                            .setData(item,
                                    position,
                                    ((MineTabPlayViewHolder) viewHolder).curColoringName
                                            .getId());
                    ((MineTabPlayViewHolder) viewHolder).curColoringName
                            .setOnClickListener(coloringRingClick);
                }
                break;

        // 普通item显示
            case 400:
                if (viewHolder instanceof MineTabNormalViewHolder) {
                    MineTabItem item = items.get(position);
                    ((MineTabNormalViewHolder) viewHolder).callShowTitle
                            .setText(item.title);
                    // The visibility checks avoid calling setVisibility when the state already
                    // matches. An empty subtitle collapses the line with GONE.
                    if (StringUtils.isEmpty(item.subTitle)) {
                        if (((MineTabNormalViewHolder) viewHolder).subTitle
                                .getVisibility() != View.GONE) {
                            ((MineTabNormalViewHolder) viewHolder).subTitle
                                    .setVisibility(View.GONE);
                        }
                    } else {
                        if (((MineTabNormalViewHolder) viewHolder).subTitle
                                .getVisibility() != View.VISIBLE) {
                            ((MineTabNormalViewHolder) viewHolder).subTitle
                                    .setVisibility(View.VISIBLE);
                        }
                        ((MineTabNormalViewHolder) viewHolder).subTitle
                                .setText(item.subTitle);
                    }
                    ((MineTabNormalViewHolder) viewHolder).callShowIcon
                            .setImageResource(item.iconRes);

                    // Same tag-held listener reuse as the other rows, keyed to the row's root
                    // layout id.
                    MineTabItemClickListener usualItemClick = (MineTabItemClickListener) ((MineTabNormalViewHolder) viewHolder).callShowLayout
                            .getTag();
                    if (usualItemClick == null) {
                        usualItemClick = new MineTabItemClickListener(this);
                        ((MineTabNormalViewHolder) viewHolder).callShowLayout
                                .setTag(usualItemClick);
                    }
                    usualItemClick
                            .setData(item,
                                    position,
                                    ((MineTabNormalViewHolder) viewHolder).callShowLayout
                                            .getId());
                    ((MineTabNormalViewHolder) viewHolder).callShowLayout
                            .setOnClickListener(usualItemClick);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 同步播放按钮的状态
     * 
     * @param index 当前项的位置
     * @param player 播放按钮
     * @param titleText 铃声名
     */
    private void syncPlayBtnStatus(int index, PlayButton player,
            AlwaysMarqueeTextView titleText) {
        // A null button leaves everything untouched. isPlaying and isBuffing default to false, so
        // any row other than playingIndex, or any row while currentPlayable is null, falls through
        // to the idle branch with the play icon and a truncated, non-scrolling title.
        if (player != null) {
            player.setPauseBgImg(R.drawable.cur_ring_stop);
            PlayerService playerService = null;
            PlayableItem playableItem = null;
            PlayState playbackState = null;
            boolean isPlaying = false;
            boolean isBuffing = false;
            // For example, after updatePlayStatus(item, 3, ...) only position 3 reaches the player
            // checks; positions 2, 4, 5 and 6 show the idle state.
            if (index == playingIndex && currentPlayable != null) {
                LogUtils.log("minetab",
                        "syncPlayBtnStatus: playing index:" + playingIndex
                                + " current index:" + index);
                playerService = MyApplication.getInstance()
                        .getPlayerService();
                // Playing and buffering both require the service's current item to be the very
                // same object as currentPlayable, compared with ==, so an equal but distinct item
                // counts as neither.
                if (playerService != null) {
                    playableItem = playerService.currentItem;
                    playbackState = playerService.playbackEngine
                            .getPlayState();
                    // 音频正在播放中，且继续播放音频资源与当前一致
                    isPlaying = playbackState == PlayState.PLAYING
                            && currentPlayable == playableItem;
                    // 音频准备或打开中，显示缓冲
                    isBuffing = currentPlayable == playableItem
                            && (playbackState == PlayState.PREPARE || playbackState == PlayState.OPENING);
                    // Local items never show the loading spinner, even while the player is
                    // preparing or opening.
                    if (playableItem instanceof LocalPlayableItem) {
                        isBuffing = false;
                    }
                } else {
                    // With no service the title is stopped and truncated here, and the idle branch
                    // below then sets the same state again.
                    titleText.setFocus(false);
                    titleText.setEllipsize(TextUtils.TruncateAt.END);
                }
            }

            // Progress is drawn from the service's position. This branch runs only when the
            // service was found non-null above.
            if (isPlaying) {// 正在播放
                player.showRoundProgress(MyApplication.getInstance()
                        .getPlayerService().getPosition());
                titleText.setFocus(true);
                titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                // Buffering also scrolls the title, so the name moves while the ring loads.
                if (isBuffing) {// 正在缓冲
                    player.showLoading();
                    //加载过程中，边滚动
                    titleText.setFocus(true);
                    titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    player.setPlayStatusIcon(R.drawable.cur_ring_play);
                    titleText.setFocus(false);
                    titleText.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        }
    }

    /**
     * Positions 0 through 5 get one divider and every later position gets another. The drawable is
     * loaded from resources on each call.
     */
    @Override
    public final Drawable getDividerDrawable(int position) {
        Drawable drawable = null;
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                drawable = context.getResources().getDrawable(
                        R.drawable.def_list_divider);
                break;

            default:
                drawable = context.getResources().getDrawable(
                        R.drawable.recommend_list_divider);
                break;
        }
        return drawable;
    }

    @Override
    public int getItemCount() {
        // items is assigned when the adapter is constructed and never set to null, so the null
        // check does not trigger in this class. An empty list returns 0, the same as size would.
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    /**
     * Holds the four count texts, their new-markers and their clickable layouts, each looked up
     * once by id.
     */
    public static class MineTabBusinessViewHolder extends RecyclerView.ViewHolder{

        public TextView showCount;
        public TextView makeCount;
        public TextView myLoveRingCount;
        public TextView myDownloadCount;

        public View showLayout;
        public View makeLayout;
        public View myLoveRingLayout;
        public View myDownloadLayout;

        public View showNew;
        public View makeNew;
        public View loveNew;
        public View downloadNew;
        final MineTabAdapter adapter;
        public MineTabBusinessViewHolder(MineTabAdapter adapter, View rootView) {
            super(rootView);
            this.adapter = adapter;
            showCount = (TextView) rootView.findViewById(R.id.show_count);
            makeCount = (TextView) rootView.findViewById(R.id.make_count);
            myLoveRingCount = (TextView) rootView.findViewById(R.id.mylove_ring_count);
            myDownloadCount = (TextView) rootView.findViewById(R.id.mydownload_count);

            makeNew = rootView.findViewById(R.id.make_new);
            loveNew = rootView.findViewById(R.id.love_new);
            downloadNew = rootView.findViewById(R.id.download_new);
            showNew = rootView.findViewById(R.id.show_new);

            showLayout = rootView.findViewById(R.id.show_layout);
            makeLayout = rootView.findViewById(R.id.make_layout);
            myLoveRingLayout = rootView.findViewById(R.id.mylove_ring_layout);
            myDownloadLayout = rootView.findViewById(R.id.mydownload_layout);
        }
    }

    /**
     * Holds only the label text view; onBindViewHolder has no case that binds it.
     */
    public static class MineTabLabelViewHolder extends RecyclerView.ViewHolder {
        public TextView labelText;
    	final MineTabAdapter adapter;
        public MineTabLabelViewHolder(MineTabAdapter adapter, View rootView) {
            super(rootView);
            this.adapter = adapter;
            labelText = (TextView)rootView.findViewById(R.id.label_tv);
        }
    }

    /**
     * Views are looked up once per inflation, so binding does not repeat findViewById calls.
     */
    public static class MineTabNormalViewHolder extends RecyclerView.ViewHolder{
        public ImageView callShowIcon;
        public TextView callShowTitle;
        public TextView avoidDisturbStatus;
        public View callShowLayout;
        public TextView subTitle;
        public View callShowMakeNew;
        final MineTabAdapter adapter;
        public MineTabNormalViewHolder(MineTabAdapter adapter, View rootView) {
            super(rootView);
            this.adapter = adapter;
            callShowLayout = rootView.findViewById(R.id.callshow_layout);
            callShowIcon = (ImageView)rootView.findViewById(R.id.icon_callshow);
            callShowTitle = (TextView)rootView.findViewById(R.id.callshow_title);
            subTitle = (TextView) rootView.findViewById(R.id.sub_title_tv);
            avoidDisturbStatus = (TextView) rootView.findViewById(R.id.avoid_disturb_status);
            callShowMakeNew = rootView.findViewById(R.id.call_show_make_new);
        }
    }

    /**
     * dividerView is toggled per position in onBindViewHolder, and curColoringName is the marquee
     * text whose scrolling syncPlayBtnStatus turns on and off.
     */
    public static class MineTabPlayViewHolder extends RecyclerView.ViewHolder{
        public View curColorringLayout;
        public TextView setColorringText;
        public PlayButton playColorringButton;
        public TextView curCaller;
        public AlwaysMarqueeTextView curColoringName;
        public ImageView colorringIcon;
        public View dividerView;
        final MineTabAdapter adapter;
        public MineTabPlayViewHolder(MineTabAdapter adapter, View rootView) {
            super(rootView);
            this.adapter = adapter;
            dividerView = rootView.findViewById(R.id.list_divider);
            curColorringLayout = rootView.findViewById(R.id.cur_colorring_layout);
            setColorringText = (TextView)rootView.findViewById(R.id.set_colorring);
            playColorringButton = (PlayButton)rootView.findViewById(R.id.play_colorring);
            colorringIcon = (ImageView)rootView.findViewById(R.id.icon_colorring);
            curCaller = (TextView)rootView.findViewById(R.id.cur_caller);
            curColoringName = (AlwaysMarqueeTextView)rootView.findViewById(R.id.cur_coloring_name);
        }
    }
}
