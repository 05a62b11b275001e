/*
 * Shows one native ad as a RecyclerView row, with a square cover image, a logo or image, a title,
 * a description and an ad tag. The constructor sizes the cover and records where each touch goes
 * down and up. bindAdData fills the views from the ad and registers the row with the ad. 200 ms
 * later it reports the ad as shown, and for every type except 9003 it sets a click listener that
 * passes the recorded touch points on to the ad. Show and click each log a stats event keyed by ad
 * type.
 */
package com.iflytek.kuyin.bizmvring;

import android.app.Activity;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;

import java.util.HashMap;

public class MvAdViewHolder extends RecyclerView.ViewHolder {
    public static final int LAYOUT_ID = R.layout.biz_mv_ad_item;
    private SimpleDraweeView mAdCover;
    private SimpleDraweeView mAdImg;
    private TextView mAdtitle;
    private TextView mAdDesc;
    private TextView mAdTag;
    /**
     * Item-relative coordinates of the last down and up touches, passed to onAdClick. Both stay
     * null until the row is first touched.
     */
    private Point mDownPoint;
    private Point mUpPoint;
    private Activity mActivity;

    public MvAdViewHolder(View itemView, int coverSize, Activity activity) {
        super(itemView);
        mAdCover = (SimpleDraweeView) itemView.findViewById(R.id.ad_cover_sdv);
        mAdImg = (SimpleDraweeView) itemView.findViewById(R.id.ad_img_sdv);
        mAdtitle = (TextView) itemView.findViewById(R.id.ad_title);
        mAdDesc = (TextView) itemView.findViewById(R.id.ad_desc);
        mAdTag = (TextView) itemView.findViewById(R.id.mv_ad_flag);
        //设置宽高
        ViewGroup.LayoutParams params = mAdCover.getLayoutParams();
        // The cover is sized as a square, coverSize wide and coverSize high.
        params.width = coverSize;
        params.height = coverSize;
        mActivity = activity;

        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDownPoint = new Point((int) event.getX(), (int) event.getY());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mUpPoint = new Point((int) event.getX(), (int) event.getY());
                }
                // Returning false leaves the touch unconsumed, so the click listener still fires
                // after the points are recorded.
                return false;
            }
        });
    }

    public void bindAdData(IAdAbleData data, int index, final int type) {
        final INativeAd adInfo = data.getNativeAd();
        FrescoHelper.loadImage(mAdCover, adInfo.getContentImg());
        // Type 9004 shows the content image in both image views, while other types show the ad's
        // logo here.
        if (type != 9004) {
            FrescoHelper.loadImage(mAdImg, adInfo.getLogo());
        } else {
            FrescoHelper.loadImage(mAdImg, adInfo.getContentImg());
        }
        mAdtitle.setText(adInfo.getAdTitle());
        mAdDesc.setText(adInfo.getDesc());
        if (type == 9004) {
            String source = adInfo.getAdSource();
            // For type 9004 the tag text is the placeholder string formatted with the ad's source.
            mAdTag.setText(String.format(itemView.getContext().getString(R.string.biz_mv_ad_flag_placeholder), source));
        } else {
            mAdTag.setText(itemView.getContext().getString(R.string.biz_mv_ad_flag));
        }
        // A holder rebound from another type to 9003 has its earlier click listener cleared
        // before the ad registers the view.
        itemView.setOnClickListener(null);
        // The item layout's root must be a RelativeLayout, or this cast fails.
        adInfo.registerViewForInteraction((RelativeLayout) itemView);
        // The show callback and event are posted 200 ms after binding, once for each bind.
        itemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adInfo.onAdShowed(itemView);
                onAdShowEvent(type);
            }
        }, 200);
        if (type != 9003) {
            //类型9003不设置点击监听
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The touch points recorded by the constructor's touch listener are passed on,
                    // since the down and up events come before the click.
                    adInfo.onAdClick(mActivity, itemView, mDownPoint, mUpPoint);
                    onAdClickEvent(type);
                }
            });
        }
    }

    /**
     * Maps type 9001 to "1", 9003 to "3" and 9004 to "4", and any other type to an empty string,
     * then logs FT78002.
     */
    private void onAdShowEvent(int type) {
        String advertype = "";
        if (type == 9001) {
            advertype = "1";
        } else if (type == 9003) {
            advertype = "3";
        } else if (type == 9004) {
            advertype = "4";
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("d_advertype", advertype);
        args.put("d_srcpage", "StatsConstants.LOCTYPE_MV_RING_CATEGROY");
        StatsHelper.onOptEvent("FT78002", args);
    }

    /**
     * Uses the same type mapping as onAdShowEvent and logs the click as FT78003.
     */
    private void onAdClickEvent(int type) {
        String advertype = "";
        if (type == 9001) {
            advertype = "1";
        } else if (type == 9003) {
            advertype = "3";
        } else if (type == 9004) {
            advertype = "4";
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("d_advertype", advertype);
        args.put("d_srcpage", "StatsConstants.LOCTYPE_MV_RING_CATEGROY");
        StatsHelper.onOptEvent("FT78003", args);
    }
}
