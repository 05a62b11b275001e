/*
 * Binds a native video ad into one grid cell. The constructor finds the flag, title and container
 * views and sizes the cell. onBindView fills the texts from the ad's native data and moves the
 * ad's own view into the container. It starts playback only on Wi-Fi and reports the impression
 * after a short delay.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.cagetory.resourcelist;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.libad.bean.IflytekVideoAdData;
import com.iflytek.lib.utility.NetWorkUtil;

public class MVVideoAdViewHolder extends RecyclerView.ViewHolder {
    public static final int LAYOUT_ID = R.layout.biz_mv_video_ad_item;
    private Activity mActivity;
    private RelativeLayout mVideoContainer;
    private TextView mFlagTv;
    private TextView mTitleTv;

    public MVVideoAdViewHolder(View itemView, int itemWidth, Activity activity) {
        super(itemView);
        mActivity = activity;
        mVideoContainer = itemView.findViewById(R.id.video_container);
        mFlagTv = itemView.findViewById(R.id.ad_flag_tv);
        mTitleTv = itemView.findViewById(R.id.ad_title_tv);
        // Height is 1.6 times the width, truncated by the cast; a width of 300 px gives a 480 px
        // tall cell.
        itemView.setLayoutParams(new GridLayoutManager.LayoutParams(itemWidth, (int) (itemWidth * 1.6f)));
    }

    public void onBindView(IAdAbleData adData) {
        INativeAd iNativeAd = adData.getNativeAd();
        mFlagTv.setText(String.format(itemView.getContext().getString(R.string.biz_mv_ad_flag_placeholder), iNativeAd.getAdSource()));
        mTitleTv.setText(iNativeAd.getAdTitle());
        View adView = adData.getAdView();
        if (adView != null) {
            // A recycled holder may still hold the previous ad's view, so the container is emptied
            // first.
            mVideoContainer.removeAllViews();
            // A view can have only one parent, and addView throws IllegalStateException if it
            // still has one, so the ad view is detached from any earlier container.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            mVideoContainer.addView(adView);
            // Plays automatically only on a Wi-Fi connection; the cast requires adData to be an
            // IflytekVideoAdData in this case.
            if (NetWorkUtil.getNetWorkType(mActivity) == ConnectivityManager.TYPE_WIFI) {
                ((IflytekVideoAdData) adData).autoPlayVideo();
            }
        }
        // The impression is reported 500 ms after binding, even when the ad has no view to add.
        itemView.postDelayed(() -> iNativeAd.onAdShowed(itemView), 500);
    }
}
