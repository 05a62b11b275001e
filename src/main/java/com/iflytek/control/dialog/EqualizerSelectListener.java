/*
 * Receives the effect item tapped in EqualizerPopupWindow, just before the popup closes.
 */
package com.iflytek.control.dialog;

import com.iflytek.http.protocol.revbs.RevbItem;

/**
 * 选了一种音效
 */
public interface EqualizerSelectListener {

	void onEqualizerSelect(RevbItem item);
}
