/*
 * Lets the user pick the weekdays an alarm repeats on. onCreate builds a DaysAdapter of seven rows
 * and seeds it with reload from the alarm's days. Each row tap flips that row's flag in the
 * adapter's checked array and redraws the list. The OK view's click reads the array in Day ordinal
 * order, maps an empty selection to ALARM_TYPE_ONCE and any other selection to
 * ALARM_TYPE_USER_SET, dismisses the dialog, then reports to the listener. onClick relies on
 * onCreate having run, since adapter stays null until then.
 */
package com.iflytek.kuringalarmmanager.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.kuringalarmmanager.entities.KuringAlarm;
import com.iflytek.ringdiyclient.kuringalarmmanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择闹钟重复方式：勾选星期几；都不勾为只响一次，勾周一至周五为工作日
 */
public class RepeatModeDialog extends Dialog implements View.OnClickListener {

	/** 星期列表 */
	public final class DaysAdapter extends BaseAdapter {
		/**
		 * One flag per Day, indexed by ordinal; this assumes Day has exactly seven constants,
		 * matching getCount.
		 */
		final boolean[] checked = new boolean[7];

		/** 按闹钟当前的重复日重新勾选 */
		public void reload() {
			for (int i = 0; i < 7; i++) {
				checked[i] = false;
			}
			// A one-time alarm shows no days ticked, even if it still carries a day list.
			if (alarm != null && alarm.getAlarmType() != KuringAlarm.ALARM_TYPE_ONCE && alarm.getAlarmDays() != null) {
				for (KuringAlarm.Day d : alarm.getAlarmDays()) {
					checked[d.ordinal()] = true;
				}
			}
		}

		@Override
		public int getCount() {
			return 7;
		}

		@Override
		public Object getItem(int position) {
			return KuringAlarm.Day.values()[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CheckedTextView view = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
					: new CheckedTextView(getContext());
			view.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
			view.setText(KuringAlarm.Day.values()[position].toString());
			view.setPadding(32, 24, 32, 24);
			view.setChecked(checked[position]);
			view.setCheckMarkDrawable(checked[position] ? android.R.drawable.checkbox_on_background
					: android.R.drawable.checkbox_off_background);
			// A new listener on every bind captures this row's position, so a recycled view never
			// toggles the row it showed before.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checked[position] = !checked[position];
					notifyDataSetChanged();
				}
			});
			return view;
		}
	}

	private final KuringAlarm alarm;
	private final RepeatModeListener listener;
	public boolean created = false;
	public DaysAdapter adapter;

	public RepeatModeDialog(Context context, KuringAlarm alarm, RepeatModeListener listener) {
		super(context);
		this.alarm = alarm;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_repeat_mode_dialog);
		adapter = new DaysAdapter();
		adapter.reload();
		((ListView) findViewById(R.id.repeat_days_lv)).setAdapter(adapter);
		((TextView) findViewById(R.id.repeat_ok_tv)).setOnClickListener(this);
		created = true;
	}

	@Override
	public void onClick(View v) {
		List<KuringAlarm.Day> days = new ArrayList<KuringAlarm.Day>();
		for (int i = 0; i < 7; i++) {
			if (adapter.checked[i]) {
				days.add(KuringAlarm.Day.values()[i]);
			}
		}
		// Example: ticking only Monday and Friday gives USER_SET with a two-day array; ticking
		// nothing gives ONCE with an empty array.
		int type = days.isEmpty() ? KuringAlarm.ALARM_TYPE_ONCE : KuringAlarm.ALARM_TYPE_USER_SET;
		dismiss();
		if (listener != null) {
			listener.onRepeatChanged(type, days.toArray(new KuringAlarm.Day[days.size()]));
		}
	}
}
