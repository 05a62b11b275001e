/*
 * onClickCancel, not onClickOk, sends the unsubscribe request through requestUnsubscribe, which
 * matches the dialog's button order; onClickOk does nothing.
 */
package com.iflytek.ui;

import com.iflytek.control.dialog.ConfirmListener;

/**
 * The unsubscribe question: its first button ("取消") keeps the business, the second ("确定退订")
 * unsubscribes.
 */
class UnsubscribeConfirmListener implements ConfirmListener {

    private final UpgradeDiyringLvZuanActivity activity;

    UnsubscribeConfirmListener(UpgradeDiyringLvZuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickOk() {
    }

    @Override
    public void onClickCancel() {
        UpgradeDiyringLvZuanActivity.requestUnsubscribe(activity);
    }
}
