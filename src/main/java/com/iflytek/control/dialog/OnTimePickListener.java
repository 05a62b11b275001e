/*
 * The picked time arrives as two separate ints rather than as one value.
 */
package com.iflytek.control.dialog;

/**
 * 时间选择对话框（TimePickDialog）选好了时间
 */
public interface OnTimePickListener {

	void onTimeSet(int hour, int minute);
}
