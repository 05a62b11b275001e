/*
 * Flattens a list of categories into RecyclerView rows. Each category gets a title row followed by
 * one line row per four columns, and an optional ad header view is inserted at headerPosition.
 * rebuildItems produces the RowItem list that getItemViewType and onBindViewHolder index into, so
 * refresh must run after the categories list changes. When the first category has 4, 6 or at least
 * 7 columns, it is drawn as one image-grid row instead. adjustPosition maps adapter positions
 * after the header back to item indexes. getItemCount adds one slot for the header only when
 * headerView is set and headerPosition is not negative.
 */
package com.iflytek.ui.category.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.common.util.CollectionUtils;
import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.fragment.recommend.viewholder.ContentADItemHolder;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.DisplayInfo;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：栏目adapter
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER_AD = 0x01;
    /**
     * 0xFFFFFFFF is -1 as an int, so this type does not collide with the other view-type
     * constants.
     */
    private static final int VIEW_TYPE_HEADER_FIRST_ROW = 0xFFFFFFFF;
    private static final int VIEW_TYPE_CATEGORY_TITLE = 100;
    private static final int VIEW_TYPE_CATEGORY_LINE = 101;
    private String[] colors = new String[]{"#f8aa64", "#a15ec9", "#58afcf", "#69bb7b", "#d08160", "#fcc244"};
    /**
     * Adapter position of the ad header; a negative value means the header takes no slot. It is
     * public, so callers may set it together with headerView.
     */
    public int headerPosition = -1;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Category> categories;
    private int cachedItemCount = -1;
    public View headerView;

    /**
     * Each entry is one adapter row apart from the header: a title, a four-column line, or the
     * first-row grid.
     */
    private List<RowItem> items; //将当前显示的项记录在列表里

    private int itemWidth;

    /**
     * 分类点击接口
     *
     * @see OnColumnClickListener
     */
    public OnColumnClickListener itemClickListener;

    public CategoryAdapter(Context mContext, ArrayList<Category> datas) {
        this.context = mContext;
        this.inflater = LayoutInflater.from(MyApplication.getInstance());
        this.categories = datas;
        int screenWidth = DisplayInfo.from(context).screenWidth;
        this.itemWidth = (screenWidth - DensityUtils.dp2px(30.0F, context));
        // Rows are built once here; later changes to the categories list need refresh.
        rebuildItems();
    }

    private void rebuildItems() {
        // The same list object is reused and cleared rather than replaced.
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<RowItem>();
        }

        // With no categories, items stays empty, so getItemCount returns 0 even if a header is
        // set.
        if (!CollectionUtils.isNotEmpty(categories)) {
            updateHeaderState();
            return;
        }
        int firstPosition = 0;
        // The first category then fills one grid row, and the loop below starts at index 1 to skip
        // it.
        if (useFirstRowStyle()) {
            items.add(new RowItem(VIEW_TYPE_HEADER_FIRST_ROW, categories.get(0)));
            firstPosition++;
        }
        // Example: a category with 9 columns yields a title plus line rows starting at 0, 4 and 8;
        // createRow returns null at rowIndex 3 because 12 is not below 9.
        for (int i = firstPosition, size = CollectionUtils.size(categories); i < size; i++) {
            Category category = categories.get(i);
            items.add(new RowItem(VIEW_TYPE_CATEGORY_TITLE, category));
            int rowIndex = 0;
            RowItem row = RowItem.createRow(category, rowIndex);
            while (row != null) {
                items.add(row);
                //继续创建
                rowIndex++;
                row = RowItem.createRow(category, rowIndex);
            }
        }
        updateHeaderState();
    }

    public final void refresh() {
        rebuildItems();
        super.notifyDataSetChanged();
    }

    /**
     * When the first category does not use the grid row, headerPosition is set to 0 so the ad
     * header is the first row; when it does, headerPosition keeps its current value, which stays
     * -1 unless a caller sets it.
     */
    public final void updateHeaderState() {
        if (CollectionUtils.isEmpty(items)) {
            headerPosition = -1;
        }
        if (!useFirstRowStyle()) {
            headerPosition = 0;
        }

    }

    /**
     * Every position after the header maps one index lower into items. Example: with
     * headerPosition 0, adapter position 3 reads items.get(2), while position 0 is the header and
     * is handled before this call.
     */
    private int adjustPosition(int position) {
        if (headerView != null && headerPosition >= 0 && headerPosition < position) {
            position = position - 1;
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // This check must come first, or the header slot would be read as
        // items.get(headerPosition).
        if (headerView != null && headerPosition >= 0 && position == headerPosition) {
            return VIEW_TYPE_HEADER_AD;
        }
        //计算position
        position = adjustPosition(position);
        return items.get(position).viewType;
    }

    /**
     * True for exactly 4, exactly 6, or 7 and more columns, the counts FirstRowHolder.bindRow can
     * lay out. Example: a first category with 5 columns instead gets a title and line rows
     * starting at 0 and 4.
     */
    private boolean useFirstRowStyle() {
        if (!CollectionUtils.isEmpty(categories)
                && categories.get(0) != null
                && categories.get(0).cols != null) {
            return categories.get(0).cols.size() >= 7
                    || categories.get(0).cols.size() == 6
                    || categories.get(0).cols.size() == 4;
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            // Any unknown view type also inflates a line row.
            case VIEW_TYPE_CATEGORY_LINE:
            default: {
                View view = inflater.inflate(R.layout.category_line_item, null, false);
                viewHolder = new LineHolder(view);
            }
            break;
            case VIEW_TYPE_CATEGORY_TITLE: {
                View view = inflater.inflate(R.layout.category_item_layout_title, null, false);
                viewHolder = new TitleHolder(view);
            }
            break;
            case VIEW_TYPE_HEADER_FIRST_ROW:
                viewHolder = new FirstRowHolder(inflater.inflate(R.layout.category_item_first_layout, null, false));
                break;
            case VIEW_TYPE_HEADER_AD: {
                // The header holder wraps the shared headerView instead of inflating a layout.
                viewHolder = new ContentADItemHolder(headerView);
            }
            break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is resolved from the raw position before adjustment, because the header is
        // recognised only by its unadjusted position.
        int viewType = getItemViewType(position);
        //计算position
        position = adjustPosition(position);
        RowItem rowItem = null;
        // The header has no RowItem, so the items lookup is skipped for it.
        if (viewType != VIEW_TYPE_HEADER_AD) {
            rowItem = CollectionUtils.getItem(items, position);
        }
        //当前的分类
        switch (viewType) {
            case VIEW_TYPE_CATEGORY_LINE:
            default: {
                LineHolder holder = (LineHolder) viewHolder;
                // startIndex selects which four columns of the category this line shows.
                holder.bind(context, rowItem.category, rowItem.startIndex, itemClickListener);
            }
            break;
            case VIEW_TYPE_CATEGORY_TITLE: {
                TitleHolder holder = (TitleHolder) viewHolder;
                holder.bind(rowItem.category, itemWidth);
            }
            break;
            case VIEW_TYPE_HEADER_FIRST_ROW: {
                FirstRowHolder holder = (FirstRowHolder) viewHolder;
                holder.bindRow(rowItem.category, itemClickListener);
            }
            break;
            case VIEW_TYPE_HEADER_AD:
                LogUtil.debug("AdManager", "onBind:" + position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // add header view
        if (items != null && !items.isEmpty()) {
            // The header adds one row only when items is non-empty, a header view exists and
            // headerPosition is not negative.
            if (headerView != null
                    && headerPosition >= 0) {
                count = items.size() + 1;
                cachedItemCount = count;
            } else {
                count = items.size();
                cachedItemCount = count;
            }
        } else {
            cachedItemCount = 0;
        }
        return count;
    }

    /**
     * Binds up to four column cells of one category, starting at a given column index.
     */
    private static final class LineHolder extends RecyclerView.ViewHolder {
        public TextView[] nameViews = new TextView[4];
        public ImageView[] flagViews = new ImageView[4];
        public View[] layouts = new View[4];

        public LineHolder(View itemView) {
            super(itemView);
            layouts[0] = itemView.findViewById(com.iflytek.phoneshow.R.id.layout1);
            nameViews[0] = (TextView) itemView.findViewById(R.id.txt_category_name1);
            flagViews[0] = (ImageView) itemView.findViewById(R.id.img_category_flag1);
            layouts[1] = itemView.findViewById(R.id.layout2);
            nameViews[1] = (TextView) itemView.findViewById(R.id.txt_category_name2);
            flagViews[1] = (ImageView) itemView.findViewById(R.id.img_category_flag2);
            layouts[2] = itemView.findViewById(R.id.layout3);
            nameViews[2] = (TextView) itemView.findViewById(R.id.txt_category_name3);
            flagViews[2] = (ImageView) itemView.findViewById(R.id.img_category_flag3);
            layouts[3] = itemView.findViewById(R.id.layout4);
            nameViews[3] = (TextView) itemView.findViewById(R.id.txt_category_name4);
            flagViews[3] = (ImageView) itemView.findViewById(R.id.img_category_flag4);
        }

        public final void bind(Context context, final Category category, int start, final OnColumnClickListener listener) {
            for (int i = 0; i < 4; i++) {
                // Example: with 9 columns, the row starting at 8 asks for indexes 8 to 11, of
                // which only 8 exists.
                final Column column = CollectionUtils.getItem(category.cols, start + i);
                if (column != null) {
                    layouts[i].setVisibility(View.VISIBLE);
                    nameViews[i].setText(column.name);

                    // 栏目小图标设置
                    if (!StringUtils.isEmpty((CharSequence) column.icontype)
                            && !"0".equals(column.icontype)) {
                        if ("1".equals(column.icontype)) {
                            flagViews[i].setVisibility(View.VISIBLE);
                            flagViews[i].setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_category_grid_new));
                        } else if ("2".equals(column.icontype)) {
                            flagViews[i].setVisibility(View.VISIBLE);
                            flagViews[i].setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_category_grid_hot));
                        } else {
                            flagViews[i].setVisibility(View.GONE);
                        }
                    } else {
                        flagViews[i].setVisibility(View.GONE);
                    }

                    if (listener != null) {
                        // A fresh listener on each bind captures this row's category and column,
                        // so a recycled holder reports the column it currently shows.
                        layouts[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onColumnClick(category, column);
                            }
                        });
                    }
                } else {
                    // INVISIBLE keeps the cell's space so the other cells stay in place, and the
                    // click listener is dropped so an empty cell left from an earlier binding does
                    // nothing.
                    layouts[i].setVisibility(View.INVISIBLE);
                    layouts[i].setOnClickListener(null);
                }

            }
        }
    }


    private static final class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.category_item_title_tv);
        }

        final void bind(final Category category, int width) {
            ViewGroup.LayoutParams titleParams = titleView.getLayoutParams();
            // Layout params are reset only when the width differs, so a rebind with the same width
            // requests no new layout.
            if (titleParams.width != width) {
                titleParams.width = width;
                titleView.setLayoutParams(titleParams);
            }
            titleView.setText(category.name);
        }
    }

    /**
     * Holds two alternative grids: one of seven images, and one of six images with a separator
     * view, whose first four images also serve four-column categories.
     */
    private static final class FirstRowHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView[] firstRowImages = new SimpleDraweeView[7];
        public SimpleDraweeView[] secondRowImages = new SimpleDraweeView[6];
        public View rowLayout;
        public View altRowLayout;
        public View lineView;

        public FirstRowHolder(View itemView) {
            super(itemView);
            // 第一行的Layout信息
            rowLayout = itemView.findViewById(R.id.category_item_first_layout);
            firstRowImages[0] = (SimpleDraweeView) itemView.findViewById(R.id.category_item_first_tv1);
            firstRowImages[1] = (SimpleDraweeView) itemView.findViewById(R.id.category_item_first_tv2);
            firstRowImages[2] = (SimpleDraweeView) itemView.findViewById(R.id.category_item_first_tv3);
            firstRowImages[3] = (SimpleDraweeView) itemView.findViewById(R.id.category_item_first_tv4);
            firstRowImages[4] = (SimpleDraweeView) itemView.findViewById(R.id.category_item_first_tv5);
            firstRowImages[5] = (SimpleDraweeView) itemView.findViewById(R.id.category_item_first_tv6);
            firstRowImages[6] = (SimpleDraweeView) itemView.findViewById(R.id.category_item_first_tv7);
            // 第二行的Layout信息
            altRowLayout = itemView.findViewById(R.id.category_item_first_layout0);
            secondRowImages[0] = (SimpleDraweeView) itemView.findViewById(R.id.category_item_first_tv01);
            secondRowImages[1] = (SimpleDraweeView) itemView.findViewById(R.id.category_item_first_tv02);
            secondRowImages[2] = (SimpleDraweeView) itemView.findViewById(R.id.category_item_first_tv03);
            secondRowImages[3] = (SimpleDraweeView) itemView.findViewById(R.id.category_item_first_tv04);
            lineView = itemView.findViewById(R.id.category_item_first_line2);
            secondRowImages[4] = (SimpleDraweeView) itemView.findViewById(R.id.category_item_first_tv05);
            secondRowImages[5] = (SimpleDraweeView) itemView.findViewById(R.id.category_item_first_tv06);
        }

        public final void bindRow(final Category category, final OnColumnClickListener listener) {
            final List<Column> columns = new ArrayList<Column>();

            // A null or empty column list returns early and leaves the views as they were.
            if (category.cols == null || category.cols.isEmpty()) {
                return;
            }
            // More than seven columns are cut to the first seven, so the seven-image grid never
            // indexes past its array.
            if (category.cols.size() > 7) { // 取出7个栏目的信息进行显示
                columns.addAll(category.cols.subList(0, 7));
            } else { // 小于7个全部显示
                columns.addAll(category.cols);
            }
            // 设置列表的数据信息
            if (columns.size() >= 7) {
                altRowLayout.setVisibility(View.GONE);
                rowLayout.setVisibility(View.VISIBLE);

                SimpleDraweeView[] imgs = firstRowImages;
                for (int i = 0; i < columns.size(); i++) {
                    ImageLoader.loadImage(imgs[i], columns.get(i).covimg);
                    // Copied into a final local so each click listener reads the index it was
                    // created with.
                    final int positon = i;
                    imgs[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onColumnClick(category, columns.get(positon));
                            }
                        }
                    });
                }

            } else if (columns.size() == 6) {
                // Six columns use the alternate grid with its separator line.
                altRowLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                rowLayout.setVisibility(View.GONE);

                SimpleDraweeView[] imgs = secondRowImages;
                for (int i = 0; i < columns.size(); i++) {
                    ImageLoader.loadImage(imgs[i], columns.get(i).covimg);
                    final int positon = i;
                    imgs[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onColumnClick(category, columns.get(positon));
                            }
                        }
                    });
                }
            } else if (columns.size() == 4) {
                // Four columns use the alternate grid without the separator, and only its first
                // four images are bound.
                altRowLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.GONE);
                rowLayout.setVisibility(View.GONE);

                SimpleDraweeView[] imgs = secondRowImages;
                for (int i = 0; i < 4; i++) {
                    ImageLoader.loadImage(imgs[i], columns.get(i).covimg);
                    final int positon = i;
                    imgs[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onColumnClick(category, columns.get(positon));
                            }
                        }
                    });
                }
            }
        }
    }


    public interface OnColumnClickListener {
        void onColumnClick(Category category, Column column);
    }

    /**
     * One adapter row: its view type, the category it shows and, for line rows, the first column
     * index.
     */
    private static final class RowItem {
        Category category;
        int startIndex;
        int viewType;

        RowItem() {
        }

        RowItem(int viewType, Category category) {
            this.viewType = viewType;
            this.category = category;
        }

        static RowItem createRow(Category category, int rowIndex) {
            // 每行4个栏目
            final int start = rowIndex * 4;
            // Returning null ends the row loop in rebuildItems.
            if (start >= CollectionUtils.size(category.cols)) {
                return null;
            }
            final RowItem item = new RowItem();
            item.startIndex = start;
            item.viewType = VIEW_TYPE_CATEGORY_LINE;
            item.category = category;
            return item;
        }
    }
}
