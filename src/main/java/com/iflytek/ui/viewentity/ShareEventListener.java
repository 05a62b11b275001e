/*
 * Base for share listeners that need a ring hook. onShareRing is left to subclasses and is never
 * called here, while the success, failure and cancel callbacks of ShareResultListener all do
 * nothing.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.ShareResultListener;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * Share result listener for a ring: onShareRing is the caller's hook; the share dialog reports the
 * share itself through ShareResultListener, which records nothing here.
 */
abstract class ShareEventListener implements ShareResultListener {
    public abstract void onShareRing(RingResItem item);

    @Override
    public void onShareSuccess(int type) {
    }

    @Override
    public void onShareFailed(int type) {
    }

    @Override
    public void onShareCancel() {
    }
}
