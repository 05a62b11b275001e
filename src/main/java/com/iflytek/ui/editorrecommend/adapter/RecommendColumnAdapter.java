/*
 * Binds a flat list of Colres columns to single-card RecyclerView rows, each with a picture,
 * title, optional description and play button. The constructor fixes a card height from the screen
 * width, and each view holder applies it to its outer layout. On bind, content is filled only for
 * three type codes and the card is blanked for any other. Cached click-listener tags are then
 * attached: one shared by the card, its info area and the more view, and one for the play button.
 */
package com.iflytek.ui.editorrecommend.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.bean.Colres;
import com.iflytek.ringdiyclient.commonlibrary.view.divider.DrawableProvider;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.StringUtils;

import java.util.List;

/**
 * 推荐栏目单列样式Adpater
 *
 */
public class RecommendColumnAdapter extends RecyclerView.Adapter implements DrawableProvider {
    private Context context;
    public RecommendColumnListener listener;
    private LayoutInflater inflater = LayoutInflater.from(MyApplication
            .getInstance());
    /**
     * Holds the caller's list by reference rather than a copy.
     */
    private List<Colres> columnList;
    private int screenWidth;
    int itemHeight;

    public RecommendColumnAdapter(Context context, List<Colres> colresList) {
        this.context = context;
        this.columnList = colresList;
        screenWidth = ScreenUtils
                .getScreenWidth(context);
        // Uses the same 5/9 ratio as the editor list: a 1080 px screen gives 600 px cards.
        itemHeight = screenWidth * 5 / 9;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.kuring_tab_item_layout, parent, false);
        RecommendColumnViewHolder holder = new RecommendColumnViewHolder(this, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder always returning a RecommendColumnViewHolder.
        RecommendColumnViewHolder vholder = (RecommendColumnViewHolder) holder;

        if (columnList == null) {
            return;
        }
        Colres column = columnList.get(position);
        if (column == null) {
            return;
        }

        // The in-layout divider view is hidden on every bind, whatever the type.
        vholder.divider.setVisibility(View.GONE);
        String type = column.type;
        // Only types 10040002, 10040003 and 10070007 get content, and of these only 10040003 shows
        // the play button.
        if ("10040002".equalsIgnoreCase(type) || "10040003".equalsIgnoreCase(type) || "10070007".equalsIgnoreCase(type)) {
            if ("10040003".equalsIgnoreCase(type)) {
                vholder.playVideo.setVisibility(View.VISIBLE);
            } else {
                vholder.playVideo.setVisibility(View.GONE);
            }

            // When name is empty, title falls back to desc, so a column with an empty name and a
            // set desc shows desc both as the title and as the description line.
            String title = StringUtils.isNotEmpty((CharSequence) column.name) ? column.name : column.desc;
            String desc = column.desc;
            vholder.title.setText(title);
            if (!StringUtils.isEmpty((CharSequence) desc)) {
                vholder.desc.setVisibility(View.VISIBLE);
                vholder.desc.setText(desc);
            } else {
                vholder.desc.setVisibility(View.GONE);
            }
            vholder.pic.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(vholder.pic, column.limg);
        } else {
            vholder.playVideo.setVisibility(View.GONE);
            vholder.title.setText("");
            vholder.desc.setVisibility(View.GONE);
            vholder.pic.setVisibility(View.INVISIBLE);
        }

        /**
         * 设置监听器
         */
        ColumnItemClickTag columnItemTag = (ColumnItemClickTag) vholder.singleRingLayout.getTag();
        // One ColumnItemClickTag is cached on singleRingLayout and reused as the listener for
        // three views, so all three report the same position and column.
        if (null == columnItemTag) {
            columnItemTag = new ColumnItemClickTag(this, (byte) 0);
            vholder.singleRingLayout.setTag(columnItemTag);
        }
        columnItemTag.position = position;
        columnItemTag.colres = column;
        vholder.singleRingLayout.setOnClickListener(columnItemTag);
        vholder.albumInfoLayout.setOnClickListener(columnItemTag);
        vholder.more.setOnClickListener(columnItemTag);

        /**
         * 播放按钮监听器
         */
        ColumnPlayClickTag playTag = (ColumnPlayClickTag) vholder.playVideo.getTag();
        // The play listener is attached whatever the type, and its cached tag gets this row's
        // position and column on every bind.
        if (null == playTag) {
            playTag = new ColumnPlayClickTag(this, (byte) 0);
            vholder.playVideo.setTag(playTag);
        }
        playTag.position = position;
        playTag.colres = column;
        vholder.playVideo.setOnClickListener(playTag);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return columnList != null ? columnList.size() : 0;
    }

    @Override
    public final Drawable getItemDivider(int itemPos) {
        // Every row but the last uses recommend_list_divider, and the last row uses
        // def_list_divider.
        if (itemPos < getItemCount() - 1) {
            return context.getResources().getDrawable(R.drawable.recommend_list_divider);
        } else {
            return context.getResources().getDrawable(R.drawable.def_list_divider);
        }
    }

    public static class RecommendColumnViewHolder extends RecyclerView.ViewHolder {
        final RecommendColumnAdapter adapter;
        public View albumInfoLayout;
        public View divider;
        public TextView desc;
        public View more;
        public SimpleDraweeView pic;
        public ImageView playVideo;
        public View singleRingLayout;
        public TextView title;

        public RecommendColumnViewHolder(RecommendColumnAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            this.singleRingLayout = view.findViewById(R.id.album_singlering_layout);
            this.pic = (SimpleDraweeView)view.findViewById(R.id.pic);
            this.playVideo = (ImageView)view.findViewById(R.id.play_video);
            this.albumInfoLayout = view.findViewById(R.id.album_info_layout);
            this.title = (TextView)view.findViewById(R.id.title);
            this.desc = (TextView)view.findViewById(R.id.desc);
            this.more = view.findViewById(R.id.more);
            this.divider = view.findViewById(R.id.divider);
            // Changes the outer card layout's params in place at creation, fixing every card at
            // the adapter's itemHeight.
            ViewGroup.LayoutParams params = this.singleRingLayout.getLayoutParams();
            if(params.height != adapter.itemHeight) {
                params.height = adapter.itemHeight;
            }

        }
    }
}
