package com.iflytek.kuyin.bizringbase.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.bizringbase.R;

/**
 * 铃声条目的显示
 */
public class RingItemHelper {

    /**
     * 下载按钮：下载过的显示“已下载”且不能再点，没下载的显示“下载”；onlyIcon为true时不显示文字
     */
    public static void displayDownloadStatus(RingResItem item, View downloadView, ProgressBar downloadPb, TextView downloadTv,
                                             int downloadedColor, int normalColor, Drawable downloadedIcon, Drawable downloadIcon,
                                             boolean onlyIcon) {
        downloadPb.setVisibility(View.INVISIBLE);
        downloadPb.setProgress(0);
        boolean downloaded = item != null && item.hasDownloaded();
        if (downloaded) {
            downloadTv.setText(onlyIcon ? "" : downloadTv.getContext().getString(R.string.biz_rb_opt_has_download));
            downloadTv.setTextColor(downloadedColor);
            downloadTv.setCompoundDrawables(null, downloadedIcon, null, null);
        } else {
            downloadTv.setText(onlyIcon ? "" : downloadTv.getContext().getString(R.string.biz_rb_opt_download));
            downloadTv.setTextColor(normalColor);
            downloadTv.setCompoundDrawables(null, downloadIcon, null, null);
        }
        downloadView.setClickable(!downloaded);
        downloadTv.setClickable(!downloaded);
    }
}
