/*
 * Runs Kaixin calls off the caller's thread: each method starts a new Thread that calls the
 * wrapped Kaixin and reports to the listener on that thread, with obj handed back as state.
 */
package com.iflytek.share.kaixin;

import android.content.Context;
import android.os.Bundle;

public class AsyncKaixin {
	Kaixin mKaixin;
	
	public AsyncKaixin(Kaixin kaixin) {
		this.mKaixin = kaixin;
	}
	
	public void request(final Context context, final String restInterface,
			final Bundle params, final String httpMethod,
			final AsyncKaixinListener listener, final Object obj) {
		new Thread() {
			@Override
			public void run() {
				try {
					String resp = mKaixin.request(context, restInterface, params, httpMethod);
					// A thrown Throwable goes to onRequestNetError, even one thrown by the
					// listener's own callbacks.
					KaixinError error = Util.parseRequestError(resp);
					if (error != null) {
						listener.onRequestError(error, obj);
					} else {
						listener.onRequestComplete(resp, obj);
					}
				} catch (Throwable e) {
					listener.onRequestNetError(e, obj);
				}
			}
		}.start();
	}
	
	public void login(final Context context,final Bundle params,final AsyncKaixinListener listener,final Object obj){
		new Thread() {
			@Override
			public void run() {
				try {
					String resp = mKaixin.login(params,context);
					KaixinError error = new KaixinError(resp);
					// Kaixin.login returns null on success; any other string goes to the error
					// callback wrapped in a KaixinError.
					if (resp != null) {
						listener.onRequestError(error, obj);
					}else{//成功
						listener.onRequestComplete(null, obj);
					}
				} catch (Throwable e) {
					listener.onRequestNetError(e, obj);
				}
			}
		}.start();
	}
}
