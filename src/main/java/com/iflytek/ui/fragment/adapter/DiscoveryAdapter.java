/*
 * Builds a fixed list of discovery menu rows and shows them in a RecyclerView. The constructor
 * fills items once through initData. A type-9 row is added only when NotifyUtils reports support,
 * and a type-8 feedback row only when the app configs carry a non-blank feedback URL and title;
 * rows of types 5, 6 and 7 are always added. getItemViewType sends type 9 to a play-capable layout
 * and types 1–8 to the plain row layout, and onBindViewHolder fills each row and reuses click,
 * switch and play listeners kept in view tags. Callers mark the playing row with setPlayingItem
 * and update the type-9 row with updateNotifyItem; both store state and request a rebind, and
 * playButtonSetState then reads the shared PlayerService to choose what the button shows.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.control.AlwaysMarqueeTextView;
import com.iflytek.control.PlayButton;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult$FeedBackConfig;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.ringdiyclient.commonlibrary.view.divider.DividerDrawableProvider;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.WebViewActivity;
import com.iflytek.ui.data.DiscoveryItem;
import com.iflytek.ui.fragment.minetab.viewholder.MineTabPlayViewHolder;
import com.iflytek.utility.BrowserUtils;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.NotifyUtils;
import com.iflytek.utility.StringUtil2;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DividerDrawableProvider {
    /**
     * Rows in display order, built by initData; bind positions index this list directly.
     */
    public List<DiscoveryItem> items = new ArrayList<>();
    /**
     * Offset added to list indexes when notifying changes in setPlayingItem and updateNotifyItem;
     * it starts at 0 and nothing in this class changes it.
     */
    public int headerCount = 0;
    public Context context;
    AdapterListener listener;
    /**
     * -1 means no row is marked as playing; playButtonSetState compares this with the bound
     * position.
     */
    private int playingPosition = -1;
    private PlayableItem playingItem;
    /**
     * Pixel sizes are computed once in the constructor, from 26dp for the play button and 23dp for
     * the icon.
     */
    private int playButtonSize;
    private int coverSize;
    /**
     * Set by initData from the app configs; the title and URL also become the type-8 row's title
     * and the page that openFeedBackPage opens.
     */
    QueryConfigsResult$FeedBackConfig feedBackConfig;
    String innerWebTitle = "";
    String feedBackUrl = "";

    // Opens the feedback page either in the in-app web view or in an external browser
    static void openFeedBackPage(DiscoveryAdapter adapter) {
        // Requires feedBackConfig to be set, which initData does only when the app configs contain
        // a feedback config.
        if (adapter.feedBackConfig.isOpenInnerWeb()) {
            Intent intent = new Intent(adapter.context, WebViewActivity.class);
            intent.putExtra("url", adapter.feedBackUrl);
            intent.putExtra("key_title", adapter.innerWebTitle);
            adapter.context.startActivity(intent);
        } else {
            BrowserUtils.openUrl(adapter.context, adapter.feedBackUrl);
        }
    }

    /**
     * A position at or beyond getItemCount is ignored, and the old playing state is kept. With
     * headerCount 0 and position 2, only row 2 is rebound. Passing -1 clears the mark and
     * refreshes every row, because -1 names no single row to update.
     */
    public final void setPlayingItem(PlayableItem item, int position) {
        if (position < getItemCount()) {
            this.playingPosition = position;
            this.playingItem = item;
            if (position != -1) {
                notifyItemChanged(this.headerCount + position);

            } else {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Changes only the first type-9 row: it sets the subtitle text and whether the play button
     * shows, then rebinds that row at its index plus headerCount. Nothing happens if the row was
     * never added because notifications are unsupported.
     */
    public final void updateNotifyItem(String text, boolean isOn) {
        for (DiscoveryItem item : this.items) {
            if (item.type == 9) {
                item.desc = text;
                item.showPlayButton = isOn;
                notifyItemChanged(this.items.indexOf(item) + this.headerCount);
                break;
            }
        }
    }

    /**
     * Returns the index of the first row with the given type, or -1 when no row has it.
     */
    public final int indexOfType(int type) {
        for (DiscoveryItem item : this.items) {
            if (item.type == type) {
                return this.items.indexOf(item);
            }
        }
        return -1;
    }

    /**
     * initData reads string resources through context, so the context must be usable before the
     * constructor finishes.
     */
    public DiscoveryAdapter(Context context, AdapterListener listener) {
        this.context = context;
        this.listener = listener;
        playButtonSize = DensityUtils.dip2px(26f, context);
        coverSize = DensityUtils.dip2px(23f, context);
        initData();
    }

    private void initData() {
        new NotifyUtils();
        // When supported, this row is added first and so sits at index 0.
        if (NotifyUtils.isSupported()) {
            DiscoveryItem item = new DiscoveryItem(9, R.drawable.ico_discovery_notifi,
                    context.getString(R.string.mine_tab_notifi_ring), null);
            items.add(item);
        }
        DiscoveryItem disturbItem = new DiscoveryItem(5, R.drawable.ico_no_disturb,
                context.getString(R.string.avoid_disturb_model), context.getString(R.string.avoid_disturb_model_subtext));
        // The status text reflects the no-disturb mWorking flag at construction time only; nothing
        // here refreshes it later.
        if (MyApplication.getInstance().getPhoneNoDisturb()
                .mWorking) {
            disturbItem.statusText = this.context.getString(R.string.no_disturb_working);
        } else {
            disturbItem.statusText = this.context.getString(R.string.no_disturb_shutdown);
        }
        // These flags make onBindViewHolder show both the subtitle and the status text for this
        // row.
        disturbItem.showDesc = true;
        disturbItem.showStatus = true;
        items.add(disturbItem);

        DiscoveryItem faceItem = new DiscoveryItem(6, R.drawable.ico_ringtone_face,
                context.getString(R.string.discovery_ringtone_face), null);
        // The status text is empty and the description hidden, so the row shows only its icon and
        // title.
        faceItem.statusText = "";
        faceItem.showDesc = false;
        items.add(faceItem);

        DiscoveryItem vipItem = new DiscoveryItem(7, R.drawable.icon_vip,
                context.getString(R.string.discovery_free_vip), null);
        vipItem.statusText = "";
        vipItem.showDesc = false;
        items.add(vipItem);

        // A null configs result or a missing feedback config leaves isFeedback false, so no
        // feedback row is added.
        QueryConfigsResult result = MyApplication.getInstance().getConfigs();
        boolean isFeedback = false;
        if (result != null && result.mFeedBackConfig != null) {
            this.feedBackConfig = result.mFeedBackConfig;
            innerWebTitle = this.feedBackConfig.text;
            feedBackUrl = this.feedBackConfig.texturl;
            // Both values are required. For example, a texturl of only spaces counts as blank, and
            // then the row is skipped.
            if (StringUtil2.isNotBlank(feedBackUrl) && StringUtils.isNotEmpty((CharSequence) innerWebTitle)) {
                isFeedback = true;
            }
        }
        // When present, the feedback row is added last.
        if (isFeedback) {
            DiscoveryItem c = new DiscoveryItem(8, R.drawable.ico_demand_questionnaire, innerWebTitle, null);
            c.statusText = "";
            c.showDesc = false;
            items.add(c);
        }

    }

    /**
     * Tries the hinted index first as a quick path, then falls back to a scan for the first row of
     * that type. An out-of-range index goes straight to the scan, and the method returns null when
     * no row matches.
     */
    public final DiscoveryItem findItemByType(int index, int type) {
        if (index >= 0 && index < this.items.size()) {
            DiscoveryItem item = this.items.get(index);
            if (item.type == type) {
                return item;
            }
        }

        for (DiscoveryItem item : this.items) {
            if (item.type == type) {
                return item;
            }
        }

        return null;
    }

    /**
     * Position 0 (or a negative value) gets def_list_divider; every later position gets
     * recommend_list_divider.
     */
    @Override
    public final Drawable getDividerDrawable(int position) {
        if (position <= 0) {
            return this.context.getResources().getDrawable(R.drawable.def_list_divider);
        } else {
            return this.context.getResources().getDrawable(R.drawable.recommend_list_divider);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // View type 2 inflates the play layout, sizes its icon to a coverSize square and sets the
        // text sizes in sp (unit 2). Every other view type gets the plain discovery row.
        switch (viewType) {
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.mine_tab_play_layout, null);
                MineTabPlayViewHolder playHolder = new MineTabPlayViewHolder(view);
                ViewGroup.LayoutParams layoutParams = playHolder.iconColorring.getLayoutParams();
                layoutParams.width = coverSize;
                layoutParams.height = coverSize;
                playHolder.curCaller.setTextSize(2, 14f);
                playHolder.curCaller.setTextColor(context.getResources().getColor(R.color.alarm_setting_label_text_color1));
                playHolder.curColoringName.setTextSize(2, 12f);
                playHolder.curColoringName.setTextColor(context.getResources().getColor(R.color.setting_item_text_color1));
                holder = playHolder;
                break;
            default:
                view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.discovery_item_layout, null, false);
                holder = new DiscoveryViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Types 1–8 map to view type 1 and type 9 to view type 2. Any other type falls to super,
        // which returns 0; that gets a plain row from onCreateViewHolder, but onBindViewHolder's
        // switch has no case for it.
        switch (items.get(position).type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                type = 1;
                break;
            case 9:
                type = 2;
                break;
            default:
                type = super.getItemViewType(position);
                break;
        }

        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                DiscoveryViewHolder viewHolder = (DiscoveryViewHolder) holder;
                DiscoveryItem item = items.get(position);
                // Every visibility and text is set on each bind because holders are recycled
                // between rows.
                viewHolder.labelImage.setImageResource(item.iconRes);
                viewHolder.titleText.setText(item.title);
                viewHolder.descText.setVisibility(item.showDesc ? View.VISIBLE : View.GONE);
                viewHolder.descText.setText(item.desc);
                viewHolder.statusImage.setVisibility(item.showStatusIcon ? View.VISIBLE : View.GONE);
                viewHolder.statusImage.setImageResource(
                        item.statusIconOn ? R.drawable.discovery_item_open : R.drawable.discovery_item_off);
                viewHolder.statusText.setText(item.showStatus ? item.statusText : "");
                // item click
                ItemClickListener clickListener = (ItemClickListener) viewHolder.baseView.getTag();
                if (clickListener == null) {
                    clickListener = new ItemClickListener(this, (byte) 0);
                    viewHolder.baseView.setTag(clickListener);
                }
                clickListener.update(position, item);
                viewHolder.baseView.setOnClickListener(clickListener);
                // item switch
                ItemSwitchListener switchListener = (ItemSwitchListener) viewHolder.statusImage.getTag();
                if (switchListener == null) {
                    switchListener = new ItemSwitchListener(this, (byte) 0);
                    viewHolder.statusImage.setTag(switchListener);
                }
                switchListener.update(position, item);
                viewHolder.statusImage.setOnClickListener(switchListener);
                break;
            case 2:
                MineTabPlayViewHolder recommendHolder = (MineTabPlayViewHolder) holder;
                item = items.get(position);
                recommendHolder.curCaller.setText(item.title);
                recommendHolder.curColoringName.setText(item.desc);
                recommendHolder.iconColorring.setImageResource(item.iconRes);
                recommendHolder.listDivider.setBackgroundResource(R.drawable.recommend_list_divider);

                //play button
                if (item.showPlayButton) {
                    recommendHolder.playColorring.setVisibility(View.VISIBLE);
                    recommendHolder.playColorring.setContentSize(playButtonSize);
                    recommendHolder.playColorring.setPauseBgImg(R.drawable.cur_ring_stop);
                    recommendHolder.playColorring.setPlayStatusIcon(R.drawable.cur_ring_play);
                    PlayButton playButton = recommendHolder.playColorring;
                    AlwaysMarqueeTextView marqueeTextView = recommendHolder.curColoringName;
                    playButtonSetState(position, playButton, marqueeTextView);
                } else {
                    recommendHolder.playColorring.setVisibility(View.GONE);
                }

                // item click
                clickListener = (ItemClickListener) recommendHolder.curColorringLayout.getTag();
                if (clickListener == null) {
                    clickListener = new ItemClickListener(this, (byte) 0);
                    recommendHolder.curColorringLayout.setTag(clickListener);
                }
                clickListener.update(position, item);
                recommendHolder.curColorringLayout.setOnClickListener(clickListener);
                // item switch
                switchListener = (ItemSwitchListener) recommendHolder.setColorring.getTag();
                if (switchListener == null) {
                    switchListener = new ItemSwitchListener(this, (byte) 0);
                    recommendHolder.setColorring.setTag(switchListener);
                }
                switchListener.update(position, item);
                recommendHolder.setColorring.setOnClickListener(switchListener);

                // 播放
                PlayButtonClickListener clck = (PlayButtonClickListener) recommendHolder.playColorring.getTag();
                if (clck == null) {
                    clck = new PlayButtonClickListener(this, (byte) 0);
                    recommendHolder.playColorring.setTag(clck);
                }
                clck.position = position;
                clck.item = item;
                recommendHolder.playColorring.setOnClickListener(clck);
                break;
        }
    }

    // Shows playing, preparing or idle state on the play button of the given row
    private void playButtonSetState(int position, PlayButton playButton, AlwaysMarqueeTextView marqueeTextView) {
        if (playButton == null) {
            return;
        }
        playButton.setPauseBgImg(R.drawable.cur_ring_stop);
        boolean isPlaying = false;
        boolean isPreparing = false;
        // Only the row at playingPosition with a non-null playingItem can show an active state,
        // and it must be the same instance as the service's currentItem. Example: position 0 is
        // marked, the state is PREPARE and the items match, so showLoading runs and the title
        // scrolls.
        if (position == playingPosition && playingItem != null) {
            PlayerService service = MyApplication.getInstance().getPlayerService();
            if (service != null) {
                PlayableItem currentItem = service.currentItem;
                PlayState state = service.playbackEngine.getPlayState();
                isPlaying = state == PlayState.PLAYING && playingItem == currentItem;
                isPreparing = playingItem == currentItem && (state == PlayState.PREPARE || state == PlayState.OPENING);
                // Local items never show the loading state, even while PREPARE or OPENING.
                if (currentItem instanceof LocalPlayableItem) {
                    isPreparing = false;
                }
            } else {
                // Without a player service the row falls back to a still, end-ellipsized title.
                marqueeTextView.setFocus(false);
                marqueeTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
        if (isPlaying) {
            // isPlaying can be true only when the service was non-null above, so the duration read
            // here comes from that same service.
            playButton.showRoundProgress(MyApplication.getInstance().getPlayerService().getDuration());
            marqueeTextView.setFocus(true);
            marqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else if (isPreparing) {
            playButton.showLoading();
            marqueeTextView.setFocus(true);
            marqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            playButton.setPlayStatusIcon(R.drawable.cur_ring_play);
            marqueeTextView.setFocus(false);
            marqueeTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public int getItemCount() {
        // Both a null list and an empty list report 0 rows.
        return (this.items != null && !this.items.isEmpty()) ? this.items.size() : 0;
    }

    /**
     * Finds the views of discovery_item_layout once per holder. baseView takes the row click and
     * statusImage takes the switch click.
     */
    public class DiscoveryViewHolder extends RecyclerView.ViewHolder {
        public ImageView labelImage;
        public View baseView;
        public TextView titleText;
        public TextView descText;
        public TextView statusText;
        public ImageView statusImage;

        public DiscoveryViewHolder(View view) {
            super(view);
            baseView = view.findViewById(R.id.discovery_base_view);
            labelImage = (ImageView) view.findViewById(R.id.item_label_iv);
            statusText = (TextView) view.findViewById(R.id.item_status_tv);
            statusImage = (ImageView) view.findViewById(R.id.is_item_status_iv);
            titleText = (TextView) view.findViewById(R.id.item_title_tv);
            descText = (TextView) view.findViewById(R.id.item_desc_tv);
        }

    }
}
