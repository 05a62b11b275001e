/*
 * Wraps the platform time picker in 24-hour mode and hands the chosen hour and minute to
 * OnTimePickListener; the choice is dropped when the listener is null.
 */
package com.iflytek.control.dialog;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * 选一个时刻（24 小时制），选好后交给 OnTimePickListener
 */
public class TimePickDialog extends TimePickerDialog {

	public TimePickDialog(Context context, final OnTimePickListener listener, int hour, int minute) {
		super(context, new OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int min) {
				if (listener != null) {
					listener.onTimeSet(hourOfDay, min);
				}
			}
		}, hour, minute, true);
	}
}
