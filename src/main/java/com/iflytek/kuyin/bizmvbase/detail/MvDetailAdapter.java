/*
 * Backs a RecyclerView for an MV detail page. Position 0 is the player header, built as an image
 * or video holder from mDetail.srcType, position 1 is the comment header, and each later position
 * shows one entry of mItems. The adapter keeps the most recently created player holder and
 * forwards pause, resume, back-press, destroy and download-status queries to it, acting as if
 * nothing is pending when no holder exists yet. It also supplies the list divider drawable, loaded
 * once and then cached.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.corebusiness.model.mv.IMvResourceItem;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.ringdiyclient.commonlibrary.view.divider.FlexibleDividerDecoration;

import java.util.List;

/**
 * Mv详情适配器
 *
 */
public class MvDetailAdapter extends RecyclerView.Adapter implements FlexibleDividerDecoration.DrawableProvider {
    /**
     * View types are chosen by position alone in getItemViewType, and onBindViewHolder casts
     * holders by the same positions, so the two must stay in step.
     */
    private static final int VIDEO_ITEM_DETAIL = 0;
    private static final int IMAGE_ITEM_DETAIL = 1;

    //MV评论相关
    private static final int ITEM_COMMENT_HEADER = 2;// 评论列表头部
    private static final int ITEM_COMMENT = 3; //评论列表item

    protected MvDetailPresenter mPresenter;
    private AbsMvDetailViewHolder mDetailHolder;

    /**
     * Passed unchanged to the comment header on bind. It starts at 1, the constructor sets it to
     * -1 when the initial list is non-empty, and setCommentShowState can override it later.
     */
    private int mCommentState = 1;

    private MvDetail mDetail;
    protected List<?> mItems;
    private Context mContext;
    private MvDetailFragment mDetailFragment;
    private MvDetailVH mvDetailVH;

    public MvDetailAdapter(Context context, List<?> items, MvDetailPresenter presenter,
                           MvDetail mvDetail, IMvResourceItem resource, MvDetailDataMgr dataMgr,
                           MvDetailFragment fragment, MvDetailVH detailVH) {
        mItems = items;
        mContext = context;
        mDetail = mvDetail;
        mPresenter = presenter;
        mDetailFragment = fragment;
        if (mItems != null && mItems.size() > 0) {
            mCommentState = -1;
        }
        mvDetailVH = detailVH;
    }

    /***
     * 更新数据列表
     *
     * @param items
     * @param mvDetail
     */
    public void replaceData(List<?> items, MvDetail mvDetail) {
        // Swaps both the list and the detail, then redraws every row, since the item count and the
        // player type can both change.
        mItems = items;
        mDetail = mvDetail;
        notifyDataSetChanged();

        notifyItemRangeChanged(1, getItemCount());
    }

    boolean hasDownloadCompleted() {
        // Returns false until a player holder has been created.
        return mDetailHolder != null && mDetailHolder.hasDownloadCompleted();
    }

    void onPause() {
        if (mDetailHolder != null) {
            mDetailHolder.onPause();
        }
    }

    void onResume() {
        if (mDetailHolder != null) {
            mDetailHolder.onResume();
        }
    }

    void setCommentShowState(int state) {
        mCommentState = state;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == IMAGE_ITEM_DETAIL) {
            // Each player holder created replaces mDetailHolder and is registered with mvDetailVH.
            // The UGC flag is read only here, so setIsUgcSource must run before the holder is
            // created to reach it.
            mDetailHolder = new MvImageDetailViewHolder(LayoutInflater.from(mContext).inflate(MvImageDetailViewHolder.LAYOUT_ID, null),
                    mPresenter, mDetailFragment);
            mvDetailVH.setPlayViewHolder(mDetailHolder);
            mDetailHolder.setIsUgcSource(mIsUgcSource);
            return mDetailHolder;
        } else if (viewType == VIDEO_ITEM_DETAIL) {
            mDetailHolder = new MvVideoDetailViewHolder(LayoutInflater.from(mContext).inflate(MvVideoDetailViewHolder.LAYOUT_ID, null),
                    mPresenter, mDetailFragment);
            mvDetailVH.setPlayViewHolder(mDetailHolder);
            mDetailHolder.setIsUgcSource(mIsUgcSource);
            return mDetailHolder;
        } else if (viewType == ITEM_COMMENT_HEADER) {
            return new MvCommentHeaderViewHolder(LayoutInflater.from(mContext).inflate(MvCommentHeaderViewHolder.LAYOUT_ID, null));
        } else if (viewType == ITEM_COMMENT) {
            MvCommentItem holder = new MvCommentItem(LayoutInflater.from(mContext).inflate(MvCommentItem.LAYOUT_ID, null));
            holder.setPresenter(mPresenter);
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A comment at position p reads mItems.get(p - 2), so position 2 shows index 0.
        if (position == 0) {
            ((AbsMvDetailViewHolder) holder).refreshView(mDetail, position, getItemCount());
        } else if (position == 1) {
            ((MvCommentHeaderViewHolder) holder).refreshView(
                    mDetail.commentcnt, mCommentState, !ListUtils.isEmpty(mItems));
        } else {
            ((MvCommentItem) holder).refreshView(mItems.get(position - 2), position, getItemCount());
        }
    }

    public void playView() {
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // srcType 0: 图片类型的mv
            if (mDetail.srcType == 0) {
                return IMAGE_ITEM_DETAIL;
            }
            return VIDEO_ITEM_DETAIL;
        } else if (position == 1) {
            return ITEM_COMMENT_HEADER;
        } else {
            return ITEM_COMMENT;
        }
    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus one per comment, so 3 comments give 5 rows. A null or empty list
        // still gives 2 rows, the player and the comment header.
        if (ListUtils.isNotEmpty(mItems)) {
            return mItems.size() + 2;
        }
        return 2;
    }

    public boolean backPressed() {
        // With no player holder the back press is reported as not handled.
        return mDetailHolder == null || mDetailHolder.backPressed();
    }

    public void destroy() {
        if (mDetailHolder != null) {
            mDetailHolder.destroy();
        }
    }

    private Drawable defListDivider = null;

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        // The same drawable is returned for every position once it has been loaded.
        if (defListDivider != null) {
            return defListDivider;
        }
        defListDivider = mContext.getResources().getDrawable(R.drawable.lib_view_def_divider);
        return defListDivider;
    }

    private boolean mIsUgcSource;
    /**
     * Only read when a player holder is created in onCreateViewHolder.
     */
    public void setIsUgcSource(boolean isUgcSource) {
       mIsUgcSource = isUgcSource;
    }
}
