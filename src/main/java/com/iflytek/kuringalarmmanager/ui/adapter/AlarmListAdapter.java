/*
 * Shows each alarm's time, repeat text and on/off switch from a list held by reference, and lets
 * the switch flip the alarm. A flip is saved to AlarmDatabase at once, the row redraws, and the
 * listener is asked to reload so the schedule and list can follow.
 */
package com.iflytek.kuringalarmmanager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.kuringalarmmanager.database.AlarmDatabase;
import com.iflytek.kuringalarmmanager.entities.KuringAlarm;
import com.iflytek.kuringalarmmanager.tools.AlarmDaysFormatter;
import com.iflytek.ringdiyclient.kuringalarmmanager.R;

import java.util.List;

/**
 * 闹钟列表：时间、重复日和开关。点开关改变闹钟是否有效。
 */
public class AlarmListAdapter extends BaseAdapter {

	private final Context context;
	private final List<KuringAlarm> alarms;
	private final AlarmItemListener listener;

	public AlarmListAdapter(Context context, List<KuringAlarm> alarms, AlarmItemListener listener) {
		this.context = context;
		this.alarms = alarms;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of failing.
		return alarms == null ? 0 : alarms.size();
	}

	@Override
	public Object getItem(int position) {
		return alarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return alarms.get(position).getAlarmId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; every field is set again below, including the switch's
		// listener.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.alarm_list_item, parent, false);
		final KuringAlarm alarm = alarms.get(position);
		((TextView) view.findViewById(R.id.alarm_item_time_tv)).setText(alarm.getAlarmTimeString());
		// Only user-set alarms show their own days; the SMART_FILTER_HOLIDAY type always shows
		// Monday to Friday, and every other type shows once.
		String days = alarm.getAlarmType() == KuringAlarm.ALARM_TYPE_USER_SET
				? AlarmDaysFormatter.format(context, alarm.getAlarmDays())
				: alarm.getAlarmType() == KuringAlarm.ALARM_TYPE_SMART_FILTER_HOLIDAY
						? context.getString(R.string.alert_monday_to_friday) : context.getString(R.string.alarm_alert_once);
		((TextView) view.findViewById(R.id.alarm_item_repeat_tv)).setText(days);
		ImageView toggle = (ImageView) view.findViewById(R.id.alarm_item_switch);
		toggle.setImageResource(alarm.isAlarmActive() ? R.drawable.alarm_status_open : R.drawable.alarm_status_close);
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The captured alarm is the list's own object, so the change shows on redraw even
				// before any reload.
				alarm.setIsAlarmActive(!alarm.isAlarmActive());
				AlarmDatabase.update(alarm);
				notifyDataSetChanged();
				if (listener != null) {
					listener.onReloadRequested();
				}
			}
		});
		return view;
	}
}
