/*
 * Fills the header row of a ranking detail list. It loads a header image, shows or hides a
 * description link and an update-time label, and sends taps on the description to the presenter
 * along with the last bound text. Until bindData runs, a tap passes a null description.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.ranktop.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class RankTopHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private SimpleDraweeView headerSdv;
    private TextView descTv;
    private TextView mUpdateTimeTV;
    private MvRankTopContract.IMvRankTopDetailPresenter mPresenter;
    private String mvDesc;

    static final int LAYOUT_ID = R.layout.biz_mv_rank_top_header_layout;

    RankTopHeaderViewHolder(View itemView, int itemHeight, MvRankTopContract.IMvRankTopDetailPresenter presenter) {
        super(itemView);
        mPresenter = presenter;
        // The row spans the full width at the caller's height, using a layout-params type that
        // matches a FlexboxLayoutManager parent.
        itemView.setLayoutParams(new FlexboxLayoutManager.LayoutParams(FlexboxLayoutManager.LayoutParams.MATCH_PARENT, itemHeight));
        headerSdv = itemView.findViewById(R.id.mv_rank_top_header_sdv);
        descTv = itemView.findViewById(R.id.mv_rank_top_desc_tc);
        descTv.setOnClickListener(this);
        mUpdateTimeTV = itemView.findViewById(R.id.rank_top_update_time_tv);
    }

    void bindData(String headerUrl, String mvDesc, String updateTime) {
        FrescoHelper.loadImage(headerSdv, headerUrl);
        this.mvDesc = mvDesc;
        // Only the visibility is set here, never the text. INVISIBLE keeps the view's space, so
        // the row's layout does not shift between bindings.
        if (TextUtils.isEmpty(mvDesc)) {
            descTv.setVisibility(View.INVISIBLE);
        } else {
            descTv.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(updateTime)) {
            mUpdateTimeTV.setVisibility(View.INVISIBLE);
        } else {
            // The label shows month and day without zero padding. Text that parses as neither a
            // full timestamp nor a plain date is shown unchanged.
            String content = String.format(Locale.getDefault(), "最新更新: %s", getFormattedUpdateTime(updateTime));
            mUpdateTimeTV.setText(content);
            mUpdateTimeTV.setVisibility(View.VISIBLE);
        }
    }

    private String getFormattedUpdateTime(String updateTime) {
        if (!TextUtils.isEmpty(updateTime)) {
            // Parsing with Locale.US keeps the digits and pattern fixed whatever the device locale
            // is. The same formatter is then switched to the output pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            try {
                Date parsedDate = sdf.parse(updateTime);
                sdf.applyPattern("M月d日");
                return sdf.format(parsedDate);
            } catch (ParseException e) {
                // Fall back to a date-only value; return the raw text if that fails too
                sdf.applyPattern("yyyy-MM-dd");
                try {
                    Date parsedDate = sdf.parse(updateTime);
                    sdf.applyPattern("M月d日");
                    return sdf.format(parsedDate);
                } catch (ParseException e1) {
                    return updateTime;
                }
            }
        }
        return updateTime;
    }

    @Override
    public void onClick(View v) {
        // The view check ignores clicks from any other view that shares this listener.
        if (v == descTv && mPresenter != null) {
            mPresenter.onClickRankTopRule(mvDesc);
        }
    }
}
