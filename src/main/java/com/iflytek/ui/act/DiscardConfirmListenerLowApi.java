/*
 * The same discard prompt for the low-API editor: confirming finishes that activity and the edit
 * is dropped, while cancelling changes nothing.
 */
package com.iflytek.ui.act;

import com.iflytek.control.dialog.ConfirmListener;

/**
 * 确认放弃编辑文案后关闭页面
 */
class DiscardConfirmListenerLowApi implements ConfirmListener {
    final TTSContextEditActivityForLowApi activity;

    DiscardConfirmListenerLowApi(TTSContextEditActivityForLowApi activity) {
        this.activity = activity;
    }

    @Override
    public void onClickOk() {
        activity.finish();
    }

    @Override
    public void onClickCancel() {
    }
}
