/*
 * Binds one alarm's card on the ring screen and routes its two buttons back to AlarmAlertActivity.
 * The holder is its own click listener, registered on the remind-later and OK buttons in the
 * constructor.
 */
package com.iflytek.kuringalarmmanager.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.kuringalarmmanager.entities.KuringAlarm;
import com.iflytek.ringdiyclient.kuringalarmmanager.R;

/**
 * 响铃界面上一个闹钟的卡片：点“稍后提醒”推迟，点“确定”关闭
 */
class AlertViewHolder implements View.OnClickListener {

	final AlarmAlertActivity activity;
	final KuringAlarm alarm;
	final View weatherLayout;
	final ImageView weatherIcon;
	final TextView windText;
	final TextView weatherText;
	final TextView timeText;
	final View remindLaterText;
	final View remindLaterButton;

	AlertViewHolder(AlarmAlertActivity activity, View view, KuringAlarm alarm) {
		this.activity = activity;
		this.alarm = alarm;
		weatherLayout = view.findViewById(R.id.weather_report_layout);
		weatherIcon = (ImageView) view.findViewById(R.id.weather_description_iv);
		windText = (TextView) view.findViewById(R.id.weather_description_tv);
		weatherText = (TextView) view.findViewById(R.id.weather_detail_info_tv);
		timeText = (TextView) view.findViewById(R.id.alarm_time_info_tv);
		remindLaterText = view.findViewById(R.id.ver_sep_line);
		remindLaterButton = view.findViewById(R.id.alarm_dlg_cancel);
		remindLaterButton.setOnClickListener(this);
		view.findViewById(R.id.alarm_dlg_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The remind-later button postpones the alarm; any other click, which can only be OK,
		// closes it.
		if (v.getId() == R.id.alarm_dlg_cancel) {
			activity.delayAlarm(alarm);
		} else {
			activity.closeAlarm(alarm);
		}
	}
}
