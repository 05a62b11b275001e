/*
 * Builds list rows in code for one of two modes, chosen by which constructor ran. With a category
 * list, each row is a category name, a "more" link and up to four of its columns. With one
 * category, each row is a single column name. Taps go to the listener with a category, a column
 * and a position.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.DensityUtils;

import java.util.List;

/**
 * The category list: one row a category with its first columns and "more"; or, given one
 * category, one row a column of it.
 */
public class CategoryAdapter extends BaseAdapter {
    /** Columns shown in a category row. */
    private static final int ROW_COLUMNS = 4;

    /**
     * Clicks in the category list.
     */
    public interface CategoryClickListener extends com.iflytek.ui.viewentity.adapter.CategoryClickListener {
    }

    private final Context context;
    private final List<Category> categories;
    /**
     * Non-null only in the single-category mode; getCount, getItem and getView test it to pick the
     * mode.
     */
    private final Category category;
    private final List<Column> columns;
    private final com.iflytek.ui.viewentity.adapter.CategoryClickListener listener;

    public CategoryAdapter(List<Category> categories, com.iflytek.ui.viewentity.adapter.CategoryClickListener listener) {
        // The list mode uses the context from MyApplication.getInstance() instead of one passed
        // in.
        this.context = MyApplication.getInstance();
        this.categories = categories;
        this.category = null;
        this.columns = null;
        this.listener = listener;
    }

    public CategoryAdapter(Context context, Category category, List<Column> columns,
            com.iflytek.ui.viewentity.adapter.CategoryClickListener listener) {
        this.context = context;
        this.categories = null;
        this.category = category;
        this.columns = columns;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        List<?> list = category != null ? columns : categories;
        // A null list counts as 0 rows; for example, a single category with null columns shows an
        // empty list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return category != null ? columns.get(position) : categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds fresh views and listeners.
        if (category != null) {
            final Column column = columns.get(position);
            TextView text = newText(column.name, 16);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position here is the row's index in columns.
                        listener.onClickCategoryItem(category, column, position);
                    }
                }
            });
            return text;
        }
        final Category cat = categories.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        LinearLayout head = new LinearLayout(context);
        TextView name = newText(cat.name, 16);
        head.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView more = newText("更多", 14);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // "more" reports the category's row position.
                    listener.onClickCategoryGetMore(cat, position);
                }
            }
        });
        head.addView(more);
        row.addView(head);
        LinearLayout cols = new LinearLayout(context);
        if (cat.cols != null) {
            // At most ROW_COLUMNS columns are shown; for example, a category with 6 columns shows
            // its first 4.
            for (int i = 0; i < cat.cols.size() && i < ROW_COLUMNS; i++) {
                final Column column = cat.cols.get(i);
                final int index = i;
                TextView col = newText(column.name, 14);
                col.setGravity(Gravity.CENTER);
                col.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // index is the column's place within cat.cols, not the row position,
                            // so the first column of any row reports 0.
                            listener.onClickCategoryItem(cat, column, index);
                        }
                    }
                });
                // A width of 0 with weight 1 splits the row evenly; for example, three columns
                // each take a third.
                cols.addView(col, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        row.addView(cols);
        return row;
    }

    private TextView newText(String text, int sp) {
        TextView view = new TextView(context);
        // 10dp is converted to pixels for the current density before it is used as padding on all
        // four sides.
        int padding = DensityUtils.dip2px(10.0f, context);
        view.setPadding(padding, padding, padding, padding);
        // The size is in scale-independent pixels, so it follows the user's font-size setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor("#333333"));
        view.setText(text);
        return view;
    }
}
