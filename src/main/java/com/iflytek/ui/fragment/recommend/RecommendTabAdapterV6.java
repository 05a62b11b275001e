/*
 * Feeds a RecyclerView of recommendation sections, one Colres per row, choosing a holder layout
 * from the row's type string and filling it from that row's sub-lists. Row holders for most types
 * are taken from the shared ViewHolderPool, flagged as used, and are only inflated when the pool
 * has no free one. Binding reads adapter-wide state: focusRow/focusCol pick the one ring cell that
 * shows its action menu, playingRow/playingCol with playingItem drive the play indicator, and
 * downloadState picks between the menu and the download controls. Callers update that state
 * through setFocus, setPlaying, setDownloadState and setPendingOffset, then rely on a rebind to
 * show it. Click handling goes to listener objects cached in view tags, so a recycled view rebinds
 * its existing listener instead of allocating a new one.
 */
package com.iflytek.ui.fragment.recommend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.ringdiyclient.commonlibrary.view.divider.DividerDrawableProvider;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ringitemdownload.RingItemDownloader;
import com.iflytek.ringitemdownload.RingItemDownloaderImpl;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.ads.AdManager;
import com.iflytek.ui.fragment.recommend.listeners.ItemEventListener;
import com.iflytek.ui.fragment.recommend.listeners.RecommendActionListener;
import com.iflytek.ui.fragment.recommend.viewholder.AdmobNativeExpressViewHolder;
import com.iflytek.ui.fragment.recommend.viewholder.AlbumGridChildHolder;
import com.iflytek.ui.fragment.recommend.viewholder.AlbumGridItemHolder;
import com.iflytek.ui.fragment.recommend.viewholder.AlbumRowItemHolder;
import com.iflytek.ui.fragment.recommend.viewholder.ColItemViewHolder;
import com.iflytek.ui.fragment.recommend.viewholder.DefaultViewHolder;
import com.iflytek.ui.fragment.recommend.viewholder.KuRingSubjectItemHolder;
import com.iflytek.ui.fragment.recommend.viewholder.MusicianChildHolder;
import com.iflytek.ui.fragment.recommend.viewholder.MusicianItemHolder;
import com.iflytek.ui.fragment.recommend.viewholder.RingChildItemHolder;
import com.iflytek.ui.fragment.recommend.viewholder.RingItemCell;
import com.iflytek.ui.fragment.recommend.viewholder.ShortCutItemHolder;
import com.iflytek.ui.fragment.recommend.viewholder.ViewHolderPool;
import com.iflytek.ui.helper.DownloadChecker;
import com.iflytek.ui.helper.NumberFormatHelper;
import com.iflytek.ui.helper.RingLabelHelper;
import com.iflytek.ui.viewentity.adapter.ClickBlocker;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Also supplies per-position divider drawables to a divider decoration through
 * DividerDrawableProvider.
 */
public class RecommendTabAdapterV6 extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> implements DividerDrawableProvider {

	/**
	 * Built from the application context in the constructor rather than the Context passed in, so
	 * inflation is not tied to that caller's context.
	 */
	private LayoutInflater inflater;
	
    /**
     * Play-count icon, sized to 16dp square once in the constructor and reused as the top compound
     * drawable of every ring cell's play-count text.
     */
    private Drawable drawable = null;
	private Context context;
	/**
	 * Only ever read here, and only while false, so the export-to-local button stays hidden unless
	 * other code sets it.
	 */
	private boolean showLocalDownload = false;
	RecommendActionListener actionListener;
	List<Colres> colresList;
	/**
	 * Adapter position of the row whose ring is playing, and that ring's index within the row; -1
	 * means none.
	 */
	int selectedRowFocus = -1;
	int hasLoaded = 0;
	int playingRow = -1;
	int playingCol = -1;
	/**
	 * Index within the focused row of the ring cell that shows its operation menu; -1 means no
	 * cell is focused.
	 */
	int focusCol = -1 ;
	/**
	 * Adapter position of the row holding the focused ring cell; -1 means none.
	 */
	int focusRow = -1;
	/**
	 * Read by the focused cell's bind: 1 shows the download control with a pause image, 2 shows it
	 * with a start image, 0 shows the action menu.
	 */
	int downloadState = 0;
	/**
	 * Compared by identity with the player service's current item, so the indicator only animates
	 * for this exact object.
	 */
	PlayableItem playingItem = null;
	ItemEventListener eventListener;
	RowClickHelper rowClickHelper;
	int viewMode = 0;
	private int pendingOffsetX = 0;
    private int pendingOffsetY = 0;
    
    /**
     * Stores the offsets and refreshes one row only when a cell is focused. The refreshed position
     * is focusRow + 1, one past the focused row: with focusRow 3 it notifies position 4.
     */
    public final void setPendingOffset(int nowX, int nowY) {
    	pendingOffsetX = (nowX);
        pendingOffsetY = (nowY);
        if ((focusCol >= 0) && (focusRow >= 0)) {
        	notifyItemChanged(focusRow + 1);
        }
    }
    
    /**
     * Positions of existing rows run from 0 to getItemCount() - 1, so only a position equal to the
     * count gets the default list divider; every other position gets the recommend divider.
     */
    @Override
	public Drawable getDividerDrawable(int itemPosition) {
		if(itemPosition == getItemCount() ){
			return context.getResources().getDrawable(R.drawable.def_list_divider);
		}else{
			return context.getResources().getDrawable(R.drawable.recommend_list_divider);
		}
	}
    
    /**
     * Sets viewMode to 1, and creates the RowClickHelper with a back reference to this adapter.
     */
    public RecommendTabAdapterV6(Context context2, List<Colres> colresList, RecommendActionListener actionListener) {
    	this.context = context2;
		this.colresList = colresList;
		this.actionListener = actionListener;
        this.viewMode = 1;
        inflater = LayoutInflater.from(MyApplication.getInstance().getApplicationContext());
        drawable = context.getResources().getDrawable(R.drawable.play_times_icon);
        // setBounds is required because the drawable is later applied with setCompoundDrawables,
        // which draws at the bounds already set rather than at intrinsic size.
        drawable.setBounds(0,0, DensityUtils.dip2px(16.0f, context), DensityUtils.dip2px(16.0f, context));
        rowClickHelper = new RowClickHelper(this, (byte) 0);
    }

	  /**
	   * Each pooled case walks its pool list, skips null entries and entries whose itemView
	   * carries tag_id_is_used set to true, marks the first free one as used, and removes it from
	   * the pool. Removing the entry means the pool never hands the same instance to two rows.
	   * Only when no free entry exists does ViewHolderPool.createViewHolder build a fresh one for
	   * that view type.
	   */
	  @Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		View view;
		RecyclerView.ViewHolder holder;
		// 优先复用缓存池中尚未被占用的 ViewHolder
		switch (viewType){
			case 8:
			{
				// Every admob row wraps the single view held by AdManager, so two such rows would
				// share one View object.
				view = AdManager.getInstance().admobExpressView;
				holder = new AdmobNativeExpressViewHolder(view);
				break;
			}
			case 2:
			{
				ViewHolderPool pool = ViewHolderPool.getInstance();
				holder = null;
				Iterator<AlbumRowItemHolder> iterator = pool.albumRowHolders.iterator();
				while (iterator.hasNext()) {
					AlbumRowItemHolder cached = iterator.next();
					if (cached == null) {
						continue;
					}
					Boolean used = (Boolean) cached.itemView.getTag(R.id.tag_id_is_used);
					if (used != null && used) {
						continue;
					}
					cached.itemView.setTag(R.id.tag_id_is_used, Boolean.valueOf(true));
					iterator.remove();
					holder = cached;
					break;
				}
				if (holder == null) {
					holder = ViewHolderPool.createViewHolder(viewType);
				}
				break;
			}
			case 3:
			{
				ViewHolderPool pool = ViewHolderPool.getInstance();
				holder = null;
				Iterator<AlbumGridItemHolder> iterator = pool.albumGridHolders.iterator();
				while (iterator.hasNext()) {
					AlbumGridItemHolder cached = iterator.next();
					if (cached == null) {
						continue;
					}
					Boolean used = (Boolean) cached.itemView.getTag(R.id.tag_id_is_used);
					if (used != null && used) {
						continue;
					}
					cached.itemView.setTag(R.id.tag_id_is_used, Boolean.valueOf(true));
					iterator.remove();
					holder = cached;
					break;
				}
				if (holder == null) {
					holder = ViewHolderPool.createViewHolder(viewType);
				}
				break;
			}
			case 5:
			{
				ViewHolderPool pool = ViewHolderPool.getInstance();
				holder = null;
				Iterator<MusicianItemHolder> iterator = pool.musicianHolders.iterator();
				while (iterator.hasNext()) {
					MusicianItemHolder cached = iterator.next();
					if (cached == null) {
						continue;
					}
					Boolean used = (Boolean) cached.itemView.getTag(R.id.tag_id_is_used);
					if (used != null && used) {
						continue;
					}
					cached.itemView.setTag(R.id.tag_id_is_used, Boolean.valueOf(true));
					iterator.remove();
					holder = cached;
					break;
				}
				if (holder == null) {
					holder = ViewHolderPool.createViewHolder(viewType);
				}
				break;
			}
			case 6:
				// Shortcut rows are never pooled; each created holder inflates its own layout with
				// no parent.
				view = inflater.inflate(R.layout.recommend_shortcut_layout, null);
				holder = new ShortCutItemHolder(view);
				break;

			// Types 7 and 4 share the subject pool, because both bind through
			// KuRingSubjectItemHolder.
			case 7:
			case 4:
			{
				ViewHolderPool pool = ViewHolderPool.getInstance();
				holder = null;
				Iterator<KuRingSubjectItemHolder> iterator = pool.subjectHolders.iterator();
				while (iterator.hasNext()) {
					KuRingSubjectItemHolder cached = iterator.next();
					if (cached == null) {
						continue;
					}
					Boolean used = (Boolean) cached.itemView.getTag(R.id.tag_id_is_used);
					if (used != null && used) {
						continue;
					}
					cached.itemView.setTag(R.id.tag_id_is_used, Boolean.valueOf(true));
					iterator.remove();
					holder = cached;
					break;
				}
				if (holder == null) {
					holder = ViewHolderPool.createViewHolder(viewType);
				}
				break;
			}

			case 1:
			{
				ViewHolderPool pool = ViewHolderPool.getInstance();
				holder = null;
				Iterator<RingChildItemHolder> iterator = pool.ringHolders.iterator();
				while (iterator.hasNext()) {
					RingChildItemHolder cached = iterator.next();
					if (cached == null) {
						continue;
					}
					Boolean used = (Boolean) cached.itemView.getTag(R.id.tag_id_is_used);
					if (used != null && used) {
						continue;
					}
					cached.itemView.setTag(R.id.tag_id_is_used, Boolean.valueOf(true));
					iterator.remove();
					holder = cached;
					break;
				}
				if (holder == null) {
					holder = ViewHolderPool.createViewHolder(viewType);
				}
				break;
			}

			// Reached by rows whose type matched no known string, since getItemViewType then falls
			// back to the base adapter's type 0.
			default:
				view = inflater.inflate(R.layout.recommend_item_layout, null);
				holder = new DefaultViewHolder(view);
				break;
		}
		return holder;
	}

	/**
	 * True only when the row holds more than number sub-entries. Example: with number 4 and five
	 * cols it returns true, so the header's "more" control stays visible.
	 */
	private static boolean hasColumnAt(Colres col, int number){
		return (col != null && !col.isEmpty() && col.cols.size() > number);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
        Colres colres = colresList.get(position);
        int viewType = getItemViewType(position);
        boolean hasMore = true;
        // Ring-list rows cast the holder both to ColItemViewHolder for the header and to
        // RingChildItemHolder for the cells, so the pooled ring holder has to be both.
        if (viewType == 1) {
			ColItemViewHolder colHolder = (ColItemViewHolder) holder;
			// Rows of this type get a change-others button with a larger text and a padded refresh
			// icon in the header. Every other ring-list type gets the standard more button. The
			// title falls back to a string resource when the row name is empty.
			if ("10060001".equals(colres.type)) {
				colHolder.itemTitle.setText(StringUtils.isEmpty(colres.name)
						? context.getString(R.string.guess_you_like) : colres.name);
				colHolder.itemRightBtn.setVisibility(View.VISIBLE);
				colHolder.itemRightBtn.setText(R.string.change_others_res);
				colHolder.itemRightBtn.setTextSize(2, 14);
				colHolder.itemRightBtn.setTextColor(context.getResources().getColor(R.color.seekring_aboutme_text_nor));
				colHolder.itemRightIcon.setImageResource(R.drawable.ico_change_others_res);
				colHolder.itemRightIcon.setVisibility(View.VISIBLE);
				int padding = DensityUtils.dip2px(4.0f, context);
				colHolder.itemRightIcon.setPadding(padding, 0, padding, 0);
			} else {
				colHolder.itemTitle.setText(colres.name);
				colHolder.itemRightBtn.setVisibility(View.VISIBLE);
				colHolder.itemRightBtn.setTextColor(context.getResources().getColor(R.color.setting_item_text_color1));
				colHolder.itemRightBtn.setText(R.string.category_more);
				colHolder.itemRightBtn.setTextSize(2, 12);
				colHolder.itemRightIcon.setVisibility(View.VISIBLE);
				colHolder.itemRightIcon.setImageResource(R.drawable.ico_col_item_more);
				colHolder.itemRightIcon.setPadding(0, 0, 0, 0);
			}

			// Holds the index of the last cell filled, not a count: five ring entries leave it at
			// 4, and one entry leaves it at 0.
			int showCount = 0;
			if (colres != null
					&& colres.wks != null
					&& !colres.wks.isEmpty()) {
				RingChildItemHolder itemHolder = (RingChildItemHolder) holder;
				// At most the first five ring entries are shown, each into the cell with the same
				// index.
				for (int i = 0; i < colres.wks.size()
						&& i < 5; i++) {
					showCount = i;
						RingResItem ringres = colres.wks.get(i);
						RingItemCell item;
						// Cells past the holder's itemCount are only logged. A cell that was
						// hidden for a shorter list is made visible again.
						if (i >= 0 && i < itemHolder.itemCount) {
							item = itemHolder.items[i];
							if (item.itemView.getVisibility() != View.VISIBLE) {
								item.itemView.setVisibility(View.VISIBLE);
							}
						} else {
							LogUtils.log("RingChildItemHolder",
									"getChildItemHolder: index out of bounds...");
							item = null;
						}
						item.indexText.setTextColor(context.getResources().getColor(R.color.index_color_2));// 颜色2
						item.indexText.setText(String.valueOf(i + 1));
						item.playCountText.setText(NumberFormatHelper.formatPlayCount(ringres.mPlayCount));
						item.playCountText.setCompoundDrawables(null, drawable, null, null);

						View itemView = item.itemView;
						ClickBlocker adapterClikeListener = (ClickBlocker) itemView
								.getTag(R.id.adapter_clike_listener_tag);
						// Installs a ClickBlocker as the whole cell's click listener when the
						// view's tag holds none.
						if (adapterClikeListener == null) {
							adapterClikeListener = new ClickBlocker();
							itemView.setOnClickListener(adapterClikeListener);
						}

						// 播放按钮
						PlayClickListener playClickListener = (PlayClickListener) item.playIcon
								.getTag();
						if (playClickListener == null) {
							playClickListener = new PlayClickListener(this, colres,
									position, i, ringres);
							item.playIcon.setTag(playClickListener);
						} else
							playClickListener.bind(position, i, ringres);
						item.playIcon.setOnClickListener(playClickListener);
	
						// 单体，播放铃声
						ItemPlayClickListener itemPlayClickListener = (ItemPlayClickListener) item.contentLayout
								.getTag();
						if (itemPlayClickListener != null) {
							itemPlayClickListener.bind(position, i, ringres);
						} else {
							itemPlayClickListener = new ItemPlayClickListener(
									this, colres, position, i, ringres);
							item.contentLayout.setTag(itemPlayClickListener);
						}
						// playRingAction
						item.contentLayout.setOnClickListener(itemPlayClickListener);
	
						// 单体，显示铃声详单		
						ItemDetailClickListener itemDetailClickListener = (ItemDetailClickListener) item.playStatusView
								.getTag();
						if (itemDetailClickListener != null) {
							itemDetailClickListener.bind(position, i, ringres);
						} else {
							itemDetailClickListener = new ItemDetailClickListener(
									this, colres, position, i, ringres);
							item.playStatusView.setTag(itemDetailClickListener);
						}
						// showRingDetailAction
						item.playStatusView.setOnClickListener(itemDetailClickListener);
	
						// Action buttons get listeners only on the focused cell, and only while an
						// actionListener exists. Every other cell has its action listeners
						// cleared, so stale handlers left from a recycled view cannot fire for a
						// different ring.
						if(focusCol >= 0 && i == focusCol && i >= 0  && focusRow >= 0 && position == focusRow && position >= 0 && actionListener != null){
							
								// 设置彩铃
								if (AlbumItemClickListener.getInstance().canSetColorRing(ringres)) {
									RingSetClickListener ringSetClickListener = (RingSetClickListener) item.setRingButton
											.getTag();
									if (ringSetClickListener == null) {
										ringSetClickListener = new RingSetClickListener(
												this, colres, position, i, ringres);
										item.setRingButton.setTag(ringSetClickListener);
									}else
										ringSetClickListener.bind(position, i, ringres);
									item.setRingButton.setVisibility(View.VISIBLE);
									item.setRingButton.setOnClickListener(ringSetClickListener);
								} else {
									item.setRingButton.setVisibility(View.GONE);
								}
	
								// 下载铃声
								if (ringres.isCanSetLocal()) {
									DownloadClickListener downloadClickListener = (DownloadClickListener) item.downloadButton
											.getTag();
									if (downloadClickListener != null) {
										downloadClickListener.bind(position, i, ringres);
									} else {
										downloadClickListener = new DownloadClickListener(
												this, colres, position, i, ringres);
										item.downloadButton.setTag(downloadClickListener);
									}
									// A fresh downloader is created on every focused bind, tied to
									// this cell's progress bar and status view, and tagged with
									// its row and column.
									RingItemDownloader downloader = new RingItemDownloaderImpl(
											item.downloadProgressBar, item.downloadStatusView);
									// 设置 item 在列表中的位置.
									downloader.setPosition(position, i);
									downloadClickListener.downloader = downloader;
									item.downloadButton.setVisibility(View.VISIBLE);
									item.downloadButton.setOnClickListener(downloadClickListener);
								} else {
									item.downloadButton.setVisibility(View.GONE);
								}
	
								// 导出文件到本地
								if (showLocalDownload && ringres.isCanSetLocal()) {
									LocalDownloadClickListener localDownloadClickListener = (LocalDownloadClickListener) item.localDownloadButton
											.getTag();
									if (localDownloadClickListener != null) {
										localDownloadClickListener.bind(position, i,
												ringres);
									} else {
										localDownloadClickListener = new LocalDownloadClickListener(
												this, colres, position, i, ringres);
										item.localDownloadButton.setTag(localDownloadClickListener);
									}
									RingItemDownloader downloader = new RingItemDownloaderImpl(
											item.downloadProgressBar, item.downloadStatusView);
									downloader.setPosition(position, i);
									localDownloadClickListener.downloader = downloader;
									item.localDownloadButton.setVisibility(View.VISIBLE);
									item.localDownloadButton.setOnClickListener(localDownloadClickListener);
								} else {
									item.localDownloadButton.setVisibility(View.GONE);
								}
	
								// 分享
								if (ringres.isCanShare()) {
										ShareActionListener shareActionListener = (ShareActionListener) item.shareButton
												.getTag();
										if (shareActionListener != null) {
											shareActionListener.bind(position, i, ringres);
										} else {
											shareActionListener = new ShareActionListener(
													this, colres, position, i, ringres);
											item.shareButton.setTag(shareActionListener);
										}
										item.shareButton.setVisibility(View.VISIBLE);
										item.shareButton.setOnClickListener(shareActionListener);
								} else {
									item.shareButton.setVisibility(View.GONE);
								}

							// 所选铃声的下载按钮
							ShareClickListener shareClickListener = (ShareClickListener) item.downloadControlButton
									.getTag();
							if (shareClickListener != null) {
								shareClickListener.bind(position, i, ringres);
							} else {
								shareClickListener = new ShareClickListener(
										this, colres, position, i, ringres);
								item.downloadControlButton.setTag(shareClickListener);
							}
							RingItemDownloader downloader = new RingItemDownloaderImpl(item.downloadProgressBar, item.downloadStatusView);
							// 设置 item 在列表中的位置.
							downloader.setPosition(position, i);
							shareClickListener.downloader = downloader;
							item.downloadControlButton.setOnClickListener(shareClickListener);

						}else{
								item.menuLayout.setOnClickListener(null);
								item.setRingButton.setOnClickListener(null);
								item.downloadButton.setOnClickListener(null);
								item.shareButton.setOnClickListener(null);
								item.downloadControlButton.setOnClickListener(null);
								item.downloadStatusView.setOnClickListener(null);
							}

						item.titleText.setMultiLinesText(ringres.getTitle(), AlbumItemClickListener
								.getInstance().getPriceMode(ringres), ringres.isSmsRing(),
								AlbumItemClickListener.getInstance().isVip());

						AlbumItemClickListener.getInstance();
						String singer = ringres.mSinger;
						String desc = ringres.mRingResDesc;
						// Builds the subtitle as singer alone, or "singer · description" when a
						// description exists; an empty singer with a description gives " ·
						// description".
						if (StringUtils.isEmpty(singer)) {
							singer = "";
						}
						if (!StringUtils.isEmpty(desc))
							singer = String.format("%1$s · %2$s",
									new Object[] { singer, desc });
						item.singerText.setText(singer);

						item.singerText.setVisibility(View.VISIBLE);

						// 设置播放标图
						boolean isPlaying = false;
						boolean isPreparing = false;
						// The indicator is live only for the cell recorded by setPlaying, and only
						// while the player's current item is that same object. PLAYING shows round
						// progress at the player position, PREPARE or OPENING shows loading, and a
						// local playable item never shows loading.
						if (playingRow == position && playingCol == i && playingItem != null) {
							PlayerService player = MyApplication.getInstance()
									.getPlayerService();
							if (player != null) {
								PlayableItem item1 = player.currentItem;
								PlayState state = player.playbackEngine.getPlayState();
								if (item1 == playingItem
										&& state == PlayState.PLAYING)
									isPlaying = true;
								if (item1 == playingItem
										&& (state == PlayState.PREPARE || state == PlayState.OPENING))
									isPreparing = true;
								if (player.currentItem instanceof LocalPlayableItem)
									isPreparing = false;
							}
						}

						if (isPlaying) {
							int pos = MyApplication.getInstance().getPlayerService()
									.getPosition();
							item.playStatusView.showRoundProgress(pos);
						} else if (isPreparing) {
							item.playStatusView.showLoading();
						} else {
							item.playStatusView.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
						}
						
						item.playStatusView.setPauseBgImg(R.drawable.kuring_ring_play_pause_normal);
						
						//显示按钮
						boolean isFocused = position == focusRow && i == focusCol ? true : false;
						if (!isFocused) {
							setPlayingVisible(item, true);
							item.operationLayout.setVisibility(View.GONE);
						} else {
							
							setPlayingVisible(item, false);
							
							if (ringres != null) {
								// 设置彩铃按钮变更, free sign, vip free sign
								String downloadText = context.getApplicationContext().getResources()
										.getString(R.string.work_menu_colorring);
								// The ring-setting label gains a formatted count only when the
								// ring can be set and its DIY count is neither empty nor "0".
								if (AlbumItemClickListener
										.getInstance().canSetColorRing(ringres)
										&& !StringUtils.isEmpty(ringres.mDiyRingCount)
										&& !"0".equals(ringres.mDiyRingCount)) {
									downloadText = String
											.format(context
													.getApplicationContext()
													.getResources()
													.getString(
															R.string.work_menu_colorring_with_nub),
													NumberFormatHelper
															.formatDiyCount(ringres.mDiyRingCount));
								}
								// Odd price modes from 1 to 13 append a suffix to the label: the
								// free sign for VIP users, the VIP-free sign otherwise. All other
								// modes leave the label unchanged.
								switch (AlbumItemClickListener.getPriceMode(ringres)) {
								case 1:
								case 3:
								case 5:
								case 7:
								case 9:
								case 11:
								case 13:
									if (AlbumItemClickListener.isVip()) {
										downloadText += context.getApplicationContext().getString(
														R.string.free_sign);
									} else {
										downloadText += context.getApplicationContext().getString(
														R.string.vip_free_sign);
									}
									break;
								default:
									break;
								}
								item.setRingButton.setText(downloadText);
								LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.setRingButton
										.getLayoutParams();
								// A label longer than three characters gets weight 1.1 instead of
								// 1.0, giving the set-ring button a larger share of the menu row.
								lp.weight = downloadText.length() > 3 ? 1.1f
										: 1.0f;

								// The ring counts as downloaded if either the local path for its
								// audio URL or the one for its AAC URL exists. Only when neither
								// does is the local download button enabled with the download
								// label.
								boolean exist = new DownloadChecker()
										.isDownloaded(context,
												AlbumItemClickListener.getInstance().getLocalPath(ringres,
														ringres.getAudioUrl()));
								if (!exist) {
									exist = new DownloadChecker()
											.isDownloaded(context,
													AlbumItemClickListener
															.getInstance().getLocalPath(ringres,
																	ringres.getAACUrl()));
									if (!exist) {
										item.localDownloadButton.setCompoundDrawablesWithIntrinsicBounds(
												0,
												R.drawable.btn_setwork_download,
												0, 0);
										item.localDownloadButton.setEnabled(true);
										item.localDownloadButton.setText("下载");
									} else {
										item.localDownloadButton.setCompoundDrawablesWithIntrinsicBounds(
												0,
												R.drawable.btn_setwork_downloaded,
												0, 0);
										item.localDownloadButton.setEnabled(false);
										item.localDownloadButton.setText("已下载");
									}
								} else {
									item.localDownloadButton.setCompoundDrawablesWithIntrinsicBounds(
											0,
											R.drawable.btn_setwork_downloaded, 0,
											0);
									item.localDownloadButton.setEnabled(false);
									item.localDownloadButton.setText("已下载");
								}
							}

							// downloadState applies only to the focused cell, because setPlaying
							// resets it to 0 whenever focus moves to another cell.
							switch (downloadState) {
							
							case 1:
								item.operationLayout.setVisibility(View.VISIBLE);
								item.menuLayout.setVisibility(View.GONE);
								item.downloadControlLayout.setVisibility(View.VISIBLE);
								item.downloadControlButton
										.setImageResource(R.drawable.btn_download_control_pause);
								break;
							case 2:
								item.operationLayout.setVisibility(View.VISIBLE);
								item.menuLayout.setVisibility(View.GONE);
								item.downloadControlLayout.setVisibility(View.VISIBLE);
								item.downloadControlButton
										.setImageResource(R.drawable.btn_download_control_start);
								break;
							// If the menu is already showing with the download control hidden,
							// this breaks early, skipping the relayout and the label refresh
							// below.
							case 0:
								if (item.operationLayout.getVisibility() == View.VISIBLE
										&& item.menuLayout.getVisibility() == View.VISIBLE
										&& item.downloadControlLayout.getVisibility() == View.GONE)
									break;
								item.operationLayout.setVisibility(View.VISIBLE);
								item.menuLayout.setVisibility(View.VISIBLE);
								item.downloadControlLayout.setVisibility(View.GONE);
								isFocused = position == focusRow
										&& i == focusCol;
								if (isFocused && ringres != null) {
									RingLabelHelper.showLabel(context, item.setRingButton, item.setRingButton,
											false, ringres.isCoolRingRes(),
											AlbumItemClickListener
													.getInstance().canSetColorRing(ringres));
								}
								break;
							default:
								break;
							}
						}
				}

				// Hides cells beyond the last filled index, so a row that had five rings and now
				// has two does not show three stale cells.
				itemHolder.syncItemViewShow(showCount);
				itemHolder.itemView.postInvalidate();
			}else{
				((RingChildItemHolder) holder).syncItemViewShow(-1);
			}
		 } else if (viewType == 5) {
			// Musician and album-grid rows show four entries, so the more control appears only
			// when there are at least five.
			hasMore = hasColumnAt(colres, 4);
			((ColItemViewHolder) holder).itemTitle.setText(colres.name);
			((ColItemViewHolder) holder).itemRightBtn.setVisibility(View.GONE);
			bindMusicianHolder((MusicianItemHolder) holder, colres, position);
		} else if (viewType == 3) {
			hasMore = hasColumnAt(colres, 4);
			((ColItemViewHolder) holder).itemTitle.setText(colres.name);
			((ColItemViewHolder) holder).itemRightBtn.setVisibility(View.GONE);
			bindAlbumGridHolder((AlbumGridItemHolder) holder, colres, position);
		} else if (viewType == 2) {
			// Album-row rows show three entries, so the more control appears only when there are
			// at least four.
			hasMore = hasColumnAt(colres, 3);

			((ColItemViewHolder) holder).itemTitle.setText(colres.name);
			((ColItemViewHolder) holder).itemRightBtn.setVisibility(View.GONE);
			bindAlbumRowHolder((AlbumRowItemHolder) holder, colres, position);
		} else if (viewType == 4) {
			((ColItemViewHolder) holder).itemTitle.setText(colres.name);
			((ColItemViewHolder) holder).itemRightBtn.setVisibility(View.GONE);
			// Subject rows never show the more control, and they bind only their first sub-entry
			// to the icon.
			hasMore = false;
			KuRingSubjectItemHolder subjectItemHolder = (KuRingSubjectItemHolder) holder;
			if (colres != null && !colres.isEmpty()) {
				Colres col = colres.cols.get(0);
				SimpleDraweeView iconView = subjectItemHolder.icon;
				loadImage(iconView, col.fimg);
				bindClickListener(iconView, position, 0, colres, col, true);
			}
		} else if (viewType == 7) {
			((ColItemViewHolder) holder).itemTitle.setText(colres.name);
			((ColItemViewHolder) holder).itemRightBtn.setVisibility(View.GONE);
			// Ad rows show the ad tag, stretch the image with FIT_XY, and use a new
			// ColTouchListener as both click and touch listener on every bind.
			hasMore = false;
			KuRingSubjectItemHolder subjectItemHolder = (KuRingSubjectItemHolder) holder;
			if (colres != null && !colres.isEmpty()) {
				Colres col = colres.cols.get(0);
				if (col != null) {
					SimpleDraweeView iconView = subjectItemHolder.icon;
					TextView adTag = subjectItemHolder.adTag;
					if (adTag != null) {
						adTag.setVisibility(View.VISIBLE);
					}
					iconView
							.getHierarchy()
							.setActualImageScaleType(
									ScalingUtils.ScaleType.FIT_XY);
					loadImage(iconView, col.fimg);
					ColTouchListener touchListener = new ColTouchListener(this, (byte) 0);
					touchListener.bind(position, 0, col);
					iconView.setOnClickListener(touchListener);
					iconView.setOnTouchListener(touchListener);
				}
			}
		} else if (viewType == 6) {
			// Shortcut rows skip the header phase entirely, because of the viewType != 6 check
			// below.
			hasMore = true;
			ShortCutItemHolder shortCutHolder = (ShortCutItemHolder) holder;

			if (colres != null && colres.cols != null
					&& !colres.cols.isEmpty()) {
				int showCount = 0;
				// Up to three shortcut images are filled, each with a shortcut-flagged click
				// listener.
				for (int i = 0; i < colres.cols.size() && i < 3; i++) {
					Colres col = colres.cols.get(i);
					showCount = i;
					loadImage(shortCutHolder.shortcutImages[i], col.fimg);
					bindClickListener(shortCutHolder.shortcutImages[i], position,
							i, colres, col, true);
				}
				shortCutHolder.syncItemViewShow(showCount);
			} else {
				shortCutHolder.syncItemViewShow(0);
			}
		} else if (viewType == 8){
			// Only reassigns hasMore to the value it already holds, so admob rows keep the initial
			// true.
			if (colres == null || colres.isEmpty()) {
				hasMore = true;
			} 
		}
        // The shared header phase runs for column-style holders other than shortcuts.
        if ((holder instanceof ColItemViewHolder) && (viewType != 6)){

            // Ring-list rows styled their own right button in the body phase. All other types get
            // the standard more styling, shown or hidden as a pair with the icon according to
            // hasMore.
            if (viewType != 1)
            {
            	int showCount =  hasMore ? View.VISIBLE : View.INVISIBLE;
            	
            	((ColItemViewHolder) holder).itemRightBtn.setVisibility(showCount);
                 ((ColItemViewHolder) holder).itemRightBtn.setText(R.string.category_more);
                 ((ColItemViewHolder) holder).itemRightBtn.setTextSize(2, 12);
                 ((ColItemViewHolder) holder).itemRightBtn.setTextColor(context.getResources().getColor(R.color.setting_item_text_color1));
                 
                 ((ColItemViewHolder) holder).itemRightIcon.setVisibility(showCount);
                 ((ColItemViewHolder) holder).itemRightIcon.setImageResource(R.drawable.ico_col_item_more);
                 ((ColItemViewHolder) holder).itemRightIcon.setPadding(0, 0, 0, 0);
            }
            // The same title views are wired in one of three ways: cleared when there is nothing
            // more, a MoreClickListener on the button and icon for the change-others type, or a
            // HeaderClickListener on the whole title bar otherwise.
            if (!hasMore) {
                  ((ColItemViewHolder) holder).itemRightBtn.setOnClickListener(null);
                  ((ColItemViewHolder) holder).itemRightIcon.setOnClickListener(null);
                  ((ColItemViewHolder) holder).recommendTitleLayout.setOnClickListener(null);
                } else if ("10060001".equals(colres.type)) {
                  MoreClickListener changeClickListener = (MoreClickListener) ((ColItemViewHolder) holder).itemRightBtn.getTag();
                  if (changeClickListener == null) {
                    changeClickListener = new MoreClickListener(this, (byte) 0);
                    ((ColItemViewHolder) holder).itemRightBtn.setTag(changeClickListener);
                  }
                  // The listener is reused from the button tag, so its holder, row and position
                  // fields are overwritten on each bind before it is attached again.
                  changeClickListener.holder = ((ColItemViewHolder) holder);
                  changeClickListener.colres = colres;
                  changeClickListener.position = position;
                  ((ColItemViewHolder) holder).itemRightBtn.setOnClickListener(changeClickListener);
                  ((ColItemViewHolder) holder).itemRightIcon.setOnClickListener(changeClickListener);
                  ((ColItemViewHolder) holder).recommendTitleLayout.setOnClickListener(null);
                } else {
                  HeaderClickListener headerClickListener = (HeaderClickListener) ((ColItemViewHolder) holder).recommendTitleLayout.getTag();

                  if (headerClickListener == null) {
                    headerClickListener = new HeaderClickListener(this, (byte) 0);
                    ((ColItemViewHolder) holder).recommendTitleLayout.setTag(headerClickListener);
                  }
                  headerClickListener.bind(position, -1, colres);
                  ((ColItemViewHolder) holder).recommendTitleLayout.setOnClickListener(headerClickListener);
                  ((ColItemViewHolder) holder).itemRightBtn.setOnClickListener(headerClickListener);
                  ((ColItemViewHolder) holder).itemRightIcon.setOnClickListener(headerClickListener);
                }

                // The placeholder drawable is cached per key, so each icon resource is loaded once
                // per adapter. Album-row and album-grid types share key 1 with ring lists, and the
                // change-others type uses key 100 whatever its view type.
                GenericDraweeHierarchy hierarchy = ((ColItemViewHolder) holder).titleIcon.getHierarchy();
                int key = viewType;
                if ((viewType == 3) || (viewType == 2)) {
                	key = 1;
                }
                if ((colres != null) && ("10060001".equals(colres.type))) {
                	key = 100;
                }
                Drawable defaultDrawable = drawableCache.get(key);
                if (defaultDrawable == null) {
                    switch (key){
                      case 1: {
                       defaultDrawable = context.getResources().getDrawable(R.drawable.ico_ring_list);
                        break;
                      }
                      case 7: {
                       defaultDrawable = context.getResources().getDrawable(R.drawable.ico_ad);
                        break;
                      }
                      case 4:{
                        defaultDrawable = context.getResources().getDrawable(R.drawable.ico_subject);
                        break;
                      }
                      case 5:{
                       defaultDrawable = context.getResources().getDrawable(R.drawable.ico_ku_musician);
                        break;
                      }
                      case 100:{
                       defaultDrawable = context.getResources().getDrawable(R.drawable.icon_guess_you_like);
                        break;
                      }
                      default:{
                        defaultDrawable = context.getResources().getDrawable(R.drawable.ico_ring_list);
                        break;
                      }
                    }
                    if(defaultDrawable != null){
                    	drawableCache.put(key, defaultDrawable);
                    }
                }
				hierarchy.setPlaceholderImage(defaultDrawable);
                // Loads the title icon from the row's fimg over the placeholder just set.
                loadImage(((ColItemViewHolder) holder).titleIcon, colres.fimg);
   	}
	}

	@Override
	public int getItemCount() {
		// A null or empty list yields zero rows, so onBindViewHolder and getItemViewType are not
		// called for any position.
		if( colresList!=null&&!colresList.isEmpty()){
			return colresList.size();
		}
		else{
			return 0;
		}
	}

	/**
	 * Maps the row's type string to a view type. Several strings can share one view type, and
	 * unknown strings fall back to the base adapter's value, which onCreateViewHolder handles with
	 * its default layout.
	 */
	@Override
	public int getItemViewType(int position) {
		int type;
		Colres colres = colresList.get(position);
		// 1:红黄绿歌曲相关列表
		// 2:海报Layout
		// 3:封面图
		// 4:封面图+标题
		// 5:博主Layout
		// 6:轮播图
		// 7:广告位
		// 8:admob广告
		if ("10160001".equals(colres.type)) {
			type = 6;
		} else if ("10130001".equals(colres.type)
				|| "10040001".equals(colres.type)) {
			type = 3;
		} else if ("10140001".equals(colres.type)) {
			type = 2;
		} else if ("10150001".equals(colres.type)
				|| "10060001".equals(colres.type)
				|| "10050001".equals(colres.type)
				|| "10080004".equals(colres.type)) {
			type = 1;
		} else if ("10170001".equals(colres.type)
				|| "10080001".equals(colres.type)) {
			type = 5;
		} else if ("10070001".equals(colres.type)
				) {
			type = 4;
		} else if ("contentadtype".equals(colres.type)
				) {
			type = 7;
		} else if ("admobcontentadtype".equals(colres.type)
            ) {
			type = 8;
		} else {
			type = super.getItemViewType(position);
		}

		return type;
	}



	/**
	 * Only records the focused cell; nothing is refreshed until the adapter is notified.
	 */
	public final void setFocus(int nowPlayingRow, int nowPlayingCol) {
		this.focusRow = nowPlayingRow;
		this.focusCol = nowPlayingCol;
	}

	/**
	 * Moves focus along with playback. downloadState is reset to 0 whenever the row or the column
	 * changes, so a pause or start control never carries over to a newly focused cell.
	 */
	public final void setPlaying(int nowPlayingRow, int nowPlayingCol) {
		this.playingRow = nowPlayingRow;
		this.playingCol = nowPlayingCol;
		if (focusRow != nowPlayingRow) {
			this.focusRow = nowPlayingRow;
			this.downloadState = 0;
		}
		if (this.focusCol != nowPlayingCol) {
			this.focusCol = nowPlayingCol;
			this.downloadState = 0;
		}
	}

	/**
	 * Ignores repeated states. It does not refresh any row itself, so the new state appears on the
	 * next bind of the focused row.
	 */
	public final void setDownloadState(int nowState) {
		if (this.downloadState == nowState)
			return;

		this.downloadState = nowState;
	}

	/**
	 * The index number and the play-status view share one slot: true shows the index and keeps the
	 * slot's size with INVISIBLE, false shows the play status.
	 */
	private static void setPlayingVisible(RingItemCell item, boolean show) {
		if (show) {
			item.playStatusView.setVisibility(View.INVISIBLE);
			item.indexText.setVisibility(View.VISIBLE);
		} else {
			item.playStatusView.setVisibility(View.VISIBLE);
			item.indexText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Creates a new ChildClickListener on every call, holding the parent row and this entry's row
	 * and column.
	 */
	private void bindClickListener(View itemView, int row, int col,  
			Colres colres, Colres colInfo, boolean isShortCut) {
		ChildClickListener childClickListener = new ChildClickListener(this, isShortCut, colres);
		childClickListener.bind( row, col, colInfo);
		itemView.setOnClickListener(childClickListener);
	}

	/**
	 * Entry 0 fills the header icon from its limg. Entries 1 to 3 fill child rows 0 to 2 from
	 * their fimg, with play times hidden.
	 */
	private void bindMusicianHolder(MusicianItemHolder musicianItemHolder,
			Colres colres, int position) {
		if (colres == null || colres.cols == null || colres.cols.isEmpty()) {

			musicianItemHolder
					.syncItemViewShow(-1);
		} else {
			int showCount = 0;
			for (int index = 0; index < colres.cols.size() && index < 4; index++) {
				Colres colInfo = colres.cols.get(index);
				showCount = index;
				if (index == 0) {
					loadImage(musicianItemHolder.headerIcon, colInfo.limg);
					bindClickListener(musicianItemHolder.headerIcon, position, 0,
							colres, colInfo, false);
				} else {
					int childIndex = index - 1;
					MusicianChildHolder holder;
					if (childIndex >= 0 && childIndex < 3) {
						if (musicianItemHolder.rows[childIndex].itemView.getVisibility() != View.VISIBLE) {
							musicianItemHolder.rows[childIndex].itemView.setVisibility(View.VISIBLE);
						}
						holder = musicianItemHolder.rows[childIndex];
					} else {
						LogUtils.log("MusicianItemHolder",
								"getChildItemHolder: index out of bounds...");
						holder = null;
					}
					holder.nameText.setText(colInfo.name);
					holder.descText.setText(colInfo.desc);
					holder.playTimesText.setVisibility(View.GONE);
					loadImage(holder.coverImage, colInfo.fimg);

					bindClickListener(holder.itemView, position, index, colres, colInfo,
							false);
				}
			}

			// Passes the last child-row index: four entries leave showCount at 3 and pass 2. A
			// single entry passes -1, the same value as the empty case.
			musicianItemHolder.syncItemViewShow(showCount - 1);
		}
	}


	/**
	 * Fills up to three child rows from the row's sub-entries, showing play times only for entries
	 * of the one type that carries them.
	 */
	private void bindAlbumRowHolder(AlbumRowItemHolder albumRowHolder,
			Colres colres, int position) {
		if (colres == null || colres.cols == null || colres.cols.isEmpty()) {

			albumRowHolder.syncItemViewShow(0);
		} else {
			int showCount = 0;
			for (int index = 0; index < colres.cols.size() && index < 3; index++) {
				Colres colInfo = colres.cols.get(index);
				showCount = index;
				
				MusicianChildHolder holder;
				if (index >= 0 && index < albumRowHolder.rowCount) {
					holder = albumRowHolder.rows[index];
					if (holder.itemView.getVisibility() != View.VISIBLE) {
						holder.itemView.setVisibility(View.VISIBLE);
					}
				} else {
					LogUtils.log("AlbumRowItemHolder",
							"getChildItemHolder: index " + index + "out of bounds...");
					holder = null;
				}
				loadImage(holder.coverImage, colInfo.fimg);
				holder.nameText.setText(colInfo.name);
				holder.descText.setText(colInfo.desc);
				
				if ("10040003".equalsIgnoreCase(colInfo.type)) {
					holder.playTimesText.setVisibility(View.VISIBLE);
					holder.playTimesText.setText(NumberFormatHelper.formatPlayCount(colInfo.videoplaytimes));
				} else {
					holder.playTimesText.setVisibility(View.GONE);
				}
				
				bindClickListener(holder.itemView, position, index, colres, colInfo,
						false);
			}

			// Passes the last filled index, for example 2 for three entries, while an empty row
			// passes 0.
			albumRowHolder.syncItemViewShow(showCount);
		}

	}


	/**
	 * Fills up to four grid cells, marking entries of the video type with a tag.
	 */
	private void bindAlbumGridHolder(AlbumGridItemHolder albumGridHolder,
			Colres colres, int position) {
		if (colres == null || colres.cols == null || colres.cols.isEmpty()) {

			albumGridHolder.syncItemViewShow(-1);
		} else {
			int showCount = 0;
			for (int index = 0; index < colres.cols.size() && index < 4; index++) {
				Colres colInfo = colres.cols.get(index);
				showCount = index;
				
				AlbumGridChildHolder holder;
				if (index >= 0 && index < albumGridHolder.itemCount) {
					holder = albumGridHolder.gridItems[index];
				} else {
					LogUtils.log("AlbumGridItemHolder",
							"getChildHolder: index out of bounds...");
					holder = null;
				}
				String asyImageUrl = colInfo.simg;
				// The cover is first requested with the simg URL and then requested again below
				// with the chosen image. Both calls go to the same view, and the second is the
				// last one made on it.
				loadImage(holder.coverImage, asyImageUrl);
				holder.nameText.setText(colInfo.name);
				holder.descText.setText(colInfo.desc);
				if ("10040003".equalsIgnoreCase(colInfo.type)) {
					holder.videoTag.setVisibility(View.VISIBLE);

				} else {
					holder.videoTag.setVisibility(View.GONE);
				}

				String limg = null;
				// Image choice: for parent type 10040001, limg is preferred and fimg is the
				// fallback. For 10130001, limg is used only when fimg is empty. For every other
				// type, fimg is used.
				if (colres != null && colInfo != null) {
					if ("10040001".equals(colres.type)) {
						if (StringUtils.isNotEmpty(colInfo.limg)) {
							limg = colInfo.limg;
						} else {
							limg = colInfo.fimg;
						}
					} else if ("10130001".equals(colres.type)
							&& !StringUtils.isNotEmpty(colInfo.fimg)) {
						limg = colInfo.limg;
					} else {
						limg = colInfo.fimg;
					}
				}
				loadImage(holder.coverImage, limg);

				bindClickListener(holder.itemView, position, index, colres, colInfo,
						false);
			}

			albumGridHolder.syncItemViewShow(showCount);
		}
	}

	/**
	 * Keyed by the header-icon key computed in onBindViewHolder. The field initializer runs during
	 * construction, so the map exists before any bind.
	 */
	private HashMap<Integer, Drawable> drawableCache = new HashMap<Integer, Drawable>();
	/**
	 * Skips null views and passes everything else, including a null URL, to ImageLoader.
	 */
	private static void loadImage(SimpleDraweeView imageView, String url) {
		if (imageView != null) {
			ImageLoader.load(imageView, url);
		}
	}

}
