/*
 * Lays a flat list of themes out in rows of three, so list row n covers themes 3n to 3n+2. The
 * selection lives in selectedIndex and selectedPos, which the owner sets through setSelectedIndex.
 * A tap only reports the theme to the ThemeItemListener and does not move the check mark itself,
 * so the owner has to set the index and refresh the list. Rows are recycled, and a ThemeViewHolder
 * keeps the cell views of each row.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The free-send themes three to a row; each cell shows the thumbnail and name, and the chosen theme
 * is checked. Tapping a cell tells the listener the theme, its row and its index.
 */
public class ThemeListAdapter extends BaseAdapter {

    private static final int COLUMNS = 3;

    private final Context mContext;
    private final ThemeItemListener mListener;
    private List<FreeSendTheme> mThemes;
    /** Index of the checked theme among all themes, -1 for none; selectedPos is its row. */
    public int selectedIndex = -1;
    public int selectedPos = -1;

    public ThemeListAdapter(Context context, List<FreeSendTheme> themes, ThemeItemListener listener) {
        mContext = context;
        // A null list becomes an empty one, so getCount and getView never dereference null.
        mThemes = themes != null ? themes : new ArrayList<FreeSendTheme>();
        mListener = listener;
    }

    public void setThemes(List<FreeSendTheme> themes) {
        mThemes = themes != null ? themes : new ArrayList<FreeSendTheme>();
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Index 7 gives row 7 / 3 = 2, and -1 clears both values. Nothing is refreshed here, so
        // the caller has to notify the list for the check marks to move.
        selectedPos = index >= 0 ? index / COLUMNS : -1;
    }

    @Override
    public int getCount() {
        // Ceiling division. With 7 themes: (7 + 2) / 3 = 3 rows, the last holding one theme. With
        // 0 themes: 2 / 3 = 0 rows.
        return (mThemes.size() + COLUMNS - 1) / COLUMNS;
    }

    @Override
    public Object getItem(int position) {
        // Returns the first theme of the row.
        return mThemes.get(position * COLUMNS);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ThemeViewHolder holder;
        // The cell views are looked up once, when the row is inflated, and kept in the holder. A
        // recycled row reads them back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.theme_select_row, parent, false);
            holder = new ThemeViewHolder();
            int[] cellIds = { R.id.theme_cell_1, R.id.theme_cell_2, R.id.theme_cell_3 };
            for (int i = 0; i < COLUMNS; i++) {
                View cell = convertView.findViewById(cellIds[i]);
                holder.cells[i] = cell;
                holder.thumbnails[i] = (ImageView) cell.findViewById(R.id.theme_thumbnail);
                holder.names[i] = (TextView) cell.findViewById(R.id.theme_name);
            }
            holder.firstPic = (ImageView) holder.cells[0].findViewById(R.id.theme_check);
            holder.secondPic = (ImageView) holder.cells[1].findViewById(R.id.theme_check);
            holder.thirdPic = (ImageView) holder.cells[2].findViewById(R.id.theme_check);
            convertView.setTag(holder);
        } else {
            holder = (ThemeViewHolder) convertView.getTag();
        }
        // For row 2 of 7 themes: index 6 is shown, and indexes 7 and 8 are past the end. Those
        // cells are made INVISIBLE, which keeps the row's column widths, and lose their listener
        // so a stale theme cannot be picked.
        for (int column = 0; column < COLUMNS; column++) {
            final int index = position * COLUMNS + column;
            View cell = holder.cells[column];
            if (index >= mThemes.size()) {
                cell.setVisibility(View.INVISIBLE);
                cell.setOnClickListener(null);
                continue;
            }
            cell.setVisibility(View.VISIBLE);
            final FreeSendTheme theme = mThemes.get(index);
            holder.names[column].setText(theme.mThemeName);
            ImageLoader.display(holder.thumbnails[column], theme.mThumbnailsUrl);
            // Every cell sets its mark on each bind, so a recycled row never keeps an old check.
            holder.checkOf(column).setImageResource(index == selectedIndex
                    ? R.drawable.set_localring_dialog_check_true : R.drawable.theme_unselect_pic);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the theme that is already checked does nothing. The index and the
                    // row are the values captured for this bind.
                    if (mListener != null && index != selectedIndex) {
                        mListener.onThemeSelected(theme, position, index);
                    }
                }
            });
        }
        return convertView;
    }
}
