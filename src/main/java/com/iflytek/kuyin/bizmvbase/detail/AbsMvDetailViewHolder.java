/*
 * Base view holder for an MV detail page. It binds an MvDetail's title, tag, play and flower
 * counts, description, author avatar, crown, tag and creation time, and runs the follow button.
 * refreshView must run before the follow or author buttons are used, since their handlers read
 * mDetail. A follow goes through StoreUserPresenter, which reports back through the IStoreView
 * callbacks here: they show toasts and, on failure, restore the button via onChangeStoreStatus.
 * Subclasses supply playback and lifecycle behaviour through the abstract methods, and an
 * empty-state view is inflated lazily from a ViewStub.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.corebusiness.model.TagIcon;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.store.IStoreView;
import com.iflytek.corebusiness.store.StoreUserPresenter;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.utility.DeviceInformation;
import com.iflytek.lib.utility.NumberFormat;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.TimeUtil;
import com.iflytek.lib.utility.ToastUtil;
import com.iflytek.lib.view.AbstractViewHolder;

public abstract class AbsMvDetailViewHolder extends AbstractViewHolder<MvDetailPresenter> implements View.OnClickListener, IStoreView {

    /**
     * Item last passed to refreshView; null until the first bind, and read by the follow and
     * author click handlers.
     */
    protected MvDetail mDetail;

    protected TextView mFlowerCountTv;
    private TextView mWorkNameTv;
    private TextView mTagTv;
    private TextView mPlayCountTv;
    private TextView mDescTv;

    private SimpleDraweeView mAuthorSdv;
    private ImageView mCrownIv;
    private TextView mAuthorNmTv;
    private TextView mAuthorTagTv;
    private TextView mCreateTimeTv;

    private TextView mFollowTv;
    protected MvDetailFragment mFragment;
    private ViewStub mFailedStub;
    protected View mEmptyTv;
    /**
     * Set the first time showEmptyView inflates mFailedStub; null until then.
     */
    private View mEmptyView;

    public AbsMvDetailViewHolder(View itemView,
                                 MvDetailPresenter presenter,
                                 MvDetailFragment fragment) {
        super(itemView);
        setPresenter(presenter);

        // 播放区域设为宽高均为屏幕宽度
        View play_layout = itemView.findViewById(R.id.play_area);
        // The cast requires play_area's parent to be a RelativeLayout, otherwise a
        // ClassCastException is thrown.
        RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) play_layout.getLayoutParams();
        videoLayoutParams.height = videoLayoutParams.width = DeviceInformation.getDeviceWidth(play_layout.getContext());

        // Setting the params again requests a layout pass with the new square size.
        play_layout.setLayoutParams(videoLayoutParams);

        mFragment = fragment;
        mFlowerCountTv = (TextView) itemView.findViewById(R.id.flower_count_tv);
        mFlowerCountTv.setOnClickListener(this);

        mWorkNameTv = (TextView) itemView.findViewById(R.id.mv_nm_tv);
        mTagTv = (TextView) itemView.findViewById(R.id.mv_tag_tv);
        mPlayCountTv = (TextView) itemView.findViewById(R.id.playcount_value_tv);
        mDescTv = (TextView) itemView.findViewById(R.id.mv_desc_tv);

        mAuthorSdv = (SimpleDraweeView) itemView.findViewById(R.id.author_pic_sdv);
        mCrownIv = (ImageView) itemView.findViewById(R.id.author_crown_iv);
        mAuthorNmTv = (TextView) itemView.findViewById(R.id.author_nm_tv);
        mAuthorSdv.setOnClickListener(this);
        mAuthorNmTv.setOnClickListener(this);
        mAuthorTagTv = (TextView) itemView.findViewById(R.id.author_tag_tv);
        mCreateTimeTv = (TextView) itemView.findViewById(R.id.create_time_tv);
        mFollowTv = (TextView) itemView.findViewById(R.id.follow_user_tv);
        mFollowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A user who is not logged in is sent to the login screen instead of following;
                // nothing happens when Router has no user module.
                if (!UserMgr.getInstance().isLogin()) {
                    IUser userImplBiz = Router.getInstance().getUserImpl();
                    if (null != userImplBiz) {
                        userImplBiz.goLogin(mFollowTv.getContext(), false);
                    }
                    return;
                }

                // Relies on mDetail set by refreshView; this holder is passed as the IStoreView
                // that receives the follow and unfollow results.
                new StoreUserPresenter().clickStore(ContextHelper.converseActivityContext(mFollowTv.getContext()), mDetail.user, AbsMvDetailViewHolder.this);
            }
        });
        mFailedStub = (ViewStub) itemView.findViewById(R.id.empty_stub);
    }

    public void showEmptyView(boolean show) {
        if (show) {
            // A ViewStub can be inflated only once, so the inflated view is kept and later calls
            // only toggle its visibility; the empty button routes its clicks to this holder's
            // onClick.
            if (mEmptyView == null) {
                mEmptyView = mFailedStub.inflate();
                mEmptyTv = mEmptyView.findViewById(R.id.btn_empty);
                mEmptyTv.setOnClickListener(this);
            }
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            // Hiding before the stub was ever inflated does nothing.
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    public abstract void destroy();

    public abstract void onPause();

    public abstract void onResume();

    public abstract boolean backPressed();

    public abstract boolean hasDownloadCompleted();

    public abstract void playView();

    public abstract void setIsUgcSource(boolean isUgcSource);

    @Override
    public void refreshView(Object object, int position, int pageId) {
        // The cast requires object to be an MvDetail.
        mDetail = (MvDetail) object;

        // A count of zero or below is shown as the formatted value of 0.
        if (mDetail.flwct > 0) {
            mFlowerCountTv.setText(NumberFormat.formatWanCount(mDetail.flwct));
        } else {
            mFlowerCountTv.setText(NumberFormat.formatWanCount(0));
        }

        mWorkNameTv.setText(mDetail.name);
        TagIcon tagIcon = mDetail.getFirstValidTag();
        if (tagIcon != null) {
            mTagTv.setVisibility(View.VISIBLE);
            mTagTv.setText(tagIcon.content);
            // The tag's GradientDrawable is cached in the view's tag so the resource loads once
            // per view; mutate keeps the color change from leaking into other users of the same
            // drawable resource.
            GradientDrawable shape = (GradientDrawable) mTagTv.getTag();
            if (shape == null) {
                shape = (GradientDrawable) mTagTv.getResources().getDrawable(R.drawable.lib_view_text_tag_icon_bg);
                mTagTv.setTag(shape);
            }
            shape.mutate();
            int color = tagIcon.getBgColorVal();
            // A color value of 0 leaves the drawable's current color unchanged.
            if (color != 0) {
                shape.setColor(color);
            }
            Drawable bg = shape;
            mTagTv.setBackground(bg);
        } else {
            // INVISIBLE rather than GONE keeps the tag's space in the layout.
            mTagTv.setVisibility(View.INVISIBLE);
        }

        mPlayCountTv.setText(NumberFormat.formatWanCount(mDetail.playcnt));
        if (StringUtil.isNotEmpty(mDetail.desc)) {
            mDescTv.setText(mDetail.desc);
            mDescTv.setVisibility(View.VISIBLE);
        } else {
            mDescTv.setVisibility(View.GONE);
        }

        mDescTv.setText(mDetail.desc);
        if (mDetail.user != null) {
            FrescoHelper.loadImage(mAuthorSdv, mDetail.user.usrPic);

            if (AppConfig.HUAWEI_PAY) {//开启了华为支付的，不显示VIP皇冠
                mCrownIv.setVisibility(View.INVISIBLE);
            } else if (mDetail.user.isSuperVip()) {
                mCrownIv.setImageResource(R.mipmap.core_biz_user_icon_super_crown);
            } else if (mDetail.user.diyvip) {
                mCrownIv.setImageResource(R.mipmap.core_biz_user_icon_ringvip_crown);
            } else if (mDetail.user.mvvip) {
                mCrownIv.setImageResource(R.mipmap.core_biz_user_icon_mvvip_crown);
            } else {
                mCrownIv.setVisibility(View.INVISIBLE);
            }
            mAuthorNmTv.setText(mDetail.user.usrName);
            // Same cached, mutated background handling as the work tag above, applied to the
            // author tag view.
            TagIcon userTagIcon = mDetail.user.getFirstValidTag();
            if (userTagIcon != null) {
                mAuthorTagTv.setVisibility(View.VISIBLE);
                mAuthorTagTv.setText(userTagIcon.content);
                GradientDrawable shape = (GradientDrawable) mAuthorTagTv.getTag();
                if (shape == null) {
                    shape = (GradientDrawable) mAuthorTagTv.getResources().getDrawable(R.drawable.lib_view_text_tag_icon_bg);
                    mAuthorTagTv.setTag(shape);
                }
                shape.mutate();
                int color = userTagIcon.getBgColorVal();
                if (color != 0) {
                    shape.setColor(color);
                }
                Drawable bg = shape;
                mAuthorTagTv.setBackground(bg);
            } else {
                mAuthorTagTv.setVisibility(View.INVISIBLE);
            }
        }

        mCreateTimeTv.setText(TimeUtil.getFormatTime(mDetail.createtime));
        // Follow state comes from user.isLiked; with no user the button shows the unfollowed text
        // and icon.
        if (mDetail.user != null && mDetail.user.isLiked) {
            mFollowTv.setText("已关注");
            mFollowTv.setCompoundDrawables(null, null, null, null);
        } else {
            mFollowTv.setText("关注");
            Drawable follow = mFollowTv.getResources().getDrawable(R.mipmap.biz_mv_follow_user_icon);
            mFollowTv.setCompoundDrawablesWithIntrinsicBounds(follow, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Avatar and name open the author's page through Router's user module; without a loaded
        // user a toast says the user info is empty.
        if (v == mAuthorSdv || v == mAuthorNmTv) {
            if (mDetail != null && mDetail.user != null) {
                IUser userImpl = Router.getInstance().getUserImpl();
                if (userImpl != null) {
                    userImpl.goUserMainPage(mAuthorSdv.getContext(), mDetail.user.usid);
                }
            } else {
                Toast.makeText(mAuthorSdv.getContext(), R.string.lib_view_userinfo_empty, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 更新送花数
     */
    public void updateFlowerCount(long flowerCnt) {
        // Shows the raw count, whereas refreshView formats it with formatWanCount.
        mFlowerCountTv.setText("" + flowerCnt);
    }

    @Override
    public void onChangeStoreStatus(boolean store) {
        if (store) {
            mFollowTv.setText("已关注");
            mFollowTv.setCompoundDrawables(null, null, null, null);
        } else {
            mFollowTv.setText("关注");
            Drawable follow = mFollowTv.getResources().getDrawable(R.mipmap.biz_mv_follow_user_icon);
            mFollowTv.setCompoundDrawablesWithIntrinsicBounds(follow, null, null, null);
        }
    }

    @Override
    public void onStoreResult(boolean success, int ret) {
        if (success) {
            ToastUtil.toast(mFollowTv.getContext(), R.string.core_biz_follow_success);
        } else {
            failTip(ret, R.string.core_biz_follow_failed);
            onChangeStoreStatus(false);
        }
    }

    /**
     * Any ret other than -2 or -1 falls back to the message given by strId.
     */
    private void failTip(int ret, int strId) {
        if (ret == -2) {// 网络异常
            Toast.makeText(mFollowTv.getContext(), R.string.lib_view_network_exception_retry_later, Toast.LENGTH_SHORT).show();
        } else if (ret == -1) {// 网络超时
            Toast.makeText(mFollowTv.getContext(), R.string.lib_view_network_timeout_retry_later, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mFollowTv.getContext(), strId, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUnStoreResult(boolean success, int ret) {
        if (success) {
            ToastUtil.toast(mFollowTv.getContext(), com.iflytek.corebusiness.R.string.core_biz_unfollow_success);
        } else {
            failTip(ret, com.iflytek.corebusiness.R.string.core_biz_unfollow_failed);
            onChangeStoreStatus(true);
        }
    }
}
