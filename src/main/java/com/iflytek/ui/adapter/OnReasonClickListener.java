/*
 * Callback through which ReasonAdapter reports a tapped row by its position.
 */
package com.iflytek.ui.adapter;

/**
 * Told which row of the search-feedback reason list was tapped.
 */
public interface OnReasonClickListener
{
	void onReasonClick(int position);
}
