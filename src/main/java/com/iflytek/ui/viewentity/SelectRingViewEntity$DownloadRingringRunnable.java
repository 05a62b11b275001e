/*
 * Runnable that starts a ring-selection download only for a non-blank URL and an available
 * network; without a network it silently does nothing.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.utility.NetworkUtils;

/**
 * Checks the download url before starting; a null or blank url only shows a failure message.
 */
class SelectRingViewEntity$DownloadRingringRunnable implements Runnable {

    final String url;
    final SelectRingViewEntity entity;

    SelectRingViewEntity$DownloadRingringRunnable(SelectRingViewEntity selectringviewentity, String s) {
        entity = selectringviewentity;
        url = s;
    }

    @Override
    public void run() {
        // Blank means empty after trim, so a URL made only of spaces counts as missing.
        if (url == null || "".equals(url.trim())) {
            entity.toast("\u8BBE\u7F6E\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5");
        } else if (NetworkUtils.isNetworkAvailable(entity.mContext))
            entity.startDownload();
    }
}
