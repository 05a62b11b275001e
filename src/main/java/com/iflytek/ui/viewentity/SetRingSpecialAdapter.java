/*
 * Shows contacts as rows with a name and their phone numbers, and maps alphabet-index letters to
 * list positions. getView fills recycled rows through a ViewHolder. getPositionForSection uses the
 * position map when one is set, and otherwise scans for the first contact whose pinyin initial
 * matches. replaceData swaps the list and refreshes the view, but replaceMap only swaps the map.
 */
package com.iflytek.ui.viewentity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.PinyinUtils;

import java.util.List;
import java.util.Map;

public class SetRingSpecialAdapter extends BaseAdapter implements
		SectionIndexer {
	private List<ContactInfo> mInfos = null;
	private LayoutInflater mInflater;
	private Context mContext;

	private Map<String, Integer> mPosMap;

	public SetRingSpecialAdapter(Context c, List<ContactInfo> infos,
			Map<String, Integer> posMap) {
		super();
		this.mContext = c;
		// The inflater is built from the application instance, not from c.
		mInflater = LayoutInflater.from(MyApplication.getInstance());

		this.mInfos = infos;
		this.mPosMap = posMap;
		
	}

	@Override
	public int getCount() {
		return mInfos == null ? 0 : mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ContactInfo; getMyListData gives access to the
		// contacts.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	

	public List<ContactInfo> getMyListData() {
		return mInfos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.setring_specialitem_layout, null);
			holder = new ViewHolder();
			holder.mNameTv = (TextView) convertView
					.findViewById(R.id.contact_name);
			holder.mNumTv = (TextView) convertView
					.findViewById(R.id.contact_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 姓名和联系方式

		ContactInfo info = mInfos.get(position);

		// A null entry skips both updates, so a recycled row keeps the text it showed before.
		if (info != null) {
			String name = info.mName;
			if (null != name && !"".equals(name)) {
				holder.mNameTv.setText(name);
				holder.mNameTv.setVisibility(View.VISIBLE);
			} else {
				holder.mNameTv.setVisibility(View.GONE);
			}

			List<String> priUserNums = info.getUserNumbers();

			String mNumStr = formatPhoneNumber(priUserNums);
			holder.mNumTv.setText(mNumStr);
		}

		return convertView;
	}

	/**
	 * Joins the numbers in order with " / ", so [a, b, c] gives "a / b / c"; a null or empty list
	 * gives an empty string.
	 */
	private String formatPhoneNumber(List<String> priUserNums) {
		String mNumStr = "";
		if (priUserNums != null && !priUserNums.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			int size = priUserNums.size();
			for (int i = 0; i < size; i++) {
				sb.append(priUserNums.get(i));

				if (i < size - 1) {
					sb.append(" / ");
				}
			}
			mNumStr = sb.toString();
		}
		return mNumStr;
	}

	@Override
	public int getPositionForSection(int sectionId) { 
		int ret = 0;
		// Without a map, this scans linearly and compares each uppercase pinyin initial with
		// sectionId as a character code.
		if (mPosMap == null) {
			for (int i = 0; i < mInfos.size(); i++) {
				/** 得到拼音首字母 */ 
				String pinYinName = PinyinUtils.getPinyin(
						mInfos.get(i).mName).substring(0, 1).toUpperCase();
				char head1 = pinYinName.charAt(0);

				// For '#', the first name whose initial is not a letter returns its index.
				if (sectionId == '#') {
					if (!PinyinUtils.isLetter(head1)) {
						return i;
					}
				} else if (head1 == sectionId)
					return i;

			}
		} else {
			// 35 is the code of '#', so that section looks up the "#" key; other ids become
			// one-letter keys, for example 65 becomes "A".
			String name = sectionId == 35 ? "#" : String.valueOf((char) sectionId);
			if (mPosMap.containsKey(name)) {
				return mPosMap.get(name);
			}
		}
		// -1 means no contact falls under that section.
		return -1;

	}

	@Override
	public int getSectionForPosition(int position) {

		return 0;

	}

	@Override
	public Object[] getSections() {

		return null;

	}

	public void replaceData(List<ContactInfo> infos) {
		this.mInfos = infos;
		notifyDataSetChanged();
	}

	public void replaceMap(Map<String, Integer> posMap) {
		this.mPosMap = posMap;
	}

	
}
