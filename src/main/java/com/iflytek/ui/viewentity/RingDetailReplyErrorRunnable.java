/*
 * Runs on the UI thread after a reply request fails: dismisses the wait dialog first, then toasts
 * a retry-later network error.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class RingDetailReplyErrorRunnable implements Runnable {

	final RingDetailReplyListener listener;
	
	RingDetailReplyErrorRunnable(RingDetailReplyListener aListener) {
		listener = aListener;
	}
	@Override
	public void run() {
		listener.entity.dismissWaitDialog();
        listener.entity.toast(R.string.network_exception_retry_later, "RingDetailEntity::2");
	}

}
