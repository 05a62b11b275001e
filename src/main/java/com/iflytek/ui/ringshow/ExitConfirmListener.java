/*
 * Confirm handler for leaving the edit page: OK first stops the page's own playback, then closes
 * the activity.
 */
package com.iflytek.ui.ringshow;

import com.iflytek.control.dialog.ConfirmListener;

/**
 * “退出此次编辑？”：确认后停止本页的播放并关闭。
 */
final class ExitConfirmListener implements ConfirmListener {

    private final ReleaseRingShowActivity activity;

    ExitConfirmListener(ReleaseRingShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickOk() {
        activity.stopOwnPlayback();
        activity.finish();
    }
}
