/*
 * Builds every cell in code as a single TextView with its picture as a top compound drawable, so
 * no layout file is involved. Picture names from each AppendixItem are turned into drawable ids at
 * bind time, and a tap goes straight to the listener with the entry's id.
 */
package com.iflytek.ui.comment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The attachment grid of the comment box: one cell an entry, with its picture above its name.
 * Disabled entries are greyed and take no taps.
 */
public class AppendixItemAdapter extends BaseAdapter {
    private final Context context;
    private final List<AppendixItem> items;
    private final OnAppendixItemClickListener listener;

    public AppendixItemAdapter(Context context, List<AppendixItem> items, OnAppendixItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only when it is a TextView. Every property below is set again
        // on each call, because a reused cell still carries the previous entry's text, picture,
        // colour and click handler.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final AppendixItem item = items.get(position);
        cell.setGravity(Gravity.CENTER);
        // A null entry shows as a blank, disabled cell with no picture.
        cell.setText(item == null ? "" : item.name);
        int pic = 0;
        if (item != null) {
            String picName = item.enabled ? item.selectedPic : item.unselectedPic;
            if (picName != null) {
                // getIdentifier returns 0 when no drawable has that name, and 0 in the call below
                // means no top picture, so an unknown name gives a text-only cell.
                pic = context.getResources().getIdentifier(picName, "drawable", context.getPackageName());
            }
        }
        cell.setCompoundDrawablesWithIntrinsicBounds(0, pic, 0, 0);
        boolean enabled = item != null && item.enabled;
        cell.setEnabled(enabled);
        cell.setTextColor(enabled ? Color.parseColor("#333333") : Color.parseColor("#bbbbbb"));
        // The handler is cleared on disabled cells; without that, a recycled cell would keep
        // firing for its previous entry.
        cell.setOnClickListener(enabled ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // item is captured as final, so the id sent is the one bound in this call,
                    // even if the cell is later reused.
                    listener.onAppendixItemClick(item.id);
                }
            }
        } : null);
        return cell;
    }
}
