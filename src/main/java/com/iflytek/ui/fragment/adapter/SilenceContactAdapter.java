/*
 * Lists contacts, each with a single number, for the user to pick, and marks the first row of each
 * initial letter with that letter. The adapter only displays state: the checkbox mirrors each
 * contact's mSelected and no listeners are set here, so a pick made elsewhere shows only after a
 * redraw.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.SingleNumContactInfo;

import java.util.List;
import java.util.Map;

/**
 * The contact numbers to pick from for the no-disturb white list: name, number and whether it is
 * picked. indexMap holds, per initial letter, the row of its first contact; that row shows the
 * letter above it.
 */
public class SilenceContactAdapter extends BaseAdapter {

    private final Context mContext;
    public List<SingleNumContactInfo> dataList;
    public Map<String, Integer> indexMap;

    public SilenceContactAdapter(Context context, List<SingleNumContactInfo> list, Map<String, Integer> indexMap) {
        mContext = context;
        this.dataList = list;
        this.indexMap = indexMap;
    }

    /**
     * Replaces the rows without redrawing. indexMap is kept, so it must match the new list or the
     * letters land on the wrong rows.
     */
    public void setData(List<SingleNumContactInfo> list) {
        dataList = list;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Finds the letter whose first row is this position by scanning the whole map on each bind.
     * Example: {A=0, B=4} gives B for row 4 and null for row 5, so row 5 shows no letter.
     */
    private String letterAt(int position) {
        if (indexMap == null) {
            return null;
        }
        for (Map.Entry<String, Integer> entry : indexMap.entrySet()) {
            // The null check comes first because comparing a null Integer with an int unboxes it
            // and throws.
            if (entry.getValue() != null && entry.getValue() == position) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.silence_contact_item, parent, false);
        SingleNumContactInfo info = dataList.get(position);
        TextView letter = (TextView) view.findViewById(R.id.silence_contact_letter);
        String key = letterAt(position);
        // Hiding the letter when none starts at this row also clears a letter left over from a
        // recycled row.
        letter.setVisibility(key != null ? View.VISIBLE : View.GONE);
        letter.setText(key);
        ((TextView) view.findViewById(R.id.silence_contact_name)).setText(info.mName);
        ((TextView) view.findViewById(R.id.silence_contact_number)).setText(info.mNumber);
        ((CheckBox) view.findViewById(R.id.silence_contact_check)).setChecked(info.mSelected);
        return view;
    }
}
