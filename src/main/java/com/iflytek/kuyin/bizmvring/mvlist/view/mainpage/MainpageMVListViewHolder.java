/*
 * Row holder for the home-page MV list. The constructor looks up the views, hides the cup icon,
 * author name and avatar, sets the cover placeholder and reads the cover size. A bind fills the
 * cover, name, tag, description, lock, optional date and play count, and sets a click listener
 * cached on itemView. The date appears only when the adapter calls the three-argument bind with
 * showDateTip true, which stores the flag before the two-argument bind reads it.
 */
package com.iflytek.kuyin.bizmvring.mvlist.view.mainpage;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.model.TagIcon;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.AbstractMVListPresenter;
import com.iflytek.kuyin.bizmvring.mvlist.view.AbstractMVListViewHolder;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.NumberFormat;
import com.iflytek.lib.utility.logprinter.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 移动端首页展示视频铃声item
 */

public class MainpageMVListViewHolder extends AbstractMVListViewHolder {
    private static final String TAG = "MainpageMVListViewHolde";

    public static final int LAYOUT_ID = R.layout.biz_mv_rank_top_item_layout;
    private TextView mWordDescTv;
    private TextView mDateTV;
    /**
     * Cover size in pixels read from dimens, used to request a resized image.
     */
    private int mCoverImgWidth;
    private int mCoverImgHeight;

    /**
     * 主页是否显示日期，是由外层逻辑控制的
     */
    private boolean mShowDateTip;

    public MainpageMVListViewHolder(View itemView, AbstractMVListPresenter presenter, int fromPage) {
        super(itemView, presenter, fromPage);
        itemView.findViewById(R.id.cup_iv).setVisibility(View.GONE);
        mCoverImgWidth = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.biz_mv_single_width);
        mCoverImgHeight = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.biz_mv_single_height);
        mAuthorNameTv = (TextView) itemView.findViewById(R.id.user_name_tv);
        mAuthorSdv = (SimpleDraweeView) itemView.findViewById(R.id.author_pic_sdv);
        mCoverSdv = (SimpleDraweeView) itemView.findViewById(R.id.res_cover_sdv);
        GenericDraweeHierarchy draweeHierarchy = mCoverSdv.getHierarchy();
        // Shows the MV placeholder centered inside the cover until the image loads.
        draweeHierarchy.setPlaceholderImage(R.mipmap.lib_view_mv_place_image, ScalingUtils.ScaleType.CENTER_INSIDE);
        mTagIv = (TextView) itemView.findViewById(R.id.mv_tag_tv);
        mWorkNameTv = (TextView) itemView.findViewById(R.id.mv_name_tv);
        //作品描述
        mWordDescTv = (TextView) itemView.findViewById(R.id.mv_desc_tv);
        mLockView = itemView.findViewById(R.id.lock_tv);
        mDateTV = (TextView) itemView.findViewById(R.id.date_tv);
        mPlayCountTv = (TextView) itemView.findViewById(R.id.play_count_tv);
        // The play count is forced visible, while the author name and avatar are hidden.
        mPlayCountTv.setVisibility(View.VISIBLE);

        mAuthorNameTv.setVisibility(View.GONE);
        mAuthorSdv.setVisibility(View.GONE);
    }

    /**
     * 绑定主页mv item，主页有显示日期的功能
     */
    public void bindViewHolder(Object data, int position, boolean showDateTip) {
        // Must be stored before the two-argument bind, which reads the field. Calling that bind
        // directly reuses the flag from this recycled holder's previous bind.
        mShowDateTip = showDateTip;
        bindViewHolder(data, position);
    }


    @Override
    protected void bindViewHolder(Object data, int position) {
        // On null data the views keep whatever the previous bind set.
        if (data == null) {
            Logger.log().e(TAG, "bindMvData: 数据源为空");
            return;
        }

        MVSimple mvSimple = (MVSimple) data;
        FrescoHelper.loadResizeImage(mCoverSdv, mvSimple.simg, mCoverImgWidth, mCoverImgHeight);
        mWorkNameTv.setText(mvSimple.name);

        TagIcon tagIcon = mvSimple.getFirstValidTag();
        if (tagIcon != null) {
            mTagIv.setVisibility(View.VISIBLE);
            mTagIv.setText(tagIcon.content);
            // The background is cached in the view's tag and mutated once per TextView, so
            // setColor does not change the drawable shared from resources.
            GradientDrawable tagIconBg = (GradientDrawable) mTagIv.getTag();
            if (tagIconBg == null) {
                tagIconBg = (GradientDrawable) itemView.getResources().getDrawable(R.drawable.lib_view_text_tag_icon_bg).mutate();
                mTagIv.setTag(tagIconBg);
            }
            tagIconBg.setColor(tagIcon.getBgColorVal());
            mTagIv.setBackground(tagIconBg);
        } else {
            // INVISIBLE keeps the tag's space in the layout, while GONE would not.
            mTagIv.setVisibility(View.INVISIBLE);
        }

        mWordDescTv.setText(mvSimple.desc);
        // The lock view is shown only for private items.
        mLockView.setVisibility(mvSimple.isPrivate ? View.VISIBLE : View.GONE);
        //时间的展示
        if (mShowDateTip) {
            String formattedDateStr = getFormattedUpdateTime(mvSimple.createtime);
            mDateTV.setText(formattedDateStr);
            mDateTV.setVisibility(View.VISIBLE);
        } else {
            mDateTV.setVisibility(View.GONE);
        }
        //播放次数
        mPlayCountTv.setText(NumberFormat.formatWanCount(mvSimple.playcnt));
        // One listener is cached per item view under this tag key. setParams updates it on each
        // bind, so a click reports the row now shown.
        AbstractMVListViewHolder.MVClickListener clickListener = (AbstractMVListViewHolder.MVClickListener)
                itemView.getTag(R.id.biz_mv_listener_tag);
        if (clickListener == null) {
            clickListener = new AbstractMVListViewHolder.MVClickListener();
            itemView.setTag(R.id.biz_mv_listener_tag, clickListener);
        }
        clickListener.setParams(position, mvSimple);
        itemView.setOnClickListener(clickListener);
    }

    /**
     * 获取格式化之后的日期
     * 由 2017-10-16 04:00:00 转换为 2017年10月16日
     */
    private String getFormattedUpdateTime(String originTimeStr) {
        // Tries the full timestamp pattern, then a date-only pattern, and otherwise returns the
        // input unchanged. A null or empty input is also returned as is.
        if (!TextUtils.isEmpty(originTimeStr)) {
            // Locale.US keeps the parsing independent of the device locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            try {
                Date date = dateFormat.parse(originTimeStr);
                // The same formatter is reused for output. M and d are not padded, so "2017-10-06
                // 04:00:00" becomes 2017年10月6日.
                dateFormat.applyPattern("yyyy年M月d日");
                return dateFormat.format(date);
            } catch (ParseException e) {
                // Input such as "2017-10-16" lacks the time part, so the first parse fails and
                // this date-only pattern gives 2017年10月16日.
                dateFormat.applyPattern("yyyy-MM-dd");
                try {
                    Date date = dateFormat.parse(originTimeStr);
                    dateFormat.applyPattern("yyyy年M月d日");
                    return dateFormat.format(date);
                } catch (ParseException e1) {
                    return originTimeStr;
                }
            }
        }
        return originTimeStr;
    }

}
