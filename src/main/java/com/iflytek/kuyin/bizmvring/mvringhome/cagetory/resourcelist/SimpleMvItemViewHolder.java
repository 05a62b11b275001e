/*
 * Grid cell for one MV, showing the cover, name, description, play count and optionally a rank
 * number; clicks are passed to the presenter with the bound position. Call setShowIndexAndHintFire
 * before bindMvData, because the rank is shown or hidden only while binding.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.cagetory.resourcelist;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.bizmvbase.IMvSimpleClickPresenter;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.NumberFormat;

/**
 * 网格排列的MV条目：封面、名称、播放次数，榜单里另显示名次
 */
public class SimpleMvItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static final int LAYOUT_ID = R.layout.biz_mv_rank_top_item_layout;

    private SimpleDraweeView mCoverSdv;
    private TextView mNameTv;
    private TextView mDescTv;
    private TextView mPlayCountTv;
    private TextView mIndexTv;
    private int mItemWidth;
    private boolean mShowIndex;
    private IMvSimpleClickPresenter mPresenter;
    private MVSimple mMvSimple;
    private int mPosition;

    public SimpleMvItemViewHolder(View itemView, int itemWidth, IMvSimpleClickPresenter presenter) {
        super(itemView);
        mItemWidth = itemWidth;
        mPresenter = presenter;
        // Every cell gets the width given by the caller and wraps its height, so cells line up in
        // the grid.
        itemView.setLayoutParams(new GridLayoutManager.LayoutParams(itemWidth, GridLayoutManager.LayoutParams.WRAP_CONTENT));
        mCoverSdv = (SimpleDraweeView) itemView.findViewById(R.id.res_cover_sdv);
        mNameTv = (TextView) itemView.findViewById(R.id.mv_name_tv);
        mDescTv = (TextView) itemView.findViewById(R.id.mv_desc_tv);
        mPlayCountTv = (TextView) itemView.findViewById(R.id.play_count_tv);
        // The rank number is shown in the layout's date view.
        mIndexTv = (TextView) itemView.findViewById(R.id.date_tv);
        // This cell hides the cup, the author picture and the user name of the shared layout.
        itemView.findViewById(R.id.cup_iv).setVisibility(View.GONE);
        itemView.findViewById(R.id.author_pic_sdv).setVisibility(View.GONE);
        itemView.findViewById(R.id.user_name_tv).setVisibility(View.GONE);
        itemView.setOnClickListener(this);
    }

    /**
     * 榜单里显示名次
     */
    public void setShowIndexAndHintFire(boolean show) {
        mShowIndex = show;
    }

    public void bindMvData(MVSimple mvSimple, int position) {
        mMvSimple = mvSimple;
        mPosition = position;
        // The cover is loaded at item width by item width, a square.
        FrescoHelper.loadResizeImage(mCoverSdv, mvSimple.simg, mItemWidth, mItemWidth);
        mNameTv.setText(mvSimple.name);
        mDescTv.setText(mvSimple.desc);
        mPlayCountTv.setVisibility(View.VISIBLE);
        mPlayCountTv.setText(NumberFormat.formatWanCount(mvSimple.playcnt));
        if (mShowIndex) {
            mIndexTv.setVisibility(View.VISIBLE);
            // The rank counts from 1: position 0 shows "No.1" and position 9 shows "No.10".
            mIndexTv.setText("No." + (position + 1));
        } else {
            mIndexTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before the first bind are ignored.
        if (mPresenter != null && mMvSimple != null) {
            mPresenter.onClickMvItem(mPosition, mMvSimple);
        }
    }
}
