package com.iflytek.ui.viewentity;

import com.iflytek.utility.NetworkUtils;

class RecommendColEntity$13 implements Runnable {
    final /* synthetic */ RecommendColEntity this$0;
    final /* synthetic */ String val$url;
    
    RecommendColEntity$13(RecommendColEntity entity, String url) {
        super();
        this.this$0 = entity;
        this.val$url = url;
    }
    
    /**
     * A blank or null url shows the failure toast. A valid url starts the download only while the
     * network is connected, and otherwise does nothing.
     */
    public void run() {
        if (this.val$url != null && !"".equals(this.val$url.trim())) {
            if (NetworkUtils.isNetworkConnected(this.this$0.mActivity)) {
                this.this$0.startDownload();
            }
        }
        else {
            this.this$0.toast("\u8bbe\u7f6e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
    }
}
