/*
 * Feeds the rank-top detail RecyclerView with up to three row kinds: an optional header (column
 * image, description and update date), full-width ranked rows, then two-column grid cells. Whether
 * the column's simg string is empty decides the layout. It adds or removes the header, shifts each
 * data row's list index by one, and changes the item count. The fragment swaps the list through
 * replaceData and then calls notifyDataSetChanged itself, because replaceData does not notify.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.ranktop.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.RecyclerView;

import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.kuyin.bizmvring.mvringhome.cagetory.resourcelist.SimpleMvItemViewHolder;
import com.iflytek.lib.utility.DeviceInformation;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.ListUtils;

import java.util.List;

/**
 * mv榜单详情adapter
 *
 */

class MvRankTopDetailAdapter extends RecyclerView.Adapter {
    static final int VIEW_TYPE_HEADER = 1;
    static final int VIEW_TYPE_HORIZONTAL = 2;
    static final int VIEW_TYPE_GRID = 3;
    private MvRankTopContract.IMvRankTopDetailPresenter mPresenter;
    private MVColumnSimple mMvColumnSimple;
    private LayoutInflater mLI;
    /**
     * Overwritten in the constructor with 98dp in pixels, so the 0 is never used.
     */
    private int mHeaderHeight = 0;

    private List<MVSimple> mMvSimpleList;
    /**
     * Half of the screen width left after 33dp of spacing. For example, a 1080px-wide screen at
     * density 3 gives 33dp = 99px, and (1080 - 99) / 2 = 490px after integer division.
     */
    private int mItemWidth;

    MvRankTopDetailAdapter(Context context, MVColumnSimple mvColumnSimple,
                           MvRankTopContract.IMvRankTopDetailPresenter presenter,
                           List<MVSimple> mvSimpleList) {
        this.mMvColumnSimple = mvColumnSimple;
        this.mPresenter = presenter;
        this.mMvSimpleList = mvSimpleList;
        this.mHeaderHeight = DisplayUtil.dip2px(98f, context);
        this.mItemWidth = (DeviceInformation.getDeviceWidth(context) - DisplayUtil
                .dip2px(33f, context)) / 2;
        this.mLI = LayoutInflater.from(context);
        // Ids come from getItemId, which returns the adapter position itself.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_GRID:
                view = mLI.inflate(SimpleMvItemViewHolder.LAYOUT_ID, null);
                return new SimpleMvItemViewHolder(view, mItemWidth, mPresenter);
            case VIEW_TYPE_HEADER:
                view = mLI.inflate(RankTopHeaderViewHolder.LAYOUT_ID, null);
                return new RankTopHeaderViewHolder(view, mHeaderHeight, mPresenter);
            case VIEW_TYPE_HORIZONTAL:
                view = mLI.inflate(MvRankTopItemViewHolder.LAYOUT_ID, null);
                return new MvRankTopItemViewHolder(view, mPresenter);
            default:
                // getItemViewType only produces the three declared types.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                ((RankTopHeaderViewHolder) holder)
                        .bindData(mMvColumnSimple.simg, mMvColumnSimple.desc, mMvColumnSimple.leastUpdateDate);
                break;
            case VIEW_TYPE_GRID:
                // With a header present, adapter position 0 is the header, so data rows map one
                // back. Adapter position 4 becomes list index 3.
                if (!TextUtils.isEmpty(mMvColumnSimple.simg)) {
                    position = position - 1;
                }
                SimpleMvItemViewHolder simpleItemHolder = (SimpleMvItemViewHolder) holder;
                simpleItemHolder.setShowIndexAndHintFire(true);
                // The list index doubles as the shown rank, since setShowIndexAndHintFire(true)
                // turns index display on.
                simpleItemHolder.bindMvData(mMvSimpleList.get(position), position);
                break;
            case VIEW_TYPE_HORIZONTAL:
                if (!TextUtils.isEmpty(mMvColumnSimple.simg)) {
                    position = position - 1;
                }
                MvRankTopItemViewHolder mvHoriHolder = (MvRankTopItemViewHolder) holder;
                mvHoriHolder.bindMvSimpleData(mMvSimpleList.get(position), position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        //1.simg为空的时候，前三个位置展示水平viewholder，其余为网格。
        //2.simg不为空的时候，第0个位置为header，1到3为水平viewholder，其余为网格
        if (!TextUtils.isEmpty(mMvColumnSimple.simg)) {
            if (position == 0) {
                return VIEW_TYPE_HEADER;
            } else if (position >= 1 && position <= 3) {
                return VIEW_TYPE_HORIZONTAL;
            } else {
                return VIEW_TYPE_GRID;
            }
        } else {
            if (position >= 0 && position <= 2) {
                return VIEW_TYPE_HORIZONTAL;
            } else {
                return VIEW_TYPE_GRID;
            }
        }
    }

    @Override
    public int getItemCount() {
        //有header时header占据一个位置，其它位置为子条目
        if (TextUtils.isEmpty(mMvColumnSimple.simg)) {
            // An empty or null list still reports one row; otherwise the count is the list size,
            // plus one for the header.
            return !ListUtils.isEmpty(mMvSimpleList) ? mMvSimpleList.size() : 1;
        } else {
            return !ListUtils.isEmpty(mMvSimpleList) ? (1 + mMvSimpleList.size()) : 1;
        }
    }

    @Override
    public long getItemId(int position) {
        // Position is the id, so ids are stable only while rows keep their positions.
        return position;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter afterwards.
     */
    void replaceData(List<MVSimple> mvSimpleList) {
        this.mMvSimpleList = mvSimpleList;
    }
}
