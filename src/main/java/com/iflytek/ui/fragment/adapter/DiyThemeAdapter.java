/*
 * Maps a flat list of themes onto list rows, two themes per row, with an optional activity row at
 * the top that shifts every theme row down by one. getCount, getItem and getView all derive
 * positions through actRows(), so they stay consistent when setDiyAct adds or removes the
 * activity. Rows are recycled: each bind resets visibility, cover height and click listeners. The
 * setters only swap references, so the caller must call notifyDataSetChanged afterwards.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.http.protocol.diysquare.DiyAct;
import com.iflytek.http.protocol.diysquare.DiyTheme;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.ImageLoader;

import java.util.List;

/**
 * The DIY themes two to a row (each cover itemHeight high), under the current DIY activity when
 * there is one. Tapping a theme or the activity tells the listener.
 */
public class DiyThemeAdapter extends BaseAdapter {

    /**
     * The activity row and the theme rows use different layouts. Two view types keep recycled
     * views from crossing between them.
     */
    private static final int TYPE_ACT = 0, TYPE_THEMES = 1;

    private final Context mContext;
    private final DiyItemClickListener mListener;
    private final int mItemHeight;
    private List<DiyTheme> mThemes;
    private DiyAct mAct;

    public DiyThemeAdapter(Context context, PullToRefreshListView listView, List<DiyTheme> themes,
            DiyItemClickListener listener, int itemHeight, DiyAct act) {
        mContext = context;
        mThemes = themes;
        mListener = listener;
        mItemHeight = itemHeight;
        mAct = act;
    }

    /**
     * Does not refresh the list; call notifyDataSetChanged afterwards. The same holds for
     * setDiyAct.
     */
    public void setThemes(List<DiyTheme> themes) {
        mThemes = themes;
    }

    public void setDiyAct(DiyAct act) {
        mAct = act;
    }

    /**
     * Rows the activity takes above the themes: 1 when set, else 0. Every theme row position is
     * offset by this.
     */
    private int actRows() {
        return mAct != null ? 1 : 0;
    }

    @Override
    public int getCount() {
        int themes = mThemes != null ? mThemes.size() : 0;
        // Themes are paired and rounded up. For example, 5 themes give 3 rows, and with an
        // activity 4 rows in all. No themes and no activity give 0.
        return actRows() + (themes + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        // A theme row returns only its left-hand theme. For example, with an activity, position 2
        // gives the theme at index (2-1)*2 = 2.
        return position < actRows() ? mAct : mThemes.get((position - actRows()) * 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < actRows() ? TYPE_ACT : TYPE_THEMES;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (getItemViewType(position) == TYPE_ACT) {
            View view = convertView != null ? convertView : inflater.inflate(R.layout.diy_act_row, parent, false);
            ImageLoader.display((ImageView) view.findViewById(R.id.diy_act_cover), mAct.mCoverImgUrl);
            ((TextView) view.findViewById(R.id.diy_act_name)).setText(mAct.mName);
            // Captured so the tap reports the activity this row was bound with, even if setDiyAct
            // swaps mAct later.
            final DiyAct act = mAct;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickAct(act);
                    }
                }
            });
            return view;
        }
        View view = convertView != null ? convertView : inflater.inflate(R.layout.diy_theme_row, parent, false);
        // Index of the row's left theme. For example, with an activity, row 3 holds themes 4 and
        // 5.
        int first = (position - actRows()) * 2;
        int[] cells = { R.id.diy_theme_cell_1, R.id.diy_theme_cell_2 };
        for (int i = 0; i < 2; i++) {
            View cell = view.findViewById(cells[i]);
            // The listener reports this index into mThemes, not the row position.
            final int index = first + i;
            // On an odd-sized list the last row's right cell falls past the end. It is made
            // INVISIBLE so it keeps its space in the row. Its listener is cleared so a recycled
            // cell cannot report an old theme.
            if (mThemes == null || index >= mThemes.size()) {
                cell.setVisibility(View.INVISIBLE);
                cell.setOnClickListener(null);
                continue;
            }
            // Reset on every bind, because a recycled row may have had this cell hidden.
            cell.setVisibility(View.VISIBLE);
            final DiyTheme theme = mThemes.get(index);
            ImageView cover = (ImageView) cell.findViewById(R.id.diy_theme_cover);
            // A non-positive itemHeight leaves the cover at the layout's own height.
            if (mItemHeight > 0) {
                cover.getLayoutParams().height = mItemHeight;
            }
            ImageLoader.display(cover, theme.coverImgUrl);
            ((TextView) cell.findViewById(R.id.diy_theme_name)).setText(theme.name);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickTheme(index, theme);
                    }
                }
            });
        }
        return view;
    }
}
