/*
 * Lists the actions offered after a ringtone work is saved and binds each to a cell with its icon
 * and label. The constructor fills optionList through createOptions. It drops the three
 * local-ringtone options when canSetLocal is false, and the alarm option when RingtoneCompat says
 * an alarm ringtone cannot be set. getView lays the cells out three to a row and passes the tapped
 * cell's option id, not its position, to the OnOptionClickListener.
 */
package com.iflytek.ui.create;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.DisplayInfo;
import com.iflytek.utility.RingtoneCompat;

import java.util.ArrayList;
import java.util.List;

public class SaveOptionsAdapter extends BaseAdapter {
	private static final String TAG = "SaveOptionsAdapter";
	public static final int OPTION_ID_MAKE_RING_SHOW = 0; 	//制作MV
	public static final int OPTION_ID_SET_CR = 1; 			//设彩铃
	public static final int OPTION_ID_SET_CALL_RINGTONE = 2; //来电铃声
	public static final int OPTION_ID_SET_ALARM_RINGTONE = 3; //闹钟铃声
	public static final int OPTION_ID_SET_SMS_RINGTONE = 4;	//短信铃声
	public static final int OPTION_ID_ONLY_SAVE = 5; 		//仅保存
	/**
	 * Index i of optionsIds, optionsResIds and optionsNames describes one option, so the three
	 * arrays must keep the same length and order.
	 */
	private int[] optionsIds = {OPTION_ID_MAKE_RING_SHOW, OPTION_ID_SET_CR, OPTION_ID_SET_CALL_RINGTONE,
	                            OPTION_ID_SET_ALARM_RINGTONE, OPTION_ID_SET_SMS_RINGTONE, OPTION_ID_ONLY_SAVE};
	/** 图标储存 **/
	private int[] optionsResIds = { R.drawable.save_work_set_ringshow, R.drawable.save_work_set_colorring,
			R.drawable.save_work_set_ringtone, R.drawable.save_work_set_alarm,
			R.drawable.save_work_set_sms, R.drawable.save_work_only_save};
	/** 名称储存 **/
	private String[] optionsNames = { "制作MV", "设彩铃", "来电铃声", "闹钟铃声", "短信铃声", "仅保存"};
	private boolean canSetLocal = false;
	private Context context;
	private OnOptionClickListener listener;
	private int paddingWidth = 0;
	public SaveOptionsAdapter(Context context, boolean canSetLocal,
			OnOptionClickListener listener) {
		super();
		this.canSetLocal = canSetLocal;
		this.context = context;
		this.listener = listener;
		// Field initializers run before this body, so optionList already exists here; the list is
		// built once and does not follow later changes.
		createOptions();
		// Gap for the outer columns: screen width minus three 80dp cells, split into eighths. If
		// dip2px gives 240 px on a 1080 px screen, padding is (1080 - 720) / 8 = 45 px.
		paddingWidth = (DisplayInfo.getInstance(context).screenWidth - DensityUtils.dip2px(80, context)*3)/8;
	}

	private List<OptionItem> optionList = new ArrayList<OptionItem>();

	private void createOptions() {
		for (int i = 0; i < optionsIds.length; i++) {
			if ((optionsIds[i] == OPTION_ID_SET_CALL_RINGTONE || optionsIds[i] == OPTION_ID_SET_ALARM_RINGTONE
					|| optionsIds[i] == OPTION_ID_SET_SMS_RINGTONE)
					&& !canSetLocal) {
				continue;
			}
			// Checked separately so the alarm option is dropped even when canSetLocal is true;
			// with canSetLocal false only make MV, set CR and only save remain.
			if(optionsIds[i] == OPTION_ID_SET_ALARM_RINGTONE && !RingtoneCompat.canSetAlarmRingtone())
			{
				continue;
			}
			optionList.add(new OptionItem(optionsIds[i], optionsNames[i], optionsResIds[i]));
		}
	}

	@Override
	public int getCount() {
		return optionList.size();
	}

	@Override
	public Object getItem(int position) {
		return optionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position, not the option id; the option id reaches callers only through the
		// click listener.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View tempView = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			tempView = LayoutInflater.from(context).inflate(R.layout.save_options_item_layout, null);
			holder.nameView = (TextView) tempView.findViewById(R.id.options_name_tv);
			holder.imageView = (ImageView) tempView.findViewById(R.id.options_img_iv);
			holder.imageLayout = tempView.findViewById(R.id.option_img_layout);
			tempView.setTag(holder);
		} else {
			holder = (ViewHolder) tempView.getTag();
		}
		// Positions are treated as three per row: the first column hugs its right edge, the middle
		// one is centred and the third hugs its left edge, with paddingWidth pushing the outer two
		// inward. The cast requires the item layout's root to be a LinearLayout.
		if(position%3 == 0)
		{
			((LinearLayout)tempView).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			tempView.setPadding(0, 0, paddingWidth, 0);
		}else if(position%3 == 1)
		{
			((LinearLayout)tempView).setGravity(Gravity.CENTER);
			tempView.setPadding(0, 0, 0, 0);
		}else if(position%3 == 2)
		{
			((LinearLayout)tempView).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tempView.setPadding(paddingWidth, 0, 0, 0);
		}
		final OptionItem optionItem = optionList.get(position);
		holder.nameView.setText(optionItem.optionName);
		holder.imageView.setImageResource(optionItem.optionResId);
		if (listener != null) {
			// A new listener is set on every bind, so a recycled view reports the id of the item
			// it now shows rather than the one it held before.
			tempView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onOptionClick(optionItem.optionId);
				}
			});
		}
		return tempView;
	}

	private final class ViewHolder {
		TextView nameView;
		ImageView imageView;
		View imageLayout;
	}

	private final class OptionItem {
		int optionId;
		String optionName;
		int optionResId;
		public OptionItem(int optionId, String optionName, int optionResId) {
			super();
			this.optionId = optionId;
			this.optionName = optionName;
			this.optionResId = optionResId;
		}
	}

	public static interface OnOptionClickListener {
		public void onOptionClick(int optionId);
	}
}
