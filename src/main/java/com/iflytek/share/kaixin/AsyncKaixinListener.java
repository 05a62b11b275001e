/*
 * AsyncKaixin calls these on its worker thread; state is the obj the caller passed.
 */
package com.iflytek.share.kaixin;

public interface AsyncKaixinListener {
	public void onRequestComplete(String response, Object state);
	public void onRequestError(KaixinError error, Object state);
    public void onRequestNetError(Throwable e, Object state);
}
