/*
 * Fills one rank-list row from an MVSimple: cover and author images through FrescoHelper, names,
 * description, a VIP crown, a colored tag, and a cup icon for the top three positions. A row click
 * goes to the presenter's onClickMvItem, and a click on the author picture or name goes to
 * onClickMvAuthor. Each click carries the position and item from the latest bind. The row click
 * listener and the tag background are cached in view tags, so rebinding the same view reuses them.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.ranktop.detail;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.model.TagIcon;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.bizmvbase.IMvSimpleClickPresenter;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.logprinter.Logger;

/**
 * <p>
 * mv详情列表条目布局
 * </p>
 *
 */
public class MvRankTopItemViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "MvRankTopItemViewHolder";
    public static final int LAYOUT_ID = R.layout.biz_mv_rank_top_item_layout;
    private IMvSimpleClickPresenter mPresenter;

    /**
     * Read once from dimension resources in the constructor and passed to loadResizeImage on every
     * bind.
     */
    private int mCoverImgWidth;
    private int mCoverImgHeight;
    private View mBaseView;
    private TextView mAuthorNameTv;
    private SimpleDraweeView mAuthorSdv;
    private SimpleDraweeView mCoverSdv;
    private TextView mTagIv;
    private ImageView mCrownIV;
    private TextView mWorkNameTv;
    private TextView mWordDescTv;
    private ImageView mCupIv;

    public MvRankTopItemViewHolder(View baseView, IMvSimpleClickPresenter presenter) {
        super(baseView);
        this.mPresenter = presenter;
        mBaseView = baseView;
        mCoverImgWidth = baseView.getContext().getResources().getDimensionPixelSize(R.dimen.biz_mv_single_width);
        mCoverImgHeight = baseView.getContext().getResources().getDimensionPixelSize(R.dimen.biz_mv_single_height);
        mAuthorNameTv = (TextView) baseView.findViewById(R.id.user_name_tv);
        mAuthorSdv = (SimpleDraweeView) baseView.findViewById(R.id.author_pic_sdv);
        mCoverSdv = (SimpleDraweeView) baseView.findViewById(R.id.res_cover_sdv);
        // The placeholder is drawn center-inside until the cover image loads.
        mCoverSdv.getHierarchy().setPlaceholderImage(R.mipmap.lib_view_mv_place_image, ScalingUtils.ScaleType.CENTER_INSIDE);
        mTagIv = (TextView) baseView.findViewById(R.id.mv_tag_tv);
        mCrownIV = (ImageView) baseView.findViewById(R.id.author_crown_iv);
        mWorkNameTv = (TextView) baseView.findViewById(R.id.mv_name_tv);
        mWordDescTv = (TextView) baseView.findViewById(R.id.mv_desc_tv);
        mCupIv = (ImageView) baseView.findViewById(R.id.cup_iv);
    }


    /**
     * 绑定mvlaoyout详情数据
     *
     * @param mvSimple
     * @param positNont0
     */
    public void bindMvSimpleData(MVSimple mvSimple, final int positNont0) {
        if (mvSimple == null) {
            Logger.log().e(TAG, "bindMvData: 数据源为空");
            return;
        }
        FrescoHelper.loadResizeImage(mCoverSdv, mvSimple.simg, mCoverImgWidth, mCoverImgHeight);
        mWorkNameTv.setText(mvSimple.name);

        if (mvSimple.user != null) {
            mAuthorNameTv.setText(mvSimple.user.usrName);
            FrescoHelper.loadImage(mAuthorSdv, mvSimple.user.usrPic);
            // A new author listener is created on each bind and shared by the picture and the
            // name, so both report the same position and item.
            MyUserClickListener authorClick = new MyUserClickListener();
            authorClick.setParams(positNont0, mvSimple);
            mAuthorSdv.setOnClickListener(authorClick);
            mAuthorNameTv.setOnClickListener(authorClick);

            // When AppConfig.HUAWEI_PAY is set, the crown is hidden for every user whatever their
            // VIP flags.
            if (AppConfig.HUAWEI_PAY) {
                mCrownIV.setVisibility(View.INVISIBLE);
            } else {
                // The first match wins, in the order super VIP, diyvip, mvvip. A user who is both
                // diyvip and mvvip gets the ringvip crown.
                if (mvSimple.user.isSuperVip()) {
                    mCrownIV.setImageResource(com.iflytek.kuyin.bizmvbase.R.mipmap.core_biz_user_icon_super_crown);
                    mCrownIV.setVisibility(View.VISIBLE);
                } else if (mvSimple.user.diyvip) {
                    mCrownIV.setImageResource(com.iflytek.kuyin.bizmvbase.R.mipmap.core_biz_user_icon_ringvip_crown);
                    mCrownIV.setVisibility(View.VISIBLE);
                } else if (mvSimple.user.mvvip) {
                    mCrownIV.setImageResource(com.iflytek.kuyin.bizmvbase.R.mipmap.core_biz_user_icon_mvvip_crown);
                    mCrownIV.setVisibility(View.VISIBLE);
                } else {
                    mCrownIV.setVisibility(View.INVISIBLE);
                }
            }

        } else {
            mCrownIV.setVisibility(View.INVISIBLE);
        }


        // 标签
        TagIcon tagIcon = mvSimple.getFirstValidTag();
        if (tagIcon != null) {
            mTagIv.setVisibility(View.VISIBLE);
            mTagIv.setText(tagIcon.content);
            // The tag background drawable is stored on the view's tag and reused, so each bind
            // only recolors it instead of inflating a new drawable. Views from the same drawable
            // resource can share state; mutating the cached instance per holder keeps colors from
            // bleeding between rows.
            GradientDrawable tagBg = (GradientDrawable) mTagIv.getTag();
            if (tagBg == null) {
                tagBg = (GradientDrawable) mBaseView.getResources().getDrawable(R.drawable.lib_view_text_tag_icon_bg).mutate();
                mTagIv.setTag(tagBg);
            }
            tagBg.setColor(tagIcon.getBgColorVal());
            mTagIv.setBackground(tagBg);
        } else {
            // INVISIBLE keeps the tag's layout space, so rows with and without tags stay aligned.
            mTagIv.setVisibility(View.INVISIBLE);
        }

        // 描述
        mWordDescTv.setText(mvSimple.desc);

        // Positions 0, 1 and 2 get cups 1 to 3. Position 3 or higher, for example, hides the cup
        // with GONE, which also removes its space.
        switch (positNont0) {
            case 0:
                // top1
                mCupIv.setImageResource(R.mipmap.lib_view_cup_no_1);
                mCupIv.setVisibility(View.VISIBLE);
                break;
            case 1:
                // top2
                mCupIv.setImageResource(R.mipmap.lib_view_cup_no_2);
                mCupIv.setVisibility(View.VISIBLE);
                break;
            case 2:
                // top3
                mCupIv.setImageResource(R.mipmap.lib_view_cup_no_3);
                mCupIv.setVisibility(View.VISIBLE);
                break;

            default:
                mCupIv.setVisibility(View.GONE);
                break;
        }


        // 进入mv详情作品点击
        MvClickListener mvClick = (MvClickListener) mBaseView.getTag(R.id.biz_mv_listener_tag);
        if (mvClick == null) {
            mvClick = new MvClickListener();
            mBaseView.setTag(R.id.biz_mv_listener_tag, mvClick);
        }

        mvClick.setParams(positNont0, mvSimple);
        mBaseView.setOnClickListener(mvClick);

    }


    /**
     * Holds the position and item set during a bind, which subclasses pass to the presenter when
     * clicked.
     */
    private abstract class BaseClickListener implements View.OnClickListener {
        int position; // 列表位置
        MVSimple mvSimple;

        void setParams(int position, MVSimple item) {
            this.position = position;
            this.mvSimple = item;
        }

        @Override
        public abstract void onClick(View v);
    }


    /**
     * mv作品点击监听器。
     */
    private class MvClickListener implements View.OnClickListener {
        private int position;
        private MVSimple mvSimple;

        private void setParams(int position, MVSimple item) {
            this.position = position;
            this.mvSimple = item;
        }

        @Override
        public void onClick(View v) {
            // Without a presenter, a click does nothing.
            if (mPresenter != null) {
                mPresenter.onClickMvItem(position, mvSimple);
            }
        }
    }

    /**
     * 用户点击icon监听器
     */
    private class MyUserClickListener extends BaseClickListener {
        @Override
        public void onClick(View v) {
            // Sends the bound position and item to the presenter, which opens the author page or
            // shows a toast when user data is missing.
            if (mPresenter != null) {
                mPresenter.onClickMvAuthor(position, mvSimple);
            }
        }
    }

}
