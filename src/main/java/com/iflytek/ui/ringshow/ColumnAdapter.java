/*
 * Lists ring categories for the ring picker as plain TextView rows created in code. Each row shows
 * the category name with its ring count when present. A tap hands the row's Colres to a
 * ColumnOpenListener. setColumns swaps the whole list and redraws.
 */
package com.iflytek.ui.ringshow;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.http.bean.Colres;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.StringUtils;

import java.util.List;

/**
 * 选铃页的分类列表：每行一个分类名（有铃声数时附在后面），点击打开该分类。
 */
final class ColumnAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private List<Colres> columns;
    private final ColumnOpenListener listener;

    ColumnAdapter(Context context, List<Colres> columns, ColumnOpenListener listener) {
        this.context = context;
        this.columns = columns;
        this.listener = listener;
    }

    void setColumns(List<Colres> columns) {
        this.columns = columns;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows nothing rather than failing.
        return columns == null ? 0 : columns.size();
    }

    @Override
    public Colres getItem(int position) {
        // Assumes position is below getCount; a null list with a nonzero position would throw.
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row this adapter creates is a TextView, so a recycled convertView can be cast.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            // Rows get 15dp horizontal padding and a fixed 50dp height, converted to pixels for
            // the current density.
            int padding = DensityUtils.dip2px(15.0F, context);
            view.setPadding(padding, 0, padding, 0);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setTextColor(0xFF333333);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(50.0F, context)));
            // The click listener is attached once, when the row is created, and is shared by all
            // rows; the category comes from the tag set on each bind.
            view.setOnClickListener(this);
        }
        Colres col = getItem(position);
        String text = col.name;
        if (StringUtils.isNotEmpty(col.ringcount)) {
            // For example, name "Pop" with ringcount "12" shows "Pop（12）"; an empty ringcount
            // shows just "Pop".
            text += "（" + col.ringcount + "）";
        }
        view.setText(text);
        // The tag is reset on every bind, so a recycled row opens the category it currently shows.
        view.setTag(col);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Taps on views without a Colres tag, or with no listener, are ignored.
        if (listener != null && v.getTag() instanceof Colres) {
            listener.openColumn((Colres) v.getTag());
        }
    }
}
