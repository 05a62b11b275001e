/*
 * Base row holder for the MV lists. It holds the row views that subclasses look up, the presenter,
 * and two placeholder drawables loaded once per holder. Its inner click listeners keep the
 * position and item given to setParams and forward clicks to the presenter, which may be null.
 * Subclasses fill the row in bindViewHolder.
 */
package com.iflytek.kuyin.bizmvring.mvlist.view;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.AbstractMVListPresenter;

public abstract class AbstractMVListViewHolder<T extends AbstractMVListPresenter> extends RecyclerView.ViewHolder {
    protected TextView mWorkNameTv;
    protected TextView mAuthorNameTv;
    protected TextView mPlayCountTv;
    protected SimpleDraweeView mCoverSdv;
    protected TextView mTagIv;
    protected SimpleDraweeView mAuthorSdv;
    protected View mLockView;
    /**
     * Receives the click callbacks. It may be null, so each listener checks it before calling.
     */
    protected T mPresenter;
    protected ImageView mCrownIV;

    /**
     * Loaded in the constructor from the item view's context, so each holder has its own instance.
     */
    protected Drawable res_cover_pic;
    Drawable author_pic;
    protected Drawable user_crowns_pic;
    protected boolean mFromDiy;

    public AbstractMVListViewHolder(View itemView, T presenter, int fromPage) {
        super(itemView);
        mPresenter = presenter;
        // True only when fromPage is 5 or 2. Any other value gives false.
        mFromDiy = (fromPage == 5 || fromPage == 2);

        res_cover_pic = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.lib_view_mv_place_image);
        user_crowns_pic = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.core_biz_user_icon_super_crown);
    }

    /**
     * Non-static inner class, so it reaches the enclosing holder's mPresenter and can only be
     * created through a holder instance.
     */
    public class MVClickListener extends BaseClickListener {
        @Override
        public void onClick(View v) {
            if (mPresenter != null) {
                mPresenter.onClickMvItem(position, mvSimple);
            }
        }
    }

    /**
     * Works like MVClickListener but reports a click on the item's author through onClickMvAuthor.
     */
    public class UserClickListener extends BaseClickListener {

        @Override
        public void onClick(View v) {
            if (mPresenter != null) {
                mPresenter.onClickMvAuthor(position, mvSimple);
            }
        }
    }

    /**
     * Until setParams is called, position is 0 and mvSimple is null, and a click would forward
     * those values.
     */
    public abstract class BaseClickListener implements View.OnClickListener {
        protected int position;
        protected MVSimple mvSimple;

        protected BaseClickListener() {
        }

        /**
         * Called again on each bind, so a reused listener reports the row it currently shows.
         */
        public void setParams(int position, MVSimple mvSimple) {
            this.position = position;
            this.mvSimple = mvSimple;
        }
    }

    protected abstract void bindViewHolder(Object data, int position);
}
