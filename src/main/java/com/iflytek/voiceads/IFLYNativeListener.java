/*
 * Callbacks for a native ad request: either a list of loaded ads or an error.
 */
package com.iflytek.voiceads;

import com.iflytek.voiceads.listener.DialogConfirmListener;

import java.util.List;

public interface IFLYNativeListener extends DialogConfirmListener {
	void onADLoaded(List<NativeADDataRef> ads);

	void onAdFailed(AdError error);
}
