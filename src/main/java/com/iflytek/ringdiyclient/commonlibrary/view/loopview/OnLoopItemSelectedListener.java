/*
 * Receives the wheel view and the index chosen once scrolling stops.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.loopview;

import android.view.View;

/**
 * 滚轮停下时选中的项
 */
public interface OnLoopItemSelectedListener {

	void onLoopItemSelected(View view, int position);
}
