/*
 * Runnable that checks a download url before the entity's startDownload runs.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.utility.NetworkUtils;

class RecommendColEntity$StartDownloadRunnable implements Runnable {
    final RecommendColEntity entity;
    final String url;
    
    RecommendColEntity$StartDownloadRunnable(RecommendColEntity entity, String url) {
        super();
        this.entity = entity;
        this.url = url;
    }
    
    /**
     * A blank or null url shows the failure toast. A valid url starts the download only while the
     * network is connected, and otherwise does nothing.
     */
    public void run() {
        // The url is trimmed before the comparison, so a value of only spaces, such as "  ",
        // counts as blank and shows the toast.
        if (this.url != null && !"".equals(this.url.trim())) {
            if (NetworkUtils.isNetworkConnected(this.entity.mActivity)) {
                // startDownload takes no argument, so url serves only this check.
                this.entity.startDownload();
            }
        }
        else {
            this.entity.toast("\u8bbe\u7f6e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
    }
}
