/*
 * Holds the four views of one album or musician entry, looked up once at construction so binding
 * can reuse them.
 */
package com.iflytek.ui.fragment.recommend.viewholder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * One entry of an album or musician row (recommend_item_single_item_per_row_layout): cover, name,
 * description and, for videos, how often it was played.
 */
public class MusicianChildHolder {

    public final View itemView;
    public final SimpleDraweeView coverImage;
    public final TextView nameText;
    public final TextView descText;
    public final TextView playTimesText;

    public MusicianChildHolder(View itemView) {
        this.itemView = itemView;
        // A missing id leaves its field null rather than failing; only a view of another type
        // fails, at its cast.
        coverImage = (SimpleDraweeView) itemView.findViewById(R.id.recommend_item_cover);
        nameText = (TextView) itemView.findViewById(R.id.recommend_item_name);
        descText = (TextView) itemView.findViewById(R.id.recommend_item_desc);
        playTimesText = (TextView) itemView.findViewById(R.id.recommend_item_play_times);
    }
}
