/*
 * Looks up the views of one album entry once, at construction, so binding can reuse them without
 * calling findViewById again.
 */
package com.iflytek.ui.fragment.recommend.viewholder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * One album of a grid row (recommend_item_two_in_one_layout): the cover in its frame, the video
 * mark, name and description.
 */
public class AlbumGridChildHolder {

    public final View itemView;
    public final View frameLayout;
    public final SimpleDraweeView coverImage;
    public final View videoTag;
    public final TextView nameText;
    public final TextView descText;

    public AlbumGridChildHolder(View itemView) {
        this.itemView = itemView;
        // An id missing from the layout leaves that field null. A view of the wrong type fails at
        // its cast here with ClassCastException.
        frameLayout = itemView.findViewById(R.id.recommend_grid_frame);
        coverImage = (SimpleDraweeView) itemView.findViewById(R.id.recommend_item_cover);
        videoTag = itemView.findViewById(R.id.recommend_item_video_tag);
        nameText = (TextView) itemView.findViewById(R.id.recommend_item_name);
        descText = (TextView) itemView.findViewById(R.id.recommend_item_desc);
    }
}
