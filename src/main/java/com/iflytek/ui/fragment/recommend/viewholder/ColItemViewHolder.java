/*
 * Serves as the base for recommend-list holders built from a title bar over a vertical base layout
 * that subclasses fill with child views. The constructor looks up the title views and the base
 * layout by id and makes an inflater from the item view's context. buildItems is declared here but
 * not called, so each subclass calls it from its own constructor after setting its own fields.
 */
package com.iflytek.ui.fragment.recommend.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ringdiyclient.ringbooks.R;

public abstract class ColItemViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView titleIcon;
    public TextView itemTitle;
    public TextView itemRightBtn;
    public ImageView itemRightIcon;
    public LinearLayout itemBaseLayout;
    public View recommendTitleLayout;
    protected LayoutInflater layoutInflater;

    public ColItemViewHolder(View itemView) {
        super(itemView);

        titleIcon = (SimpleDraweeView) itemView.findViewById(R.id.title_icon_sdv);
        itemTitle = (TextView) itemView.findViewById(R.id.item_title_tv);
        itemRightBtn = (TextView) itemView.findViewById(R.id.item_right_btn);
        itemRightIcon = (ImageView) itemView.findViewById(R.id.item_right_iv);
        itemBaseLayout = (LinearLayout) itemView.findViewById(R.id.item_base_layout);
        recommendTitleLayout = itemView.findViewById(R.id.recommend_title_layout);

        // Subclass buildItems implementations inflate their children with this; super() runs
        // before the subclass body, so it is ready when they call it.
        layoutInflater = LayoutInflater.from(itemView.getContext());
    }

    protected abstract void buildItems();
}
