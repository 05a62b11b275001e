/*
 * Copies a number-to-name map into two index-paired lists and shows one row per entry. Removal
 * happens inside the adapter: the row is dropped from both lists, the list refreshes, and only
 * then is the listener given the number. The map itself is never changed, so keeping the stored
 * white list in step is left to the listener.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The contacts whose calls are let through while no-disturb is on (number to name), one row each
 * with a remove button. Removing a row drops it from the list and tells the listener the number.
 */
public class NoDisturbContactAdapter extends BaseAdapter {

    private final Context mContext;
    private final OnRemoveKeyListener mListener;
    /**
     * Kept as parallel lists: the same index is the same contact, so every change must touch both
     * lists.
     */
    private final List<String> mNumbers = new ArrayList<String>();
    private final List<String> mNames = new ArrayList<String>();

    public NoDisturbContactAdapter(Map<String, String> whiteMap, Context context, OnRemoveKeyListener listener) {
        mContext = context;
        mListener = listener;
        fill(whiteMap);
    }

    /** Shows the given white list instead (null empties the list). */
    public void setWhiteMap(Map<String, String> whiteMap) {
        fill(whiteMap);
        notifyDataSetChanged();
    }

    /**
     * Clears before filling, so calling it again replaces the rows instead of appending. Row order
     * is the map's iteration order.
     */
    private void fill(Map<String, String> whiteMap) {
        mNumbers.clear();
        mNames.clear();
        if (whiteMap == null) {
            return;
        }
        for (Map.Entry<String, String> entry : whiteMap.entrySet()) {
            mNumbers.add(entry.getKey());
            mNames.add(entry.getValue());
        }
    }

    @Override
    public int getCount() {
        return mNumbers.size();
    }

    @Override
    public Object getItem(int position) {
        return mNumbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.nodisturb_contact_item, parent, false);
        // Final so the remove button identifies the contact by number rather than by a position
        // that may go stale.
        final String number = mNumbers.get(position);
        String name = mNames.get(position);
        ((TextView) view.findViewById(R.id.nodisturb_contact_name)).setText(
                name == null || name.length() == 0 ? number : name);
        ((TextView) view.findViewById(R.id.nodisturb_contact_number)).setText(number);
        view.findViewById(R.id.nodisturb_contact_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up again instead of using position, because earlier removals can shift
                // rows before this view is rebound. If the number is already gone, as on a second
                // quick tap, nothing happens.
                int index = mNumbers.indexOf(number);
                if (index < 0) {
                    return;
                }
                // Removed from both lists at the same index so the two stay paired.
                mNumbers.remove(index);
                mNames.remove(index);
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onRemoveKey(number);
                }
            }
        });
        return view;
    }
}
