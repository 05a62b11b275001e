/*
 * Holds the child views of one mine-tab row that shows a colour ring: a divider, a container, a
 * text label, a play button, an icon, a caller text and a marquee name. The constructor looks each
 * view up once by id and keeps it in a public field, so callers can bind data without searching
 * the view tree again.
 */
package com.iflytek.ui.fragment.minetab.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.control.AlwaysMarqueeTextView;
import com.iflytek.control.PlayButton;
import com.iflytek.ringdiyclient.ringbooks.R;

public class MineTabPlayViewHolder extends RecyclerView.ViewHolder
{
    public View             listDivider;
    public View             curColorringLayout;
    public TextView         setColorring;
    public PlayButton       playColorring;
    public ImageView        iconColorring;
    public TextView         curCaller;
    public AlwaysMarqueeTextView        curColoringName;

    /**
     * The casts rely on the inflated layout giving each id the matching widget type, or they throw
     * ClassCastException; an id absent from the layout leaves its field null.
     */
    public MineTabPlayViewHolder(View itemView)
    {
        super(itemView);

        listDivider = itemView.findViewById(R.id.list_divider);
        curColorringLayout = itemView.findViewById(R.id.cur_colorring_layout);
        setColorring = (TextView) itemView.findViewById(R.id.set_colorring);
        playColorring = (PlayButton) itemView.findViewById(R.id.play_colorring);
        iconColorring = (ImageView) itemView.findViewById(R.id.icon_colorring);
        curCaller = (TextView) itemView.findViewById(R.id.cur_caller);
        curColoringName = (AlwaysMarqueeTextView) itemView.findViewById(R.id.cur_coloring_name);
    }
}
