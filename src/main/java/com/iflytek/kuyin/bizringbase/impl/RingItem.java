/*
 * Binds one ring list row. The constructor looks up every child view of the collapsed row and of
 * the expanded play, menu and author area, reads four colors once, and registers the holder as
 * click listener on eight of those views. Subclasses fill mData and mPos and draw the row. onClick
 * then sends each tap to the page presenter with the bound item and its position. The holder is
 * also the OnDownloadListener handed to realDownloadRing, so that item's download callbacks come
 * back to the subclass's listener methods.
 */
package com.iflytek.kuyin.bizringbase.impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.view.AbstractViewHolder;

/**
 * 铃声列表的一项（布局 biz_rb_ring_item）：收起时是标题、描述、时长，展开时是播放区和操作菜单（设彩铃、设本地、
 * 下载、分享、更多）与作者区。子类按数据刷新；这里把点击交给页面的presenter
 */
public abstract class RingItem extends AbstractViewHolder<AbstractRingPresenter>
        implements View.OnClickListener, OnDownloadListener {

    /**
     * Bound item. It stays null until a subclass binds one, and onClick ignores every tap while it
     * is null.
     */
    protected Context mContext;
    protected RingResItem mData;
    /**
     * Position of the bound item in the list, passed to the presenter with each click.
     */
    protected int mPos;
    /**
     * Given at construction and forwarded unchanged to clickViewItem, clickViewItemOnlyExpand and
     * clickPlay.
     */
    protected IPlayStatusChange mPlayStatusChange;

    protected View mRingView;
    protected TextView mTitleTv;
    protected TextView mDescTv;
    protected TextView mDurationTv;
    protected ImageView mHotIv;
    protected ImageView mNewIv;
    protected ImageView mHqIv;
    protected ImageView mFreeIv;
    protected ImageView mCrIv;
    protected ImageView mVisibleIV;
    protected ImageView mRelativeMvIv;
    protected TextView mFireTv;
    protected View mDurMvLLyt;
    protected View mPlayRlyt;
    protected ImageView mPlayIv;
    protected ProgressBar mPlayLoadingPb;
    protected ProgressBar mPlayPb;

    protected View mRingMenuView;
    protected TextView mSetCRView;
    protected TextView mSetLocalView;
    protected View mDownloadView;
    protected TextView mDownloadTv;
    protected ProgressBar mDownloadPb;
    protected TextView mShareTv;
    protected TextView mLinkMvTv;
    protected View mShowMoreView;
    protected View mMenuDividerView;
    protected View mMenuAuthorRlyt;
    protected View mAuthorInfoView;
    protected View mAuthorDividerView;
    protected View mCollapseView;
    protected View mBottomLineView;

    /**
     * Colors resolved from resources once per holder, so subclasses can apply them on every bind
     * without looking them up again.
     */
    protected int mTitleColor;
    protected int mDesColor;
    protected int mUnsafeColor;
    protected int mUnDownloadColor;

    public RingItem(View root, IPlayStatusChange playStatusChange) {
        super(root);
        mContext = root.getContext();
        mPlayStatusChange = playStatusChange;
        mRingView = root.findViewById(R.id.ring_item_rlyt);
        mTitleTv = (TextView) root.findViewById(R.id.ring_title_tv);
        mDescTv = (TextView) root.findViewById(R.id.ring_desc_tv);
        mDurationTv = (TextView) root.findViewById(R.id.ring_dur_tv);
        mHotIv = (ImageView) root.findViewById(R.id.ring_hot_iv);
        mNewIv = (ImageView) root.findViewById(R.id.ring_new_iv);
        mHqIv = (ImageView) root.findViewById(R.id.ring_hq_iv);
        mFreeIv = (ImageView) root.findViewById(R.id.ring_free_iv);
        mCrIv = (ImageView) root.findViewById(R.id.ring_cr_iv);
        mVisibleIV = (ImageView) root.findViewById(R.id.ring_visible_iv);
        mRelativeMvIv = (ImageView) root.findViewById(R.id.ring_mv_iv);
        mFireTv = (TextView) root.findViewById(R.id.ring_fire_tv);
        mDurMvLLyt = root.findViewById(R.id.ring_dur_mv_llyt);
        mPlayRlyt = root.findViewById(R.id.ring_play_rlyt);
        mPlayIv = (ImageView) root.findViewById(R.id.ring_play_iv);
        mPlayLoadingPb = (ProgressBar) root.findViewById(R.id.ring_play_loading_pb);
        mPlayPb = (ProgressBar) root.findViewById(R.id.ring_play_pb);
        mRingMenuView = root.findViewById(R.id.ring_menu_llyt);
        mSetCRView = (TextView) root.findViewById(R.id.ring_set_cr_tv);
        mSetLocalView = (TextView) root.findViewById(R.id.ring_set_local_tv);
        mDownloadView = root.findViewById(R.id.download_fl);
        mDownloadTv = (TextView) root.findViewById(R.id.ring_download_tv);
        mDownloadPb = (ProgressBar) root.findViewById(R.id.ring_download_pb);
        mShareTv = (TextView) root.findViewById(R.id.ring_share_tv);
        mLinkMvTv = (TextView) root.findViewById(R.id.ring_link_mv_tv);
        mShowMoreView = root.findViewById(R.id.ring_more_tv);
        mMenuDividerView = root.findViewById(R.id.ring_menu_divider);
        mMenuAuthorRlyt = root.findViewById(R.id.ring_menu_author_rlyt);
        mAuthorInfoView = root.findViewById(R.id.ring_author_info_tv);
        mAuthorDividerView = root.findViewById(R.id.ring_author_divider);
        mCollapseView = root.findViewById(R.id.ring_collapse_tv);
        mBottomLineView = root.findViewById(R.id.ring_bottom_line);

        mTitleColor = mContext.getResources().getColor(R.color.biz_rb_ring_title);
        mDesColor = mContext.getResources().getColor(R.color.biz_rb_ring_desc);
        mUnsafeColor = mContext.getResources().getColor(R.color.biz_rb_ring_unsafe);
        mUnDownloadColor = mContext.getResources().getColor(R.color.biz_rb_text_size_light);

        // Only these eight views get this listener; mDownloadView, mShowMoreView and mLinkMvTv are
        // not registered here. Every id listed must exist in the layout, or the loop throws on a
        // null view.
        View[] clickable = {mRingView, mPlayRlyt, mSetCRView, mSetLocalView, mDownloadTv, mShareTv,
                mAuthorInfoView, mCollapseView};
        for (View view : clickable) {
            view.setOnClickListener(this);
        }
    }

    /**
     * 收起按钮收起这一项，作者区进作者主页；条目、播放、设彩铃、下载、分享交给presenter
     */
    @Override
    public void onClick(View v) {
        // Taps are dropped before a subclass has bound data or before a presenter is attached.
        if (mData == null || mPagePresenter == null) {
            return;
        }
        // Each branch compares by identity with a field set in the constructor. Collapse calls
        // clickViewItemOnlyExpand, a separate presenter path from the whole-row tap below.
        if (v == mCollapseView) {
            mPagePresenter.clickViewItemOnlyExpand(mData, mPos, mPlayStatusChange);
        } else if (v == mAuthorInfoView) {
            // The author area skips the presenter and opens the author's page directly from
            // mData.usid.
            Router.getInstance().getUserImpl().goUserMainPage(mContext, mData.usid);
        } else if (v == mRingView) {
            mPagePresenter.clickViewItem(mData, mPos, mPlayStatusChange);
        } else if (v == mPlayRlyt) {
            mPagePresenter.clickPlay(mData, mPos, mPlayStatusChange);
        } else if (v == mSetCRView) {
            mPagePresenter.clickSetCr(mData, mPos);
        } else if (v == mSetLocalView) {
            // Set-local always uses the phone ring type with a null third argument; this row
            // offers no other local type.
            mPagePresenter.realSetLocalRing(mData, AbstractRingPresenter.LOCAL_RING_PHONE, null);
        } else if (v == mDownloadTv) {
            // Passes this holder as the download listener, so progress and result callbacks for
            // this download arrive at this row.
            mPagePresenter.realDownloadRing(mData, this);
        } else if (v == mShareTv) {
            mPagePresenter.clickShare(mData, mPos);
        }
    }
}
