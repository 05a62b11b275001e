/*
 * Checks the url before a ringtone download: a null or blank url shows a failure toast, and any
 * other url starts the entity's download once storage is confirmed.
 */
package com.iflytek.phoneshow.player.viewentity;

/**
 * Starts the ringtone download only for a non-blank url and when external storage is available.
 */
class SelectRingViewEntity$DownloadRingringRunnable implements Runnable {
    final  SelectRingViewEntity entity;
    final String url;

    SelectRingViewEntity$DownloadRingringRunnable(SelectRingViewEntity entity,String url){
        this.entity = entity;
        this.url = url;
    }
    @Override
    public void run() {
        // trim() makes a url of only spaces count as empty.
        if (url != null && !"".equals(url.trim())) {
            if (SDCardHelper.isExternalStorageAvailableWithTip(entity.mContext)) {
                entity.startDownload();
            }
        } else {
            entity.toast("设置失败，请稍后再试");
        }
    }
}
